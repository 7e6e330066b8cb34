/*
 * Draws eight grey balls on a ring and shifts which one is largest every 80 ms, which gives a
 * spinning trail. A posted runnable advances the step and redraws, and it reposts itself only
 * while the view is visible and attached. The attach, detach and visibility callbacks remove any
 * pending run before they post, so only one chain runs.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: eight balls on a circle, their size and alpha turning round while shown.
 */
public class BallSpinLoadingView extends View {
    private static final int BALL_COUNT = 8;
    private static final long FRAME_DELAY = 80;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStep;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            // mStep cycles from 0 to 7, and the ball whose index equals it is drawn largest.
            mStep = (mStep + 1) % BALL_COUNT;
            invalidate();
            if (getVisibility() == VISIBLE && getWindowToken() != null) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public BallSpinLoadingView(Context context) {
        this(context, null);
    }

    public BallSpinLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#999999"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 40dp square unless the parent's spec fixes or limits the size.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(getWidth(), getHeight()) / 10f;
        // The ring radius leaves room for a full-size ball inside the view. At 80 px square,
        // maxRadius is 8 and ring is 32.
        float ring = Math.min(cx, cy) - maxRadius;
        for (int i = 0; i < BALL_COUNT; i++) {
            int age = (i - mStep + BALL_COUNT) % BALL_COUNT;
            // Age counts how far a ball trails the current step. At step 2, ball 2 has age 0
            // (scale 1, alpha 255) and ball 3 has age 1. Ball 1 has age 7, which gives scale 0.475
            // and alpha 121.
            float scale = 1f - age / (float) BALL_COUNT * 0.6f;
            double angle = 2 * Math.PI * i / BALL_COUNT;
            mPaint.setAlpha((int) (255 * scale));
            canvas.drawCircle(cx + (float) (ring * Math.cos(angle)), cy + (float) (ring * Math.sin(angle)),
                    maxRadius * scale, mPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps repeated attach calls from starting a second chain, which would
        // double the speed.
        removeCallbacks(mTicker);
        post(mTicker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTicker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(mTicker);
        // changedView may be an ancestor. The ticker restarts only when the reported visibility is
        // VISIBLE and the view is attached.
        if (visibility == VISIBLE && getWindowToken() != null) {
            post(mTicker);
        }
    }
}

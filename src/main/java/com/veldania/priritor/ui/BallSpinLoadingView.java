/*
 * Draws eight balls on a ring: the ball at index mStep is the largest and fully opaque, and the
 * balls behind it shrink and fade. A Runnable posted every 80 ms advances mStep, redraws and
 * reposts itself only while the view is shown. Attaching and visibility changes remove any pending
 * tick before posting a new one, and detaching removes it, so at most one tick is queued.
 */
package com.veldania.priritor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator: a ring of balls whose sizes and shades turn round while the view is shown.
 */
public class BallSpinLoadingView extends View {

    private static final int BALLS = 8;
    private static final long FRAME_MS = 80;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStep;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Wraps the step through 0 to 7.
            mStep = (mStep + 1) % BALLS;
            invalidate();
            if (isShown()) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public BallSpinLoadingView(Context context) {
        this(context, null);
    }

    public BallSpinLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallSpinLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#da4644"));
    }

    public void setBallColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40dp is used when the measure spec leaves the size open, for example with wrap_content.
        int def = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The largest ball's radius is a tenth of the smaller side, and the ring is shrunk by that
        // much so the ball stays inside; a 120 px view gives balls of 12 px on a ring of 48 px,
        // reaching the edge at 60.
        float maxBall = Math.min(getWidth(), getHeight()) / 10f;
        float ring = Math.min(cx, cy) - maxBall;
        int alpha = mPaint.getAlpha();
        for (int i = 0; i < BALLS; i++) {
            // Age 0 is the ball at mStep; with mStep 2, ball 1 has age 7, so its scale is 1 - 7/8
            // * 0.7 = 0.3875.
            int age = (i - mStep + BALLS) % BALLS;
            float scale = 1f - age / (float) BALLS * 0.7f;
            double angle = 2 * Math.PI * i / BALLS;
            // The alpha follows the scale; that ball gets 255 * 0.3875, truncated to 98.
            mPaint.setAlpha((int) (255 * scale));
            canvas.drawCircle(cx + (float) (ring * Math.cos(angle)), cy + (float) (ring * Math.sin(angle)),
                    maxBall * scale, mPaint);
        }
        // Restores the paint's own alpha so the next frame's per-ball alphas do not compound.
        mPaint.setAlpha(alpha);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(mTick);
        // isShown also requires every ancestor to be visible and the view to be attached.
        if (visibility == VISIBLE && isShown()) {
            postDelayed(mTick, FRAME_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mTick);
        postDelayed(mTick, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}

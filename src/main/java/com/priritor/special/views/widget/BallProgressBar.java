/*
 * Draws two balls that slide past each other across the view's width and back. A repeating 0-to-1
 * animator stores its value in mFraction, which onDraw reads to place both balls. The animator
 * runs only while the view is both attached and visible. The attach, detach and visibility
 * callbacks call start or stop, and stop drops the animator so the next start builds a fresh one.
 */
package com.priritor.special.views.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: two balls that swap places while the view is visible.
 */
public class BallProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * Current animation position from 0 to 1; at 0 the first ball sits at the left end and the
     * second at the right.
     */
    private float mFraction;

    public BallProgressBar(Context context) {
        this(context, null);
    }

    public BallProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A visibility change while detached only stops, so attaching must start the animation
        // itself when the view is already visible.
        if (getVisibility() == VISIBLE) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && isAttachedToWindow()) {
            start();
        } else {
            stop();
        }
    }

    private void start() {
        // Keeps a second animator from being created when both the attach and visibility callbacks
        // fire.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(600);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE runs the value 0→1 and then 1→0, so the balls swap and swap back over 600 ms
        // each way instead of jumping back to the start.
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius lets two balls fit across the width and one across the height. For 200×40 it
        // is min(50, 20) = 20, so the centres travel between 20 and 180.
        float radius = Math.min(getWidth() / 4f, getHeight() / 2f);
        float cy = getHeight() / 2f;
        float left = radius;
        float right = getWidth() - radius;
        // x1 and x2 mirror each other around the centre; at fraction 0.5 both sit in the middle.
        float x1 = left + (right - left) * mFraction;
        float x2 = right - (right - left) * mFraction;
        mPaint.setColor(Color.parseColor("#FF4A6B"));
        canvas.drawCircle(x1, cy, radius, mPaint);
        mPaint.setColor(Color.parseColor("#32D2FF"));
        canvas.drawCircle(x2, cy, radius, mPaint);
    }
}

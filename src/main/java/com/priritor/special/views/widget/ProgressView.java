/*
 * Thin bar view with two drawing modes chosen by mLoading. startAnimation switches to loading,
 * where a repeating animator grows a fading band from the middle outward. cancelAnimation ends
 * that mode and returns to the plain bar, whose filled width is mProgress, the played share set by
 * setProgress. pause and resume act only on the loading animator, and detaching cancels it so no
 * animator outlives the view.
 */
package com.priritor.special.views.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.rtmp.TXVodPlayer;

/**
 * Thin play progress line under a video. While loading it runs a pulse from the centre outwards;
 * once playing it shows the played share of the duration.
 */
public class ProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mLoadingAnimator;
    /**
     * Runs from 0 to 1 within each 800 ms pulse and sets both the band's half-width and its fade.
     */
    private float mLoadingFraction;
    /**
     * Played share from 0 to 1; the fraction of the width filled when not loading.
     */
    private float mProgress;
    private boolean mLoading;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Starts the loading pulse from the beginning.
     */
    public void startAnimation() {
        // Cancels any earlier pulse first so that only one animator updates the fraction.
        cancelAnimation();
        mLoading = true;
        mLoadingAnimator = ValueAnimator.ofFloat(0f, 1f);
        mLoadingAnimator.setDuration(800);
        mLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mLoadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLoadingFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mLoadingAnimator.start();
    }

    /**
     * Stops the loading pulse and goes back to the progress line.
     */
    public void cancelAnimation() {
        if (mLoadingAnimator != null) {
            mLoadingAnimator.cancel();
            mLoadingAnimator = null;
        }
        mLoading = false;
        invalidate();
    }

    public void pause() {
        if (mLoadingAnimator != null && mLoadingAnimator.isRunning()) {
            mLoadingAnimator.pause();
        }
    }

    public void resume() {
        if (mLoadingAnimator != null && mLoadingAnimator.isPaused()) {
            mLoadingAnimator.resume();
        }
    }

    /**
     * Stops everything and clears the line.
     */
    public void cancel() {
        cancelAnimation();
        // Unlike cancelAnimation, this also clears the played share, so the bar draws empty.
        mProgress = 0;
        invalidate();
    }

    /**
     * Shows the share of the player's duration that time (seconds) represents.
     */
    public void setProgress(float time, TXVodPlayer player) {
        float duration = player == null ? 0 : player.getDuration();
        // Capped at 1 so a time past the end fills exactly the full width; an unknown or zero
        // duration gives 0. Example: 15 s of a 60 s video gives 0.25.
        mProgress = duration > 0 ? Math.min(1f, time / duration) : 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (mLoading) {
            // At fraction 0.5 on a 400 px width, half is 100, so the band spans 100 to 300 at
            // alpha 127.
            float half = width / 2f * mLoadingFraction;
            mPaint.setAlpha((int) (255 * (1 - mLoadingFraction)));
            canvas.drawRect(width / 2f - half, 0, width / 2f + half, height, mPaint);
            // Restores full opacity because the same paint also draws the progress bar.
            mPaint.setAlpha(255);
        } else {
            canvas.drawRect(0, 0, width * mProgress, height, mPaint);
        }
    }
}

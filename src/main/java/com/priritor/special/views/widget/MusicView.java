/*
 * Container view that rotates itself a full turn every five seconds, repeating without end,
 * through one ObjectAnimator on its rotation property. startAnimation creates that animator
 * lazily. stopAnimation only pauses it, so the next start resumes from the current angle.
 * Detaching cancels and drops the animator, so a later start begins again at 0 degrees.
 */
package com.priritor.special.views.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * The spinning record shown while a video's music plays.
 */
public class MusicView extends RelativeLayout {

    private ObjectAnimator mRotation;

    public MusicView(Context context) {
        this(context, null);
    }

    public MusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts spinning, or resumes from where stopAnimation left it.
     */
    public void startAnimation() {
        if (mRotation == null) {
            mRotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            mRotation.setDuration(5000);
            mRotation.setRepeatCount(ValueAnimator.INFINITE);
            // Linear timing keeps the speed constant, so the wrap from 360 back to 0 on each
            // repeat shows no slow-down.
            mRotation.setInterpolator(new LinearInterpolator());
            mRotation.start();
        } else if (mRotation.isPaused()) {
            mRotation.resume();
        } else if (!mRotation.isRunning()) {
            mRotation.start();
        }
    }

    public void stopAnimation() {
        // Pausing rather than cancelling keeps the current angle for the resume branch of
        // startAnimation.
        if (mRotation != null && mRotation.isRunning()) {
            mRotation.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mRotation != null) {
            mRotation.cancel();
            mRotation = null;
        }
        super.onDetachedFromWindow();
    }
}

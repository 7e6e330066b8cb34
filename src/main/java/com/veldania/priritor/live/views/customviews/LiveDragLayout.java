/*
 * Lets a horizontal drag slide every child sideways together, then snaps them fully off to the
 * right (open) or back to zero (close). onInterceptTouchEvent claims a gesture once it is clearly
 * horizontal and in the allowed direction. onTouchEvent then moves the children with the finger,
 * and settle animates them and reports the result. mOpen, mOffset and mDragging are shared across
 * these steps, and setDontOpen blocks any new drag.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Root of the live room's controls: dragging right slides all of its children off screen
 * ("open", a clear view of the video), dragging left brings them back ("close").
 */
public class LiveDragLayout extends FrameLayout {
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mDragging;
    private boolean mOpen;
    private boolean mDontOpen;
    private float mOffset;
    private onDragStateChangeListener mListener;

    public interface onDragStateChangeListener {
        void onOpen();

        void onDragging(float percent);

        void onClose();
    }

    public LiveDragLayout(Context context) {
        this(context, null);
    }

    public LiveDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragStateChangeListener(onDragStateChangeListener listener) {
        this.mListener = listener;
    }

    /** While true the layout cannot be dragged open. */
    public void setDontOpen(boolean dontOpen) {
        this.mDontOpen = dontOpen;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A drag starts when horizontal travel exceeds the touch slop and twice the
                // vertical travel: rightward when closed, leftward when open. Resetting mDownX to
                // this point measures the offset from where dragging began, so the children do not
                // jump by the slop.
                if (!mDontOpen && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY) * 2
                        && (mOpen ? dx < 0 : dx > 0)) {
                    mDragging = true;
                    mDownX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            // This is reached when no child took the gesture. Returning true for ACTION_DOWN keeps
            // the following events coming here, and each move re-runs the intercept test to start
            // a drag.
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && onInterceptTouchEvent(ev)) {
                return true;
            }
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && !mDontOpen;
        }
        int width = Math.max(getWidth(), 1);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float start = mOpen ? width : 0;
                // The offset counts from the current resting position and is clamped to 0..width.
                // When open, a 100 px leftward move gives width − 100.
                mOffset = Math.max(0, Math.min(width, start + ev.getX() - mDownX));
                moveChildren(mOffset);
                if (mListener != null) {
                    mListener.onDragging(mOffset / width);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // && binds before ||, so a closed layout opens past one third of the width, and an
                // open one stays open only above two thirds. At width 1080, a closed layout
                // dragged to 400 opens, and an open one dragged back to 700 closes.
                settle(mOffset > width / 3f && !mOpen || mOffset > width * 2 / 3f);
                return true;
            default:
                return true;
        }
    }

    private void settle(boolean open) {
        // The listener gets onOpen or onClose on every settle, even when the state did not change.
        mOpen = open;
        mOffset = open ? getWidth() : 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationX(mOffset).setDuration(200).start();
        }
        if (mListener != null) {
            if (open) {
                mListener.onOpen();
            } else {
                mListener.onClose();
            }
        }
    }

    private void moveChildren(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationX(offset);
        }
    }
}

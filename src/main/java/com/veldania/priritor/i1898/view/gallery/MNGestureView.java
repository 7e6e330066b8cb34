package com.veldania.priritor.i1898.view.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Lets the image browser be dragged down to close. While the finger moves down (and the listener
 * allows a swipe) the view follows it and reports the distance through onSwiping. On release,
 * a drag past a quarter of the height calls downSwipe, a shorter one springs back and calls
 * overSwipe.
 */
public class MNGestureView extends RelativeLayout {

    private float mDownX;
    private float mDownY;
    private float mMoveY;
    private boolean mSwiping;
    private OnCanSwipeListener mOnCanSwipeListener;
    private OnSwipeListener mOnSwipeListener;

    public MNGestureView(Context context) {
        super(context);
    }

    public MNGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MNGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() > 1) {
                    break;
                }
                float dx = Math.abs(ev.getRawX() - mDownX);
                float dy = ev.getRawY() - mDownY;
                if (!mSwiping && dy > 0 && dy > dx * 2 && canSwipe()) {
                    mSwiping = true;
                }
                if (mSwiping) {
                    mMoveY = Math.max(dy, 0);
                    setTranslationY(mMoveY);
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwiping(mMoveY);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    if (mMoveY > getHeight() / 4f) {
                        if (mOnSwipeListener != null) {
                            mOnSwipeListener.downSwipe();
                        }
                    } else {
                        animate().translationY(0).setDuration(200).start();
                        if (mOnSwipeListener != null) {
                            mOnSwipeListener.overSwipe();
                        }
                    }
                    mMoveY = 0;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canSwipe() {
        return mOnCanSwipeListener == null || mOnCanSwipeListener.canSwipe();
    }

    public void setOnGestureListener(OnCanSwipeListener listener) {
        this.mOnCanSwipeListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.mOnSwipeListener = listener;
    }

    public interface OnCanSwipeListener {
        boolean canSwipe();
    }

    public interface OnSwipeListener {
        void downSwipe();

        void overSwipe();

        void onSwiping(float deltaY);
    }
}

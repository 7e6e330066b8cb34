package com.veldania.priritor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The home page's container under its title. Vertical drags over the content below the top area
 * go to the {@link onTitleLensiter} as they happen (state 1) and once more when the finger lifts
 * (state 0), so the host can slide its title away and back. The children get every touch as usual.
 */
public class FaceRelativeLayout extends RelativeLayout {

    public interface onTitleLensiter {
        /** dy: the finger's move since the last call; true when the title moved. */
        boolean scrollTo(float dy, int scrollState);
    }

    private onTitleLensiter mListener;
    private boolean mCanScroll = true;
    private boolean mScrollYState = true;
    private int mTopHeight;
    private float mLastY;
    private boolean mTracking;

    public FaceRelativeLayout(Context context) {
        super(context);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTitleLensiter(onTitleLensiter listener) {
        mListener = listener;
    }

    /** Whether drags move the title at all. */
    public void setIsCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    /** Whether vertical drags are passed on just now (off while the ball strip is dragged). */
    public void setScrollYState(boolean state) {
        mScrollYState = state;
    }

    /** Height of the top area (title and ball strip); drags starting there are not passed on. */
    public void setTopHeight(int topHeight) {
        mTopHeight = topHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mListener != null && mCanScroll) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getY();
                    mTracking = ev.getY() + getScrollY() > mTopHeight;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = ev.getY();
                    if (mTracking && mScrollYState) {
                        mListener.scrollTo(y - mLastY, 1);
                    }
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mTracking) {
                        mListener.scrollTo(0, 0);
                    }
                    mTracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

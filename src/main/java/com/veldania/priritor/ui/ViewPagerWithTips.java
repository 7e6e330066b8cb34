/*
 * Looks at each touch before ViewPager does. It records x on finger down and, on finger up while
 * the last page is shown, calls the end listener if the finger moved left by more than four touch
 * slops. Every event then goes on to ViewPager unchanged.
 */
package com.veldania.priritor.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that tells its {@link OnEndListener} when the user drags on past the last page, so
 * the host can tip that there is no further page.
 */
public class ViewPagerWithTips extends ViewPager {

    public interface OnEndListener {
        void onEndListener();
    }

    private OnEndListener mOnEndListener;
    private float mDownX;
    private final int mTouchSlop;

    public ViewPagerWithTips(Context context) {
        this(context, null);
    }

    public ViewPagerWithTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop is in pixels, scaled for the screen.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnEndListener(OnEndListener listener) {
        mOnEndListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // For example, with a 24 px slop the finger must end over 96 px left of where it
                // went down; an empty adapter never matches, as its last index is -1.
                if (mOnEndListener != null && getAdapter() != null
                        && getCurrentItem() == getAdapter().getCount() - 1
                        && mDownX - ev.getX() > mTouchSlop * 4) {
                    mOnEndListener.onEndListener();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

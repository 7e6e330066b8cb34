/*
 * Adds an on/off switch for touch paging to the end-tipping pager. Both touch entry points test
 * the flag first and only then hand the event to the parent class.
 */
package com.veldania.priritor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be turned off; pages still change through
 * setCurrentItem.
 */
public class CustomViewPager extends ViewPagerWithTips {

    private boolean mPagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off the parent is never asked, so no swipe is intercepted and child views
        // keep the gesture.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}

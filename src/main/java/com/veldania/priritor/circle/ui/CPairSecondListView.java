package com.veldania.priritor.circle.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The second (lower) part of a {@link com.veldania.priritor.ydypt.view.YdyPairScrollView}: a
 * vertical holder of the list shown below the first part. It reports the scroll state of the
 * list it holds, so a downward drag brings the first part back only when the list is at its top.
 */
public class CPairSecondListView extends LinearLayout {

    public CPairSecondListView(Context context) {
        super(context);
    }

    public CPairSecondListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPairSecondListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Context context) {
        setOrientation(VERTICAL);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return canChildScroll(this, direction) || super.canScrollVertically(direction);
    }

    private static boolean canChildScroll(ViewGroup group, int direction) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            if (child.canScrollVertically(direction)) {
                return true;
            }
            if (child instanceof ViewGroup && canChildScroll((ViewGroup) child, direction)) {
                return true;
            }
        }
        return false;
    }
}

package com.veldania.priritor.circle.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The first (upper) part of a {@link com.veldania.priritor.ydypt.view.YdyPairScrollView}: a holder
 * for the page shown above the second part (usually a web view added in code). It reports the
 * scroll state of the content it holds, so the pair view moves only once that content is at its end.
 */
public class CPairFirstListView extends FrameLayout {

    public CPairFirstListView(Context context) {
        super(context);
    }

    public CPairFirstListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPairFirstListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(direction)) {
                return true;
            }
        }
        return super.canScrollVertically(direction);
    }
}

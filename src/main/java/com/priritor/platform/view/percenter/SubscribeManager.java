/*
 * A grid layout manager whose vertical scrolling can be switched off. isScrollEnable starts false,
 * so vertical scrolling stays off until setScrollEnable(true) is called.
 */
package com.priritor.platform.view.percenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class SubscribeManager extends GridLayoutManager {
    private boolean isScrollEnable;

    public SubscribeManager(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SubscribeManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SubscribeManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setScrollEnable(boolean scrollEnable) {
        isScrollEnable = scrollEnable;
    }


    @Override
    public boolean canScrollVertically() {
        // Both the flag and the base class must allow scrolling; horizontal scrolling is left
        // unchanged.
        return isScrollEnable && super.canScrollVertically();
    }
}

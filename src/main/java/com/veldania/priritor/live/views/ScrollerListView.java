/*
 * A PullToRefreshListView that measures itself tall enough to show every item, and whose
 * showHeaderView hook answers false.
 */
package com.veldania.priritor.live.views;

import android.content.Context;
import android.util.AttributeSet;

import com.veldania.priritor.live.views.pulltorefresh.PullToRefreshListView;

public class ScrollerListView extends PullToRefreshListView {
    public ScrollerListView(Context context) {
        super(context);
    }

    public ScrollerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting MAX_VALUE right by two keeps the size clear of the two mode bits of the spec;
        // AT_MOST with this bound makes the list report the full height of all items.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected boolean showHeaderView() {
        return false;
    }
}

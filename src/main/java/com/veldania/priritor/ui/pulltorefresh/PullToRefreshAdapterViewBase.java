/*
 * Implements the two readiness checks for list-like views by looking at the first or last visible
 * child. Adapter, scroll, item-click and empty-view setup are passed straight to the wrapped view.
 */
package com.veldania.priritor.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Pull to refresh around a list or grid: ready to pull down at the top, up at the end.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isReadyForPullDown() {
        T list = mRefreshableView;
        // An empty list counts as scrolled to both ends.
        if (list.getCount() == 0) {
            return true;
        }
        if (list.getFirstVisiblePosition() == 0) {
            View first = list.getChildAt(0);
            // Ready only when the first item is fully shown, meaning its top is not above the
            // list's top padding.
            return first != null && first.getTop() >= list.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        T list = mRefreshableView;
        int count = list.getCount();
        if (count == 0) {
            return true;
        }
        int lastVisible = list.getLastVisiblePosition();
        if (lastVisible >= count - 1) {
            // Child indexes count from the first visible position, so subtracting it turns an
            // adapter position into a child index.
            View last = list.getChildAt(lastVisible - list.getFirstVisiblePosition());
            // The last item must end within the list's height. A null child, as before layout,
            // means not ready.
            return last != null && last.getBottom() <= list.getHeight();
        }
        return false;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mRefreshableView.setOnScrollListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setEmptyView(View emptyView) {
        mRefreshableView.setEmptyView(emptyView);
    }
}

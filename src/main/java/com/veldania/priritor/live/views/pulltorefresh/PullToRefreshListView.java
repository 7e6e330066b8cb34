/*
 * Puts a ListView inside the pull-to-refresh layout and tells the base class when the list is
 * scrolled to its very top or very bottom, which is when pulling may start. The list it creates
 * reports every overscroll to OverscrollHelper and gives the base class a way to set the empty
 * view. The setters pass adapters and listeners straight through to that inner list.
 */
package com.veldania.priritor.live.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that can be pulled down to refresh.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        InternalListView listView = new InternalListView(context, attrs);
        // The framework's list id lets the view be found in the usual way for a ListView.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // An empty list may always be pulled down; otherwise the first item must be shown and its
        // top must not be above the list's top edge.
        ListView list = mRefreshableView;
        if (list.getCount() == 0) {
            return true;
        }
        if (list.getFirstVisiblePosition() == 0) {
            View first = list.getChildAt(0);
            return first != null && first.getTop() >= 0;
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView list = mRefreshableView;
        int count = list.getCount();
        if (count == 0) {
            return true;
        }
        // With 20 items and items 15 to 19 on screen, the last item is child 4, and pulling up is
        // allowed once its bottom is within the list's height.
        int lastVisible = list.getLastVisiblePosition();
        if (lastVisible >= count - 1) {
            View last = list.getChildAt(lastVisible - list.getFirstVisiblePosition());
            return last != null && last.getBottom() <= list.getHeight();
        }
        return false;
    }

    /**
     * Each setter passes straight to the inner list, so callers need not reach it themselves.
     */
    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mRefreshableView.setOnScrollListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    class InternalListView extends ListView implements EmptyViewMethodAccessor {

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // The list's own overscroll runs first, and its result is returned unchanged;
            // OverscrollHelper only receives the vertical delta, scroll position and whether a
            // touch caused it.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            OverscrollHelper.overScrollBy(PullToRefreshListView.this, deltaY, scrollY, isTouchEvent);
            return returnValue;
        }
    }
}

package com.veldania.priritor.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A pull to refresh ListView placed inside a scrolling parent: the list takes its full height, so
 * the parent does the scrolling.
 */
public class PullToRefreshNestedListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshNestedListView(Context context) {
        super(context);
    }

    public PullToRefreshNestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        listView.setId(android.R.id.list);
        // The first row is the pull header's place, as in PullToRefreshListView: item clicks count it.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}

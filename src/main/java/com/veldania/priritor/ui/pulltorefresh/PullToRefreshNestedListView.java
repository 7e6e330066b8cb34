package com.veldania.priritor.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A pull to refresh ListView that can sit inside a scrolling parent: there (a height left open) the
 * list takes its full height and the parent does the scrolling; in a page of a given height it
 * takes that height and scrolls itself, passing its scrolls on to a collapsing header above it.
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
                if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        listView.setNestedScrollingEnabled(true);
        listView.setId(android.R.id.list);
        // The first row is the pull header's place, as in PullToRefreshListView: item clicks count it.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}

/*
 * Builds the grid a pull-to-refresh wrapper holds: createRefreshableView makes a HeaderGridView
 * from the wrapper's context and XML attributes.
 */
package com.veldania.priritor.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link HeaderGridView} that can be pulled to refresh.
 */
public class PullToRefreshHeaderViewGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

    public PullToRefreshHeaderViewGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeaderViewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        HeaderGridView gridView = new HeaderGridView(context, attrs);
        // The standard list id lets code find the grid with findViewById(android.R.id.list).
        gridView.setId(android.R.id.list);
        return gridView;
    }
}

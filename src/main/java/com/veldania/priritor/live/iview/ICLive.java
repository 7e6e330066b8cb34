/*
 * Declares what a list-style live screen exposes to the code driving it: switching among
 * net-error, no-data and empty states, turning loading indicators on and off for the whole page,
 * the list and the footer, and handing out its adapter, pull-to-refresh list, header layout and
 * SplendidForesView.
 */
package com.veldania.priritor.live.iview;

import android.widget.LinearLayout;

import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.views.customviews.SplendidForesView;
import com.veldania.priritor.live.views.pulltorefresh.PullToRefreshListView;

public interface ICLive {
    void showNetError();

    void showNoData();

    void showEmptyData();

    void setLoadding();

    void setLoadDone();

    void setListLoadding();

    void setListLoadDone();

    void setFootLoadding();

    void setFootDone();

    ListViewAdapter getListViewAdapter();

    PullToRefreshListView getListView();

    SplendidForesView getForesView();

    LinearLayout getHeadLayout();
}

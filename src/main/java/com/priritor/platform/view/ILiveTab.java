/*
 * Contract between a community live list and its presenter. The presenter switches the loading,
 * done, empty, network-error and no-data states for the whole tab, the list footer and the list
 * itself. It reaches the list, its adapter, the header layout, the hosting activities and the
 * refresh progress through the getters.
 */
package com.priritor.platform.view;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.views.customviews.SplendidForesView;

/**
 * Live list tab of a community page, as driven by its presenter.
 */
public interface ILiveTab {

    void setLoadding();

    void setLoadDone();

    void showEmptyData();

    void showNetError();

    void showNoData();

    void setFootLoadding();

    void setFootDone();

    void setListLoadding();

    void setListLoadDone();

    ListView getListView();

    ListViewAdapter getListViewAdapter();

    LinearLayout getHeadLayout();

    SplendidForesView getForesView();

    InCommunityActivity getCommuniActivity();

    SRPActivity getSrpActivity();

    DragTopLayout getDragTopLayout();

    ProgressBar getRefreshProgress();

    String getSrpId();
}

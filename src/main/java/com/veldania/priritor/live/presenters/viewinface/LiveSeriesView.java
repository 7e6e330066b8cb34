package com.veldania.priritor.live.presenters.viewinface;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.net.resp.LiveSeriesListResp;
import com.veldania.priritor.live.views.CountdownView;
import com.veldania.priritor.live.views.ExpandableTextView;
import com.veldania.priritor.live.views.pulltorefresh.PullToRefreshListView;

/**
 * Series detail screen: the list and the header views the series presenter fills.
 */
public interface LiveSeriesView {

    void setLoadding();

    void setFootLoadding();

    android.app.Activity getActivity();

    void setLoadDone();

    void showEmptyData();

    void setFootDone();

    PullToRefreshListView getListView();

    ListViewAdapter getListViewAdapter();

    long getLiveSerieId();

    TextView getIbFocus();

    ZSImageView getSeriesBg();

    ZSImageView getSeriesImgMask();

    TextView getBgTitle();

    ExpandableTextView getDescribe();

    TextView getCount();

    View getLiveSeriesDetailPayBar();

    View getLayoutSeriesTime();

    CountdownView getSaleCountdown();

    TextView getSeriesSalePrice();

    TextView getSeriesPrice();

    void updateHeaderNotice(LiveSeriesListResp.LiveNotice notice);
}

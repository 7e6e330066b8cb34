/*
 * Defines the view callbacks a content presenter uses to switch loading, footer and empty states
 * and to reach the fragment's refresh layout and list adapter.
 */
package com.priritor.platform.net;

import android.support.v4.widget.SwipeRefreshLayout;

import com.priritor.platform.view.percenter.IPercenterBaseView;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;

public interface IPercenterContentView extends IPercenterBaseView {
    void setLoadding();

    void setLoadDone();

    void setFootLoadding();

    void setFootDone();

    void showEmptyData();


    SwipeRefreshLayout getRefreshLayout();

    ListViewAdapter getListViewAdapter();
}

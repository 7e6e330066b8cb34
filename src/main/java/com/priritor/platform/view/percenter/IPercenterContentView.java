/*
 * Contract for a personal-center content screen: toggle main and footer loading states, show an
 * empty state, and reach its list adapter and refresh layout.
 */
package com.priritor.platform.view.percenter;

import android.support.v4.widget.SwipeRefreshLayout;

import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;

public interface IPercenterContentView extends IPercenterBaseView {

    void setLoadding();

    void setLoadDone();

    void setFootLoadding();

    void setFootDone();


    ListViewAdapter getListViewAdapter();

    void showEmptyData();

    SwipeRefreshLayout getRefreshLayout();
}

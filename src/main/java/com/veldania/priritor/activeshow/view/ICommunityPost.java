/*
 * Contract for a community post screen: it exposes its list, adapter, drag-top layout and refresh
 * progress view, and switches footer and load states or shows an empty state.
 */
package com.veldania.priritor.activeshow.view;

import android.view.View;
import android.widget.ListView;

import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;

public interface ICommunityPost {

    public ListView getListView();
    public ListViewAdapter getListViewAdapter();
    public DragTopLayout getDragTopLayout();
    public View getRefreshProgress();


    public void setFootDone();
    public void setFootLoadding();
    public void setLoadDone();
    public void setLoadding();

    public void showEmptyData();
}

/*
 * View contract for a tab header: setting the big-app list adapter, showing or hiding its history,
 * and setting the search hint.
 */
package com.priritor.platform.newsouyue.viewinterface;

import com.priritor.platform.newsouyue.adapter.HomeBigAppAdapter;

public interface PriritorNewTabHeaderView {

    public void setBigAppListAdapter(HomeBigAppAdapter adapter);
    public void showBigAppHistory(boolean isShow);
    public void setSearchHint(String hint);

}

package com.veldania.priritor.live.views.pulltorefresh;

import android.view.View;

/**
 * Lets a wrapper set the empty view either straight on the underlying view or through its own
 * setEmptyView.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Sets the empty view directly on the underlying view.
     * 
     * @param newEmptyView - Empty View to be used.
     */
    public void setEmptyViewInternal(View newEmptyView);
    
    /**
     * Sets a view that represents an empty display for the implementation.
     * 
     * @param newEmptyView - Empty View to be used.
     */
    public void setEmptyView(View newEmptyView);

}

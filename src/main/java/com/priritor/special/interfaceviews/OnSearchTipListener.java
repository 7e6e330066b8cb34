package com.priritor.special.interfaceviews;

/**
 * Called when a search suggestion is tapped.
 */
public interface OnSearchTipListener {

    void onTipClick(String content);
}

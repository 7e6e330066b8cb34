/*
 * Callbacks a community header screen implements: title bar transparency and info loading.
 */
package com.priritor.business.interfaceviews;

public interface BusinessCommunityHeaderView {

    public void setTitleBarAlpha(float alpha);

    public void getCommunityInfo();
}

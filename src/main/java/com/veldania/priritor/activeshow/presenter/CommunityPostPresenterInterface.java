/*
 * Common contract of both post presenters: set refresh flags, call start, then query hasMore.
 */
package com.veldania.priritor.activeshow.presenter;

public interface CommunityPostPresenterInterface {
	public void setPullToRefresh(boolean ispull);
	public void setClickRefresh(boolean isClick);
	public void setFirst(boolean isFirst);
	public void start(int type);
	public boolean isHasMore();
}

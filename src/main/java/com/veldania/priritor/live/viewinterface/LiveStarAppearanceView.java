/*
 * Callbacks a list screen implements so its loader can switch it between loading, finished, empty
 * and footer-loading states.
 */
package com.veldania.priritor.live.viewinterface;

public interface LiveStarAppearanceView {
	public void setLoadding();

	public void setLoadDone();

	public void showEmptyData();

	/**开启上拉加载功能*/
	public void setFootLoadding();

	/**关闭上拉加载功能*/
	public void setFootDone();
}

package com.priritor.platform.newsouyue.viewinterface;

/**
 * View callbacks for a subscribe screen: no network, showing and hiding a loading dialog, and
 * whether a save succeeded.
 */
public interface UserSubscribeView {

    /**
     *当前没有网络
     */
    void netError();

    /**
     *显示等待对话框
     */
    void showLoading();

    /**
     *  隐藏等待对话框
     */
    void GoneLoading();

    /**收藏成功
     * @param isSuccess
     */
    void saveFinish(boolean isSuccess);
}

package com.veldania.priritor.banhao.interfaces;

import com.veldania.priritor.banhao.module.BanHaoMainListBean;

/**
 * 首页列表的 V 层, 由 BanMainListPresenter 回调. type 为发请求时的 requestID.
 */
public interface BanHaoMainView {

    void getListDataSuccess(int type, BanHaoMainListBean listBean);

    void getListDataFail(int type);
}

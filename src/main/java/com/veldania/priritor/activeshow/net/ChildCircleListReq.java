/*
 * Loads one page of sub-items for a category: send starts from the top, and sendMore continues
 * after a given last id. doParse maps the body into ChildCircleListBean, then fills each item's
 * invoke object and subscription flag and copies the hasMore header, so callers get items ready to
 * use.
 */
package com.veldania.priritor.activeshow.net;

import android.text.TextUtils;

import com.veldania.priritor.activeshow.module.ChildCircleListBean;
import com.veldania.priritor.activeshow.module.MyCircleListBean;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class ChildCircleListReq extends BaseUrlRequest {

    public ChildCircleListReq(int request_id, IVolleyResponse response) {
        super(request_id, response);
    }

    @Override
    public String getUrl() {
        return getNewApiHost() + "interest/category.child.groovy";
    }

    public void setParams(String categoryId, String lastId) {
        addParams("cateId", categoryId);
        // An empty or "0" lastId means the first page, so no lastId parameter is sent; send relies
        // on this by passing an empty string.
        if (!TextUtils.isEmpty(lastId) && !"0".equals(lastId))
            addParams("lastId", lastId);
    }

    @Override
    public Object doParse(CVolleyRequest cVolleyRequest, String s) throws Exception {
        HttpJsonResponse httpJsonResponse = (HttpJsonResponse) super.doParse(cVolleyRequest, s);
        ChildCircleListBean mCircleListBean = mListGson.fromJson(httpJsonResponse.getBodyElement(), ChildCircleListBean.class);
        // 保持原有的数据格式
        for (MyCircleListBean.RecommendInterestListBean bean : mCircleListBean.getInterestList()) {
            // Serializing the item and reading it back as BaseInvoke copies every same-named field
            // into a fresh invoke object; its type is then taken from the item's invokeType.
            BaseInvoke mShowInvoke = mGson.fromJson(mGson.toJson(bean), BaseInvoke.class);
            mShowInvoke.setType(bean.getInvokeType());
            bean.setInvoke(mShowInvoke);
            // Only a subscribed value of exactly 1 counts as subscribed; 0, 2 or any other value
            // gives false.
            bean.setHasSub(bean.getSubscribed() == 1 ? true : false);
        }
        mCircleListBean.setHasMore(httpJsonResponse.getHeadBoolean("hasMore"));
        return mCircleListBean;
    }

    public static void sendMore(int request_id, IVolleyResponse response, String cateId, String lastId) {
        ChildCircleListReq request = new ChildCircleListReq(request_id, response);
        request.setParams(cateId, lastId);
        CMainHttp.getInstance().doRequest(request);
    }

    public static void send(int request_id, IVolleyResponse response, String cateId) {
        ChildCircleListReq request = new ChildCircleListReq(request_id, response);
        request.setParams(cateId, "");
        CMainHttp.getInstance().doRequest(request);
    }
}

/*
 * Fetches a user's own and recommended interest circles, parses the body into MyCircleListBean and
 * gives every entry in both lists a BaseInvoke built from its own fields. send wraps construction,
 * setParams and dispatch through CMainHttp in one call.
 */
package com.veldania.priritor.activeshow.net;

import com.veldania.priritor.activeshow.module.MyCircleListBean;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.List;

/**
 * Description:历史兴趣圈列表
 */
public class MyCircleListReq extends BaseUrlRequest {

    /**
     * Evaluated once per instance while the object is built, so the host is fixed from then on.
     */
    private String URL = getNewApiHost() + "community/community.interest.groovy";

    public MyCircleListReq(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String uid) {
        addParams("user_id", uid);
    }

    @Override
    public Object doParse(CVolleyRequest request, String data) throws Exception {
        HttpJsonResponse ret = (HttpJsonResponse) super.doParse(request, data);

        MyCircleListBean listBean = mListGson.fromJson(ret.getBodyElement(), MyCircleListBean.class);

        // Both lists must be non-null, since an absent one makes its for-each throw
        // NullPointerException and doParse then fails instead of returning.
        List<MyCircleListBean.RecommendInterestListBean> myList = listBean.getMyInterestList();
        List<MyCircleListBean.RecommendInterestListBean> recommendInterestList = listBean.getRecommendInterestList();

        //我的兴趣圈
        for (MyCircleListBean.RecommendInterestListBean list : myList) {
            // Only own circles get isShowSub reset, and recommended ones keep whatever was parsed.
            list.isShowSub = false;
            // Round-trips the item through JSON so every field whose serialized name matches a
            // BaseInvoke field is copied, and the type is then overwritten from invokeType.
            BaseInvoke invoke = mGson.fromJson(mGson.toJson(list), BaseInvoke.class);
            invoke.setType(list.getInvokeType());
            list.setInvoke(invoke);
        }

        //推荐兴趣圈
        for (MyCircleListBean.RecommendInterestListBean recommendInterestListBean : recommendInterestList) {
            BaseInvoke invoke = mGson.fromJson(mGson.toJson(recommendInterestListBean), BaseInvoke.class);
            invoke.setType(recommendInterestListBean.getInvokeType());
            recommendInterestListBean.setInvoke(invoke);
        }

        return listBean;
    }

    /**
     * 历史兴趣圈列表
     * @param method
     * @param respons 响应
     * @param uid 用户ID
     */
    public static void send(int method, IVolleyResponse respons, String uid) {
        MyCircleListReq req = new MyCircleListReq(method, respons);
        req.setParams(uid);
        CMainHttp.getInstance().doRequest(req);
    }

}

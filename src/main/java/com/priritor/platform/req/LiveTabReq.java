/*
 * Loads a page of cloud live list entries for an srpId, built on the live module's BaseRequst
 * rather than the volley base class. doParse turns the base response into a LiveValueBean that
 * carries the body and the hasMore flag.
 */
package com.priritor.platform.req;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 云直播list页面网络请求
 */
public class LiveTabReq extends BaseRequst {

    public LiveTabReq(int method, IRequst iRequst) {
        super(method, iRequst);
    }

    public String url = "live/pgc/value.live.srp.list.groovy";

    @Override
    public String getUrl() {
        // Relative path only; no host is added in this class.
        return url;
    }

    public void setParams(JsonObject where,String srpId) {
        // Page size is fixed at 10. sortInfo is sent only when a sort object is given, serialized
        // with the inherited gson.
        addParams("psize", "10");
        if (null != where) {
            addParams("sortInfo", gson.toJson(where));
        }
        addParams("userId", SYUserManager.getInstance().getUserId());
        addParams("srpId",srpId);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        BaseResponse baseResponse = super.doParse(json);
        LiveValueBean bean = null;
        // A null base response yields null rather than an empty bean.
        if (null != baseResponse) {
            bean = listGson.fromJson(baseResponse.getBodyElement(), LiveValueBean.class);
            bean.setHasMore(baseResponse.isHasMore());
        }
        return bean;
    }
}

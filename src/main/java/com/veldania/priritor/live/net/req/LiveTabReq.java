/*
 * Loads a page of live entries for one tag. setParams sends psize as the string "10", optional
 * sortInfo, the user id from LiveServicesHelper and the tag id as srpId. doParse maps the body
 * through listGson into LiveValueBean and copies the has-more flag from the base response.
 */
package com.veldania.priritor.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.presenters.LiveServicesHelper;

public class LiveTabReq extends BaseRequst{

    /**
     * Public and non-final, and getUrl returns it as is, so a value assigned before sending
     * changes the endpoint.
     */
    public String url = "live/pgc/value.live.srp.list.groovy";

    public LiveTabReq(int reqId, IRequst listener) {
        super(reqId, listener);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(JsonObject tJson,String tagid) {
        addParams("psize", "10");
        if (tJson != null)
            addParams("sortInfo", gson.toJson(tJson));
        addParams("userId",LiveServicesHelper.getUserId());
        addParams("srpId",tagid);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        BaseResponse response = super.doParse(json);
        BaseResponse ret = null;
        // A null base response yields null.
        if (response != null) {
            LiveValueBean baselive = listGson.fromJson(response.getBodyElement(),LiveValueBean.class);
            baselive.setHasMore(response.isHasMore());
            ret = baselive;
        }
        return ret;
    }
}

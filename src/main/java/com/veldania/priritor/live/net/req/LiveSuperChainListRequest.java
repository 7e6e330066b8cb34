/*
 * Loads a page of ten live entries for one category. setParams sends psize, optional sortInfo, the
 * user id held by LiveServicesHelper and cateId. doParse maps the body through listGson into
 * LiveValueBean and copies in the base has-more flag.
 */
package com.veldania.priritor.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.presenters.LiveServicesHelper;

public class LiveSuperChainListRequest extends BaseRequst {


    private String url = "live/famous.face.score.live.list.groovy";

    public LiveSuperChainListRequest(int reqId, IRequst listener) {
        super(reqId, listener);
    }

    @Override
    public String getUrl() {
        return  url ;
    }

    /**
     * userId is read from LiveServicesHelper at call time, not passed in; sortInfo is skipped when
     * tJson is null.
     */
    public void setParams(JsonObject tJson, int cateId) {
        addParams("psize", 10);
        if (tJson != null)
            addParams("sortInfo", gson.toJson(tJson));
        addParams("userId", LiveServicesHelper.getUserId());
        addParams("cateId",cateId);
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

/*
 * Loads the paid live list ten entries per page. setParams sends pageSize "10" and sortInfo when
 * given. doParse maps the body through listGson into BaseLiveListData and copies the has-more
 * flag.
 */
package com.veldania.priritor.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.BaseLiveListData;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;

public class MinePayLiveRequest extends BaseRequst {

    private String url = "live/pgc/user.paid.list.groovy";

    public MinePayLiveRequest(int reqId, IRequst listener) {
        super(reqId, listener);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(JsonObject tJson) {
        // Uses the key pageSize, where several other list requests use psize.
        addParams("pageSize", "10");

        if (tJson != null)
            addParams("sortInfo", gson.toJson(tJson));

    }


    @Override
    public BaseResponse doParse(String json) throws Exception {
        BaseResponse response = super.doParse(json);
        BaseResponse ret = null;
        // A null base response yields null.
        if (response != null) {
            BaseLiveListData baselive = listGson.fromJson(response.getBodyElement(), BaseLiveListData.class);
            baselive.setHasMore(response.isHasMore());
            ret = baselive;
        }
        return ret;
    }


}

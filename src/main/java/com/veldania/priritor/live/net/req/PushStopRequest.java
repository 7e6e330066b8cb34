/*
 * Request that stops a live broadcast, using the same live id, user id and room id parameters as
 * the start request. The reply body is parsed into a LiveStatusResp.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveStatusResp;

public class PushStopRequest extends BaseRequst {
    public PushStopRequest(int requestId, IRequst listener) {
        super(requestId, listener);
    }

    @Override
    public String getUrl() {
        return "live/sdk/live.stop.groovy";
    }


    public void setParams(String liveId, String userId, int roomId) {
        addParams("liveId", liveId);
        addParams("userId", userId);
        addParams("roomId", roomId);
    }


    @Override
    public BaseResponse doParse(String result) throws Exception {
        BaseResponse baseResp = super.doParse(result);
        // The body object from the base parse is mapped to LiveStatusResp. That typed object, not
        // the base response, is what gets returned.
        LiveStatusResp commonResp = gson.fromJson(baseResp.getBodyJsonObject(), LiveStatusResp.class);
        return commonResp;
    }
}

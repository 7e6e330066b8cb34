/*
 * Requests profile info for another user in a live room, sending the caller's id, the other user's
 * id and the live id. doParse parses the reply body into LiveUserInfoResp.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveUserInfoResp;

/**
 * 请求个人信息
 */

public class LiveUserInfoRequest extends BaseRequst{
    public LiveUserInfoRequest(int reqId, IRequst listener) {
        super(reqId, listener);
    }

    @Override
    public String getUrl() {
        return "live/fans.info.groovy";
    }

    // 自己的userId,对方的userId,直播Id
    public void setParams(String userId, String toUserId, String liveId) {
        addParams("userId", userId);
        addParams("toUserId", toUserId);
        addParams("liveId", liveId);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        // The whole body object maps to LiveUserInfoResp; unlike the paged list requests, no
        // has-more flag is copied.
        BaseResponse response = super.doParse(json);
        LiveUserInfoResp resp = gson.fromJson(response.getBodyJsonObject(),LiveUserInfoResp.class);
        return resp;
    }
}

/*
 * Asks the forbid-comment endpoint to act on one user in a live room, sending the acting user, the
 * target user, the live id and the room id. doParse parses the reply body into a LiveSilenceResp.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveSilenceResp;

//live/pgc/forbid.comment.groovy
public class LiveSilenceRequest extends BaseRequst{

    public LiveSilenceRequest(int reqId, IRequst listener) {
        super(reqId, listener);
    }

    @Override
    public String getUrl() {
        return  "live/pgc/forbid.comment.groovy";
    }

    /**
     * sendid is the user being acted on and travels as forbidUserId; the other three keep their
     * own names.
     */
    public void setParams(String userId,String sendid,String liveId,String roomId) {
        addParams("userId",userId);
        addParams("forbidUserId",sendid);
        addParams("liveId",liveId);
        addParams("roomId",roomId);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        BaseResponse response = super.doParse(json);
        LiveSilenceResp resp = gson.fromJson(response.getBodyJsonObject(), LiveSilenceResp.class);
        return resp;
    }
}

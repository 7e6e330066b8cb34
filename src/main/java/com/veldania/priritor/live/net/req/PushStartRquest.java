/*
 * Request that starts a live broadcast, identified by live id, user id and room id. doParse reads
 * the reply body into a LiveStartResp after the inherited parse. The class also declares six
 * public error-code constants numbered 601 to 606.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveStartResp;

public class PushStartRquest extends BaseRequst {
    /**
     * Consecutive codes 601 through 606 are declared for callers to compare against. Nothing in
     * this class reads them.
     */
    public static final int ERROR_CODE_GETSING = 601;
    public static final int ERROR_CODE_GETSING_FORCE = 602;
    public static final int ERROR_CODE_LOGIN = 603;
    public static final int ERROR_CODE_ENTER_ROOM = 604;
    public static final int ERROR_CODE_CLOSE = 605;
    public static final int ERROR_CODE_RE_TRY = 606;

    public PushStartRquest(int requestId, IRequst listener) {
        super(requestId, listener);
    }

    @Override
    public String getUrl() {
        return "live/sdk/live.start.groovy";
    }


    public void setParams(String liveId, String userId, int roomId) {
        addParams("liveId", liveId);
        addParams("userId", userId);
        addParams("roomId", roomId);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        BaseResponse commonResp = super.doParse(result);
        // The inherited parse runs first, so the body object exists before gson maps it.
        LiveStartResp digestResp = gson.fromJson(commonResp.getBodyJsonObject(), LiveStartResp.class);
        return digestResp;
    }
}

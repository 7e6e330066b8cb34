/*
 * Starts a live session: setParams sends liveId, userId and a room number, and doParse reads the
 * reply body into a LiveStartResp. The class also declares six error-code constants, 601 to 606.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveStartResp;

/**
 * 开始直播
 */
public class LiveStartRquest extends BaseRequst{

    public static final int ERROR_CODE_GETSING = 601;

    public static final int ERROR_CODE_GETSING_FORCE = 602;

    /**
     * 登陆信息获取失败
     */
    public static final int ERROR_CODE_LOGIN = 603;

    /**
     * 进入推流房间失败
     */
    public static final int ERROR_CODE_ENTER_ROOM = 604;

    /**
     * 此直播间已关闭
     */
    public static final int ERROR_CODE_CLOSE = 605;

    public static final int ERROR_CODE_RE_TRY = 606;
    public LiveStartRquest(int reqId, IRequst listener) {
        super(reqId, listener);
    }

    @Override
    public String getUrl() {
        return  "live/live.start.groovy";
    }


    /**
     * requestId is sent under the roomId key, as an int.
     */
    public void setParams(String liveId,String userId,int requestId) {
        addParams("liveId",liveId);
        addParams("userId",userId);
        addParams("roomId",requestId);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        BaseResponse response = super.doParse(json);
        LiveStartResp resp = gson.fromJson(response.getBodyJsonObject(),LiveStartResp.class);
        return resp;
    }


}

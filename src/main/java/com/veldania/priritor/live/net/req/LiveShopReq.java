/*
 * Requests the goods list for a live room, keyed by host user id, foreshow id and live id with a
 * fixed page size. doParse parses the reply body into a LiveShopListResp.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveShopListResp;

public class LiveShopReq extends BaseRequst{

    public LiveShopReq(int reqId, IRequst listener) {
        super(reqId, listener);
    }

    @Override
    public String getUrl() {
        return  "live/live.goods.list.groovy";
    }

    /**
     * roomUserId is sent under the hostUserId key; psize is always 20 and goes as an int, not a
     * string.
     */
    public void setParams(String roomUserId,String foreshowId,String liveId) {
        addParams("hostUserId",roomUserId);
        addParams("foreshowId",foreshowId);
        addParams("liveId",liveId);
        addParams("psize",20);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        BaseResponse response = super.doParse(json);
        LiveShopListResp resp = gson.fromJson(response.getBodyJsonObject(), LiveShopListResp.class);
        return resp;
    }
}

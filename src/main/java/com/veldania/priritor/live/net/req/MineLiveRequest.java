/*
 * Requests the user's live application list with pageSize "10" and parses the reply body into
 * MineListResp.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.MineListResp;

/**
 * 我的直播请求
 */
public class MineLiveRequest extends BaseRequst {

    private String url = "live/mylive.list.applys.groovy";

    public MineLiveRequest(int reqId, IRequst listener) {
        super(reqId, listener);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Only the page size is sent; no cursor or user id is added here.
     */
    public void setParams() {
        addParams("pageSize", "10");
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        BaseResponse response = super.doParse(json);
        MineListResp resp = gson.fromJson(response.getBodyJsonObject(), MineListResp.class);
        return resp;
    }
}

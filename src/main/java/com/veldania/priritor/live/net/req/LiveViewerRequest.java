/*
 * Fetches a page of the viewer list for a live room, PSIZE entries at a time. The last user id
 * from the previous page is sent as a cursor. doParse maps the body into LiveViewerResp and copies
 * the has-more flag.
 */
package com.veldania.priritor.live.net.req;

import android.text.TextUtils;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveViewerResp;

/**
 * 观众列表
 */

public class LiveViewerRequest extends BaseRequst {
    /**
     * Public, static and non-final, so assigning it changes the page size of every request sent
     * afterwards.
     */
    public static int PSIZE = 20;

    public LiveViewerRequest(int reqId, IRequst listener) {
        super(reqId, listener);
    }

    @Override
    public String getUrl() {
        return "live/watch.list.groovy";
    }

    public void setParams(String liveId, String userId, int roomId, String lastTime) {
        addParams("liveId", liveId);
        addParams("userId", userId);
        addParams("roomId", roomId);
        addParams("psize", PSIZE);
        // A null or empty lastTime sends no cursor; any other value is sent under lastUserId.
        if (!TextUtils.isEmpty(lastTime)) {
            addParams("lastUserId", lastTime);
        }
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        BaseResponse response = super.doParse(json);
        BaseResponse ret = null;
        // A null base response yields null.
        if (response != null) {
            LiveViewerResp baseData = gson.fromJson(
                    response.getBodyElement(), LiveViewerResp.class);
            baseData.setHasMore(response.isHasMore());
            ret = baseData;
        }
        return ret;
    }
}

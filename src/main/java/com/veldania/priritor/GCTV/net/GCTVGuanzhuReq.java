/*
 * Builds the follow request for a star. send creates it with the fixed what code 15905, adds the
 * current user's id and the star ids, and queues it on the shared CMainHttp, which reports back to
 * the listener.
 */
package com.veldania.priritor.GCTV.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class GCTVGuanzhuReq extends BaseUrlRequest {

    public String url = getCloudingHost() + "mcp/gctv/star.follow.groovy";

    public GCTVGuanzhuReq(int what, IVolleyResponse listener) {
        super(what, listener);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String starId, String starUid) {
        // The user id is read from SYUserManager when setParams runs.
        addParams("userId", SYUserManager.getInstance().getUserId());
        addParams("starId", starId);
        addParams("starUid", starUid);
    }

    public static void send(IVolleyResponse listener, String starId, String starUid) {
        GCTVGuanzhuReq request = new GCTVGuanzhuReq(15905, listener);
        request.setParams(starId, starUid);
        CMainHttp.getInstance().doRequest(request);
    }
}

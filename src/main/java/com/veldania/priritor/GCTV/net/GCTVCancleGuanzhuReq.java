/*
 * Builds the unfollow request for a star. send creates it with the fixed what code 15904, adds the
 * current user's id and the star ids, and queues it on the shared CMainHttp instance, which
 * reports back to the given listener.
 */
package com.veldania.priritor.GCTV.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class GCTVCancleGuanzhuReq extends BaseUrlRequest {

    public String url = getCloudingHost() + "mcp/gctv/star.unfollow.groovy";

    public GCTVCancleGuanzhuReq(int what, IVolleyResponse listener) {
        super(what, listener);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String starId, String starUid) {
        // The user id is read from SYUserManager at the moment setParams runs.
        addParams("userId", SYUserManager.getInstance().getUserId());
        addParams("starId", starId);
        addParams("starUid", starUid);
    }

    public static void send(IVolleyResponse listener, String starId, String starUid) {
        GCTVCancleGuanzhuReq request = new GCTVCancleGuanzhuReq(15904, listener);
        request.setParams(starId, starUid);
        CMainHttp.getInstance().doRequest(request);
    }
}

/*
 * Fetches a star's profile for the current user. send creates the request with what code 15901,
 * adds the star ids, the logged-in user's id and the app UUID, and then queues it on CMainHttp for
 * the listener.
 */
package com.veldania.priritor.GCTV.net;

import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class GCTVStarInfoReq extends BaseUrlRequest {

    public String url = getCloudingHost() + "mcp/gctv/star.info.groovy";

    public GCTVStarInfoReq(int what, IVolleyResponse listener) {
        super(what, listener);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * send takes appUuid from AppInfoUtils, while userId always comes from SYUserManager, whoever
     * calls this method.
     */
    public void setParams(String starId, String starUid, String appUuid) {
        addParams("starId", starId);
        addParams("userId", SYUserManager.getInstance().getUserId());
        addParams("starUid", starUid);
        addParams("appUuid", appUuid);
    }

    public static void send(IVolleyResponse listener, String starId, String starUid) {
        GCTVStarInfoReq request = new GCTVStarInfoReq(15901, listener);
        request.setParams(starId, starUid, AppInfoUtils.getAppUuid());
        CMainHttp.getInstance().doRequest(request);
    }
}

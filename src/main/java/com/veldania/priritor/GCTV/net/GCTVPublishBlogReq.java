/*
 * Posts a new dynamic for a star. send takes the caller's what code, adds the star, user and text
 * fields with addParams, and queues the request on CMainHttp. The app version travels in the URL
 * query, and getMethod selects POST.
 */
package com.veldania.priritor.GCTV.net;

import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class GCTVPublishBlogReq extends BaseUrlRequest {

    public GCTVPublishBlogReq(int what, IVolleyResponse listener) {
        super(what, listener);
    }

    @Override
    public String getUrl() {
        // vc is recomputed from DeviceInfo each time getUrl runs instead of being stored on the
        // request.
        return getCloudingHost() + "mcp/gctv/dynamic.add.groovy?vc=" + DeviceInfo.getAppVersion();
    }

    public void setParams(String starId, String starName, String starUid, String dynamicMsg ,String picurls) {
        addParams("starId", starId);
        // The user id and user name come from the current SYUserManager session, not from the
        // caller.
        addParams("userId", SYUserManager.getInstance().getUserId());
        addParams("userName", SYUserManager.getInstance().getUserName());
        addParams("starName", starName);
        addParams("description" , dynamicMsg);
        // picurls is passed through exactly as the caller formatted it.
        addParams("picurls" , picurls);
    }

    public static void send(int what,IVolleyResponse listener, String starId, String starName, String starUid, String dynamicMsg ,String picurls) {
        GCTVPublishBlogReq request = new GCTVPublishBlogReq(what, listener);
        request.setParams(starId, starName, starUid, dynamicMsg , picurls);
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }
}

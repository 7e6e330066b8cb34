/*
 * Fetches the detail of one dynamic for a given star and user. Public flags let the caller
 * override the base class's caching choice through isForceCache and isForceRefresh.
 */
package com.veldania.priritor.GCTV.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class GCTVDetailModuleRequest extends BaseUrlRequest {
    public String URL = getCloudingHost() + "mcp/gctv/dynamic.detail.groovy";
    /**
     * Both flags start false and are read only through the overrides below, so set them before the
     * request is dispatched.
     */
    public boolean isForceCache = false;
    public boolean isForceRefresh = false;

    public GCTVDetailModuleRequest(int what, IVolleyResponse listener) {
        super(what, listener);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    /**
     * The user id comes from the caller here rather than from SYUserManager.
     */
    public void setParams(String starId,String starUid,String userId,String dynamicId) {
        addParams("starId", starId);
        addParams("starUid", starUid);
        addParams("userId", userId);
        addParams("dynamicId", dynamicId);
    }

    @Override
    public boolean isForceCache() {
        return isForceCache;
    }

    @Override
    public boolean isForceRefresh() {
        return isForceRefresh;
    }

    public void setForceCache(boolean forceCache) {
        isForceCache = forceCache;
    }

    public void setForceRefresh(boolean forceRefresh) {
        isForceRefresh = forceRefresh;
    }
}

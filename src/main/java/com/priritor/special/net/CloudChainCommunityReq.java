/*
 * Sends a caller-chosen request to a path on the HTTPS clouding host. The caller supplies the
 * path, the method code and a map of parameters, so one class serves many endpoints.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.Map;

/**
 * @Description: 云链通用请求
 */
public class CloudChainCommunityReq extends BaseUrlRequest {

    private final String BaseUrl = UrlConfig.getCloudingHost_HTTPS();

    private String mPath;
    private int mMethod;

    public CloudChainCommunityReq(int id, int method, IVolleyResponse pListener, String path) {
        super(id, pListener);
        this.mPath = path;
        this.mMethod = method;
    }

    @Override
    public String getUrl() {
        // The host is captured when the object is built, and the path is appended as given. A null
        // path becomes the text "null".
        return BaseUrl + mPath;
    }

    public void setParams(Map<String, String> params) {
        // Each map entry becomes one parameter, in the map's own iteration order. Passing a null
        // map throws NullPointerException.
        for (Map.Entry<String, String> str : params.entrySet()) {
            addParams(str.getKey(), str.getValue());
        }
    }

    @Override
    public int getMethod() {
        return mMethod;
    }
}

package com.priritor.platform.newsouyue.net.req;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * Loads the hot search words of the platform search page. The reply stays an HttpJsonResponse.
 */
public class PlatformSearchHotRequest extends BaseUrlRequest {

    private final String URL = getPriritorCloudHost() + "recommend/search.hot.groovy";

    public PlatformSearchHotRequest(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }
}

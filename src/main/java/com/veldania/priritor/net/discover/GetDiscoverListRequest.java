/*
 * Builds the request for the discover page entries at a fixed path under HOST, sending only the
 * token as a param and keeping the base method, POST.
 */
package com.veldania.priritor.net.discover;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 发现: the entries of the discover page.
 */
public class GetDiscoverListRequest extends BaseUrlRequest {

    private final String URL = HOST + "webdata/discover.list.groovy";

    public GetDiscoverListRequest(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String token) {
        addParams("token", token);
    }
}

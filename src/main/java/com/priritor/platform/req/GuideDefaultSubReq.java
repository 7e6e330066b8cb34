/*
 * Requests, from the cloud host, the content a user is made to follow at login. It adds no
 * parameters and keeps the base parsing.
 */
package com.priritor.platform.req;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 登陆时强制关注的内容
 *
 */
public class GuideDefaultSubReq extends BaseUrlRequest {

    public GuideDefaultSubReq(int method, IVolleyResponse responseJson) {
        super(method, responseJson);
    }

    private static final String URL = "webdata/guide.default.sub.groovy";

    @Override
    public int getMethod() {
        // Fixed method code 1, independent of the constructor argument.
        return 1;
    }

    @Override
    public String getUrl() {
        return getPriritorCloudHost() + URL;
    }

    @Override
    public Object doParse(CVolleyRequest request, String json)
            throws Exception {
        // Pure pass-through: the result is exactly what the base class parses.
        return super.doParse(request, json);
    }
}

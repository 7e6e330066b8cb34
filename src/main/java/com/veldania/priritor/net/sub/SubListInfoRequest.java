/*
 * Subscription list info request, whose only parameter is the token set through the one-argument
 * addParams.
 */
package com.veldania.priritor.net.sub;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 订阅列表信息
 */
public class SubListInfoRequest extends BaseUrlRequest {
    /**
     * The host comes from getNewApiHost(), not HOST. It is evaluated once per instance, after the
     * superclass constructor has run.
     */
    private final String URL =  getNewApiHost()+"subscribe/subscribe.list.my5.2.groovy";

    public SubListInfoRequest(int type, IVolleyResponse response) {
        super(type, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void addParams(String token) {
        addParams("token", token);
    }
}

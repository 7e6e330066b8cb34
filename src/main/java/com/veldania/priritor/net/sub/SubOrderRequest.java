/*
 * Sends a new subscription order. The caller passes all subscribe ids as one prepared string, and
 * getMethod is overridden to always report method code 1.
 */
package com.veldania.priritor.net.sub;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 订阅排序信息修改
 */
public class SubOrderRequest extends BaseUrlRequest {
    private final String URL =  HOST+"subscribe/subscribe.modify5.0.groovy";

    public SubOrderRequest(int type, IVolleyResponse response) {
        super(type, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void addParams(String subscribeIds) {
        addParams("subscribeIds", subscribeIds);
    }

    @Override
    public int getMethod() {
        return 1;
    }
}

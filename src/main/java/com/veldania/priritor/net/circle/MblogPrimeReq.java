/*
 * Request aimed at HOST plus the interest/mblog.doprime.groovy path. Callers construct it with a
 * method and callback, then call setParams to attach blog_id and token.
 */
package com.veldania.priritor.net.circle;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class MblogPrimeReq extends BaseUrlRequest {

    /**
     * Built once from HOST; getUrl hands this exact string to the base request.
     */
    public String toPrime = HOST + "interest/mblog.doprime.groovy";

    public MblogPrimeReq(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return toPrime;
    }

    public void setParams(long blog_id, String token) {
        this.addParams("blog_id", "" + blog_id);
        this.addParams("token", token);
    }
}

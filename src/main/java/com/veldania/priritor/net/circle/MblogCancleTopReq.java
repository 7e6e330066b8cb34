/*
 * Request aimed at HOST plus the interest/mblog.undotop.groovy path. Callers construct it with a
 * method and response callback, then call setParams to attach blog_id and token.
 */
package com.veldania.priritor.net.circle;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class MblogCancleTopReq extends BaseUrlRequest {

    /**
     * Fixed once at construction; getUrl returns this field.
     */
    public String cancleTotop = HOST + "interest/mblog.undotop.groovy";

    public MblogCancleTopReq(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return cancleTotop;
    }

    public void setParams(long blog_id, String token) {
        this.addParams("blog_id", "" + blog_id);
        this.addParams("token", token);
    }
}

/*
 * Request aimed at HOST plus the interest/mblog.dotop.groovy path. Unlike the other blog requests,
 * setParams also sends top_day alongside blog_id and token.
 */
package com.veldania.priritor.net.circle;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class MblogTopReq extends BaseUrlRequest {

    public String toTop = HOST + "interest/mblog.dotop.groovy";

    public MblogTopReq(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return toTop;
    }

    public void setParams(long blog_id, String token, int top_day) {
        this.addParams("blog_id", "" + blog_id);
        this.addParams("token", token);
        // top_day is sent as a decimal string, e.g. 3 becomes "3".
        this.addParams("top_day", "" + top_day);
    }
}

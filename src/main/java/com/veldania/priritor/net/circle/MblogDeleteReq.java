/*
 * Request aimed at HOST plus the interest/blog.del.groovy path. Callers construct it with a method
 * and callback, then call setParams to attach blog_id and token.
 */
package com.veldania.priritor.net.circle;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class MblogDeleteReq extends BaseUrlRequest {

    public String deletePosts = HOST + "interest/blog.del.groovy";

    public MblogDeleteReq(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return deletePosts;
    }

    public void setParams(long blog_id, String token) {
        // The long id becomes its decimal string, e.g. 42 is sent as "42".
        this.addParams("blog_id", "" + blog_id);
        this.addParams("token", token);
    }
}

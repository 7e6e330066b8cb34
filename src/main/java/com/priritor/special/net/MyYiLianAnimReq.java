/*
 * Requests reward animation data for a user from the ant mall host. doParse runs the base parser
 * first, then rebuilds an HttpJsonResponse from the whole raw reply instead of using the base
 * result. There is no send helper, so callers construct the request, call setParams and dispatch
 * it themselves.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class MyYiLianAnimReq extends BaseUrlRequest {
    public String url;

    public MyYiLianAnimReq(int key, IVolleyResponse response) {
        super(key, response);
        url = getAntMallHost() + "api/rewardAnimation";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public void setParams(String user_id) {
        addParams("user_id", user_id);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object doParse(CVolleyRequest iVolleyRequest, String s) throws Exception {
        // The base result is discarded, but an exception thrown here still aborts parsing.
        super.doParse(iVolleyRequest, s);
        // The full top-level object is wrapped, so a reply that is not a JSON object fails this
        // cast with a ClassCastException.
        JsonObject body = (JsonObject) new JsonParser().parse(s);
        return new HttpJsonResponse(body);
    }
}

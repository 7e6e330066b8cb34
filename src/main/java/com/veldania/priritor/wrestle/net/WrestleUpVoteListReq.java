/*
 * Fetches the upvote list for a given url with a GET call, asking for PSIZE entries and passing
 * the caller's doGoodTime value. It parses the body's upvoteList array into a list of
 * WrestleUpVoteInfoBean. It has no send helper: the caller constructs it, calls setParams and
 * submits it. getUrl rebuilds the URL on every call instead of caching it.
 */
package com.veldania.priritor.wrestle.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.wrestle.bean.WrestleUpVoteInfoBean;

import java.util.ArrayList;
import java.util.List;

public class WrestleUpVoteListReq extends BaseUrlRequest {

    /**
     * Page size sent as the count param, stored as a String so it can go straight into addParams.
     */
    public static final String PSIZE = "20";

    public WrestleUpVoteListReq(int id, IVolleyResponse responce) {
        super(id, responce);
    }

    public void setParams(String doGoodTime,String url) {
        addParams("doGoodTime", doGoodTime);
        addParams("count", PSIZE);
        addParams("url",url);
    }

    @Override
    public String getUrl() {
        return new StringBuilder().append(getCloudingHost()).append("mcp/gdsj/gdsj.upvote.list.groovy").toString();
    }

    @Override
    public Object doParse(CVolleyRequest request,
                          String result) throws Exception {
        HttpJsonResponse hjr = (HttpJsonResponse) super.doParse(request, result);
        JsonObject jobj = hjr.getBody();
        // If upvoteList is absent, jel is null and Gson's fromJson returns null, so callers can
        // get null rather than an empty list.
        JsonElement jel = jobj.get("upvoteList");
        List<WrestleUpVoteInfoBean> upVoteInfoBeans = mGson.fromJson(jel,
                new TypeToken<ArrayList<WrestleUpVoteInfoBean>>(){}.getType());
        return upVoteInfoBeans;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }
}

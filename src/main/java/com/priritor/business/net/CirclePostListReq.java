/*
 * Requests a post list from getbloglist. doParse reads the raw text with JsonParser and wraps the
 * root object in an HttpJsonResponse, without the base parse. The three-argument setParams sends
 * the alias it is given. The four-argument one ignores its org_alias argument, uses
 * AppInfoUtils.getPfAppName() instead, and adds srp_id.
 */
package com.priritor.business.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class CirclePostListReq extends BaseUrlRequest{

    public String url = getYdyHost()+"ZsorgCli/getbloglist";

    public CirclePostListReq(int what, IVolleyResponse callback) {
        super(what, callback);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     *
     * @param org_alias com.shangmai
     * @param blogtime 0
     * @param tag_id
     */
    public void setParams(String org_alias,String blogtime,String tag_id) {
        // Each argument is sent unchanged under its own key.
        addParams("org_alias",org_alias);
        addParams("blogtime",blogtime);
        addParams("tag_id",tag_id);
    }

    /**
     *
     * @param org_alias 未使用，取当前应用的 pfAppName
     * @param blogtime 0
     * @param tag_id
     * @param srp_id srpId
     */
    public void setParams(String org_alias,String blogtime,String tag_id,String srp_id) {
        // The org_alias argument is never read in this overload.
        addParams("org_alias", AppInfoUtils.getPfAppName());
        addParams("blogtime",blogtime);
        addParams("tag_id",tag_id);
        addParams("srp_id",srp_id);
    }

    @Override
    public Object doParse(CVolleyRequest request, String result) throws Exception {
        // The root must be a JSON object, or the cast throws ClassCastException.
        JsonObject obj = (JsonObject) new JsonParser().parse(result);
        return new HttpJsonResponse(obj);
    }
}

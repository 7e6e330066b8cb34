/*
 * Requests a top list from gettoplist. doParse reads the raw text with JsonParser and wraps the
 * root object in an HttpJsonResponse itself, skipping the base parse. There is no getMethod
 * override, so the request uses BaseUrlRequest's default method.
 */
package com.priritor.business.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class BusinessTopListReq extends BaseUrlRequest
{
    public String url = getYdyHost() + "ZsorgCli/gettoplist";

    public BusinessTopListReq(int what, IVolleyResponse callback)
    {
        super(what, callback);
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    /**
     * @param blognum 帖子数量
     */
    public void setParams(String blognum)
    {
        // org_alias and zorgtyp are fixed, so blognum is the only value that changes from call to
        // call. The token is read from LiveServicesHelper when setParams runs.
        addParams("org_alias", "com.shangmai");
        addParams("zorgtyp", "0");
        addParams("token", LiveServicesHelper.getUserToken());
        addParams("blognum", blognum);
    }

    @Override
    public Object doParse(CVolleyRequest request, String result) throws Exception
    {
        // The cast requires the response root to be a JSON object; an array or a primitive root
        // makes doParse throw ClassCastException.
        JsonObject obj = (JsonObject) new JsonParser().parse(result);
        return new HttpJsonResponse(obj);
    }
}

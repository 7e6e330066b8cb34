/*
 * Binds a mobile number to a user through bindMobile on the HOST_CLOUDING_HTTPS() base. It sends
 * the number, a verification code and the user name. doParse throws on a null response and
 * otherwise wraps the parsed root object in an HttpJsonResponse.
 */
package com.priritor.business.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 绑定慧爱用户
 */
public class HuiaiUserReq extends BaseUrlRequest
{

    public String url = HOST_CLOUDING_HTTPS() + "WebApi/bindMobile";

    public HuiaiUserReq(int what, IVolleyResponse callback)
    {
        super(what, callback);
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    public void setParams(String mobile, String verifyNum, String userName)
    {
        addParams("mobile", mobile);
        addParams("verifyNum", verifyNum);
        addParams("userName", userName);
    }

    @Override
    public Object doParse(CVolleyRequest arg0, String result) throws Exception
    {
        // A null result is rejected with a clear message instead of reaching JsonParser.
        if (result == null)
            throw new Exception("response is null");

        JsonParser parser = new JsonParser();
        // The cast assumes the root is a JSON object.
        JsonObject obj = (JsonObject) parser.parse(result);
        return new HttpJsonResponse(obj);
    }

    @Override
    public int getMethod()
    {
        return 0;
    }
    
}

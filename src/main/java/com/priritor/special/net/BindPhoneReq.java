/*
 * Binds a mobile number to a user through WebApi/bindMobile on the HTTPS clouding host, sending
 * the phone, the verification code and the user name. The JSON reply is returned as an
 * HttpJsonResponse.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * @Description: 绑定手机号
 */
public class BindPhoneReq extends BaseUrlRequest {

    public String url = HOST_CLOUDING_HTTPS() + "WebApi/bindMobile";


    public BindPhoneReq(int id, IVolleyResponse pListener) {
        super(id, pListener);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String mobile, String code, String userName) {
        addParams("mobile", mobile);
        addParams("verifyNum", code);
        addParams("userName", userName);
    }

    @Override
    public Object doParse(CVolleyRequest pVolleyRequest, String response) throws Exception {
        // Unlike similar requests, this parse skips the base doParse. It checks for a null body
        // itself and fails with an explicit exception.
        if (response == null) {
            throw new Exception("response is null");
        }
        JsonParser parser = new JsonParser();
        // The cast assumes the reply's top-level value is a JSON object. An array or a primitive
        // throws ClassCastException.
        JsonObject json = (JsonObject) parser.parse(response);
        HttpJsonResponse jsonResponse = new HttpJsonResponse(json);
        return jsonResponse;
    }

    @Override
    public int getMethod() {
        return 0;
    }

}

/*
 * Builds a request to the user-level host for one user. setParams adds the application id from
 * ContextUtil and the user name, so it must run before the request is sent. doParse parses the raw
 * reply into a Gson JsonObject, stores it on the CVolleyRequest and returns the original text
 * unchanged.
 */
package com.veldania.priritor.net.personal;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class Ydy_UserCenterInfoReq extends BaseUrlRequest {

    /** 用户等级请求地址 */
    public String getPersonalCenterInfo = UrlConfig.getUserLevelHost();
    
    
    
    public Ydy_UserCenterInfoReq(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return getPersonalCenterInfo;
    }
    
    public void setParams(String userName) {
        this.setProcessStragegy(1, false);
        this.addParams("appName", ContextUtil.getAppId(MainApplication.getInstance()));
        this.addParams("user_name", userName);
    }
    
    @Override
    public Object doParse(CVolleyRequest request, String content) throws Exception {
        // A null body is turned into an exception here instead of reaching the JSON parser.
        if(content == null) {
            throw new Exception("response is null");
        }
        // The cast needs the reply to be a JSON object; an array or primitive body fails here with
        // a ClassCastException.
        JsonObject obj = (JsonObject) new JsonParser().parse(content);
        request.setResponse(obj);
        return content;
    }
    
    @Override
    public int getMethod() {
        // Returns 0 whatever method was given to the constructor.
        return 0;
    }
}

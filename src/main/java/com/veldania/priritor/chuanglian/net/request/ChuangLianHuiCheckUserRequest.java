/*
 * Sends a phone number and a user type code to the getisuser endpoint and converts the response
 * body into ChuangLianCheckUserTypeInfo. The code depends on which app variant AppInfoUtils
 * reports.
 */
package com.veldania.priritor.chuanglian.net.request;

import com.google.gson.JsonObject;
import com.veldania.priritor.chuanglian.net.module.ChuangLianCheckUserTypeInfo;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 检测是否是创联会用户
 */
public class ChuangLianHuiCheckUserRequest extends BaseUrlRequest {
    public String url = getO2OHost() + "api/mobile/getisuser";

    public ChuangLianHuiCheckUserRequest(int method, IVolleyResponse response) {
        super(method, response);
    }

    public void addParam(String phone){
        addParams("phone",phone);
        addParams("user_type",getUserType());
    }

    /**
     * The checks run in order, so if both flags were true the result would be "2", and an app
     * matching neither sends "0". For example, an app where only isChuanglianhui() is true sends
     * "1".
     */
    private String  getUserType(){
        if(AppInfoUtils.isChuangliangou()){
            return "2";
        }else if (AppInfoUtils.isChuanglianhui()){
            return "1";
        }else{
            return "0";
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object doParse(CVolleyRequest request, String json) throws Exception {
        JsonObject body = ((HttpJsonResponse) super.doParse(request, json)).getBody();
        return mGson.fromJson(body, ChuangLianCheckUserTypeInfo.class);
    }

    @Override
    public int getMethod() {
        // Returns 0 regardless of the constructor's method argument.
        return 0;
    }
}

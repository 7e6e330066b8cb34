/*
 * Fetches the home page list of vehicle and cargo offers from userapi/indexList on the
 * getYunTongHost() host for a given user type and role. send fills both parameters and queues the
 * request with the fixed request id 37002. The reply comes back as the superclass's
 * HttpJsonResponse.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 获取首页的 车源和 货源
 * 
 */

public class LogisticsHomeValueListInfoReq extends BaseUrlRequest {
    public LogisticsHomeValueListInfoReq(int requestId, IVolleyResponse response) {
        super(requestId, response);
    }
    @Override
    public String getUrl() {
        return url;
    }
    @Override
    public int getMethod() {
        return 0;
    }
    /**
     * The query string already fixes user_type=0 and user_role=1. setParams adds both names again
     * through addParams, using the caller's values.
     */
    public  String url = BaseUrlRequest.getYunTongHost() + "userapi/indexList?user_type=0&user_role=1";
    public void setParams(int user_type,int user_role) {
        addParams("user_type", String.valueOf(user_type));
        addParams("user_role", String.valueOf(user_role));
    }
    public static void send(IVolleyResponse dataParser,int user_type,int user_role){
        LogisticsHomeValueListInfoReq req = new LogisticsHomeValueListInfoReq(37002,dataParser);
        req.setParams(user_type,user_role);
        CMainHttp.getInstance().doRequest(req);
    }
    @Override
    public Object doParse(CVolleyRequest request, String responseString) throws Exception {
        return (HttpJsonResponse) super.doParse(request,responseString);
    }
}

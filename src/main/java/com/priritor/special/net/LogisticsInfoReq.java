/*
 * Fetches the waybill detail for one id and turns the JSON body into a LogisticsBean. The static
 * send builds the request, adds the id as the waybillid parameter and hands it to the shared
 * CMainHttp instance. When the reply arrives, doParse lets the base class produce an
 * HttpJsonResponse and then maps four body members onto the bean.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.models.LogisticsBean;
import com.priritor.special.models.TransportInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.ArrayList;

public class LogisticsInfoReq extends BaseUrlRequest {

    public String url;

    public LogisticsInfoReq(int getLogisticsInfo, IVolleyResponse iVolleyResponse) {
        super(getLogisticsInfo, iVolleyResponse);
        // The URL is fixed at construction, and getUrl returns this field.
        url = getYunTongHost() + "waybillapi/detail";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String orderId){
        // The caller's orderId is sent under the key waybillid.
        addParams("waybillid", orderId);
    }

    @Override
    public Object doParse(CVolleyRequest request, String response) throws Exception {
        HttpJsonResponse httpJsonResponse = (HttpJsonResponse) super.doParse(request, response);
        JsonObject body = httpJsonResponse.getBody();
        LogisticsBean bean = new LogisticsBean();
        // Gson returns null when given a missing member, so an absent transport, orderInfo or
        // degree leaves that bean field null. The TypeToken keeps the generic list type for Gson.
        bean.setTransportInfos((ArrayList<TransportInfo>) mGson.fromJson(body.get("transport"),
                new TypeToken<ArrayList<TransportInfo>>() {}.getType()));
        bean.setOrderInfo((LogisticsBean.OrderInfo) mGson.fromJson(body.get("orderInfo"),
                new TypeToken<LogisticsBean.OrderInfo>() {}.getType()));
        bean.setDegree((ArrayList<String>) mGson.fromJson(body.get("degree"),
                new TypeToken<ArrayList<String>>() {}.getType()));
        // jumpUrl must be present: get returns null for an absent member, getAsString then throws,
        // and the exception propagates out of doParse.
        bean.setJumpUrl(body.get("jumpUrl").getAsString());
        return bean;
    }

    public static void send(IVolleyResponse listener, String orderId) {
        LogisticsInfoReq request = new LogisticsInfoReq(37001, listener);
        request.setParams(orderId);
        CMainHttp.getInstance().doRequest(request);
    }
}

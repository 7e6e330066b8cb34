/*
 * Queries the getMembersInfo endpoint about the current user's membership of one organization:
 * construct it, call setParams with the org id, then dispatch, and doParse turns the raw reply
 * into an HttpJsonResponse.
 */
package com.veldania.priritor.activeshow.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * File: JoinOrgStatusReq.java
 * Description: 查询用户加入机构的状态
 */
public class JoinOrgStatusReq extends BaseUrlRequest {

    /**
     * Public and mutable, and getUrl returns whatever it holds when called, so a caller can
     * replace it after construction.
     */
    public String checkpayurl;

    @Override
    public String getUrl() {
        return checkpayurl;
    }

    public JoinOrgStatusReq(int method, IVolleyResponse response) {
        super(method, response);
        checkpayurl = HOST_JL + "MobileApi/getMembersInfo";
    }

    public void setParams( String orgId) {
        addParams("orgId", orgId);
        // The user id is read from the SYUserManager singleton when this is called, not at
        // construction.
        addParams("userid", SYUserManager.getInstance().getUserId());
    }

    @Override
    public Object doParse(CVolleyRequest request, String result) throws Exception {
        if (result == null) {
            throw new Exception("response is null");
        }
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(result);
        // The cast needs a top-level JSON object, so an array or primitive reply throws
        // ClassCastException.
        return new HttpJsonResponse((JsonObject) element);
    }


}

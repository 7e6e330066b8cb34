/*
 * Saves a featured item by sending an aggregated id, a channel and a relation id to the clouding
 * host's ChoSVideo endpoint. The parsed response from the base class is returned as is.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 保存精选部落
 */
public class PostSelectSocialReq extends BaseUrlRequest {

    /**
     * The URL is built once, at class load, from getCloudingHost, so a host change after loading
     * is not picked up.
     */
    public static final String MY_URL = getCloudingHost() + "interface/ChoSVideo";

    /**
     * getMethod is not overridden, so the base class default applies.
     */
    public PostSelectSocialReq(int requestId, IVolleyResponse listener) {
        super(requestId, listener);
    }

    @Override
    public String getUrl() {
        return MY_URL;
    }

    /**
     * @param org_id    聚合后的ID
     * @param source    频道
     * @param relaId    关联标识
     */
    public void setParams(String org_id, String source, String relaId) {
        // Parameter names differ from the keys: org_id is sent as org_alias and relaId as
        // relation_id.
        addParams("org_alias", org_id);
        addParams("source", source);
        addParams("relation_id", relaId);
    }

    @Override
    public Object doParse(CVolleyRequest iVolleyRequest, String s) throws Exception {
        HttpJsonResponse response = (HttpJsonResponse) super.doParse(iVolleyRequest, s);
        return response;
    }
}

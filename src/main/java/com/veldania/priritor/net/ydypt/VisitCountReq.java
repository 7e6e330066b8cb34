/*
 * Reports a click by sending a token and sign_id to mcp/count/visit.num.groovy on the host given
 * by getYunYueHost. With no doParse override here, parsing of the reply is left to BaseUrlRequest.
 */
package com.veldania.priritor.net.ydypt;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 点击计数
 */
public class VisitCountReq extends BaseUrlRequest {

    public String visitCountUrl = getYunYueHost() + "mcp/count/visit.num.groovy";

    public VisitCountReq(int volleyReques, IVolleyResponse mResponse) {
        super(volleyReques, mResponse);
    }

    @Override
    public String getUrl() {
        return visitCountUrl;
    }

    public void setParams(String token,String sign_id){
        addParams("token",token);
        addParams("sign_id",sign_id);
    }
}

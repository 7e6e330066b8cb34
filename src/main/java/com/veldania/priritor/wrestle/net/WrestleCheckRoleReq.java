/*
 * Posts a userId to the account endpoint and, during parsing, reports the "playId" field from the
 * response body to the PopCallBack. A "0" is reported as null and any other value as it stands.
 * The value returned from doParse is the base class's parse of the same JSON.
 */
package com.veldania.priritor.wrestle.net;

import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class WrestleCheckRoleReq extends BaseUrlRequest {

    public String URL = UrlConfig.getCloudingHost() + "mcp/gdsj/gdsj.userr.account.groovy";

    OATimeWidgit.PopCallBack callBack;

    /**
     * Passing null keeps the callback that was already set.
     */
    public void setCallBack(OATimeWidgit.PopCallBack cb){
        if (cb != null)
            this.callBack = cb;
    }

    public WrestleCheckRoleReq(int key, IVolleyResponse response) {
        super(1212121, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String userId) {
        addParams("userId", userId);
    }

    @Override
    public Object doParse(CVolleyRequest response, String json) throws Exception {

        HttpJsonResponse res = (HttpJsonResponse) super.doParse(response, json);//默认做的是是否成功的处理
        try {
            // If the body has no "playId", the exception is caught and printed, and the callback
            // is not called at all.
            String playId = res.getBody().get("playId").getAsString();//0没有
            if (!"0".equals(playId)) {
                if (callBack != null)
                    callBack.callBack(playId);
            } else {
                if (callBack != null)
                    callBack.callBack(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parses the JSON again through the base class to produce the return value.
        return super.doParse(response, json);
    }
}

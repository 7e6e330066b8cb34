/*
 * Loads a competition's information for the given competitionId together with the signed-in user's
 * id, under key 16004. It relies on the base class for the HTTP method and for parsing.
 */
package com.veldania.priritor.wrestle.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 获取赛事信息
 */
public class WrestleMatchHomeInfoReq extends BaseUrlRequest {

    public WrestleMatchHomeInfoReq(int key, IVolleyResponse response) {
        super(key, response);
    }

    /**
     * The URL is built once, when the request is constructed.
     */
    public String url = getCloudingHost() + "mcp/gdsj/gdsj.competition.info.groovy";

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String competitionId) {
        addParams("competitionId", competitionId);
        addParams("userId", SYUserManager.getInstance().getUserId());
    }


    public static void send(IVolleyResponse callback, String competitionId) {
        WrestleMatchHomeInfoReq req = new WrestleMatchHomeInfoReq(16004, callback);
        req.setParams(competitionId);
        CMainHttp.getInstance().doRequest(req);
    }

}

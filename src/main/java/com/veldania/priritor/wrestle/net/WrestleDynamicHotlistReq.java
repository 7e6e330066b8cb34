/*
 * Fetches one page of the hot topic list as a GET request under key 16008. It sends the createTime
 * cursor supplied by the caller, a fixed count of 20 and the signed-in user's id. The response is
 * parsed by the base class into an HttpJsonResponse.
 */
package com.veldania.priritor.wrestle.net;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 热搜话题列表
 */
public class WrestleDynamicHotlistReq extends BaseUrlRequest {

    public WrestleDynamicHotlistReq(int key, IVolleyResponse response) {
        super(key, response);
    }

    public void setParams(String createTime) {
        addParams("createTime", createTime);
        // The page size is fixed at 20, and createTime sets where the page starts.
        addParams("count", "20");
        addParams("userId", SYUserManager.getInstance().getUserId());
    }


    @Override
    public String getUrl() {
        return getCloudingHost() + "mcp/gdsj/gdsj.dynamic.hots.list.groovy";
    }

    public static void send(IVolleyResponse callback, String createTime) {
        WrestleDynamicHotlistReq req = new WrestleDynamicHotlistReq(16008, callback);
        req.setParams(createTime);
        CMainHttp.getInstance().doRequest(req);
    }

    @Override
    public Object doParse(CVolleyRequest response, String json) throws Exception {
        // The cast throws ClassCastException if the base parse returns anything other than an
        // HttpJsonResponse.
        return (HttpJsonResponse) super.doParse(response, json);
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }
}

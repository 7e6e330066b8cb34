/*
 * Fetches one page of the dynamic list of a given type as a GET request under key 16005. Each page
 * holds 20 items and starts from the createTime cursor. The two send overloads differ only in the
 * user id they send: the signed-in user's id or one given by the caller. Both return the base
 * class's HttpJsonResponse.
 */
package com.veldania.priritor.wrestle.net;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 获取动态列表
 */
public class WrestleDynamiclistReq extends BaseUrlRequest {

    public WrestleDynamiclistReq(int key, IVolleyResponse response) {
        super(key, response);
    }

    public void setParams(String type, String createTime, String userId) {
        addParams("type", type);
        addParams("createTime", createTime);
        // The page size is fixed at 20, and createTime sets where the page starts.
        addParams("count", "20");
        addParams("userId", userId);
    }


    @Override
    public String getUrl() {
        return getCloudingHost() + "mcp/gdsj/gdsj.dynamic.list.groovy";
    }

    /**
     * Sends the list for the signed-in user.
     */
    public static void send(IVolleyResponse callback, String type, String createTime) {
        WrestleDynamiclistReq req = new WrestleDynamiclistReq(16005, callback);
        req.setParams(type, createTime, SYUserManager.getInstance().getUserId());
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * Sends the list for the given userId, with the same key as the other overload, so the
     * callback can't tell the two apart by key.
     */
    public static void send(IVolleyResponse callback, String type, String createTime,String userId) {
        WrestleDynamiclistReq req = new WrestleDynamiclistReq(16005, callback);
        req.setParams(type, createTime, userId);
        CMainHttp.getInstance().doRequest(req);
    }

    @Override
    public Object doParse(CVolleyRequest response, String json) throws Exception {
        return (HttpJsonResponse) super.doParse(response, json);
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }
}

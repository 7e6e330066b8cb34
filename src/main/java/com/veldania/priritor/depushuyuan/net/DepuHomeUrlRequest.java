/*
 * Builds and sends the home page info request. send creates it, adds the pfAppName parameter, and
 * hands it to the shared CMainHttp instance.
 */
package com.veldania.priritor.depushuyuan.net;

import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 首页接口
 */
public class DepuHomeUrlRequest extends BaseUrlRequest {


    public DepuHomeUrlRequest(int requestMethod, IVolleyResponse response) {
        super(requestMethod, response);
    }

    public void setParams() {
        addParams("pfAppName", AppInfoUtils.getPfAppName());
    }

    @Override
    public String getUrl() {
        // Uses the new API host, unlike GetVideoInfoRequest, which uses getApiHost.
        return getNewApiHost() + "dfsy/yy.dfsy.page.info.groovy";
    }

    public static void send(int requestMethod, IVolleyResponse response) {
        DepuHomeUrlRequest request = new DepuHomeUrlRequest(requestMethod, response);
        // setParams must run before doRequest so the parameter is part of the request that goes
        // out.
        request.setParams();
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }
}

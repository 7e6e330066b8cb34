/*
 * Asks the clouding host for the H5 template version of this app, with the app name from
 * AppInfoUtils in the query string; the caller picks the request id.
 */
package com.veldania.priritor.GreenChina.net;

import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 模板更新
 */
public class TemplateNewVersionReq  extends BaseUrlRequest {
    /**
     * The app name is read once, when the instance is created.
     */
    public String url = getCloudingHost() + "/Interface/getH5TempVersion?pfAppName=" + AppInfoUtils.getPfAppName();

    public TemplateNewVersionReq(int callMessage, IVolleyResponse _callback) {
        super(callMessage, _callback);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public static void send(int id,IVolleyResponse response) {
        TemplateNewVersionReq req = new TemplateNewVersionReq(id, response);
        CMainHttp.getInstance().doRequest(req);
    }
}

/*
 * Requests the template package download path. No parameters are added and doParse is not
 * overridden, so the reply is parsed as BaseUrlRequest does, and send sets the process strategy
 * before handing the request to CMainHttp.
 */
package com.veldania.priritor.activeshow.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * Description:模板包下载地址
 */

public class TemplateDownRequest extends BaseUrlRequest {

    private String URL = getNewApiHost() + "detail/template.path.groovy";

    public TemplateDownRequest(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }


    public static void send(int method, IVolleyResponse respons) {
        TemplateDownRequest templateReq = new TemplateDownRequest(method, respons);
        templateReq.setProcessStragegy(0, false);
        CMainHttp.getInstance().doRequest(templateReq);
    }

}

/*
 * Builds a GET request to the navigation script under the clouding host, carrying the current
 * user's id, and hands it to the shared CMainHttp queue. send is the entry point that creates,
 * fills and submits it in one call.
 */
package com.veldania.priritor.wrestle.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class WrestleMenuRequest extends BaseUrlRequest {

    public WrestleMenuRequest(int id, IVolleyResponse responce) {
        super(id, responce);
    }

    public void setParams() {
        addParams("userId", SYUserManager.getInstance().getUserId());
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(getCloudingHost());
        sb.append("mcp/gdsj/gdsj.navigation.groovy");
        return sb.toString();
    }

    /**
     * Uses request id 10020, which is passed to the base class. setParams runs before doRequest so
     * the userId param is already attached when the request is queued.
     */
    public static void send(IVolleyResponse responce) {
        WrestleMenuRequest request = new WrestleMenuRequest(10020,responce);
        request.setParams();
        CMainHttp.getInstance().doRequest(request);
    }
}

/*
 * Deletes one posted dynamic by id. send builds the request with what code 15906, adds dynamicId
 * as its only parameter and queues it on the shared CMainHttp, which reports back to the listener.
 */
package com.veldania.priritor.GCTV.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class GCTVDelDynamicReq extends BaseUrlRequest {

    public String url = getCloudingHost() + "mcp/gctv/dynamic.del.groovy";

    public GCTVDelDynamicReq(int what, IVolleyResponse listener) {
        super(what, listener);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String dynamicId) {
        addParams("dynamicId", dynamicId);
    }

    public static void send(IVolleyResponse listener, String dynamicId) {
        GCTVDelDynamicReq request = new GCTVDelDynamicReq(15906, listener);
        // The parameter has to be added before doRequest, because the request is handed off with
        // whatever it holds at that point.
        request.setParams(dynamicId);
        CMainHttp.getInstance().doRequest(request);
    }
}

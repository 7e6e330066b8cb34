/*
 * Asks for the head of a circle's page. send adds the srp id and token and passes the request to
 * the shared CMainHttp instance, whose answer goes to the given response under the caller's id.
 */
package com.veldania.priritor.net.circle;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * The head of a circle's page (member count and the like).
 */
public class CirclePrimeHeadRequest extends BaseUrlRequest {

    /**
     * Unlike the circle requests that use HOST, this address is built on the getNewApiHost base.
     */
    private final String URL = getNewApiHost() + "interest/prime.head.groovy";

    public CirclePrimeHeadRequest(int id, IVolleyResponse response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String srpId, String token) {
        addParams("srpId", srpId);
        addParams("token", token);
    }

    /**
     * Builds, fills and dispatches the request in one call.
     */
    public static void send(int id, IVolleyResponse response, String srpId, String token) {
        CirclePrimeHeadRequest request = new CirclePrimeHeadRequest(id, response);
        request.setParams(srpId, token);
        CMainHttp.getInstance().doRequest(request);
    }
}

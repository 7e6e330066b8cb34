/*
 * Asks the server to take the user out of a circle. send builds the request under the caller's id,
 * adds the circle id, token and source, and hands it to the shared CMainHttp instance. The reply
 * goes back to the given IVolleyResponse.
 */
package com.veldania.priritor.net.circle;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 退出圈子. The body's "result" is 500 when the user may not quit and 501 for an admin.
 */
public class CircleExitCircleRequest extends BaseUrlRequest {

    private final String URL = HOST + "interest/interest.quit.groovy";

    public CircleExitCircleRequest(int id, IVolleyResponse response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(long interestId, String token, String opSource) {
        // The id goes out as decimal text, e.g. 42 becomes "42".
        addParams("interest_id", "" + interestId);
        addParams("token", token);
        addParams("opSource", opSource);
    }

    public static void send(int id, IVolleyResponse response, long interestId, String token, String opSource) {
        CircleExitCircleRequest request = new CircleExitCircleRequest(id, response);
        // The params are added before doRequest, because this code does not touch the request
        // after handing it over.
        request.setParams(interestId, token, opSource);
        CMainHttp.getInstance().doRequest(request);
    }
}

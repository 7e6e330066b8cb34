/*
 * Asks for the user's role in one circle. send fills the token and circle id, then passes the
 * request to the shared CMainHttp instance, which answers the given response under the caller's
 * id.
 */
package com.veldania.priritor.net.circle;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * The user's role in a circle.
 */
public class CircleGetMeberRoleRequest extends BaseUrlRequest {

    private final String URL = HOST + "interest/member.role.groovy";

    public CircleGetMeberRoleRequest(int id, IVolleyResponse response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String token, long interestId) {
        addParams("token", token);
        // The long id is sent as its decimal text, e.g. 1024 becomes "1024".
        addParams("interest_id", "" + interestId);
    }

    public static void send(int id, IVolleyResponse response, String token, long interestId) {
        CircleGetMeberRoleRequest request = new CircleGetMeberRoleRequest(id, response);
        request.setParams(token, interestId);
        CMainHttp.getInstance().doRequest(request);
    }
}

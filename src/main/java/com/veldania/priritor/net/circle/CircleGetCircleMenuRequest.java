package com.veldania.priritor.net.circle;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 圈子顶部信息: the circle's menu (its id, logo, the user's role in it, ...).
 */
public class CircleGetCircleMenuRequest extends BaseUrlRequest {

    /** The id {@link #send} answers with. */
    public static final int ID = 19001;

    private final String URL = HOST + "interest/interest.menu.groovy";

    public CircleGetCircleMenuRequest(int id, IVolleyResponse response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String token, String srpId) {
        addParams("token", token);
        addParams("srp_id", srpId);
    }

    /** Asks for the menu of the circle of srpId, answered as request {@link #ID}. */
    public static void send(IVolleyResponse response, String token, String srpId) {
        CircleGetCircleMenuRequest request = new CircleGetCircleMenuRequest(ID, response);
        request.setParams(token, srpId);
        CMainHttp.getInstance().doRequest(request);
    }
}

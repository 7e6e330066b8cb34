/*
 * Fetches a circle's navigation tabs. setParams fills the query, and send dispatches the request
 * through CMainHttp. doParse first lets the base class build the reply envelope, then maps only
 * its body object onto a CWidgetSecondList, which becomes the request's result.
 */
package com.veldania.priritor.net.circle;

import com.veldania.priritor.module.CWidgetSecondList;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * The navigation tabs of a circle; the result is a {@link CWidgetSecondList} made from the body.
 */
public class CircleIndexNavRequest extends BaseUrlRequest {

    private final String URL = HOST + "interest/circleindex.nav.groovy";

    public CircleIndexNavRequest(int id, IVolleyResponse response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String keyword, String srpId, String md5, String type, int vc) {
        addParams("keyword", keyword);
        addParams("srpId", srpId);
        // md5 is optional: when it is null the key is left out entirely rather than sent empty.
        if (md5 != null) {
            addParams("md5", md5);
        }
        addParams("type", type);
        // vc is sent as decimal text, e.g. 3 becomes "3".
        addParams("vc", "" + vc);
    }

    @Override
    public Object doParse(CVolleyRequest request, String content) throws Exception {
        // The base parse yields the envelope object, so the cast relies on that parser returning
        // an HttpJsonResponse.
        HttpJsonResponse response = (HttpJsonResponse) super.doParse(request, content);
        // getBody gives null when the body is an array, a string or absent, so only an object body
        // yields fields here.
        return mGson.fromJson(response.getBody(), CWidgetSecondList.class);
    }

    public static void send(int id, IVolleyResponse response, String keyword, String srpId, String md5,
                            String type, int vc) {
        CircleIndexNavRequest request = new CircleIndexNavRequest(id, response);
        request.setParams(keyword, srpId, md5, type, vc);
        CMainHttp.getInstance().doRequest(request);
    }
}

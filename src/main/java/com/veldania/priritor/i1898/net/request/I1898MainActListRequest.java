/*
 * Requests the activity list for this app's org alias and the current user. The body's JSON object
 * is parsed into an I1898ActListBean with the shared mGson.
 */
package com.veldania.priritor.i1898.net.request;

import com.google.gson.JsonObject;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.i1898.net.module.I1898ActListBean;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class I1898MainActListRequest extends BaseUrlRequest {

    public String url = getYdyHost() + "CustomizeI/activityList";

    public I1898MainActListRequest(int method, IVolleyResponse response) {
        super(method, response);
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object doParse(CVolleyRequest req, String jsonString) throws Exception {

        HttpJsonResponse response = (HttpJsonResponse) super.doParse(req, jsonString);
        JsonObject bodyElement = response.getBody();
        // Gson errors are not caught here, unlike in the photo list request, so a mismatched body
        // ends doParse with an exception.
        I1898ActListBean result = mGson.fromJson(bodyElement, I1898ActListBean.class);

        return result;
    }

    /**
     * Must run before the request is queued. org_alias comes from AppInfoUtils.getAPPId() rather
     * than from a caller argument.
     */
    public void setParams() {
        addParams("org_alias", AppInfoUtils.getAPPId());
        addParams("userid", SYUserManager.getInstance().getUserId());
    }

    @Override
    public int getMethod() {
        return 0;
    }
}

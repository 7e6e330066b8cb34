/*
 * Requests the rolling banner images and parses the body, a JSON array, into a List of
 * I1898BannerBean.
 */
package com.veldania.priritor.i1898.net.request;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.i1898.net.module.I1898BannerBean;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import java.util.List;

public class I1898MainBannerRequest extends BaseUrlRequest {

    public String url = getYdyHost() + "CustomizeI/rollingImage";

    public I1898MainBannerRequest(int method, IVolleyResponse response) {
        super(method, response);
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object doParse(CVolleyRequest req, String jsonString) throws Exception {

        HttpJsonResponse response = (HttpJsonResponse) super.doParse(req, jsonString);
        // The body is an array, not an object, so it is read with getBodyArray. A TypeToken
        // supplies the generic List<I1898BannerBean> type, which a plain class literal cannot
        // express.
        JsonArray bodyElement = response.getBodyArray();
        List<I1898BannerBean> result =
                new Gson().fromJson(bodyElement, new TypeToken<List<I1898BannerBean>>() {
                }.getType());

        return result;
    }

    /**
     * Sends the app's org alias from AppInfoUtils and the current user id; no paging parameters
     * are added.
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

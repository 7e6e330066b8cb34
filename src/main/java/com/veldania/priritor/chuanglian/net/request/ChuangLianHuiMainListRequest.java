/*
 * Requests the shop-side home page for one priritor ID and shop ID, then converts the response
 * body into a ChuangLianHuiMainListBean whose list getters may return null.
 */
package com.veldania.priritor.chuanglian.net.request;

import com.google.gson.JsonObject;
import com.veldania.priritor.chuanglian.net.module.ChuangLianHuiMainListBean;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class ChuangLianHuiMainListRequest extends BaseUrlRequest {
    public String url = getO2OHost() + "api/mobile/getshopindex";

    public ChuangLianHuiMainListRequest(int method, IVolleyResponse response) {
        super(method, response);
    }

    /**
     * Both IDs are passed to addParams exactly as given, with no check for null or empty values.
     */
    public void addParam(String priritorId, String shopId) {
        addParams("priritor_id", priritorId);
        addParams("shop_id", shopId);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object doParse(CVolleyRequest request, String json) throws Exception {
        JsonObject body = ((HttpJsonResponse) super.doParse(request, json)).getBody();
        return mGson.fromJson(body, ChuangLianHuiMainListBean.class);
    }

    @Override
    public int getMethod() {
        // Returns 0 whatever method the constructor received, as the home-page and user-check
        // requests also do.
        return 0;
    }

}

/*
 * Builds a request for the user-side home page that sends the saved latitude and longitude plus a
 * city name. On response it stores the raw JSON in preferences and converts the body into a
 * ChuangLianGouMainListBean.
 */
package com.veldania.priritor.chuanglian.net.request;

import com.google.gson.JsonObject;
import com.veldania.priritor.chuanglian.net.module.ChuangLianGouMainListBean;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYSharedPreferences;

public class ChuangLianGouMainListRequest extends BaseUrlRequest {
    public String url = getO2OHost() + "api/mobile/getuserindex";

    public ChuangLianGouMainListRequest(int method, IVolleyResponse response) {
        super(method, response);
    }


    public void setParams(String cityName) {
        // Falls back to an empty string when no location has been saved, so the parameter is sent
        // empty rather than left out.
        addParams("shop_lat", SYSharedPreferences.getInstance().getString("KEY_LAT", ""));
        addParams("shop_lng", SYSharedPreferences.getInstance().getString("KEY_LNG", ""));
        addParams("city_name", cityName);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object doParse(CVolleyRequest request, String json) throws Exception {
        // cache the raw response before parsing
        SYSharedPreferences.getInstance().putString("O2O_RESOURCE", json);
        // Runs after the cache write, so even a body that fails to parse replaces the stored copy.
        JsonObject body = ((HttpJsonResponse) super.doParse(request, json)).getBody();
        return mGson.fromJson(body, ChuangLianGouMainListBean.class);
    }

    @Override
    public int getMethod() {
        // Returns 0 whatever method was passed to the constructor. In Volley's Request.Method
        // numbering, 0 is GET.
        return 0;
    }
}

/*
 * Fetches the city list from the cloud host and maps the response body into a CityListInfo.
 */
package com.priritor.platform.req;

import com.google.gson.JsonObject;
import com.priritor.platform.module.CityListInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/************************************************
 * @ClassName : CityListReq
 * @Description: 获取城市列表请求
 */
public class CityListReq extends BaseUrlRequest {

    /**
     * This public field is set when the instance is created, after the base constructor runs, so a
     * caller can replace the URL before the request is sent.
     */
    public String url = getPriritorCloudHost()+"client/getCityList.groovy";

    public CityListReq(int method, IVolleyResponse listener) {
        super(method, listener);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object doParse(CVolleyRequest request, String json) throws Exception {
        HttpJsonResponse response = (HttpJsonResponse) super.doParse(request, json);
        JsonObject object = response.getBody();
        CityListInfo info = mGson.fromJson(object, CityListInfo.class);
        // Gson returns null for a null body, and that null is passed back to the caller unchanged.
        if(null!=info){
            return info;
        }
        return null;
    }
}

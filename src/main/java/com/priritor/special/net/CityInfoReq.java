/*
 * Looks up region information from interface/getLocalApp on the clouding host using province,
 * city, country and city id. The reply is returned as the base parser produced it.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 获取地区信息
 */
public class CityInfoReq extends BaseUrlRequest {
    /**
     * The field is static final, so the host is read once when the class initialises. It does not
     * follow any later host changes.
     */
    public static final String MY_URL = getCloudingHost() + "interface/getLocalApp";

    public CityInfoReq(int id, IVolleyResponse pListener) {
        super(id, pListener);
    }

    @Override
    public String getUrl() {
        return MY_URL;
    }

    public void setParams(String province,String city,String country,String cityId){
        addParams("province", province);
        addParams("city", city);
        addParams("country", country);
        addParams("cityid", cityId);
    }

    @Override
    public Object doParse(CVolleyRequest pVolleyRequest, String response) throws Exception {
        // The cast requires the base parser to return an HttpJsonResponse; any other type throws
        // here.
        HttpJsonResponse jsonResponse = (HttpJsonResponse) super.doParse(pVolleyRequest, response);
        return jsonResponse;
    }
}

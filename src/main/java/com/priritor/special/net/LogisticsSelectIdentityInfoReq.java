/*
 * Asks the server for a user's info, sending the user id together with the device location last
 * stored in preferences. send builds, fills and dispatches the request through CMainHttp. doParse
 * hands back the base class's HttpJsonResponse unchanged, so listeners read the body themselves.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYSharedPreferences;

public class LogisticsSelectIdentityInfoReq extends BaseUrlRequest {

    public String url;

    public LogisticsSelectIdentityInfoReq(int getSelectIdentityTypeInfo, IVolleyResponse
            iVolleyResponse) {
        super(getSelectIdentityTypeInfo, iVolleyResponse);
        url = getYunTongHost() + "userapi/getUserInfo";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String userId) {
        // Location comes from KEY_LAT and KEY_LNG. When these were never stored, both default to
        // "" and are still passed to addParams.
        String lat = SYSharedPreferences.getInstance().getString("KEY_LAT", "");
        String lng = SYSharedPreferences.getInstance().getString("KEY_LNG", "");
        addParams("user_id", userId);
        addParams("lat", lat);
        addParams("lng", lng);
    }

    @Override
    public Object doParse(CVolleyRequest request, String response) throws Exception {
        HttpJsonResponse httpJsonResponse = (HttpJsonResponse) super.doParse(request, response);
        return httpJsonResponse;
    }

    public static void send(IVolleyResponse listener, String userId) {
        LogisticsSelectIdentityInfoReq request = new LogisticsSelectIdentityInfoReq(37003, listener);
        request.setParams(userId);
        CMainHttp.getInstance().doRequest(request);
    }
}

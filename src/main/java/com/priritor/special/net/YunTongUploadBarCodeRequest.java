/*
 * Sends a scanned waybill id, the current user id and the stored position to
 * orderapi/scavengingLoading on the YunTong host. setParams must run before sending, and the reply
 * keeps the parent's default parsing.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;

public class YunTongUploadBarCodeRequest extends BaseUrlRequest {
    public String url;

    public YunTongUploadBarCodeRequest(int methodType, IVolleyResponse iVolleyResponseCallBack) {
        super(methodType, iVolleyResponseCallBack);
        url = getYunTongHost() + "orderapi/scavengingLoading";
    }

    public void setParams(String orderId) {
        // The argument named orderId is sent under the key "waybillid".
        addParams("waybillid", orderId);
        addParams("user_id", SYUserManager.getInstance().getUserId());
        // degree is "longitude,latitude" from preferences, for example "116.3,39.9". When neither
        // value has been stored it is just ",".
        addParams("degree", SYSharedPreferences.getInstance().getString("KEY_LNG", "") + "," + SYSharedPreferences.getInstance().getString("KEY_LAT", ""));
    }
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

}

/*
 * Builds a request for recommended search content, sending the token, the keyword, the device id
 * and the app version to the cloud recommend endpoint.
 */
package com.priritor.platform.newsouyue.net.req;

import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 搜索猜你喜欢
 *
 */
public class SuberSearchRequest extends BaseUrlRequest {

    private final String URL = getPriritorCloudHost() + "recommend/search.enjoy.content.groovy";

    public SuberSearchRequest(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String token, String keyword) {

        addParams("token", token);
        // The device id and app version come from DeviceInfo, not from the caller.
        addParams("imei", DeviceInfo.getDeviceId());
        addParams("vc", DeviceInfo.getAppVersion());
        addParams("keyword", keyword);
    }
}

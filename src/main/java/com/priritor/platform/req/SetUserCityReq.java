/*
 * Sends the user's chosen city to the cloud host's setUserCity endpoint as its only parameter. The
 * URL is fixed when the instance is created.
 */
package com.priritor.platform.req;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class SetUserCityReq extends BaseUrlRequest {
    public String url = getPriritorCloudHost() + "user/setUserCity.groovy";

    public SetUserCityReq(int i, IVolleyResponse mResponse) {
        super(i, mResponse);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String city) {
        addParams("city", city);
    }
}

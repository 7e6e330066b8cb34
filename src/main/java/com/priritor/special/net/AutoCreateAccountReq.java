/*
 * Asks the pull-new server to create an account from a device IMEI. The stored public-key UUID is
 * sent along with it.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYSharedPreferences;

/**
 * @Description: 根据imei自动创建账号
 */
public class AutoCreateAccountReq extends BaseUrlRequest {

    public String url = UrlConfig.getPullNew() + "d3api2/user/auto.create.user.groovy";

    public AutoCreateAccountReq(int id, IVolleyResponse pListener) {
        super(id, pListener);
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    public void setParams(String imei) {
        // The publicUuid value is read from SYSharedPreferences when setParams runs. If nothing is
        // stored under that key, an empty string is sent.
        String publicUUid = SYSharedPreferences.getInstance().getString("publicUuid", "");
        addParams("imei", imei);
        addParams("publicKeyUuid", publicUUid);
    }
    @Override
    public int getMethod() {
        return 0;
    }
}

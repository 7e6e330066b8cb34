/*
 * Requests the app switch settings from the clouding host, identifying the app by its uuid and
 * version. There is no send helper, so a caller constructs the request, calls setParams with a
 * Context and dispatches it. Parsing is left to the base class.
 */
package com.priritor.special.net;

import android.content.Context;

import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class ReleaseToMarketSettingRequest extends BaseUrlRequest {

    public String url;

    public ReleaseToMarketSettingRequest(int releaseToMarketSetting, IVolleyResponse iVolleyResponse) {
        super(releaseToMarketSetting, iVolleyResponse);
        url = BaseUrlRequest.getCloudingHost() + "Interface/getAppSwitch";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(Context context){
        addParams("app_uuid", AppInfoUtils.getAppUuid());
        // splat is always sent as the fixed string "0".
        addParams("splat", "0");
        addParams("sversion", AppInfoUtils.getAppVersion(context));
    }
}

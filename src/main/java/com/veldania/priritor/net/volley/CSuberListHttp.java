package com.veldania.priritor.net.volley;

import android.content.Context;

import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.UrlConfig;

/**
 * Requests of the subscription lists.
 */
public class CSuberListHttp {

    private final Context mContext;

    public CSuberListHttp(Context context) {
        mContext = context;
    }

    /** The channels recommended to the user for this app version and device. */
    public void doSuberRecomend(int id, String token, String version, String deviceId, IVolleyResponse response) {
        CommonRequest req = new CommonRequest(id, UrlConfig.getPriritorCloudHost() + "bigApp/suber.recommend.groovy", response);
        req.addParams("token", token);
        req.addParams("vc", version);
        req.addParams("imei", deviceId);
        req.addParams("appName", AppInfoUtils.getPfAppName());
        CMainHttp.getInstance().doRequest(req);
    }
}

package com.veldania.priritor.net.volley;

import android.content.Context;

import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.UrlConfig;

/**
 * Requests of the guide (invite) platform.
 */
public class CGuideHttp {

    private final Context mContext;

    public CGuideHttp(Context context) {
        mContext = context;
    }

    /** Exchanges the user's token for a token of the guide platform. */
    public void getGuideToken(int id, String token, IVolleyResponse response) {
        CommonRequest req = new CommonRequest(id, UrlConfig.getPullNew() + "d3api2/user/guide.token.groovy", response);
        req.addParams("token", token);
        req.addParams("pfAppName", AppInfoUtils.getPfAppName());
        CMainHttp.getInstance().doRequest(req);
    }
}

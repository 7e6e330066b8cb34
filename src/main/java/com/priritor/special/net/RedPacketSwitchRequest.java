/*
 * Asks the clouding HTTPS host for this app's IM red-packet switch. send takes only a Context,
 * reads the app name from R.string.app_en_name, adds it as the single parameter, and dispatches
 * with id 38003 through CMainHttp.
 */
package com.priritor.special.net;

import android.content.Context;

import com.veldania.priritor.R;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class RedPacketSwitchRequest extends BaseUrlRequest {

    public String url;

    public RedPacketSwitchRequest(int requestId, IVolleyResponse listener) {
        super(requestId, listener);
        url = UrlConfig.getCloudingHost_HTTPS() + "Redpacket/getImRedPacketSwitch";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String pfAppName) {
        addParams("pfAppName", pfAppName);
    }

    public static void send(Context context, IVolleyResponse listener) {
        RedPacketSwitchRequest params = new RedPacketSwitchRequest(38003, listener);
        // The name sent is the string resource, so it follows the app's resources and not any
        // caller input.
        params.setParams(context.getResources().getString(R.string.app_en_name));
        CMainHttp.getInstance().doRequest(params);
    }
}

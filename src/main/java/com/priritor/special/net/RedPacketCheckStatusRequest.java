/*
 * Asks the clouding HTTPS host for a red packet's status on behalf of the current user. send fills
 * the app name from R.string.app_en_name and the receiver name and id from SYUserManager. The
 * caller therefore supplies only a Context, a listener and the openID.
 */
package com.priritor.special.net;

import android.content.Context;

import com.veldania.priritor.R;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class RedPacketCheckStatusRequest extends BaseUrlRequest {

    public String url;

    public RedPacketCheckStatusRequest(int requestId, IVolleyResponse listener) {
        super(requestId, listener);
        url = UrlConfig.getCloudingHost_HTTPS() + "Redpacket/checkRedPacketStatus";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * These are the same four keys RedPacketReceiveRequest sends, but they go to a different
     * endpoint.
     */
    public void setParams(String pfAppName, String openId, String receivename, String
            receiveid) {
        addParams("pfAppName", pfAppName);
        addParams("openID", openId);
        addParams("receivename", receivename);
        addParams("receiveid", receiveid);
    }

    public static void send(Context context, IVolleyResponse listener, String openId) {
        RedPacketCheckStatusRequest params = new RedPacketCheckStatusRequest(38005, listener);
        // context must be non-null, because its resources supply the app name. receivename and
        // receiveid are the name and id of the user SYUserManager currently holds.
        params.setParams(context.getResources().getString(R.string.app_en_name), openId,
                SYUserManager.getInstance().getUserName(), SYUserManager.getInstance()
                        .getUserId());
        CMainHttp.getInstance().doRequest(params);
    }
}

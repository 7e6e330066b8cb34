/*
 * Claims a red packet for the current user through the clouding HTTPS receive endpoint. send reads
 * the app name from resources and the receiver name and id from SYUserManager. It fills the four
 * parameters and dispatches the request with id 38007 through CMainHttp.
 */
package com.priritor.special.net;

import android.content.Context;

import com.veldania.priritor.R;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class RedPacketReceiveRequest extends BaseUrlRequest {

    public String url;

    public RedPacketReceiveRequest(int requestId, IVolleyResponse listener) {
        super(requestId, listener);
        url = UrlConfig.getCloudingHost_HTTPS() + "Redpacket/receive";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String pfAppName, String openId, String receivename, String
            receiveid) {
        addParams("pfAppName", pfAppName);
        addParams("openID", openId);
        addParams("receivename", receivename);
        addParams("receiveid", receiveid);
    }

    public static void send(Context context, IVolleyResponse listener, String openId) {
        RedPacketReceiveRequest params = new RedPacketReceiveRequest(38007, listener);
        // context cannot be null here. getUserName comes before getUserId to match receivename
        // then receiveid in setParams; swapping them would send each value under the other's key.
        params.setParams(context.getResources().getString(R.string.app_en_name), openId,
                SYUserManager.getInstance().getUserName(), SYUserManager.getInstance()
                        .getUserId());
        CMainHttp.getInstance().doRequest(params);
    }
}

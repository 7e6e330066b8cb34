/*
 * Checks a red-packet payment password against the clouding HTTPS host. send builds the request
 * with id 38002, adds the app name, openID and password, and dispatches it through CMainHttp.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class RedPacketCheckPswRequest extends BaseUrlRequest {

    public String url;

    public RedPacketCheckPswRequest(int requestId, IVolleyResponse listener) {
        super(requestId, listener);
        url = UrlConfig.getCloudingHost_HTTPS() + "Redpacket/checkPayPass";
    }

    @Override
    public int getMethod() {
        // This returns method code 1, while every other red-packet request in this package returns
        // 0.
        return 1;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String pfAppName, String openId, String password) {
        addParams("pfAppName", pfAppName);
        // openId is sent under the key openID, with a capital ID, as in the other red-packet
        // requests.
        addParams("openID", openId);
        addParams("password", password);
    }

    public static void send(IVolleyResponse listener, String pfAppName, String openId,
                            String password) {
        RedPacketCheckPswRequest params = new RedPacketCheckPswRequest(38002, listener);
        params.setParams(pfAppName, openId, password);
        CMainHttp.getInstance().doRequest(params);
    }
}

/*
 * Fetches a red packet's detail from the clouding HTTPS host. send builds the request with id
 * 38006, adds the app name, openID and user name, and dispatches it through CMainHttp.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class RedPacketDetailRequest extends BaseUrlRequest {

    public String url;

    public RedPacketDetailRequest(int requestId, IVolleyResponse listener) {
        super(requestId, listener);
        url = UrlConfig.getCloudingHost_HTTPS() + "Redpacket/redPacketDetail";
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
     * Unlike the status and receive requests, the caller passes the app name and user name
     * explicitly instead of reading them from resources and SYUserManager.
     */
    public void setParams(String pfAppName, String openId, String userName) {
        addParams("pfAppName", pfAppName);
        addParams("openID", openId);
        addParams("userName", userName);
    }

    public static void send(IVolleyResponse listener, String pfAppName, String openId, String
            userName) {
        RedPacketDetailRequest params = new RedPacketDetailRequest(38006, listener);
        params.setParams(pfAppName, openId, userName);
        CMainHttp.getInstance().doRequest(params);
    }
}

/*
 * Fetches the red-packet types available to a sender from the clouding HTTPS host. send builds the
 * request with id 38004, adds the caller's app name and sender id, and dispatches it through
 * CMainHttp.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class RedPacketTypeRequest extends BaseUrlRequest {

    public String url;

    public RedPacketTypeRequest(int requestId, IVolleyResponse listener) {
        super(requestId, listener);
        url = UrlConfig.getCloudingHost_HTTPS() + "Redpacket/redPacketType";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String pfAppName, String sendid) {
        addParams("pfAppName", pfAppName);
        // sendid uses the same key as in RedPacketSendRequest.
        addParams("sendid", sendid);
    }

    public static void send(IVolleyResponse listener, String pfAppName, String sendid) {
        RedPacketTypeRequest params = new RedPacketTypeRequest(38004, listener);
        params.setParams(pfAppName, sendid);
        CMainHttp.getInstance().doRequest(params);
    }
}

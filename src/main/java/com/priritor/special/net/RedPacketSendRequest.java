/*
 * Sends a red packet through the clouding HTTPS host. send takes every value from the caller,
 * passes all nine to setParams in one call, and dispatches with id 38001 through CMainHttp.
 * Nothing is read from preferences or SYUserManager.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class RedPacketSendRequest extends BaseUrlRequest {

    public String url;

    public RedPacketSendRequest(int requestId, IVolleyResponse listener) {
        super(requestId, listener);
        url = UrlConfig.getCloudingHost_HTTPS() + "Redpacket/sendRedPacket";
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
     * All nine values, including count and amount, are Strings handed straight to addParams. No
     * number formatting or range check happens here, so callers must supply them in the form the
     * server expects.
     */
    public void setParams(String pfAppName, String sendid, String receiveid, String
            redPacketType, String redPacketCount, String wishes, String amount, String paytype,
                          String coin_id) {
        addParams("pfAppName", pfAppName);
        addParams("sendid", sendid);
        addParams("receiveid", receiveid);
        addParams("redPacketType", redPacketType);
        addParams("redPacketCount", redPacketCount);
        addParams("wishes", wishes);
        addParams("amount", amount);
        addParams("paytype", paytype);
        addParams("coin_id", coin_id);
    }

    public static void send(IVolleyResponse listener, String pfAppName, String sendid, String
            receiveid, String redPacketType, String redPacketCount, String wishes, String amount,
                            String paytype, String coin_id) {
        RedPacketSendRequest params = new RedPacketSendRequest(38001, listener);
        // Argument order is the only link between values and keys, since all are Strings; a swap
        // compiles and sends values under the wrong names.
        params.setParams(pfAppName, sendid, receiveid, redPacketType, redPacketCount,
                wishes, amount, paytype, coin_id);
        CMainHttp.getInstance().doRequest(params);
    }
}

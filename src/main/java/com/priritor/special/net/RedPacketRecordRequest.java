/*
 * Pages through the current user's red-packet records on the clouding HTTPS host. send fills the
 * app name from resources and the user name and id from SYUserManager. It leaves showtype and page
 * to the caller and dispatches with id 38008 through CMainHttp.
 */
package com.priritor.special.net;

import android.content.Context;

import com.veldania.priritor.R;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class RedPacketRecordRequest extends BaseUrlRequest {

    public String url;

    public RedPacketRecordRequest(int requestId, IVolleyResponse listener) {
        super(requestId, listener);
        url = UrlConfig.getCloudingHost_HTTPS() + "Redpacket/myRedPacket";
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
     * page and showtype are sent exactly as given; no range or format check is made here.
     */
    public void setParams(String pfAppName, String userName, String user_id, String showtype,
                          String page) {
        addParams("pfAppName", pfAppName);
        addParams("userName", userName);
        addParams("user_id", user_id);
        addParams("showtype", showtype);
        addParams("page", page);
    }

    public static void send(Context context, IVolleyResponse listener, String showtype, String
            page) {
        RedPacketRecordRequest params = new RedPacketRecordRequest(38008, listener);
        // The value order must line up with setParams: app name, user name, user id, then the
        // caller's showtype and page.
        params.setParams(context.getResources().getString(R.string.app_en_name), SYUserManager
                .getInstance().getUserName(), SYUserManager.getInstance().getUserId(), showtype,
                page);
        CMainHttp.getInstance().doRequest(params);
    }
}

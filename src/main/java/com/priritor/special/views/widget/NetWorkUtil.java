/*
 * Maps the active network from ConnectivityManager to one of the three constants, returning none
 * when the service is unavailable or no network is connected.
 */
package com.priritor.special.views.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Current network type: 0 none, 1 wifi, 2 mobile data.
 */
public class NetWorkUtil {

    public static final int NETTYPE_NONE = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_MOBILE = 2;

    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NETTYPE_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETTYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETTYPE_WIFI;
        }
        // Any connected network that is not Wi-Fi counts as mobile, including other types such as
        // ethernet.
        return NETTYPE_MOBILE;
    }
}

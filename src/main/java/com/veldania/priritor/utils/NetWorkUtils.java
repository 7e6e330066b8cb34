/*
 * Answers network questions from the active NetworkInfo of the connectivity service: whether a
 * connection is up, and a coarse label for its kind. Both paths go through active, which returns
 * null when the ConnectivityManager is missing, so callers treat that like no network.
 */
package com.veldania.priritor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.veldania.priritor.MainApplication;

public class NetWorkUtils {
    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        // Uses the application context, so it works where no Activity is at hand.
        NetworkInfo info = active(MainApplication.getInstance());
        return info != null && info.isConnected();
    }

    /** "wifi", "2g", "3g", "4g", "mobile" or "none". */
    public static String getCurrentNetworkType(Context context) {
        NetworkInfo info = active(context);
        // A network that is present but not yet connected counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Mobile subtypes are grouped by generation, and only LTE maps to "4g". Unlisted subtypes
        // fall to "mobile", as do other non-wifi connection types that reach this switch.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "mobile";
        }
    }
}

/*
 * Static helpers that read device identifiers for logins. getMacAddr, getIMEI and getSIMNum query
 * the Wi-Fi or telephony service and turn a missing service, a null value or a SecurityException
 * from a missing permission into "". getUUID instead makes a random id once and keeps it in the
 * "zensarix_device" preferences, so later calls in the same install return the same value.
 */
package com.zensarix.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

/** Device identifiers sent with logins. Each returns "" when the device does not give it. */
public class DeviceUtil {

    private static final String PREFS = "zensarix_device";
    private static final String KEY_UUID = "uuid";

    public static String getMacAddr(Context context) {
        try {
            // The Wi-Fi service is taken from the application context; a null manager or
            // connection info leads to "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may return null, e.g. on devices without telephony, which becomes "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The SIM's subscriber id (IMSI). */
    public static String getSIMNum(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A device with no SIM gives a null subscriber id, which becomes "".
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** A random id made on first use and kept in preferences, so it stays the same for this install. */
    public static synchronized String getUUID(Context context) {
        // synchronized makes two first-time callers see the same id, rather than each creating and
        // saving a different one.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the preferences in memory are updated at
            // once, so the next call reads this id back.
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}

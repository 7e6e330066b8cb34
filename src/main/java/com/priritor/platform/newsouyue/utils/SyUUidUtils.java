/*
 * Adds device identity to a request's parameters: the stored UUID when one exists, otherwise raw
 * hardware and system identifiers. setParams reads the UUID through the inherited getLocalUUID and
 * takes only one of the two paths, so a request never gets both deviceUUID and the four raw
 * identifiers from here.
 */
package com.priritor.platform.newsouyue.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zensarix.sdk.DeviceUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.volley.BaseUrlRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UUID工具类
 */
public class SyUUidUtils extends UUIDUtils {

    /**
     * Lists the five parameter keys this class can write into a request.
     */
    public static final List<String> UNSED_CACHE_KEY = new ArrayList<String>();

    static {
        UNSED_CACHE_KEY.add("macAddress");
        UNSED_CACHE_KEY.add("androidId");
        UNSED_CACHE_KEY.add("btAddress");
        UNSED_CACHE_KEY.add("deviceIMEI");
        UNSED_CACHE_KEY.add("deviceUUID");
    }

    /**
     * Each identifier is read in its own try block, so one throwing read only blanks that key and
     * all four keys are still sent, possibly as empty strings.
     */
    private static void getInitParams(Context context, BaseUrlRequest baseUrlRequest) {
        Map<String, String> map = new HashMap<>();
        try {
            map.put("macAddress", DeviceUtil.getMacAddr(MainApplication.getInstance()));
        } catch (Exception e) {
            map.put("macAddress", "");
        }
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            map.put("androidId", androidId == null ? "" : androidId);
        } catch (Exception e) {
            map.put("androidId", "");
        }
        try {
            // 获取蓝牙mac地址，无蓝牙适配器时为空串
            map.put("btAddress", BluetoothAdapter.getDefaultAdapter() == null ? "" : BluetoothAdapter.getDefaultAdapter().getAddress());
        } catch (Exception e) {
            map.put("btAddress", "");
        }
        try {
            map.put("deviceIMEI", DeviceUtil.getIMEI(context));
        } catch (Exception e) {
            map.put("deviceIMEI", "");
        }
        // Added to the request's existing parameter map, replacing earlier values under the same
        // keys.
        baseUrlRequest.getParams().putAll(map);
    }

    public static void setParams(Context context, final BaseUrlRequest baseUrlRequest) {
        String uuid = getLocalUUID(context);
        // A null or empty UUID, as returned when neither the file nor the preferences hold one,
        // selects the raw identifiers.
        if (TextUtils.isEmpty(uuid)) {
            getInitParams(context, baseUrlRequest);
        } else {
            baseUrlRequest.getParams().put("deviceUUID", uuid);
        }
    }

}

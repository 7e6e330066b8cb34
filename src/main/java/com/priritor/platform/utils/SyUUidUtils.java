/*
 * Adds device identity parameters to a BaseUrlRequest. If the inherited getLocalUUID returns a
 * stored value, only that value is sent as deviceUUID. Otherwise four raw identifiers are
 * collected: MAC address, Android ID, Bluetooth address and IMEI. The class also exposes the
 * AppInfoUtils.isNewPririTor() flag, negated as isBigApp and unchanged as isPriritor.
 */
package com.priritor.platform.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zensarix.sdk.DeviceUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.volley.BaseUrlRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * uuid 工具类
 */
public class SyUUidUtils extends com.priritor.platform.newsouyue.utils.UUIDUtils {
    /**
     * Holds the five parameter keys this class can put on a request, filled once by the static
     * block below.
     */
    public static final List<String> UNSED_CACHE_KEY = new ArrayList<>();


    /**
     * isBigApp and isPriritor always return opposite values of AppInfoUtils.isNewPririTor.
     */
    public static boolean isBigApp() {
        return !AppInfoUtils.isNewPririTor();
    }
    /**
     * Returns the flag unchanged, so on any call isPriritor() is the negation of isBigApp().
     */
    public static boolean isPriritor() {
        return  AppInfoUtils.isNewPririTor();
    }

    static {
        UNSED_CACHE_KEY.add("macAddress");
        UNSED_CACHE_KEY.add("androidId");
        UNSED_CACHE_KEY.add("btAddress");
        UNSED_CACHE_KEY.add("deviceIMEI");
        UNSED_CACHE_KEY.add("deviceUUID");

    }

    /**
     * 往BaseUrlRequest中添加依赖手机其他信息构造的UUID
     */
    private  static void getInitParams(Context context, BaseUrlRequest request) {
        // Each lookup has its own try, so an exception from one lookup only sets that key to an
        // empty string and leaves the other keys intact.
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            map.put("macAddress", DeviceUtil.getMacAddr(MainApplication.getInstance()));
        } catch (Exception e) {
            map.put("macAddress","");
        }

        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            map.put("androidId", androidId == null ? "" : androidId);
        } catch (Exception e) {
            map.put("androidId","");
        }

        try {
            // getDefaultAdapter() returns null on devices without Bluetooth, and that case maps to
            // an empty string.
            map.put("btAddress", BluetoothAdapter.getDefaultAdapter() == null ? "" :
                    BluetoothAdapter.getDefaultAdapter().getAddress());
        } catch (Exception e) {
            map.put("btAddress","");
        }
        try {
            map.put("deviceIMEI", DeviceUtil.getIMEI(context));
        } catch (Exception e) {
            map.put("deviceIMEI", "");
        }



        // All four keys are always present in the map, possibly empty, before it is merged into
        // the request's params.
        request.getParams().putAll(map);
    }

    /**
     * 设置UUID 
     */
    public static void setParams(Context context, BaseUrlRequest request) {
        String localUUID = getLocalUUID(context);
        // A request gets either deviceUUID alone or the four raw identifiers, never both; a null
        // or empty stored value counts as unsaved.
        if (TextUtils.isEmpty(localUUID)) {  // 未保存
            getInitParams(context, request);
        } else {
            request.getParams().put("deviceUUID", localUUID);
        }

    }


}

package com.veldania.priritor.net.volley;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.utils.SYUserManager;

import java.util.Map;

/**
 * The process strategies of one request: which shared values are added to its params before it is
 * sent, and the check of its reply for a refused session.
 */
public class CRequestProcess {

    /** Broadcast (local) when the server refuses the session of a request. */
    public static final String ACTION_AUTH_MESSAGE = "com.veldania.priritor.net.AUTH_MESSAGE";
    public static final String EXTRA_AUTH_MESSAGE = "message";
    /** Head status of a reply whose session the server refused. */
    public static final int STATUS_AUTH_FAILED = 401;

    private final boolean[] mStrategies = {true, true};

    public void setStrategy(int strategy, boolean enabled) {
        if (strategy >= 0 && strategy < mStrategies.length) {
            mStrategies[strategy] = enabled;
        }
    }

    public boolean isStrategy(int strategy) {
        return strategy >= 0 && strategy < mStrategies.length && mStrategies[strategy];
    }

    /** Adds the values of the enabled strategies; a param the request set itself is kept. */
    public void addParams(Map<String, String> params) {
        if (isStrategy(BaseUrlRequest.STRATEGY_COMMON_PARAMS)) {
            putIfAbsent(params, "appName", AppInfoUtils.getPfAppName());
            putIfAbsent(params, "vc", DeviceInfo.getAppVersion());
            putIfAbsent(params, "imei", DeviceInfo.getDeviceId());
            putIfAbsent(params, "os", DeviceInfo.osName);
        }
        if (isStrategy(BaseUrlRequest.STRATEGY_USER_PARAMS)) {
            SYUserManager users = SYUserManager.getInstance();
            putIfAbsent(params, "token", users.getToken());
            putIfAbsent(params, "userId", users.getUserId());
        }
    }

    private static void putIfAbsent(Map<String, String> params, String key, String value) {
        if (value != null && !params.containsKey(key)) {
            params.put(key, value);
        }
    }

    /** Tells the app, by a local broadcast, when the reply says the session was refused. */
    public void sendAuthMessage(HttpJsonResponse response) {
        if (response == null || response.getCode() != STATUS_AUTH_FAILED) {
            return;
        }
        Intent intent = new Intent(ACTION_AUTH_MESSAGE);
        intent.putExtra(EXTRA_AUTH_MESSAGE, response.getBodyString());
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
    }
}

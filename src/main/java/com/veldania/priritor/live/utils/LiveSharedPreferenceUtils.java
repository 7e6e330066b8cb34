package com.veldania.priritor.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store of the live module.
 */
public class LiveSharedPreferenceUtils {

    private static final String PREF_NAME = "live_shared_preference";
    private static LiveSharedPreferenceUtils sInstance;

    public static synchronized LiveSharedPreferenceUtils getInstance() {
        if (sInstance == null) {
            sInstance = new LiveSharedPreferenceUtils();
        }
        return sInstance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}

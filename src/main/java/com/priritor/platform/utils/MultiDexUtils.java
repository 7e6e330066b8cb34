package com.priritor.platform.utils;

import android.content.Context;
import android.util.Log;

/**
 * 多dex 加载的辅助方法: 日志, 以及记下加载已完成
 */
public class MultiDexUtils {

    private static final String PREFS = "multidex_init";
    private static final String KEY_INSTALLED = "installed";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Records that the extra dex files are loaded, for the process that waits on it.
     */
    public static void installFinish(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS).edit().putBoolean(KEY_INSTALLED, true).commit();
    }
}

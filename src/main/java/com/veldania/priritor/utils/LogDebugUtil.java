/*
 * Logs through android.util.Log only in debuggable builds. The flag is read once from the
 * application info and cached for the process. The v, d, i and e wrappers check it through the
 * application instance before each call.
 */
package com.veldania.priritor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.veldania.priritor.MainApplication;

/** Logs only when the app is a debuggable build. */
public class LogDebugUtil {
    private static Boolean debug;

    public static boolean isDebug(Context context) {
        if (debug == null) {
            // The first call decides for good: a null context caches false, and later calls with a
            // real context still see false.
            debug = context != null
                    && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debug;
    }

    private static boolean on() {
        return isDebug(MainApplication.getInstance());
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        if (on()) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (on()) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (on()) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (on()) Log.e(tag, String.valueOf(msg));
    }
}

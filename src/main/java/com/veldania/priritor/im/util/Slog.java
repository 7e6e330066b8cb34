/*
 * Passes debug messages unchanged to the Android debug log.
 */
package com.veldania.priritor.im.util;

import android.util.Log;

/** Debug log. */
public class Slog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

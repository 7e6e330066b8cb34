/*
 * Wraps android.util.Base64: encode emits a single line without breaks, and decode uses the
 * DEFAULT flags.
 */
package com.veldania.priritor.utils;

import android.util.Base64;

public class Base64Utils {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}

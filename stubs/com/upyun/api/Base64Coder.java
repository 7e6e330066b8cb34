// Stand-in for the UpYun upload library (com.upyun), which cannot be had here.
package com.upyun.api;

import android.util.Base64;

import java.nio.charset.Charset;

/** Base64 of UTF-8 text, without line breaks. */
public final class Base64Coder {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Base64Coder() {
    }

    public static String encodeString(String s) {
        return Base64.encodeToString(s.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decodeString(String s) {
        return new String(Base64.decode(s, Base64.DEFAULT), UTF8);
    }
}

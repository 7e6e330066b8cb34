/*
 * Percent-encodes a string as UTF-8 like encodeURIComponent: URLEncoder's output is rewritten so
 * that spaces become %20 and ! ' ( ) ~ stay literal. Null gives an empty string.
 */
package com.veldania.priritor.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ZSEncode {
    /** Like JavaScript encodeURIComponent. */
    public static String encodeURI(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("%21", "!")
                    .replace("%27", "'").replace("%28", "(").replace("%29", ")").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}

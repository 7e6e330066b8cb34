package com.veldania.priritor.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/** Packs a parameter for a web page: UTF-8 text, URL-safe Base64. */
public class ZSSecret {
    public static String encrypt(String s) {
        if (s == null) {
            return "";
        }
        try {
            return Base64.encodeToString(s.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}

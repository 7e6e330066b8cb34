/*
 * Builds the signed-in user's token, user id and URL-encoded user name into cookie text. It either
 * returns one string or sets three WebView cookies on a URL's host. Missing values become empty
 * strings through nz.
 */
package com.veldania.priritor.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * Gives web pages the signed-in user through cookies.
 */
public class MakeCookie {
    /** The user's cookie text: "token=..;userid=..;username=..". */
    public static String getDetailCookie(Context context) {
        SYUserManager um = SYUserManager.getInstance();
        return "token=" + nz(um.getToken()) + ";userid=" + nz(um.getUserId()) + ";username="
                + StringUtils.enCodeRUL(nz(um.getUserName()));
    }

    public static void synCookies(Context context, String url) {
        if (url == null) {
            return;
        }
        CookieSyncManager.createInstance(context);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        String host = Uri.parse(url).getHost();
        String target = host == null ? url : host;
        SYUserManager um = SYUserManager.getInstance();
        cm.setCookie(target, "token=" + nz(um.getToken()));
        cm.setCookie(target, "userid=" + nz(um.getUserId()));
        cm.setCookie(target, "username=" + StringUtils.enCodeRUL(nz(um.getUserName())));
        // Flushes the new cookies to storage at once instead of waiting for the periodic sync.
        CookieSyncManager.getInstance().sync();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}

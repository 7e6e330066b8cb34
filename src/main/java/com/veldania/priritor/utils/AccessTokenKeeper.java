/*
 * Stores the Weibo token's uid and token string in a private preferences file, and clear empties
 * that file; a null context or token makes keepAccessToken do nothing.
 */
package com.veldania.priritor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Keeps the Weibo access token. */
public class AccessTokenKeeper {
    private static final String PREF_NAME = "weibo_access_token";

    public static void keepAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background.
        sp.edit().putString("uid", token.getUid()).putString("access_token", token.getToken()).apply();
    }

    public static void clear(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}

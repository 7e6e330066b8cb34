package com.veldania.priritor.module;

import com.veldania.priritor.utils.SYSharedPreferences;

/**
 * The third-party account the user last logged in with, kept in the preferences ("login_token" the
 * account id, "login_type" its {@link THIRDTYPE}).
 */
public class AccountInfo {

    /** The platforms a user can log in with. */
    public enum THIRDTYPE {
        SINA_WEIBO, QQ, WEIXIN
    }

    /** Keeps the account of the platform (a {@link THIRDTYPE} name) the user logged in with. */
    public static void saveThirdLogin(String type, String id, String name) {
        SYSharedPreferences sp = SYSharedPreferences.getInstance();
        sp.putString("login_type", type);
        sp.putString("login_token", id);
        sp.putString("login_name", name);
    }

    /** Forgets the third-party login; returns its type name, or "" when there was none. */
    public static String removeLoginToken() {
        SYSharedPreferences sp = SYSharedPreferences.getInstance();
        String type = sp.getString("login_type", "");
        sp.remove("login_type");
        sp.remove("login_token");
        sp.remove("login_name");
        return type;
    }
}

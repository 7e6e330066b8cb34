/*
 * Keeps the current user in memory behind a lazily built singleton, backed by JSON under one key
 * in SYSharedPreferences. getUser loads the stored JSON when first needed, and setUser and delUser
 * update memory and storage together. The field getters all go through getUser and return null
 * when nobody is signed in, except getUserType, which falls back to guest.
 */
package com.veldania.priritor.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.veldania.priritor.module.User;

/**
 * Keeps the signed-in user. The user is stored as JSON in SYSharedPreferences so it survives a restart.
 */
public class SYUserManager {
    private static final String KEY_USER = "sy_current_user";
    /** userType of a guest (not signed in) user. */
    public static final String USER_GUEST = "0";
    public static final String USER_ADMIN = "1";
    private static SYUserManager instance;
    private final Gson gson = new Gson();
    private User user;

    private SYUserManager() {
    }

    public static synchronized SYUserManager getInstance() {
        if (instance == null) {
            instance = new SYUserManager();
        }
        return instance;
    }

    /** Signs the user out: the stored user is removed. */
    public static void userExitPririTor(Activity activity) {
        SYUserManager manager = getInstance();
        // Passing the current user makes delUser's match succeed, so the stored user is cleared.
        manager.delUser(manager.getUser());
    }

    public synchronized User getUser() {
        // While nothing is stored, the field stays null and the lookup repeats on each call.
        // Corrupt JSON is swallowed and read as signed out.
        if (user == null) {
            String json = SYSharedPreferences.getInstance().getString(KEY_USER, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    user = gson.fromJson(json, User.class);
                } catch (Exception e) {
                    user = null;
                }
            }
        }
        return user;
    }

    public synchronized void setUser(User u) {
        user = u;
        if (u == null) {
            SYSharedPreferences.getInstance().remove(KEY_USER);
        } else {
            SYSharedPreferences.getInstance().putString(KEY_USER, gson.toJson(u));
        }
    }

    /** Removes the given user when it is the stored one. */
    public synchronized void delUser(User u) {
        User current = getUser();
        // Clears when u is null, nothing is loaded, u is the loaded object, or the userId values
        // compare equal with ==. Otherwise nothing changes: a stored id 5 and a passed id 7 keep
        // the stored user.
        if (u == null || current == null || current == u
                || current.userId() == u.userId()) {
            user = null;
            SYSharedPreferences.getInstance().remove(KEY_USER);
        }
    }

    public String getUserId() {
        User u = getUser();
        return u == null ? null : String.valueOf(u.userId());
    }

    public String getToken() {
        User u = getUser();
        return u == null ? null : u.token();
    }

    public String getName() {
        User u = getUser();
        return u == null ? null : u.name();
    }

    public String getUserName() {
        User u = getUser();
        return u == null ? null : u.userName();
    }

    public String getImage() {
        User u = getUser();
        return u == null ? null : u.image();
    }

    public String getUserType() {
        User u = getUser();
        // A missing user or userType counts as guest, so isGuestUser is true when signed out.
        return u == null || u.userType() == null ? USER_GUEST : u.userType();
    }

    public boolean isGuestUser() {
        return USER_GUEST.equals(getUserType());
    }
}

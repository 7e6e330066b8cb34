/*
 * Stores typed values in one private SharedPreferences file and puts the user id in front of each
 * key, so the same key name keeps a separate value for each user. A singleton created on first use
 * holds the file. Getters return the caller's default when nothing is stored under the prefixed
 * key, and every write and removal goes through apply().
 */
package com.veldania.priritor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.priritor.MainApplication;

/**
 * Per-user values: each key is stored under the user id it belongs to (0 for values shared by all).
 */
public class CommSharePreference {
    private static final String PREF_NAME = "comm_share_preference";
    /**
     * Created by the first getInstance call; the synchronized getter keeps concurrent first calls
     * from building two instances.
     */
    private static CommSharePreference instance;
    private final SharedPreferences sp;

    private CommSharePreference(Context context) {
        // Opens the file from the application context rather than the one passed in.
        sp = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CommSharePreference getInstance() {
        if (instance == null) {
            instance = new CommSharePreference(MainApplication.getInstance());
        }
        return instance;
    }

    private static String key(long uid, String key) {
        // Example: uid 42 and key "token" give "42_token", and uid 0 gives "0_token".
        return uid + "_" + key;
    }

    public String getValue(long uid, String key, String def) {
        return sp.getString(key(uid, key), def);
    }

    public boolean getValue(long uid, String key, boolean def) {
        return sp.getBoolean(key(uid, key), def);
    }

    public long getValue(long uid, String key, long def) {
        // SharedPreferences throws ClassCastException when the value under a key was stored as
        // another type, so read each key with the same overload that wrote it.
        return sp.getLong(key(uid, key), def);
    }

    public int getValue(long uid, String key, int def) {
        return sp.getInt(key(uid, key), def);
    }

    public void putValue(long uid, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a getValue right
        // after sees the new value.
        sp.edit().putString(key(uid, key), value).apply();
    }

    public void putValue(long uid, String key, boolean value) {
        sp.edit().putBoolean(key(uid, key), value).apply();
    }

    public void putValue(long uid, String key, long value) {
        sp.edit().putLong(key(uid, key), value).apply();
    }

    public void putValue(long uid, String key, int value) {
        sp.edit().putInt(key(uid, key), value).apply();
    }

    public void remove(long uid, String key) {
        // Removing a key that was never stored leaves the file unchanged.
        sp.edit().remove(key(uid, key)).apply();
    }
}

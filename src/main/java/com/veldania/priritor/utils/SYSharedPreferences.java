/*
 * Wraps one private SharedPreferences file, reached through a lazily built singleton. Typed
 * getters return the caller's default when a key is absent. Every setter commits with apply, which
 * writes to disk in the background. Objects are kept as Gson JSON strings, and interaction records
 * build up in one JSON array under their own key. Wifi-only image loading and title font size have
 * their own accessors.
 */
package com.veldania.priritor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.veldania.priritor.MainApplication;

/**
 * App-wide key/value store kept in one SharedPreferences file, so values survive a restart.
 */
public class SYSharedPreferences {
    private static final String PREF_NAME = "sy_preferences";
    private static final String KEY_LOAD_WIFI = "load_image_only_wifi";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_SUBER_ID = "suber_id";
    private static final String KEY_INTERACTIVE = "interactive_info";
    private static final Gson GSON = new Gson();
    private static SYSharedPreferences instance;

    private final SharedPreferences sp;

    private SYSharedPreferences(Context context) {
        // The application context keeps the singleton from holding an Activity.
        sp = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SYSharedPreferences getInstance() {
        if (instance == null) {
            instance = new SYSharedPreferences(MainApplication.getInstance());
        }
        return instance;
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /** Stores the object as JSON under the key. */
    public void saveObject(String key, Object value) {
        // A null value stores null, which SharedPreferences treats as removing the key.
        putString(key, value == null ? null : GSON.toJson(value));
    }

    public <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key, null);
        // Returns null when nothing is stored; malformed JSON makes Gson throw rather than return
        // null.
        return json == null ? null : GSON.fromJson(json, clazz);
    }

    /** Appends one record to the list of saved interaction records. */
    public synchronized void saveInfo(Object info) {
        if (info == null) {
            return;
        }
        JsonArray list;
        // The read-modify-write runs under the instance lock, so two concurrent saveInfo calls
        // cannot drop each other's record. Stored text that fails to parse is discarded and the
        // list restarts empty. For example, a stored one-element array plus a new record is
        // written back as two elements.
        String old = getString(KEY_INTERACTIVE, null);
        try {
            list = old == null ? new JsonArray() : new JsonParser().parse(old).getAsJsonArray();
        } catch (Exception e) {
            list = new JsonArray();
        }
        list.add(GSON.toJsonTree(info));
        putString(KEY_INTERACTIVE, list.toString());
    }

    /** Remembers the srp id just subscribed; read back and removed under "suber_id". */
    public void setSuberSrpId(String srpId) {
        putString(KEY_SUBER_ID, srpId);
    }

    /** True when images are set to load only on wifi and the device is not on wifi now. */
    public boolean getLoadWifi(Context context) {
        // Off by default, so images load on any network until the user opts in.
        if (!getBoolean(KEY_LOAD_WIFI, false)) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network also counts as not wifi, so the result is true.
        return info == null || info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    public void setLoadWifi(boolean onlyWifi) {
        putBoolean(KEY_LOAD_WIFI, onlyWifi);
    }

    /** Font size (sp) chosen for list titles. */
    public float loadResFont(Context context) {
        // Defaults to 17 sp when no size has been stored.
        return sp.getFloat(KEY_FONT_SIZE, 17f);
    }
}

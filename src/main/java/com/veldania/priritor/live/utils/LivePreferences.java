/*
 * Wraps one SharedPreferences file, named from the app id plus ".live.dbfile", behind a lazily
 * created shared instance with typed getters and setters. Every write uses apply(), which updates
 * the in-memory values at once and writes to disk in the background. Two helpers keep a
 * comma-separated list of ids under a single string key.
 */
package com.veldania.priritor.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veldania.priritor.live.presenters.LiveServicesHelper;

import java.util.HashSet;
import java.util.Set;

public class LivePreferences {

    /**
     * Computed once when the class loads, so the file name follows whatever
     * LiveServicesHelper.getAppid() returns at that moment.
     */
    private final static String PREF_NAME = LiveServicesHelper.getAppid() + ".live.dbfile";
    private SharedPreferences mSettings;
    private static LivePreferences mPreferences;

    private LivePreferences(Context context) {
        // Uses the application context so the long-lived instance keeps no reference to the
        // caller's context.
        mSettings = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static LivePreferences getInstance(Context context) {
        if (mPreferences == null) {
            mPreferences = new LivePreferences(context.getApplicationContext());
        }
        return mPreferences;
    }

    public boolean isContains(String key) {
        return mSettings.contains(key);
    }

    public int getInt(String key, int def) {
        return mSettings.getInt(key, def);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public String getString(String key) {
        return mSettings.getString(key, "");
    }

    public String getString(String key, String def) {
        return mSettings.getString(key, def);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public long getLong(String key, long def) {
        return mSettings.getLong(key, def);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return mSettings.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putStringSet(String key, Set<String> value) {
        mSettings.edit().putStringSet(key, value).apply();
    }

    public Set<String> getStringSet(String key) {
        return mSettings.getStringSet(key, new HashSet<String>());
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.remove(key);
        editor.apply();
    }

    public void clear() {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 保存报名成功的带看直播列表数据
     **/
    public void saveJoinGroupLiveList(String key, String liveInfo) {
        String liveIdSet = getString(key);
        // Padding both sides with commas makes the test match whole entries only. With "12,345"
        // stored, adding "34" checks ",12,345," for ",34,", finds nothing and stores "12,345,34";
        // adding "12" finds ",12," and changes nothing.
        if (!("," + liveIdSet + ",").contains("," + liveInfo + ",")) {
            // An empty or missing value (getString defaults to "") becomes just the new entry,
            // without a leading comma.
            liveIdSet = TextUtils.isEmpty(liveIdSet) ? liveInfo : liveIdSet + "," + liveInfo;
            putString(key, liveIdSet);
        }
    }

    /**
     * 判断是否包含某个直播参加成功信息
     **/
    public boolean isContainsLiveValue(String key, String liveValue) {
        String liveIdSet = getString(key);
        // Uses the same comma padding as saveJoinGroupLiveList, so "34" is not found inside "345".
        if (("," + liveIdSet + ",").contains("," + liveValue + ",")) {
            return true;
        }
        return false;
    }


}

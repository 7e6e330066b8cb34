package com.priritor.platform.newsouyue.module.firstleader;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.veldania.priritor.MainApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The channels picked in the first-start guide. A selection made before it could be submitted is
 * kept in preferences until clearSavedInfo.
 */
public class UserGuideInfo implements Serializable {

    private static final String PREFS_NAME = "user_guide_info";
    private static final String KEY_SAVED = "saved_user";

    private List<ChildGroupItem> subItems = new ArrayList<ChildGroupItem>();

    public List<ChildGroupItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<ChildGroupItem> subItems) {
        this.subItems = subItems;
    }

    private static SharedPreferences prefs() {
        return MainApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps this selection until it has been submitted.
     */
    public void save() {
        prefs().edit().putString(KEY_SAVED, new Gson().toJson(this)).apply();
    }

    /**
     * The selection kept by save, or null when there is none.
     */
    public static UserGuideInfo getSavedUser() {
        String json = prefs().getString(KEY_SAVED, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, UserGuideInfo.class);
    }

    public static void clearSavedInfo() {
        prefs().edit().remove(KEY_SAVED).apply();
    }
}

package com.veldania.juli.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own preferences: the id of the last download it queued.
 */
public class PreferenceUtils {
	private static final String PREF_NAME = "juli_preference";
	private static final String KEY_LOAD_DATA = "load_data";

	public static void setLoadData(String downloadId, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(KEY_LOAD_DATA, downloadId).commit();
	}

	public static String getLoadData(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_LOAD_DATA, "");
	}
}

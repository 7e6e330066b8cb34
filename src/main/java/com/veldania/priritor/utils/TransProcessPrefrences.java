/*
 * Reads and writes boolean flags in one shared-preferences file, opened in multi-process mode so
 * that separate processes of the app see each other's writes. Access goes through a single
 * instance. Each call looks up the preferences again through the application instance. Exceptions
 * are printed and swallowed: a failed read returns the caller's default, and a failed write is
 * dropped.
 */
package com.veldania.priritor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.priritor.MainApplication;

public class TransProcessPrefrences {
	
	private static final String SP_NAME = "ttsstate";
	
	/**
	 * Created eagerly, so getInstance only falls back to the synchronized syncInit if this field
	 * is null.
	 */
	private static TransProcessPrefrences instance = new TransProcessPrefrences();
	/**
	 * 单例
	 */
	private synchronized static void syncInit() {
		if (instance == null) {
			instance = new TransProcessPrefrences();
		}
	}
	
	/**
	 * 单例,获取自己
	 */
	public static TransProcessPrefrences getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}
	
	public boolean getBoolean(String key, boolean value) {
		try {
			SharedPreferences settings = getSp();
			if (settings != null) {
				return settings.getBoolean(key, value);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public void putBoolean(String key, boolean value) {
		try {
			SharedPreferences settings = getSp();
			if (settings != null) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean(key, value);
				// commit writes to disk synchronously on the calling thread before returning.
				editor.commit();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取保存该内容的sp对象
	 * @return
	 */
	private SharedPreferences getSp() {
		// MODE_MULTI_PROCESS asks the system to reload the file when another process has changed
		// it.
		return MainApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
	}

}

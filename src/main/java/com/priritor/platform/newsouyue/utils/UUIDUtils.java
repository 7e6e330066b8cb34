/*
 * Stores one UUID string in uuid.dat under the app's external config directory, falling back to
 * private SharedPreferences. getLocalUUID reads the file's first line and asks preferences only
 * when that is empty. saveUUID writes the file and writes preferences only when some file step
 * failed.
 */
package com.priritor.platform.newsouyue.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * uuid的读取与保存
 */
public class UUIDUtils {
	public static final String SAVED_KEY = "SAVED_KEY";
	
	/**
	 * 先从文件取，取不到再从SharedPreferences取，再不然就返回空串。
	 */
	public static String getLocalUUID(Context context) {
		File fileDirectory = context.getExternalFilesDir("config");
		String uuid = "";
		if (fileDirectory != null && fileDirectory.exists()) {
			File save = new File(fileDirectory, "uuid.dat");
			// 读取
			BufferedReader reader;
			try {
				reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(save)));
				// readLine returns null on an empty file, and TextUtils.isEmpty treats null as
				// empty, so the preferences lookup below still runs.
				uuid = reader.readLine();
				reader.close();
			} catch (IOException e) {
			}
		}

		if (TextUtils.isEmpty(uuid)) {
			SharedPreferences sp = context.getSharedPreferences("uuid",
					Context.MODE_PRIVATE);
			uuid = sp.getString(SAVED_KEY, "");
		}
		return uuid;
	}

	public static void saveUUID(Context context, String uuid) {
		boolean noFileDir = false;
		File fileDirectory = context.getExternalFilesDir("config");
		File save = new File(fileDirectory, "uuid.dat");

		// getExternalFilesDir returns null when external storage is unavailable.
		if (fileDirectory == null) {
			noFileDir = true;
		}
		// 创建目录
		if (fileDirectory != null && !fileDirectory.exists()) {
			if (!fileDirectory.mkdirs()) {
				noFileDir = true;
			}
		}

		if (!noFileDir) {
			// An earlier file is deleted and recreated empty; a false from createNewFile or an
			// exception marks the file path as failed.
			if (save.exists()) {
				try {
					save.delete();
					if (!save.createNewFile()) {
						noFileDir = true;
					}
				} catch (Exception e) {
					noFileDir = true;
				}
			} else {
				try {
					if (!save.createNewFile()) {
						noFileDir = true;
					}
				} catch (Exception e) {
					noFileDir = true;
				}
			}
		}
		
		BufferedWriter out;
		try {
			out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(save)));

			out.write(uuid);
			out.close();
		} catch (IOException e) {
			noFileDir = true;
		}

		// Preferences are written only here, so they can keep an older UUID; getLocalUUID still
		// returns the file's value first.
		if (noFileDir) {
			SharedPreferences sp = context.getSharedPreferences("uuid",
					Context.MODE_PRIVATE);
			sp.edit().putString(SAVED_KEY,uuid).apply();
		}
	}
}

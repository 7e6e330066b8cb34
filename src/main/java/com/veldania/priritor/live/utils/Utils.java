/*
 * Static helpers for the live screens. They check which activity is in front and format playback
 * milliseconds as clock text. They also keep a local-to-server clock offset and a countdown base
 * in shared preferences through LiveSharedPreferenceUtils, and turn photo files and content URIs
 * into paths. setServerTime writes the offset under SP_SERVER_TIME and calcFixedTime reads it
 * back, so calcFixedTime falls back to plain local time until setServerTime has run.
 */
package com.veldania.priritor.live.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class Utils {

	public static final String SP_SERVER_TIME = "SP_SERVER_TIME";

	public static boolean isForeground(Context context, String className) {
		if (context == null || TextUtils.isEmpty(className)) {
			return false;
		}
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// get the info from the currently running task
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		// Only the top activity of the first running task is compared, using its full class name.
		if (taskInfo != null && taskInfo.size() > 0) {
			if (className.equals(taskInfo.get(0).topActivity.getClassName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 将毫秒转化为时间字符串，格式为 00:00 或 0:00:00
	 * 
	 * @param timeMs
	 * @return
	 */
	public static String stringForTime(int timeMs) {
		// Zero, negative values and anything of one day or more all give "00:00", which keeps
		// hours below 24.
		if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
			return "00:00";
		}
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		// Example: 3,725,000 ms is 3725 s, giving "1:02:05". 65,000 ms has zero hours, giving
		// "01:05".
		int hours = totalSeconds / 3600;

		StringBuilder builder = new StringBuilder();
		Formatter formatter = new Formatter(builder, Locale.getDefault());

		String fm = "";
		if (hours > 0) {
			fm = formatter.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			fm = formatter.format("%02d:%02d", minutes, seconds).toString();
		}
		return fm;
	}

	/**
	 * 获取时间间隔
	 * 
	 * @param time
	 *            结束时间
	 * @param startTime
	 *            开始时间
	 * @param key
	 *            sp_key
	 * @return time - System.currentTimeMillis + (System.currentTimeMillis() -
	 *         startTime);
	 */
	public static long calcInterval(Context context, long time, long startTime,
			String key) {
		// The elapsed time since startTime is saved under key on the first call and reused
		// afterwards, so the result is time - now + savedElapsed. Example: time 10000, now 5000,
		// start 4000 saves 1000 and returns 6000. A saved value of zero or less counts as missing
		// and is recomputed.
		long currentTime = System.currentTimeMillis();
		long spTime = LiveSharedPreferenceUtils.getInstance().getLong(context,
				key, 0);
		if (spTime <= 0) {
			spTime = currentTime - startTime;
			LiveSharedPreferenceUtils.getInstance().putLong(context, key,
					spTime);
		}

		return time - currentTime + spTime;
	}

	/**
	 * Gives the estimated current server time. Example: setServerTime at local 1000 with server
	 * 800 stores 200, so at local 1500 this returns 1300.
	 */
	public static long calcFixedTime(Context context) {
		long serverTime = LiveSharedPreferenceUtils.getInstance().getLong(
				context, SP_SERVER_TIME, 0);
		return System.currentTimeMillis() - serverTime;
	}

	public static void setServerTime(Context context, long serverTime) {
		long fixTime = System.currentTimeMillis() - serverTime;
		LiveSharedPreferenceUtils.getInstance().putLong(context,
				SP_SERVER_TIME, fixTime);
	}

	/**
	 * Both divisions are integer divisions. With number 25, max 100 and fixlen 200: 100/25 is 4,
	 * giving 50. Number 0, or a number above max (so max/number is 0), throws ArithmeticException.
	 */
	public static int filtNumber(int number, int max, int fixlen) {
		int filtlen = fixlen / (max / number);
		return filtlen;
	}

	public static boolean equals(Object a, Object b) {
		return (a == null) ? (b == null) : a.equals(b);
	}

	/**
	 * 获取拍照路径
	 * 
	 * @param path
	 *            如果为空 则重新创建目录
	 * @return
	 */
	public static Uri get24MediaFileUri(Context context, String path) {
		File mediaFile = null;
		// When path is empty, a new name is made under a subfolder of the public Pictures
		// directory. The image file itself is not created, and null is returned if the folder
		// cannot be made.
		if (TextUtils.isEmpty(path)) {
			File mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"相册名字");
			if (!mediaStorageDir.exists()) {
				if (!mediaStorageDir.mkdirs()) {
					return null;
				}
			}
			// The timestamp has one-second precision, so two calls in the same second produce the
			// same name.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else {
			mediaFile = new File(path);
		}
		// The authority is the package name plus ".fileprovider". It must match a provider
		// declared for the app, and the file must lie inside that provider's configured paths, or
		// getUriForFile throws IllegalArgumentException.
		return FileProvider.getUriForFile(context, context.getPackageName()
				+ ".fileprovider", mediaFile);
	}

	// 通过URI来获取图片文件的路径
	public static String getPath(Context context, final Uri uri) {
		String ret_path = null;
		// Content URIs are resolved through the MediaStore DATA column. A failed query, any
		// exception or an empty cursor leaves the result null, and so do schemes other than
		// content and file.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String path[] = { android.provider.MediaStore.Images.Media.DATA };
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, path,
						null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(path[0]);
				if (cursor.moveToFirst()) {

					ret_path = cursor.getString(column_index);
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			ret_path = uri.getPath();
		}
		return ret_path;
	}
}

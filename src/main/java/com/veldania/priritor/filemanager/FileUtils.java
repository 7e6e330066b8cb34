/*
 * Builds the debug and crash log directory paths once, when the class loads, rooted on external
 * storage if mounted read-write and on the data directory otherwise. Also offers helpers to test a
 * path, check card state and list a log directory.
 */
package com.veldania.priritor.filemanager;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileUtils
{
	 /** Debug Log 路径 */
	public static String debugDir = getCacheDir()
			+ File.separator
			+ "priritor" + File.separator
			+ "debugLog" + File.separator;

	/** 崩溃 Log 路径 */
	public static String crashDir = getCacheDir()
			+ File.separator
			+ "priritor" + File.separator
			+ "crashLog" + File.separator;
	private static String getCacheDir()
	{
		File f = null;

		// Only a card mounted read-write is chosen as the root.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			f = Environment.getExternalStorageDirectory();
		}
		else
		{
			f = Environment.getDataDirectory();
		}

		return f.getAbsolutePath();
	}
	/**
	 * 判断是否存在该文件
	 *
	 * @param filePath
	 */
	public static boolean ifExistFile(String filePath){
		File f = new File(filePath);
		return f.exists();

	}


	/** 是否外置存储卡 */
	public static boolean isExistSDCard()
	{
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)
				|| state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
		{
			return true;
		}

		return false;
	}

	/**
	 * 返回查询某个文件夹下的所有文件目录
	 *
	 * @param type
	 *            :根据SaveType 类匹配路径
	 */
	public static String[] getFileNameList(SaveType type){
		File f = null;
		String[] fileNameList = null;
		if(type == SaveType.SAVE_DEBUG_FILE_TYPE)
		{
			f = new File(debugDir);
		}
		else if(type == SaveType.SAVE_CRASH_FILE_TYPE)
		{
			f = new File(crashDir);
		}
		else
		{
			Log.e("FileUtils", "get fileNameList error .  can't fond this saveType ="+type);
			return fileNameList;
		}
		fileNameList = f.list();
		return fileNameList;
	}


}

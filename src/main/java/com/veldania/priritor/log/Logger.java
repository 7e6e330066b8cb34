/*
 * Sends tagged log messages to logcat and, as one JSON line each, to a debug file; flags set in
 * initLogger switch each output on or off. Until initLogger runs, both flags stay false, so calls
 * to i and e do nothing. A file write passes through combineJson, which builds the record, then
 * combine, which attaches extra key/value pairs, then writeToFile, which appends the line.
 */
package com.veldania.priritor.log;

import android.content.Context;
import android.util.Log;

import com.veldania.priritor.filemanager.SaveFile;
import com.veldania.priritor.filemanager.SaveType;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class Logger {

    private static Context mContext;

    private static boolean mIsShown;
	private static boolean mIsWrite;

    private static SaveFile mSaveFile;
    private static String mSaveFileName;

	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static SaveFile getmSaveFile() {
		return mSaveFile;
	}

	public static void initLogger(Context context,LoggerConfig loggerConfig)  {

		if (loggerConfig == null) {
			throw new IllegalArgumentException("the LoggerConfig can't be null.  Logger init fail");

		}
		mContext = context;
		mSaveFileName = loggerConfig.getmWriteFileName();
		
		mIsShown = loggerConfig.ismIsShown();
		mIsWrite = loggerConfig.ismIsWrite();
		
		// Dropping the old SaveFile makes the next write create a new one under the new file name.
		mSaveFile = null;


	}

    public static void i(String tag, String info, String msg,String... exJSON) {
		// Passes a null Throwable, so the record gets no error field.
		i(tag, info, msg, null, exJSON);
	}

    public static void i(String tag, String info, String msg, Throwable t,String... exJSON) {
		if (mIsShown) {
			Log.i(tag, "info =" +info+ "  msg=" +msg);
		} 
		if(mIsWrite){
			combineJson("info", tag, info, msg, t, exJSON);
		} 

	}

    public static void e(String tag, String info, String msg, Throwable t,String... exJSON) {
		if (mIsShown) {
			Log.e(tag , "info =" +info+ "  msg=" +msg);
		} 
		if (mIsWrite) {
			 combineJson("error", tag, info, msg, t, exJSON);
		}

	}



    public static void combineJson(String level, String tag,String info, String msg, Throwable t,String[] exJSON) {

    	JSONObject json = new JSONObject();
		try {
			json.put("t", format.format(System.currentTimeMillis()));
			json.put("level", level);
			json.put("tag", tag);
			json.put("info", info);
			json.put("msg", msg);
			if (t != null) {
				// Each stack frame separator "\n\tat" becomes "|at", so the frames run together on
				// one line.
				json.put("error", Log.getStackTraceString(t).replace("\n\t", "|"));
			}
		} catch (JSONException e) {
			// If a put fails, the record is still written with the fields put so far.
			e.printStackTrace();
		}
		
		combine(json, exJSON);

	}

    public static void combine(JSONObject json, String[] exJSON) {
		if (exJSON != null && exJSON.length > 0) {
			JSONObject ex = new JSONObject();
			try {
				// exJSON holds key/value pairs; an unpaired trailing key is ignored
				for (int i = 0; i + 1 <= exJSON.length - 1; i += 2) {
					ex.put(exJSON[i], exJSON[i + 1]);
				}
				json.put("extra", ex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		writeToFile(json);
	}

    public static void writeToFile(JSONObject json) {
    	
    	if(mSaveFile!=null){
    		mSaveFile.saveDebugLog(json.toString() + "\r\n");
    	}else{
    		// Created on the first write, using the file name from the latest initLogger call.
    		mSaveFile = new SaveFile(mSaveFileName, SaveType.SAVE_DEBUG_FILE_TYPE);
    		mSaveFile.saveDebugLog(json.toString() + "\r\n");
    	}
	}

}

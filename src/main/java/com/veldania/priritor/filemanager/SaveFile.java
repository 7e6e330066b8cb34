/*
 * Holds at most one debug writer and one crash writer, creating the one that matches the
 * constructor's type, and forwards log text to it; a call for a writer that was never created only
 * logs an error.
 */
package com.veldania.priritor.filemanager;

import android.util.Log;

public class SaveFile {

	private WriteDebugHandler debugHandler;
	private WriteCrashHandler crashHandler;
	/**
	 * Any other type creates no writer, so both save methods only log errors, except that
	 * reSetDebugHandler can enable debug saving later.
	 */
	public SaveFile(String saveFileName,Enum saveType){
		if(saveType==SaveType.SAVE_CRASH_FILE_TYPE){
			if(crashHandler==null){
				crashHandler = new WriteCrashHandler(saveFileName);
			}else{
				Log.i("SaveFile", "WriteHandler has already exist   saveFileType = 保存Crash");
			}
		}else if(saveType ==SaveType.SAVE_DEBUG_FILE_TYPE){
			if(debugHandler==null){
				debugHandler = new WriteDebugHandler(saveFileName);
			}else{
				Log.i("SaveFile", "WriteHandler has already exist  saveFileType = 保存Debug");
			}
		}

	}

	/**
	 * 重新注册Debug 写入器
	 *
	 * @param newSaveFileName
	 */
	public void reSetDebugHandler(String newSaveFileName){
		// This also enables debug saving on an instance built for crash logs.
		debugHandler = new WriteDebugHandler(newSaveFileName);
	}

	public void saveDebugLog(String logInfo)
	{
		if (debugHandler != null)
		{
			debugHandler.saveLog(logInfo);
		}
		else
		{
			Log.e("SaveFile.saveDebugLog()", "saveDebug Handler can't null");
		}
	}

	public void saveCrashLog(String logInfo)
	{
		if (crashHandler != null)
		{
			crashHandler.saveLog(logInfo);
		}
		else
		{
			Log.e("SaveFile.saveDebugLog()", "saveDebug Handler can't null");
		}
	}
}

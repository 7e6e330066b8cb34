/*
 * Writes each crash message to a fresh file on a shared background looper. saveLog posts the text,
 * and the handler opens a new timestamped file under crashDir, appends, flushes and closes it.
 * Because the writer is closed and cleared after every message, the next message opens another
 * file. The writer fields are used only from that looper thread.
 */
package com.veldania.priritor.filemanager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * 每条 crash 信息写入一个以时间戳命名的新文件
 */
public class WriteCrashHandler {

	private Handler mSaveStoreHandler;

	private Writer mWriter;

	private File currentFile;

	private String mFileName;
	public static final int OPEAN_WRITER = 0;
	public static final int WRITE_FILELOG = 1;

	public WriteCrashHandler(String saveFileName)
	{
		super();

		// The thread is started before getLooper so the handler is bound to the shared thread's
		// loop.
		if (!MBaseThread.handlerThread.isAlive())
		{
			MBaseThread.handlerThread.start();
		}

		mSaveStoreHandler = new Handler(MBaseThread.handlerThread.getLooper())
		{

			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				String logText;
				switch (msg.what)
				{
					case WRITE_FILELOG:
						logText =  (String) msg.obj; // 需要写入的信息
						try
						{
							// The writer is always null here after an earlier message, so each
							// message gets its own file.
							if (mWriter == null)
							{
								openWriter();
								Log.i("WriteCrashHandler", "打开Writer流");
							}
							// It stays null if openWriter failed, and the message is then dropped
							// with only log lines.
							if (mWriter != null)
							{
								mWriter.append(logText);
								mWriter.flush();
								Log.i("WriteCrashHandler", "写入文件成功");
								mWriter.close();
								closeWriter();
							}
						}
						catch (IOException e)
						{
							// The posted OPEAN_WRITER falls through to default and does nothing;
							// the next message reopens a file on its own.
							e.printStackTrace();
							closeWriter();
							mWriter = null;
							mSaveStoreHandler.sendEmptyMessage(OPEAN_WRITER);
						}

						break;

					case OPEAN_WRITER:

					default:
						break;
				}
			}
		};
	}

	private void closeWriter()
	{
		try
		{
			if (mWriter != null)
			{
				mWriter.close();
				mWriter = null;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	private void openWriter(){
		// A timestamp of 1234 gives crashDir + "1234.crash"; two messages in the same millisecond
		// share that name and append to one file.
		String fileName = FileUtils.crashDir + System.currentTimeMillis() + ".crash";
		Log.i("WriteCrashHandler", "打开crashHandler 地址为：" + fileName);
		if (!FileUtils.ifExistFile(fileName))
		{
			File pFile = new File(fileName);
			File tmpFile = pFile.getParentFile();
			tmpFile.mkdirs();

			try
			{
				currentFile = new File(fileName);
				currentFile.createNewFile();
			}
			catch (IOException e)
			{
				Log.i("WriteCrashHandler", " 创建文件失败", e);
			}
		}
		try
		{
			if(mWriter==null){
				mWriter = new OutputStreamWriter(new FileOutputStream(fileName, true), "UTF-8");
			}
		}
		catch (UnsupportedEncodingException e1)
		{
			Log.i("WriteCrashHandler", "UnsupportedEncodingException");
		}
		catch (FileNotFoundException e1)
		{
			Log.i("WriteCrashHandler", "FileNotFoundException");
		}

	}
	
	public void saveLog(String info)
	{
		Message msg = new Message();
		msg.obj = info;
		msg.what = WRITE_FILELOG;
		mSaveStoreHandler.sendMessage(msg);
	}

}

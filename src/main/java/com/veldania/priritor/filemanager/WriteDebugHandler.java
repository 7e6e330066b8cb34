/*
 * Appends debug messages to one file, debugDir plus the given name, through a writer kept open
 * across messages on the shared background looper. The constructor posts OPEAN_WRITER, so the file
 * is opened before any write queued later, because the looper handles messages in order. Writes
 * flush but do not close. After a write error, OPEAN_WRITER is posted to close and reopen the
 * writer.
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
 * 将 debug 信息追加写入 debugDir 下的指定文件
 */
public class WriteDebugHandler {

	private Handler mSaveStoreHandler;

	private Writer mWriter;

	private File currentFile;

	private String mFileName;
	public static final int OPEAN_WRITER = 0;
	public static final int WRITE_FILELOG = 1;

	public WriteDebugHandler(String saveFileName)
	{
		super();

		// Rejected up front because openWriter builds the path from this name.
		if(null==saveFileName)
		{
			throw new IllegalArgumentException("WriteDebugHandler saveFileName can't be null");
		}
		mFileName = saveFileName;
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
							// The writer is normally already open from the constructor's message;
							// if that open failed, each write retries it.
							if (mWriter == null)
							{
								openWriter();
								Log.i("WriteDebugHandler", "打开Writer流");
							}
							if (mWriter != null)
							{
								mWriter.append(logText);
								mWriter.flush();
								Log.i("WriteDebugHandler", "debug写入文件成功");
							}
						}
						catch (IOException e)
						{
							// Writes already queued ahead of this reopen still use the failed
							// writer.
							e.printStackTrace();
							//如果没有成功写入则发送code 重新创建Write流
							mSaveStoreHandler.sendEmptyMessage(OPEAN_WRITER);
						}

						break;

					case OPEAN_WRITER:
						// Close and open are guarded separately so a failed close still lets the
						// reopen run; the case then falls into default.
						try
						{
							closeWriter();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						try
						{
							openWriter();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

					default:
						break;
				}
			}
		};
		mSaveStoreHandler.sendEmptyMessage(OPEAN_WRITER);
	}

	private void closeWriter()
	{
		try
		{
			if (mWriter != null)
			{
				mWriter.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Cleared even if close throws, so openWriter builds a new stream rather than keeping the
		// broken one.
		mWriter = null;
	}
	private void openWriter(){
		
		if(null != mFileName)
		{
			
			// A name such as logs/app.txt also works, since mkdirs below creates every missing
			// parent.
			String fileName = FileUtils.debugDir + mFileName;
			Log.i("WriteDebugHandler", fileName);
			
				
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
						Log.i("WriteDebugHandler", " 创建文件失败");
					}
				}
				try
				{
					if(null==mWriter)
					{
						// Opened in append mode, so text from earlier runs is kept.
						mWriter = new OutputStreamWriter(new FileOutputStream(fileName, true), "UTF-8");
					}
					else
					{
						Log.i("WriteDebugHandler", "mWriter 不能为 null");
					}
					
				}
				catch (UnsupportedEncodingException e1)
				{
					Log.i("WriteDebugHandler", "UnsupportedEncodingException");
				}
				catch (FileNotFoundException e1)
				{
					Log.i("WriteDebugHandler", "FileNotFoundException");
				}
		}
		else
		{
			Log.i("WriteDebugHandler", "mFileName 不能为 null");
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

/*
 * Downloads a file by URL through the Android system DownloadManager into the public Downloads
 * directory, with a visible notification. One shared instance keeps the context and
 * DownloadManager from its first getInstance call. download encodes the URL with encodeGB,
 * enqueues the request and hands the returned download id to PreferenceUtils as a string.
 */
package com.veldania.juli.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.veldania.juli.util.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JuliDownLoadManager {

	private DownloadManager downloadManager;

	private long mDownloadId = 0;

	private static JuliDownLoadManager juliDownLoadManager;

	private DownloadManager.Request request;

	private Context context;

	private JuliDownLoadManager(Context context) {
		this.context = context;
		downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/**
	 * The context given on the first call is kept for good, and contexts passed on later calls are
	 * ignored.
	 */
	public static JuliDownLoadManager getInstance(Context context) {
		if (juliDownLoadManager == null) {
			synchronized (JuliDownLoadManager.class) {
				if (juliDownLoadManager == null) {
					juliDownLoadManager = new JuliDownLoadManager(context);
				}
			}
		}
		return juliDownLoadManager;
	}

	public void download(String str) {
		// Without mounted external storage the file cannot be written to the public directory, so
		// the user sees a toast and nothing is enqueued.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			Toast.makeText(context, "存储卡不存在！", Toast.LENGTH_SHORT).show();
			return;
		}

		String encodeStr = encodeGB(str);

		request = new DownloadManager.Request(Uri.parse(encodeStr));
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI| DownloadManager.Request.NETWORK_MOBILE);
		if (Build.VERSION.SDK_INT >= 11 ) { 
			//android 3.0版本后才有这个方法
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		} 
		// 设置下载文件存放路径，若不设置，系统会默认设置存放路径
		request.setVisibleInDownloadsUi(true);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getFileName(str));
		// 设置下载文件显示的名字
		request.setTitle(getFileName(str));
		request.setDescription("正在下载"+getFileName(str));
		mDownloadId = downloadManager.enqueue(request);
		// mDownloadId holds only the id of the most recently enqueued download.
		PreferenceUtils.setLoadData(mDownloadId+"", context);
	}


	/***
	 * mDownloadId移除下载任务
	 */
	@SuppressWarnings("unused")
	private int removeDownload(long id) {
		return downloadManager.remove(id);
	}


	public String encodeGB(String string)
	{
		//转换中文编码
		String query = "";
		int queryStart = string.indexOf('?');
		if (queryStart >= 0) {
			query = string.substring(queryStart);
			string = string.substring(0, queryStart);
		}
		String split[] = string.split("/", -1);
		for (int i = 1; i < split.length; i++) {
			try {
				split[i] = URLEncoder.encode(split[i],"GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			split[0] = split[0]+"/"+split[i];
		}
		split[0] = split[0].replaceAll("\\+", "%20");//处理空格
		return split[0] + query;
	}

	/** 通过Url得到文件名 */
	private String getFileName(String url) {
		String substring = url.substring(url.lastIndexOf("/") + 1,
				url.length());
		return substring;
	}

}

/*
 * Shows a document, given by URL, in a TbsReaderView placed over the root layout. onCreate derives
 * a file name from the URL, and viewDoc opens the file if it already sits in the save path's
 * "doc/" folder; otherwise it starts a CMainHttp download into that folder. Progress callbacks
 * post MSG_ON_SUCCESS to mHandler once the transfer looks complete. The handler hides the loading
 * view and runs viewDoc again, so the same exists-then-open check decides what happens next.
 * mDestroyed and the handler cleanup in onDestroy stop a late message from touching views after
 * the activity is gone.
 */
package com.priritor.special.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.TbsReaderView;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.transfile.FileDownloadService;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyLoadResponse;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.LogDebugUtil;

import java.io.File;
import java.util.Random;

/**
 * <p>
 * 文档格式预览
 * </p>
 */

public class ViewDocActivity extends BaseActivity implements TbsReaderView.ReaderCallback,IVolleyLoadResponse{

	private static final String EXTRA_DOC_URL = "doc_url";
	private TbsReaderView mTbsReaderView;
	private String mFileUrl = "";
	private String mFileName;

	protected ProgressBarHelper pbHelp;

	/**
	 * The URL is the only input; a missing or empty one makes onCreate finish at once.
	 */
	public static void invoke(Context context, String docUrl) {
		Intent intent = new Intent(context, ViewDocActivity.class);
		intent.putExtra(EXTRA_DOC_URL, docUrl);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_doc);

		cMainHttp = CMainHttp.getInstance();
		mFileUrl = getIntent().getStringExtra(EXTRA_DOC_URL);

		// Returning here leaves pbHelp and mTbsReaderView null, which is why onDestroy checks the
		// reader view before stopping it.
		if (TextUtils.isEmpty(mFileUrl)) {
			finish();
			return;
		}

		pbHelp = new ProgressBarHelper(ViewDocActivity.this, findViewById(R.id.ll_data_loading));

		mTbsReaderView = new TbsReaderView(this, this);

		RelativeLayout rl_root = (RelativeLayout) findViewById(R.id.rl_root);
		rl_root.addView(mTbsReaderView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		mFileName = parseName(mFileUrl);
		viewDoc();
	}

	/**
	 * Runs from onCreate and again from the handler after a download, so a file that is still
	 * absent then starts another download.
	 */
	private void viewDoc() {
		if (isLocalExist()) {
			displayFile();
		} else {
			startDownload();
		}
	}

	/**
	 * 打开文件
	 */
	private void displayFile() {
		Bundle bundle = new Bundle();
		bundle.putString("filePath", getLocalFile().getPath());
		bundle.putString("tempPath", FileDownloadService.getSDCardPath());

		try{
			// The loading UI is hidden and the file opened only when preOpen accepts the
			// extension; any exception here is logged and the error view is shown.
			if (mTbsReaderView.preOpen(parseFormat(mFileName), false)) {
				pbHelp.goneLoadingUI();
				mTbsReaderView.openFile(bundle);
			}
		}catch (Exception e){
			LogDebugUtil.d("ViewDocActivity", "open file failed: " + e);
			pbHelp.showNetError();
		}
	}

	/**
	 * "report.docx" gives "docx"; a name with no dot has lastIndexOf -1, so the whole name is
	 * passed to preOpen.
	 */
	private String parseFormat(String fileName) {
		return fileName.substring(fileName.lastIndexOf(".") + 1);
	}

	/**
	 * 获取文件名称
     */
	private String parseName(String url) {
		String fileName = null;
		try {
			// "a/b/report.docx?sig=1" gives "report.docx", the name the download is saved under;
			// with no slash, lastIndexOf returns -1, so the whole URL is kept.
			fileName = url.substring(url.lastIndexOf("/") + 1).split("\\?")[0];
		} finally {
			// A URL ending in "/" leaves an empty name, replaced by the current time in
			// milliseconds so getLocalFile still has a name.
			if (TextUtils.isEmpty(fileName)) {
				fileName = String.valueOf(System.currentTimeMillis());
			}
		}
		return fileName;
	}

	/**
	 * 判断本地文件是否存在
	 */
	private boolean isLocalExist() {
		File file = getLocalFile();

		return file.exists();
	}

	private File getLocalFile() {
		// Must match the folder passed to doDownload in startDownload, or the exists check never
		// finds the downloaded file.
		File file = new File(FileDownloadService.getSavePath() + "doc/", mFileName);
		return file;
	}

	private CMainHttp cMainHttp;

	private void startDownload() {
		pbHelp.showLoadingUI();
		int requestId = new Random().nextInt();
		cMainHttp.doDownload(requestId, FileDownloadService.getSavePath() + "doc/", mFileUrl, this, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDestroyed = true;
		mHandler.removeCallbacksAndMessages(null);

		if (mTbsReaderView != null) {
			mTbsReaderView.onStop();
		}
	}

	@Override
	public void onCallBackAction(Integer actionId, Object obj1, Object obj2) {

	}


	@Override
	public void onHttpError(IRequest request) {
		pbHelp.showNetError();
	}

	@Override
	public void onHttpResponse(IRequest request) {

	}

	@Override
	public void onHttpStart(IRequest request) {

	}

	@Override
	public void onHttpProcess(long total, long current) {
		LogDebugUtil.d("ViewDocActivity", "正在下载字节数：" + current + " / " + total);
		// A total of 0, or current reaching total, counts as finished; the UI work is handed to
		// mHandler rather than done in this callback.
		if (total == 0 || total == current) {
			mHandler.sendEmptyMessage(MSG_ON_SUCCESS);
		}
	}

	private static final int MSG_ON_SUCCESS = 10;
	private boolean mDestroyed;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A message already handled after onDestroy would otherwise call pbHelp and viewDoc on
			// a destroyed activity.
			if (mDestroyed) {
				return;
			}
			/**
			 * 非UI线程改变UI操作
			 */
			switch (msg.what) {
				case MSG_ON_SUCCESS:
					pbHelp.goneLoadingUI();
					viewDoc();
					break;
			}
		}
	};
}

/*
 * Publishes a waybill or adds a company, in the mode given to the constructor, with text and
 * optional images. doCompressImageList shrinks the picked images on a background thread and swaps
 * in the image list on the creating thread. savePost then uploads those files one at a time,
 * collects their URLs and sends one request with them joined by commas. The index and the URL list
 * are reset by savePost, so each save restarts the upload chain. Only request id 37004 reaches the
 * YunTongPublishView.
 */
package com.priritor.special.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.priritor.special.interfaceviews.YunTongPublishView;
import com.priritor.special.net.YunTongAddCompanyRequest;
import com.priritor.special.net.YunTongPublishRequest;
import com.upyun.api.UploadImageTask;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.SYUserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布运单Presenter
 */
public class YunTongPublishPresenter implements IVolleyResponse {
	private Context mContext;
	private YunTongPublishView mYunTongPublishView;
	private int type = 0;
	public static final int PUBLISH = 0;// 发布运单
	public static final int ADD_COMPANY = 1;// 添加企业
	public YunTongPublishPresenter(Context context,
			YunTongPublishView iRedPacketView, int publishOrAddCompany) {
		this.mContext = context;
		this.mYunTongPublishView = iRedPacketView;
		this.type = publishOrAddCompany;
	}

	/**
	 * The order, user, sign and waybill ids must be set before savePost. PUBLISH sends orderid,
	 * waybill_id and sign_id, and ADD_COMPANY sends yt_user_id.
	 */
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setYt_user_id(String yt_user_id) {
		this.yt_user_id = yt_user_id;
	}

	public void setSign_id(String sign_id) {
		this.sign_id = sign_id;
	}

	public void setWaybill_id(String waybill_id) {
		this.waybill_id = waybill_id;
	}

	private String orderid;
	private String yt_user_id;
	private String sign_id;
	private String waybill_id;
	private String contentStr;

	/**
	 * With no images the request goes out at once. Otherwise the first upload starts, and the
	 * request follows the last uploadSuccess.
	 */
	public void savePost(String contentStr) {
		index = 0;
		uploadedImgUrls.clear();
		this.contentStr = contentStr;
		if (imgeList.size() == 0) {
			savePostsInfo();
		}else{
			doUploadImage();
		}
	}

	private void savePostsInfo() {
		// Example: URLs a and b become "a,b" once the trailing comma is removed.
		String caseList = "";
		if (!uploadedImgUrls.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (String str : uploadedImgUrls) {
				sb.append(str);
				sb.append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			caseList = sb.toString();
		}else{
			// With no uploaded URLs a toast asks for images, but the request is still sent with an
			// empty image string.
			UIHelper.ToastMessage(mContext, "请添加图片");
		}
		if (type == PUBLISH) {
			YunTongPublishRequest.send(this, orderid, waybill_id, sign_id,
					contentStr, caseList);
		} else {
			YunTongAddCompanyRequest.send(this, yt_user_id, contentStr,
					caseList);
		}
	}

	/**
	 * Replaced only by the compression worker's posted runnable. savePost uses whatever list is
	 * present when it runs.
	 */
	private List<File> imgeList = new ArrayList<File>();
	private int index = 0;
	private List<String> uploadedImgUrls = new ArrayList<String>();

	private void doUploadImage() {
		File file = imgeList.get(index);
		uploadOneFile(file);
	}

	private void uploadOneFile(File file) {
		UploadImageTask.executeTask(this, SYUserManager.getInstance().getUser()
				.userId(), file);
	}

	// 图片上传成功
	public void uploadSuccess(String imageUrl) {
		// Example with three images: after the third success index becomes 3, which is not below
		// the size 3, so the request is sent instead of another upload.
		index = index + 1;
		uploadedImgUrls.add(imageUrl);
		boolean isLastImageUploaded = index >= imgeList.size();
		if (!isLastImageUploaded) {
			uploadOneFile(imgeList.get(index));
		} else {
			savePostsInfo();
		}
	}

	public void doCompressImageList(List<String> filesString) {
		MyCompressWorker compressWorker = new MyCompressWorker();
		compressWorker.excute(filesString);
	}

	@Override
	public void onHttpStart(IRequest request) {

	}

	@Override
	public void onHttpResponse(IRequest request) {
		// 取到请求得到的响应
		switch (request.getmId()) {
		case 37004: {
			if (mYunTongPublishView != null) {
				mYunTongPublishView.uploadPostSuccess();
			}
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onHttpError(IRequest request) {
		switch (request.getmId()) {
		// Failure gets a fixed network message. Other request ids are ignored in both callbacks.
		case 37004: {
			if (mYunTongPublishView != null) {
				mYunTongPublishView.uploadPostFail("网络异常，请重试！");
			}
			break;
		}
		default:
			break;
		}
	}

	private static final String TAG = "YunTongPublishPresenter";

	/**
	 * Writes a JPEG at quality 50 into the external cache dir. Any failure, including a null cache
	 * dir, returns null, and the caller leaves that null out of the list.
	 */
	private File persistImage(Bitmap bitmap, String name) {
		OutputStream os = null;
		try {
			File filesDir = mContext.getExternalCacheDir();
			File imageFile = new File(filesDir.getPath(), name);
			imageFile.createNewFile();
			os = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
			os.flush();
			os.close();
			return imageFile;
		} catch (Exception e) {
			Log.e(TAG, "Error writing bitmap", e);
			if (os != null) {
				try {
					os.close();
				} catch (Exception ignored) {
				}
			}
			return null;
		}
	}

	class MyCompressWorker {

		public void excute(final List<String> path) {
			new Thread() {
				public void run() {
					// Images whose file cannot be written are dropped, so this list can be shorter
					// than the paths.
					final List<File> fileList = new ArrayList<File>();
					for (String p : path) {
						Bitmap bitmap = ImageUtil.getSmallBitmap(p);
						File file = persistImage(
								bitmap,
								"bimg"
										+ System.currentTimeMillis()
										+ ((int) (Math.random() * 100)));
						if (file != null) {
							fileList.add(file);
						}
					}
					// The list is swapped on the handler's thread, not the worker thread, so only
					// that thread sees it change.
					myHander.post(new Runnable() {
						@Override
						public void run() {
							imgeList.clear();
							imgeList.addAll(fileList);
						}
					});
				}
			}.start();
		}

		/**
		 * Bound to the thread that constructs the worker, which is the thread calling
		 * doCompressImageList. That thread needs a Looper.
		 */
		private Handler myHander = new Handler();
	}
}

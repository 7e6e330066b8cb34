/*
 * Lets the user write an exception report with up to nine photos and hands it to
 * YunTongPublishPresenter. The presenter is given the order, waybill and sign ids from the
 * launching intent. Photos come either from the camera (request 2, written into a new MediaStore
 * entry) or from CircleSelImgGroupActivity (request 1, which answers with result code 512). Each
 * new path goes into the image adapter, and then the whole list goes to the presenter for
 * compression. Sending checks the network and the text, sets is_sending, shows a progress dialog
 * and calls savePost. The presenter answers through uploadPostFail or uploadPostSuccess, and both
 * dismiss the dialog through the handler.
 */
package com.priritor.special.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.special.interfaceviews.YunTongPublishView;
import com.priritor.special.presenters.YunTongPublishPresenter;
import com.priritor.special.views.YuntTongPublishBlogImageAdapter;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.circle.activity.CircleSelImgGroupActivity;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.ui.HorizontalListView;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.uikit.MMAlert;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布异常
 */
public class YunTongPublishActivity extends RightSwipeActivity implements
		View.OnClickListener, YunTongPublishView {
	/**
	 * Static, so it outlives this activity; it is set to true on success, and nothing in this
	 * class resets it.
	 */
	public static boolean ISSENDSUCCESS;
	static final String TAG = "YunTongPublishActivity";
	public static final int MESSAGE_WHAT_DISMISS_PROGRESS_DIALOG = 0;
	/**
	 * Maximum content length in characters: checkData accepts 10000 characters and rejects 10001.
	 */
	private static final int TEXT_MAX = 10000;
	private String content;// 内容
	/**
	 * Guards against a double send. It is true from save until a failure callback, and it stays
	 * true after success while the activity finishes.
	 */
	private boolean is_sending;
	private ProgressDialog progressDialog;

	private EditText et_content;
	private YuntTongPublishBlogImageAdapter bolgImageAdapter;
	private List<String> bolgImageList; // 照片list
	private HorizontalListView bolgImageHorList;
	private LinearLayout ll_all_pic;

	private YunTongPublishPresenter mPublishPresenter;
	private String orderid;

	// 拍摄
	private Uri imageFileUri;
	private String sign_id;
	private String waybill_id;

	public static void invoke(Context context,String orderid,String waybill_id,String sign_id){
		Intent intent = new Intent(context, YunTongPublishActivity.class);
		intent.putExtra("orderid",orderid);
		intent.putExtra("waybill_id",waybill_id);
		intent.putExtra("sign_id",sign_id);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	/**
	 * Created on the main thread while the activity is constructed, so dismissal messages are
	 * handled on the UI thread's queue.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_WHAT_DISMISS_PROGRESS_DIALOG:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuntong_publish);
		Intent intent = getIntent();
		orderid = intent.getStringExtra("orderid");
		waybill_id = intent.getStringExtra("waybill_id");
		sign_id = intent.getStringExtra("sign_id");
		initViews();
		// Runs after the extras are read, because the presenter receives the ids here.
		initPresenter();
	}

	private void initPresenter() {
		mPublishPresenter = new YunTongPublishPresenter(this, this,
				0);
		mPublishPresenter.setOrderid(orderid);
		mPublishPresenter.setWaybill_id(waybill_id);
		mPublishPresenter.setSign_id(sign_id);
	}

	private void initViews() {
		TextView title_textview = (TextView) findView(R.id.title_textview);
		ImageButton goBack = (ImageButton) findViewById(R.id.goBack);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				finish();
			}
		});
		// 设置标题
		titleBarBgColorConfigure(R.id.rl_titlebar);
		titleBarTextColorConfigure(title_textview);
		title_textview.setText("添加异常");
		((TextView) findView(R.id.tv_send)).setOnClickListener(this);

		// 输入框
		et_content = (EditText) findViewById(R.id.et_content);

		// 填充照片
		bolgImageHorList = (HorizontalListView) findViewById(R.id.bolg_gallery);
		bolgImageList = new ArrayList<String>();
		bolgImageAdapter = new YuntTongPublishBlogImageAdapter(this,
				bolgImageList);
		bolgImageHorList.setAdapter(bolgImageAdapter);
		bolgImageHorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
									int position, long arg3) {
				// The adapter's last position opens the picker. Any other position reads its path
				// from the row's ViewHolder tag and asks whether to delete it.
				if (position == bolgImageAdapter.getCount() - 1) {
					ShowPickDialog();
				} else {
					YuntTongPublishBlogImageAdapter.ViewHolder holder = (YuntTongPublishBlogImageAdapter.ViewHolder) view
							.getTag();
					String path = holder.bolgImagePath;
					showDeleteAlert(path);
				}
			}
		});
	}

	private void showDeleteAlert(final String path) {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_del_sure))
				.setMessage(getString(R.string.dialog_del_sure_des))
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(getString(R.string.dialog_del),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// The adapter's static isAdd flag is cleared before a removal
								// here, just as addImagePath sets it before an addition.
								YuntTongPublishBlogImageAdapter.isAdd = false;
								bolgImageAdapter.clearBolgImageItem(path);
								bolgImageAdapter.notifyDataSetChanged();
							}
						}).setNegativeButton(getString(R.string.dialog_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	public void ShowPickDialog() {
		// The limit counts images already in the adapter; with 9 selected, the picker is not shown
		// at all.
		if (bolgImageAdapter.getBolgImageList().size() >= 9) {
			UIHelper.ToastMessage(this, "最多上传9张图片");
			return;
		}
		MMAlert.showAlert(this, getString(R.string.pick_dialog_title),
				getResources().getStringArray(R.array.picks_item), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
							case 0: {
								// 拍照
								try {
									// An empty MediaStore row is inserted first so the camera app
									// writes its photo to that URI. onActivityResult deletes the
									// row if the capture does not return RESULT_OK.
									imageFileUri = getContentResolver().insert(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											new ContentValues());
									if (imageFileUri != null) {
										Intent getImageByCamera = new Intent(
												"android.media.action.IMAGE_CAPTURE");
										getImageByCamera
												.putExtra(MediaStore.EXTRA_OUTPUT,
														imageFileUri);
										// Checks that some app can handle the capture intent
										// before starting it, otherwise shows a toast.
										if (Utils.isIntentSafe(
												YunTongPublishActivity.this,
												getImageByCamera)) {
											startActivityForResult(
													getImageByCamera, 2);
										} else {
											PririTorToast.makeText(
													YunTongPublishActivity.this,
													getString(R.string.dont_have_camera_app),
													Toast.LENGTH_SHORT)
													.show();
										}
									} else {
										PririTorToast.makeText(
												YunTongPublishActivity.this,
												getString(R.string.cant_insert_album),
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									PririTorToast
											.makeText(
													YunTongPublishActivity.this,
													getString(R.string.cant_insert_album),
													Toast.LENGTH_SHORT)
											.show();
								}
								break;
							}
							case 1: {
								// 从相册中选择
								Intent it = new Intent(
										YunTongPublishActivity.this,
										CircleSelImgGroupActivity.class);
								// Passes the number of images already selected as piclen.
								it.putExtra("piclen", bolgImageAdapter
										.getBolgImageList().size());
								startActivityForResult(it, 1);
								break;
							}
						}
					}
				});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_send:
				senClick();
				break;
			default:
				break;
		}
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 发表点击事件
	 */
	private void senClick() {
		// Ignores taps while a send is in flight and after a successful send.
		if (is_sending)
			return;
		if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
			UIHelper.ToastMessage(this, R.string.networkerror);
			return;
		}
		content = et_content.getText().toString();
		if (checkData())
			save();
	}

	private boolean checkData() {
		boolean result = false;
		// Text is required: null, empty or whitespace-only content is rejected here, whatever
		// images are attached.
		if (content == null || content.trim().length() == 0) {
			showToast(R.string.self_content_input);
		} else if (this.content.length() > TEXT_MAX) {
			showToast(R.string.self_bolg_content_count_long);
		} else {
			List<String> list = bolgImageAdapter.getBolgImageList();
			if (!StringUtils.isEmpty(content) || (list != null && list.size() != 0)) {
				result = true;
			} else {
				showToast(R.string.self_content_input);
			}
		}
		return result;
	}

	/**
	 * 发送当前内容
	 */
	private void save() { // 发送信息
		// Set before the presenter call, so a second tap during the upload returns early in
		// senClick.
		is_sending = true;
		showProcessDialog();
		mPublishPresenter.savePost(content);
	}

	public void showToast(int tip) {
		PririTorToast.makeText(this, getResources().getString(tip),
				Toast.LENGTH_SHORT).show();
	}

	public void showProcessDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("正在发送...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gallery picker answers with result code 512, not RESULT_OK. Its paths are therefore
		// handled here, before the RESULT_OK check below returns.
		if (resultCode == 512 && data != null) {
			List<String> localPaths = data
					.getStringArrayListExtra("imgseldata");
			addImagePath(localPaths);
		}
		// A cancelled or failed capture leaves the empty MediaStore row from ShowPickDialog, so
		// the row is deleted here and the URI is cleared.
		if (requestCode == 2 && resultCode != RESULT_OK && imageFileUri != null) {
			getContentResolver().delete(imageFileUri, null, null);
			imageFileUri = null;
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 2:
				if (imageFileUri != null) {
					// An empty resolved path is still passed to addImagePath, which skips it while
					// adding.
					String picPath = Utils.getPicPathFromUri(imageFileUri, this);
					int degree = 0;
					if (!StringUtils.isEmpty(picPath)) {
						degree = ImageUtil.readPictureDegree(picPath);
					}
					Matrix matrix = new Matrix();
					if (degree != 0) {
						matrix.preRotate(degree);
					}
					Log.v("PhotoDebug", "相机拍照imageFileUri != null:" + picPath);
					List<String> list = new ArrayList<String>();
					list.add(picPath);
					addImagePath(list);
				} else {
					showToast(R.string.self_get_image_error);
				}
				break;

			default:
				break;
		}
	}

	private void addImagePath(List<String> imagePaths) {
		if (imagePaths != null && imagePaths.size() != 0) {
			for (String img : imagePaths) {
				// Empty entries are skipped. A path is appended and the view refreshed only when
				// seletePaht returns false for it.
				if (StringUtils.isEmpty(img))
					continue;
				YuntTongPublishBlogImageAdapter.isAdd = true;
				boolean result = bolgImageAdapter.seletePaht(img);
				if (!result) {
					bolgImageAdapter.addItemPaht(img);
					bolgImageAdapter.notifyDataSetChanged();
				}
			}
			// After each addition the full adapter list, not just the new paths, goes to the
			// presenter for compression.
			List<String> list = bolgImageAdapter.getBolgImageList();
			mPublishPresenter.doCompressImageList(list);
		} else {
			// A null or empty result list only shows the error toast and adds nothing.
			Toast.makeText(this, R.string.self_get_image_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	public void dismissProcessDialog() {
		hideSoftInput();
		// Dismissal goes through handler, so it runs from the main thread's message queue.
		handler.sendEmptyMessage(MESSAGE_WHAT_DISMISS_PROGRESS_DIALOG);
	}

	public String getResString(int resId) {
		return getResources().getString(resId);
	}

	@Override
	public void uploadPostFail(String message) {
		dismissProcessDialog();
		UIHelper.ToastMessage(YunTongPublishActivity.this,message);
		// Cleared so the user can tap send again after a failure.
		is_sending = false;
	}

	@Override
	public void uploadPostSuccess() {
		dismissProcessDialog();
		// Stays true while finish runs, so no second post can start; the text and the images are
		// also cleared.
		is_sending = true;
		ISSENDSUCCESS = true;
		et_content.setText("");
		bolgImageAdapter.clearBolgImageItem();
		bolgImageAdapter.notifyDataSetChanged();
		UIHelper.ToastMessage(YunTongPublishActivity.this, "发送成功！");
		finish();
	}
}

/*
 * Screen for adding a partner logistics entry: free text plus up to nine images, submitted through
 * YunTongPublishPresenter for the user id passed in the intent. Images arrive from the camera (an
 * inserted MediaStore URI, request TAKE_PHOTO) or from CircleSelImgGroupActivity (result code 512
 * with the "imgseldata" list). Each new path is added to the grid adapter, and the adapter's full
 * list is then handed to the presenter for compression. Pressing send checks network and text,
 * sets is_sending, shows a non-cancelable dialog and calls savePost. The presenter reports through
 * uploadPostFail or uploadPostSuccess, and both close the dialog via the handler.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.special.interfaceviews.YunTongPublishView;
import com.priritor.special.presenters.YunTongPublishPresenter;
import com.priritor.special.views.YuntTongAddCompanyImageAdapter;
import com.priritor.special.views.YuntTongPublishBlogImageAdapter;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.circle.activity.CircleSelImgGroupActivity;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.uikit.MMAlert;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 云通添加合作物流界面
 *
 */
public class YunTongAddCompanyActivity extends RightSwipeActivity implements View.OnClickListener,YunTongPublishView{

	static final String TAG = "YunTongPublishActivity";

	private String yt_user_id;

	private ProgressDialog progressDialog;
	private YunTongPublishPresenter mPublishPresenter;

	//内容最多输入字数
	private static final int TEXT_MAX = 10000;
	private EditText et_content;

	private RecyclerView bolgImagerv;
	private YuntTongAddCompanyImageAdapter bolgImageAdapter;
	private List<String> bolgImageList;

	/**
	 * Blocks repeat sends while a post is in flight; only uploadPostFail clears it, so after a
	 * success further taps stay ignored until finish.
	 */
	private boolean is_sending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuntong_add_company);
		yt_user_id = getIntent().getStringExtra(INTENTKEY_YT_USER_ID);
		initViews();
		initPresenter();
	}

	private void initPresenter() {
		mPublishPresenter = new YunTongPublishPresenter(this, this, 1);
		mPublishPresenter.setYt_user_id(yt_user_id);
	}

	private void initViews() {
		TextView titleView = (TextView) findView(R.id.title_textview);
		ImageButton backBtn = (ImageButton) findViewById(R.id.goBack);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				finish();
			}
		});
		titleBarBgColorConfigure(R.id.rl_titlebar);
		titleBarTextColorConfigure(titleView);

		titleView.setText("添加合作物流");
		findView(R.id.tv_send).setOnClickListener(this);

		et_content = (EditText) findViewById(R.id.et_content);

		bolgImagerv = (RecyclerView) findViewById(R.id.bolg_gallery);
		bolgImageList = new ArrayList<String>();
		GridLayoutManager layoutManager = new GridLayoutManager(YunTongAddCompanyActivity.this, 2);
		bolgImagerv.setLayoutManager(layoutManager);
		bolgImageAdapter = new YuntTongAddCompanyImageAdapter(YunTongAddCompanyActivity.this,bolgImageList);
		bolgImagerv.setAdapter(bolgImageAdapter);
		bolgImageAdapter.setOnItemClickListener(new YuntTongAddCompanyImageAdapter.onItemClickListener() {
			@Override
			public void onItemClickListener(YuntTongAddCompanyImageAdapter.ViewHolder holder, int position) {
				// The grid's last cell opens the picker; tapping any other cell offers to delete
				// that image by its path.
				if(position == bolgImageAdapter.getItemCount() -1 )
				{
					ShowPickDialog();
				}else {
					final String bolgImagePath = holder.bolgImagePath;
					showDeleteAlert(bolgImagePath);
				}
			}
		});
	}
	private void showDeleteAlert(final String bolgImagePath) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_del_sure)).setMessage(getString(R.string.dialog_del_sure_des)).setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(getString(R.string.dialog_del), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// isAdd is a static field on YuntTongPublishBlogImageAdapter, so it is shared by
				// every instance; it is set false before removing and set true in addImagePath
				// before adding.
				YuntTongPublishBlogImageAdapter.isAdd = false;
				bolgImageAdapter.clearBolgImageItem(bolgImagePath);
				bolgImageAdapter.notifyDataSetChanged();

			}
		}).setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		}).create();
		alertDialog.show();
	}

	private Uri imageFileUri;
	public void ShowPickDialog() {
		// The nine-image cap is checked against the adapter's current list, and the same count
		// goes to the gallery picker as "piclen".
		if(bolgImageAdapter.getBolgImageList().size() >= 9){
			UIHelper.ToastMessage(YunTongAddCompanyActivity.this,"最多上传9张图片");
			return;
		}
		MMAlert.showAlert(this, getString(R.string.pick_dialog_title),
				getResources().getStringArray(R.array.picks_item), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
							case 0:
								try {
									ContentValues values = new ContentValues();
									// An empty MediaStore row gives the camera a URI to write
									// into; if the capture is not OK, onActivityResult deletes
									// that row.
									imageFileUri = getContentResolver().insert(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
									if (imageFileUri != null) {
										Intent openCameraIntent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										openCameraIntent.putExtra(
												MediaStore.EXTRA_OUTPUT, imageFileUri);
										if (Utils.isIntentSafe(
												YunTongAddCompanyActivity.this,
												openCameraIntent)) {
											startActivityForResult(openCameraIntent,
													TAKE_PHOTO);
										} else {
											// Reached when Utils.isIntentSafe rejects the capture
											// intent; the inserted row is still kept in
											// imageFileUri.
											PririTorToast.makeText(
													YunTongAddCompanyActivity.this,
													getString(R.string.dont_have_camera_app),
													Toast.LENGTH_SHORT).show();
										}
									} else {
										PririTorToast.makeText(
												YunTongAddCompanyActivity.this,
												getString(R.string.cant_insert_album),
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									PririTorToast.makeText(
											YunTongAddCompanyActivity.this,
											getString(R.string.cant_insert_album),
											Toast.LENGTH_SHORT).show();
								}
								break;
							case 1:
								Intent intent = new Intent(
										YunTongAddCompanyActivity.this,
										CircleSelImgGroupActivity.class);
								intent.putExtra("piclen", bolgImageAdapter
										.getBolgImageList().size());
								// The gallery uses request code 1, but its result is recognised by
								// result code 512 in onActivityResult, not by this code.
								startActivityForResult(intent, 1);
								break;
							default:
								break;
						}
					}
				});
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_send:
				senClick();
				break;
		}
	}
	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput()
	{
		InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private String content;

	private void senClick() {
		if(is_sending){
			return;
		}
		CMainHttp http = CMainHttp.getInstance();
		if (!http.isNetworkAvailable(YunTongAddCompanyActivity.this)) {
			UIHelper.ToastMessage(YunTongAddCompanyActivity.this,
					R.string.networkerror);
			return;
		}

		//读取输入内容
		content = et_content.getText().toString();

		// 检查数据是否可以进行上传
		boolean check = checkData();
		if (!check) {
			return;
		}

		save();
	}

	private boolean checkData() {
		// Whitespace-only text is rejected before the length check, and text longer than TEXT_MAX
		// (10000) is rejected next.
		if (this.content == null || this.content.trim().length() == 0) {
			showToast(R.string.self_content_input);
			return false;
		}
		if (this.content.length() > TEXT_MAX) {
			showToast(R.string.self_bolg_content_count_long);
			return false;
		}
		List<String> imageList = bolgImageAdapter.getBolgImageList();
		if (!StringUtils.isEmpty(content)
				|| (imageList != null && imageList.size() != 0)) {

		} else {
			showToast(R.string.self_content_input);
			return false;
		}
		return true;
	}


	private void save() {
		// The flag is set before the dialog and the presenter call, so a second tap during the
		// request returns early in senClick.
		is_sending = true;
		showProcessDialog();
		mPublishPresenter.savePost(content);
	}

	//显示toast
	public void showToast(int id){
		PririTorToast.makeText(
				YunTongAddCompanyActivity.this,
				YunTongAddCompanyActivity.this.getResources().getString(id),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示发送中的进度对话框
	 */
	public void showProcessDialog() {
		// The dialog is made once and reused; it cannot be cancelled by back or an outside touch,
		// so only dismissProcessDialog closes it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(YunTongAddCompanyActivity.this);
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

		// This test runs before any request-code check, so any result carrying code 512 and data
		// is read as a gallery selection.
		if (resultCode == 512 && data != null) {
			ArrayList<String> slist = data
					.getStringArrayListExtra("imgseldata");
			addImagePath(slist);
		}
		// A cancelled or failed capture deletes the placeholder row inserted in ShowPickDialog and
		// clears the URI.
		if (requestCode == TAKE_PHOTO && resultCode != RESULT_OK && imageFileUri != null) {
			getContentResolver().delete(imageFileUri, null, null);
			imageFileUri = null;
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case TAKE_PHOTO:
					if (imageFileUri != null) {
						// The path is resolved from the content URI; an empty path gives a
						// rotation of 0.
						String imagePath = Utils.getPicPathFromUri(imageFileUri,
								YunTongAddCompanyActivity.this);
						// 获取照片旋转角度
						int digree;
						if (!StringUtils.isEmpty(imagePath)) {
							digree = ImageUtil.readPictureDegree(imagePath);
						}else{
							digree = 0;
						}
						Matrix matrix = new Matrix();
						if (digree != 0) {
							matrix.preRotate(digree);
						}
						Log.v("DevLog", "相机拍照imageFileUri != null:" + imagePath);
						// The photo is wrapped in a one-item list so it goes through addImagePath
						// like gallery picks; an empty path is skipped there.
						ArrayList<String> slist = new ArrayList<>();
						slist.add(imagePath);
						addImagePath(slist);
					} else {
						showToast(R.string.self_get_image_error);
					}
					break;
			}
		}
	}

	private void addImagePath(List<String> slist) {
		// A null or empty selection only shows an error toast and leaves the list and the
		// presenter untouched.
		if (slist == null || slist.size() == 0) {
			Toast.makeText(YunTongAddCompanyActivity.this,
					R.string.self_get_image_error, Toast.LENGTH_SHORT).show();
			return;
		}

		for (String path : slist) {
			if (StringUtils.isEmpty(path)) {
				continue;
			}
			YuntTongPublishBlogImageAdapter.isAdd = true;
			// A path is added only when seletePaht returns false, and each added path triggers its
			// own notifyDataSetChanged.
			boolean isAdd = bolgImageAdapter.seletePaht(path);
			if(!isAdd) {
				bolgImageAdapter.addItemPaht(path);
				bolgImageAdapter.notifyDataSetChanged();
			}
		}
		// The whole current list, not just the newly added paths, is passed to doCompressImageList
		// on every call.
		List<String> uploadPathList = bolgImageAdapter.getBolgImageList();
		mPublishPresenter.doCompressImageList(uploadPathList);
	}

    //关闭进度对话框
	public void dismissProcessDialog() {
		hideSoftInput();
		// Closing goes through a message, so the dialog is dismissed on the handler's thread even
		// when a presenter callback runs elsewhere.
		handler.sendEmptyMessage(MESSAGE_WHAT_DISMISS_PROGRESS_DIALOG);
	}

	public String getResString(int resId) {
		return getResources().getString(resId);
	}

	//handle关闭对话框
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case MESSAGE_WHAT_DISMISS_PROGRESS_DIALOG:
					if (progressDialog != null
							&& progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
			}
		}

		;
	};
	//消息关闭对话框
	public static final int MESSAGE_WHAT_DISMISS_PROGRESS_DIALOG = 0;

	@Override
	public void uploadPostFail(String message) {
		dismissProcessDialog();
		UIHelper.ToastMessage(YunTongAddCompanyActivity.this, message);
		is_sending = false;
	}

	/**
	 * Static, so it survives this activity's finish; it is set true only on success and is not
	 * reset here.
	 */
	public static boolean ISSENDSUCCESS = false;//ui更新使用标志
	@Override
	public void uploadPostSuccess() {
		dismissProcessDialog();
		is_sending = true;
		ISSENDSUCCESS = true;
		et_content.setText("");
		bolgImageAdapter.clearBolgImageItem();
		bolgImageAdapter.notifyDataSetChanged();
		UIHelper.ToastMessage(YunTongAddCompanyActivity.this, "发送成功！");
		finish();
	}

	private static final int TAKE_PHOTO = 2;
	/**
	 * 云通用户 id 的 Intent 键
	 */
	private static final String INTENTKEY_YT_USER_ID = "yt_user_id";

	/**
	 * startActivity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so the
	 * flag is added only in that case.
	 */
	public static void invoke(Context context, String ytUserId) {
		Intent intent = new Intent(context, YunTongAddCompanyActivity.class);
		intent.putExtra(INTENTKEY_YT_USER_ID, ytUserId);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
}

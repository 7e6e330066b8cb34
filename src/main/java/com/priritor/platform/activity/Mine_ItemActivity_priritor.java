/*
 * Shows the signed-in user's profile (name, sex, signature, birthday, location, level and avatar)
 * and lets the user edit it. onCreate prepares a progress dialog and the cached avatar file,
 * restores the camera and crop paths, and initView wires every row to onClick and requests the
 * user-center data. Each onResume reloads the user from SYUserManager into the views and requests
 * level data. An avatar change runs from the permission check through ShowPickDialog, the camera
 * or gallery, onActivityResult, the crop screen and setPicToView to UploadImageTask; uploadSuccess
 * then sends request 50001, whose reply reaches updateProfileSuccess. Server replies come back
 * through onHttpResponse and onHttpError, routed by the numeric id each request was built with.
 */
package com.priritor.platform.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.models.OrgUserCenterInfo;
import com.zensarix.sdk.ContextUtil;
import com.upyun.api.UploadImageTask;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.EditNickNameActivity;
import com.veldania.priritor.activity.EditSexActivity;
import com.veldania.priritor.activity.QRCodeActivity;
import com.veldania.priritor.activity.SignatureActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.countUtils.UmengStatisticUtil;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.league.wheel.WheelArea;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.Utils;
import com.veldania.priritor.module.MyPoints;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.personal.UserRepairInfo;
import com.veldania.priritor.net.personal.Ydy_UserCenterInfoReq;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IHttpError;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.uikit.MMAlert;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.LogDebugUtil;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.ThreadPoolUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable row, switching on the view id; request replies are dispatched
 * by request id rather than by separate listeners.
 */
public class Mine_ItemActivity_priritor extends BaseActivity implements View.OnClickListener {

	private ImageView head_photo;// 头像
	private TextView my_username;// 昵称

	/**
	 * Filled by updateProfileLevel as "LV" + level + " " + title; for example, level "3" shows
	 * "LV3 " followed by the title text.
	 */
	private TextView my_info_levelTip;

	/**
	 * A snapshot taken from SYUserManager in setName on each resume; click handlers and the avatar
	 * upload read it, and updateProfileSuccess writes it back to SYUserManager.
	 */
	private User user;
	/**
	 * Shown while the avatar is decoded and uploaded; it is dismissed on a decode failure, on no
	 * network, on an upload failure, or after the 50001 reply or error.
	 */
	private ProgressDialog pd;
	/** 个人中心 */
	private TextView tv_signatrue, tvSexTextView, tvUserNameTextView,
			my_birthday, my_location;
	/**
	 * These hold the last picked values in display form; the birthday is cut to 10 characters and
	 * the location is either "Province" or "Province-City".
	 */
	private String newBirthday, newLocation;
	private Uri imageFileUri;
	/**
	 * Both permissions are checked before the pick dialog opens, since the camera writes its photo
	 * and the crop output to external storage.
	 */
	private String[] permission = new String[] { Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_item_priritor);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.data_loading));
		// Touches outside the dialog do not dismiss it, so the user cannot close it during decode
		// or upload.
		pd.setCanceledOnTouchOutside(false);

		// The cropped avatar is written here as a JPEG before upload; uploadSuccess deletes it
		// once an upload reply arrives.
		profileImgFile = new File(getCacheDir(), PROFILE_IMG);
		// The camera and crop screens are separate activities, so this one may be recreated before
		// onActivityResult runs; without restoring these fields, the photo path and crop output
		// Uri would be null there.
		if (savedInstanceState != null) {
			mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
			imageUri2 = savedInstanceState.getParcelable("imageUri2");
		}
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate.
		outState.putString("mTempPhotoPath", mTempPhotoPath);
		outState.putParcelable("imageUri2", imageUri2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The profile is refreshed on every resume, so edits made in the nickname, sex or
		// signature screens appear on return.
		setName();
	}

	private void initView() {
		findViewById(R.id.goBack).setOnClickListener(this);
		((TextView) findViewById(R.id.activity_bar_title)).setText("我的信息");

		head_photo = (ImageView) findViewById(R.id.im_user_info_head);
		tv_signatrue = (TextView) findViewById(R.id.tv_my_info_signatrue);
		my_username = (TextView) findViewById(R.id.tv_my_info_username);
		my_info_levelTip = (TextView) findViewById(R.id.my_info_levelTip);
		/* 用户资料部分 */
		tvSexTextView = (TextView) findViewById(R.id.tv_my_info_sex);
		tvUserNameTextView = (TextView) findViewById(R.id.tv_my_info_mynamevalue);
		my_birthday = (TextView) findViewById(R.id.tv_my_info_birthday);
		my_location = (TextView) findViewById(R.id.tv_my_info_location);

		// 更改生日
		findViewById(R.id.rv_my_info_update_birthday).setOnClickListener(this);

		// 更改所在地
		findViewById(R.id.rv_my_info_update_location).setOnClickListener(this);

		findViewById(R.id.rv_my_info_update_photo).setOnClickListener(this);
		findViewById(R.id.rv_my_info_update_username)
				.setOnClickListener(this);
		findViewById(R.id.rv_my_info_my_sex).setOnClickListener(this);
		findViewById(R.id.rv_my_info_two_dimen_code).setOnClickListener(this);
		findViewById(R.id.rv_my_info_update_signatrue).setOnClickListener(this);
		findViewById(R.id.my_info_level).setOnClickListener(this);
		findViewById(R.id.ll_safe_center).setOnClickListener(this);

		findViewById(R.id.ll_my_post).setOnClickListener(this);
		findViewById(R.id.ll_my_comment).setOnClickListener(this);
		findViewById(R.id.ll_my_collect).setOnClickListener(this);
		findViewById(R.id.ll_bro_history).setOnClickListener(this);
		// Request 100017 sends the user id; onHttpResponse fills birthday and location from its
		// reply. This call assumes SYUserManager already holds a user.
		CMainHttp.getInstance().ptUserCenter(100017,
				SYUserManager.getInstance().getUser().userId() + "", this);
	}

	/**
	 * 设置姓名属性
	 */
	private void setName() {
		// Re-read on each call so the local user reflects edits stored by other screens or
		// callbacks.
		user = SYUserManager.getInstance().getUser();
		if (user != null) {
			my_username.setText(user.name());
			if (tvUserNameTextView != null) {

				tvUserNameTextView.setText(user.userName());
			}
			// 生日
			if (!StringUtils.isEmpty(user.getBirth_mine())) {
				// The birthday is overwritten only when non-empty, so a blank local value keeps
				// whatever the 100017 reply already displayed.
				my_birthday.setText(user.getBirth_mine());
			}

			// 所在地
			if (!StringUtils.isEmpty(user.getProvince_mine())
					&& !StringUtils.isEmpty(user.getProvince_mine())
					&& !StringUtils.isEmpty(user.getCity_mine())) {
				// If the province and city are the same string, it is shown once; otherwise they
				// are joined with "-". For example, province "A" and city "B" show "A-B".
				if (user.getProvince_mine().equals(user.getCity_mine())) {
					my_location.setText(user.getProvince_mine());
				} else {
					my_location.setText(user.getProvince_mine() + "-"
							+ user.getCity_mine());
				}

			}
			// 个性签名
			if (tv_signatrue != null) {
				tv_signatrue.setText(user.signature());
			}

			MyImageLoader.imageLoader.displayImage(user.image(), head_photo,
					MyImageLoader.options);

			// 性别
			setSexValue();

			// Request 522000 sends the user name; its reply is parsed by updateProfileLevel into
			// the level tip.
			Ydy_UserCenterInfoReq req = new Ydy_UserCenterInfoReq(522000, this);
			req.setParams(SYUserManager.getInstance().getUserName());
			mMainHttp.doRequest(req);
		}

	}

	private void setSexValue() {
		// Value 1 shows female; 0 and every other value show male.
		switch (user.getSex()) {
		case 0:
			tvSexTextView.setText(R.string.my_info_sex_male);
			break;
		case 1:
			tvSexTextView.setText(R.string.my_info_sex_female);
			break;
		default:
			tvSexTextView.setText(R.string.my_info_sex_male);
			break;
		}
	}

	@Override
	public void onClick(View v) {

		// One Intent is built up front; only the cases that open an activity fill and use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.goBack:// 返回
			super.onBackPressed();
			break;
		// 修改头像
		case R.id.rv_my_info_update_photo:

			// The pick dialog opens only when permissionCheck2 reports that all entries in
			// permission are granted.
			if(permissionCheck2(permission)){
				ShowPickDialog();
			}


			break;
		// 用户名
		case R.id.rv_my_info_update_username:

			if (user != null) {
				intent.setClass(this, EditNickNameActivity.class);
				// The whole User object goes as an extra, so the edit screen starts from the
				// current values.
				intent.putExtra("EditNickNameActivity.USER", user);
				startAcByAnim(intent);
			}

			break;
		// 性别
		case R.id.rv_my_info_my_sex:
			if (user != null) {
				intent.setClass(this, EditSexActivity.class);
				intent.putExtra("EditSexActivity.USER", user);
				startAcByAnim(intent);
			}

			break;
		// 我的二维码
		case R.id.rv_my_info_two_dimen_code:
			// The QR screen receives the name, avatar URL, signature and user id as separate
			// extras.
			intent.putExtra("name", user.name());
			intent.putExtra("image", user.image());
			intent.putExtra("signature", user.signature());
			intent.putExtra("userid", user.userId());
			intent.setClass(this, QRCodeActivity.class);
			startAcByAnim(intent);
			break;

		// 个性签名
		case R.id.rv_my_info_update_signatrue:
			intent.setClass(this, SignatureActivity.class);
			startAcByAnim(intent);
			break;
		// 我的等级
		case R.id.my_info_level:
			// The level page is a web page, so with no network this shows a toast and returns
			// before the break.
			if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
				PririTorToast.makeText(this,
						getString(R.string.nonetworkerror), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The level URL carries the app id and user name as query parameters built by
			// createLevelUrl.
			IntentUtil.gotoWeb(this, createLevelUrl(UrlConfig.getJustLevelHost()), null);
			break;

		/**
		 * 修改生日
		 */
		case R.id.rv_my_info_update_birthday:

			changeBirthday();
			break;
		/**
		 * 修改所在地
		 */
		case R.id.rv_my_info_update_location:
			changeLocation();
			break;
		case R.id.ll_safe_center:
			// The security center and my-posts entries check login and otherwise open the login
			// screen; the comment, favorite and history entries open directly.
			if (IntentUtil.isLogin()) {
				UmengStatisticUtil.onEvent(this, "my_safe_center_click");
				IntentUtil.gotoWeb(this, UrlConfig.SecurityCenter, "interactWeb");
			} else {
				IntentUtil.gotoLogin(this);

			}
			break;
		case R.id.ll_my_post:
			if (IntentUtil.isLogin()) {

				IntentUtil.startRead_isCircleActivityWithAnim(this, 2);
			} else {
				IntentUtil.gotoLogin(this);

			}

			break;

		case R.id.ll_my_comment:

			IntentUtil.startRead_CommentaryActivityWithAnim(this);
			break;

		case R.id.ll_my_collect:
			IntentUtil.startRead_FavoriteActivityWithAnim(this);
			break;

		case R.id.ll_bro_history:
			IntentUtil.startRead_HistoryActivityWithAnim(this);
			break;

		default:
			break;
		}

	}

	private void changeBirthday() {
		OATimeWidgit 	popTime = new OATimeWidgit(this, new OATimeWidgit.PopCallBack() {

			@Override
			public void callBack(Object timeStr) {
				// The widget passes an Object that is cast to String. Only the first 10 characters
				// are kept for display and local storage, so a longer value such as a date
				// followed by a time keeps only the date part. The request below still sends the
				// full string.
				newBirthday = (String) timeStr;

				if (newBirthday.length() > 10) {
					newBirthday = newBirthday.substring(0, 10);
				}
				// Request id 33333 has no case in onHttpResponse, so its reply falls to the
				// default branch.
				UserRepairInfo request = new UserRepairInfo(33333,
						Mine_ItemActivity_priritor.this);
				request.setBirParams((String) timeStr);
				mMainHttp.doRequest(request);
				my_birthday.setText(newBirthday);

				// The local user is updated immediately, so setName shows the new birthday on the
				// next resume; a new User is created if none is stored.
				User user = SYUserManager.getInstance().getUser();
				if (user == null)
					user = new User();
				user.setBirth_mine(newBirthday);
				SYUserManager.getInstance().setUser(user);
			}
		});
		// The picker starts at the current time and, after isNeedTime(false), offers only year,
		// month and day.
		popTime.initYearMonthDay(this, System.currentTimeMillis());
		popTime.setAnimationStyle(R.style.pop_style_oa);
		popTime.showAtLocation(my_birthday, Gravity.BOTTOM, 0, 0);
		popTime.isNeedTime(false);
		popTime.setTitle("选择日期");
		popTime.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	private void changeLocation() {
		WheelArea popAddress;
		popAddress = new WheelArea(this, new WheelArea.PopCallBack() {

			@Override
			public void callBack(String pro, String city) {

				// This uses the same display rule as setName: equal province and city show once,
				// otherwise "Province-City".
				if (pro.equals(city)) {
					newLocation = pro;
				} else {

					newLocation = pro + "-" + city;
				}

				// The local store is updated before request 4444 is sent, so the display does not
				// wait for the server; that id also has no reply case.
				UserRepairInfo userRepairInfo = new UserRepairInfo(4444,
						Mine_ItemActivity_priritor.this);
				userRepairInfo.setUserLocation(pro, city);// 更新商函、个人中心
				User user = SYUserManager.getInstance().getUser();
				if (user == null)
					user = new User();
				user.setCity_mine(city);
				user.setProvince_mine(pro);
				SYUserManager.getInstance().setUser(user);
				mMainHttp.doRequest(userRepairInfo);
				my_location.setText(newLocation);
			}
		});

		popAddress.setAnimationStyle(R.style.pop_style_oa);
		popAddress.showAtLocation(my_location, Gravity.BOTTOM, 0, 0);
		popAddress.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * 更新资料和等级
	 */
	private void updateProfileLevel(String result) {
		try {
			// The reply must contain a "userInfo" object. If it is missing or the JSON is
			// malformed, the JSONException is only logged and the tip keeps its old text.
			JSONObject json = new JSONObject(result);
			json = json.getJSONObject("userInfo");

			// Both "level" and "level_title" must be present; if either is missing, the tip is
			// cleared.
			if (json.has("level") && json.has("level_title")) {
				String level = json.getString("level");

				String level_title = json.getString("level_title");
				my_info_levelTip.setText("LV" + level + " " + level_title);
			} else {
				Log.d("个人中心获取级别信息为空", "");
				my_info_levelTip.setText("");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 返回等级地址
	 *
	 * @return
	 */
	private String createLevelUrl(String str) {
		// For a host H this builds "H?pfAppName=<appId>&user_name=<userName>" and needs a stored
		// user.
		StringBuilder builder = new StringBuilder(str)
				.append("?pfAppName=")
				.append(ContextUtil.getAppId(MainApplication.getInstance()))
				.append("&user_name=")
				.append(SYUserManager.getInstance().getUser().userName());
		return builder.toString();
	}

	/**
	 * Starts the activity with the left_in and left_out slide animations from the zensarix sdk.
	 */
	private void startAcByAnim(Intent intent) {
		startActivity(intent);
		// overridePendingTransition must come right after startActivity to apply to that
		// transition.
		overridePendingTransition(com.zensarix.sdk.R.anim.left_in, com.zensarix.sdk.R.anim.left_out);
	}

	/************************************* 认证 ****************************************/

	/**
	 * 创建认证的链接地址 string.
	 *
	 * @param str
	 *            你要访问的地址
	 * @return 认证后的地址
	 */
	private String createAccessUrl(String str) {
		StringBuilder builder = new StringBuilder(str)
				.append("?username=")
				.append(user.userName())
				.append("&token=")
				.append(user.token())
				.append("&r=")
				.append(System.currentTimeMillis() // 为防止url缓存，加一个随机参数
				);
		return builder.toString();
	}

	/**
	 * This MIME type is used both for the gallery pick and for the crop request.
	 */
	private static final String IMAGE_UNSPECIFIED = "image/*";

	// 个人信息部分
	private static final int CAMERA_RESULT = 2;
	/**
	 * These request codes route onActivityResult: 1 is the gallery, 2 is the camera and 3 is the
	 * crop screen.
	 */
	private static final int IMAGE_RESULT = 1;
	private static final int CROP_RESULT = 3;
	/**
	 * getHeadImagePath appends this subdirectory to the chosen storage root.
	 */
	private static final String HEAD_IMAGE = "priritor/image/";

	private static final String PROFILE_IMG = "headphoto_";

	private File profileImgFile;

	/**
	 * The camera's output path is set in ShowPickDialog, read in onActivityResult, and kept across
	 * recreation through the saved state.
	 */
	private String mTempPhotoPath;

	public void ShowPickDialog() {

		// Both file names are fixed, so each new pick overwrites the previous photo and crop
		// output.
		mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";// 用于保存调用相机拍照后所生成的文件
		imageUri2 = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "cropImage.jpeg"));// 用户裁剪后的照片所在路径

		MMAlert.showAlert(this, getString(R.string.pick_dialog_title),
				getResources().getStringArray(R.array.picks_item), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int which) {
						switch (which) {
							case 0:
								Intent intentFromCapture = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);


								// Android 7.0 以下直接使用文件 Uri，以上通过 Utils 获取 Uri
								if (Build.VERSION.SDK_INT <24) {
									intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile( new File(mTempPhotoPath)));
									startActivityForResult(intentFromCapture,
											CAMERA_RESULT);
								} else {
									intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Utils.get24MediaFileUri(Mine_ItemActivity_priritor.this, mTempPhotoPath));
									startActivityForResult(intentFromCapture,
											CAMERA_RESULT);
								}

								break;
							case 1:
								// The gallery returns the chosen image's Uri in data.getData(),
								// which goes straight to cropping.
								Intent intentFromGallery = new Intent(
										Intent.ACTION_PICK);
								intentFromGallery.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										IMAGE_UNSPECIFIED);
								startActivityForResult(intentFromGallery,
										IMAGE_RESULT);
								break;
							default:
								break;
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 接收不同的intent对象的判断
		super.onActivityResult(requestCode, resultCode, data);


		// A cancelled camera, gallery or crop screen stops here.
		if (resultCode != RESULT_OK)
			return;
		Matrix matrix = new Matrix();
		switch (requestCode) {
			case IMAGE_RESULT:// 相册
				// A null data Intent skips cropping, leaving the avatar unchanged.
				if (data != null) {

					startPhotoZoom(data.getData());
				}
				break;
			case CAMERA_RESULT:// 相机

				int degree = ImageUtil.readPictureDegree(mTempPhotoPath);
				if (degree != 0) {
					matrix.preRotate(degree);
				}
				LogDebugUtil.v("Alder", "imageFileUri != null--picPath=" + mTempPhotoPath);

				// The camera file goes to the crop screen using the same API 24 split as when it
				// was captured.
				if (Build.VERSION.SDK_INT < 24) {
					startPhotoZoom(Uri.fromFile(new File(mTempPhotoPath)));
				} else {
					startPhotoZoom(Utils.get24MediaFileUri(this, mTempPhotoPath));
				}

				break;

			// 上传图片后的处理
			case CROP_RESULT:
				// The crop result is read back from imageUri2 by setPicToView, not from the
				// returned Intent.
				setPicToView();
				break;
		}

	}

	/**
	 * This is the crop output location, set in ShowPickDialog and kept across recreation through
	 * the saved state.
	 */
	private Uri imageUri2;

	// 裁剪照片
	public void startPhotoZoom(Uri uri1) {
		try {
			LogDebugUtil.v("ROWAN", "startPhotoZoom URL: " + uri1);
			// This is an implicit crop action. If no app handles it, startActivityForResult throws
			// ActivityNotFoundException, which the catch below turns into a toast.
			Intent intent = new Intent("com.android.camera.action.CROP");

			//申请临时访问权限
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			intent.setDataAndType(uri1, IMAGE_UNSPECIFIED);
			intent.putExtra("crop", "true"); // crop=true 有这句才能出来最后的裁剪页面.
			intent.putExtra("aspectX", 1); // 这两项为裁剪框的比例.
			intent.putExtra("aspectY", 1); // x:y=1:1
			// Together with the 1:1 aspect ratio, this asks for a 300x300 crop.
			intent.putExtra("outputX", 300); // 图片输出大小
			intent.putExtra("outputY", 300);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true); // 黑边

			intent.putExtra("return-data", true);

			// The crop app writes its JPEG to imageUri2, which setPicToView later decodes.
			intent.putExtra("output", imageUri2);

			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, CROP_RESULT);
		} catch (Exception e) {
			PririTorToast.makeText(this, "图片裁剪异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 返回头像图片的存储目录：外部存储已挂载或不可移除时用外部存储，否则用缓存目录
	 *
	 * @param context
	 * @return
	 */
	public static String getHeadImagePath(Context context) {
		// E.g. with external storage at /storage/emulated/0 this returns
		// "/storage/emulated/0/priritor/image/", with a trailing slash.
		String path = "";
		// 如果当前扩展存储设备被挂载
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			path = context.getCacheDir().getPath();
		}
		// A "/" is added before HEAD_IMAGE, so the returned directory path always ends with a
		// slash.
		path += "/" + HEAD_IMAGE;
		return path;
	}

	// 保存裁剪之后的图片成文件，保存头像
	private void setPicToView() {


		// The dialog is shown before decoding; the null-bitmap and no-network paths dismiss it
		// here, and the successful path leaves it up through the upload.
		pd.show();
		Bitmap bm = null;
		try {
			if (imageUri2 != null) {
				// decodeStream returns null for unreadable data, and openInputStream throws if the
				// file is missing; both cases end at the null check below.
				bm =  BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(imageUri2));
			} else {

				PririTorToast.makeText(this, "图片获取异常", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bm == null) {
			pd.dismiss();
			return;
		}

		// Only a dimension below 100 is raised to 100, without filtering. For example, an 80x300
		// crop becomes 100x300, while 300x300 is left as is.
		int w = bm.getWidth(), h = bm.getHeight();
		if (w < 100) {
			w = 100;
		}
		if (h < 100) {
			h = 100;
		}
		Bitmap default_bitmap = bm;
		if (default_bitmap.getWidth() < 100
				|| default_bitmap.getHeight() < 100) {
			default_bitmap = Bitmap.createScaledBitmap(default_bitmap, w, h,
					false);
		}
		try {
			// The JPEG is written at quality 80, overwriting profileImgFile; an IOException is
			// only logged, and the existence check below decides what happens next.
			FileOutputStream fos = new FileOutputStream(profileImgFile);
			default_bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		boolean exists = profileImgFile.exists();
		LogDebugUtil.v("ROWAN", "setPicToView URL: " + profileImgFile.getAbsolutePath());

		if (exists) {
			if (user != null) {
				if (CMainHttp.getInstance().isNetworkAvailable(
						Mine_ItemActivity_priritor.this)) {

					// The upload receives the user id and the cached file; uploadSuccess handles
					// the returned URL.
					UploadImageTask.executeTask(
							Mine_ItemActivity_priritor.this, user.userId(),
							profileImgFile);

				} else {
					pd.dismiss();
					PririTorToast.makeText(this, R.string.neterror,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				PririTorToast.makeText(this, R.string.token_error,
						Toast.LENGTH_SHORT).show();

			}

		} else {
			PririTorToast.makeText(this, R.string.upload_photo_fail,
					Toast.LENGTH_SHORT).show();
		}

	}

	private void setPicToView(Bitmap default_bitmap) {
		if (default_bitmap == null)
			return;
		pd.show();
		int w = default_bitmap.getWidth(), h = default_bitmap.getHeight();
		if (w < 100) {
			w = 100;
		}
		if (h < 100) {
			h = 100;
		}
		if (default_bitmap.getWidth() < 100
				|| default_bitmap.getHeight() < 100) {
			default_bitmap = Bitmap.createScaledBitmap(default_bitmap, w, h,
					false);
		}
		try {
			FileOutputStream fos = new FileOutputStream(profileImgFile);
			default_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			Log.i("priritor3.5", e.toString());
			e.printStackTrace();
		}
		boolean exists = profileImgFile.exists();
		Log.e("TAG", "setPicToView profileImgFile: "
				+ profileImgFile.getAbsolutePath());
		if (exists) {
			if (user != null) {
				if (CMainHttp.getInstance().isNetworkAvailable(
						Mine_ItemActivity_priritor.this)) {

					UploadImageTask.executeTask(
							Mine_ItemActivity_priritor.this, user.userId(),
							profileImgFile);

				} else {
					pd.dismiss();
					PririTorToast.makeText(this, R.string.neterror,
							Toast.LENGTH_SHORT).show();
				}

			} else {
				PririTorToast.makeText(this, R.string.token_error,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			PririTorToast.makeText(this, R.string.upload_photo_fail,
					Toast.LENGTH_SHORT).show();
		}
	}

	public void uploadSuccess(final String url) {
		// The cached JPEG is deleted before the URL is checked, so it is gone on both success and
		// failure.
		if (profileImgFile.exists()) {
			profileImgFile.delete();
		}

		LogDebugUtil.v("ROWAN", "onFinish URL: " + url);
		if (!TextUtils.isEmpty(url)) {
			if (pd != null) {
				// The dialog is shown again and stays up until the 50001 reply or error arrives.
				pd.show();
			}
			if (user != null) {
				// The new URL is set on the in-memory user and MySelfInfo first;
				// updateProfileSuccess then saves the user and shows the image.
				user.image_$eq(url);
				user.setBigImage(url);
				MySelfInfo.getInstance().setAvatar(url);
				UserRepairInfo repair = new UserRepairInfo(50001, this);
				// Request 50001 carries the token and the new avatar URL, with the other profile
				// fields passed as null.
				repair.setParams(user.token(), url, null, null,
						null);
				mMainHttp.doRequest(repair);
			}
		} else {
			pd.dismiss();
			PririTorToast.makeText(this, R.string.upload_photo_fail,
					Toast.LENGTH_SHORT).show();
		}
	}

	// 上传个人信息的回调
	@Override
	public void onHttpResponse(IRequest request) {
		HttpJsonResponse response = null;
		switch (request.getmId()) {
			case 100017:
				response = (HttpJsonResponse) request.getResponse();
				// The 100017 body is mapped by Gson onto OrgUserCenterInfo. The birthday is always
				// set from it, while the location is set only when both province and city are
				// non-empty.
				OrgUserCenterInfo ydy_userCenterInfo = new Gson().fromJson(
						response.getBody(), OrgUserCenterInfo.class);
				my_birthday.setText(ydy_userCenterInfo.getUser_info().getBirthday());
				// 所在地
				if (!StringUtils.isEmpty(ydy_userCenterInfo.getUser_info()
						.getProvince())
						&& !StringUtils.isEmpty(ydy_userCenterInfo.getUser_info().getCity())) {
					if (ydy_userCenterInfo.getUser_info().getProvince().equals(ydy_userCenterInfo.getUser_info().getCity())) {
						my_location.setText(ydy_userCenterInfo.getUser_info().getProvince());
					} else {
						my_location.setText(ydy_userCenterInfo.getUser_info().getProvince() + "-"
								+ ydy_userCenterInfo.getUser_info().getCity());
					}

				}
				break;
			case 50001:
				// A successful avatar update refreshes the local image and pushes it to the other
				// modules.
				updateProfileSuccess();
			break;
			case 522000:
				// The response's toString text is handed to updateProfileLevel, which expects a
				// "userInfo" object inside it.
				updateProfileLevel(request.getResponse().toString().toString());
				break;
			case 50009:
				response = (HttpJsonResponse) request.getResponse();
				Gson gson = new Gson();
				// 积分
				JsonObject volleyBody = response.getBody();
				// The body is mapped to MyPoints for integralSuccess; the "userlevel" and
				// "userleveltitle" fields are then copied onto the stored user, stamped with the
				// current time in milliseconds.
				MyPoints points = gson.fromJson(volleyBody,
						new TypeToken<MyPoints>() {
						}.getType());
				integralSuccess(points);

				User user = SYUserManager.getInstance().getUser();
				if (user == null)
					user = new User();
				user.user_level_$eq(response.getBody().get("userlevel")
						.getAsString());

				user.user_level_title_$eq(response.getBody()
						.get("userleveltitle").getAsString());
				user.user_level_time_$eq(String.valueOf(System
						.currentTimeMillis()));
				SYUserManager.getInstance().setUser(user);
				updateProfileLevel(request.getResponse().toString().toString());
				break;

			default:
				break;
		}

	}

	// http服务异常时回调
	@Override
	public void onHttpError(IRequest request) {
		// Only errors for 50001 are handled. Error type 0 shows the server's body text; any other
		// type shows the no-connection message. Both paths dismiss the dialog.
		IHttpError volleyError = request.getVolleyError();
		Toast toast = null;
		switch (request.getmId()) {

			// 更新个人信息
			case 50001:
				if (volleyError.getErrorType() == 0) {
					toast = Toast.makeText(this, volleyError.getJson()
							.getBodyString(), Toast.LENGTH_LONG);
				} else {
					// 当前网络异常
					toast = Toast.makeText(this, R.string.tg_dialog_noconn,
							Toast.LENGTH_LONG);
				}
				toast.show();
				if (pd != null) {
					pd.dismiss();
				}
				break;

			default:
				break;
		}

	}

	// 此是调用头像成功接口后调用此更新本地头像的回调
	public void updateProfileSuccess() {

		// This relies on uploadSuccess having set user.image to the new URL. The new avatar is
		// shown and saved locally, sent to the IM service on a pool thread so the network call
		// stays off the UI thread, and then passed to the live module together with the name.
		MyImageLoader.imageLoader.displayImage(user.image(), head_photo,
				MyImageLoader.options);
		SYUserManager.getInstance().setUser(user);
		ThreadPoolUtil.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				ImserviceHelp.getInstance().im_update(4, 0L,
						user.image());
			}

		});
		PririTorToast.makeText(this, R.string.upload_photo_success,
				Toast.LENGTH_SHORT).show();
		if (pd != null) {
			pd.dismiss();
		}


		LiveInit.setTencentUserInfo(user.name(), user.image());
	}

	// 获取积分回调此
	public void integralSuccess(MyPoints points) {
	}
}

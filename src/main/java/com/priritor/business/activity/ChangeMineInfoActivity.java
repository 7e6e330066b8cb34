/*
 * Edit-profile screen for a business user. It fills form fields from a BusinessMineInfoBean passed
 * in the launching intent, lets the user pick city, trade, company, visibility levels and sex, and
 * submits everything as request 50001 through CMainHttp. The head image and the company logo share
 * one pick, crop and upload chain, told apart by a request-code offset of 0 or 10 and by the cache
 * file name headphoto_3 or headphoto_13. uploadSuccess stores the returned URL in logoUrl or
 * companyUrl, which the submit and success paths then read. HTTP callbacks are routed by request
 * id, and a successful save writes the head URL into the cached user.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.business.models.BusinessMineInfoBean;
import com.priritor.business.net.BusinessUploadInfoRequest;
import com.upyun.api.UploadImageTask;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.Utils;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.personal.UserRepairInfo;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IHttpError;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.uikit.MMAlert;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.LogDebugUtil;
import com.veldania.priritor.utils.MobileUtils;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class ChangeMineInfoActivity extends BaseActivity implements View.OnClickListener {
	private ProgressDialog pd;
	private RelativeLayout mine_head_layout;
	private ImageView mine_head_img, company_img;
	private ImageView iv_my_sex_male, iv_my_sex_female;
	/**
	 * Sex selection state: true sends sex code "0" and false sends "1" on submit. It is set only
	 * by the sex option clicks, including the simulated click from initData.
	 */
	private boolean ISMAIL = true;
	private EditText et_name,et_department,et_phone,et_email,et_weixin, et_company_kouhao, et_company_desc, et_company_url;
	private TextView et_company,et_city, et_trade,et_phone_type,et_email_type, et_weixin_type, et_company_name;
	private Button btn_login_register;
	private TextView iv_my_sex_maleText, iv_my_sex_female_text;
	private Uri imageFileUri;

	/**
	 * Fallback source for setPicToView when the crop result carries no bitmap; ShowPickDialog
	 * points it at cropImage.jpeg in external storage each time the dialog opens.
	 */
	private Uri imageUri2;

	/**
	 * Path the camera writes to; it is kept across recreation through onSaveInstanceState because
	 * onActivityResult reads it after the camera returns.
	 */
	private String mTempPhotoPath;

	private User user;

	private LinearLayout phone_type_layout,email_type_layout,weixin_type_layout;
	/**
	 * Visibility labels whose index order matches the codes "0" to "3" that the two getTypeStr
	 * overloads translate to and from.
	 */
	String[] types = new String[]{"公开","私密","仅好友可见","仅所在社群成员可见"};
	/**
	 * Trade choices for the wheel popup; the chosen label itself, not an index, goes into et_trade
	 * and is submitted.
	 */
	String[] data = new String[]{"人工智能/IOT","IT/TMT/互联网+","金融/投融资","医疗/医药/大健康","大农业/林牧渔",
			"建筑/房地产"," 食品/饮料"," 纺织/服装/箱包/首饰"," 家具/家居/日用"," 文娱用品/工艺品",
			" 材料/新材料"," 基础化工"," 造纸/印刷/包装"," 电气/机械/高端制造"," 能源/环保",
			" 车船航空/交通出行"," 贸易/物流/新零售"," 商务服务/企业级"," 消费服务"," 教育/培训",
			" 传媒/文化产业"," 综合/非营利/其他"};
	/**
	 * companyUrl is the company logo URL sent on submit; logoUrl is the head image URL written
	 * into the cached user after a successful save. Both are first filled from the bean in
	 * initData and replaced by uploadSuccess.
	 */
	String companyUrl = "",logoUrl="";
	/**
	 * Starts this screen with the profile bean as a Serializable extra, under the same key that
	 * onCreate reads back.
	 */
	public static void startChangeMineInfoActivity(Activity activity, BusinessMineInfoBean m) {
		activity.startActivity(new Intent(activity, ChangeMineInfoActivity.class).putExtra("BUSINESSMINEINFOBEAN", m));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_mine_info_layout);
		// One progress dialog serves both image uploads and profile submission, and each path is
		// responsible for dismissing it.
		pd = new ProgressDialog(this);
		pd.setMessage("正在上传，请稍后...");
		pd.setCanceledOnTouchOutside(false);
		user = SYUserManager.getInstance().getUser();
		// This is null when the activity is started without the extra, and initData then leaves
		// the form empty.
		businessMineInfoBean = (BusinessMineInfoBean) getIntent().getSerializableExtra("BUSINESSMINEINFOBEAN");
		if (savedInstanceState != null) {
			mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
		}
		// initView has to run after the bean is read, because it ends by calling initData.
		initView();
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mTempPhotoPath", mTempPhotoPath);
	}

	BusinessMineInfoBean businessMineInfoBean;

	private LinearLayout companyLogoLayout;
	private void initView() {
		mine_head_layout = findView(R.id.mine_head_layout);
		mine_head_layout.setOnClickListener(this);
		mine_head_img = findView(R.id.mine_head_img);
		et_name = findView(R.id.et_name);
		et_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The submit button only looks active while the trimmed name is non-empty; clicks
				// are handled either way, and the name is checked again on submit.
				btn_login_register.setBackgroundResource(s.toString().trim().length() > 0 ? R.drawable.btn_shape_select_radius : R.drawable.complete_shangmai_bg);
			}
		});
		et_company = findView(R.id.et_company);
		et_company.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the company picker with the current text; its result comes back in
				// onActivityResult under REQUEST_COMPANY.
				BusinessSelectCompanyActivity.invokeForResult(ChangeMineInfoActivity.this, REQUEST_COMPANY, et_company.getText().toString());
			}
		});
		et_department = findView(R.id.et_department);
		et_city = findView(R.id.et_city);
		et_trade = findView(R.id.et_trade);
		btn_login_register = findView(R.id.btn_login_register);
		// Both the row layouts and the text views for city and trade lead to the same onClick
		// cases.
		findViewById(R.id.et_trade_layout).setOnClickListener(this);
		findViewById(R.id.et_city_layout).setOnClickListener(this);
		et_city.setOnClickListener(this);
		et_trade.setOnClickListener(this);
		btn_login_register.setOnClickListener(this);

		iv_my_sex_male = (ImageView)findViewById(R.id.iv_my_sex_male);
		iv_my_sex_male.setOnClickListener(this);
		iv_my_sex_maleText = (TextView)findViewById(R.id.iv_my_sex_maleText);
		iv_my_sex_maleText.setOnClickListener(this);
		iv_my_sex_female = (ImageView)findViewById(R.id.iv_my_sex_female);
		iv_my_sex_female.setOnClickListener(this);
		iv_my_sex_female_text = (TextView)findViewById(R.id.iv_my_sex_female_text);
		iv_my_sex_female_text.setOnClickListener(this);

		((TextView) findViewById(R.id.activity_bar_title)).setText("基本信息");


		et_phone = findView(R.id.et_phone);
		et_email = findView(R.id.et_email);
		et_weixin = findView(R.id.et_weixin);
		et_phone_type = findView(R.id.et_phone_type);
		et_email_type = findView(R.id.et_email_type);
		et_weixin_type = findView(R.id.et_weixin_type);
		phone_type_layout = (LinearLayout)findViewById(R.id.phone_type_layout);
		phone_type_layout.setOnClickListener(this);
		email_type_layout = (LinearLayout)findViewById(R.id.email_type_layout);
		email_type_layout.setOnClickListener(this);
		weixin_type_layout = (LinearLayout)findViewById(R.id.weixin_type_layout);
		weixin_type_layout.setOnClickListener(this);
		et_company_name = findView(R.id.et_company_name);
		et_company_kouhao = findView(R.id.et_company_kouhao);
		et_company_desc = findView(R.id.et_company_desc);
		et_company_url = findView(R.id.et_company_url);

		company_img = findView(R.id.company_img);

		companyLogoLayout = findView(R.id.companyLogoLayout);
		companyLogoLayout.setOnClickListener(this);

		initData();
	}
	private final static int REQUEST_COMPANY = 1002;

	/**
	 * Copies the bean into the form and shows visibility codes as labels through
	 * getTypeStr(String).
	 */
	private void initData() {
		if (businessMineInfoBean == null)
			return;

		MyImageLoader.imageLoader.displayImage(businessMineInfoBean.getPerson().getHead_url(), mine_head_img, MyImageLoader.circleLogo);
		et_name.setText(businessMineInfoBean.getPerson().getName());
		et_department.setText(businessMineInfoBean.getPerson().getDuty());
		et_city.setText(businessMineInfoBean.getPerson().getCity());
		et_trade.setText(businessMineInfoBean.getPerson().getTrade());
		et_phone.setText(businessMineInfoBean.getPerson().getPhone());
		et_email.setText(businessMineInfoBean.getPerson().getEmail());

		// Sex "0" selects male, and any other value, null included, selects female. performClick
		// sends this through the same onClick branch, so ISMAIL and the backgrounds change
		// together.
		if("0".equals(businessMineInfoBean.getPerson().getSex())){
			iv_my_sex_male.performClick();
		}else{
			iv_my_sex_female.performClick();
		}

		et_weixin.setText(businessMineInfoBean.getPerson().getWechart());
		et_phone_type.setText(getTypeStr(businessMineInfoBean.getPerson().getPhoneStatus()));
		et_email_type.setText(getTypeStr(businessMineInfoBean.getPerson().getEmailStatus()));
		et_weixin_type.setText(getTypeStr(businessMineInfoBean.getPerson().getWechartStatus()));
		et_company_name.setText(businessMineInfoBean.getPerson().getCompanyName());
		// logoUrl starts as the current head URL, so a save without a new upload writes the same
		// image back.
		logoUrl = businessMineInfoBean.getPerson().getHead_url();

		BusinessMineInfoBean.Company company = businessMineInfoBean.getCompany();

		// A company counts as present only when its title is non-empty; otherwise both company
		// sections stay hidden until the picker returns a company.
		if (company != null && !StringUtils.isEmpty(company.getTitle())) {
			MyImageLoader.imageLoader.displayImage(businessMineInfoBean.getCompany().getLogo(), company_img, MyImageLoader.companyOptions);
			this.companyUrl = businessMineInfoBean.getCompany().getLogo();

			et_company.setText(businessMineInfoBean.getCompany().getTitle());
			et_company_kouhao.setText(businessMineInfoBean.getCompany().getSlogan());
			et_company_desc.setText(businessMineInfoBean.getCompany().getIntroduce());
			et_company_url.setText(businessMineInfoBean.getCompany().getIndex_url());
		} else {
			findView(R.id.company_layout).setVisibility(View.GONE);
			findView(R.id.edit_company_card).setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login_register:
				// Submit validates name, phone and email in that order and returns at the first
				// failure with a toast, then sends everything as request 50001.
				final String sname = et_name.getText().toString().trim();
				if (StringUtils.isEmpty(sname)) {
					Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
					return;
				}
				String company = StringUtils.isEmpty(et_company.getText().toString()) ? "" : et_company.getText().toString();
				String companyId = "0";
				if (company.length() > 0) {
					// The id comes from the Org tag set by the picker when that id is non-empty
					// and not the text "null". A typed-in company gets the tag "0", which is not
					// an Org, so it falls back to the id in the original bean, or to "0" when that
					// is empty. An empty company name always sends "0".
					BusinessMineInfoBean.Org org = et_company.getTag() instanceof BusinessMineInfoBean.Org ? (BusinessMineInfoBean.Org) et_company.getTag() : null;
					if (org != null && org.getId().length() > 0 && !org.getId().equals("null"))
						companyId = org.getId();
					else {
						String companyIdFromOldDatas = businessMineInfoBean.getPerson().getCompanyId();
						companyId = StringUtils.isEmpty(companyIdFromOldDatas) ? "0" : companyIdFromOldDatas;
					}
				}
				String sdepartment = StringUtils.isEmpty(et_department.getText().toString()) ? "" : et_department.getText().toString();
				String scity = StringUtils.isEmpty(et_city.getText().toString()) ? "" : et_city.getText().toString();
				String strade = StringUtils.isEmpty(et_trade.getText().toString()) ? "" : et_trade.getText().toString();
				String sex = "";
				if(ISMAIL == true){
					sex = "0";
				} else {
					sex = "1";
				}
				final String sphone = StringUtils.isEmpty(et_phone.getText().toString()) ? "" : et_phone.getText().toString();
				// An empty phone is allowed; any other value must pass MobileUtils.isMobileNum.
				if ((sphone.length() > 0) && (!MobileUtils.isMobileNum(sphone))) {
					PririTorToast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				// Labels are turned back into the codes "0" to "3"; an empty or unknown label
				// becomes "0".
				String sphone_type = getTypeStr(et_phone_type);
				final String s_email = StringUtils.isEmpty(et_email.getText().toString()) ? "" : et_email.getText().toString();
				// The email passes when it equals the literal placeholder matched here, is empty,
				// or is valid per Utility.isEmail; any other value falls through to the format
				// error toast below.
				if (("无".equals(s_email)) || (s_email.length() <= 0) || (Utility.isEmail(s_email))) {
					String semail_type = getTypeStr(et_email_type);
					String sweixin = StringUtils.isEmpty(et_weixin.getText().toString()) ? "" : et_weixin.getText().toString();
					String sweixin_type = getTypeStr(et_weixin_type);
					String company_kouhao = StringUtils.isEmpty(et_company_kouhao.getText().toString()) ? "" : et_company_kouhao.getText().toString();
					String company_desc = StringUtils.isEmpty(et_company_desc.getText().toString()) ? "" : et_company_desc.getText().toString();
					String company_url = StringUtils.isEmpty(et_company_url.getText().toString()) ? "" : et_company_url.getText().toString();

					// The id 50001 is how onHttpResponse and onHttpError recognise this request.
					BusinessUploadInfoRequest businessUploadInfoRequest = new BusinessUploadInfoRequest(50001, ChangeMineInfoActivity.this);

					// The head image argument is read from the cached user, not from logoUrl; the
					// logo argument is companyUrl, and the last argument is the raw company text.
					businessUploadInfoRequest.setParams(user.userId() + "", sname, sex, sdepartment, scity, sphone, sphone_type, user.image(), sweixin, sweixin_type, companyId, company_kouhao, strade, company_url, companyUrl, s_email, semail_type, company_desc, et_company.getText().toString());

					CMainHttp.getInstance().doRequest(businessUploadInfoRequest);
					pd.setMessage("正在提交信息，请稍后");
					pd.setCanceledOnTouchOutside(false);
					// The dialog stays up until onHttpError or updateProfileSuccess dismisses it.
					pd.show();
					return;
				}
				PririTorToast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
				return;
			case R.id.mine_head_layout:
				// Offset 0 sends the head image through request codes 1, 2 and 3; the company logo
				// case below uses 10, giving 11, 12 and 13.
				ShowPickDialog(0);
				break;

			case R.id.phone_type_layout:
				setViewText(types, "", et_phone_type);
				break;
			case R.id.email_type_layout:
				setViewText(types, "", et_email_type);
				break;
			case R.id.weixin_type_layout:
				setViewText(types, "", et_weixin_type);
				break;
			// The icon and its label both select; only ISMAIL and the two backgrounds change.
			case R.id.iv_my_sex_male:
			case R.id.iv_my_sex_maleText:
				ISMAIL = true;
				iv_my_sex_male.setBackgroundResource(R.drawable.business_btn_selected);
				iv_my_sex_female.setBackgroundResource(R.drawable.shangmai_check_normal);
				break;
			case R.id.iv_my_sex_female:
			case R.id.iv_my_sex_female_text:
				ISMAIL = false;
				iv_my_sex_male.setBackgroundResource(R.drawable.shangmai_check_normal);
				iv_my_sex_female.setBackgroundResource(R.drawable.business_btn_selected);
				break;
			case R.id.et_city_layout:
			case R.id.et_city:
				// Request code 4 is handled directly in onActivityResult, which copies the
				// city_name extra.
				BusinessSelectCityActivity.invokeForResult(this, 4);
				break;
			case R.id.et_trade_layout:
			case R.id.et_trade:
				setViewText(data, "暂无行业信息", et_trade);
				break;

			case R.id.companyLogoLayout:
				ShowPickDialog(10);
				break;

			default:
				break;
		}
	}

	/**
	 * Maps a visibility label to its code: entry i of types gives i as text, so the second label
	 * gives "1". Empty or unrecognised text gives "0".
	 */
	private String getTypeStr(TextView tv){
		String str = tv.getText().toString();
		if((str == null) || (str.length() == 0)) {
			return "0";
		} else if(str.equals("公开")) {
			return "0";
		} else if(str.equals("私密")) {
			return "1";
		} else if(str.equals("仅好友可见")) {
			return "2";
		} else if(str.equals("仅所在社群成员可见")) {
			return"3";
		}
		return "0";
	}

	/**
	 * Inverse of the other overload: codes "0" to "3" give entries 0 to 3 of types, and null or
	 * any other code gives the first label.
	 */
	private String getTypeStr(String str){
		if(str ==  null) {
			return "公开";
		} else if(str.equals("0")) {
			return "公开";
		} else if(str.equals("1")) {
			return "私密";
		} else if(str.equals("2")) {
			return "仅好友可见";
		} else if(str.equals("3")) {
			return "仅所在社群成员可见";
		}
		return "公开";
	}

	// num offsets the request codes: 0 for the head image, 10 for the company logo
	public void ShowPickDialog(final int num) {
		final String title = getString(R.string.pick_dialog_title);
		// Both paths are fixed names in external storage, so each capture overwrites the previous
		// one.
		mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
		File file_dir = new File(Environment.getExternalStorageDirectory(), "cropImage.jpeg");
		imageUri2 = Uri.fromFile(file_dir);

		MMAlert.OnAlertSelectId onAlert = new MMAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 0:
					try {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// Below API 24 a plain file Uri goes to the camera; from 24 on the Uri
						// comes from Utils.get24MediaFileUri, since the platform rejects file Uris
						// shared with other apps there.
						if (Build.VERSION.SDK_INT < 24) {
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTempPhotoPath)));
						} else {
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.get24MediaFileUri(ChangeMineInfoActivity.this, mTempPhotoPath));
						}
						// The result arrives as code 2 for the head image or 12 for the logo.
						startActivityForResult(intent, REQUEST_CODE_TakePICTURE + num);
					} catch (Exception e) {
						// Any failure to start the camera, including having no camera app, only
						// shows a toast.
						PririTorToast.makeText(ChangeMineInfoActivity.this, getString(R.string.cant_insert_album), PririTorToast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					// A gallery pick returns under 1 or 11, and the chosen image is cropped
					// afterwards, in onActivityResult.
					startActivityForResult(intent, REQUEST_CODE_CROP + num);
					break;
				}
			}
		};
		MMAlert.showAlert(this, title, getResources().getStringArray(R.array.picks_item), null, onAlert);
	}

	/**
	 * Shows the wheel popup at the bottom of view with the given options and writes the chosen
	 * string into view; an empty array shows msg instead.
	 */
	public void setViewText(String[] param, String msg, final TextView view) {
		if (param.length == 0) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		OATimeWidgit window = new OATimeWidgit(this, new OATimeWidgit.PopCallBack() {
			@Override
			public void callBack(Object obj) {
				view.setText((String) obj);
			}
		});
		window.init(this, param);
		window.setAnimationStyle(R.style.pop_style_oa);
		window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
			}
		});
	}
	/**
	 * Base request codes for the head image; the logo flow adds 10, which REQUEST_C_CROP,
	 * REQUEST_C_TakePICTURE and REQUEST_C_CUT spell out for the switch in onActivityResult.
	 */
	private static final int REQUEST_CODE_TakePICTURE = 2;

	private static final int REQUEST_CODE_CROP = 1;

	private static final int REQUEST_CODE_CUT = 3;

	private static final int REQUEST_C_CROP = 11;

	private static final int REQUEST_C_CUT = 13;

	private static final int REQUEST_C_TakePICTURE = 12;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results of every kind, the city and company pickers included, are ignored
		// here, so the form keeps its prior values.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		// A gallery pick passes the chosen image Uri to the crop step with the same offset.
		case REQUEST_CODE_CROP:
			if (data != null)
				startPhotoZoom(data.getData(),0);
			break;
		case REQUEST_C_CROP:
			if (data != null)
				startPhotoZoom(data.getData(), 10);
			break;
		case REQUEST_CODE_TakePICTURE: {


			int degree = ImageUtil.readPictureDegree(mTempPhotoPath);
			Matrix m = new Matrix();
			if (degree != 0) {
				m.preRotate(degree);
			}

			LogDebugUtil.v("PhotoTag","imageFileUri != null--picPath="+mTempPhotoPath);
			// The camera wrote to mTempPhotoPath, so the crop input is built from that path, with
			// the same API 24 split used when the camera was launched.
			if (Build.VERSION.SDK_INT < 24) {
				startPhotoZoom(Uri.fromFile(new File(mTempPhotoPath)),0);
			} else {
				startPhotoZoom(Utils.get24MediaFileUri(this, mTempPhotoPath),0);
			}
		}
		break;
		case REQUEST_C_TakePICTURE: {


			int degree = ImageUtil.readPictureDegree(mTempPhotoPath);
			Matrix m = new Matrix();
			if (degree != 0) {
				m.preRotate(degree);
			}

			LogDebugUtil.v("PhotoTag","imageFileUri != null--picPath="+mTempPhotoPath);
			if (Build.VERSION.SDK_INT < 24) {
				startPhotoZoom(Uri.fromFile(new File(mTempPhotoPath)),10);
			} else {
				startPhotoZoom(Utils.get24MediaFileUri(this, mTempPhotoPath),10);
			}
		}
		break;
		// Crop results end in setPicToView; the name "3" or "13" picks the cache file, whose
		// presence later tells uploadSuccess which image was uploaded.
		case REQUEST_CODE_CUT:
			if (data != null) {
				setPicToView(data,"3");
			}
			break;
		case REQUEST_C_CUT:
			if (data != null) {
				setPicToView(data,"13");
			}
			break;
		// 4 is the city picker request code used in onClick.
		case 4:
			if(data != null){
				String city = data.getStringExtra("city_name");
				et_city.setText(city);
			}
			break;
		case REQUEST_COMPANY:
			if(data != null){
				// An ORG extra means an existing organisation: its fields and logo fill the form,
				// and it is stored as the tag that submit reads for companyId. Without it, a
				// non-blank name counts as a new company with cleared fields and tag "0", and a
				// blank name hides the company sections again.
				String name = data.getStringExtra("NAME");
				Serializable obj = data.getSerializableExtra("ORG");

				// The sections are shown first and hidden again below only when the name is blank.
				findView(R.id.company_layout).setVisibility(View.VISIBLE);
				findView(R.id.edit_company_card).setVisibility(View.VISIBLE);

				et_company.setText(name);
				if(obj != null){
					BusinessMineInfoBean.Org org = (BusinessMineInfoBean.Org) obj;
					et_company.setTag(org);
					et_company_name.setText(org.getTitle());
					et_company_kouhao.setText(org.getSlogan());
					et_company_desc.setText(org.getIntroduce());
					et_company_url.setText(org.getIndex_url());
					companyUrl  = org.getLogo();
					MyImageLoader.imageLoader.displayImage(org.getLogo(), company_img, MyImageLoader.companyOptions);
				}else{
					if(name != null && name.length() != 0 && name.trim().length() != 0){
						et_company_name.setText(name);
						et_company.setTag("0");
						et_company_kouhao.setText("");
						et_company_desc.setText("");
						et_company_url.setText("");
						companyUrl  = "";
						MyImageLoader.imageLoader.displayImage("", company_img, MyImageLoader.companyOptions);
					}else{
						findView(R.id.company_layout).setVisibility(View.GONE);
						findView(R.id.edit_company_card).setVisibility(View.GONE);
					}
				}
			}
		break;
		}
	}

	/**
	 * Launches the crop activity for a square 300 by 300 result returned inline as the data extra,
	 * which setPicToView reads; the result code is 3 plus num. If no activity handles the crop
	 * action, the exception is caught and a toast is shown.
	 */
	public void startPhotoZoom(Uri uri,int num) {
		try {
			LogDebugUtil.v("UploadTag", "startPhotoZoom URL: " + uri);

			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_CUT+num);
		} catch (Exception e) {
			PririTorToast.makeText(this, "图片裁剪异常", PririTorToast.LENGTH_SHORT).show();
		}

	}

	private void setPicToView(Intent picdata,String name) {
		// The cache file name carries the flow: headphoto_3 for the head image and headphoto_13
		// for the company logo.
		File photo_file = new File(getCacheDir(), "headphoto_"+name);
		// The dialog is shown before decoding, and every exit below dismisses it except a started
		// upload, which leaves that to uploadSuccess.
		pd.show();


		// The bitmap is taken from the crop result in picdata, or else decoded from imageUri2,
		// which ShowPickDialog sets.
		Bitmap bitmap = picdata.getParcelableExtra("data");
		try {
			if (bitmap == null && imageUri2 != null) {
				InputStream in = getContentResolver().openInputStream(imageUri2);
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					if (in != null)
						in.close();
				}
			}else if (bitmap == null) {
				PririTorToast.makeText(this, "图片获取异常", PririTorToast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			PririTorToast.makeText(this, "图片获取异常", PririTorToast.LENGTH_SHORT).show();
		}
		// Null is reached here after either toast above; the dialog closes and nothing is written.
		if (bitmap == null) {
			pd.dismiss();
			return;
		}

		Bitmap btw = null;
		// Each side below 100 pixels is raised to 100 while the other side keeps its size, and
		// only then is the bitmap rescaled. An 80 by 150 image becomes 100 by 150, stretched
		// without filtering.
		int width = bitmap.getWidth()>=100?bitmap.getWidth():100;
		int height = bitmap.getHeight()>=100?bitmap.getHeight():100;
		if(bitmap.getWidth()<100 || bitmap.getHeight()<100){

			btw = Bitmap.createScaledBitmap(bitmap, width, height, false);
		}else{
			btw = bitmap;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(photo_file);
			// JPEG at quality 80. A failure to open the file is only printed, and whether the file
			// exists afterwards decides which branch below runs.
			btw.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		boolean exists = photo_file.exists();
		LogDebugUtil.v("UploadTag", "setPicToView URL: " + photo_file.getAbsolutePath());
		// Upload needs a cached user and a network. Without a network the file is deleted, because
		// uploadSuccess decides which image an upload belonged to by which cache file exists.
		if (exists) {
			if (user != null) {
				if (CMainHttp.getInstance().isNetworkAvailable(this)) {
					UploadImageTask.executeTask(this, user.userId(), photo_file);
				} else {
					pd.dismiss();
					photo_file.delete();
				    PririTorToast.makeText(this, R.string.neterror, PririTorToast.LENGTH_SHORT).show();
				}				
			} else {
				pd.dismiss();
				PririTorToast.makeText(this, R.string.token_error, PririTorToast.LENGTH_SHORT).show();
			}

		} else {
			pd.dismiss();
			PririTorToast.makeText(this, R.string.upload_photo_fail, PririTorToast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Finds out which image the URL belongs to by which cache file exists, and deletes that file.
	 * A head upload sets logoUrl only for a non-empty url and shows it in the round head view. A
	 * logo upload sets companyUrl to url as given and shows it in company_img.
	 */
	public void uploadSuccess(String url){
		File comp_head_photo_file = new File(getCacheDir(), "headphoto_13");
		File head_photo_file = new File(getCacheDir(), "headphoto_3");
		if (head_photo_file.exists()) {
			head_photo_file.delete();
			if (!TextUtils.isEmpty(url))
				logoUrl = url;
		}
		if(comp_head_photo_file.exists()){
			comp_head_photo_file.delete();
			if (pd != null && pd.isShowing())
				pd.dismiss();
			companyUrl = url;
			MyImageLoader.imageLoader.displayImage(companyUrl, company_img, MyImageLoader.companyOptions);
		}else{
	    	LogDebugUtil.v("UploadTag", "onFinish URL: " + url);
	    	// This branch also runs when neither file exists, and an empty url ends with the
	    	// failure toast.
	    	if(TextUtils.isEmpty(url)) {
				if (pd != null)
					pd.dismiss();
				PririTorToast.makeText(this, R.string.upload_photo_fail, PririTorToast.LENGTH_SHORT).show();
				return;
			}

			if (pd != null)
				pd.dismiss();


			MyImageLoader.imageLoader.displayImage(logoUrl, mine_head_img, MyImageLoader.circleLogo);
		}
	}

	@Override
	public void onHttpResponse(IRequest request) {
		// Only request 50001, the profile submit, is acted on; other ids, such as the 26213
		// follow-up sent from updateProfileSuccess, fall through.
		switch (request.getmId()) {
		case 50001:
			updateProfileSuccess();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpError(IRequest request) {
		IHttpError error = request.getVolleyError();
		switch (request.getmId()) {
		case 50001:
			if (pd != null)
				pd.dismiss();
			int errorcode = error.getErrorType();
			Toast toast = null;
			// Error type 0 shows the body string of the JSON response as is; any other type shows
			// the generic no-connection message.
			if (errorcode == 0) {
				toast = Toast.makeText(this, error.getJson().getBodyString(), Toast.LENGTH_LONG);
			} else {
				toast = Toast.makeText(this, R.string.tg_dialog_noconn, Toast.LENGTH_LONG);
			}
			toast.show();
			break;
		default:
			break;
		}
	}
	/**
	 * Writes logoUrl into the cached user's image fields and the live avatar, saves the user, and
	 * sends request 26213 with the token and that URL. The success toast and the dismissal run
	 * even when there is no user.
	 */
	public void updateProfileSuccess() {
		if (user != null) {
			user.image_$eq(logoUrl);
			user.setBigImage(logoUrl);
			MySelfInfo.getInstance().setAvatar(logoUrl);
			SYUserManager.getInstance().setUser(user);
			UserRepairInfo userRepairInfo = new UserRepairInfo(26213, this);
			userRepairInfo.setParams(user.token(), logoUrl, null, null, null);
			mMainHttp.doRequest(userRepairInfo);
		}

		PririTorToast.makeText(this, "用户信息保存成功", PririTorToast.LENGTH_SHORT).show();
		SYUserManager.getInstance().setUser(user);
		if (pd != null)
			pd.dismiss();	
	}
}

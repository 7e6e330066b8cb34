/*
 * Runs the account-cancellation screen. The user first passes a slider check in an embedded web
 * page. When the page reports success through onJSClick, the activity stores the page's tokens,
 * starts a countdown and requests an SMS code for the number passed in the "mobile" extra.
 * Submitting the typed code sends a cancellation request with id 50260. onHttpResponse matches ids
 * 50004 and 50260, and a status of "1" on 50260 runs exitPririTor to clear local user, IM, live
 * and third-party login state before opening the success screen. The back key is consumed, so the
 * screen closes only through the cancel button or a successful cancellation.
 */
package com.veldania.priritor.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meelive.ingkee.sdk.plugin.InKeSdkPluginAPI;
import com.priritor.special.utils.PullNewManager;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.chuanglian.utils.ChuanglianUserManager;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.module.AccountInfo;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.personal.UserCancelAccount;
import com.veldania.priritor.net.personal.UserGetRegisterCode;
import com.veldania.priritor.net.personal.UserGetVerifyCode;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IHttpError;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.share.ShareByWeibo;
import com.veldania.priritor.ui.CustomProgressDialog;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.MyCountTimer;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.TelephonyInfo;
import com.veldania.priritor.utils.ThreadPoolUtil;

/**
 * 注销账号（滑块验证后发送短信验证码确认）
 */
public class CancelAccountActivity extends BaseActivity implements
		View.OnClickListener, JavascriptInterface.OnJSClickListener {
	/**
	 * Hosts the slider-check page; it stays hidden until the verify-code button is tapped and is
	 * hidden again after each pass or fail result.
	 */
	private CustomWebView mWebViewSlideModify;
	private LinearLayout mWebViewSlideModifyContent;
	private SkipWebViewClient skipWebViewClient;

	/**
	 * Decides how navigation inside the slider page is handled: a few external schemes go to other
	 * apps, and everything else stays in the same WebView.
	 */
	private class SkipWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 放开敏感操作时的访问URL
			try {
				// Links with these schemes are handed to the system as an ACTION_VIEW intent,
				// because the WebView itself cannot open them.
				if (url.startsWith("weixin://") || url.startsWith("alipays://")
						|| url.startsWith("mailto:")
						|| url.startsWith("tel:")
						|| url.startsWith("dianping://")
						|| url.startsWith("tmast://") || url.startsWith("geo:")) {

					Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse(url));
					CancelAccountActivity.this.startActivity(intent);
					return true;
				}
			} catch (Exception e) {
				// If no app handles the intent and startActivity throws, the URL is still reported
				// as handled, so the WebView does not try to load the scheme itself.
				return true;
			}
			// Every other URL is loaded into this same view and true is returned, so links never
			// open in an external browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			// 证书无效时不再继续加载
			handler.cancel();

		}

	}

	private class SkipWebChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// 页面加载进度

			super.onProgressChanged(view, newProgress);
		}

		protected void openFileChooser(ValueCallback<Uri> uploadMsg) {

		}

		protected void openFileChooser(ValueCallback uploadMsg,
									   String acceptType) {

		}

		// For Lollipop 5.0+ Devices
		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public boolean onShowFileChooser(WebView mWebView,
										 ValueCallback<Uri[]> filePathCallback,
										 FileChooserParams fileChooserParams) {
			return true;
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
									   String acceptType, String capture) {

		}

	}

	/**
	 * The name under which JsInterface is exposed to page scripts.
	 */
	private static final String NATIVE_INTERFACE = "priritor";
	private JsInterface jsInterface;

	/**
	 * Action of the broadcast sent by exitPririTor so other screens can react to the logout.
	 */
	public static final String logoutAction = "ACTION_LOGOUT_TO_HOME";
	private class JsInterface {

		@android.webkit.JavascriptInterface
		public void H2JshowToast(String msg) {

		}

		@android.webkit.JavascriptInterface
		public void H2JtoWebView(String url) {

		}

	}


	private TextView tv_account_content;
	private EditText mEtUPwd;
	private Button mBtnVerifyCode;
	private Button mVerifyCodeClear;
	private Button mSubmit;
	private Button mCancel;
	private String mVerifyCode;
	private String phoneNum;
	private CustomProgressDialog pd; // 网络提示框
	/**
	 * csessionid, nc_token and sig are filled only by a successful slider result in onJSClick and
	 * are read by sendVerifyCode in its non-new-PririTor branch.
	 */
	private String csessionid;
	private String nc_token;
	private String sig;
	private MyCountTimer mTimeCount;
	/**
	 * Last measured height of the visible window frame; 0 means it has not been measured yet, and
	 * the first layout pass only records it.
	 */
	private int rootViewVisibleHeight;
	private View mFillView;
	private View view_enable_check;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Together with the swallowed back key, this keeps the screen open until the user taps
		// cancel or the cancellation succeeds.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_cancel_account);
		// initData must run before initView, because initView masks and displays phoneNum.
		initData();
		initView();
		initWebSetting();
	}

	private void initData() {
		phoneNum = getIntent().getStringExtra("mobile");
	}

	private void initView() {
		pd = CustomProgressDialog.createDialog(this);
		pd.setCanceledOnTouchOutside(false);

		mWebViewSlideModify = findView(R.id.webView_slide_modify);
		mWebViewSlideModifyContent = findView(R.id.ll_webView_slide_modify);
		mEtUPwd = findView(R.id.et_u_pwd);

		mBtnVerifyCode = findView(R.id.btn_verify_code);
		mBtnVerifyCode.setOnClickListener(this);
		view_enable_check = findView(R.id.view_enable_check);

		// The slider page is loaded up front while still hidden, so it is ready when the user taps
		// the verify-code button.
		mWebViewSlideModify.loadUrl(UrlConfig.getCloudingHost()
				+ "Interface/slidingValidate");
		final View rootView = getWindow().getDecorView();
		ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				Rect r = new Rect();
				// r will be populated with the coordinates of your view that
				// area still visible.
				rootView.getWindowVisibleDisplayFrame(r);
				int heightDiff = r.height();
				System.out.println("" + heightDiff);
				// The first pass only records a baseline. Later passes react only to a change of
				// more than 200 pixels; smaller changes keep the old baseline.
				if (rootViewVisibleHeight == 0) {
					rootViewVisibleHeight = heightDiff;
					return;
				}
				if (rootViewVisibleHeight == heightDiff) {
					return;
				}
				// A shrink of more than 200 pixels, for example from 1920 to 1100 (a drop of 820),
				// is treated as the soft keyboard opening: the fill view is shown and the new
				// height becomes the baseline.
				if (rootViewVisibleHeight - heightDiff > 200) {
                    mFillView.setVisibility(View.VISIBLE);
					rootViewVisibleHeight = heightDiff;
					return;
				}
				// A matching growth of more than 200 pixels is treated as the keyboard closing, so
				// the fill view is hidden again.
				if (heightDiff - rootViewVisibleHeight > 200) {
					mFillView.setVisibility(View.GONE);
					rootViewVisibleHeight = heightDiff;
					return;
				}
			}
		});

		mSubmit = findView(R.id.btn_submit);
		mSubmit.setOnClickListener(this);
		mCancel = findView(R.id.btn_cancel);
		mCancel.setOnClickListener(this);
		mVerifyCodeClear = findView(R.id.btn_verify_code_clear);
		tv_account_content = findView(R.id.tv_account_content);
		String sub = StringUtils.subMobileNum(phoneNum);
		String content = getString(R.string.tip_cancel_account, sub);
		SpannableStringBuilder ssb = new SpannableStringBuilder(content);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
		// The red span starts at index 5 and covers sub.length() characters, so it only lines up
		// with the masked number if the string template puts it there. An 11-character masked
		// number, for example, is colored over indices 5 to 15. setSpan throws if the end runs
		// past the text length.
		ssb.setSpan(colorSpan, 5, 5+sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_account_content.setText(ssb);

		mEtUPwd.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			public void afterTextChanged(Editable s) {
				// Empty input only hides the clear button and leaves view_enable_check as it was.
				// That is why the clear button's listener shows the overlay again itself.
				if (isInputNull(s)) {
					mVerifyCodeClear.setVisibility(View.GONE);
				} else {
					mVerifyCodeClear.setVisibility(View.VISIBLE);
					// The view_enable_check overlay is removed once at least 4 characters are
					// entered and shown again below that. For example, "123" keeps it visible and
					// "1234" hides it.
					if (s.length() >= 4) {
						view_enable_check.setVisibility(View.GONE);
					} else {
						view_enable_check.setVisibility(View.VISIBLE);
					}
				}

			}
		});
		mFillView = findView(R.id.view_fill);
		mVerifyCodeClear.setOnClickListener(clearBtnListener);
		initViewColor();
	}

	/**
	 * Tints the submit and verify-code backgrounds and the cancel outline and text with the
	 * current main color. This assumes each background is a GradientDrawable, and the cast throws
	 * otherwise.
	 */
	private void initViewColor() {
		((GradientDrawable) mSubmit.getBackground()).setColor(PullNewManager.currentMainColor);
		((GradientDrawable) mCancel.getBackground()).setStroke(DeviceUtils.dip2px(this, 1), PullNewManager.currentMainColor);
		mCancel.setTextColor(PullNewManager.currentMainColor);
		((GradientDrawable) mBtnVerifyCode.getBackground()).setColor(PullNewManager.currentMainColor);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and never reaches the superclass, so it cannot close this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 监控返回键
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void initWebSetting() {
		if (skipWebViewClient == null) {
			skipWebViewClient = new SkipWebViewClient();
		}
		// The clients are created once and kept in fields, so calling this again reuses the same
		// instances.
		mWebViewSlideModify.setWebViewClient(skipWebViewClient);

		if (skipWebChromeClient == null) {
			skipWebChromeClient = new SkipWebChromeClient();
		}
		mWebViewSlideModify.setWebChromeClient(skipWebChromeClient);

		WebSettings settings = mWebViewSlideModify.getSettings();
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setSupportMultipleWindows(true);
		// JavaScript must be enabled: the slider page reports its result to onJSClick through
		// script.
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setMinimumFontSize(settings.getMinimumFontSize());
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowContentAccess(true);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setSupportZoom(true);
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// 设置字体大小
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		jsInterface = new JsInterface();
		// The page reaches JsInterface as window.priritor.
		mWebViewSlideModify.addJavascriptInterface(jsInterface, NATIVE_INTERFACE);
		// Routes the CustomWebView's script click events to onJSClick, which drives the rest of
		// the verification flow.
		mWebViewSlideModify.setOnJSClickListener(this);

	}

	private SkipWebChromeClient skipWebChromeClient;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_verify_code: {// 发送验证码
				// Tapping this button does not send a code by itself. It only reveals the slider
				// page, and the SMS is requested later from onJSClick after the slider passes.
				if (!TextUtils.isEmpty(phoneNum)
						&& TelephonyInfo.isMobileNum(phoneNum)) {
					if (!CMainHttp.getInstance().isNetworkAvailable(
							CancelAccountActivity.this)) {
						PririTorToast.makeTextOnTop(
								CancelAccountActivity.this,
								getString(R.string.user_login_networkerror));
						break;
					} else {
						if (!phoneNum.equals("")) {
                            mWebViewSlideModifyContent.setVisibility(View.VISIBLE);
                            mWebViewSlideModify.setVisibility(View.VISIBLE);

						}
					}
				} else {
					PririTorToast.makeTextOnTop(this, "请输入正确的手机号");
				}
				// The keyboard is hidden on every path except the no-network break, which leaves
				// the switch before reaching this line.
				hideInput();
			}
			break;
			case R.id.btn_submit: {// 提交注销
				hideInput();
				// The trimmed code is kept in mVerifyCode and sent with phoneNum. An input made
				// only of spaces counts as empty and shows the "enter code" toast instead.
				mVerifyCode = mEtUPwd.getText().toString().trim();
				if (!TextUtils.isEmpty(mVerifyCode)) {
					if (!CMainHttp.getInstance().isNetworkAvailable(
							CancelAccountActivity.this)) {
						PririTorToast.makeTextOnTop(
								CancelAccountActivity.this,
								getString(R.string.user_login_networkerror));
					} else {
						// 注销接口
						UserCancelAccount closeAccount = new UserCancelAccount(50260, this);
						closeAccount.setParams(phoneNum, mVerifyCode);
						CMainHttp.getInstance().doRequest(closeAccount);
					}
				} else {
					PririTorToast.makeTextOnTop(
							CancelAccountActivity.this,
							getString(R.string.tip_input_verify_code));
				}
			}
			break;
			case R.id.btn_cancel:
				finish();
				break;
		}
	}

	/**
	 * The clear button's listener. Besides emptying the field it re-shows view_enable_check,
	 * because afterTextChanged does not touch that overlay for empty text.
	 */
	private View.OnClickListener clearBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_verify_code_clear: {
					mEtUPwd.setText("");
					view_enable_check.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	private boolean isInputNull(Editable editable) {
		return editable == null || TextUtils.isEmpty(editable.toString());
	}

	/**
	 * Uses peekDecorView, which does not create the window decor, so calling this while the window
	 * is being torn down (as onStop does) is harmless when no decor exists.
	 */
	protected void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View v = getWindow().peekDecorView();
		if (null != v) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimeCount != null) {
			mTimeCount.cancel();
		}

		// The WebView is detached from its parent before destroy() and the field is then nulled,
		// so no later code in this activity can reach the destroyed view.
		if(mWebViewSlideModify != null){
			//清除Webview的消息，否则下次进来还保留上次记录
			mWebViewSlideModify.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebViewSlideModify.clearHistory();
			
			((ViewGroup) mWebViewSlideModify.getParent()).removeView(mWebViewSlideModify);
			mWebViewSlideModify.destroy();
			mWebViewSlideModify = null; 

		}



	}

	/**
	 * Handles the slider page's result. "0" means failure, "1" means success, and any other status
	 * is ignored. The UI work is posted with runOnUiThread so view changes happen on the UI thread
	 * whichever thread delivers the callback.
	 */
	@Override
	public void onJSClick(JSClick jsClick) {
		final String status = jsClick.getStatus();
		Runnable runnable = null;
		if (status.equals("0")) {
			runnable = new Runnable() {
				@Override
				public void run() {
                    // On failure the slider is hidden and reloaded, so the next tap on the
                    // verify-code button shows a fresh check.
                    mWebViewSlideModifyContent.setVisibility(View.GONE);
                    mWebViewSlideModify.setVisibility(View.GONE);
                    mWebViewSlideModify.reload();
					PririTorToast.makeTextOnTop(CancelAccountActivity.this, "验证失败,请重新获取验证码^_^");
				}
			};

		} else if (status.equals("1")) {
			// The tokens are stored before the runnable is posted so that sendVerifyCode can read
			// them in its non-new-PririTor branch.
			csessionid = jsClick.getCsessionid();
			nc_token = jsClick.getNc_token();
			sig = jsClick.getSig();
			runnable = new Runnable() {
				@Override
				public void run() {
					// On success the countdown starts and the field is reset before the code
					// request goes out. The slider is then reloaded so a later resend needs a new
					// pass.
					showtimeCount();
					mEtUPwd.setHint("请输入验证码");
					mEtUPwd.setText("");

					// 发送验证码
					sendVerifyCode();
                    mWebViewSlideModifyContent.setVisibility(View.GONE);
                    mWebViewSlideModify.setVisibility(View.GONE);
                    mWebViewSlideModify.reload();
				}
			};

		} else {
			return;
		}
		runOnUiThread(runnable);
	}

	/**
	 * Both branches send a request with id 50004 for phoneNum with the value 11. Only the
	 * non-new-PririTor branch adds the slider tokens stored by onJSClick.
	 */
	private void sendVerifyCode() {
		// 发送验证码
		if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
			PririTorToast.makeTextOnTop(this, getString(R.string.user_login_networkerror));
			return;
		}
		PririTorToast.makeTextOnTop(CancelAccountActivity.this,
				getString(R.string.phonecode_sending));
		BaseUrlRequest request;
		if (AppInfoUtils.isNewPririTor()) {
			request = new UserGetRegisterCode(50004, this);
			((UserGetRegisterCode) request).setParams(phoneNum, 11);
			mMainHttp.doRequest(request);

		} else {
			request = new UserGetVerifyCode(50004, this);
			((UserGetVerifyCode) request).setParams(phoneNum,
					11, csessionid,
					nc_token, sig);
			mMainHttp.doRequest(request);
		}

	}

	/**
	 * The timer is built once and reused, so each successful slider pass restarts the same
	 * countdown on mBtnVerifyCode. It runs 60001 ms with 1000 ms steps, and onDestroy cancels it.
	 */
	public void showtimeCount() {
		if (mTimeCount == null) {
			mTimeCount = new MyCountTimer(60001L, 1000L, mBtnVerifyCode, R.string.new_login_verify_code_time, 0);
			mTimeCount.setBackgroungColor(R.drawable.shape_btn_bg_create_ac,
					R.drawable.button_shape_gray);
		}
		mTimeCount.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		hideInput();
	}
	
    @Override
    public void onHttpResponse(IRequest response) {
        super.onHttpResponse(response);

 		// The progress dialog is dismissed for every response, before the request id is examined.
 		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	     
        int mId = response.getmId();
        HttpJsonResponse jsonResponse = (HttpJsonResponse) response.getResponse();
        switch (mId) {
		case 50004:
			 pd.dismiss();
					PririTorToast.makeTextOnTop(CancelAccountActivity.this,
							getString(R.string.phonecode_receive));
			break;
		// Only a body containing status "1" counts as success. Any other status, or a missing
		// status field, leaves the screen open without a message.
		case 50260:
		{
			JsonObject jsonObject = jsonResponse.getBody();
			if (jsonObject.has("status")) {
				String status = jsonObject.get("status").getAsString();
				// status为1表示注销成功
				if ("1".equals(status)) {
					// Local state is cleared before the success screen starts and this activity
					// finishes, so the next screen already sees the user as logged out.
					exitPririTor();
					startActivity(new Intent(this, CancelAccountSuccessTipActivity.class));
					finish();
				}
			}
		}
			break;
        default:
            break;
        }
    }

    @Override
    public void onHttpError(IRequest error) {
        super.onHttpError(error);

		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
     	IHttpError volleyError = error.getVolleyError();
		// An error without a JSON body is reported to the user as a server timeout. Errors that
		// carry JSON produce no message here.
		if (volleyError.getJson() == null) {
			PririTorToast.makeTextOnTop(this, "服务器访问超时");
			return;
		}
		volleyError.getErrorCode();
	    error.getmId();
    }

	/**
	 * Resets every local trace of the cancelled account: pull-new state, user info, the discover
	 * badge, preferences, the cached user, third-party auth, IM, the live SDK and notifications.
	 * It ends with broadcasts that refresh the home pages.
	 */
	public void exitPririTor() {
		PullNewManager.getInstance(this).changeUserCleanState();
		PullNewManager.getInstance(this).reInitAllSet();

        ChuanglianUserManager.clearUserInfo();

		IntentUtil.chageDiscoverTabRed(this, -2);

		Intent intent = new Intent();
		intent.setAction(logoutAction);
		sendBroadcast(intent);

		SYSharedPreferences.getInstance().remove("taskcenter_discovermsg");
		// The user id is read here, before delUser removes the cached user, so this preference is
		// still written under the cancelled account's id. Long.parseLong throws if the id is not
		// numeric.
		CommSharePreference.getInstance().putValue(Long.parseLong(SYUserManager.getInstance()
				.getUserId()), "community_last_refresh_time",1L);
		// 清除缓存
		SYUserManager.getInstance().delUser(
				SYUserManager.getInstance().getUser());
		// The removed token names the third-party login type. Only a Sina Weibo login needs extra
		// cleanup, which clears its stored authorization.
		String loginToken = AccountInfo.removeLoginToken();
		if(!TextUtils.isEmpty(loginToken)) {
			AccountInfo.THIRDTYPE type = AccountInfo.THIRDTYPE.valueOf(loginToken);
			switch (type) {
				case SINA_WEIBO:
					ShareByWeibo.getInstance().clearAuth2(CancelAccountActivity.this);
					break;
				default:
					break;
			}
		}
		// 重新上线,丢弃原来的所有聊天对象
        ThreadPoolUtil.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The IM reconnect runs on the shared thread pool, so the network call stays off
				// the UI thread.
				ImserviceHelp.getInstance().im_connect(
	 	     		DeviceInfo.getAppVersion());
			}
		});
		ZSLiveSDKManager.getInstance().relogin(this);
		InKeSdkPluginAPI.logout();


        // 清空通知栏
        ImserviceHelp.getInstance().cancelNotify(-1);

		sendBroadcast(new Intent("com.updatehomeWebview"));

		// The extra home-data refresh broadcast is sent only for the YunTong build.
		if (AppInfoUtils.isYunTongWuLiu()) {
			sendBroadcast(new Intent("action_flush_yuntong_home_data"));
		}

	}
}

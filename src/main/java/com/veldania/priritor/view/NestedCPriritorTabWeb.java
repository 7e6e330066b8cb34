/*
 * Shows a web page for one home-tab item inside a nested WebView and adds pay-channel VIP handling
 * on top. The caller calls initView() first, which finds the WebView and loading helper. It then
 * calls one of the two setData overloads, which clear old page data, build the page URL from the
 * item URL plus hasPic and wifi query values, and sync cookies. The page itself is loaded by
 * pullToRefresh(false), clickRefresh() or updateViewList(). For pay channels, a request with id
 * 2020 fetches the channel pay info, and its answer decides whether a VIPPayPresenter offers
 * purchase; login and payment results come back through onActivityResult.
 */
package com.veldania.priritor.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.priritor.R;
import com.veldania.priritor.depushuyuan.modules.NativePayInfo;
import com.veldania.priritor.depushuyuan.net.VipPayInfoRequest;
import com.veldania.priritor.depushuyuan.presenters.VIPPayPresenter;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.ChannelPayInfo;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.payment.activity.MixPayActivity;
import com.veldania.priritor.platform.CommonStringsApi;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.webview.NestedCBaseWebView;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.MakeCookie;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;

public class NestedCPriritorTabWeb extends AFragmentBaseView<HomeBallBean>
		implements ProgressBarHelper.ProgressBarClickListener, AbsListView.OnScrollListener, IVolleyResponse {
	/**
	 * Request code used by every file-chooser entry point below; onActivityResult matches on it to
	 * hand the picked file back to the page.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;
	private BaseTabFragment mFragment;
	private HomeBallBean homeBallBean;
	private NestedCBaseWebView mWebView;
	protected ProgressBarHelper pbHelp;
	public boolean mIsShowLoading = false;
	protected boolean mIsDestory;
	private String mUrl;
	/**
	 * Evaluated once when the view is constructed: "0" when the load-on-wifi preference is on,
	 * else "1". Later URL builds reuse this value without rereading the preference.
	 */
	private String hasPic = SYSharedPreferences.getInstance().getLoadWifi(getContext()) ? "0" : "1";
	/**
	 * "1" or "0" from the current network; refreshed in initData and clickRefresh, while
	 * pullToRefresh reuses the last value.
	 */
	private String wifi;
	private String mType;
	/**
	 * Single-Uri callback filled by the openFileChooser overloads; onActivityResult only answers
	 * it below Lollipop.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Uri-array callback filled by onShowFileChooser; onActivityResult only answers it on Lollipop
	 * and above.
	 */
	private ValueCallback<Uri[]> mFilePathCallbackArray;
	private VIPPayPresenter mPresenter;
	/**
	 * Payment result is accepted only when both requestCode and resultCode equal this value.
	 */
	public final static int REQUEST_CODE_GOTO_PAY = 10001;
	public final static int REQUEST_CODE_GOTO_LOGIN = 10002;
	private ChannelPayInfo mChannelPayInfo;
	/**
	 * Set by the MixedModuleFragment overload of setData. Scroll alpha changes prefer this
	 * fragment when it is set, while login and pay launches prefer mFragment when that is set.
	 */
	private MixedModuleFragment mixedFragment;

	public NestedCPriritorTabWeb(Context context) {
		super(context);
	}

	public NestedCPriritorTabWeb(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NestedCPriritorTabWeb(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Registers this view as the progress helper's click listener, so a tap on the loading area
	 * reaches clickRefresh().
	 */
	private void initView(View mMainView) {
		this.mMainView = mMainView;
		mWebView = (NestedCBaseWebView) mMainView.findViewById(R.id.cover_webview);
		pbHelp = new ProgressBarHelper(mActivity, mMainView.findViewById(R.id.ll_data_loading));
		pbHelp.setProgressBarClickListener(this);
	}

	/**
	 * 初始化webview视图
	 */
	public void initWebView() {
		// All four chooser paths open ACTION_GET_CONTENT for any type under the same request code;
		// acceptType and capture are ignored.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			// These overloads carry no @Override because older WebView versions find them by name
			// rather than through the public API.
			public void openFileChooser(ValueCallback<Uri> valueCallback) {
				mUploadMessage = valueCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback valueCallback, String acceptType) {
				mUploadMessage = valueCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				mActivity.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
				mUploadMessage = valueCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				mFilePathCallbackArray = filePathCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				mActivity.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
				return true;
			}
		});
	}

	@Override
	public void setDestory(boolean isDestory) {
		mIsDestory = isDestory;
		mWebView.clearHistory();
		pbHelp.showLoadingUI();
	}

	@Override
	public void updateViewList() {
		Log.v(this.getClass().getName(), "----------刷新字体");
		try {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			MakeCookie.synCookies(getContext(), mWebView.getUrl()); // 首先同步cookies
			mWebView.loadUrl(mWebView.getUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs homeBallBean set and initView() done. The item URL must already carry a query, because
	 * parameters are appended with "&": "...?id=3" with hasPic "1" and wifi "0" becomes
	 * "...?id=3&hasPic=1&wifi=0". The page is hidden here and not loaded.
	 */
	private void initData() {
		wifi = CMainHttp.getInstance().isWifi(getContext()) ? "1" : "0";
		mWebView.setmProcess(pbHelp);
		mWebView.setVisibility(View.GONE);
		cleanWebviewData();
		mUrl = homeBallBean.getUrl() + "&hasPic=" + hasPic + "&wifi=" + wifi;
		MakeCookie.synCookies(getContext(), mUrl); // 首先同步cookies
		mWebView.setDestory(false);
		// Pay channels disable sharing. A VIP user with a module uuid only fetches channel info, a
		// non-VIP user also gets a presenter first, and without a uuid nothing is fetched.
		if (homeBallBean.isPayChannel()) {
			mWebView.setNoshare(true);
			if (!TextUtils.isEmpty(homeBallBean.getModuleUuid())) {
				if (!homeBallBean.isVIP()) {
					initVIPPresenter();
				}
				doGetChannelInfo();
			}
		} else {
			mWebView.setNoshare(false);
		}
	}

	/**
	 * 初始化VIP交互页面
	 */
	private void initVIPPresenter() {
		// The presenter is created once per data set; both setData overloads dismiss it and null
		// it so the next item builds a fresh one.
		if (mPresenter == null) {
			mPresenter = new VIPPayPresenter(mActivity, new VIPPayPresenter.VIPPayView() {
				@Override
				public void goToPay(ChannelPayInfo.VipPriceInfo vipInfo) {
					// The login result returns under REQUEST_CODE_GOTO_LOGIN, and onActivityResult
					// then fetches the channel info again.
					if (!IntentUtil.isLogin()) {
						IntentUtil.gotoLoginByFragment(mFragment != null ? mFragment : mixedFragment, REQUEST_CODE_GOTO_LOGIN);
						return;
					}
					// Goods type 2 with the chosen VIP price; one order number is used for both
					// the body text and out_trade_no, so they match.
					NativePayInfo nativePayInfo = new NativePayInfo();
					nativePayInfo.setPay_goods_type(2);
					nativePayInfo.setTotal_fee(vipInfo.getPrice());

					String oderNum = MixPayActivity.createOrderNum();
					nativePayInfo.setBody(CommonStringsApi.APP_NAME + "会员流水号：" + oderNum);
					nativePayInfo.setOut_trade_no(oderNum);
					nativePayInfo.setSubject("来自" + CommonStringsApi.APP_NAME + "的会员");
					nativePayInfo.setDetail("会员：" + SYUserManager.getInstance().getUserName() + "购买会员" + vipInfo.getType() + "，消费：" + vipInfo.getPrice());
					nativePayInfo.setMember_type(vipInfo.getTypeId());
					IntentUtil.nativeToPayForResultByFragment(mFragment != null ? mFragment : mixedFragment, nativePayInfo, REQUEST_CODE_GOTO_PAY);
				}
			}, this);
		}
	}

	private void cleanWebviewData() {
		mWebView.clearFormData();
		mWebView.clearHistory();
	}

	@Override
	public void pullToRefresh(boolean isref) {
		// A true argument does nothing; only false reloads the page.
		if (isref) {
			return;
		}
		// For categories that are not enabled, the enter button is hidden (alpha 0) before
		// loading.
		if (!HomeBallBean.isEnable(homeBallBean.getCategory())) {
			if (mixedFragment == null) {
				mFragment.setEnterButtonAphla(0.0f);
			} else {
				mixedFragment.setEnterButtonAphla(0.0f);
			}
		}
		// Ends with the WebView hidden and the loading UI shown, after clearing form data and
		// history and syncing cookies for the new URL.
		mWebView.setVisibility(View.VISIBLE);
		mWebView.setmProcess(pbHelp);
		pbHelp.showLoadingUI();
		cleanWebviewData();
		mWebView.setVisibility(View.GONE);
		mUrl = homeBallBean.getUrl() + "&hasPic=" + hasPic + "&wifi=" + wifi;
		Log.v(getClass().getName(), "home load url:" + mUrl);
		MakeCookie.synCookies(getContext(), mUrl); // 首先同步cookies
		mWebView.loadUrl(mUrl);
	}

	@Override
	public void setData(HomeBallBean data, BaseTabFragment fragment) {
		mFragment = fragment;
		homeBallBean = data;
		mType = homeBallBean.getCategory();
		mIsDestory = false;
		if (mPresenter != null) {
			mPresenter.disappear();
			mPresenter = null;
		}
		initData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 滑动结束后重新显示
			if (HomeBallBean.isEnable(mType)) {
				if (mixedFragment == null) {
					mFragment.setEnterButtonAphla(1.0f);
				} else {
					mixedFragment.setEnterButtonAphla(1.0f);
				}
			} else {
				if (mixedFragment == null) {
					mFragment.setEnterButtonAphla(0.0f);
				} else {
					mixedFragment.setEnterButtonAphla(0.0f);
				}
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			if (HomeBallBean.isEnable(mType)) {
				if (mixedFragment == null) {
					mFragment.setEnterButtonAphla(0.5f);
				} else {
					mixedFragment.setEnterButtonAphla(0.5f);
				}
			} else {
				if (mixedFragment == null) {
					mFragment.setEnterButtonAphla(0.0f);
				} else {
					mixedFragment.setEnterButtonAphla(0.0f);
				}
			}

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (HomeBallBean.isEnable(mType)) {
				if (mixedFragment == null) {
					mFragment.setEnterButtonAphla(0.5f);
				} else {
					mixedFragment.setEnterButtonAphla(0.5f);
				}
			} else {
				if (mixedFragment == null) {
					mFragment.setEnterButtonAphla(0.0f);
				} else {
					mixedFragment.setEnterButtonAphla(0.0f);
				}
			}

			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void setData(HomeBallBean data, MixedModuleFragment fragment) {
		mixedFragment = fragment;
		homeBallBean = data;
		mType = homeBallBean.getCategory();
		mIsDestory = false;
		if (mPresenter != null) {
			mPresenter.disappear();
			mPresenter = null;
		}
		initData();
	}

	@Override
	public void initView() {
		initView(this);
		initWebView();
	}

	@Override
	public void unInitView() {
		mWebView.clearHistory();
		pbHelp.showLoadingUI();
	}

	@Override
	public void clickRefresh() {
		// Network state is read again, but cookies are synced for the bare item URL rather than
		// the URL with the added parameters.
		wifi = CMainHttp.getInstance().isWifi(getContext()) ? "1" : "0";
		pbHelp.showLoadingUI();
		mWebView.setVisibility(View.GONE);
		MakeCookie.synCookies(getContext(), homeBallBean.getUrl()); // 首先同步cookies
		mUrl = homeBallBean.getUrl() + "&hasPic=" + hasPic + "&wifi=" + wifi;
		mWebView.loadUrl(mUrl);
	}

	public void checked(TextView view, boolean checked) {
		if (checked) {
			view.setBackgroundResource(R.drawable.homepage_delete_item_checked);
			view.setTextColor(getResources().getColor(R.color.homepage_delete_red));
		} else {
			view.setBackgroundResource(R.drawable.homepage_delete_item_normal);
			view.setTextColor(getResources().getColor(R.color.ball_text_color));
		}
	}

	/**
	 * 处理文件选择、支付和登录页面返回的结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage && null == mFilePathCallbackArray)
				return;
			// A cancelled pick or a missing intent gives null, which is still passed on so the
			// page's pending request finishes.
			Uri result = intent == null || resultCode != mActivity.RESULT_OK ? null : intent.getData();
			// Only the callback type matching the SDK level is answered, and it is cleared
			// afterwards so a later result cannot reach it twice.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (mFilePathCallbackArray != null) {
					if (result != null) {
						mFilePathCallbackArray.onReceiveValue(new Uri[]{result});
					} else {
						mFilePathCallbackArray.onReceiveValue(null);
					}
					mFilePathCallbackArray = null;
				}
			} else {
				if (mUploadMessage != null) {
					if (result != null) {
						mUploadMessage.onReceiveValue(result);
					} else {
						mUploadMessage.onReceiveValue(null);
					}
					mUploadMessage = null;
				}
			}
		}

		if (requestCode == REQUEST_CODE_GOTO_PAY) {
			if (null != intent && resultCode == REQUEST_CODE_GOTO_PAY) {// 成功回来以后关掉提示页
				boolean isSuccess = intent.getBooleanExtra("paySuccess", false);
				// A successful payment dismisses the presenter's prompt.
				if (isSuccess) {// 支付成功
					mPresenter.disappear();
				}
			}
		} else if (requestCode == REQUEST_CODE_GOTO_LOGIN) {
			doGetChannelInfo();
		}

	}

	@Override
	public void onHttpResponse(IRequest result) {
		// Only the channel-info request (id 2020, sent by doGetChannelInfo) is handled; other ids
		// are ignored.
		if (result.getmId() != 2020)
			return;
		HttpJsonResponse response = (HttpJsonResponse) result.getResponse();
		getChannelInfoSuccess(response.getBody());
	}

	@Override
	public void onHttpError(IRequest error) {

	}

	@Override
	public void onHttpStart(IRequest request) {

	}

	private void getChannelInfoSuccess(JsonObject body) {
		mChannelPayInfo = new Gson().fromJson(body, ChannelPayInfo.class);
		// A null result or a VIP user falls through and dismisses an existing presenter. A non-VIP
		// pay channel creates the presenter if needed, passes it the prices and returns. A result
		// that is not a pay channel also dismisses the presenter.
		if (mChannelPayInfo == null || mChannelPayInfo.isVIP()) {
		} else if (mChannelPayInfo.isPayChannel()) {
			initVIPPresenter();
			mPresenter.setVipInfo(mChannelPayInfo.getVipPriceInfo());
			return;
		}
		if (mPresenter != null) {
			mPresenter.disappear();
		}
	}

	private void doGetChannelInfo() {
		// The id 2020 has to match the check in onHttpResponse, or the reply is dropped.
		VipPayInfoRequest.sendRequest(2020, this, homeBallBean.getModuleUuid());
	}
}

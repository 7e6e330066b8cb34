/*
 * Shows one configurable tab's web page inside the main screen's tab bar and loads it into a
 * CGridWebView. The URL comes from the tab configuration or the host's arguments, and user, device
 * and location query parameters are appended to it. initData chooses the tab from MainActivity or
 * MainAppCompatActivity and reloads only when the user differs from the one last loaded, or when a
 * publish flag, refresh flag or flavor check asks for it; onCreateView, onResume and refresh all
 * call it. The WebViewClient keeps loadingFinished, redirect and mFirstLoad up to date, and
 * handleOverrideUrlLoading reads them to keep a link in this view or open a separate web screen.
 * JavaScript clicks arrive through onJSClick, and HTTP replies arrive through onHttpResponse,
 * which caches ids and JSON in SYSharedPreferences.
 */
package com.veldania.priritor.ydypt.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.priritor.special.activity.MainAppCompatActivity;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.circle.activity.PublishActivity;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.enterprise.api.PriritorAPIManager;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.Http;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.circle.InterestSubscriberReq;
import com.veldania.priritor.net.detail.NewsDetailReq;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.platform.CommonStringsApi;
import com.veldania.priritor.pop.ImageSaveDialog;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.utils.AppLifecycleHandler;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.ImJump2PriritorUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.MakeCookie;
import com.veldania.priritor.utils.NetWorkUtils;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.ZSSecret;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;
import com.veldania.priritor.ydypt.module.MineBean;
import com.veldania.priritor.ydypt.module.SudoKuUpdateTime;
import com.veldania.priritor.ydypt.ui.webview.CGridWebView;
import com.veldania.priritor.ydypt.utils.YDYBaseWebChromeClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务 刷新用户登录状态前做判读 用户没有变化不刷新页面
 */
public class WebGridFragment2 extends BaseTabFragment implements
		JavascriptInterface.OnJSClickListener{
	/**
	 * Static, so it is shared across instances. onStop sets it true when the whole app leaves the
	 * foreground and every onResume clears it, so the timestamp script in onResume runs once per
	 * return to the foreground.
	 */
	public static boolean ISNOTFORWORD = true;
	private CGridWebView wv_grid;
	private TextView tx_view;
	private String mUrl = UrlConfig.CLOUDING_GRID;
	private String title = "";
	/**
	 * loadingFinished turns false in onPageStarted and back to true in onPageFinished unless a
	 * redirect was flagged. redirect is set when a URL override arrives before the page has
	 * finished.
	 */
	private boolean loadingFinished = true;
	private boolean redirect = false;
	private Http http;

	/**
	 * The user the current page was loaded for. initData reloads only when it differs from the
	 * logged-in user, so setting it to null forces the next initData to reload.
	 */
	private User mUser;
	JSClick jscpay;
	private SudoKuUpdateTime sudoKuUpdateTime;
	private SearchResultItem sri;
	private String params;
	/**
	 * True from initData until a page finishes without a redirect. While it is true, a redirected
	 * link click loads in this view.
	 */
	private boolean mFirstLoad = false;
	private int tabIndex;
	private int isJsBack;
	/**
	 * Each flag is set once any loaded or overridden URL contains yunyue_is_redirect=1 or
	 * yunyue_is_refresh=1, and neither is cleared in this class. The first keeps link clicks
	 * inside this view; the second makes every later initData reload.
	 */
	boolean yunyue_is_redirect = false;
	boolean yunyue_is_refresh = false;
	YDYBaseWebChromeClient customWebChromeClient;
	/**
	 * File-chooser callbacks. onActivityResult reads them only when no chrome client exists.
	 */
	ValueCallback<Uri> mUploadMessage;
	ValueCallback<Uri[]> mFilePathCallbackArray;

	public WebGridFragment2() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(),
				R.layout.layout_fragment_webgrid, null);
		initView(view);
		// A tabIndex of -1 tells initData to use the activity's current tab instead. This line
		// expects arguments to be present.
		tabIndex = getArguments().getInt("tabIndex", -1);
		initData();
		// For these flavors the mine-module list is requested with id 100, and onHttpResponse
		// stores the ids it returns.
		if (AppInfoUtils.isAnFangBang() || AppInfoUtils.isYSYY(getContext())) {
			CMainHttp.getInstance().getMineList(100,
					SYUserManager.getInstance().getToken(), this);
		}
		return view;
	}

	public void initView(View view) {
		wv_grid = (CGridWebView) view.findViewById(R.id.wv_grid);
		wv_grid.setOnJsClick(this);
		// A long press on an image or image link opens a save dialog for the image URL from the
		// hit test. Returning false leaves the WebView's own long-press handling in place.
		wv_grid.setOnLongClickListener(new View.OnLongClickListener() {
			@Override public boolean onLongClick(View view) {
				WebView.HitTestResult result = wv_grid.getHitTestResult();
				if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
						result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					new ImageSaveDialog(getActivity(), result.getExtra()).showBottonDialog();
				}
				return false;
			}
		});
		wv_grid.setHorizontalScrollBarEnabled(false);
		tx_view = (TextView) view.findViewById(R.id.tv_news_title);
		pbHelp = new ProgressBarHelper(getActivity(),
				view.findViewById(R.id.ll_data_loading));
		pbHelp.showLoading();
		titleBarTextColorConfigure(tx_view);
		CloudingConfigBean.CloudingTab cloudingTab = getCurrentTab();
		// && binds tighter than ||, so the title bar is hidden for the AnFangBang flavor on the
		// "我的" tab or for the ChaoJiHongLian flavor on the "商城" tab.
		if (AppInfoUtils.isAnFangBang()
				&& cloudingTab != null
				&& "我的".equals(cloudingTab.getTabName())
				|| (AppInfoUtils.isChaoJiHongLian() && cloudingTab != null && "商城"
						.equals(cloudingTab.getTabName()))) {
			view.findViewById(R.id.ll_news_title).setVisibility(View.GONE);
		} else if (AppInfoUtils.isHuiai()) {
			view.findViewById(R.id.ll_news_title).setBackgroundColor(
					Color.parseColor("#ff5722"));
			TextView right = (TextView) view.findViewById(R.id.huiai_lejuan);
			right.setVisibility(View.VISIBLE);
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PriritorAPIManager.isLogin()) {
						IntentUtil.gotoWeb(context, "发起乐捐", UrlConfig.getHuiaiHost()+"webHtml/ljAdd",
								"interactWeb",1);
					} else {
						IntentUtil.gotoLogin(context);
					}
				}
			});
			((RelativeLayout.LayoutParams)tx_view.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
			// -1 is the int for opaque white (0xFFFFFFFF).
			tx_view.setTextColor(-1);
		} else {
			titleBarBgColorConfigure(view, R.id.ll_news_title);
		}

		wv_grid.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadingFinished = false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// After a redirect, the first finish only consumes the redirect flag and
				// loadingFinished stays false, so only a finish with no pending redirect clears
				// mFirstLoad. The loading indicator is hidden on every finish.
				if (!redirect) {
					loadingFinished = true;
				}
				if (loadingFinished && !redirect) {
					mFirstLoad = false;
				} else {
					redirect = false;
				}
				pbHelp.goneLoading();
			}

			@Override
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Only a main-frame error while offline swaps in the bundled no-network page;
				// subresource errors leave the page as it is.
				if (request.isForMainFrame() && !NetWorkUtils.isNetworkAvailable()) {
					Log.e("LOAD_URL", "onReceivedError");
					wv_grid.loadUrl("file:///android_asset/nonetwork.html");
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// An override that arrives before onPageFinished is treated as a server or script
				// redirect.
				if (!loadingFinished) {
					redirect = true;
				}
				// 更新cookie
				MakeCookie.synCookies(getActivity(), url);
				return handleOverrideUrlLoading(view, url);
			}
		});

		wv_grid.getSettings().setGeolocationEnabled(true);
		// The empty anonymous subclass adds no behaviour. The client handles its own chooser
		// results through onActivityResult below.
		customWebChromeClient = new YDYBaseWebChromeClient(getActivity(), mUploadMessage, mFilePathCallbackArray) {
		};
		wv_grid.setWebChromeClient(customWebChromeClient);
		if (AppInfoUtils.isAnXun()) {
			view.findViewById(R.id.ll_news_title).setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// When the chrome client exists it receives every result. Otherwise only request code 1 is
		// handled: the picked Uri, or null on cancel or when no data came back, goes to the
		// callback that fits the API level, which is then cleared so it is answered only once.
		if (customWebChromeClient != null) {
			customWebChromeClient.onActivityResult(requestCode, resultCode, intent);
		} else if (requestCode == 1) {
			if (null == mUploadMessage && null == mFilePathCallbackArray) {
				return;
			}
			Uri result = intent != null && Activity.RESULT_OK == resultCode ? intent.getData() : null;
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
	}


	/**
	 * 获取当前Tab
	 */
	public CloudingConfigBean.CloudingTab getCurrentTab() {
		// Returns the config entry at the host activity's current tab index, or null when the host
		// is neither activity type.
		CloudingConfigBean.CloudingTab rt = null;
		if (getActivity() instanceof MainActivity) {
			MainActivity activity = (MainActivity) getActivity();
			rt = MainApplication.getInstance().getTabBarConfigList()
					.get(activity.getCurrentTab());
		} else if (getActivity() instanceof MainAppCompatActivity) {
			MainAppCompatActivity activity = (MainAppCompatActivity) getActivity();
			rt = MainApplication.getInstance().getTabBarConfigList()
					.get(activity.getCurrentTab());
		}
		return rt;
	}

	public void initData() {
		String faceImg = "";
		String userid = "";
		String userName = "";
		// Marks the coming page load as the first, so handleOverrideUrlLoading keeps redirects in
		// place.
		mFirstLoad = true;
		User currUser = SYUserManager.getInstance().getUser();
		// Refresh and redirect flags are also picked up from the URL already loaded, not only from
		// overrides.
		String url =wv_grid.getLoadedUrl();
		if (!StringUtils.isEmpty(url) && url.contains("yunyue_is_redirect=1")) {
			yunyue_is_redirect = true;
		}
		if (!StringUtils.isEmpty(url)  && url.contains("yunyue_is_refresh=1")) {
			yunyue_is_refresh = true;
		}
		// Example: the same non-null user as the last load, no flavor match, no publish success
		// and no refresh flag skips the reload. Any login change, including logout (currUser
		// null), reloads.
		if (AppInfoUtils.isAnFangBang() || PublishActivity.ISSENDSUCCESS
				|| AppInfoUtils.isAnXun()|| yunyue_is_refresh ||currUser == null || mUser == null
				|| !mUser.equals(currUser)) {
			// Cleared at once, so one successful publish triggers only one reload.
			PublishActivity.ISSENDSUCCESS = false;
			if (getActivity() instanceof MainActivity) {
				MainActivity activity = (MainActivity) getActivity();

				// A tabIndex argument takes precedence over the activity's current tab; the
				// MainAppCompatActivity branch below always uses the activity's tab.
				int tabType = tabIndex != -1 ? tabIndex : activity
						.getCurrentTab();
				CloudingConfigBean.CloudingTab tab = MainApplication.getInstance()
						.getTabBarConfigList().get(tabType);

				title = tab.getTabName();
				String ttype = tab.getTabType().toUpperCase();

				// These tab types return before anything is loaded, and mUser is left unchanged.
				if (ttype.equals("HOMEPAGE")
						|| ttype.equals("INTERACTWEBTAB1")) {
					return;
				}
				//商城
				else if (ttype.equals("INTERACTWEBTAB111")
						|| ttype.equals("INTERACTWEBTAB")) {
					return;
				} else if (ttype.equals("INTERACTWEB")) {
					return;
				} else if (ttype.contains("TWEBTAB")
						|| ttype.equals("MYH5")
						|| ttype.equals("INKE")
						|| ttype.equals("QIYELIEBIAO")
						|| ttype.equals("STAR")) {
				} else {
					mUser = null;
				}
				// VIP means a logged-in user whose userType is "1"; setParams sends it as the
				// anonymous parameter.
				boolean isVip = currUser != null
						&& currUser.userType().equals("1");
				// The AnFangBang "我的" tab builds its URL from afbOperation, a face image and an
				// encrypted JSON of user id and name. The three values stay empty strings when
				// nobody is logged in.
				if (AppInfoUtils.isAnFangBang() && "我的".equals(tab.getTabName())) {
					if (PriritorAPIManager.isLogin()) {
						userName = currUser.userName();
						userid = currUser.userId() + "";
						faceImg = currUser.image();
					}
					url = UrlConfig.afbOperation
							+ "?face_img=" + faceImg
							+ "&afb_sy_c=" + ZSSecret.encrypt("{\"userId\":\"" + userid
							+ "\",\"userName\":\"" + userName + "\"}");
				} else if (AppInfoUtils.isYSYY(getContext()) && "我的".equals(tab.getTabName())) {
					url = "http://shop.example/app/index.php?i=6&c=entry&m=ewei_shopv2&do=mobile&r=member";
				} else {
					url = tab.getTabUrl();
				}
				mUrl = url;
				// A tabUrl argument overrides whatever URL the tab config or flavor rules chose.
				if (getArguments() != null) {
					String tabUrl = getArguments().getString("tabUrl");
					if (tabUrl != null) {
						mUrl = tabUrl;
					}
				}

				// With no URL nothing loads, and mUser is cleared so the next initData tries
				// again.
				if (StringUtils.isEmpty(mUrl)) {
					mUser = null;
					return;
				}
				// Recording the user before the load is what lets later calls with the same user
				// skip the reload.
				mUser = currUser;
				StringBuilder builder = new StringBuilder();
				// setParams always returns its builder, so the query suffix is always appended to
				// mUrl.
				StringBuilder paramsBuilder = setParams(builder, currUser, isVip);
				MakeCookie.synCookies(context, mUrl);

				if (paramsBuilder == null) {
					wv_grid.loadUrl(mUrl);
				} else {
					params = paramsBuilder.toString();
					wv_grid.loadUrl(mUrl + params);
				}

			} else if (getActivity() instanceof MainAppCompatActivity) {
				MainAppCompatActivity activity = (MainAppCompatActivity) getActivity();

				// Unlike the MainActivity branch, this one ignores the tabIndex argument.
				int tabType = activity.getCurrentTab();
				CloudingConfigBean.CloudingTab tab = MainApplication.getInstance()
						.getTabBarConfigList().get(tabType);
				title = tab.getTabName();
				String ttype = tab.getTabType().toUpperCase();
				if (ttype.equals("HOMEPAGE")
						|| ttype.equals("INTERACTWEBTAB1")) {
					return;
				}
				//商城
				else if (ttype.equals("INTERACTWEBTAB111")
						|| ttype.equals("INTERACTWEBTAB")) {
					return;
				} else if (ttype.contains("TWEBTAB")
						|| ttype.equals("MYH5")
						|| ttype.equals("INKE")
						|| ttype.equals("QIYELIEBIAO")
						|| ttype.equals("STAR")) {
				} else {
					mUser = null;
				}
				boolean isVip = currUser != null
						&& currUser.userType().equals("1");
				if (AppInfoUtils.isAnFangBang() && "我的".equals(tab.getTabName())) {
					if (PriritorAPIManager.isLogin()) {
						userName = currUser.userName();
						userid = currUser.userId() + "";
						faceImg = currUser.image();
					}

					url = UrlConfig.afbOperation
							+ "?face_img=" + faceImg
							+ "&afb_sy_c=" + ZSSecret.encrypt("{\"userId\":\"" + userid
							+ "\",\"userName\":\"" + userName + "\"}");
				} else if (AppInfoUtils.isYSYY(getContext()) && "我的".equals(tab.getTabName())) {
					url = "http://shop.example/app/index.php?i=6&c=entry&m=ewei_shopv2&do=mobile&r=member";
				} else {
					url = tab.getTabUrl();
				}
				mUrl = url;
				if (getArguments() != null) {
					String tabUrl = getArguments().getString("tabUrl");
					if (tabUrl != null) {
						mUrl = tabUrl;
					}
				}

				if (StringUtils.isEmpty(mUrl)) {
					mUser = null;
					return;
				}
				mUser = currUser;
				StringBuilder builder = new StringBuilder();
				StringBuilder paramsBuilder = setParams(builder, currUser, isVip);
				MakeCookie.synCookies(context, mUrl);
				if (paramsBuilder == null) {
					wv_grid.loadUrl(mUrl);
				} else {
					params = paramsBuilder.toString();
					wv_grid.loadUrl(mUrl + params);
				}
			}
			// The title is set only on the reload path.
			tx_view.setText(title);

			if (AppInfoUtils.isChaoJiHongLian() && "星学院".equals(title)) {
				((RelativeLayout.LayoutParams)tx_view.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
			}
		} else if (AppInfoUtils.isMayilian() && "蚂蚁链".equals(getCurrentTab().getTabName())) {
			wv_grid.reload();
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		// For BingCheHui, clearing mUser makes every refresh reload. Other flavors reload only
		// when initData's conditions hold.
		if(AppInfoUtils.isBingCheHui()) {
			mUser = null;
		}
		initData();
	}

	private boolean handleOverrideUrlLoading(WebView view, String url) {
		WebView.HitTestResult result = view.getHitTestResult();
		// Flags are captured from the target URL before the routing decision below uses them.
		if (!StringUtils.isEmpty(url) && url.contains("yunyue_is_redirect=1")) {
			yunyue_is_redirect = true;
		}
		if (!StringUtils.isEmpty(url)  && url.contains("yunyue_is_refresh=1")) {
			yunyue_is_refresh = true;
		}
		// For link, image or unknown hit types: a redirect during the first load stays here, and a
		// later redirect opens a new web screen only once loading has finished and
		// yunyue_is_redirect is unset. Example: tapping a link on a fully loaded page in a flavor
		// other than BanHao or AnXun, with no redirect, opens a separate screen through
		// IntentUtil.gotoWeb.
		if (result != null) {
			switch (result.getType()) {
			case WebView.HitTestResult.IMAGE_TYPE:
			case WebView.HitTestResult.UNKNOWN_TYPE:
			case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
			case WebView.HitTestResult.SRC_ANCHOR_TYPE:
				// 打开新url
				if (redirect) {
					if (mFirstLoad) {
						view.loadUrl(url);
						return true;
					} else {
						if(loadingFinished&&!yunyue_is_redirect) {
							IntentUtil.gotoWeb(context, url, "");
							return true;
						} else {
							view.loadUrl(url);
							return true;
						}
					}
				} else if (loadingFinished && !AppInfoUtils.isBanHao()&&!AppInfoUtils.isAnXun()&&!yunyue_is_redirect) {
					IntentUtil.gotoWeb(context, url, "");
					return true;
				} else {
					view.loadUrl(url);
					return true;
				}
			default:
				break;
			}
		}
		// Any other hit type loads in this view. Because every path returns true, the WebView
		// never loads the URL by itself.
		view.loadUrl(url);
		return true;
	}

	/**
	 * 拼接用户和设备相关的url参数
	 * 
	 * @param builder
	 * @param currUser
	 * @param isVip
	 * @return
	 */
	private StringBuilder setParams(StringBuilder builder, User currUser,
			boolean isVip) {
		// A null mUrl is treated as empty so the separator check below can run.
		if (mUrl == null) {
			mUrl = "";
		}
		builder.append(mUrl != null && mUrl.contains("?") ? mUrl.endsWith("&") ? "userid="
				: "&userid="
				: "?userid=");
		// The userid is empty when logged out; anonymous is 1 for VIP and 0 otherwise.
		builder.append(currUser != null ? currUser.userId() : "")
				.append("&anonymous=").append(isVip ? 1 : 0);
		builder.append("&wifi=").append(Http.isWifi(MainApplication.getInstance()) ? "1" : "0")
				.append("&imei=").append(DeviceUtil.getDeviceId(MainApplication.getInstance()))
				.append("&pfAppName=").append(ContextUtil.getAppId(MainApplication.getInstance()))
				.append("&appname=").append(CommonStringsApi.APP_NAME_SHORT)
				.append("&api_appname=").append(ContextUtil.getAppId(MainApplication.getInstance()))
				.append("&v=").append(DeviceInfo.getAppVersion())
				.append("&type=").append(DeviceInfo.osName);

		// Location values come from preferences and are empty strings when never stored.
		String lat = SYSharedPreferences.getInstance().getString(
				"KEY_LAT", "");
		String lng = SYSharedPreferences.getInstance().getString(
				"KEY_LNG", "");
		String province = SYSharedPreferences.getInstance().getString(
				"KEY_PROVINCE", "");
		String h5 = "yunyue";
		String city = SYSharedPreferences.getInstance().getString(
				"KEY_CITY", "");
		builder.append("&lat=").append(lat).append("&long=").append(lng)
				.append("&province=").append(province)
				.append("&h5=").append(h5)
				.append("&city=").append(city);
		// StringUtils.addWebViewParams appends to the same builder, using the URL and user.
		StringUtils.addWebViewParams(mUrl, currUser, builder);
		return builder;
	}


	@Override
	public void onResume() {
		super.onResume();

		// Every resume re-runs the reload check.
		initData();
		// Runs only for the Mayilian flavor, on the first resume after the app returns to the
		// foreground and not on a rapid repeat. The work is posted to the WebView's message queue.
		if (AppInfoUtils.isMayilian() && ISNOTFORWORD && !FastDoubleCliceUtils.isFastDoubleClick()) {
			wv_grid.post(new Runnable() {
				@Override
				public void run() {
					String endTimeStamp = System.currentTimeMillis()+"";
					// A stored stamp of 0 reads as "0", so the first run only saves the current
					// time. Example: stored 1000 and now 5000 calls
					// isPushAnimation('1000','5000','<userId>'), then stores 5000.
					String startTimeStamp = SYSharedPreferences.getInstance().getLong("MA_YI_LAST_STAMP", 0)+"";
					if (!startTimeStamp.equals("0") && mUser != null) {
						wv_grid.loadUrl("javascript:isPushAnimation('" + startTimeStamp + "','" + endTimeStamp + "','" +
								mUser.userId() + "')");
					}
					SYSharedPreferences.getInstance().putLong("MA_YI_LAST_STAMP", Long.parseLong(endTimeStamp));
				}
			});
		}
		ISNOTFORWORD = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Set only when the whole app is in the background, not when another screen of the app
		// covers this one.
		if (!AppLifecycleHandler.isApplicationInForeground()) {
			ISNOTFORWORD = true;
		}
	}

	@Override
	public void onJSClick(final JSClick jsc) {
		try {
			// The shared item is refreshed from every click before dispatch, so IMAndWebJump gets
			// the latest data.
			toSRIObj(jsc);
			// For publishMsg, a VIP user is first subscribed (request 10005) and the publish
			// screen opens only on a response; start and error callbacks do nothing. Other users
			// are sent to login.
			if ("publishMsg".equals(jsc.getCategory())) {
				boolean isVip = false;
				final User user = SYUserManager.getInstance().getUser();
				if (user == null || !user.userType().equals("1")) {
					isVip = false;
				} else {
					isVip = true;
				}
				if (isVip) {
					InterestSubscriberReq r = new InterestSubscriberReq(10005,
							new IVolleyResponse() {

								@Override
								public void onHttpStart(IRequest request) {

								}

								@Override
								public void onHttpError(IRequest request) {

								}

								@Override
								public void onHttpResponse(IRequest request) {
									UIHelper.showPublish(getContext(), null, jsc.getId(), jsc.getSrp_id(), 1, SYUserManager.getInstance().getName(), "5227");
								}
							});
					r.setParams(SYUserManager.getInstance().getToken(),jsc.getId(), "");
					CMainHttp.getInstance().doRequest(r);
				} else {
					IntentUtil.toLogin(getContext());
				}
			}
			else if("reloadErrorNet".equals(jsc.getCategory())){
				// Clearing mUser forces initData to reload the tab. The work is posted to the
				// WebView's queue.
				wv_grid.post(new Runnable() {
					public void run() {
						mUser = null;
						initData();
					}
				});
			}
			else if (!jsc.isMallPay()) {
				// continuePay loads the stored mall URL, falling back to the default when none is
				// stored.
				if (jsc.isContinuePay()) {
					wv_grid.post(new Runnable() {
						public void run() {
							String ydyptMall = SYSharedPreferences.getInstance().getString("YDYPT_MALL", "http://mall-test.example/orderlists.php");
							wv_grid.loadUrl(ydyptMall);
						}
					});
				} else {
                    // GET_SETTING_ID re-requests the mine list (id 100) and then still falls
                    // through to the jump handling below.
                    if ("GET_SETTING_ID".equals(jsc.getCategory())) {

                        CMainHttp.getInstance().getMineList(100, SYUserManager.getInstance().getToken(), this);
                    }
					if (!jsc.isReturnMall()) {
						isJsBack = ImJump2PriritorUtil.IMAndWebJump(getActivity(), jsc, sri);
					} else {
						// The return-mall URL falls back to the stored mall URL, and that one
						// falls back to the default.
						wv_grid.post(new Runnable() {
							public void run() {
								String ydyptMall = SYSharedPreferences.getInstance().getString("YDYPT_MALL", "http://mall-test.example/orderlists.php");
								String ydyptRetrunMall = SYSharedPreferences.getInstance().getString("YDYPT_RETURN_MAIL", ydyptMall);
								wv_grid.loadUrl(ydyptRetrunMall);
							}
						});
					}
				}
			} else {
				// For a mall payment, a VIP user goes to the pay screen with both payment flags
				// true; others are sent to login.
				User user = SYUserManager.getInstance().getUser();
				boolean isVip = false;
				if (user == null || !user.userType().equals("1")) {
					isVip = false;
				} else {
					isVip = true;
				}
				if (isVip) {
					IntentUtil.toPay(context, jsc, true, true);
				} else {
					IntentUtil.toLogin(getActivity());
				}
			}
		} catch (Exception e) {
			// Any exception while handling a click is printed and swallowed, so it does not reach
			// the caller.
			e.printStackTrace();
		}
	}

	/**
	 * A single item is reused across clicks. Its image list always holds exactly one entry, taken
	 * from jsc.image().
	 */
	private void toSRIObj(JSClick jsc) {
		if (sri == null) {
			sri = new SearchResultItem();
		}
		sri.title_$eq(jsc.title());
		sri.keyword_$eq(jsc.keyword());
		sri.srpId_$eq(jsc.srpId());
		sri.md5_$eq(jsc.md5());
		sri.url_$eq(jsc.url());

		ArrayList<String> arr = new ArrayList<String>();
		arr.add(jsc.image());
		sri.image_$eq(new ArrayList<String>(arr));
		sri.description_$eq(jsc.description());
		sri.callback_$eq(jsc.getCallback());

	}

	public void loadNewsDetail(String keyword, String md5, Long newsId) {
		// The reply comes back to this fragment's HTTP callbacks under id 40001.
		NewsDetailReq r = new NewsDetailReq(40001, this);
		r.setParams(keyword, md5, newsId);
		CMainHttp.getInstance().doRequest(r);
	}

	/*******************************************************************
	 * 请求回调处理
	 * 
	 * @param request
	 *******************************************************************/
	@Override
	public void onHttpResponse(IRequest request) {
		super.onHttpResponse(request);
		switch (request.getmId()) {
		case 100: // 获取我的模块相关的id
			// Ids for the "reader" and "setting" categories are stored, other categories are
			// skipped, and a repeated category overwrites the earlier id. The raw JSON is cached
			// only when parsing succeeds.
			HttpJsonResponse jsonResponse = (HttpJsonResponse)request.getResponse();
            String mineJson = jsonResponse.json.toString();
			try {
				MineBean mineBean = new Gson().fromJson(mineJson, MineBean.class);
				List<MineBean.MineInfo> list = mineBean.getMineInfo();
				for(MineBean.MineInfo info : list) {
					String category = info.getCategory();
					if ("reader".equals(category)) {
						SYSharedPreferences.getInstance().putInt("READER_ID", info.getId());
					} else if ("setting".equals(category)) {
						SYSharedPreferences.getInstance().putInt("SETTING_ID", info.getId());
					}
				}
				SYSharedPreferences.getInstance().putString("MINE_JSON", mineJson);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			break;
		case 250004:
			JsonObject jsonObject = ((HttpJsonResponse) request.getResponse())
					.getBodyJson();
			// A code other than "0" stores jscpay.redirecturl as the mall URL, then offers the
			// payment methods the reply enables. Example: aliPayInfo true and wxPayInfo false
			// calls toPay with false for WeChat and true for Alipay. Code "0" shows the reply's
			// msg.
			if (!jsonObject.get("code").getAsString().equals("0")) {
				SYSharedPreferences.getInstance().putString("YDYPT_MALL",
						jscpay.redirecturl);
				try {
					boolean aliPayInfoValue = jsonObject.get("aliPayInfo").getAsBoolean();
					boolean wxPayInfoValue = jsonObject.get("wxPayInfo").getAsBoolean();
					if (aliPayInfoValue || wxPayInfoValue) {
						IntentUtil.toPay(getActivity(), jscpay, wxPayInfoValue, aliPayInfoValue);
					}else{
						Toast.makeText(getActivity(),
								"商城暂不支持支付", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A missing or non-boolean field throws here, and the message is logged and
					// shown as a toast.
					Log.e("PAY_GET","异常："+e.getMessage());
					Toast.makeText(getActivity(), "异常：" + e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), jsonObject.get("msg").getAsString(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onHttpError(IRequest request) {
		super.onHttpError(request);
		switch (request.getmId()) {
		}
	}

	public boolean isAppOnForeground() {
		// Scans running processes for one named like this package with foreground importance; a
		// null process list counts as not in the foreground.
		ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getActivity().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}

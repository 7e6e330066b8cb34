/*
 * Shows one bottom tab of the main screen as a web page in a CGridWebView, loading the tab's
 * configured URL with user, device and location query parameters appended. initData decides
 * whether to load: it compares the signed-in user against mUser, the user the page was last loaded
 * for, and reloads when they differ or when a flag forces it. The WebViewClient keeps
 * loadingFinished, redirect and mFirstLoad up to date, and handleOverrideUrlLoading reads them to
 * load a link in place or open it in a separate web screen. Clicks from page script arrive in
 * onJSClick, and request results arrive in onHttpResponse, which caches values in
 * SYSharedPreferences. onCreateView must run initView before initData, because initData reads
 * wv_grid and writes tx_view.
 */
package com.veldania.priritor.ydypt.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.priritor.special.activity.BaseAppCompat.StatusBarUtil;
import com.priritor.special.activity.MainAppCompatActivity;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.circle.activity.PublishActivity;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.common.utils.Utils;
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
 * Registered with the web view as its script click listener, and passed as the response listener
 * to CMainHttp requests, so results come back through onHttpResponse keyed by request id.
 */
public class WebGridFragment1 extends BaseTabFragment implements JavascriptInterface.OnJSClickListener {

	/**
	 * Assigned in initView; every later method assumes it is set.
	 */
	private CGridWebView wv_grid;
	/**
	 * Setting this to null makes the next initData reload the page even for the same user;
	 * refresh, onResume and the reloadErrorNet click rely on this.
	 */
	private User mUser;// 上次进来的用户

	private TextView tx_view;
	/**
	 * Replaced in initData by the tab's URL, a fixed URL for some app variants, or a "tabUrl"
	 * argument.
	 */
	private String mUrl = UrlConfig.CLOUDING_GRID;
	private String params;
	private String title = "";
	/**
	 * Read from the arguments; -1 means "use the activity's current tab", and only the
	 * MainActivity branch of initData honours any other value.
	 */
	private int tabIndex;
	/**
	 * Created on the first script click and overwritten on each click afterwards by toSRIObj.
	 */
	private SearchResultItem sri;
	private Http http;
	/**
	 * False from onPageStarted until a page finishes with no redirect pending.
	 */
	private boolean loadingFinished = true;
	/**
	 * True when a navigation starts while a page is still loading, so handleOverrideUrlLoading
	 * treats it as an automatic redirect rather than a tap.
	 */
	private boolean redirect = false;
	private SudoKuUpdateTime sudoKuUpdateTime;
	/**
	 * Set by every initData call and cleared when a page finishes without a pending redirect;
	 * while true, redirected URLs always load in place.
	 */
	private boolean mFirstLoad = false;
	/**
	 * Set when a loaded or requested URL contains "yunyue_is_redirect=1", which keeps later links
	 * in this web view; this class only ever sets it to true.
	 */
	boolean yunyue_is_redirect = false;
	/**
	 * Set by a "yunyue_is_refresh=1" marker; once true, every initData call reloads the page.
	 */
	boolean yunyue_is_refresh = false;
	private int isJsBack;

	/**
	 * Static so it holds across instances: true at start and after the app goes to the background,
	 * cleared by onResume, so the push-animation script call runs only on the first resume after
	 * returning.
	 */
	public static boolean ISNOTFORWORD = true;
	YDYBaseWebChromeClient customWebChromeClient;
	JSClick jscpay;
	/**
	 * Both upload callbacks are still null when they are handed to the chrome client in initView.
	 */
	ValueCallback<Uri[]> mFilePathCallbackArray;
	ValueCallback<Uri> mUploadMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout params come from the fragment
		// container later.
		View rootview = View.inflate(getActivity(), R.layout.layout_fragment_webgrid, null);
		// Must run before initData, which uses wv_grid and tx_view.
		initView(rootview);
		// The arguments bundle is assumed to be present here.
		tabIndex = getArguments().getInt("tabIndex", -1);
		initData();

		// Requests the mine list with request id 100; case 100 of onHttpResponse stores the reader
		// and setting ids from it.
		if (AppInfoUtils.isAnFangBang() || AppInfoUtils.isYSYY(getContext())){
			CMainHttp.getInstance().getMineList(100, SYUserManager.getInstance().getToken(), this);
		}
		return rootview;
	}

	public void initView(View view) {
		wv_grid = (CGridWebView) view.findViewById(R.id.wv_grid);// 网页

		wv_grid.setOnJsClick(this);
		wv_grid.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The hit test reports what was under the last touch; for images, getExtra holds
				// the image URL given to the save dialog.
				WebView.HitTestResult result = wv_grid.getHitTestResult();

				if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {// 处理长按事件
					new ImageSaveDialog(getActivity(), result.getExtra()).showBottonDialog();
				}
				// Returning false leaves the long press unconsumed, so the web view's own
				// long-press handling still runs.
				return false;
			}
		});

		wv_grid.setHorizontalScrollBarEnabled(false);

		tx_view = (TextView) view.findViewById(R.id.tv_news_title);
		// The loading indicator stays visible until onPageFinished hides it.
		pbHelp = new ProgressBarHelper(getActivity(), view.findViewById(R.id.ll_data_loading));
		pbHelp.showLoading();

		// 设置接单主色和文字主色
		titleBarTextColorConfigure(tx_view);

		CloudingConfigBean.CloudingTab currentTab = getCurrentTab();

		// Hides the title bar for the "我的" tab under isAnFangBang and the "商城" tab under
		// isChaoJiHongLian.
		if ((AppInfoUtils.isAnFangBang() && currentTab != null && "我的".equals(currentTab.getTabName()))
				|| (AppInfoUtils.isChaoJiHongLian() && currentTab != null && "商城".equals(currentTab.getTabName()))) {
			View ll_news_title =  view.findViewById(R.id.ll_news_title);
			ll_news_title.setVisibility(View.GONE);
		} else if (AppInfoUtils.isHuiai()) {
			View ll_news_title =  view.findViewById(R.id.ll_news_title);
			ll_news_title.setBackgroundColor(Color.parseColor("#ff5722"));
			TextView huiai_lejuan = (TextView) view.findViewById(R.id.huiai_lejuan);
			huiai_lejuan.setVisibility(View.VISIBLE);
			huiai_lejuan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (PriritorAPIManager.isLogin()) {
						IntentUtil.gotoWeb(context, "发起乐捐", UrlConfig.getHuiaiHost() + "webHtml/ljAdd", "interactWeb",
								1);
					} else {
						IntentUtil.gotoLogin(context);
					}
				}
			});
			((RelativeLayout.LayoutParams) tx_view.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
			tx_view.setTextColor(Color.WHITE);
		} else {
			titleBarBgColorConfigure(view, R.id.ll_news_title);
		}

		// Grows a spacer to the status bar height and makes the title bar that height plus 48dp.
		// For example, a 72px status bar at density 3 gives a 72 + 144 = 216px bar.
		if (AppInfoUtils.isAppCompatMain()){
			int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
			View state_bar = findView(view, R.id.state_bar);
			state_bar.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) state_bar.getLayoutParams();
			layoutParams.height = statusBarHeight;
			state_bar.setLayoutParams(layoutParams);

			View ll_news_title = view.findViewById(R.id.ll_news_title);
			LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ll_news_title.getLayoutParams();
			layoutParams2.height = statusBarHeight + Utils.dip2px(MainApplication.getInstance().getApplicationContext(), 48);
			ll_news_title.setLayoutParams(layoutParams2);

		}
		wv_grid.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadingFinished = false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// A finish that comes while a redirect is flagged belongs to an intermediate page:
				// loadingFinished stays false and only redirect is cleared. The next finish marks
				// loading done and ends the first load.
				if (!redirect) {
					loadingFinished = true;
				}

				if (loadingFinished && !redirect) {
					mFirstLoad = false;
				} else {
					redirect = false;
				}
				// Runs for every finished page, including intermediate ones, so the indicator
				// hides as soon as anything renders.
				pbHelp.goneLoading();
			}

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);

				// Only a main-frame failure while offline swaps in the bundled offline page;
				// failed sub-resources and online errors leave the page as it is.
				if (request.isForMainFrame() && !NetWorkUtils.isNetworkAvailable()) {
					Log.e("LOAD_URL", "onReceivedError");
					wv_grid.loadUrl("file:///android_asset/nonetwork.html");
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {

				// A navigation request that arrives before the current page has finished is marked
				// as a redirect.
				if (!loadingFinished) {
					redirect = true;
				}

				// Cookies are synced for the target URL before it is loaded here or handed to
				// another screen.
				MakeCookie.synCookies(getActivity(), url);

				return handleOverrideUrlLoading(view, url);
			}

		});

		wv_grid.getSettings().setGeolocationEnabled(true);
		// The chrome client receives the upload callback fields as they are now, both null.
		wv_grid.setWebChromeClient(customWebChromeClient = new YDYBaseWebChromeClient(getActivity(), mUploadMessage, mFilePathCallbackArray) {


		});

		// Runs after the title-bar setup above, so for isAnXun the bar is hidden whatever branch
		// styled it.
		if (AppInfoUtils.isAnXun()){
			View title = view.findViewById(R.id.ll_news_title);
			title.setVisibility(View.GONE);
		}
	}

	/**
	 * 调用customWebChromeClient的onActivityResult方法，完成文件图片的回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// When a chrome client exists it handles the chooser result, and the code below is
		// skipped.
		if (customWebChromeClient != null) {
			customWebChromeClient.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// Without a chrome client, request code 1 delivers one picked URI, or null when cancelled
		// or when no data came back, to the callback for the running API level. It then clears
		// that callback so it is answered only once.
		if (requestCode == 1) {
			if (null == mUploadMessage && null == mFilePathCallbackArray)
				return;
			Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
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
	 * 获取当前tab页信息
	 */
	public CloudingConfigBean.CloudingTab getCurrentTab() {
		// Returns null when the host is neither activity type; the callers in initData dereference
		// the result without a check.
		CloudingConfigBean.CloudingTab currentTab = null;
		if (getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			// Maps the activity's current tab position into the application-wide tab config list.
			currentTab = MainApplication.getInstance().getTabBarConfigList().get(mainActivity.getCurrentTab());
		} else if (getActivity() instanceof MainAppCompatActivity) {
			MainAppCompatActivity mainAppCompatActivity = (MainAppCompatActivity) getActivity();
			currentTab = MainApplication.getInstance().getTabBarConfigList().get(mainAppCompatActivity.getCurrentTab());
		}
		return currentTab;
	}

	public void initData() {
		try {
			// Set on every call, including calls that end up loading nothing.
			mFirstLoad = true;

			User user = SYUserManager.getInstance().getUser();
			// A loaded page can carry the redirect or refresh marker in its own URL, not only in
			// links it opens.
			String loadedUrl = wv_grid.getLoadedUrl();
			if (!StringUtils.isEmpty(loadedUrl) && loadedUrl.contains("yunyue_is_redirect=1")) {
				yunyue_is_redirect = true;
			}
			if (!StringUtils.isEmpty(loadedUrl) && loadedUrl.contains("yunyue_is_refresh=1")) {
				yunyue_is_refresh = true;
			}
			// The page loads when isAnFangBang holds, a publish just succeeded, the refresh marker
			// was seen, no user is signed in, no user has been recorded, or the user changed. For
			// example, the first call has mUser null and loads; a later resume with an equal user
			// takes the else branch.
			if (AppInfoUtils.isAnFangBang() || PublishActivity.ISSENDSUCCESS || yunyue_is_refresh
					|| user == null || mUser == null || !mUser.equals(user)) {
				// The publish flag is consumed so it triggers only one reload.
				PublishActivity.ISSENDSUCCESS = false;
				if (getActivity() instanceof MainActivity) {
					MainActivity mainActivity = (MainActivity) getActivity();
					ArrayList<CloudingConfigBean.CloudingTab> tabBarConfigList = MainApplication.getInstance()
							.getTabBarConfigList();
					// tabIndex -1 falls back to the activity's current tab; any other value
					// indexes the config list directly.
					CloudingConfigBean.CloudingTab currentTab = (tabIndex == -1) ? tabBarConfigList.get(mainActivity.getCurrentTab())
							: tabBarConfigList.get(tabIndex);
					title = currentTab.getTabName();
					// Upper-cased before comparison. HOMEPAGE and the interactive tab types return
					// early, which also skips setting the title text below.
					String tabType = currentTab.getTabType().toUpperCase(); // 首页不加载
					if ("HOMEPAGE".equals(tabType)) {
						return;
					}
					if("INTERACTWEBTAB".equals(tabType) || "INTERACTWEBTAB11".equals(tabType) || "INTERACTWEBTAB111".equals(tabType)) {
						return;
					}
					if("INTERACTWEB".equals(tabType)) {
						return;
					}

					if (!tabType.contains("TWEBTAB") && !tabType.equals("MYH5") && !tabType.equals("INKE") && !tabType.equals("QIYELIEBIAO") && !tabType.equals("STAR")) {
						mUser = null;
					}
					// True when the user's type is "1"; it is sent as anonymous=1.
					boolean anonymous = (user != null && user.userType().equals("1"));
					StringBuilder urlBb = new StringBuilder();
					// For the "我的" tab under isAnFangBang, a small JSON with userId and userName
					// is encrypted with ZSSecret and passed as afb_sy_c together with face_img.
					// All three values stay empty when not logged in.
					if (AppInfoUtils.isAnFangBang() && "我的".equals(currentTab.getTabName())) {
						String username = "";
						String userId = "";
						String image = "";
						boolean login = PriritorAPIManager.isLogin();
						if (login) {
							username = user.userName();
							userId = user.userId() + "";
							image = user.image();
						}

						String url = "{" + "\"userId\":\"" + userId + "\"," + "\"userName\":\"" + username + "\"}";
						mUrl = UrlConfig.afbOperation + "?face_img=" + image + "&afb_sy_c=" + ZSSecret.encrypt(url);
					} else if (AppInfoUtils.isYSYY(getContext()) && "我的".equals(currentTab.getTabName())){
						mUrl = "http://shop.example/app/index.php?i=6&c=entry&m=ewei_shopv2&do=mobile&r=member";
					} else {
						mUrl = currentTab.getTabUrl();
					}

					// A "tabUrl" argument overrides whatever URL was chosen above.
					if (getArguments() != null) {
						String tabUrl = getArguments().getString("tabUrl");
						if (tabUrl != null) {
							mUrl = tabUrl;
						}
					}

					// With no URL nothing loads, and mUser stays null so the next initData tries
					// again.
					if (StringUtils.isEmpty(mUrl)) {
						mUser = null;
						return;
					}

					// The user is recorded before loading, so a later call with an equal user
					// skips the reload.
					mUser = user;

					// setParams appends to urlBb and returns that same builder.
					StringBuilder paramsBuilder = setParams(urlBb, user, anonymous);

					MakeCookie.synCookies(context, mUrl);

					if (paramsBuilder != null) {
						params = paramsBuilder.toString();
						wv_grid.loadUrl(mUrl + params);
					} else {
						wv_grid.loadUrl(mUrl);
					}

				} else if (getActivity() instanceof MainAppCompatActivity) {
					MainAppCompatActivity mainAppCompatActivity = (MainAppCompatActivity) getActivity();
					ArrayList<CloudingConfigBean.CloudingTab> tabBarConfigList = MainApplication.getInstance()
							.getTabBarConfigList();
					CloudingConfigBean.CloudingTab currentTab = tabBarConfigList.get(mainAppCompatActivity.getCurrentTab());
					title = currentTab.getTabName();
					String tabType = currentTab.getTabType().toUpperCase(); // 首页不加载
					if ("HOMEPAGE".equals(tabType)) {
						return;
					}
					if("INTERACTWEBTAB11".equals(tabType) || "INTERACTWEBTAB111".equals(tabType)) {
						return;
					}
					if("INTERACTWEBTAB".equals(tabType)) {
						return;
					}
					if (!tabType.contains("TWEBTAB") && !tabType.equals("MYH5") && !tabType.equals("INKE") && !tabType.equals("QIYELIEBIAO") && !tabType.equals("STAR")) {
						mUser = null;
					}
					boolean anonymous = (user != null && user.userType().equals("1"));
					StringBuilder urlBb = new StringBuilder();

					if (AppInfoUtils.isAnFangBang() && "我的".equals(currentTab.getTabName())) {
						String username = "";
						String userId = "";
						String image = "";
						boolean login = PriritorAPIManager.isLogin();
						if (login) {
							username = user.userName();
							userId = user.userId() + "";
							image = user.image();
						}

						String url = "{" + "\"userId\":\"" + userId + "\"," + "\"userName\":\"" + username + "\"}";
						mUrl = UrlConfig.afbOperation + "?face_img=" + image + "&afb_sy_c=" + ZSSecret.encrypt(url);
					} else if(AppInfoUtils.isYSYY(getContext()) && "我的".equals(currentTab.getTabName())){
						mUrl = "http://shop.example/app/index.php?i=6&c=entry&m=ewei_shopv2&do=mobile&r=member";
					} else {
						mUrl = currentTab.getTabUrl();
					}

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

					mUser = user;

					StringBuilder paramsBuilder = setParams(urlBb, user, anonymous);

					MakeCookie.synCookies(context, mUrl);

					if (paramsBuilder != null) {
						params = paramsBuilder.toString();
						wv_grid.loadUrl(mUrl + params);
					} else {
						wv_grid.loadUrl(mUrl);
					}

				}
				// Reached only after one of the branches above runs through, since the early
				// returns skip it.
				tx_view.setText(title);
				if (AppInfoUtils.isChaoJiHongLian() && "星学院".equals(title)) {
					((RelativeLayout.LayoutParams) tx_view.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
				}
			} else {
				// When no reload is due, these app and tab pairs still reload the page they show
				// on each call.
				if(AppInfoUtils.isMayilian() && "蚂蚁链".equals(getCurrentTab().getTabName())){
					wv_grid.reload();
				}

				if (AppInfoUtils.isDianBao()) {
					if ("购物车".equals(getCurrentTab().getTabName())) {
						wv_grid.reload();
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a bad tab index or a missing tab type, is printed, and the
			// fragment keeps whatever it showed before.
			e.printStackTrace();

		}
	}

	@Override
	public void refresh() {
		super.refresh();
		// Clearing mUser here forces these variants to reload; otherwise initData reloads only
		// under the conditions it checks itself.
		if (AppInfoUtils.isBingCheHui() || (AppInfoUtils.isBanHao() && tabIndex == 2)) {
			mUser = null;
		}
		initData();
	}

	// 请在这里对 shouldOverrideUrlLoading 进行处理
	private boolean handleOverrideUrlLoading(WebView view, String url) {
		// The hit type of the last touch tells a tapped link or image apart from other
		// navigations.
		WebView.HitTestResult result = view.getHitTestResult();
		if (!StringUtils.isEmpty(url) && url.contains("yunyue_is_redirect=1")) {
			yunyue_is_redirect = true;
		}
		if (!StringUtils.isEmpty(url) && url.contains("yunyue_is_refresh=1")) {
			yunyue_is_refresh = true;
		}
		if (result != null) {
			// For link, image and unknown hits: during the first load a redirect loads in place.
			// Otherwise, when the page has finished and no redirect marker was seen, the link
			// opens in a separate web screen through IntentUtil.gotoWeb, and in all other cases it
			// loads in place.
			switch (result.getType()) {
				case WebView.HitTestResult.UNKNOWN_TYPE:
				case WebView.HitTestResult.IMAGE_TYPE:
				case WebView.HitTestResult.SRC_ANCHOR_TYPE:
				case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: {
					if (redirect) {
						if (mFirstLoad) {
							view.loadUrl(url);
							return true;
						}
						if (loadingFinished && !yunyue_is_redirect) {
							IntentUtil.gotoWeb(context, url, "");
							return true;
						} else {
							view.loadUrl(url);
							return true;
						}
					} else {
						// A tap on a finished page opens a separate screen, except under isBanHao,
						// isAnXun or the redirect marker. For example, tapping a link on a loaded
						// tab page leaves the tab page and opens the link elsewhere.
						if (loadingFinished && !AppInfoUtils.isBanHao() && !AppInfoUtils.isAnXun() && !yunyue_is_redirect) {
							IntentUtil.gotoWeb(context, url, "");
							return true;
						} else {
							view.loadUrl(url);
							return true;
						}
					}
				}
				default:
					break;
			}
		}
		// Every path returns true, so the web view never navigates by itself; other hit types load
		// here.
		view.loadUrl(url);
		return true;
	}

	private StringBuilder setParams(StringBuilder urlBb, User user, boolean anonymous) {

		// A null URL becomes empty, so the separator check below sees no "?" and starts with
		// "?userid=".
		if (null == mUrl) {
			mUrl = "";
		}
		// Picks the separator. For "a?x=1" it is "&userid=", for "a?x=1&" it is "userid=", for "a"
		// it is "?userid=". A null user leaves userid empty.
		urlBb.append(mUrl != null && mUrl.contains("?") ? (mUrl.endsWith("&") ? "userid=" : "&userid=") : "?userid=")
				.append(user != null ? user.userId() : "").append("&anonymous=").append(anonymous ? "1" : "0");
		// Adds the wifi flag (1 or 0) and the device id.
		urlBb.append("&wifi=").append(Http.isWifi(MainApplication.getInstance()) ? "1" : "0").append("&imei=")
				.append(DeviceUtil.getDeviceId(MainApplication.getInstance()));
		// Location, province and city come from stored preferences and are empty when nothing was
		// saved.
		urlBb.append("&pfAppName=").append(ContextUtil.getAppId(MainApplication.getInstance())).append("&appname=")
				.append(CommonStringsApi.APP_NAME_SHORT).append("&api_appname=")
				.append(ContextUtil.getAppId(MainApplication.getInstance())).append("&v=")
				.append(DeviceInfo.getAppVersion()).append("&type=")
				.append(DeviceInfo.osName)
				.append("&lat=").append(SYSharedPreferences.getInstance().getString("KEY_LAT", ""))
				.append("&long=").append(SYSharedPreferences.getInstance().getString("KEY_LNG", ""))
				.append("&province=").append(SYSharedPreferences.getInstance().getString("KEY_PROVINCE", ""))
				.append("&h5=").append("yunyue")
				.append("&city=").append(SYSharedPreferences.getInstance().getString("KEY_CITY", ""));
		// StringUtils.addWebViewParams appends further parameters to the same builder.
		StringUtils.addWebViewParams(mUrl, user, urlBb);
		return urlBb;
	}

	@Override
	public void onResume() {
		super.onResume();
		// For isBanHao, tab 2 reloads on every resume.
		if (AppInfoUtils.isBanHao() && tabIndex == 2) {
			mUser = null;
		}
		initData();

		// The script call is posted to the web view's queue. It passes the previous stamp, the
		// current time and the user id only when a stamp was saved and a user is recorded, then
		// always saves the current time. On first use the stamp is 0, so only the save happens.
		if (AppInfoUtils.isMayilian() && ISNOTFORWORD && !FastDoubleCliceUtils.isFastDoubleClick()) {
			wv_grid.post(new Runnable() {
				@Override
				public void run() {
					// javascript:isPushAnimation(stamp,currentTime(),userid)
					long currentTimeMillis = System.currentTimeMillis();
					long lastStamp = SYSharedPreferences.getInstance().getLong("MA_YI_LAST_STAMP", 0);
					if (lastStamp != 0 && mUser != null) {
						wv_grid.loadUrl("javascript:isPushAnimation('" + lastStamp + "'," + "'"
								+ currentTimeMillis + "'" + "," + "'" + mUser.userId() + "'" + ")");
					}
					SYSharedPreferences.getInstance().putLong("MA_YI_LAST_STAMP", currentTimeMillis);
				}
			});
		}
		// Cleared so later resumes in the same foreground session skip the script call.
		ISNOTFORWORD = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// A stop caused by moving to another screen in this app leaves the flag false.
		if (!AppLifecycleHandler.isApplicationInForeground()) {
			ISNOTFORWORD = true;
		}

	}

	@Override
	public void onJSClick(final JSClick jsc) {
		try {
			// Filled first so any branch that passes sri sees this click's data.
			toSRIObj(jsc);
			if ("publishMsg".equals(jsc.getCategory())) {
				User user = SYUserManager.getInstance().getUser();

				// Only users of type "1" get the subscribe request (id 10005); its success opens
				// the publish screen and its failure is ignored. Everyone else goes to login.
				if (user != null && user.userType().equals("1")) {
					InterestSubscriberReq req = new InterestSubscriberReq(10005,
							new IVolleyResponse() {

								@Override
								public void onHttpStart(IRequest request) {

								}

								@Override
								public void onHttpResponse(IRequest request) {
									UIHelper.showPublish(getContext(), null, jsc.getId(), jsc.getSrp_id(), 1,
											SYUserManager.getInstance().getName(), "5227");
								}

								@Override
								public void onHttpError(IRequest request) {

								}
							});
					req.setParams(SYUserManager.getInstance().getToken(), jsc.getId(), "");
					CMainHttp.getInstance().doRequest(req);
				} else {
					IntentUtil.toLogin(getContext());
				}
				return;
			}
			if ("reloadErrorNet".equals(jsc.getCategory())) {
				// post runs the reload on the UI thread; clearing mUser makes initData load again,
				// for example from the offline page.
				wv_grid.post(new Runnable() {
					@Override
					public void run() {
						mUser = null;
						initData();
					}
				});
				return;
			}

		if (jsc.isMallPay()) {
			User user = SYUserManager.getInstance().getUser();
			boolean ifLogin = (user != null && user.userType().equals("1"));
			if (ifLogin) {
				IntentUtil.toPay(context, jsc, true, true);
			} else {
				IntentUtil.toLogin(getActivity());
			}

			return;
		}
		// Loads the stored mall URL, or a default URL when none was stored.
		if (jsc.isContinuePay()) {// 继续支付
			wv_grid.post(new Runnable() {
				@Override
				public void run() {

					String mallUrl = SYSharedPreferences.getInstance().getString("YDYPT_MALL",
							"http://test.example/orderlists.php");

					wv_grid.loadUrl(mallUrl);

				}
			});
			return;
		}
		// Fetches the mine list again, then continues without returning, so the checks below still
		// run.
		if ("GET_SETTING_ID".equals(jsc.getCategory())) {
			CMainHttp.getInstance().getMineList(100, SYUserManager.getInstance().getToken(), this);
		}
			// Loads the stored return URL, which defaults to the stored mall URL.
			if (jsc.isReturnMall()) {// 返回商城
				wv_grid.post(new Runnable() {
					@Override
					public void run() {
						String mallUrl = SYSharedPreferences.getInstance().getString("YDYPT_MALL",
								"http://test.example/orderlists.php");

						String returnUrl = SYSharedPreferences.getInstance().getString("YDYPT_RETURN_MAIL", mallUrl);

						wv_grid.loadUrl(returnUrl);
					}
				});
			} else {

				// Every other click goes to IMAndWebJump together with the filled sri.
				isJsBack = ImJump2PriritorUtil.IMAndWebJump(getActivity(), jsc, sri);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void toSRIObj(JSClick jsc) {
		// The same object is reused, and each field is overwritten on every click.
		if (sri == null) {
			sri = new SearchResultItem();
		}
		sri.title_$eq(jsc.title());
		sri.keyword_$eq(jsc.keyword());
		sri.srpId_$eq(jsc.srpId());
		sri.md5_$eq(jsc.md5());
		sri.url_$eq(jsc.url());
		// Always a one-element list, even if the click has no image.
		List<String> imageList = new ArrayList<String>();
		imageList.add(jsc.image());
		sri.image_$eq(new ArrayList<String>(imageList));
		sri.description_$eq(jsc.description());
		sri.callback_$eq(jsc.getCallback());
	}

	public void loadNewsDetail(String userId, String spuId, Long orderId) {
		// Request id 40001 with this fragment as listener; orderId must be non-null because it is
		// unboxed.
		NewsDetailReq req = new NewsDetailReq(40001, this);
		req.setParams(userId, spuId, orderId.longValue());
		CMainHttp.getInstance().doRequest(req);
	}


	@Override
	public void onHttpResponse(IRequest request) {
		super.onHttpResponse(request);
		// Dispatches on the request id the request was created with.
		switch (request.getmId()) {
			case 250004:
				JsonObject json = ((HttpJsonResponse) request.getResponse()).getBodyJson();
				// A code other than "0" stores the redirect URL as YDYPT_MALL, which the
				// continue-pay and return-mall clicks read. It then offers the pay screen with the
				// aliPayInfo and wxPayInfo flags from the body.
				if (!json.get("code").getAsString().equals("0")) {
					SYSharedPreferences.getInstance().putString("YDYPT_MALL", jscpay.redirecturl);
					try {
						boolean aliPayInfo = json.get("aliPayInfo").getAsBoolean();
						boolean wxPayInfo = json.get("wxPayInfo").getAsBoolean();
						if (aliPayInfo || wxPayInfo) {

							IntentUtil.toPay(getActivity(), jscpay, wxPayInfo, aliPayInfo);

						} else {
							Toast.makeText(getActivity(), "商城暂不支持支付", Toast.LENGTH_SHORT).show();

						}
					} catch (Exception e) {
						Log.e("PAY_GET", "异常：" + e.getMessage());
						Toast.makeText(getActivity(), "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();

					}

				} else {
					// A code of "0" shows the server's msg text instead.
					String msg = json.get("msg").getAsString();
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
				break;
			case 100:
				// The whole response JSON is parsed into MineBean; the ids of the "reader" and
				// "setting" entries are stored, and the raw JSON is cached as MINE_JSON.
				String result = ((HttpJsonResponse) request.getResponse()).json.toString();
					Gson gson = new Gson();
					try {
						MineBean mineBean = gson.fromJson(result, MineBean.class);
						List<MineBean.MineInfo> minInfos = mineBean.getMineInfo();
						for (MineBean.MineInfo minInfo : minInfos) {
							String category = minInfo.getCategory();
							if ("reader".equals(category)) {
								SYSharedPreferences.getInstance().putInt("READER_ID", minInfo.getId());
							} else if ("setting".equals(category)) {
								SYSharedPreferences.getInstance().putInt("SETTING_ID", minInfo.getId());
							}
						}
						SYSharedPreferences.getInstance().putString("MINE_JSON", result);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				break;

		}
	}

	public boolean isAppOnForeground() {
		// "activity" is the system service name for ActivityManager.
		ActivityManager activityManager = (ActivityManager) getActivity().getSystemService("activity");
		String packageName = getActivity().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list counts as not in the foreground.
		if (appProcesses == null)
			return false;

		// True only when a running process with this package's name has foreground importance.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}


	@Override
	public void onHttpError(IRequest request) {
		// Errors are passed to the base class only.
		super.onHttpError(request);
		request.getmId();
	}

}

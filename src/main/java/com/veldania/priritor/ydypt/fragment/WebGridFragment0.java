/*
 * Shows one tab of the main screen as a CGridWebView, building the page URL from the tab
 * configuration and the signed-in user, then loading it with query parameters appended. initView
 * wires the web view's client callbacks, long-press image saving and title bar styling; initData
 * picks the URL and loads it, and onResume, refresh and a page's reloadErrorNet request all run it
 * again. The client callbacks share the loadingFinished, redirect and mFirstLoad flags with
 * handleOverrideUrlLoading, which uses them to decide whether a link opens a new web screen or
 * loads in place. Page clicks arrive in onJSClick; replies for request ids 100 and 250004 arrive
 * in onHttpResponse, which caches results in SYSharedPreferences.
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
import android.support.annotation.Nullable;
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
 * 描述：商城首页网格布局webview Fragment
 *
 */


public class WebGridFragment0 extends BaseTabFragment implements JavascriptInterface.OnJSClickListener {
    /**
     * Created in initView. initData and every client callback use it, so initView must run first,
     * as onCreateView does.
     */
    private CGridWebView wv_grid;

    private Http http;
    /**
     * User whose page is currently loaded. initData skips reloading while it equals the current
     * user, so setting it to null forces the next initData to load again.
     */
    private User mUser;
    /**
     * Base page URL before parameters. initData replaces it, and setParams reads it to pick the
     * query separator.
     */
    private String mUrl = UrlConfig.CLOUDING_GRID;
    /**
     * Read from the "tabIndex" argument in onCreateView and -1 when absent. In the MainActivity
     * branch of initData, -1 falls back to the activity's current tab.
     */
    private int tabIndex;
    /**
     * Reused for every page click; toSRIObj overwrites its fields before each jump.
     */
    private SearchResultItem sri;
    private int isJsBack;
    private TextView tx_view;
    /**
     * Its redirecturl is stored as the mall URL when a 250004 reply asks for payment.
     */
    JSClick jscpay;
    /**
     * Query string last appended to mUrl, kept after each load.
     */
    private String params;
    /**
     * Tab name shown in the title bar; stays "" until initData finds a tab.
     */
    private String title = "";
    /**
     * True from onPageFinished until the next onPageStarted. Together with redirect it tells a
     * finished page from one still loading.
     */
    private boolean loadingFinished = true;
    /**
     * Set when a navigation arrives while a page is still loading; onPageFinished clears it once.
     */
    private boolean redirect = false;
    /**
     * True from initData until a page finishes without a redirect; while true, redirected links
     * stay in this view.
     */
    private boolean mFirstLoad = false;
    /**
     * Set once a loaded or navigated URL contains the marker and never reset, so later links keep
     * loading in place.
     */
    boolean yunyue_is_redirect = false;
    /**
     * Set once a loaded URL carries the refresh marker and never reset, so initData no longer
     * skips reloading for the same user.
     */
    boolean yunyue_is_refresh = false;

    /**
     * Static, so shared by all instances. It starts true, onStop sets it again when the whole app
     * leaves the foreground, and onResume clears it, so the animation script only runs on the
     * first resume after launch or return.
     */
    public static boolean ISNOTFORWORD = true;
    private SudoKuUpdateTime sudoKuUpdateTime;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The "tabIndex" argument is read without a null check on getArguments, before initData uses
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.layout_fragment_webgrid, null);
        initView(view);
        tabIndex = getArguments().getInt("tabIndex", -1);
        initData();
        // For these two variants, fetches the mine list with request id 100; onHttpResponse stores
        // READER_ID, SETTING_ID and the raw JSON.
        if (AppInfoUtils.isAnFangBang() || AppInfoUtils.isYSYY(getContext())) {
            CMainHttp.getInstance().getMineList(100, SYUserManager.getInstance().getToken(
            ), this);
        }
        return view;
    }

    public void initView(View view) {
        wv_grid = (CGridWebView) view.findViewById(R.id.wv_grid);
        wv_grid.setOnJsClick(this);
        // 长按监听
        wv_grid.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = wv_grid.getHitTestResult();
                // Only image hits open the save dialog; getExtra carries the image URL.
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    new ImageSaveDialog(getActivity(), result.getExtra()).showBottonDialog();
                }
                return false;
            }
        });
        wv_grid.setHorizontalScrollBarEnabled(false);
        tx_view = (TextView) view.findViewById(R.id.tv_news_title);
        // Loading indicator stays visible until onPageFinished hides it, including after error and
        // redirect loads.
        pbHelp = new ProgressBarHelper(getActivity(), view.findViewById(R.id.ll_data_loading));
        pbHelp.showLoading();
        titleBarTextColorConfigure(tx_view);
        CloudingConfigBean.CloudingTab currentTab = getCurrentTab();
        // Hides the title bar for two variant and tab-name pairs; the tab comes from
        // getCurrentTab, so it is null outside the two host activities.
        if ((AppInfoUtils.isAnFangBang() && currentTab != null && "我的".equals(currentTab.getTabName())) || (AppInfoUtils.isChaoJiHongLian() && currentTab != null && "商城".equals(currentTab.getTabName()))  ) {
            view.findViewById(R.id.ll_news_title).setVisibility(View.GONE);
        } else if (AppInfoUtils.isHuiai()) {
            view.findViewById(R.id.ll_news_title).setBackgroundColor(Color.parseColor("#ff5722"));
            TextView tv = (TextView) view.findViewById(R.id.huiai_lejuan);
            tv.setVisibility(View.VISIBLE);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PriritorAPIManager.isLogin()){
                        IntentUtil.gotoWeb(context, "发起乐捐", UrlConfig.getHuiaiHost() + "webHtml/ljAdd", "interactWeb", 1);
                    } else {
                        IntentUtil.gotoLogin(context);
                    }
                }
            });
            ((RelativeLayout.LayoutParams)tx_view.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            tx_view.setTextColor(Color.WHITE);
        } else {
            titleBarBgColorConfigure(view, R.id.ll_news_title);
        }

        // Shows a spacer as tall as the status bar and makes the title bar that height plus 48 dp
        // converted to pixels, so the title sits below the status bar.
        if (AppInfoUtils.isAppCompatMain()) {
            int statusbar_height = StatusBarUtil.getStatusBarHeight(getActivity());
            View state_bar = findView(view, R.id.state_bar);
            state_bar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearlp = (LinearLayout.LayoutParams) state_bar.getLayoutParams();
            linearlp.height = statusbar_height;
            state_bar.setLayoutParams(linearlp);
            LinearLayout.LayoutParams linearlpnewtitle = (LinearLayout.LayoutParams) view.findViewById(R.id.ll_news_title).getLayoutParams();//ll_topview
            linearlpnewtitle.height = statusbar_height + Utils.dip2px(MainApplication.getInstance().getApplicationContext(), 48);
            view.findViewById(R.id.ll_news_title).setLayoutParams(linearlpnewtitle);
        }

        wv_grid.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Marks a load in progress so shouldOverrideUrlLoading can flag navigations that
                // happen before it ends.
                loadingFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //加判断的原因在于防止三次握手跳转造成的假加载完成的情况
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

            // Only the API 21 overload is overridden. Errors for subresources are ignored, and a
            // main-frame error loads the local no-network page only when the device has no
            // network.
            @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    if (!NetWorkUtils.isNetworkAvailable()) {
                        Log.e("LOAD_URL", "onReceivedError");
                        wv_grid.loadUrl("file:///android_asset/nonetwork.html");
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation before the current page finished counts as a redirect, not a user
                // click.
                if (!loadingFinished) {
                    redirect = true;
                }

                // Cookies are synced for the target before it loads, so the request carries them.
                MakeCookie.synCookies(getActivity(), url);
                // handleOverrideUrlLoading returns true on every path, so the web view never loads
                // the URL by itself.
                return handleOverrideUrlLoading(view, url);
            }
        });
        wv_grid.getSettings().setGeolocationEnabled(true);
        // Both file callbacks are passed while still null; the chrome client handles file choosing
        // and onActivityResult forwards results to it.
        customWebChromeClient = new YDYBaseWebChromeClient(getActivity(), mUploadMessage, mFilePathCallbackArray){};
        wv_grid.setWebChromeClient(customWebChromeClient);
        // For this variant the title bar is hidden whatever the branches above did.
        if (AppInfoUtils.isAnXun()) {
            view.findViewById(R.id.ll_news_title).setVisibility(View.GONE);
        }
    }
    YDYBaseWebChromeClient customWebChromeClient;

    ValueCallback<Uri[]> mFilePathCallbackArray;
    ValueCallback<Uri> mUploadMessage;

    /**
     * When the chrome client exists, the result goes only to it. Otherwise only request code 1
     * counts: the picked URI, or null on cancel or failure, goes to whichever callback is set, and
     * the callback is then cleared so it is answered once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (customWebChromeClient != null) {
            customWebChromeClient.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        if (requestCode != 1)
            return;
        if (mUploadMessage == null &&  mFilePathCallbackArray == null) {
            return;
        }
        // 5.0以后回调方法
        Uri uri = null;
        if (intent != null) {
            uri = (resultCode != Activity.RESULT_OK ? null : intent.getData());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mFilePathCallbackArray != null) {
                if (uri != null) {
                    mFilePathCallbackArray.onReceiveValue(new Uri[]{uri});
                } else {
                    mFilePathCallbackArray.onReceiveValue(null);
                }
                mFilePathCallbackArray = null;
            }
            return;
        }
        // 5.0以前回调方法
        if (mUploadMessage != null) {
            if (uri != null) {
                mUploadMessage.onReceiveValue(uri);
            } else {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = null;
        }
    }


    /**
     * Looks up the host activity's current tab index in the tab config list; other hosts give
     * null, and an index out of range throws.
     */
    public CloudingConfigBean.CloudingTab getCurrentTab() {
        if (getActivity() instanceof MainActivity) {
            int index = ((MainActivity) getActivity()).getCurrentTab();
            return MainApplication.getInstance().getTabBarConfigList().get(index);
        } else if (getActivity() instanceof MainAppCompatActivity) {
            int index = ((MainAppCompatActivity) getActivity()).getCurrentTab();
            return MainApplication.getInstance().getTabBarConfigList().get(index);
        }
        return null;
    }
    public void initData() {
        // For this variant nothing loads until the user is logged in.
        if (AppInfoUtils.isChuanglianhui() && !IntentUtil.isLogin()) {
            return;
        }
        // Set before loading so redirects of this first load stay in the view.
        mFirstLoad = true;
        User user = SYUserManager.getInstance().getUser();
        // Markers on the page already loaded change whether the early exit below applies.
        String loadedUrl = wv_grid.getLoadedUrl();
        if(!StringUtils.isEmpty(loadedUrl) && loadedUrl.contains("yunyue_is_redirect=1")) {
            yunyue_is_redirect = true;
        }
        if(!StringUtils.isEmpty(loadedUrl) && loadedUrl.contains("yunyue_is_refresh=1")) {
            yunyue_is_refresh = true;
        }
        // Skips reloading when the same user's page is already loaded, no post was just published
        // and no refresh marker was seen; one variant reloads in place instead. The title is not
        // updated on this path.
        if (!AppInfoUtils.isAnFangBang() && (!PublishActivity.ISSENDSUCCESS && !yunyue_is_refresh) && user != null && mUser != null && mUser.equals(user)) {
            if (AppInfoUtils.isMayilian()) {
                wv_grid.reload();
            }
            return;
        }
        // Cleared so the next call can skip again once the published post has been picked up.
        PublishActivity.ISSENDSUCCESS = false;

        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            // The "tabIndex" argument wins over the activity's current tab.
            int currentTab = tabIndex != -1 ? tabIndex : (mainActivity).getCurrentTab();
            CloudingConfigBean.CloudingTab cloudingTab = MainApplication.getInstance().getTabBarConfigList().get(currentTab);
            title = cloudingTab.getTabName();
            // Upper-cased, so tab types match whatever their case; these types return before
            // loading or setting the title.
            String tabType = cloudingTab.getTabType().toUpperCase();
            if ("HOMEPAGE".equals(tabType) || "INTERACTWEBTAB1".equals(tabType)
                    || "INTERACTWEBTAB11".equals(tabType)) {
                return;
            } else if("INTERACTWEBTAB111".equals(tabType)) {
                return;
            }
            if (tabType.contains("TWEBTAB") || tabType.equals("MYH5") || tabType.equals("INKE") || tabType.equals("QIYELIEBIAO") || tabType.equals("STAR")) {
            } else {
                mUser = null;
            }
            boolean isAnonymous = false;
            // The anonymous=1 parameter is sent when the user's type is "1".
            if (user != null && user.userType().equals("1")) {
                isAnonymous = true;
            }
            StringBuilder paramBuilder = new StringBuilder();
            // For this tab the URL carries the avatar and ZSSecret.encrypt of a JSON string; user
            // id 42 named li gives {"userId":"42","userName":"li"} before encryption, and empty
            // strings when not logged in.
            if (AppInfoUtils.isAnFangBang() && "我的".equals(cloudingTab.getTabName())) {
                String userName = "";
                String userId = "";
                String faceImg = "";
                if (PriritorAPIManager.isLogin()){
                    userName = user.userName();
                    userId = user.userId()+"";
                    faceImg = user.image();
                }

                mUrl = UrlConfig.afbOperation+ "?face_img=" + faceImg +"&afb_sy_c=" + ZSSecret.encrypt("{" + "\"userId" + "\":" + "\"" + userId + "\"" + "," + "\"userName" + "\":" + "\"" + userName +  "\"" + "}");
            } else if (AppInfoUtils.isYSYY(getContext()) && "我的".equals(cloudingTab.getTabName())) {
                mUrl = "http://shop.example/app/index.php?i=6&c=entry&m=ewei_shopv2&do=mobile&r=member";
            } else {
                mUrl = cloudingTab.getTabUrl();
            }
            // A "tabUrl" argument replaces whatever URL was picked above.
            if (getArguments() != null ) {
                String url = getArguments().getString("tabUrl");
                if (url != null) {
                    mUrl = url;
                }
            }
            // With no URL nothing loads and mUser is cleared, so the next call tries again.
            if (StringUtils.isEmpty(mUrl)) {
                mUser = null;
                return;
            }

            // Recorded before loading so the next initData can skip for the same user.
            mUser = user;
            // setParams returns the builder it was given, so the URL with parameters appended is
            // what loads.
            paramBuilder = setParams(paramBuilder, user, isAnonymous);
            MakeCookie.synCookies(context, mUrl);
            if (paramBuilder == null) {
                wv_grid.loadUrl(mUrl);
            } else {
                params = paramBuilder.toString();
                wv_grid.loadUrl(mUrl + params);
            }
        } else if (getActivity() instanceof MainAppCompatActivity) {
            MainAppCompatActivity mainActivity = (MainAppCompatActivity) getActivity();
            int currentTab = mainActivity.getCurrentTab();
            CloudingConfigBean.CloudingTab cloudingTab = MainApplication.getInstance().getTabBarConfigList().get(currentTab);
            title = cloudingTab.getTabName();
            String tabType = cloudingTab.getTabType().toUpperCase();
            if ("HOMEPAGE".equals(tabType) || "INTERACTWEBTAB1".equals(tabType)
                    || "INTERACTWEBTAB11".equals(tabType)) {
                return;
            } else if("INTERACTWEBTAB111".equals(tabType)) {
                return;
            }
            if (tabType.contains("TWEBTAB") || tabType.equals("MYH5") || tabType.equals("INKE") || tabType.equals("QIYELIEBIAO") || tabType.equals("STAR")) {
            } else {
                mUser = null;
            }
            boolean isAnonymous = false;
            if (user != null && user.userType().equals("1")) {
                isAnonymous = true;
            }
            StringBuilder paramBuilder = new StringBuilder();
            if (AppInfoUtils.isAnFangBang() && "我的".equals(cloudingTab.getTabName())) {
                String userName = "";
                String userId = "";
                String faceImg = "";
                if (PriritorAPIManager.isLogin()){
                    userName = user.userName();
                    userId = user.userId()+"";
                    faceImg = user.image();
                }

                mUrl = UrlConfig.afbOperation+ "?face_img=" + faceImg +"&afb_sy_c=" + ZSSecret.encrypt("{" + "\"userId" + "\":" + "\"" + userId + "\"" + "," + "\"userName" + "\":" + "\"" + userName +  "\"" + "}");
            } else if (AppInfoUtils.isYSYY(getContext()) && "我的".equals(cloudingTab.getTabName())) {
                mUrl = "http://shop.example/app/index.php?i=6&c=entry&m=ewei_shopv2&do=mobile&r=member";
            } else {
                mUrl = cloudingTab.getTabUrl();
            }
            if (getArguments() != null ) {
                String url = getArguments().getString("tabUrl");
                if (url != null) {
                    mUrl = url;
                }
            }
            if (StringUtils.isEmpty(mUrl)) {
                mUser = null;
                return;
            }

            mUser = user;
            paramBuilder = setParams(paramBuilder, user, isAnonymous);
            MakeCookie.synCookies(context, mUrl);
            if (paramBuilder == null) {
                wv_grid.loadUrl(mUrl);
            } else {
                params = paramBuilder.toString();
                wv_grid.loadUrl(mUrl + params);
            }
        }
        // Reached after a load, or with the previous title when the host is neither activity.
        tx_view.setText(title);
        if (AppInfoUtils.isChaoJiHongLian() && "星学院".equals(title)) {
            ((RelativeLayout.LayoutParams)tx_view.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        }

    }

    @Override
    public void refresh() {
        super.refresh();
        // Clearing mUser makes initData reload even when the same user is signed in.
        if (AppInfoUtils.isBingCheHui() || (AppInfoUtils.isBanHao() && tabIndex == 1)) {
            mUser = null;
        }
        initData();
    }

    /**
     * Decides where a navigated URL opens. Link, image and unknown hits open a new web screen only
     * when loading has finished and no redirect marker is set; a redirect during the first load
     * and every other hit type load in this view. Both paths return true.
     */
    private boolean handleOverrideUrlLoading(WebView view, String url) {
        WebView.HitTestResult hr = view.getHitTestResult();
        // Markers seen in any navigated URL stick for the life of the fragment.
        if(!StringUtils.isEmpty(url) && url.contains("yunyue_is_redirect=1")) {
            yunyue_is_redirect = true;
        }
        if(!StringUtils.isEmpty(url) && url.contains("yunyue_is_refresh=1")) {
            yunyue_is_refresh = true;
        }
        if(hr != null) {
            switch (hr.getType()) {
                case WebView.HitTestResult.UNKNOWN_TYPE:
                case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                case WebView.HitTestResult.IMAGE_TYPE:
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    // Without a redirect, the new screen also needs the variant to be neither
                    // BanHao nor AnXun; links clicked before the page finished load in place.
                    if (!redirect) {
                        if (loadingFinished && !AppInfoUtils.isBanHao() && !AppInfoUtils.isAnXun() && !yunyue_is_redirect ) {
                            IntentUtil.gotoWeb(context, url, "");
                            return true;
                        } else {//加载前的链接不可打开
                            view.loadUrl(url);
                            return true;
                        }
                    } else {//三次握手的链接不可打开
                        // Redirects during the first load always stay here, so the entry page can
                        // finish its redirect chain.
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
                    }

            }
        }

        view.loadUrl(url);
        return true;
    }

    /**
     * Picks the separator from mUrl: "/p" gives "?userid=", "/p?a=1" gives "&userid=", and
     * "/p?a=1&" gives "userid=". A null mUrl becomes "" first.
     */
    private StringBuilder setParams(StringBuilder paramBuilder,
                                    User user, boolean isAnonymous) {
        if (mUrl == null) {
            mUrl = "";
        }
        if (mUrl != null && mUrl.contains("?")) {
            if (mUrl.endsWith("&")) {
                paramBuilder.append("userid=");
            } else {
                paramBuilder.append("&userid=");
            }
        } else {
            paramBuilder.append("?userid=");
        }
        // An empty user id is sent when no user is signed in.
        paramBuilder.append((user == null) ? "" : user.userId());
        paramBuilder.append("&anonymous=").append((isAnonymous ? 1 : 0));
        paramBuilder.append("&wifi=").append((Http.isWifi(MainApplication
                .getInstance()) ? "1" : "0"));
        paramBuilder.append("&imei=").append(
                (DeviceUtil.getDeviceId(MainApplication.getInstance())));
        paramBuilder.append("&pfAppName=").append(ContextUtil.getAppId(MainApplication.getInstance()));
        paramBuilder.append("&appname=").append(CommonStringsApi.APP_NAME_SHORT);
        paramBuilder.append("&api_appname=").append(ContextUtil.getAppId(MainApplication.getInstance()));
        paramBuilder.append("&v=").append(DeviceInfo.getAppVersion());
        paramBuilder.append("&type=").append(DeviceInfo.osName);
        // Location values come from preferences and are empty strings when never saved.
        paramBuilder.append("&lat=").append(SYSharedPreferences.getInstance().getString("KEY_LAT", ""));
        paramBuilder.append("&long=").append(SYSharedPreferences.getInstance().getString("KEY_LNG", ""));
        paramBuilder.append("&province=").append(SYSharedPreferences.getInstance().getString("KEY_PROVINCE", ""));
        paramBuilder.append("&h5=").append("yunyue");// h5标识
        paramBuilder.append("&city=").append(SYSharedPreferences.getInstance().getString("KEY_CITY", ""));
        // Passes the URL, user and builder to StringUtils.addWebViewParams, which may append more
        // before the builder is returned.
        StringUtils.addWebViewParams(mUrl, user, paramBuilder);
        return paramBuilder;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On this variant's second tab each resume forces a full reload.
        if (AppInfoUtils.isBanHao() && tabIndex == 1) {
            mUser = null;
        }
        // Runs on every resume; the same-user early exit inside keeps it from reloading each time.
        initData();
        // Only on the first resume after launch or return to the foreground, and not right after
        // another quick call. The script is posted so it runs on the UI thread after the resume.
        if (AppInfoUtils.isMayilian() && ISNOTFORWORD && !FastDoubleCliceUtils.isFastDoubleClick()) {//防止频繁切换warning
            wv_grid.post(new Runnable() {
                @Override
                public void run() {
                    long currentTs = System.currentTimeMillis();
                    long lastTs = SYSharedPreferences.getInstance().getLong("MA_YI_LAST_STAMP", 0L);
                    // On the first run the stored stamp is 0, so only the current time is saved.
                    // Later runs call the page's isPushAnimation with last time, current time and
                    // the loaded user's id.
                    if (lastTs != 0L && mUser != null) {
                        wv_grid.loadUrl("javascript:isPushAnimation('" + lastTs + "','" + currentTs + "','" + mUser.userId() + "')");
                    }
                    SYSharedPreferences.getInstance().putLong("MA_YI_LAST_STAMP", currentTs);
                }
            });
        }
        // Cleared after every resume, so later resumes in the same foreground session skip the
        // animation.
        ISNOTFORWORD = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only leaving the whole app resets the flag, not a switch between screens of the app.
        if (!AppLifecycleHandler.isApplicationInForeground()) {
            ISNOTFORWORD = true;
        }
    }

    @Override
    public void onJSClick(JSClick jsc) {
        try {
            toSRIObj(jsc);
            if ("publishMsg".equals(jsc.getCategory())) {
                User user = SYUserManager.getInstance().getUser();
                // Only users whose type is "1" count as logged in here; others go to login.
                boolean isLogin = (user == null || !user.userType().equals("1")) ? false : true;
                if (!isLogin) {
                    IntentUtil.toLogin(getContext());
                } else {
                    // Subscribes with request id 10005, then opens the publish screen when the
                    // reply arrives; start and error are ignored.
                    InterestSubscriberReq request = new InterestSubscriberReq(10005, new IVolleyResponse() {
                        @Override
                        public void onHttpStart(IRequest req) {

                        }

                        @Override
                        public void onHttpError(IRequest req) {

                        }

                        @Override
                        public void onHttpResponse(IRequest req) {
                            UIHelper.showPublish(getContext(), null, jsc.getId(), jsc.getSrp_id(), 1, SYUserManager.getInstance().getName(), "5227");
                        }
                    });
                    request.setParams(SYUserManager.getInstance().getToken(), jsc.getId(), "");
                    CMainHttp.getInstance().doRequest(request);

                }
                return;
            }
            if ("reloadErrorNet".equals(jsc.getCategory())) {
                // Posted so it runs on the UI thread; clearing mUser makes initData reload the
                // page for the same user.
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
                boolean isLogin = (user != null && user.userType().equals("1")) ? true : false;
                if (isLogin) {
                    IntentUtil.toPay(context, jsc, true, true);
                } else {
                    IntentUtil.toLogin(getActivity());
                }
            } else if (jsc.isContinuePay()) {
                wv_grid.post(new Runnable() {
                    @Override
                    public void run() {
                        // Loads the mall URL stored by the 250004 reply, or the built-in default
                        // when none was stored.
                        String url = SYSharedPreferences.getInstance().getString("YDYPT_MALL", "http://mall-test.example/orderlists.php");
                        wv_grid.loadUrl(url);
                    }
                });

            } else {
                if ("GET_SETTING_ID".equals(jsc.getCategory())) {
                    // Refetches the mine list with id 100; a return-mall request in the same click
                    // is still handled below.
                    CMainHttp.getInstance().getMineList(100, SYUserManager.getInstance().getToken(), this);
                }
                if (jsc.isReturnMall()) {
                    wv_grid.post(new Runnable() {
                        @Override
                        public void run() {
                            String url = SYSharedPreferences.getInstance().getString("YDYPT_MALL", "http://mall-test.example/orderlists.php");
                            // The return-mall preference wins, then the stored mall URL, then the
                            // default.
                            url = SYSharedPreferences.getInstance().getString("YDYPT_RETURN_MAIL", url);
                            wv_grid.loadUrl(url);
                        }
                    });

                } else {
                    // Every other click goes to the shared jump helper, which receives the item
                    // just filled into sri.
                    isJsBack = ImJump2PriritorUtil.IMAndWebJump(getActivity(), jsc, sri);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every field is overwritten, so nothing from an earlier click remains; the image list always
     * holds one entry, even when the page gave none.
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
        ArrayList<String> image = new ArrayList<>();
        image.add(jsc.image());
        sri.image_$eq(new ArrayList<>(image));
        sri.description_$eq(jsc.description());
        sri.callback_$eq(jsc.getCallback());
    }

    /**
     * Sends request id 40001 with this fragment as listener; onHttpResponse below has no case for
     * that id.
     */
    public void loadNewsDetail(String srpId, String keywords, Long id) {
        NewsDetailReq request = new NewsDetailReq(40001, this);
        request.setParams(srpId, keywords, id);
        CMainHttp.getInstance().doRequest(request);
    }


    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        int id = request.getmId();
        switch (id) {
            case 100:
                // Case 100 parses the mine list and stores the ids of entries in the reader and
                // setting categories, then the raw JSON. A syntax error is thrown by fromJson
                // before anything is stored.
                HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
                String mineList = response.json.toString();
                try {
                    Gson gson = new Gson();

                    MineBean bean = gson.fromJson(mineList, MineBean.class);
                    ArrayList<MineBean.MineInfo> mineInfos = bean.getMineInfo();
                    for (MineBean.MineInfo info : mineInfos) {
                        String category = info.getCategory();
                        if ("reader".equals(category)) {
                            SYSharedPreferences.getInstance().putInt("READER_ID", info.getId());
                        } else if ("setting".equals(category)) {
                            SYSharedPreferences.getInstance().putInt("SETTING_ID", info.getId());
                        }
                    }
                    SYSharedPreferences.getInstance().putString("MINE_JSON", mineList);
                } catch (JsonSyntaxException ignored) {
                    ignored.printStackTrace();
                }

                break;
            case 250004:
                JsonObject json = ((HttpJsonResponse) request.getResponse()).getBodyJson();
                String code = json.get("code").getAsString();
                if (!code.equals("0")) {
                    // When the code is not "0", the redirect URL is saved for continue-pay, and
                    // the aliPayInfo and wxPayInfo flags choose the payment methods offered.
                    SYSharedPreferences.getInstance().putString("YDYPT_MALL", jscpay.redirecturl);
                    try {
                        boolean aliPayInfo = json.get("aliPayInfo").getAsBoolean();
                        boolean wxPayInfo = json.get("wxPayInfo").getAsBoolean();
                        // With neither method enabled a toast says the mall does not support
                        // payment; a missing flag lands in the catch and is shown as a toast.
                        if (!(aliPayInfo || wxPayInfo)) {
                            Toast.makeText(getActivity(), "商城暂不支持支付", Toast.LENGTH_SHORT).show();
                        } else {
                            IntentUtil.toPay(getActivity(), jscpay, wxPayInfo, aliPayInfo);
                        }
                    } catch (Exception ex) {
                        Log.e("PAY_GET", "异常：" + ex.getMessage());
                        Toast.makeText(getActivity(), "异常：" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A code of "0" shows the server's msg text instead of paying.
                    Toast.makeText(getActivity(), json.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 判断某个应用程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        // True only when a running process with this package name has foreground importance; a
        // null process list gives false.
        ActivityManager activityManager = (ActivityManager) getActivity()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getActivity().getPackageName();

        /**
         获得正在运行的进程信息
         */
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        request.getmId();
    }

}

/*
 * Shows one configurable tab of the host activity as a web page in a CGridWebView. onCreateView
 * wires the view through initView and then calls initData. initData picks the page URL from the
 * app-wide tab config, appends user and device query parameters built by setParams, and loads it.
 * initData runs again on every onResume and refresh, and it skips the reload when the same user is
 * still signed in. The WebViewClient callbacks and handleOverrideUrlLoading share the
 * loadingFinished, redirect and mFirstLoad flags. These decide whether a navigation stays in this
 * view or opens a new web screen. Page script events arrive through onJSClick, and replies to
 * request ids 100 and 250004 are stored in SYSharedPreferences by onHttpResponse.
 */
package com.veldania.priritor.ydypt.fragment;

import android.annotation.TargetApi;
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
 * Acts as its own JS click listener and, through the base class, as the Volley response listener
 * for the requests it sends.
 */
public class WebGridFragment3 extends BaseTabFragment implements JavascriptInterface.OnJSClickListener {
    private Http http;
    private CGridWebView wv_grid;
    private String mUrl = UrlConfig.CLOUDING_GRID;
    /**
     * The user the current page was loaded for; initData skips reloading while it equals the
     * signed-in user, so setting it to null forces the next initData to reload.
     */
    private User mUser;
    private TextView tx_view;
    private String title = "";
    private SearchResultItem sri;
    /**
     * Read by the 250004 response branch for its redirect URL and as the payload passed to the pay
     * screen.
     */
    JSClick jscpay;
    private String params;
    /**
     * Starts true, goes false in onPageStarted and returns to true in onPageFinished once no
     * redirect is pending.
     */
    private boolean loadingFinished = true;
    /**
     * Set when a navigation is intercepted before the current page has finished; onPageFinished
     * clears it again.
     */
    private boolean redirect = false;
    /**
     * True from each initData call until the first page finishes cleanly; while it is true,
     * redirects load in place instead of opening a new screen.
     */
    private boolean mFirstLoad = false;
    /**
     * Tab position from the fragment arguments; -1 means use the activity's current tab (honoured
     * only in the MainActivity branch of initData).
     */
    private int tabIndex;
    private SudoKuUpdateTime sudoKuUpdateTime;
    /**
     * 是否从跳转的页面返回
     */
    private int isJsBack;

    /**
     * Static, so it is shared by all instances; onStop sets it when the whole app leaves the
     * foreground, and onResume uses it once and then clears it.
     */
    public static boolean ISNOTFORWORD = true;
    YDYBaseWebChromeClient customWebChromeClient;
    // For Android  >= 5.0
    ValueCallback<Uri[]> mFilePathCallbackArray;
    //     For Android  < 5.0
    ValueCallback<Uri> mUploadMessage;

    /**
     * Set when a loaded or navigated URL carries yunyue_is_redirect=1; nothing in this class
     * clears it, and while set, link taps load in this view instead of opening a new screen.
     */
    boolean yunyue_is_redirect = false;
    /**
     * Set from the yunyue_is_refresh=1 marker and never cleared here; while set, initData reloads
     * on every call instead of skipping.
     */
    boolean yunyue_is_refresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent; the root is returned as the fragment's view.
        View v = View.inflate(getActivity(), R.layout.layout_fragment_webgrid, null);
        initView(v);

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        tabIndex = getArguments().getInt("tabIndex", -1);

        // Must follow initView, because initData uses wv_grid and tx_view.
        initData();

        // The reply arrives in onHttpResponse under id 100, which stores READER_ID, SETTING_ID and
        // MINE_JSON.
        if (AppInfoUtils.isAnFangBang()||AppInfoUtils.isYSYY(getContext())) {
            //阿房帮没有设置我的缓存的id及我的个人信息的id,需要请求我的模块，才能进入圈子资料
            CMainHttp.getInstance().getMineList(100, SYUserManager.getInstance().getToken(), this);
        }
        return v;
    }

    public void initView(View v) {
        wv_grid = (CGridWebView) v.findViewById(R.id.wv_grid);

        wv_grid.setOnJsClick(this);

        // Offers a save dialog for image hits, using the image URL from getExtra(); returning
        // false lets the default long-press handling run as well.
        wv_grid.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = wv_grid.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    ImageSaveDialog imgDialog = new ImageSaveDialog(getActivity(), result.getExtra());
                    imgDialog.showBottonDialog();
                }
                return false;
            }
        });

        wv_grid.setHorizontalScrollBarEnabled(false);// 滚动条消除
        tx_view = (TextView) v.findViewById(R.id.tv_news_title);

        // The loading view is shown now and hidden in onPageFinished.
        pbHelp = new ProgressBarHelper(getActivity(), v.findViewById(R.id.ll_data_loading));
        pbHelp.showLoading();

        titleBarTextColorConfigure(tx_view);

        // Uses the activity's current tab, not tabIndex, to decide which title bar style applies.
        CloudingConfigBean.CloudingTab cloudingTab = getCurrentTab();
        // Two build and tab-name combinations hide the title bar entirely.
        if ((AppInfoUtils.isAnFangBang() && cloudingTab != null && "我的".equals(cloudingTab.getTabName()))
                || (AppInfoUtils.isChaoJiHongLian() && cloudingTab != null && "商城".equals(cloudingTab.getTabName()))) {
            // 阿房帮我的页面和超吉红联商城页面不需要顶栏
            v.findViewById(R.id.ll_news_title).setVisibility(View.GONE);
        } else if (AppInfoUtils.isHuiai()) {
            // This build gets a fixed bar colour, a white centred title and an extra action
            // button.
            v.findViewById(R.id.ll_news_title).setBackgroundColor(Color.parseColor("#ff5722"));
            final TextView huiai_lejuan = (TextView) v.findViewById(R.id.huiai_lejuan) ;
            huiai_lejuan.setVisibility(View.VISIBLE);
            huiai_lejuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-in users go to a web page; everyone else goes to the login screen.
                    if(PriritorAPIManager.isLogin()){
                        IntentUtil
                                .gotoWeb(context, "发起乐捐", UrlConfig.getHuiaiHost()+ "webHtml/ljAdd",
                                        "interactWeb", 1);
                    }else {
                        IntentUtil.gotoLogin(context);
                    }
                }
            });
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tx_view.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            tx_view.setTextColor(Color.WHITE);
        } else {
            titleBarBgColorConfigure(v, R.id.ll_news_title);
        }

        wv_grid.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                // Marks a load in progress, so any interception before onPageFinished counts as a
                // redirect.
                loadingFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Trace: page A starts (loadingFinished=false) and then redirects to B
                // (redirect=true). A's finish leaves loadingFinished false and clears redirect,
                // and B's finish then sets loadingFinished true and clears mFirstLoad.
                if (!redirect) {
                    loadingFinished = true;
                }

                if (loadingFinished && !redirect) {
                    mFirstLoad = false;
                } else {
                    redirect = false;
                }
                // Hides the loading view on every finish, including intermediate redirect pages.
                pbHelp.goneLoading();
            }


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // 主页面加载失败且无网络时显示本地无网络页面
                if (request.isForMainFrame() && !NetWorkUtils.isNetworkAvailable()) {
                    Log.e("LOAD_URL", "onReceivedError");
                    wv_grid.loadUrl("file:///android_asset/nonetwork.html");
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // a new URL before the page has finished loading is a redirect
                if (!loadingFinished) {
                    redirect = true;
                }
                // Cookies for the target URL are synced before the load decision, so the cookies
                // are in place whichever path loads it.
                MakeCookie.synCookies(getActivity(), url);


                return handleOverrideUrlLoading(view, url);
            }
        });
        wv_grid.getSettings().setGeolocationEnabled(true);


        // Handles file choosing for the page; onActivityResult forwards results to it.
        customWebChromeClient = new YDYBaseWebChromeClient(getActivity(), mUploadMessage,
                mFilePathCallbackArray) {

        };

        wv_grid.setWebChromeClient(customWebChromeClient);

        if(AppInfoUtils.isAnXun()){
            v.findViewById(R.id.ll_news_title).setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the chrome client exists it gets every result; the branch below only handles
        // request code 1 when there is none.
        if (customWebChromeClient != null) {
            customWebChromeClient.onActivityResult(requestCode, resultCode, data);
        } else {
            if (requestCode == 1) {
                if (null == mUploadMessage && null == mFilePathCallbackArray) {
                    return;
                }
                // Null when the user cancelled or no data came back; the pending callback still
                // receives null so the page is not left waiting.
                Uri result = data == null || resultCode != getActivity().RESULT_OK ? null : data.getData();
                // API 21 and up use the array callback, older versions the single-Uri one; each
                // callback is cleared after one use so it is never answered twice.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (null != mFilePathCallbackArray) {
                        if (result != null) {
                            mFilePathCallbackArray.onReceiveValue(new Uri[]{result});
                        } else {
                            mFilePathCallbackArray.onReceiveValue(null);
                        }
                        mFilePathCallbackArray = null;
                    }
                } else {
                    if (null != mUploadMessage) {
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
    }


    /**
     * Indexes the shared tab config list with the host activity's current tab; returns null when
     * hosted by any other activity type.
     */
    public CloudingConfigBean.CloudingTab getCurrentTab() {

        if (getActivity() instanceof MainActivity) {
            MainActivity mActivity = (MainActivity) getActivity();
            return MainApplication.getInstance().getTabBarConfigList().get(mActivity.getCurrentTab());
        } else if (getActivity() instanceof MainAppCompatActivity) {
            MainAppCompatActivity mActivity = (MainAppCompatActivity) getActivity();
            return MainApplication.getInstance().getTabBarConfigList().get(mActivity.getCurrentTab());
        }

        return null;
    }


    /**
     * Called from onCreateView, onResume, refresh and the reloadErrorNet script event, so it must
     * cope with repeated calls.
     */
    public void initData() {
        mFirstLoad = true;
        // May be null when nobody is signed in, which always defeats the skip check below.
        User user = SYUserManager.getInstance().getUser();

        // Markers in the URL the view reports as loaded are picked up here as well as on
        // navigation.
        String loaded_url = wv_grid.getLoadedUrl();
        if (!StringUtils.isEmpty(loaded_url) && loaded_url.contains("yunyue_is_redirect=1")) {
            yunyue_is_redirect = true;
        }
        if (!StringUtils.isEmpty(loaded_url) && loaded_url.contains("yunyue_is_refresh=1")) {
            yunyue_is_refresh = true;
        }

        // 用来标志是否重新刷新，阿房帮和暗讯要一直刷新
        if ((!AppInfoUtils.isAnFangBang() && !PublishActivity.ISSENDSUCCESS && !AppInfoUtils.isAnXun()
                && !yunyue_is_refresh) && (user != null && mUser != null && mUser.equals(user))) {
            if (AppInfoUtils.isMayilian()) {
                wv_grid.reload();
            }
            return; // have loaded
        }

        // Cleared so the next call can take the skip path again.
        PublishActivity.ISSENDSUCCESS = false;

        if (getActivity() instanceof MainActivity) {
            MainActivity mActivity = (MainActivity) getActivity();
            // A tabIndex argument wins; for example, tabIndex 2 loads config entry 2 whatever tab
            // the activity shows.
            CloudingConfigBean.CloudingTab tab =
                    MainApplication.getInstance().getTabBarConfigList().get(
                            tabIndex != -1 ? tabIndex : mActivity.getCurrentTab());
            title = tab.getTabName();
            // Upper-cased so the type checks ignore case; the types that return here load nothing
            // and leave the title text unchanged.
            String temp = tab.getTabType().toUpperCase();
            if ("HOMEPAGE".equals(temp) || "INTERACTWEBTAB1".equals(temp) || "INTERACTWEBTAB11".equals(temp)
                    || "INTERACTWEBTAB".equals(temp)) {
                //底部tab 首页tab11类型 不通过接口请求
                return;
            } else if ("INTERACTWEB".equals(temp)) {

                return;
            } else if (temp.contains("TWEBTAB") || temp.equals("MYH5") || temp.equals("INKE")
                    || temp.equals("QIYELIEBIAO") || temp.equals("STAR")) {
                // do nothing
            } else {
                mUser = null;
            }

            // A userType of "1" is sent as anonymous=1; a null user gives false.
            boolean isAnonymous = (user != null && user.userType().equals("1"));
            StringBuilder urlBuilder = new StringBuilder();

            // For this build's 我的 tab the URL carries the face image and an encrypted JSON of user
            // id and name, and all three values stay empty when nobody is logged in.
            if (AppInfoUtils.isAnFangBang() && "我的".equals(tab.getTabName())) {
                String token = "";
                String user_id = "";
                String face_img = "";
                if (PriritorAPIManager.isLogin()) {
                    token = user.userName();
                    user_id = "" + user.userId();
                    face_img = user.image();
                }
                mUrl = UrlConfig.afbOperation + "?face_img=" + face_img + "&afb_sy_c=" + ZSSecret.encrypt("{\"userId\":\""
                        + user_id + "\",\"userName\":\"" + token + "\"}");
            } else if (AppInfoUtils.isYSYY(getContext()) && "我的".equals(tab.getTabName())) {
                mUrl = "http://shop.example/app/index.php?i=6&c=entry&m=ewei_shopv2&do=mobile&r=member";
            } else {
                mUrl = tab.getTabUrl();
            }
            // A tabUrl argument overrides whatever URL was chosen above.
            if (getArguments() != null) {
                String jumpUrl = getArguments().getString("tabUrl");
                if (jumpUrl != null) {
                    mUrl = jumpUrl;
                }
            }
            // With no URL nothing is loaded, and clearing mUser makes the next call try again.
            if (StringUtils.isEmpty(mUrl)) {
                mUser = null;
                return;
            }
            // Recorded before loading, so later onResume calls with the same user take the skip
            // path.
            mUser = user;
            StringBuilder sb = setParams(urlBuilder, user, isAnonymous);

            MakeCookie.synCookies(context, mUrl);

            if (sb == null) {
                wv_grid.loadUrl(mUrl);
            } else {
                params = sb.toString();
                wv_grid.loadUrl(mUrl + params);
            }
        } else if (getActivity() instanceof MainAppCompatActivity) {
            // Mirrors the branch above, but always uses the activity's current tab, ignoring
            // tabIndex, and returns on INTERACTWEBTAB instead of INTERACTWEB.
            MainAppCompatActivity mActivity = (MainAppCompatActivity) getActivity();
            CloudingConfigBean.CloudingTab tab = MainApplication.getInstance()
                    .getTabBarConfigList().get(mActivity.getCurrentTab());
            title = tab.getTabName();
            String temp = tab.getTabType().toUpperCase();
            if ("HOMEPAGE".equals(temp) || "INTERACTWEBTAB1".equals(temp) || "INTERACTWEBTAB11".equals(temp)) {
                //底部tab 首页tab11类型 不通过接口请求
                return;
            } else if ("INTERACTWEBTAB".equals(temp)) {

                return;
            } else if (temp.contains("TWEBTAB") || temp.equals("MYH5") || temp.equals("INKE")
                    || temp.equals("QIYELIEBIAO") || temp.equals("STAR")) {
                // do nothing
            } else {
                mUser = null;
            }

            boolean isAnonymous = (user != null && user.userType().equals("1"));
            StringBuilder urlBuilder = new StringBuilder();

            if (AppInfoUtils.isAnFangBang() && "我的".equals(tab.getTabName())) {
                String token = "";
                String user_id = "";
                String face_img = "";
                if (PriritorAPIManager.isLogin()) {
                    token = user.userName();
                    user_id = "" + user.userId();
                    face_img = user.image();
                }
                mUrl = UrlConfig.afbOperation + "?face_img=" + face_img + "&afb_sy_c=" + ZSSecret.encrypt("{\"userId\":\""
                        + user_id + "\",\"userName\":\"" + token + "\"}");
            } else if (AppInfoUtils.isYSYY(getContext()) && "我的".equals(tab.getTabName())) {
                mUrl = "http://shop.example/app/index.php?i=6&c=entry&m=ewei_shopv2&do=mobile&r=member";
            } else {
                mUrl = tab.getTabUrl();
            }

            if (getArguments() != null) {
                String jumpUrl = getArguments().getString("tabUrl");
                if (jumpUrl != null) {
                    mUrl = jumpUrl;
                }
            }

            if (StringUtils.isEmpty(mUrl)) {
                mUser = null;
                return;
            }
            mUser = user;

            StringBuilder sb = setParams(urlBuilder, user, isAnonymous);
            MakeCookie.synCookies(context, mUrl);
            if (sb == null) {
                wv_grid.loadUrl(mUrl);
            } else {
                params = sb.toString();
                wv_grid.loadUrl(mUrl + params);
            }
        }
        // Reached only after a load (or for other host activities), so the early returns keep the
        // previous title.
        tx_view.setText(title);
        if (AppInfoUtils.isChaoJiHongLian() && "星学院".equals(title)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tx_view.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // This build always forces a full reload on refresh by clearing mUser.
        if (AppInfoUtils.isBingCheHui()) {
            mUser = null;
        }
        initData();
    }

    /**
     * Always returns true, so the WebView never navigates on its own: the URL either loads in this
     * view or opens in a new web screen. It runs after shouldOverrideUrlLoading has already
     * updated redirect for this navigation.
     */
    private boolean handleOverrideUrlLoading(final WebView view, String url) {
        final WebView.HitTestResult hitTestResult = view.getHitTestResult();
        // Navigated URLs can switch the markers on too, and they stay on for the rest of the
        // fragment's life.
        if (!StringUtils.isEmpty(url) && url.contains("yunyue_is_redirect=1")) {
            yunyue_is_redirect = true;
        }
        if (!StringUtils.isEmpty(url) && url.contains("yunyue_is_refresh=1")) {
            yunyue_is_refresh = true;
        }


        /**
         * If click or js trigger, hitTestResult is not null, otherwise it is
         * null
         */
        if (hitTestResult != null) {
            // Example: a link tapped on a fully loaded page (redirect false, loadingFinished true,
            // no marker, not an excluded build) opens a new web screen; a redirect during the
            // first load loads in place.
            switch (hitTestResult.getType()) {
                case WebView.HitTestResult.UNKNOWN_TYPE:
                case WebView.HitTestResult.IMAGE_TYPE:
                case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    if (!redirect) {
                        if (loadingFinished && !AppInfoUtils.isBanHao() && !AppInfoUtils.isAnXun() && !yunyue_is_redirect) {
                            IntentUtil.gotoWeb(context, url, "");
                            return true;
                        }
                    } else {
                        if (mFirstLoad) {
                            view.loadUrl(url);
                            return true;
                        } else if (loadingFinished && !yunyue_is_redirect ) {
                            IntentUtil.gotoWeb(context, url, "");
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Every other case, including a null hit result and the excluded builds, loads the URL in
        // this view.
        view.loadUrl(url);
        return true;
    }

    /**
     * Fills and returns the given builder; the parameters start with a separator chosen from mUrl.
     */
    private StringBuilder setParams(StringBuilder urlBuilder, User user,
                                    boolean isAnonymous) {
        if (mUrl == null)
            mUrl = "";
        // 检查参数
        if (mUrl != null && mUrl.contains("?")) {
            if (mUrl.endsWith("&")) { // ?a=1&
                urlBuilder.append("userid=");
            } else { // ?a=1 &
                urlBuilder.append("&userid=");
            }
        } else { // ? 第一个参数
            urlBuilder.append("?userid=");
        }
        // A null user sends an empty userid while still sending anonymous=0.
        urlBuilder.append(user != null ? user.userId() : "");
        urlBuilder.append("&anonymous=");
        urlBuilder.append(isAnonymous ? 1 : 0);

        // 云聚
        urlBuilder.append("&wifi=");
        urlBuilder.append(Http.isWifi(MainApplication.getInstance()) ? "1" : "0");
        urlBuilder.append("&imei=");
        urlBuilder.append(DeviceUtil.getDeviceId(MainApplication.getInstance()));
        urlBuilder.append("&pfAppName=");
        urlBuilder.append(ContextUtil.getAppId(MainApplication.getInstance()));
        urlBuilder.append("&appname=");
        urlBuilder.append(CommonStringsApi.APP_NAME_SHORT);
        urlBuilder.append("&api_appname=");
        urlBuilder.append(ContextUtil.getAppId(MainApplication.getInstance()));
        urlBuilder.append("&v=");
        urlBuilder.append(DeviceInfo.getAppVersion());
        urlBuilder.append("&type=");
        urlBuilder.append(DeviceInfo.osName);

        // 云悦云
        urlBuilder.append("&lat=");
        // Location values come from preferences and are empty strings when never stored.
        urlBuilder.append(SYSharedPreferences.getInstance().getString("KEY_LAT", ""));
        urlBuilder.append("&long=");
        urlBuilder.append(SYSharedPreferences.getInstance().getString("KEY_LNG", ""));
        urlBuilder.append("&province=");
        urlBuilder.append(SYSharedPreferences.getInstance().getString("KEY_PROVINCE", ""));
        urlBuilder.append("&h5=");
        urlBuilder.append("yunyue");
        urlBuilder.append("&city=");
        urlBuilder.append(SYSharedPreferences.getInstance().getString("KEY_CITY", ""));


        // Any extra parameters StringUtils adds go to the end, after the fixed ones.
        StringUtils.addWebViewParams(mUrl,user,urlBuilder);

        return urlBuilder;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; it is cheap when the user is unchanged because initData takes its
        // skip path.
        initData();
        // Only after a return from background, and not on a fast double click, the page is told
        // the previous and current visit times.
        if (AppInfoUtils.isMayilian()&& ISNOTFORWORD && !FastDoubleCliceUtils.isFastDoubleClick()) {
            wv_grid.post(new Runnable() {
                @Override
                public void run() {
                    long nowStamp = System.currentTimeMillis();
                    long lastStamp = SYSharedPreferences.getInstance().getLong("MA_YI_LAST_STAMP", 0L);
                    // On the first run the stored stamp is 0, so the script is skipped and only
                    // the current time is saved.
                    if (0 != lastStamp && mUser != null) {
                        wv_grid.loadUrl("javascript:isPushAnimation('"+ lastStamp +"','"
                                + nowStamp + "','"+ mUser.userId()+"')");
                    }
                    SYSharedPreferences.getInstance().putLong("MA_YI_LAST_STAMP", nowStamp);
                }
            });
        }
        // Cleared so later resumes within the same foreground session skip the script call.
        ISNOTFORWORD = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping this fragment alone does not count; the flag is only set when the whole app has
        // left the foreground.
        if (!AppLifecycleHandler.isApplicationInForeground()) {
            ISNOTFORWORD = true;
        }
    }

    /**
     * The script data is copied into sri first, so every branch, including the final jump, sees
     * the current values; any exception is printed instead of crashing the page.
     */
    @Override
    public void onJSClick(final JSClick jsc) {
        try {
            toSRIObj(jsc);

            if ("publishMsg".equals(jsc.getCategory())) {
                User user = SYUserManager.getInstance().getUser();
                // Only a userType of "1" proceeds; any other user, or none, is sent to login.
                boolean isAnonymous = (user != null && user.userType().equals("1"));
                if (!isAnonymous) {
                    IntentUtil.toLogin(getContext());
                    return;
                }
                InterestSubscriberReq mHttp = new InterestSubscriberReq(10005, new IVolleyResponse() {
                    @Override
                    public void onHttpStart(IRequest request) {
                    }

                    @Override
                    public void onHttpResponse(IRequest request) {
                        // The publish screen opens only after the subscribe request succeeds; an
                        // error does nothing.
                        UIHelper.showPublish(getContext(), null, jsc.getId(), jsc.getSrp_id(), 1, SYUserManager.getInstance().getName(), "5227");
                    }

                    @Override
                    public void onHttpError(IRequest request) {
                    }
                });


                mHttp.setParams(SYUserManager.getInstance().getToken(), jsc.getId(),"");
                CMainHttp.getInstance().doRequest(mHttp);

            }else if (jsc.isMallPay()) {
                User user = SYUserManager.getInstance().getUser();
                boolean isAnonymous = (user != null && user.userType().equals("1"));
                if (!isAnonymous) {
                    IntentUtil.toLogin(getActivity());
                    return;
                }
                // Opens the pay screen with both pay options enabled.
                IntentUtil.toPay(this.context, jsc, true, true);

            } else if (jsc.isContinuePay()) {
                // Posted so the load runs on the WebView's thread; it falls back to a default
                // order page when no mall URL is stored.
                wv_grid.post(new Runnable() {
                    @Override
                    public void run() {
                        String mall = SYSharedPreferences.getInstance().getString("YDYPT_MALL", "http://test.example/orderlists.php");
                        wv_grid.loadUrl(mall);
                    }
                });
            } else if ("reloadErrorNet".equals(jsc.getCategory())) {
                wv_grid.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing mUser defeats the skip check, so initData rebuilds the URL and
                        // reloads, for example from the no-network page.
                        mUser = null;
                        initData();
                    }
                });
            } else {
                // Not exclusive: after asking for the mine list it still goes on to the
                // return-mall or jump handling below.
                if ("GET_SETTING_ID".equals(jsc.getCategory())) {
                    CMainHttp.getInstance().getMineList(100, SYUserManager.getInstance().getToken(), this);
                }
                if (jsc.isReturnMall()) {
                    wv_grid.post(new Runnable() {
                        @Override
                        public void run() {

                            String mall = SYSharedPreferences.getInstance().getString("YDYPT_MALL", "http://test.example/orderlists.php");
                            // The return URL falls back to the mall URL, and that in turn falls
                            // back to the default.
                            String returnmall = SYSharedPreferences.getInstance().getString("YDYPT_RETURN_MAIL", mall);
                            wv_grid.loadUrl(returnmall);
                        }
                    });
                } else {
                    // Any other event goes to the shared jump helper with the sri filled above.
                    isJsBack = ImJump2PriritorUtil.IMAndWebJump(getActivity(),
                            jsc, sri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses one SearchResultItem and overwrites every field on each click; the image list always
     * holds exactly one entry, even when the image is null.
     */
    private void toSRIObj(JSClick jsc) {
        if (sri == null) sri = new SearchResultItem();
        sri.title_$eq(jsc.title());
        sri.keyword_$eq(jsc.keyword());
        sri.srpId_$eq(jsc.srpId());
        sri.md5_$eq(jsc.md5());
        sri.url_$eq(jsc.url());
        List<String> images = new ArrayList<>();
        images.add(jsc.image());
        sri.image_$eq(new ArrayList<>(images));
        sri.description_$eq(jsc.description());
        sri.callback_$eq(jsc.getCallback());
    }

    /**
     * 加载话题内容
     *
     * @param sid : 搜搜id
     * @param kid : 关键字id
     */
    public void loadNewsDetail(String sid, String kid, Long userId) {
        // The reply goes to this fragment's onHttpResponse, whose switch handles only ids 100 and
        // 250004.
        NewsDetailReq newDetailHttp = new NewsDetailReq(40001, this);
        // userId is unboxed, so a null value throws before any request is sent.
        newDetailHttp.setParams(sid, kid, userId.longValue());
        CMainHttp.getInstance().doRequest(newDetailHttp);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        switch (request.getmId()) {
            case 100:
                // Stores the id of each "reader" and "setting" entry, then the raw JSON; a syntax
                // error is caught before anything is written.
                String json = ((HttpJsonResponse) request.getResponse()).json.toString();
                try {
                    MineBean mineBean = new Gson().fromJson(json, MineBean.class);
                    for (MineBean.MineInfo info : mineBean.getMineInfo()) {
                        String category = info.getCategory();
                        if ("reader".equals(category)) {
                            SYSharedPreferences.getInstance().putInt("READER_ID", info.getId());
                        } else if ("setting".equals(category)) {
                            SYSharedPreferences.getInstance().putInt("SETTING_ID", info.getId());
                        }
                    }
                    SYSharedPreferences.getInstance().putString("MINE_JSON", json);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case 250004:
                JsonObject jsonObject = ((HttpJsonResponse) request.getResponse()).getBodyJson();
                // A code of "0" shows the server message and stops; any other code stores the mall
                // URL and then checks which pay methods are offered.
                if (jsonObject.get("code").getAsString().equals("0"))
                    Toast.makeText(getActivity(), jsonObject.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                else {
                    SYSharedPreferences.getInstance().putString("YDYPT_MALL", jscpay.redirecturl);
                    try {
                        boolean aliPayInfo = jsonObject.get("aliPayInfo").getAsBoolean();
                        boolean wxPayInfo = jsonObject.get("wxPayInfo").getAsBoolean();
                        // With neither method offered no pay screen opens; missing fields throw
                        // and are shown as a toast.
                        if (!aliPayInfo && !wxPayInfo) {
                            Toast.makeText(getActivity(), "商城暂不支持支付", Toast.LENGTH_SHORT).show();
                        } else {
                            IntentUtil.toPay(getActivity(), jscpay, wxPayInfo, aliPayInfo);
                        }
                    } catch (Exception e) {
                        Log.e("PAY_GET", "异常：" + e.getMessage());
                        Toast.makeText(getActivity(), "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Scans the running processes for one named like this package with foreground importance; a
     * null list counts as not foreground.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

        String packageName = getActivity().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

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
        super.onHttpError(request);
        // Id 100 errors get no extra handling beyond the base class.
        switch (request.getmId()){
            case 100:
                break;
        }
    }

}

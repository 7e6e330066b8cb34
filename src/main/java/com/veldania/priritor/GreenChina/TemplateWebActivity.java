/*
 * Loads an HTML template from the server and shows it in a WebView against locally unpacked css/js
 * files. onCreate reads the page URL and initData sends request 201721. onHttpResponse parses the
 * reply into TemplateWebInfo, fills mPageContent with resource paths, then checkTemplateVersion
 * either renders at once or downloads the template zip. After the download reaches 100%,
 * UnZipTemplateHandler unpacks it, stores the version under YDY_TEMPLATE_VERSION and renders. The
 * page and the app talk through JavaScript calls (changeFontSize, handlerStatusEvent, uiResume,
 * uiPause) and through the image-list and JS-click callbacks of CustomWebView.
 */
package com.veldania.priritor.GreenChina;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.GreenChina.module.TemplateWebInfo;
import com.veldania.priritor.GreenChina.net.ZhstCircleTemplateReq;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.util.TemplateUtils;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.enterprise.api.PriritorAPIManager;
import com.veldania.priritor.im.util.Slog;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyLoadResponse;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.pop.ImageSaveDialog;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.utils.ImJump2PriritorUtil;
import com.veldania.priritor.utils.MakeCookie;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.VersionUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles the title-bar clicks, and receives the image list and JS click events that CustomWebView
 * reports through its JavascriptInterface listeners.
 */
public class TemplateWebActivity extends RightSwipeActivity implements View.OnClickListener,
        JavascriptInterface.ImagesListener, JavascriptInterface.OnJSClickListener {
    public static final String TAG = "TemplateWebActivity";

    /**
     * Intent extra holding the request URL; its last "="-separated piece also decides whether the
     * publish button is shown.
     */
    public static final String PAGE_URL = "PAGE_URL";
    
    public static final String PAGE_TYPE = "PAGE_TYPE";
    
    public static final String PAGE_TITLE = "PAGE_TITLE";

    private String page_url;
    
    /**
     * Starts empty, so showPageContent does nothing until a response brings a non-empty html_app.
     */
    private String mPageContent = "";

    private CustomWebView mWebView;

    private View goback;
    
    private TextView btn_title_right;

    private View loading_image,ll_no_data;
    private ProgressBarHelper progress;

    private TextView tv_template_web_title;
    
    public List<String> mImageUrls;
    private Posts mainPosts;
    
    public static final String YDY_TEMPLATE_VERSION = "ydy_template_version";
    
    /**
     * Static so the static handler's runnable can build the zip path from it; each
     * downloadTemplate call overwrites it.
     */
    private static String newTemplateZipFileName;//变更的模板的名称
    
    /**
     * Re-read from preferences on every dealWithModule call; empty means no template version has
     * been stored yet.
     */
    private String mCacheTemplateVersion;
    
    /**
     * Only the URL is put into the intent; onCreate reads it back under PAGE_URL.
     */
    public static void invoke(Context context, String type, String url) {
        Intent intent = new Intent(context, TemplateWebActivity.class);
        intent.putExtra(PAGE_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_web_activity);
        setCanRightSwipe(true);
        // page_url must be non-null, because initData splits it without a check.
        page_url = this.getIntent().getStringExtra(PAGE_URL);
        // initView must run before initData, which uses btn_title_right, and it installs the
        // WebView clients before any content is loaded.
        initView();
        bindListener();
        initData();
        debugWebView();
    }
    
    private void getCacheTemplateVersion() {
        // Uses the 0L scope and falls back to "" when nothing is stored, which dealWithModule
        // treats as no template.
        mCacheTemplateVersion = CommSharePreference.getInstance().getValue(0L, YDY_TEMPLATE_VERSION, "");
    }

    private void initView() {
        goback = findView(R.id.template_goBack);
        btn_title_right = (TextView) findView(R.id.btn_title_right);
        tv_template_web_title = (TextView) findView(R.id.tv_template_web_title);
        titleBarBgColorConfigure(findView(R.id.rv_detail_titlebar));
        titleBarTextColorConfigure(tv_template_web_title);
        ll_no_data = findView(R.id.ll_no_data);
        loading_image = findView(R.id.loading_image);
        mWebView = (CustomWebView) findView(R.id.webview);
        setWebViewClient();
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高webview的解析优先级
        mWebView.getSettings().setBlockNetworkImage(true); // 将图片调整到后台线程加载，等页面先加入到webView
        // For image hits, getExtra holds the image URL passed to the save dialog; returning false
        // leaves the long click unconsumed.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult htr = mWebView.getHitTestResult();
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE || htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    new ImageSaveDialog(TemplateWebActivity.this, htr.getExtra()).showBottonDialog();;
                }
                return false;
            }
        });
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.setImagesListener(this);
        mWebView.setOnJSClickListener(this);
        progress = new ProgressBarHelper(this, null);
        // The refresh click only acts when the network is down, showing the error view 500 ms
        // later; with a network it does nothing here.
        progress.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                if (!CMainHttp.getInstance().isNetworkAvailable(mContext)) {
                    mWebView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (null != progress) {
                                progress.showNetError();
                            }
                        }
                    }, 500);
                }
            }
        });
        // The loading view stays up until onPageFinished hides it or an error replaces it.
        progress.showLoading();
    }

    private void setWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView arg0, SslErrorHandler arg1, SslError arg2) {
                // Any certificate error cancels the request, so such resources never load.
                arg1.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never follows a navigation by
                // itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Slog.d("callback", "url-------" + url);
                // mWebView is set to null by the delayed destroy in onDestroy; a late callback
                // must stop here.
                if (null == mWebView) {
                    return;
                }
                // Runs after each finished load: it passes the device font size to the page and
                // lifts the image block set in initView.
                mWebView.loadUrl("javascript:changeFontSize(" + DeviceInfo.getSize() + ")");
                mWebView.getSettings().setBlockNetworkImage(false);
                JsonObject status=new JsonObject();
                status.addProperty("appname", ContextUtil.getAppId(TemplateWebActivity.this));
                status.addProperty("token", SYUserManager.getInstance().getToken());
                // The JsonObject's string form is JSON, e.g. {"appname":"x","token":"y"}, so it
                // arrives in the page as an object literal.
                mWebView.loadUrl("javascript:handlerStatusEvent("+status+")");
                progress.goneLoading();
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Slog.d("callback", "intercept url-----------" + url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error view replaces the loading view; onPageFinished may still call
                // goneLoading afterwards.
                progress.showNetError();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.e("webview", message + " -- From line " + lineNumber + " of " + sourceID);
            }
        });
    }

    private void bindListener() {
        goback.setOnClickListener(this);
        btn_title_right.setOnClickListener(this);
    }
    
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.template_goBack:
            onBackPressed();
            break;
        case R.id.btn_title_right://发布帖子
            // Publishing needs a login; without one the login screen opens instead.
            if (!PriritorAPIManager.isLogin()) {
                PriritorAPIManager.goLogin(this, true);
            } else {
                invokePublishWeb();
            }
            break;

        default:
            break;
        }
    }

    private void initData() {
        // The id 201721 is what onHttpResponse and onHttpError switch on to recognise this reply.
        ZhstCircleTemplateReq.send(201721, this, page_url);
        // For "...?id=5&type=2" the last piece is "2" and the button shows; for "...type=1" it
        // keeps its layout visibility. A URL without "=" yields itself as the only piece.
        String[] splitUrl = page_url.split("=");
        if(splitUrl != null && TextUtils.equals(splitUrl[splitUrl.length - 1],"2")){ //有权限的时候，才显示
            btn_title_right.setVisibility(View.VISIBLE);
            btn_title_right.setText("发布");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, before any template has been loaded into the page.
        mWebView.loadUrl("javascript:uiResume()");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving and restoring the WebView state keeps its history across activity recreation.
        mWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Turns on zoom controls, hides the view, then waits the zoom-controls timeout before
            // tearing the WebView down.
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);

            long timeout = ViewConfiguration.getZoomControlsTimeout();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer runs on its own thread, while WebView calls must be made on the UI
                    // thread, so the teardown is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mWebView != null) {
                                    mWebView.stopLoading();
                                    mWebView.removeAllViews();
                                    mWebView.destroyDrawingCache();
                                    mWebView.destroy();
                                    // Nulling the field makes later callbacks such as
                                    // onPageFinished return early.
                                    mWebView = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, timeout);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.loadUrl("javascript:uiPause()");
    }

    @Override
    public void onHttpResponse(IRequest request) {
        switch (request.getmId()){
                case 201721 :
                    // The body is parsed with Gson; the content is prepared before the version
                    // check because both of its branches end in showPageContent, which reads
                    // mPageContent.
                    HttpJsonResponse jResponse = (HttpJsonResponse) request.getResponse();
                    JsonObject jObject = jResponse.getBody();
                    TemplateWebInfo templateInfo = new Gson().fromJson(jObject, TemplateWebInfo.class);
                    handleTemplateData(templateInfo);
                    checkTemplateVersion(templateInfo);
                    break;
                default:
                    break;
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        request.getVolleyError();
        switch (request.getmId()){
            case 201721:
                progress.showNetError();
                break;
            default: 
                break;
        }
    }
    
    private void handleTemplateData(TemplateWebInfo templateInfo) {
        tv_template_web_title.setText(templateInfo.getTitle());
        // Null or empty html_app leaves mPageContent empty, so nothing is rendered.
        mPageContent = handleTemplateShowData(templateInfo.getHtml_app());
    }
    
    private String handleTemplateShowData(String originContent) {
        if (TextUtils.isEmpty(originContent)) {
            return "";
        }
        // Maps placeholder names to paths relative to the unpacked template folder.
        HashMap<String, String> mResources = new HashMap<String, String>();
        mResources.put("zhihui_main", "css/main.css");
        mResources.put("zhihui_reset_m", "css/reset_m.css");
        mResources.put("zhihui_zepto", "js/zepto.js");
        mResources.put("zhihui_loadmore", "js/loadmore.js");
        mResources.put("zhihui_native", "js/native.js");
        
        for (Map.Entry<String, String> entry : mResources.entrySet()) {
            // E.g. "${zhihui_main}" becomes "css/main.css", which resolves against the file base
            // URL built in dealWithModule. Unknown placeholders stay as they are.
            originContent = originContent.replace("${" + entry.getKey() + "}", entry.getValue());
        }
        return originContent;
    }
    
    private void showPageContent() {
        if (!TextUtils.isEmpty(mPageContent)) {
            dealWithModule(mPageContent);
        }
    }
    
    
    private void dealWithModule(String html) {
        // Without a stored version there is no unpacked folder to point at, so nothing is loaded
        // or written.
        getCacheTemplateVersion();
        if (TextUtils.isEmpty(mCacheTemplateVersion)) {
            return;
        }
        if (null != mWebView) {
            final String baseUrl = "file://" + TemplateUtils.getTemplatePath(TemplateWebActivity.this) + "/" + mCacheTemplateVersion + "/#" + MakeCookie.getDetailCookie(TemplateWebActivity.this);
            // Loads mPageContent; from showPageContent this is the same string as the html
            // argument.
            mWebView.loadDataWithBaseURL(baseUrl, mPageContent, "text/html", "utf-8", null);
        }
        // The same html is also written to content.html through TemplateUtils after loading.
        TemplateUtils.writeHtmlToSD(html, "content.html");
    }
    
    /**
     * init posts the same changeFontSize call as onPageFinished through the given handler, acting
     * on the activity's mWebView.
     */
    public class Update {
        private Handler handler;

        public Update(Handler handler, WebView webview) {
            this.handler = handler;
        }

        public void init() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:changeFontSize(" + DeviceInfo.getSize() + ")");
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // Finishes at once instead of stepping back through WebView history.
        finish();
    }
    
    /**
     * Downloads when the number VersionUtils.getLastNumber takes from the server version is
     * greater than the stored one, or when the stored one gives 0, as an empty value may;
     * otherwise it renders with the stored template.
     */
    private void checkTemplateVersion(TemplateWebInfo templateInfo) {
        final String newTemplateVersion = templateInfo.getVersion();
        final String newTemplateUrl = templateInfo.getPath();
        String mTemplateVersion = CommSharePreference.getInstance().getValue(0L, YDY_TEMPLATE_VERSION, "");
        int versionValue = VersionUtils.getLastNumber(newTemplateVersion);
        int currentValue = VersionUtils.getLastNumber(mTemplateVersion);
        if (versionValue > currentValue || currentValue == 0) {
            downloadTemplate(newTemplateUrl, newTemplateVersion);
        }else {
            showPageContent();
        }
    }
    
    private void downloadTemplate(final String newTemplateUrl, final String newTemplateVersion) {
        // The zip name is the last path piece, e.g. ".../tpl/t5.zip" gives "t5.zip", and
        // unZipRunnable looks for that file under the template path.
        String[] urlSplit = newTemplateUrl.split("/");
        newTemplateZipFileName = urlSplit[urlSplit.length - 1];
        final Handler handler = new UnZipTemplateHandler(TemplateWebActivity.this, newTemplateVersion);
        
        final IVolleyLoadResponse iVolleyLoadResponse = new IVolleyLoadResponse() {
            
            @Override
            public void onHttpProcess(long totalSize, long currentSize) {
                // E.g. 512 of 1024 bytes gives 50. At 100 or more, the unzip message is sent 3 s
                // later, possibly once per such callback.
                long percent = (long) ((currentSize * 100.0) / totalSize);
                String label = percent + "%";
                if (percent >= 100) {
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
            }
        };
        IVolleyResponse downloadResponse = new IVolleyResponse(){
            @Override
            public void onHttpStart(IRequest request) {
                
            }
            @Override
            public void onHttpError(IRequest request) {
                // On failure it renders the stored template, if there is one, and retries the
                // download once with no response callback, so a second failure is not handled
                // again.
                showPageContent();
                CMainHttp.getInstance().doDownload(0, TemplateUtils.getTemplatePath(TemplateWebActivity.this), newTemplateUrl,
                        iVolleyLoadResponse, null);
            }

            @Override
            public void onHttpResponse(IRequest request) {

            }
        };

        CMainHttp.getInstance().doDownload(0, TemplateUtils.getTemplatePath(TemplateWebActivity.this), newTemplateUrl,
                iVolleyLoadResponse, downloadResponse);
    }
    
    /**
     * Static, holding the activity only weakly, so pending messages do not keep a finished
     * activity alive.
     */
    static class UnZipTemplateHandler extends Handler {
        private WeakReference<TemplateWebActivity> activity;

        private String newTemplateVersion;

        public UnZipTemplateHandler(TemplateWebActivity activity, String newTemplateVersion) {
            this.activity = new WeakReference<TemplateWebActivity>(activity);
            this.newTemplateVersion = newTemplateVersion;
        }

        @Override
        public void handleMessage(Message msg) {
            // Clears duplicate unzip messages and any pending runnable, so only one unzip runs per
            // burst.
            removeCallbacksAndMessages(null);
            postDelayed(new unZipRunnable(), 500);
        }

        class unZipRunnable implements Runnable {

            @Override
            public void run() {
                final TemplateWebActivity page = activity.get();
                if (page == null) { // the page was left: its next opening downloads the template again
                    return;
                }
                // Unpacks <templatePath>/<zip name> into the template path itself.
                TemplateUtils.unZipTemplate(TemplateUtils.getTemplatePath(page) + File.separator
                        + TemplateWebActivity.newTemplateZipFileName, TemplateUtils.getTemplatePath(page));

                // The version is stored only after unzipping, so dealWithModule builds its base
                // URL from a folder that was just unpacked.
                CommSharePreference.getInstance().putValue(0L, YDY_TEMPLATE_VERSION, newTemplateVersion);
                // Rendering waits another 100 ms after the version is saved.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page.showPageContent();
                    }
                }, 100);
            }

        }

    }

    @Override
    public void setImages(String mImages) {
        if (null != mImages) {
            // E.g. " a.jpg b.jpg " trims and splits into [a.jpg, b.jpg]; a null string keeps the
            // previous list.
            mImageUrls = Arrays.asList(mImages.trim().split(" "));
            Log.i("", "imageUrls size: " + mImageUrls.size());
        }
    }

    @Override
    public void onJSClick(JSClick click) {
        // Leaves the handling of the page's click data to ImJump2PriritorUtil.
        ImJump2PriritorUtil.IMAndWebJump(this, click, null);
    }
    
    private void invokePublishWeb(){
        Intent intent = new Intent(this, WebSrcViewActivity.class);
        // The publish page URL is the cloud host plus ProjectCli/projectsub, with the platform app
        // name as pfAppName.
        intent.putExtra("source_url", BaseUrlRequest.getCloudingHost() + "ProjectCli/projectsub?pfAppName="+AppInfoUtils.getPfAppName());
        intent.putExtra("web_title","申请发布");
        intent.putExtra("no_share", "1");
        startActivity(intent);
        // Runs after startActivity so the new screen slides in from the left.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);    
    }
    
    private void debugWebView(){
    }

}

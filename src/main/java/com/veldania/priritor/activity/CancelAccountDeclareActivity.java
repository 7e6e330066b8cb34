/*
 * Shows the account-cancellation notice screen and decides whether the user may go on to cancel.
 * Tapping the button sends a UserInfoGetReq tagged 50261 through CMainHttp. The reply arrives
 * later in onHttpResponse, which either opens CancelAccountActivity with the bound mobile number
 * or shows a toast asking the user to bind one first. The title bar and button are tinted through
 * the base-class helpers and PullNewManager's main colour. initWebSetting and the two inner client
 * classes configure mWebView: listed external schemes go to other apps, other links load in place,
 * and certificate errors cancel the load.
 */
package com.veldania.priritor.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.priritor.special.utils.PullNewManager;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.personal.UserInfoGetReq;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.utils.SYUserManager;

public class CancelAccountDeclareActivity extends BaseActivity {
    private TextView title;
    private CustomWebView mWebView;
    private SkipWebViewClient skipWebViewClient;
    private SkipWebChromeClient skipWebChromeClient;
    public static final String logoutAction = "ACTION_LOGOUT_TO_HOME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_account_declare);
        initView();
    }

    private void initView() {
        SYUserManager.getInstance().getUser();
        TextView tv_cancel_account = (TextView) findView(R.id.tv_cancel_account);
        // The cast expects the layout to give this view a GradientDrawable background, and any
        // other drawable type throws ClassCastException here. Setting the colour on it recolours
        // the existing button shape without replacing it.
        GradientDrawable background = (GradientDrawable) tv_cancel_account.getBackground();
        PullNewManager.getMainColor();
        background.setColor(PullNewManager.currentMainColor);

        tv_cancel_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUserInfo();
            }
        });
        mTitleBar = (RelativeLayout) findViewById(R.id.rl_login_titlebar);
        title = (TextView) findView(R.id.activity_bar_title);
        titleBarBgColorConfigure(mTitleBar);
        titleBarTextColorConfigure(title);
        title.setText("注销须知");

    }

    private void checkUserInfo() {
        // The id 50261 travels with the request, and onHttpResponse checks only this value to
        // recognise the reply.
        UserInfoGetReq req = new UserInfoGetReq(50261, this);
        req.setParams();
        CMainHttp.getInstance().doRequest(req);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        // The base class handles every response first; replies to any other request id stop here.
        if (request.getmId() != 50261) {
            return;
        }
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        JsonObject body = response.getBody();
        // A missing key and an empty string both fall through to the toast. For example,
        // {"mobile":""} shows the message, while a non-empty value opens the next screen and
        // returns before reaching the toast.
        if (body.has("mobile")) {
            String mobile = body.get("mobile").getAsString();
            if (!TextUtils.isEmpty(mobile)) {
                Intent intent = new Intent(mContext, CancelAccountActivity.class);
                // The number is passed under the "mobile" extra key, so CancelAccountActivity has
                // to read that same key.
                intent.putExtra("mobile", mobile);
                mContext.startActivity(intent);
                return;
            }
        }
        Toast.makeText(this, "您还未绑定手机号，请绑定后再申请注销", Toast.LENGTH_SHORT).show();
    }

    private void initWebSetting() {
        // Existing client objects are reused, so repeated calls attach the same instances instead
        // of creating new ones.
        if (skipWebViewClient == null) {
            skipWebViewClient = new SkipWebViewClient();
        }
        mWebView.setWebViewClient(skipWebViewClient);
        if (skipWebChromeClient == null) {
            skipWebChromeClient = new SkipWebChromeClient();
        }
        mWebView.setWebChromeClient(skipWebChromeClient);
        WebSettings mWebSetting = mWebView.getSettings();
        mWebSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSetting.setSupportMultipleWindows(true);
        mWebSetting.setJavaScriptEnabled(true);
        mWebSetting.setSavePassword(false);
        mWebSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSetting.setMinimumFontSize(mWebSetting.getMinimumFontSize());

        mWebSetting.setAllowFileAccess(true);
        mWebSetting.setDomStorageEnabled(true);
        mWebSetting.setAllowContentAccess(true);
        // Access from 'file://' URLs to other locations stays disabled.
        mWebSetting.setAllowFileAccessFromFileURLs(false);
        mWebSetting.setLoadWithOverviewMode(true);

        mWebSetting.setUseWideViewPort(true);
        mWebSetting.setDefaultTextEncodingName("UTF-8");
        mWebSetting.setAllowUniversalAccessFromFileURLs(false);
        mWebSetting.setSupportZoom(true);

        // setMixedContentMode exists only from API 21, so the call is guarded by the version
        // check.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebSetting.setTextSize(WebSettings.TextSize.NORMAL);
    }

    private class SkipWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Each listed prefix is handed to the system as an ACTION_VIEW intent instead of
                // being loaded in the page. If no installed app handles it, startActivity throws
                // and the catch below absorbs it.
                if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:")
                        || url.startsWith("tel:")//跳转到拨号  
                        || url.startsWith("dianping://")
                        || url.startsWith("tmast://")
                        || url.startsWith("geo:")
                        ) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)  
                return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免ERR_UNKNOWN_URL_SCHEME的错误页面  
            }
            // Every other URL, such as an https page link, is loaded by this same WebView.
            // Returning true tells the WebView the app has handled the navigation itself.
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
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler stops the load on any certificate error; this client shows
            // nothing to the user.
            handler.cancel();
        }
    }

    private class SkipWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
        }

        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        }

        /**
         * 5.0回调此方法
         */
        @TargetApi(21)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }
}

/*
 * Configures a caller-supplied CustomWebView for an in-app chat page and routes its JavaScript
 * click events back into native navigation. The static init creates the wrapper. The constructor
 * then installs a WebViewClient that keeps every navigation inside the same view and cancels loads
 * on SSL errors, installs a chrome client, applies the WebSettings and registers a JavaScript
 * bridge. Click events raised by the CustomWebView reach onJSClick, which hands them to
 * ImJump2PriritorUtil.IMAndWebJump with the context given at init.
 */
package com.veldania.priritor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.utils.ImJump2PriritorUtil;

public class AnXunChatWebView implements JavascriptInterface.OnJSClickListener {

    private JsInterface jsInterface;
    private final static String URL = UrlConfig.getAnxunHost() + "bnc_web_front/mobile/pages/interact/chat.html";
    private CustomWebView mWebView;
    private SkipWebViewClient skipWebViewClient;
    private SkipWebChromeClient skipWebChromeClient;
    private final static String NATIVE_INTERFACE = "priritor";
    private Context mContext;
    private long groupId;

    /**
     * This is the only way to create the wrapper, since the constructor is private. The passed
     * view is reconfigured at once, replacing whatever clients and settings it had before.
     */
    public static AnXunChatWebView init(Context context, CustomWebView webView, long groupId) {
        return new AnXunChatWebView(context, webView, groupId);
    }

    private AnXunChatWebView(Context context, CustomWebView CustomWebView, long groupId) {
        this.mContext = context;
        this.groupId = groupId;
        this.mWebView = CustomWebView;
        initWebView(mWebView);
    }

    /**
     * The parameter shadows the field of the same name but is the same view the constructor just
     * stored. Because of the null checks, a repeated call would reuse the existing client objects
     * rather than create new ones.
     */
    private void initWebView(CustomWebView mWebView) {
        // 设置支持Js交互及其他属性
        if (skipWebViewClient == null) {
            skipWebViewClient = new SkipWebViewClient();
        }
        mWebView.setWebViewClient(skipWebViewClient);
        if (skipWebChromeClient == null) {
            skipWebChromeClient = new SkipWebChromeClient();
        }
        mWebView.setWebChromeClient(skipWebChromeClient);
        // webview设置
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE sends every load to the network, so pages are never served from the HTTP
        // cache and loads fail while offline.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // With multiple windows supported, window.open calls go to WebChromeClient.onCreateWindow.
        // SkipWebChromeClient does not override it, so the default implementation declines and no
        // new window is created.
        mWebSettings.setSupportMultipleWindows(true);// 多窗口
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSavePassword(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setMinimumFontSize(mWebSettings.getMinimumFontSize());
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setSupportZoom(true);//支持缩放
        if (Build.VERSION.SDK_INT >= 21) {
            // MIXED_CONTENT_NEVER_ALLOW stops an https page from loading http subresources. Below
            // API 21 the setter does not exist, so the platform default applies there.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//禁止混合内容 5.0以上
        }
        mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);

        jsInterface = new JsInterface();
        // Page scripts reach JsInterface under the name "priritor", and only methods annotated with
        // @JavascriptInterface are callable.
        mWebView.addJavascriptInterface(jsInterface, NATIVE_INTERFACE);
        // CustomWebView delivers the click events it receives from page script to onJSClick on
        // this object.
        mWebView.setOnJSClickListener(this);
    }

    private class SkipWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps link navigation in this
            // WebView instead of handing it to a browser or another app.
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
            // Cancelling the handler rejects the certificate, so any SSL error, whatever its type,
            // stops that load.
            handler.cancel();
        }
    }

    /**
     * w网页事件，如alert，先扩展一个类继承自WebChromeClient，并实现相关事件
     */
    private class SkipWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        @TargetApi(21)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells WebView that the request is being handled, so it shows no
            // chooser of its own.
            return true;
        }

        protected void openFileChooser(ValueCallback uploadFile, String acceptType) {

        }

        protected void openFileChooser(ValueCallback<Uri> uploadFile) {

        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {

        }
    }


    private class JsInterface {

        @android.webkit.JavascriptInterface
        public void H2JshowToast(String url) {

        }

        @android.webkit.JavascriptInterface
        public void H2JtoWebView(String js) {

        }
    }

    @Override
    public void onJSClick(JSClick obj) {
        // Each click is forwarded unchanged with the context from init, so this wrapper adds no
        // filtering of its own. The third argument is always null from here.
        ImJump2PriritorUtil.IMAndWebJump(mContext, obj, null);
    }

    private static class VolleyResponse implements IVolleyResponse {

        @Override
        public void onHttpStart(IRequest request) {

        }

        @Override
        public void onHttpResponse(IRequest request) {

        }

        @Override
        public void onHttpError(IRequest request) {

        }
    }
}

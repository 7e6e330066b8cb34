/*
 * WebView for grid pages that turns on JavaScript and DOM storage and exposes a bridge object
 * named "priritor" to page scripts. A script call to onJsClick(json) runs on a WebView background
 * thread; the json is parsed with Gson into a JSClick and posted to the main looper, where the
 * listener set by setOnJsClick receives it. loadUrl is overridden to record the last real page
 * address for getLoadedUrl. All three constructors run the same init.
 */
package com.veldania.priritor.ydypt.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.ui.webview.JavascriptInterface;

/**
 * WebView for the grid (tab) pages. Page scripts reach the app through the "priritor" object:
 * onJsClick(json) turns the json into a {@link JSClick} and passes it to the listener set with
 * {@link #setOnJsClick}. The last page URL given to loadUrl is kept for {@link #getLoadedUrl()}.
 */
public class CGridWebView extends WebView {

    private static final String NATIVE_INTERFACE = "priritor";

    private JavascriptInterface.OnJSClickListener mOnJSClickListener;
    private String mLoadedUrl;
    /**
     * Bound to the main looper whichever thread builds the view, so listener calls always land on
     * the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public CGridWebView(Context context) {
        super(context);
        init();
    }

    public CGridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CGridWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // File-URL pages are kept from reading other files or other origins, since the bridge is
        // exposed to every loaded page.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        addJavascriptInterface(new JsBridge(), NATIVE_INTERFACE);
    }

    public void setOnJsClick(JavascriptInterface.OnJSClickListener listener) {
        this.mOnJSClickListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        // javascript: URLs run script in the current page rather than navigate, so they leave
        // mLoadedUrl unchanged; a null url skips recording and still goes to super.
        if (url != null && !url.startsWith("javascript:")) {
            mLoadedUrl = url;
        }
        super.loadUrl(url);
    }

    /**
     * 最近一次加载的页面地址(不含 javascript: 调用), 未加载过为 null.
     */
    public String getLoadedUrl() {
        return mLoadedUrl;
    }

    private class JsBridge {
        @android.webkit.JavascriptInterface
        public void onJsClick(String json) {
            final JSClick jsc;
            try {
                // Malformed json makes Gson throw and the click is dropped; a null or empty string
                // parses to null and is dropped by the next check.
                jsc = new Gson().fromJson(json, JSClick.class);
            } catch (Exception e) {
                return;
            }
            if (jsc == null) {
                return;
            }
            // The listener is read when the Runnable runs, not when the click arrives, so clearing
            // it in between means the click is ignored.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnJSClickListener != null) {
                        mOnJSClickListener.onJSClick(jsc);
                    }
                }
            });
        }
    }
}

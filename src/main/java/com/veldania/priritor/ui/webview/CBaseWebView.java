package com.veldania.priritor.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.priritor.ui.ProgressBarHelper;

/**
 * The app's web view. Pages reach the app through a {@link JavascriptInterface}; a
 * {@link ProgressBarHelper} set with setmProcess shows the loading state, and the view shows
 * itself once its page has loaded. Scroll and size changes go to the listeners set on it.
 */
public class CBaseWebView extends WebView {

    protected JavascriptInterface mJsInterface;
    protected ProgressBarHelper mProcess;
    private onScrollChangedListener mScrollChanged;
    private onMeasureChangedListener mMeasureChanged;
    /** Set before the view's first page loads; the first finished load scrolls it to the top. */
    private boolean mFirstFlag;
    private boolean mLoadError;

    public CBaseWebView(Context context) {
        super(context);
        init();
    }

    public CBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CBaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        mJsInterface = new JavascriptInterface();
        addJavascriptInterface(mJsInterface, JavascriptInterface.NAME);
        setWebViewClient(new BaseWebViewClient());
    }

    /** Loads from the network, for a fresh page. */
    public void setWebSettings2Refresh() {
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /** Takes what the cache holds before the network, for a quick first page. */
    public void setWebSettings2Cache() {
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    public void setOnJSClickListener(JavascriptInterface.OnJSClickListener listener) {
        mJsInterface.setOnJSClickListener(listener);
    }

    public void setImagesListener(JavascriptInterface.ImagesListener listener) {
        mJsInterface.setImagesListener(listener);
    }

    public void setmProcess(ProgressBarHelper process) {
        mProcess = process;
    }

    public void setmScrollChanged(onScrollChangedListener listener) {
        mScrollChanged = listener;
    }

    public void setmMeasureChanged(onMeasureChangedListener listener) {
        mMeasureChanged = listener;
    }

    public void setFirstFlag(boolean firstFlag) {
        mFirstFlag = firstFlag;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollChanged != null) {
            mScrollChanged.scrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mMeasureChanged != null) {
            mMeasureChanged.measureChanged(w, h);
        }
    }

    /** Called when a page starts loading. */
    protected void onPageStarted(String url) {
        mLoadError = false;
    }

    /** Called when a page has loaded: the loading state goes and the view shows itself. */
    protected void onPageFinished(String url) {
        if (mLoadError) {
            return;
        }
        if (mProcess != null) {
            mProcess.goneLoading();
        }
        setVisibility(View.VISIBLE);
        if (mFirstFlag) {
            mFirstFlag = false;
            scrollTo(0, 0);
        }
    }

    /** Called when the page could not load: the loading view shows the network error. */
    protected void onLoadError() {
        mLoadError = true;
        if (mProcess != null) {
            mProcess.showNetError();
        }
    }

    protected class BaseWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CBaseWebView.this.onPageStarted(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CBaseWebView.this.onPageFinished(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            onLoadError();
        }
    }
}

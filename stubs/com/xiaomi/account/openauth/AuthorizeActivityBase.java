// Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth), which cannot be had here.
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The page where a Xiaomi account authorizes the app. Xiaomi cannot be reached from this build: the
 * page shows its error state and the activity answers RESULT_CANCEL.
 */
public class AuthorizeActivityBase extends Activity {
    public static final int RESULT_SUCCESS = Activity.RESULT_OK;
    public static final int RESULT_CANCEL = Activity.RESULT_CANCELED;
    public static final int RESULT_FAIL = Activity.RESULT_FIRST_USER;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setResult(RESULT_CANCEL);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onShowErrorUI();
    }

    protected WebView getWebView() {
        return webView;
    }

    protected void refreshWebView() {
        onHideErrorUI();
        onShowProgress();
        onHideProgress();
        onShowErrorUI();
    }

    protected void onShowProgress() {
    }

    protected void onUpdateProgress(int progress) {
    }

    protected void onHideProgress() {
    }

    protected void onShowErrorUI() {
    }

    protected void onHideErrorUI() {
    }
}

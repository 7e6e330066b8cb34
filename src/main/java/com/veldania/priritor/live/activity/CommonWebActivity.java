/*
 * Shows one web page in a WebView under a title bar with a back button; either invoke overload
 * passes the URL and title as extras. onCreate reads both extras, turns on JavaScript and DOM
 * storage and loads the URL. The page's own title fills the bar only when the caller gave none.
 * Back steps through the page history first, and once none is left it sets RESULT_OK and closes,
 * which is the result the request-code overload waits for.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.RightSwipeActivity;

/**
 * Plain web page of the live module (recharge page, pages the host app does not open itself).
 */
public class CommonWebActivity extends RightSwipeActivity {
    /**
     * Both invoke overloads write these keys and onCreate reads them, so the strings must match on
     * both sides.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    private WebView mWebView;
    private TextView mTitle;

    public static void invoke(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // A context that is not an Activity, such as an application or service context, can only
        // start an activity with FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the page for a result; the page's screen answers RESULT_OK when it is closed. */
    public static void invoke(Activity activity, String url, String title, int requestCode) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_common_web);
        mTitle = (TextView) findViewById(R.id.tv_web_title);
        mWebView = (WebView) findViewById(R.id.live_web_view);
        findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A null title becomes the empty string. That is also the state in which onReceivedTitle
        // may put the page's own title in its place.
        mTitle.setText(title == null ? "" : title);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps links followed in the page inside this WebView
        // instead of handing them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                if (TextUtils.isEmpty(mTitle.getText()) && t != null) {
                    mTitle.setText(t);
                }
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The on-screen back button also comes here. Both step back one page while there is
        // history, and leave only at the first page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}

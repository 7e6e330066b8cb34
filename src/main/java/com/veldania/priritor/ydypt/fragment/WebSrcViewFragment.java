/*
 * Shows one web page under a title line in a tab: the address can arrive before or after the view
 * exists, and loadPage loads only once both the WebView and a non-empty address are there. The
 * title line shows whatever title the page reports, refresh reloads the page, and onDestroyView
 * destroys the WebView.
 */
package com.veldania.priritor.ydypt.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.utils.MakeCookie;

/**
 * 在页签里显示一个网页. 地址由 setJustPageUrl 给出(可在挂到界面前调用);
 * 参数 "titleBarHind" 为 true 时不显示标题栏, 否则标题栏显示网页自己的标题.
 */
public class WebSrcViewFragment extends BaseTabFragment {

    private String mPageUrl;
    private WebView mWebView;
    private TextView mTitleView;

    /**
     * Before onCreateView the WebView is still null, so the address is only kept and onCreateView
     * loads it; afterwards it loads at once, and after onDestroyView it is only kept again.
     */
    public void setJustPageUrl(String url) {
        mPageUrl = url;
        loadPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float d = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        mTitleView = new TextView(getActivity());
        mTitleView.setTextSize(17);
        mTitleView.setSingleLine(true);
        mTitleView.setGravity(Gravity.CENTER);
        root.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * d)));
        Bundle args = getArguments();
        // The title line is always added; the flag only sets it GONE, and page titles still go
        // into it.
        if (args != null && args.getBoolean("titleBarHind", false)) {
            mTitleView.setVisibility(View.GONE);
        }

        mWebView = new WebView(getActivity());
        WebSettings s = mWebView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleView.setText(title);
            }
        });
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        loadPage();
        return root;
    }

    private void loadPage() {
        if (mWebView == null || TextUtils.isEmpty(mPageUrl)) {
            return;
        }
        // Cookies for the address are synced before the load so the first request can carry them.
        MakeCookie.synCookies(getActivity(), mPageUrl);
        mWebView.loadUrl(mPageUrl);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}

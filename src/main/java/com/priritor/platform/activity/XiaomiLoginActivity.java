/*
 * Hosts the Xiaomi account authorisation web page inside this app's own layout. The base class's
 * progress and error callbacks drive a thin progress bar and a loading/error overlay. The WebView
 * supplied by AuthorizeActivityBase is placed into fl_login, and the base class calls the
 * onShow/onUpdate/onHide hooks as the page loads. isReceivedError carries an error reported during
 * loading into onHideProgress, so the error overlay stays up once loading ends. A retry tap on the
 * overlay reaches clickRefresh, which reloads through refreshWebView.
 */
package com.priritor.platform.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.account.openauth.AuthorizeActivityBase;
import com.veldania.priritor.R;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.ui.ProgressBarHelper;

public class XiaomiLoginActivity extends AuthorizeActivityBase implements ProgressBarHelper.ProgressBarClickListener{
    private ImageButton goBack;
    private TextView activity_bar_title;
    private FrameLayout fl_login;

    private ProgressBar login_loadProgress;
    /**
     * These mirror the base class's result codes under this class's name.
     */
    @Deprecated
    public static int RESULT_SUCCESS = AuthorizeActivityBase.RESULT_SUCCESS;
    @Deprecated
    public static int RESULT_FAIL = AuthorizeActivityBase.RESULT_FAIL;
    @Deprecated
    public static int RESULT_CANCEL = AuthorizeActivityBase.RESULT_CANCEL;

    /**
     * Set by onShowErrorUI and cleared by onHideErrorUI. onHideProgress reads it.
     */
    private boolean isReceivedError;

    private ProgressBarHelper mProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomi_login);
        initView();
    }

    private void initView() {
        goBack = (ImageButton)findViewById(R.id.goBack);
        activity_bar_title = (TextView)findViewById(R.id.activity_bar_title);
        login_loadProgress = (ProgressBar)findViewById(R.id.login_loadProgress);
        fl_login = (FrameLayout)findViewById(R.id.fl_login);
        activity_bar_title.setText(R.string.loginActivity_login);
        // The authorisation page renders in the base class's WebView, so it is added to this
        // layout filling the container.
        WebView webView = super.getWebView();
        fl_login.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Wraps the webLoadingView overlay. Its retry clicks come back to clickRefresh.
        mProgressBar = new ProgressBarHelper(this,findViewById(R.id.webLoadingView));
        mProgressBar.setProgressBarClickListener(this);
    }

    private void setHideKeyBoard() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onShowProgress() {
        Log.e("TAG", "onShowProgress ===");
        if (mProgressBar != null) {
            mProgressBar.showLoading();
        }
        if (login_loadProgress != null) {
            login_loadProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onUpdateProgress(int progress) {
        Log.e("TAG", "onUpdateProgress   newProgress ===" + progress);
        if (login_loadProgress != null) {
            login_loadProgress.setProgress(progress);
        }
        // At 100 the overlay is hidden, while the thin bar stays until onHideProgress.
        // mProgressBar is not null-checked here and relies on initView having set it.
        if (100 == progress) {
            mProgressBar.goneLoading();
        }
        
    }

    @Override
    protected void onHideProgress() {
        Log.e("TAG", "onHideProgress ===");
        if (login_loadProgress != null) {
            login_loadProgress.setVisibility(View.GONE);
        }

        if (mProgressBar != null) {
            mProgressBar.goneLoading();
            // The error overlay reappears when the network is down or an error was reported during
            // this load.
            if (!CMainHttp.getInstance().isNetworkAvailable(this)||isReceivedError) {
                mProgressBar.showNetError();
            }
        }
    }


    @Override
    protected void onShowErrorUI() {
        Log.e("TAG", "onShowErrorUI ===");
        isReceivedError = true;
        if (mProgressBar != null) {
            mProgressBar.goneLoading();
            mProgressBar.showNetError();
        }
    }

    @Override
    protected void onHideErrorUI() {
        isReceivedError = false;
        Log.e("TAG", "onHideErrorUI ===");
        if (mProgressBar != null) {
            mProgressBar.goneLoading();
        }
    }

    public void onBackPressClick(View view) {
        onBackPressed();
        // Applies the right_in/right_out animation to the transition caused by going back.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void clickRefresh() {
        // The reload needs the overlay helper from initView.
        if(mProgressBar != null){
            refreshWebView();
        }
    }
}

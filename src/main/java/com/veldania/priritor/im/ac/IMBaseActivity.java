package com.veldania.priritor.im.ac;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

/**
 * Base of the IM screens: view lookup, the shared request sender, a progress dialog, the title bar
 * colours, and empty request callbacks for subclasses to override.
 */
public class IMBaseActivity extends FragmentActivity implements IVolleyResponse {

    protected Context mContext;
    protected CMainHttp mMainHttp;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mMainHttp = CMainHttp.getInstance();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected void titleBarBgColorConfigure(int id) {
        ColorConfigureUtils.setTitleBarBackground(findViewById(id));
    }

    protected void titleBarTextColorConfigure(View view) {
        ColorConfigureUtils.setTitleBarTextColor(view);
    }

    public void showProgress() {
        showProgress(null);
    }

    public void showProgress(String msg) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Closes the screen. */
    public void finishAnimation(Activity activity) {
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onHttpStart(IRequest request) {
    }

    @Override
    public void onHttpResponse(IRequest request) {
    }

    @Override
    public void onHttpError(IRequest request) {
    }

    /** Click handler of the title bar's back button. */
    public void onBackPressClick(View view) {
        onBackPressed();
    }
}

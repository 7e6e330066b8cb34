package com.veldania.priritor.bases;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * Base of the app's activities: receives the replies of the requests it sends, and closes on the
 * title bar's back button.
 */
public class BaseActivity extends FragmentActivity implements IVolleyResponse {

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

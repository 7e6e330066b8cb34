package com.veldania.priritor.bases;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;
import com.veldania.priritor.utils.PermissionUtils;

/**
 * Base of the app's activities: receives the replies of the requests it sends, closes on the
 * title bar's back button, finds views, colours the title bar as the app is configured and checks
 * runtime permissions. Subclasses create pbHelp over their own loading view.
 */
public class BaseActivity extends FragmentActivity implements IVolleyResponse {

    /** Request code of {@link #permissionCheck2(String[])}. */
    private static final int REQUEST_CODE_PERMISSION = 0;

    protected Activity mContext;
    protected View mTitleBar;
    protected ProgressBarHelper pbHelp;
    protected SYSharedPreferences sysp;
    protected CMainHttp mMainHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        sysp = SYSharedPreferences.getInstance();
        mMainHttp = CMainHttp.getInstance();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /** Title bar background, as the app is configured. */
    protected void titleBarBgColorConfigure(int id) {
        titleBarBgColorConfigure(findViewById(id));
    }

    protected void titleBarBgColorConfigure(View view) {
        ColorConfigureUtils.setTitleBarBackground(view);
    }

    /** Title bar text colour, as the app is configured. */
    protected void titleBarTextColorConfigure(int id) {
        titleBarTextColorConfigure(findViewById(id));
    }

    protected void titleBarTextColorConfigure(View view) {
        ColorConfigureUtils.setTitleBarTextColor(view);
    }

    /** Colours the status bar (Android 5 and later). */
    protected void setStateBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * True when every permission is granted. Otherwise the missing ones are requested and the
     * answer comes to onPermissionRequestSuccess / onPermissionRequestFail.
     */
    protected boolean permissionCheck2(String[] permissions) {
        return permissionCheck2(permissions, REQUEST_CODE_PERMISSION);
    }

    /**
     * As {@link #permissionCheck2(String[])}, asking with the given request code.
     */
    public boolean permissionCheck2(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        String[] denied = PermissionUtils.denied(this, permissions);
        if (denied.length == 0) {
            return true;
        }
        ActivityCompat.requestPermissions(this, denied, requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.allGranted(grantResults)) {
            onPermissionRequestSuccess(requestCode);
        } else {
            onPermissionRequestFail();
        }
    }

    protected void onPermissionRequestSuccess(int requestCode) {
    }

    protected void onPermissionRequestFail() {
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

    /**
     * Adds a title bar to the top of a page built in code: "<" (back, child 0) and the title
     * (child 1). mTitleBar becomes the bar. Returns the title.
     */
    protected TextView addTitleBar(LinearLayout root) {
        float d = getResources().getDisplayMetrics().density;
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        back.setText("<");
        back.setTextSize(20);
        back.setPadding((int) (12 * d), 0, (int) (12 * d), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressClick(v);
            }
        });
        TextView title = new TextView(this);
        title.setTextSize(17);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * d)));
        mTitleBar = bar;
        return title;
    }

    /** Click handler of the title bar's back button. */
    public void onBackPressClick(View view) {
        onBackPressed();
    }
}

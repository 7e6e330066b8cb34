package com.priritor.special.activity.BaseAppCompat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;
import com.veldania.priritor.utils.PermissionUtils;

/**
 * Base for the AppCompat pages: view lookup, immersive status bar, title bar colours, runtime
 * permission checks and empty http callbacks for subclasses to override.
 */
public class BaseAppCompatActivity extends AppCompatActivity implements IVolleyResponse {

    protected Activity mContext;
    protected View mTitleBar;
    protected ProgressBarHelper pbHelp;

    /** Request code used by {@link #permissionCheck2(String[])}. */
    private static final int REQUEST_CODE_PERMISSION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Lays the content out under a transparent status bar; the page draws its own title bar, so the
     * theme's action bar is hidden (it would lie over the top of the content).
     */
    protected void setWindowImmersiveState() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Gives the placeholder view the height of the status bar.
     */
    protected void initStatusHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = StatusBarUtil.getStatusBarHeight(this);
            view.setLayoutParams(params);
        }
    }

    /**
     * 标题栏背景色
     */
    protected void titleBarBgColorConfigure(int id) {
        titleBarBgColorConfigure(findViewById(id));
    }

    protected void titleBarBgColorConfigure(View view) {
        ColorConfigureUtils.setTitleBarBackground(view);
    }

    /**
     * 标题栏文字色
     */
    protected void titleBarTextColorConfigure(int id) {
        titleBarTextColorConfigure(findViewById(id));
    }

    protected void titleBarTextColorConfigure(View view) {
        ColorConfigureUtils.setTitleBarTextColor(view);
    }

    /**
     * Returns true when every permission is already granted. Otherwise the missing ones are
     * requested and the answer arrives in onPermissionRequestSuccess / onPermissionRequestFail.
     */
    protected boolean permissionCheck2(String[] permissions) {
        return permissionCheck2(permissions, REQUEST_CODE_PERMISSION);
    }

    protected boolean permissionCheck2(String[] permissions, int requestCode) {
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
}

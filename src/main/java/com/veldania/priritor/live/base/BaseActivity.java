package com.veldania.priritor.live.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.veldania.priritor.utils.PermissionUtils;

/**
 * Base screen of the live module: keeps the context, finds views, colours the status bar and asks
 * for runtime permissions.
 */
public class BaseActivity extends FragmentActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /** Back button of the title bar (android:onClick in the layouts). */
    public void onBackPressClick(View view) {
        finish();
    }

    public void setStateBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * @return true when every permission is already granted; otherwise asks for the missing ones
     * and calls {@link #onPermissionRequestSuccess(int)} once they are all granted.
     */
    public boolean permissionCheck2(String[] permissions, int requestCode) {
        String[] missing = PermissionUtils.denied(this, permissions);
        if (missing.length == 0) {
            return true;
        }
        ActivityCompat.requestPermissions(this, missing, requestCode);
        return false;
    }

    protected void onPermissionRequestSuccess(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.allGranted(grantResults)) {
            onPermissionRequestSuccess(requestCode);
        }
    }
}

package com.veldania.priritor.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;
import com.veldania.priritor.utils.PermissionUtils;

/**
 * Base of the app's fragments: keeps the activity it is attached to, receives the replies of
 * the requests it sends, finds views, colours the title bar as the app is configured and checks
 * runtime permissions. Subclasses create pbHelp over their own loading view.
 */
public class BaseFragment extends Fragment implements IVolleyResponse {
    /** Request code of {@link #permissionCheck2(String[])}. */
    private static final int REQUEST_CODE_PERMISSION = 0;

    protected Activity mActivity;
    protected Activity context;
    protected ProgressBarHelper pbHelp;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected CMainHttp mMainHttp = CMainHttp.getInstance();

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (ctx instanceof Activity) {
            mActivity = (Activity) ctx;
            context = mActivity;
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /** Title bar background, as the app is configured. */
    protected void titleBarBgColorConfigure(View view) {
        ColorConfigureUtils.setTitleBarBackground(view);
    }

    protected void titleBarBgColorConfigure(View parent, int id) {
        titleBarBgColorConfigure(parent.findViewById(id));
    }

    /** Title bar text colour, as the app is configured. */
    protected void titleBarTextColorConfigure(View view) {
        ColorConfigureUtils.setTitleBarTextColor(view);
    }

    protected void showToast(int resId) {
        PririTorToast.showShort(getActivity(), resId);
    }

    /**
     * True when every permission is granted. Otherwise the missing ones are requested and the
     * answer comes to onPermissionRequestSuccess / onPermissionRequestFail.
     */
    protected boolean permissionCheck2(String[] permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        String[] denied = PermissionUtils.denied(getActivity(), permissions);
        if (denied.length == 0) {
            return true;
        }
        requestPermissions(denied, REQUEST_CODE_PERMISSION);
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

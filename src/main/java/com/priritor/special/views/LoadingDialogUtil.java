package com.priritor.special.views;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One shared loading dialog.
 */
public class LoadingDialogUtil {

    private static ProgressDialog sDialog;

    /**
     * Shows the loading dialog; it cannot be cancelled by the user.
     */
    public static void shoLoadding(Activity activity) {
        show(activity, false);
    }

    /**
     * Shows the loading dialog; touching outside or back closes it.
     */
    public static void shoLoaddingTouchCancel(Activity activity) {
        show(activity, true);
    }

    private static void show(Activity activity, boolean cancelable) {
        goneDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sDialog = new ProgressDialog(activity);
        sDialog.setMessage("加载中...");
        sDialog.setCancelable(cancelable);
        sDialog.setCanceledOnTouchOutside(cancelable);
        sDialog.show();
    }

    public static void goneDialog() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
                // the window was already gone with its activity
            }
            sDialog = null;
        }
    }
}

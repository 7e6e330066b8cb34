/*
 * A process-wide helper that remembers the last dialog it opened. showDialog closes that dialog
 * before opening a new one, and dismiss drops the reference whether or not the dialog was still
 * showing.
 */
package com.veldania.priritor.ui.lib;

import android.app.Activity;

import com.veldania.priritor.module.JSClick;

/**
 * Shows one {@link DialogPlus} at a time: a new one closes the one before.
 */
public class DialogHelper {

    private static DialogHelper sInstance;
    private DialogPlus mDialog;

    public static synchronized DialogHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DialogHelper();
        }
        return sInstance;
    }

    public DialogPlus showDialog(Activity activity, DialogPlus.ScreenType type, JSClick click) {
        // This runs before the activity check, so even a call that returns null closes the
        // previous dialog.
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        mDialog = new DialogPlus(activity, type, click);
        mDialog.show();
        return mDialog;
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}

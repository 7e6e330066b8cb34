/*
 * Shows one full-screen loading dialog with a transparent background over an Activity, reached
 * through a lazily created shared instance, and dismisses it again.
 */
package com.priritor.special.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.R;

public class RpLoadingDialog {
    private AlertDialog builder;
    private static RpLoadingDialog mRpLoadingDialog;

    public static RpLoadingDialog getInstance() {
        if (mRpLoadingDialog == null) {
            mRpLoadingDialog = new RpLoadingDialog();
        }
        return mRpLoadingDialog;
    }

    // 设置对话框样式
    public void showLoading(Context mContext) {
        // mContext must be an Activity, since the display size is read from its window manager.
        // Each call creates a new dialog and overwrites builder, so dismiss() closes only the
        // latest one.
        View view = LayoutInflater.from(mContext).inflate(R.layout.red_packet_receive_loading, null);
        builder = new AlertDialog.Builder(mContext).create();
        builder.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        Display d = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();
        int screenWidth = d.getWidth();
        int screenHeight = d.getHeight();
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
                screenWidth, screenHeight);
        builder.show();
        // The content view is set after show() and sized to the full screen width and height.
        builder.setContentView(view, mLayoutParams);
    }

    public void dismiss() {
        if (builder != null) {
            builder.dismiss();
            // Clearing the reference makes a second dismiss() do nothing.
            builder = null;
        }
    }

}

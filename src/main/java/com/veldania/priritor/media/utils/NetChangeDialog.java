/*
 * Builds one AlertDialog at construction and routes its two buttons to a NetClickListener: the
 * positive button calls continuePlay and the negative one calls canclePlay. Callers get an
 * instance from getInstance, then use show, dismiss and isShowing, which all act on that same
 * dialog.
 */
package com.veldania.priritor.media.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 非 WiFi 网络下播放视频前的提示: 继续播放或取消, 选择结果交给 NetClickListener.
 */
public class NetChangeDialog {

    public interface NetClickListener {
        void continuePlay();

        void canclePlay();
    }

    private final AlertDialog mDialog;

    /**
     * Back presses and outside taps cannot cancel the dialog, so the user leaves it only through
     * one of the two buttons. With a null listener, either button just closes it.
     */
    private NetChangeDialog(Context context, final NetClickListener listener) {
        mDialog = new AlertDialog.Builder(context)
                .setMessage("当前为非WiFi网络，继续播放将消耗手机流量")
                .setCancelable(false)
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.continuePlay();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.canclePlay();
                        }
                    }
                })
                .create();
    }

    /**
     * Builds a new dialog on every call, since nothing is cached here.
     */
    public static NetChangeDialog getInstance(Context context, NetClickListener listener) {
        return new NetChangeDialog(context, listener);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}

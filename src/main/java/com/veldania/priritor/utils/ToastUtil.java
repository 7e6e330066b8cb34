/*
 * Shows long-duration toasts from either a literal message or a string resource id, creating a new
 * toast on each call.
 */
package com.veldania.priritor.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast封装类
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void show(Context context, int resId) {
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        toast.show();
    }
}

/*
 * Shows short toasts, prefixed with a test label, only while the show flag is true.
 */
package com.veldania.priritor.utils;

import android.content.Context;
import android.widget.Toast;

import com.veldania.priritor.platform.CommonStringsApi;

/**
 * Toast封装类
 *         <p/>
 *         测试用
 */
public class ToastUtilInTest {
    /**
     * Evaluated once when the class loads. Because it is public and non-final, other code can
     * reassign it to turn test toasts on or off.
     */
    public static boolean show = CommonStringsApi.PRIRITOR_INTERFACE_ENV == 0; //仅在测试环境下弹出此测试toast

    public static void show(Context context, String msg) {
        if (show) {
            Toast toast = Toast.makeText(context, "测试：" + msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

}

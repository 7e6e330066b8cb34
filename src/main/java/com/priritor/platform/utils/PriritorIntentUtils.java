/*
 * Launches one of two login screens, chosen by AppInfoUtils.isNewPririTor(): false picks the
 * imported LoginActivity, and true picks the one in com.priritor.platform.activity. Every path
 * puts the boolean extra "Only_Login" on the intent. The result variants start the screen for a
 * result from an Activity and set a slide animation, while the Context variants start it plainly.
 */
package com.priritor.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zensarix.sdk.R;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.countUtils.AppInfoUtils;

/**
 * 捜阅个个性化 的intent跳转工具
 */
public class PriritorIntentUtils {

    /**
     * 结果跳转 - 不带参数 OnlyLogin = true
     */
    public static void startLoginForResult(Activity context, int requestCode) {
        // This one-argument form always sends Only_Login as true; the overload below takes the
        // value as a parameter.
        if (!AppInfoUtils.isNewPririTor()) {
            Intent mIntent = new Intent();
            mIntent.setClass(context, LoginActivity.class);
            mIntent.putExtra("Only_Login", true);
            context.startActivityForResult(mIntent, requestCode);
        } else {
            Intent mIntent = new Intent();
            mIntent.setClass(context, com.priritor.platform.activity.LoginActivity.class);
            mIntent.putExtra("Only_Login", true);
            context.startActivityForResult(mIntent, requestCode);
        }
        // Runs after startActivityForResult on both branches, so the left_in/left_out pair
        // replaces the default transition for the login screen just launched.
        context.overridePendingTransition(R.anim.left_in,R.anim.left_out);

    }
    /**
     * 跳转 -参数 OnlyLogin :boolean
     */
    public static void startLoginForResult(Activity context, int requestCode,boolean onlyLogin) {
        if (!AppInfoUtils.isNewPririTor()) {
            Intent mIntent = new Intent();
            mIntent.setClass(context, LoginActivity.class);
            mIntent.putExtra("Only_Login", onlyLogin);
            context.startActivityForResult(mIntent, requestCode);
        } else {
            Intent mIntent = new Intent();
            mIntent.setClass(context, com.priritor.platform.activity.LoginActivity.class);
            mIntent.putExtra("Only_Login", onlyLogin);
            context.startActivityForResult(mIntent, requestCode);
        }
        context.overridePendingTransition(R.anim.left_in,R.anim.left_out);

    }

    /**
     * 跳转 -不带参数
     */
    public static void startCtxLogin(Context context) {
        // Defaults onlyLogin to true, the same as the single-argument result variant.
        startCtxLogin(context, true);
    }


    /**
     * 跳转 - 参数 boolean
     */
    public static void startCtxLogin(Context context, boolean onlyLogin) {
        // No transition animation is set on this path, because a plain Context has no
        // overridePendingTransition.
        if (!AppInfoUtils.isNewPririTor()) {
            Intent mIntent = new Intent();
            mIntent.setClass(context, LoginActivity.class);
            mIntent.putExtra("Only_Login", onlyLogin);
            // An Activity context launches into its own task, so it gets no flag. Any other
            // context, such as an Application, needs FLAG_ACTIVITY_NEW_TASK or Android refuses the
            // start.
            if ((context instanceof Activity)) {
            } else {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(mIntent);
        } else {
            Intent mIntent = new Intent();
            mIntent.setClass(context, com.priritor.platform.activity.LoginActivity.class);
            mIntent.putExtra("Only_Login", onlyLogin);
            if ((context instanceof Activity)) {
            } else {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(mIntent);
        }
    }


}

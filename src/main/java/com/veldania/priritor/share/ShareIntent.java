package com.veldania.priritor.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.veldania.priritor.content.ShareContent;
import com.veldania.priritor.ui.PririTorToast;

/**
 * Hands a share (title and link) to another app on the phone, or tells the user that app is
 * missing.
 */
class ShareIntent {

    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The text sent: the title, then the link. */
    static String text(ShareContent content) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(content.getTitle())) {
            sb.append(content.getTitle());
        }
        if (!TextUtils.isEmpty(content.getUrl())) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(content.getUrl());
        }
        return sb.toString();
    }

    /**
     * Sends content as text to packageName (to its activity className when given). Shows
     * notInstalled and returns false when the app is not on the phone.
     */
    static boolean send(Context context, String packageName, String className, ShareContent content,
                        String notInstalled) {
        if (context == null || content == null) {
            return false;
        }
        if (!isInstalled(context, packageName)) {
            PririTorToast.makeText(context, notInstalled, PririTorToast.LENGTH_SHORT).show();
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text(content));
        if (className != null) {
            intent.setComponent(new ComponentName(packageName, className));
        } else {
            intent.setPackage(packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            PririTorToast.makeText(context, notInstalled, PririTorToast.LENGTH_SHORT).show();
            return false;
        }
    }
}

package com.veldania.priritor.share;

import android.app.Activity;

import com.veldania.priritor.module.QQUserInfo;
import com.veldania.priritor.ui.PririTorToast;

/**
 * QQ sign-in. It needs the QQ open SDK, which this build does not carry, so a sign-in never gets
 * a QQ user: the user is told and the listener is not called.
 */
public class QQAuthUtil {

    public interface QQAuthListener {
        /** Called with the signed-in QQ user. */
        void onCallback(QQUserInfo qqUserInfo);
    }

    private final Activity activity;
    private final QQAuthListener listener;

    public QQAuthUtil(Activity activity, QQAuthListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void doAuthQQ() {
        if (!ShareIntent.isInstalled(activity, ShareByTencentQQ.QQ_PACKAGE)) {
            PririTorToast.makeText(activity, "您还没有安装QQ客户端", PririTorToast.LENGTH_SHORT).show();
        } else {
            PririTorToast.makeText(activity, "QQ登录暂不可用", PririTorToast.LENGTH_SHORT).show();
        }
    }

    /** Nothing of a QQ sign-in is kept, so there is nothing to drop. */
    public void logout() {
    }
}

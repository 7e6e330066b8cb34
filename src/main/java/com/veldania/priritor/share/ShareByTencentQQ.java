/*
 * A lazily created singleton that sends a share as text straight to QQ's share activity through
 * ShareIntent.send, which shows the not-installed message when QQ is missing.
 */
package com.veldania.priritor.share;

import android.content.Context;

import com.veldania.priritor.content.ShareContent;

/**
 * Shares to a QQ friend.
 */
public class ShareByTencentQQ {

    /**
     * Package-private so QQAuthUtil can check whether QQ is installed.
     */
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QQ_SHARE_UI = "com.tencent.mobileqq.activity.JumpActivity";

    private static ShareByTencentQQ instance;

    private ShareByTencentQQ() {
    }

    public static synchronized ShareByTencentQQ getInstance() {
        if (instance == null) {
            instance = new ShareByTencentQQ();
        }
        return instance;
    }

    public void share(Context context, ShareContent content) {
        ShareIntent.send(context, QQ_PACKAGE, QQ_SHARE_UI, content, "您还没有安装QQ客户端");
    }
}

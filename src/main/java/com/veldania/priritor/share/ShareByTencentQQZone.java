/*
 * A lazily created singleton that sends a share as text to the QQ Zone app through
 * ShareIntent.send.
 */
package com.veldania.priritor.share;

import android.content.Context;

import com.veldania.priritor.content.ShareContent;

/**
 * Shares to QQ Zone.
 */
public class ShareByTencentQQZone {

    private static final String QZONE_PACKAGE = "com.qzone";

    private static ShareByTencentQQZone instance;

    private ShareByTencentQQZone() {
    }

    public static synchronized ShareByTencentQQZone getInstance() {
        if (instance == null) {
            instance = new ShareByTencentQQZone();
        }
        return instance;
    }

    public void share(Context context, ShareContent content) {
        // A null class name means only the package is set, so Android picks the app's matching
        // share screen.
        ShareIntent.send(context, QZONE_PACKAGE, null, content, "您还没有安装QQ空间客户端");
    }
}

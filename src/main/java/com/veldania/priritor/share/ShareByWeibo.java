package com.veldania.priritor.share;

import android.content.Context;

import com.veldania.priritor.content.ShareContent;
import com.veldania.priritor.utils.AccessTokenKeeper;

/**
 * Shares to Sina Weibo and forgets the Weibo sign-in.
 */
public class ShareByWeibo {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private static ShareByWeibo instance;

    private ShareByWeibo() {
    }

    public static synchronized ShareByWeibo getInstance() {
        if (instance == null) {
            instance = new ShareByWeibo();
        }
        return instance;
    }

    public void share(Context context, ShareContent content) {
        ShareIntent.send(context, WEIBO_PACKAGE, null, content, "您还没有安装微博客户端");
    }

    /** Drops the kept Weibo access token, so the next Weibo use signs in again. */
    public void clearAuth2(Context context) {
        AccessTokenKeeper.clear(context);
    }
}

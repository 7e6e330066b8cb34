/*
 * A singleton that registers the app's WeChat id with the WeChat SDK when first requested, then
 * sends a share as text to WeChat's friend or moments activity through ShareIntent.send. It uses
 * the application context, so callers pass none.
 */
package com.veldania.priritor.share;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.content.ShareContent;
import com.veldania.priritor.platform.ShareApi;
import com.veldania.priritor.ui.PririTorToast;

/**
 * Shares to WeChat: to a friend, or to the moments (timeline) when isTimeline is true.
 */
public class ShareByWeixin {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static final String FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String NOT_INSTALLED = "您还没有安装微信客户端";

    private static ShareByWeixin instance;

    /**
     * Created and registered once in the constructor; the kept instance means registration is not
     * repeated.
     */
    private final IWXAPI api;

    private ShareByWeixin() {
        api = WXAPIFactory.createWXAPI(MainApplication.getInstance(), ShareApi.WEIXIN_APP_ID, true);
        api.registerApp(ShareApi.WEIXIN_APP_ID);
    }

    public static synchronized ShareByWeixin getInstance() {
        if (instance == null) {
            instance = new ShareByWeixin();
        }
        return instance;
    }

    public void share(ShareContent content, boolean isTimeline) {
        Context context = MainApplication.getInstance();
        // The SDK check runs first. ShareIntent.send then checks again through the package manager
        // and shows the same message if starting the activity fails.
        if (!api.isWXAppInstalled()) {
            PririTorToast.makeText(context, NOT_INSTALLED, PririTorToast.LENGTH_SHORT).show();
            return;
        }
        ShareIntent.send(context, WEIXIN_PACKAGE, isTimeline ? TIMELINE_UI : FRIEND_UI, content, NOT_INSTALLED);
    }
}

package com.priritor.platform.utils;

import com.veldania.priritor.R;
import com.veldania.priritor.platform.CommonStringsApi;

/**
 * A share target of the share menu: the id is the platType the share callbacks switch on
 * (1 Weibo, 2 WeChat chat, 3 WeChat Moments, 9 in-app IM friend, 11 QQ friend, 12 QQ Zone).
 */
public enum NewShareType {
    IM_FRIEND(9, CommonStringsApi.APP_NAME_SHORT + "好友", R.drawable.live_share_dialog_shuoyue),
    SINA_WEIBO(1, "新浪微博", R.drawable.live_share_dialog_weibo),
    WEIXIN(2, "微信好友", R.drawable.live_share_dialog_weixin),
    WEIXIN_FRIENDS(3, "朋友圈", R.drawable.live_share_dialog_friends),
    QQ_FRIEND(11, "QQ好友", R.drawable.live_share_dialog_qq),
    QQ_ZONE(12, "QQ空间", R.drawable.live_share_dialog_qqzone);

    private final int id;
    private final String title;
    private final int drawable;

    NewShareType(int id, String title, int drawable) {
        this.id = id;
        this.title = title;
        this.drawable = drawable;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawable() {
        return drawable;
    }
}

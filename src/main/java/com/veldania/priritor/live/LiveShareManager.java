package com.veldania.priritor.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.live.model.LiveShareInfo;
import com.veldania.priritor.live.model.LiveTokenInfo;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;
import com.zensarix.sdk.ContextUtil;

/**
 * The app's side of the live module's bridge: who the user is and which app this is (from the
 * app's own user manager and app id), and the app's own pages for login, web and person center.
 * The app pages are named by class so the live module does not build against them.
 */
public class LiveShareManager implements ZSLiveSDKManager.ShareManagerCallBack {

    private final Context mContext;

    public LiveShareManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Shares the live's title and link through the system share sheet. */
    @Override
    public void doShare(LiveShareInfo shareBaseInfo) {
        String text = shareBaseInfo.getTitle();
        if (!TextUtils.isEmpty(shareBaseInfo.getShortUrl())) {
            text = TextUtils.isEmpty(text) ? shareBaseInfo.getShortUrl() : text + "\n" + shareBaseInfo.getShortUrl();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareBaseInfo.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, shareBaseInfo.getTitle());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(chooser);
    }

    @Override
    public void doLogin(Context context) {
        String login = AppInfoUtils.isNewPririTor() ? "com.priritor.platform.activity.LoginActivity"
                : "com.veldania.priritor.activity.LoginActivity";
        Intent intent = page(context, login);
        intent.putExtra("Only_Login", true);
        context.startActivity(intent);
    }

    /** Opens the app's main page with the live module's request (its action and extras); a group's own page for a group. */
    @Override
    public void jumpMainProPageByIntent(Intent intent) {
        // a meeting's group chat or interest circle (LivingJoinGroupDialog) opens its own page
        if ("live_jump_page_group_chat".equals(intent.getAction())) {
            Intent chat = page(mContext, "com.veldania.priritor.im.ac.IMChatActivity");
            chat.putExtra("target_type", 1);
            chat.putExtra("target_id", Long.parseLong(intent.getStringExtra("group_id")));
            mContext.startActivity(chat);
            return;
        }
        if ("live_jump_page_circleofinterest".equals(intent.getAction())) {
            Intent circle = page(mContext, "com.veldania.priritor.activity.SRPActivity");
            circle.putExtra("srpId", intent.getStringExtra("interest_id"));
            circle.putExtra("keyword", intent.getStringExtra("interest_name"));
            mContext.startActivity(circle);
            return;
        }
        intent.setClassName(mContext, "com.veldania.priritor.activity.MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /** The app has no update page of its own: false lets the live module show the message. */
    @Override
    public boolean doUpdate(String appId) {
        return false;
    }

    @Override
    public boolean isLogin() {
        return SYUserManager.getInstance().getUser() != null && !SYUserManager.getInstance().isGuestUser();
    }

    @Override
    public boolean invokeToHtml(Context context, String upLogUrl, String uploadData, boolean editable) {
        Intent intent = page(context, "com.veldania.priritor.activity.WebSrcViewActivity");
        intent.putExtra("source_url", upLogUrl);
        intent.putExtra("web_center_title", uploadData);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean invokeToPersonCenter(Context context, long userId) {
        Intent intent = page(context, "com.priritor.platform.activity.PersonalCenterActivity_priritor");
        intent.putExtra("param_userId", userId);
        context.startActivity(intent);
        return true;
    }

    /** The signed-in user as the live module's token, or null when nobody is signed in. */
    @Override
    public LiveTokenInfo getUserInfo() {
        User user = SYUserManager.getInstance().getUser();
        if (user == null) {
            return null;
        }
        LiveTokenInfo token = new LiveTokenInfo();
        token.setToken(user.token());
        token.setUserName(user.userName());
        token.setNickName(user.name());
        token.setUserImage(user.image());
        token.setUserId(String.valueOf(user.userId()));
        token.setOpenid(user.getOpenid());
        token.setOpid(user.getOpid());
        token.setPrivate_key(user.getPrivate_key());
        token.setAppId(user.getAppId());
        token.setAppPackageName(mContext.getPackageName());
        return token;
    }

    /** Paying from the live module is not offered: the purchase is declined. */
    @Override
    public boolean gotoBugWithMixPay(int type, String title, float fee, String tradeNo, String message,
                                     String seckillUrl, String desc) {
        return false;
    }

    @Override
    public String getAppId() {
        return ContextUtil.getAppId(mContext);
    }

    /** The community (org) the user is inside, or this app when none is open. */
    @Override
    public String getBigAppId() {
        return ContextUtil.getOrg_alias(mContext);
    }

    private static Intent page(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}

/*
 * Static helper that answers user, app id and device queries and routes login, web pages, payment,
 * sharing and updates through the share-manager callback held by the ZSLiveSDKManager singleton.
 * User fields come from getTokenInfo, which prefers a token stored by setTokenInfo over the
 * callback's own user info. When a stored token exists, each read copies the callback's app id
 * onto it. The app id getters ask the callback first and fall back to the token. gotoWeb and
 * doUpdate fall back to the built-in web activity or a Toast when the callback reports it did not
 * handle the request.
 */
package com.veldania.priritor.live.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.live.activity.CommonWebActivity;
import com.veldania.priritor.live.model.LiveShareInfo;
import com.veldania.priritor.live.model.LiveTokenInfo;
import com.veldania.priritor.live.utils.AppUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.UrlConfig;

public class LiveServicesHelper {
    private static String TAG = LiveServicesHelper.class.getCanonicalName();
    /**
     * Process-wide token set by setTokenInfo; while non-null it replaces the callback's user info
     * for every getter below, and getTokenInfo rewrites its app id on each read.
     */
    private static LiveTokenInfo mLiveTokenInfo;

    /**
     * Like the other user getters below, this maps a missing token to "" rather than null, but a
     * null field inside an existing token is returned as null.
     */
    public static String getUserToken() {
        LiveTokenInfo token = LiveServicesHelper.getTokenInfo();
        return token != null ? token.getToken() : "";
    }

    public static String getUserName() {
        LiveTokenInfo token = LiveServicesHelper.getTokenInfo();
        return token != null ? token.getUserName() : "";
    }

    public static String getNickName() {
        LiveTokenInfo token = LiveServicesHelper.getTokenInfo();
        return token != null ? token.getNickName() : "";
    }

    public static String getUserImage() {
        LiveTokenInfo token = LiveServicesHelper.getTokenInfo();
        return token != null ? token.getUserImage() : "";
    }

    public static String getUserId() {
        LiveTokenInfo token = LiveServicesHelper.getTokenInfo();
        return token != null ? token.getUserId() : "";
    }

    public static String getUserOpenId() {
        LiveTokenInfo token = LiveServicesHelper.getTokenInfo();
        return token != null ? token.getOpenid() : "";
    }

    public static String getUserOpId() {
        LiveTokenInfo token = LiveServicesHelper.getTokenInfo();
        return token != null ? token.getOpid() : "";
    }

    public static String getUserPrivate_key() {
        LiveTokenInfo token = LiveServicesHelper.getTokenInfo();
        return token != null ? token.getPrivate_key() : "";
    }

    /**
     * Unlike getAppid, there is no token fallback: a null or empty big app id from the callback
     * becomes "".
     */
    public static String getOrgAlias() {
        String app_id = ZSLiveSDKManager.getInstance().getShareManagerCallBack().getBigAppId();
        if (!TextUtils.isEmpty(app_id)) {
            return app_id;
        }
        return "";
    }

    /**
     * 注意:这里获得的并不是当前的app id,为登录的userInfo里的appid
     */
    public static String getAppid() {
        // TextUtils.isEmpty treats null and "" alike, so the token's app id is used only when the
        // callback's big app id is null or empty.
        String appid = ZSLiveSDKManager.getInstance().getShareManagerCallBack().getBigAppId();
        if (!TextUtils.isEmpty(appid)) {
            return appid;
        }
        LiveTokenInfo token = LiveServicesHelper.getTokenInfo();
        return token != null ? token.getAppId() : "";
    }

    /**
     * 注意:这里才是获得的当前直播的appid
     */
    public static String getCurrentAppid() {
        // Same order as getAppid, but it starts from the callback's current app id instead of the
        // big app id.
        String appid = ZSLiveSDKManager.getInstance().getShareManagerCallBack().getAppId();
        if (!TextUtils.isEmpty(appid)) {
            return appid;
        }
        LiveTokenInfo token = LiveServicesHelper.getTokenInfo();
        // With no token, the callback value itself is returned, so this can yield null where the
        // other getters yield "".
        return token != null ? token.getAppId() : appid;
    }

    public static String getAppPackageName() {
        LiveTokenInfo token = LiveServicesHelper.getTokenInfo();
        if (token != null) {
            return token.getAppPackageName();
        }
        return "";
    }

    /**
     * Example: if setTokenInfo stored token A and the callback's user info B has app id "x",
     * A.appId becomes "x" and A is returned; with nothing stored, B is returned as is, possibly
     * null.
     */
    private static LiveTokenInfo getTokenInfo() {
        LiveTokenInfo token = ZSLiveSDKManager.getInstance().getShareManagerCallBack().getUserInfo();
        if (mLiveTokenInfo == null) {
            return token;
        }
        // This mutates the stored object, so anyone else holding that same token instance sees the
        // changed app id.
        if (token != null) {
            mLiveTokenInfo.setAppId(token.getAppId());
        }
        return mLiveTokenInfo;
    }

    public static void setTokenInfo(LiveTokenInfo liveTokenInfo) {
        mLiveTokenInfo = liveTokenInfo;
    }

    /**
     * The callback's boolean result signals whether it handled the update; on false the url text
     * is shown in a short Toast.
     */
    public static void doUpdate(Context context, String url) {
        // 如果推手没有定制doUpdate,就弹Toast
        if (!ZSLiveSDKManager.getInstance().getShareManagerCallBack().doUpdate(url)) {
            SXBToast.showShort(context, url);
        }
    }

    public static void gotoWeb(Context context, String url, String title) {
        // isWebOpen is passed as false here; a false return from the callback opens the built-in
        // CommonWebActivity instead.
        if (!ZSLiveSDKManager.getInstance().getShareManagerCallBack().invokeToHtml(context, url, title, false))
            CommonWebActivity.invoke(context, url, title);
    }

    // 版本名称
    public static String getAppVersionName(Context context) {
        return UrlConfig.getSdkVersionName(context);
    }

    // 应用名称
    public static String getAppName(Context context) {
        return AppUtils.getApplicationName(context);
    }

    // Model型号
    public static String getAppModel() {
        return Build.MODEL;
    }

    // 个人中心
    public static void gotoCenter(Context context, long uid) {
        ZSLiveSDKManager.getInstance().getShareManagerCallBack().invokeToPersonCenter(context, uid);
    }

    public static void gotoPay(Activity mActivity, int pay_request_code) {
        // The id comes from getAppid and must be non-null for equals. A matching id opens the
        // built-in activity with pay_request_code; any other id delegates to the callback with
        // isWebOpen false.
        if (LiveServicesHelper.getAppid().equals("com.chaojihonglian")) {
            CommonWebActivity.invoke(mActivity, UrlConfig.getRechargeUrl(mActivity), "充值页面", pay_request_code);
        } else
            LiveServicesHelper.goWebHtml(mActivity, UrlConfig.getRechargeUrl(mActivity), "充值页面", false);
    }

    public static void gotoBugWithMixPay(int payType, String orderId, float money, String orderDesc, String body, String key1, String key2) {
        ZSLiveSDKManager.getInstance().getShareManagerCallBack().gotoBugWithMixPay(payType, orderId, money, orderDesc, body, key1, key2);
    }

    public static boolean isPriritorLogin() {
        return ZSLiveSDKManager.getInstance().getShareManagerCallBack().isLogin();
    }

    public static void doPriritorLogin(Context context) {
        ZSLiveSDKManager.getInstance().getShareManagerCallBack().doLogin(context);
    }

    public static void doPriritorLoginForResult(Activity context, int result) {
        ZSLiveSDKManager.getInstance().getShareManagerCallBack().doLogin(context);
    }

    /**
     * Same as the four-argument overload with isWebOpen fixed to true; the callback's return value
     * is ignored.
     */
    public static void goWebHtml(Context context, String URL, String title) {

        ZSLiveSDKManager.getInstance().getShareManagerCallBack().invokeToHtml(context, URL, title, true);
    }

    public static void goWebHtml(Context context, String URL, String title, boolean isWebOpen) {
        ZSLiveSDKManager.getInstance().getShareManagerCallBack().invokeToHtml(context, URL, title, isWebOpen);
    }

    public static void doShare(LiveShareInfo liveShareInfo) {
        ZSLiveSDKManager.getInstance().getShareManagerCallBack().doShare(liveShareInfo);
    }

    public static void jumpMainProPage(Intent intent) {
        ZSLiveSDKManager.getInstance().getShareManagerCallBack().jumpMainProPageByIntent(intent);
    }

    public static void addActivtiy(Activity mActivity) {
    }

    public static void removeActivity(Activity mActivity) {
    }
}

/*
 * Opens the app's screens by building an Intent for the target activity: login, web pages, search
 * result pages, the gallery, the dialer, the main screen, payment and circle or org pages. It also
 * broadcasts the discover tab's red-dot count and shows a stored sign-out message once. Extras go
 * in under the key names the target screen reads. Methods that may get a non-Activity context add
 * FLAG_ACTIVITY_NEW_TASK, because Android needs it to start an activity outside an activity's
 * task. The for-result variants need an Activity or an attached Fragment to receive the result.
 * The only stored state touched is the sign-out message in SYSharedPreferences, which is removed
 * as soon as it is read for display.
 */
package com.veldania.priritor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.priritor.business.activity.PayCallbackActivity;
import com.priritor.platform.utils.PriritorIntentUtils;
import com.priritor.special.activity.AntShareOfflinePayActivity;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.activity.SearchAllActivity;
import com.veldania.priritor.activity.TouchGalleryActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.depushuyuan.modules.NativePayInfo;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.payment.activity.MixPayNewActivity;
import com.veldania.priritor.ydypt.activity.MixedModuleActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Opens the app's pages.
 */
public class IntentUtil {
    /** Message stored when the user was signed out by the server; shown once by checkKickUserMsg. */
    public static final String KEY_KICK_USER_MSG = "kick_user_msg";
    /**
     * Sent with sendBroadcast by chageDiscoverTabRed, so it only reaches receivers registered for
     * this exact string.
     */
    public static final String ACTION_DISCOVER_RED = "com.veldania.priritor.action.DISCOVER_RED";

    // ---------------------------------------------------------------- login

    public static boolean isLogin() {
        // A guest session has a user object but still counts as not logged in.
        return SYUserManager.getInstance().getUser() != null && !SYUserManager.getInstance().isGuestUser();
    }

    public static void gotoLogin(Context context) {
        PriritorIntentUtils.startCtxLogin(context);
    }

    public static void goLogin(Context context, boolean onlyLogin) {
        // Passes onlyLogin to the platform login starter unchanged.
        PriritorIntentUtils.startCtxLogin(context, onlyLogin);
    }

    public static void toLogin(Context context) {
        gotoLogin(context);
    }

    public static void goLoginForResult(Context context, int requestCode) {
        // Only an Activity can receive a result. Any other context falls back to a plain login,
        // and the requestCode is dropped, so no result ever comes back.
        if (context instanceof Activity) {
            PriritorIntentUtils.startLoginForResult((Activity) context, requestCode);
        } else {
            gotoLogin(context);
        }
    }

    public static void gotoLoginByFragment(Fragment fragment, int requestCode) {
        // Builds the intent here rather than through the platform helper, so the result goes to
        // the fragment's onActivityResult. The fragment must be attached to an activity when this
        // is called.
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        intent.putExtra("Only_Login", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Shows, once, the message left when the server signed the user out, then opens login. */
    public static void checkKickUserMsg(final Activity activity) {
        SYSharedPreferences sp = SYSharedPreferences.getInstance();
        // The "" default means a missing key and an empty message are treated the same and skip
        // the dialog.
        String msg = sp.getString(KEY_KICK_USER_MSG, "");
        if (activity == null || StringUtils.isEmpty(msg)) {
            return;
        }
        // The message is removed before the dialog shows, so later checks never show it again,
        // even if this dialog is never answered.
        sp.remove(KEY_KICK_USER_MSG);
        // The dialog cannot be cancelled, so the only way to close it is OK, which then opens
        // login.
        new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        gotoLogin(activity);
                    }
                }).show();
    }

    // ---------------------------------------------------------------- web pages

    private static Intent web(Context context, String url, String pageType) {
        // Shared builder for every web method below: the url and page type go in as extras, and a
        // non-Activity context gets the new-task flag.
        Intent intent = new Intent(context, WebSrcViewActivity.class);
        intent.putExtra(WebSrcViewActivity.SOURCE_URL, url);
        intent.putExtra(WebSrcViewActivity.PAGE_TYPE, pageType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void putParams(Intent intent, Map<String, ?> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Values are turned into strings with String.valueOf, while null values stay null. For
            // example, {"id": 5} becomes the extra "id"="5". These extras are put after web() has
            // set its own, so a param with the same key as one of them replaces it.
            intent.putExtra(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
    }

    public static void gotoWeb(Context context, String url, String pageType) {
        context.startActivity(web(context, url, pageType));
    }

    /** noShare: 1 hides the share button. */
    public static void gotoWeb(Context context, String url, String pageType, int noShare) {
        Intent intent = web(context, url, pageType);
        // NO_SHARE goes in as a string such as "1" or "0", not as an int.
        intent.putExtra(WebSrcViewActivity.NO_SHARE, String.valueOf(noShare));
        context.startActivity(intent);
    }

    public static void gotoWeb(Context context, String url, String pageType, boolean noShare) {
        gotoWeb(context, url, pageType, noShare ? 1 : 0);
    }

    public static void gotoWeb(Context context, String title, String url, String pageType, int noShare) {
        Intent intent = web(context, url, pageType);
        intent.putExtra(WebSrcViewActivity.WEB_CENTER_TITLE, title);
        intent.putExtra(WebSrcViewActivity.NO_SHARE, String.valueOf(noShare));
        context.startActivity(intent);
    }

    /**
     * Forwards noShare unchanged to the titled gotoWeb, so the share button is hidden only when
     * the caller passes 1.
     */
    public static void gotoWebHideShare(Context context, String title, String url, String pageType, int noShare) {
        gotoWeb(context, title, url, pageType, noShare);
    }

    public static void gotoWebWithMapParams(Context context, String url, String pageType, Map<String, ?> params) {
        Intent intent = web(context, url, pageType);
        putParams(intent, params);
        context.startActivity(intent);
    }

    public static void gotoNoTtileWebWithMapParams(Context context, String url, String pageType, Map<String, ?> params) {
        Intent intent = web(context, url, pageType);
        // NO_TITLE is a boolean extra, unlike the string values used for NO_SHARE.
        intent.putExtra(WebSrcViewActivity.NO_TITLE, true);
        putParams(intent, params);
        context.startActivity(intent);
    }

    public static void toOpenNoTitleForUrl(Context context, String url, String pageType) {
        Intent intent = web(context, url, pageType);
        intent.putExtra(WebSrcViewActivity.NO_TITLE, true);
        context.startActivity(intent);
    }

    public static void gotoWebNoShareWithBusinessChannel(Context context, String url, String title, String pageType,
                                                         String orgAlias, boolean noBack, boolean noShare) {
        Intent intent = web(context, url, pageType);
        intent.putExtra(WebSrcViewActivity.WEB_CENTER_TITLE, title);
        intent.putExtra("org_alias", orgAlias);
        // Both flags go in as the strings "1" or "0", the same form the int overloads of gotoWeb
        // produce for NO_SHARE.
        intent.putExtra(WebSrcViewActivity.NO_BACK, noBack ? "1" : "0");
        intent.putExtra(WebSrcViewActivity.NO_SHARE, noShare ? "1" : "0");
        context.startActivity(intent);
    }

    public static void gotoWebForResult(Activity activity, String url, String pageType, String noShare, String title) {
        // An Activity is passed to web(), so no new-task flag is added and the result returns to
        // this activity under WebSrcViewActivity.REQUEST_CODE. noShare is put in exactly as the
        // caller gave it.
        Intent intent = web(activity, url, pageType);
        intent.putExtra(WebSrcViewActivity.NO_SHARE, noShare);
        intent.putExtra(WebSrcViewActivity.WEB_CENTER_TITLE, title);
        activity.startActivityForResult(intent, WebSrcViewActivity.REQUEST_CODE);
    }

    public static void gotoCDSBWebWithUrl(Context context, String url, String title, String pageType) {
        Intent intent = web(context, url, pageType);
        intent.putExtra(WebSrcViewActivity.WEB_CENTER_TITLE, title);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- srp / search

    public static void gotoSRP(Context context, String keyword, String srpId, String url, String md5, String from) {
        // All five keys are put even when their values are null, so SRPActivity sees null rather
        // than a missing key.
        Intent intent = new Intent(context, SRPActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("srpId", srpId);
        intent.putExtra("url", url);
        intent.putExtra("md5", md5);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void gotoPririTorSRP(Context context, String keyword, String srpId, String image) {
        // Unlike gotoSRP, this adds no new-task flag, so the context passed in is expected to be
        // an Activity.
        Intent intent = new Intent(context, SRPActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("srpId", srpId);
        intent.putExtra("image", image);
        context.startActivity(intent);
    }

    public static void skipInterestCommunityPage(Context context, String srpId, String keyword) {
        // Opens the same search result page with no image.
        gotoPririTorSRP(context, keyword, srpId, null);
    }

    public static void gotoCircleIndex(Context context, String srpId, String keyword, String interestName,
                                       String iconUrl, String md5) {
        Intent intent = new Intent(context, SRPActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("srpId", srpId);
        intent.putExtra("interestName", interestName);
        // The icon url goes under "image", the same key gotoPririTorSRP uses.
        intent.putExtra("image", iconUrl);
        intent.putExtra("md5", md5);
        context.startActivity(intent);
    }

    /** The news page (要闻) of the given title. */
    public static void gotoPririTorYaoWen(Context context, String title) {
        Intent intent = new Intent(context, SRPActivity.class);
        // The title is the only extra and goes in as the keyword; no srp id is sent.
        intent.putExtra("keyword", title);
        context.startActivity(intent);
    }

    public static void startNewSearchActivity(Context context, String searchModuleUuid) {
        Intent intent = new Intent(context, SearchAllActivity.class);
        intent.putExtra("SearchModuleUuid", searchModuleUuid);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- images, phone, main

    public static void toShowImage(Context context, List<String> images) {
        Intent intent = new Intent(context, TouchGalleryActivity.class);
        // putStringArrayListExtra only takes an ArrayList, so the list is copied into one. Because
        // the copy is made from it, images must not be null.
        intent.putStringArrayListExtra(TouchGalleryActivity.EXTRA_IMAGES, new ArrayList<String>(images));
        context.startActivity(intent);
    }

    /** Opens the system picker for pictures; count is how many are already chosen. */
    public static void jumpImgGroup(Activity activity, int count) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("count", count);
        activity.startActivityForResult(intent, TouchGalleryActivity.REQUEST_PICK_IMAGE);
    }

    public static void gotoCall(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so it
        // needs no call permission. A phone of "123" becomes the uri "tel:123".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void toScaning(Context context) {
        context.startActivity(new Intent(context, com.priritor.special.activity.ScaningFullScreenActivity.class));
    }

    public static void openMainActivity(Activity activity, int tab) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("tab", tab);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so the
        // user lands back on it with the requested tab.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void goHomeClearTask(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task, leaving
        // MainActivity as the only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** Tells the main page to show (count > 0) or hide the red dot of the discover tab. */
    public static void chageDiscoverTabRed(Context context, int count) {
        Intent intent = new Intent(ACTION_DISCOVER_RED);
        // This is a global broadcast, not a LocalBroadcastManager one. Receivers read "count" from
        // it, and a count above 0 means the red dot is shown.
        intent.putExtra("count", count);
        context.sendBroadcast(intent);
    }

    // ---------------------------------------------------------------- pay

    private static Intent payIntent(Context context, NativePayInfo info) {
        // Copies every NativePayInfo field into an extra of the same name. Callers may put over
        // some of these afterwards.
        Intent intent = new Intent(context, MixPayNewActivity.class);
        intent.putExtra("org_alias", info.getOrg_alias());
        intent.putExtra("community_name", info.getCommunity_name());
        intent.putExtra("community_logo", info.getCommunity_logo());
        intent.putExtra("pay_goods_type", info.getPay_goods_type());
        intent.putExtra("pay_goods_id", info.getPay_goods_id());
        intent.putExtra("total_fee", info.getTotal_fee());
        intent.putExtra("body", info.getBody());
        intent.putExtra("subject", info.getSubject());
        intent.putExtra("out_trade_no", info.getOut_trade_no());
        intent.putExtra("member_type", info.getMember_type());
        return intent;
    }

    /** The pay screen for the behaviour (76: a community's pay code, paid with an amount the user types), asked for its result by that code. */
    public static void nativeToPayForResult(Activity activity, NativePayInfo info, int payGoodsType, int behaviorType) {
        Intent intent = payIntent(activity, info);
        // Putting the same key again replaces the value from payIntent, so the payGoodsType
        // argument wins over the one in info. behaviorType also serves as the request code, so the
        // result comes back under, for example, 76.
        intent.putExtra("pay_goods_type", payGoodsType);
        intent.putExtra("behaviorType", behaviorType);
        activity.startActivityForResult(intent, behaviorType);
    }

    public static void nativeToPayForResultByFragment(Fragment fragment, NativePayInfo info, int requestCode) {
        // Keeps info's own pay_goods_type and adds no behaviorType; the result goes to the
        // fragment under requestCode.
        fragment.startActivityForResult(payIntent(fragment.getActivity(), info), requestCode);
    }

    /** Mall pay from a web page: the page's return url and the pay ways it allows. */
    public static void toPay(Context context, JSClick jsc, boolean wxPay, boolean aliPay) {
        Intent intent = new Intent(context, MixPayNewActivity.class);
        // Reads the redirecturl field directly, so jsc must not be null.
        intent.putExtra("mall_callbackurl", jsc.redirecturl);
        intent.putExtra("wxPayInfo", wxPay);
        intent.putExtra("aliPayInfo", aliPay);
        context.startActivity(intent);
    }

    public static void startPayCallback(Activity activity, String total, String stbPrice, String jfbPrice,
                                        String rmbPrice, String logo, String organization, String orgid,
                                        String orgAlias) {
        Intent intent = new Intent(activity, PayCallbackActivity.class);
        // Every price and id is passed through as the string it came in as, without parsing.
        intent.putExtra("total", total);
        intent.putExtra("stb_price", stbPrice);
        intent.putExtra("jfb_price", jfbPrice);
        intent.putExtra("rmb_price", rmbPrice);
        intent.putExtra("logo", logo);
        intent.putExtra("orgnaization", organization);
        intent.putExtra("orgid", orgid);
        intent.putExtra("org_alias", orgAlias);
        activity.startActivity(intent);
    }

    public static void goAntShareStorePay(Activity activity, String payMethod, String storeId, String discount,
                                          String money) {
        Intent intent = new Intent(activity, AntShareOfflinePayActivity.class);
        intent.putExtra("pay_method", payMethod);
        intent.putExtra("storeid", storeId);
        intent.putExtra("s_discount", discount);
        intent.putExtra("PayMoney", money);
        activity.startActivity(intent);
    }

    // ---------------------------------------------------------------- circle, org, mine pages

    /** Opens a circle post's detail; the item goes along as the "detailItem" extra. */
    public static void skipSRPDetailPage(Context context, Object detailItem, int requestCode) {
        Intent intent = new Intent(context, SRPActivity.class);
        // Only a Serializable item is attached. Any other item opens the page without a
        // "detailItem" extra.
        if (detailItem instanceof Serializable) {
            intent.putExtra("detailItem", (Serializable) detailItem);
        }
        // From an Activity the page is started for its result under requestCode. From any other
        // context it starts in a new task, and no result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void gotoSecretCricleCard(Activity activity, long interestId) {
        // Uses 0 as the from value.
        gotoSecretCricleCard(activity, interestId, 0);
    }

    public static void gotoSecretCricleCard(Activity activity, long interestId, int from) {
        Intent intent = new Intent(activity, SRPActivity.class);
        intent.putExtra("interest_id", interestId);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    /** The private circle's card, with the source type of the tap. */
    public static void gotoSecretCricleCard(Context context, long interestId, int from, String type) {
        // Sets the same extras as the Activity overload plus "type". A non-Activity context is
        // handled by adding the new-task flag.
        Intent intent = new Intent(context, SRPActivity.class);
        intent.putExtra("interest_id", interestId);
        intent.putExtra("from", from);
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void gotoOrgHome(Activity activity, Long orgId, String type) {
        Intent intent = new Intent(activity, com.priritor.business.activity.BusinessCommunityActivity.class);
        // String.valueOf on a Long gives its digits, and a null orgId becomes the string "null".
        intent.putExtra(com.priritor.business.activity.BusinessCommunityActivity.COMMUNITY_ID, String.valueOf(orgId));
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /** Starts the page that answers the action, when one is installed; returns whether it started. */
    private static boolean startAction(Activity activity, String action, int extra) {
        // Checking first means a missing handler returns false instead of throwing
        // ActivityNotFoundException.
        if (!ActivityUtils.isIntentAvailable(activity, action)) {
            return false;
        }
        Intent intent = new Intent(action);
        intent.putExtra("type", extra);
        activity.startActivity(intent);
        // Must come right after startActivity so the animation applies to this transition: the new
        // page slides in from the left while the old one fades out.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        return true;
    }

    /**
     * Implicit actions: startAction opens a page only if one declares an intent filter for the
     * exact string, and does nothing otherwise.
     */
    public static final String ACTION_READ_CIRCLE = "com.veldania.priritor.action.READ_CIRCLE";
    public static final String ACTION_READ_COMMENTARY = "com.veldania.priritor.action.READ_COMMENTARY";
    public static final String ACTION_READ_FAVORITE = "com.veldania.priritor.action.READ_FAVORITE";
    public static final String ACTION_READ_HISTORY = "com.veldania.priritor.action.READ_HISTORY";

    public static void startRead_isCircleActivityWithAnim(Activity activity, int type) {
        // The result of startAction is ignored, so if no page answers the action, nothing happens.
        startAction(activity, ACTION_READ_CIRCLE, type);
    }

    public static void startRead_CommentaryActivityWithAnim(Activity activity) {
        startAction(activity, ACTION_READ_COMMENTARY, 0);
    }

    public static void startRead_FavoriteActivityWithAnim(Activity activity) {
        startAction(activity, ACTION_READ_FAVORITE, 0);
    }

    public static void startRead_HistoryActivityWithAnim(Activity activity) {
        startAction(activity, ACTION_READ_HISTORY, 0);
    }

    /** The message module page (type 3 is messages). */
    public static void gotoMixedModule(Activity activity, String title, int type) {
        Intent intent = new Intent(activity, MixedModuleActivity.class);
        intent.putExtra("ModuleTitle", title);
        // "Type" here is capitalised, unlike the "type" key used by the read pages.
        intent.putExtra("Type", type);
        activity.startActivity(intent);
    }
}

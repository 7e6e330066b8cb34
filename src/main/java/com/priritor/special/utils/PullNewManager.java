/*
 * Reads an invite code from the clipboard, resolves it on the server and drives the new-user flow
 * that follows: forced login, relation and community joins, navigation to community pages, and a
 * reminder dialog for setting a password or binding a phone. One shared instance receives every
 * network callback itself and tells them apart by request id in onHttpResponse and onHttpError.
 * State built up by earlier calls feeds later ones: build creates mFlowState, the 51003 response
 * and saveBusinessJoinStatus fill it, and excuteBusinessLogic and the handler read it. Progress
 * flags are kept in SYSharedPreferences, so they survive restarts.
 */
package com.priritor.special.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.business.models.BusinessAddSilenceOfficial;
import com.priritor.business.models.BusinessVipJoinBean;
import com.priritor.business.net.BusinessAddSilenceRequest;
import com.priritor.business.net.BusinessVIPJoinRequest;
import com.priritor.special.models.AddFriendInfo;
import com.priritor.special.models.FlowState;
import com.priritor.special.models.InviteInfo;
import com.priritor.special.net.AddFriendAndCommunityReq;
import com.priritor.special.net.AutoCreateAccountReq;
import com.priritor.special.net.BindPhoneReq;
import com.priritor.special.net.CreateRelationReq;
import com.priritor.special.net.GetInviteInfoReq;
import com.priritor.special.net.PriritorLaXinLoginIMRequest;
import com.priritor.special.net.PriritorMainCheckUserSafeRequest;
import com.upyun.api.Base64Coder;
import com.veldania.priritor.R;
import com.veldania.priritor.banhao.presenter.BanHaoCheckUserStatePresenter;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CGuideHttp;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.net.ydypt.LoginLocationReq;
import com.veldania.priritor.platform.CommonStringsApi;
import com.veldania.priritor.pullnew.PullNewActivity;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PullNewManager implements IVolleyResponse {

    /**
     * Used as the log tag for this class's own messages.
     */
    private final String TAG = "PullNewManager";
    private Context mContext;
    /**
     * Static, so it is shared by every caller. getMainColor sets it, which the constructor does
     * once.
     */
    public static int currentMainColor;
    public static final int JUMP_TO_COMMUNITY_PAY = 1;
    public static final int JUMP_TO_COMMUNITY = 2;
    /**
     * Static queue of JUMP_TO_* codes. excuteBusinessLogic appends to it, mHandler takes from the
     * front, and the dialog's spans clear it.
     */
    private static ArrayList<Integer> mShowTask;
    /**
     * Created only by build(). Methods that use it (saveBusinessJoinStatus, excuteBusinessLogic,
     * the 51003 response) need build to have run past its early return first.
     */
    private FlowState mFlowState;
    /**
     * The single instance returned by getInstance. The chainable setters also return it.
     */
    private static PullNewManager mInstance;

    /**
     * Set to true from invite info when shequn_invite is 1, and nothing in this class clears it.
     * While it is true, the 51006 open branch and all 51007 responses return without navigating,
     * and excuteBusinessLogic queues a community jump.
     */
    private boolean isCommunity = false;

    protected SYSharedPreferences sysp = SYSharedPreferences.getInstance();

    private SetDialog mSetDialog;
    /**
     * isHavePsw means a usable invite code was found. While it is true, unLoginSetting will not
     * force the login screen.
     */
    private boolean isHavePsw = false, isCreateAcc = false, isAllowVisitor = false;
    /**
     * Both values come from the 42001 response (1 or 0) and select which text SetDialog.setData
     * shows.
     */
    private int mIsSetPwd;
    private int mIsBindMobile;

    /**
     * Fixed link colour applied by ClickableSpanNoUnderLine.
     */
    private int mColor = Color.parseColor("#2C67D9");


    /**
     * Keeps the first context it is given for the whole life of the instance. The handler, the
     * BanHao check and the UIHelper calls cast it to Activity, so it must be one.
     */
    private PullNewManager(Context context) {
        mContext = context;
        mShowTask = new ArrayList<Integer>();
        getMainColor();
    }

    /**
     * Double-checked lazy singleton. Only the first call's context is used; later contexts are
     * ignored.
     */
    public static PullNewManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PullNewManager.class) {
                if (mInstance == null) {
                    mInstance = new PullNewManager(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * Chainable setter. It returns the shared instance rather than this, which is the same object
     * once getInstance has run.
     */
    public PullNewManager setCreateAcc(boolean createAcc) {
        isCreateAcc = createAcc;
        return mInstance;
    }

    /**
     * forceLogin overwrites this value from the allowVisit string resource, so it lasts only until
     * the next forced-login check.
     */
    public PullNewManager setAllowVisitor(boolean allowVisitor) {
        isAllowVisitor = allowVisitor;
        return mInstance;
    }

    /**
     * Resets after a user change. Replacing the clipboard stops the same code from being read
     * again. Clearing isShowLogin lets unLoginSetting force login once more.
     */
    public void changeUserCleanState() {
        if (!isHidePullNew()) {
            //处理剪切板
            cleanClip();
        }
        isHavePsw = false;
        isShowLogin = false;
    }


    /**
     * True only when the stored flag is false, which onHttpError sets for ids 51003 and 51004. The
     * flag reads as true when it has never been written.
     */
    public boolean isRequestNotFinish() {
        return !getInviteStatus();
    }

    /**
     * Entry point of the flow. With a code, it marks the request as pending, asks the server for
     * the inviter, and caches the third-party login list. Without a code, it goes straight to the
     * login check.
     */
    public void build() {
        if(AppInfoUtils.isAnXun()){
            return;
        }

        mFlowState = new FlowState();
        // Any exception from reading the clipboard is only logged; clipData keeps whatever value
        // it already had.
        try {
            clipData = readClipData();
        } catch (Exception e) {
            Log.e(TAG, "read past fail:" + e.toString());
        }
        // A hidden-invite build clears isHavePsw right after it is set, so such builds always take
        // the unLoginSetting branch.
        isHavePsw = !TextUtils.isEmpty(clipData);
        //隐藏拉新时不处理邀请口令
        if (isHidePullNew()) {
            isHavePsw = false;
        }
        if (isHavePsw) {
            //服务没有返回前,标记为请求中
            setInviteStatus(true);
            getInviteInfo(this);
            //拉取第三方登录列表
            getThirdLoginList();
        } else {
            //未获取到邀请口令时,直接判断是否设置登录逻辑
            unLoginSetting();
        }
    }

    /**
     * Only the isChuanglianhui flavour check decides this.
     */
    public boolean isHidePullNew() {
        if (AppInfoUtils.isChuanglianhui()) {
            return true;
        }
        return false;
    }

    /**
     * Set once forceLogin has opened the login screen. It stops repeat redirects until
     * changeUserCleanState resets it.
     */
    private boolean isShowLogin = false;

    /**
     * Forces login only when the login screen has not already been shown and no invite code is
     * pending.
     */
    public void unLoginSetting() {
        if (isShowLogin) {
            //标记过的就不再次显示
            return;
        }
        if (isHavePsw) {
            //不显示登录界面
            return;
        }
        //强制设置登录状态
        forceLogin();
    }

    //未登录且不允许游客访问时,跳转登录
    private void forceLogin() {
        // Visitors are refused only when the allowVisit resource is exactly "0". In that case a
        // logged-out user is sent to login.
        if (!IntentUtil.isLogin()) {
            isAllowVisitor = !(TextUtils.equals("0", mContext.getResources().getString(R.string.allowVisit)));
            if (!isAllowVisitor) {
                IntentUtil.gotoLogin(mContext);
                isShowLogin = true;
            }
        }
    }


    /**
     * 邀请人信息
     */
    private String clipData;

    /**
     * Takes the first clipboard item and tries each mark in tags in order. The code is the text
     * between the first and last occurrence of a mark, and only when exactly 10 characters lie
     * between them. For example, in "xx#ABCDEFGHIJ#yy", # is at 2 and 13, 13 - 2 - 1 = 10, so
     * substring(3, 13) returns "ABCDEFGHIJ". A mark found only once, or with any other gap, moves
     * on to the next mark.
     */
    private String readClipData() {
        String readStr;
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cmb.getPrimaryClip();
        if (null != clipData) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null) {
                readStr = item.getText().toString();
                if (TextUtils.isEmpty(readStr)) {
                    return null;
                }
                //口令为两个相同标记之间的10个字符
                for (String mark : tags) {
                    int firstIndex = readStr.indexOf(mark);
                    int lastIndex = readStr.lastIndexOf(mark);
                    if (firstIndex != -1 && lastIndex != -1 && lastIndex > firstIndex) {
                        if ((lastIndex - firstIndex - 1) == 10) {
                            String substring = readStr.substring(firstIndex + 1, lastIndex);
                            Log.d(TAG, "readClipData firstIndex:" + firstIndex + ",lastIndex:" + lastIndex);
                            Log.d(TAG, "readClipData substring:" + substring);
                            return substring;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Candidate delimiter characters, tried in this order by readClipData. The first one that
     * matches wins.
     */
    public static final String[] tags = {"¥", "~", "!", "@", "#", "$", "%", "^", "&", "*",};


    /**
     * 自动创建账户
     */
    public void createAccount(IVolleyResponse iResponse) {
        // The result goes to iResponse. If that is this manager, onHttpResponse ignores id 51001.
        // The current time in milliseconds is sent as the request parameter.
        Log.d(TAG, "自动创建账户");
        AutoCreateAccountReq req = new AutoCreateAccountReq(51001, iResponse);
        String mark = String.valueOf(System.currentTimeMillis());
        req.setParams(mark);
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * 添加好友
     */
    public void addFriendAndCommunity(String orgalias, String friendid, IVolleyResponse iResponse) {
        Log.d(TAG, "添加好友 org_alias：" + orgalias + "，friendid：" + friendid);
        // Sends the logged-in user's id along with the organisation alias and friend id. When the
        // callback is this manager, 51002 is ignored.
        AddFriendAndCommunityReq req = new AddFriendAndCommunityReq(51002, iResponse);
        req.setParams(orgalias, SYUserManager.getInstance().getUserId(), friendid);
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * 获取邀请人信息
     */
    public void getInviteInfo(IVolleyResponse iResponse) {
        Log.d(TAG, "获取邀请人信息");
        // Sends the clipData field, so build() must have read a code first. The reply is handled
        // under 51003.
        GetInviteInfoReq req = new GetInviteInfoReq(51003, iResponse);
        req.setParams(clipData);
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * 建立关系链
     */
    public void createRelation(InviteInfo inviteInfo, IVolleyResponse iResponse) {
        Log.d(TAG, "建立关系链");
        // A success (51004) is only logged. A failure sets the stored invite status to false.
        CreateRelationReq req = new CreateRelationReq(51004, iResponse);
        req.setParams(mContext, inviteInfo);
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * 自动注册时绑定手机号
     */
    public void bindPhone(String mobile, String code, String newPwd, IVolleyResponse iResponse) {

        // Id 51008. Neither response handler in this class acts on it.
        BindPhoneReq req = new BindPhoneReq(51008, iResponse);

        req.setParams(mobile, code, newPwd);

        CMainHttp.getInstance().doRequest(req);
    }


    /**
     * Overwrites the clipboard with whitespace-only text. That text contains no tag mark, so the
     * next readClipData returns null.
     */
    private void cleanClip() {
        Log.d(TAG, "清除粘贴版");
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, "      ");
        cmb.setPrimaryClip(clipData);
    }

    @Override
    public void onHttpStart(IRequest iRequest) {

    }

    /**
     * The no-argument Handler uses the Looper of the thread that creates the manager. Queued jumps
     * therefore run after the current call returns, not inside excuteBusinessLogic.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        // Handles one queued task per message, taking it from the front. An empty queue, for
        // example after a span click cleared it, does nothing.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mShowTask == null || mShowTask.isEmpty()) return;
            int task = mShowTask.remove(0);
            switch (task) {
                case JUMP_TO_COMMUNITY_PAY:
                    // For pay communities it opens the business home for the stored alias.
                    UIHelper.goBusinessHome((Activity) mContext, mFlowState.getCommunity_Alias(), "");
                    break;
                case JUMP_TO_COMMUNITY:
                    // For free communities it opens the community page with the details saved by
                    // the 51003 response and saveBusinessJoinStatus. Join type "1" is passed.
                    BusinessCommunityActivity.invoke(
                            mContext,
                            "",
                            mFlowState.getCommunity_Icon(),
                            mFlowState.getCommunity_Name(),
                            mFlowState.getCommunity_Alias(),
                            mFlowState.getCoin_name(),
                            mFlowState.getCoin_num(),
                            "1",
                            mFlowState.getCoinInfo(),
                            "",
                            ""
                    );
                    break;
            }
        }
    };

    /**
     * Written by the 51006 response and read by later 51007 responses to decide whether to open a
     * community.
     */
    private BusinessAddSilenceOfficial addSilenceOfficial;

    /**
     * Receives every request this manager starts or is passed as the callback for, and dispatches
     * on the request id.
     */
    @Override
    public void onHttpResponse(IRequest iRequest) {
        int what = iRequest.getmId();
        HttpJsonResponse httpJsonResponse;
        JsonObject body;
        switch (what) {
            case 51001:
                //自动注册获取账户
                break;
            case 51002:
                //加好友并加商学院
                break;
            case 51003:
                //获取邀请码信息
                try {
                    httpJsonResponse = (HttpJsonResponse) iRequest.getResponse();
                    body = httpJsonResponse.getBody();
                    Log.d(TAG, "获取邀请人信息成功:" + body.toString());
                    InviteInfo info = new Gson().fromJson(body, InviteInfo.class);
                    // If the logged-in user is the inviter, the code is cleared and the flow stops
                    // here.
                    if (IntentUtil.isLogin()) {
                        String userId = SYUserManager.getInstance().getUserId();
                        if (userId != null && userId.equals(info.getUserid())) {
                            changeUserCleanState();
                            return;
                        }
                    }
                    mFlowState.setInvited_Name(info.getUsername());
                    mFlowState.setInvited_Icon(info.getUser_image());
                    mFlowState.setCommunity_Icon(info.getLogo_url());
                    mFlowState.setCommunity_Name(info.getOrganization());
                    mFlowState.setCommunity_Alias(info.getOrg_alias());
                    // Marks a community invite, which later switches excuteBusinessLogic and the
                    // 51006/51007 handling.
                    if (info.getShequn_invite() == 1) {
                        isCommunity = true;
                    }

                    // The invite screen opens only after the permission dialog flag has been
                    // stored as true. Otherwise the data just stays in mFlowState.
                    if (SYSharedPreferences.getInstance().getBoolean("PERMISSION_DIALOG_FLAG", false)) {
                        Intent intentInvite = new Intent(mContext, PullNewActivity.class);
                        intentInvite.putExtra("inviteInfo", info);
                        mContext.startActivity(intentInvite);
                    }
                } catch (Exception e) {
                    //解析失败时忽略
                }
                break;
            case 51004:
                //创建关系链
                try {
                    httpJsonResponse = (HttpJsonResponse) iRequest.getResponse();
                    body = httpJsonResponse.getBody();
                    Log.d(TAG, "创建关系链成功:" + body.toString());
                } catch (Exception e) {
                    //解析失败时忽略
                }
                break;
            // Unlike 51003, this case has no try block.
            case 51006:
                httpJsonResponse = (HttpJsonResponse) iRequest.getResponse();
                body = httpJsonResponse.getBody();
                addSilenceOfficial = new Gson().fromJson(body, new TypeToken<BusinessAddSilenceOfficial>() {
                }.getType());
                // A join list takes priority: each non-empty alias gets its own 51007 join
                // request. Only without one does an open organisation lead straight to its home
                // page.
                if (addSilenceOfficial.getIs_join() == 1 && addSilenceOfficial.getJoin_org() != null && addSilenceOfficial.getJoin_org().size() > 0) {
                    for (String org_alias : addSilenceOfficial.getJoin_org()) {
                        if (!TextUtils.isEmpty(org_alias)) {
                            joinBusiness(org_alias);
                        }
                    }
                } else if (addSilenceOfficial.getIs_open() == 1 && !TextUtils.isEmpty(addSilenceOfficial.getOpen_org())) {
                    if (isCommunity) {
                        return;
                    }
                    UIHelper.goBusinessHomeHasCoinInfos((Activity) mContext, addSilenceOfficial.getOpen_org(), "", mFlowState != null ? mFlowState.getCoinInfo() : null);
                }
                break;
            // Reacts only to the join that matches the open organisation from the last 51006
            // response, and only when is_open is 1. Other joins return quietly.
            case 51007:
                if (isCommunity) {
                    return;
                }
                httpJsonResponse = (HttpJsonResponse) iRequest.getResponse();
                body = httpJsonResponse.getBody();
                BusinessVipJoinBean vipJoinBean = new Gson().fromJson(body, new TypeToken<BusinessVipJoinBean>
                        () {
                }.getType());
                if (addSilenceOfficial != null && !TextUtils.isEmpty(addSilenceOfficial.getOpen_org())) {
                    if (!addSilenceOfficial.getOpen_org().equals(vipJoinBean.getOrg_alias())) {
                        return;
                    }
                    if (addSilenceOfficial.getIs_open() == 1) {
                        BusinessCommunityActivity.invoke(mContext, "", vipJoinBean
                                .getOrg_logo(), vipJoinBean.getOrg_name(), addSilenceOfficial.getOpen_org(),
                                vipJoinBean.getCoin_name(), vipJoinBean.getCoin_num(), vipJoinBean.getJoin_type(),
                                vipJoinBean.getCoinInfo(), "", "");
                    }
                }
                break;
            case 51008:
                //绑手机
                break;
            // Stores the whole response JSON under "action_third_login_list".
            case 668:
                String json2 = ((HttpJsonResponse) iRequest.getResponse()).json.toString();
                SYSharedPreferences.getInstance().putString("action_third_login_list", json2);
                break;
            // When both flags are 1, it records the suppress flag, so onResume stops requesting
            // this check. Any other combination goes through the reminder timing check.
            case 42001:
                body = ((HttpJsonResponse) iRequest.getResponse()).getBody();
                mIsSetPwd = body.get("isSetPwd").getAsInt();
                mIsBindMobile = body.get("isBindMobile").getAsInt();

                if (mIsSetPwd == 1 && mIsBindMobile == 1) {
                    sysp.putBoolean("action_show_set_password_phone", true);
                    return;
                }
                checkShowSetDialog();

                break;
            default:
                break;
        }

    }

    /**
     * Persists the login across the app and restarts dependent services. The user id must parse as
     * a long for the community refresh entry, or parseLong throws here.
     */
    public void loginSuccess(User user) {
        sysp.putString("super_star_id", user.getInviterType());

        //登录信息
        user.userType_$eq("1");
        sysp.putString("CenterUserId", user.getCenterUserId());
        sysp.putString("openid", user.getOpenid());
        // The refresh token and openid are saved under both plain and laxin-prefixed keys.
        sysp.putString("refreshToken", user.getRefreshToken()); // 拉新平台
        sysp.putString("laxinRefreshToken", user.getRefreshToken());
        // 拉新平台
        sysp.putString("laxinOpenId", user.getOpenid()); // 拉新平台
        Log.i("Zensarix", "loginSuccess:" + user);
        Log.i("laxinRefreshToken", "loginSuccess hasRefreshToken:" + !TextUtils.isEmpty(user.getRefreshToken()));

        SYUserManager.getInstance().setUser(user);

        loginSucc(user);
        MySelfInfo.getInstance().setId(user.userId() + "");

        // Stores 1 as the last community refresh time for this user id.
        CommSharePreference.getInstance().putValue(Long.parseLong(SYUserManager.getInstance().getUserId()), "community_last_refresh_time", 1L);

        //ydy账号
        sysp.putString("ydy_trade_username", Base64Coder.encodeString(user.userName()));
        sysp.putString("ydy_trade_password", Base64Coder.encodeString(System.currentTimeMillis() + ""));
        sysp.putBoolean("first_msg_login_flag", false);

        // 登陆时请求位置信息
        LoginLocationReq locationReq = new LoginLocationReq(10001, this);
        locationReq.setParams();
        CMainHttp.getInstance().doRequest(locationReq);
        //通知首页网页刷新
        Intent intentUpdataWebViewAll = new Intent("com.updatehomeWebview");
        mContext.sendBroadcast(intentUpdataWebViewAll);

        if (AppInfoUtils.isYunTongWuLiu()) {
            //更新云通首页
            Intent intentUpdateYunTongHome = new Intent("action_flush_yuntong_home_data");
            mContext.sendBroadcast(intentUpdateYunTongHome);
        }
        // Needs mContext to be an Activity because of the cast. The listener ignores the result.
        if (AppInfoUtils.isBanHao()) {
            BanHaoCheckUserStatePresenter presenter = new BanHaoCheckUserStatePresenter((Activity) mContext, new BanHaoCheckUserStatePresenter.CheckStateListener() {
                @Override
                public void needPerfectUserInfo(boolean isFirstRegister) {

                }
            });
            presenter.CheckUserState();
        }

    }

    /**
     * Marks the user as updated, then requests a guide token with id 111 (unhandled here) and
     * relogs the live SDK with the new identity.
     */
    private void loginSucc(User user) {
        sysp.putBoolean("user_update", true);
        //登录成功后请求炬网token
        CGuideHttp cGuideHttp = new CGuideHttp(mContext);
        cGuideHttp.getGuideToken(111, user.token(), this);
        //直播
        ZSLiveSDKManager.getInstance().relogin(mContext);
        ZSLiveSDKManager.getInstance().setUserInfo(user.userId() + "", user.name(), user.image());

    }

    /**
     * Only invite lookup (51003) and relation creation (51004) failures are recorded, and both set
     * the stored invite status to false.
     */
    @Override
    public void onHttpError(IRequest iRequest) {
        int what = iRequest.getmId();
        switch (what) {
            case 51001:
                //自动注册获取账户
                break;
            case 51002:
                //加好友并加商学院
                break;
            case 51003:
                //获取邀请码信息
                Log.d(TAG, "获取邀请人信息失败");
                setInviteStatus(false);
                break;
            case 51004:
                //创建关系链
                Log.d(TAG, "建立关系链失败");
                setInviteStatus(false);
                break;
            case 51008:
                //绑手机
                break;
        }
    }

    /**
     * A link span drawn in mColor with no underline. Its onClick does nothing, so each instance
     * supplies its own.
     */
    public class ClickableSpanNoUnderLine extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {

        }

    }

    /**
     * Returns without a request when the throttle helper reports a repeat call.
     */
    public void getThirdLoginList() {
        if (FastDoubleCliceUtils.isFastDoubleClick500()) {
            return;
        }
        // 缓存第三方授权列表
        CMainHttp.getInstance().getThirdLoginList(this);
    }

    /**
     * Joins with the logged-in user's id and fixed flags "1" and "0". The reply is handled under
     * 51007.
     */
    public void joinBusiness(String orgAlias) {

        BusinessVIPJoinRequest request = new BusinessVIPJoinRequest(51007, this);
        request.setParams(orgAlias, SYUserManager.getInstance().getUserId(), "1", "0");
        CMainHttp.getInstance().doRequest(request);

    }

    /**
     * Clears the clipboard so the code is not used twice, then asks the server about silent joins
     * (51006). For community invites it also queues a jump chosen by communityType. A type other
     * than free or pay queues nothing, and the sent message then finds an empty queue.
     */
    public void excuteBusinessLogic() {
        cleanClip();
        BusinessAddSilenceRequest request = new BusinessAddSilenceRequest(51006, this);
        request.setParams(AppInfoUtils.getPfAppName());
        CMainHttp.getInstance().doRequest(request);

        if (isCommunity) {
            if ("free".equals(mFlowState.getCommunityType())) {
                mShowTask.add(JUMP_TO_COMMUNITY);
            } else if ("pay".equals(mFlowState.getCommunityType())) {
                mShowTask.add(JUMP_TO_COMMUNITY_PAY);
            }
            mHandler.sendEmptyMessage(0);
        }
    }


    /**
     * Requires build() to have created mFlowState. Coin details are copied only when the user
     * already has an organisation and coin_num is above 0. The coin info and the free/pay type are
     * always written, and excuteBusinessLogic later reads that type.
     */
    public void saveBusinessJoinStatus(AddFriendInfo o) {
        if (o == null) {
            return;
        }
        if (o.getHad_org() == 1) {
            if (o.getCoin_num() > 0) {
                mFlowState.setCoin_logo(o.getCoin_logo());
                mFlowState.setCoin_name(o.getCoin_name());
                mFlowState.setCoin_num(o.getCoin_num());
                mFlowState.setOrg_name(o.getOrg_name());
            }
        }
        mFlowState.setCoinInfo(o.getCoinInfo());
        if (o.getIs_payorg() == 0) {
            mFlowState.setCommunityType("free");
        } else {
            mFlowState.setCommunityType("pay");
        }
    }


    /**
     * Sets both first and last time to now. isNewDay is then false for the rest of today, so the
     * reminder can first appear on a later calendar day.
     */
    public void saveAutoCreateAccountFirstRecord() {
        long currentTimeMillis = System.currentTimeMillis();
        sysp.putLong("action_show_set_password_phone_first_time", currentTimeMillis);
        sysp.putLong("action_show_set_password_phone_last_time", currentTimeMillis);
    }

    /**
     * Asks for a safety check on every resume until the suppress flag is stored.
     */
    public void onResume() {
        boolean need_showDialog = sysp.getBoolean("action_show_set_password_phone", false);
        if (!need_showDialog) {
            checkUserSafeRequest();
        }
    }


    /**
     * Clears the suppress flag and both timestamps. With the first time back at 0,
     * checkShowSetDialog will not show the dialog until saveAutoCreateAccountFirstRecord runs
     * again.
     */
    public void reInitAllSet() {
        if (sysp == null)
            sysp = SYSharedPreferences.getInstance();

        sysp.putBoolean("action_show_set_password_phone", false);
        sysp.putLong("action_show_set_password_phone_last_time", 0);
        sysp.putLong("action_show_set_password_phone_first_time", 0);

    }

    /**
     * 检查用户安全
     */
    private void checkUserSafeRequest() {
        // The reply is handled under 42001.
        PriritorMainCheckUserSafeRequest req = new PriritorMainCheckUserSafeRequest(42001, this);
        req.setParams();
        CMainHttp.getInstance().doRequest(req);
    }


    /**
     * 保存邀请信息请求状态
     */
    public void setInviteStatus(boolean resultCode) {
        // Stores the flag that getInviteStatus and isRequestNotFinish read.
        sysp.putBoolean("action_laxin_status", resultCode);
    }

    public boolean getInviteStatus() {
        return sysp.getBoolean("action_laxin_status", true);
    }

    //login拉新登陆后,设置密码
    public void requestSetPasswordWordIM() {
        // Id 42002 has no case in onHttpResponse.
        PriritorLaXinLoginIMRequest request = new PriritorLaXinLoginIMRequest(42002, this);
        request.setParams();
        CMainHttp.getInstance().doRequest(request);
    }

    /**
     * Opens the url in the app's web screen with an empty parameter map.
     */
    private static void invokeToWeb(Context context, String url) {
        IntentUtil.gotoWebWithMapParams(context, url, "interactWeb", new HashMap<String, String>());
    }

    /**
     * Reminder dialog. Its text depends on the outer mIsSetPwd and mIsBindMobile, its links clear
     * the outer task queue, and its cancel button can write the outer suppress flag.
     */
    public class SetDialog extends Dialog implements View.OnClickListener {

        public static final String CONTENT_MOBILE = "处置：【绑定手机号】";
        public static final String CONTENT_PWD = "处置：【设置密码】";
        public static final String CONTENT_ALL = "【设置密码】及【绑定手机号】";
        private Context mContext;
        private TextView tv_content_1, tv_content_2, tv_content_3, tv_cancel;
        private CheckBox cb_not_show_again;

        public SetDialog(Context context) {
            super(context, R.style.common_dialog_style);
            this.mContext = context;

        }

        /**
         * Must run after show(), because the TextViews are only found in onCreate. With both flags
         * 0, tv_content_3 links ranges 0-6 and 7-14 of CONTENT_ALL, which cover its two bracketed
         * parts. A single missing item links the bracketed part of tv_content_2's text. Flag 33 is
         * SPAN_EXCLUSIVE_EXCLUSIVE.
         */
        public void setData() {
            if (mIsSetPwd == 0 && mIsBindMobile == 0) {
                tv_content_3.setVisibility(View.VISIBLE);
                SpannableStringBuilder style = new SpannableStringBuilder();
                style.append(CONTENT_ALL);
                style.setSpan(mClickableSpanPwd, 0, 6, 33);
                style.setSpan(mClickableSpanMobile, 7, 14, 33);
                tv_content_3.setMovementMethod(LinkMovementMethod.getInstance());
                tv_content_3.setText(style);
            }
            if (mIsSetPwd == 0 && mIsBindMobile == 1) {
                tv_content_3.setVisibility(View.GONE);
                SpannableStringBuilder style = new SpannableStringBuilder();
                style.append(CONTENT_PWD);
                style.setSpan(mClickableSpanPwd, 3, 9, 33);
                tv_content_2.setMovementMethod(LinkMovementMethod.getInstance());
                tv_content_2.setText(style);
            }
            if (mIsSetPwd == 1 && mIsBindMobile == 0) {
                tv_content_3.setVisibility(View.GONE);
                SpannableStringBuilder style = new SpannableStringBuilder();
                style.append(CONTENT_MOBILE);
                style.setSpan(mClickableSpanMobile, 3, 10, 33);
                tv_content_2.setMovementMethod(LinkMovementMethod.getInstance());
                tv_content_2.setText(style);
            }
        }

        /**
         * Opens the phone-binding page, drops any queued community jumps, and closes the dialog,
         * which fires the dismiss listener.
         */
        private ClickableSpanNoUnderLine mClickableSpanMobile = new ClickableSpanNoUnderLine() {
            @Override
            public void onClick(View v) {
                PullNewManager.invokeToWeb(mContext, UrlConfig.getCommonRegister() + "SecurityCenter/BuildMobile");
                mShowTask.clear();
                dismiss();
            }
        };

        private ClickableSpanNoUnderLine mClickableSpanPwd = new ClickableSpanNoUnderLine() {
            @Override
            public void onClick(View v) {
                PullNewManager.invokeToWeb(mContext, UrlConfig.getCommonRegister() + "SecurityCenter/setPassword");
                mShowTask.clear();
                dismiss();
            }
        };


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.priritor_main_user_guide_set_dialog);
            cb_not_show_again = findView(R.id.cb_not_show_again);
            tv_content_1 = findView(R.id.tv_content_1);
            tv_content_2 = findView(R.id.tv_content_2);
            tv_content_3 = findView(R.id.tv_content_3);
            tv_cancel = findView(R.id.tv_cancel);
            tv_cancel.setOnClickListener(this);
        }


        /**
         * Cancel sets the suppress flag only if "not show again" is checked. Either way,
         * dismissing updates the last-shown time.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    if (cb_not_show_again.isChecked()) {
                        sysp.putBoolean("action_show_set_password_phone", true);
                    }
                    dismiss();
                    break;
            }

        }

        /**
         * Unchecked cast; the caller's target type must match the view in the layout.
         */
        public <T extends View> T findView(int resId) {
            return (T) findViewById(resId);
        }
    }

    /**
     * Shows the dialog only when it is not suppressed, a first time exists, the last showing was
     * before today, and the window since the first time is still open. The zero check comes before
     * isInSevenDay, so a missing first time does not trigger that method's side effect of storing
     * the suppress flag.
     */
    private void checkShowSetDialog() {
        boolean showChecked = sysp.getBoolean("action_show_set_password_phone", false);
        if (showChecked) {
            return;
        }
        long lastShowTime = sysp.getLong("action_show_set_password_phone_last_time", 0);
        long startShowTime = sysp.getLong("action_show_set_password_phone_first_time", 0);
        boolean newDay = isNewDay(lastShowTime);
        boolean show = startShowTime != 0 && isInSevenDay(startShowTime);
        Log.e(TAG, "newday" + newDay + "inSevenDay" + show);
        if (startShowTime == 0) {
            return;
        }
        if (newDay && show) {
            showSetDialog();
        }
    }

    /**
     * Reuses one dialog. The listener stamps the last-shown time on every dismiss, which limits
     * the reminder to one showing per calendar day.
     */
    public void showSetDialog() {
        if (mSetDialog == null) {
            mSetDialog = new SetDialog(mContext);
            mSetDialog.setCanceledOnTouchOutside(false);
        }

        mSetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sysp.putLong("action_show_set_password_phone_last_time", System.currentTimeMillis());
            }
        });
        mSetDialog.show();
        mSetDialog.setData();
    }

    /**
     * True when lastTime is before today's local midnight, found by comparing the time since
     * lastTime with the time since midnight. For example, at 09:30 the time since midnight is
     * 34,200,000 ms; a last time of 20:00 yesterday is 48,600,000 ms ago, which is larger, so the
     * result is true. A lastTime of 0 always gives true.
     */
    private static boolean isNewDay(long lastTime) {
        Calendar welcomeTime = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        welcomeTime.setTime(new Date(currentTimeMillis));
        int welcomeHourOfDay = welcomeTime.get(Calendar.HOUR_OF_DAY);
        int welcomeMin = welcomeTime.get(Calendar.MINUTE);
        int welcomeSecond = welcomeTime.get(Calendar.SECOND);
        int welcomeMil = welcomeTime.get(Calendar.MILLISECOND);
        long lastDuringInMillis = currentTimeMillis - lastTime;
        long currentDuringInMillis = welcomeMil + welcomeSecond * 1000 + welcomeMin * 60 * 1000 + welcomeHourOfDay * 60 * 60
                * 1000;
        return lastDuringInMillis > currentDuringInMillis;
    }

    private boolean isInSevenDay(long startTime) {
        // 1000 * 60 * 60 * 24 * 8 = 691,200,000, which still fits in an int before the widening to
        // long.
        long sevenInMil = 1000 * 60 * 60 * 24 * 8;
        long currentTimeMillis = System.currentTimeMillis();
        long lastDuring = currentTimeMillis - startTime;
        if (lastDuring < sevenInMil) {
            return true;
        } else {
            // Once the window has passed, the suppress flag is stored, so the reminder is never
            // checked again until reInitAllSet.
            sysp.putBoolean("action_show_set_password_phone", true);
            return false;
        }
    }

    /**
     * Uses the selected tab title colour unless it is white. White falls back to the fixed #3F51B5
     * (63, 81, 181) when the bottom background flag is set, and to the tab bar colour otherwise.
     * White title and white tab together always use the fixed colour. Both colour lists are read
     * at index 1.
     */
    public static void getMainColor() {
        String colorStatus = CommonStringsApi.getStringResourceValue(R.string.YdyptTitleOrTabbarBackColor);
        List<Integer> colorList = StringUtils.getColorList(colorStatus);
        int tabbarColor = colorList.get(1);
        String titleColor = CommonStringsApi.getStringResourceValue(R.string.ydyptTabbarTitleSelectColor);
        List<Integer> titleColorList = StringUtils.getColorList(titleColor);
        int titleSelectColor = titleColorList.get(1);
        boolean homeBottomBgStatus = Boolean.parseBoolean(CommonStringsApi.getStringResourceValue(R
                .string.home_bottom_bg_status));
        String color_16_tab = color_16_NoAlpha(tabbarColor);
        String color_16_title = color_16_NoAlpha(titleSelectColor);
        String born_color = "#3F51B5";
        currentMainColor = titleSelectColor;
        if ("#FFFFFF".equalsIgnoreCase(color_16_title)) {
            //选中白色的逻辑
            if (homeBottomBgStatus) {
                //底部状态条为有数据的时候
                //主题色为强化色彩的颜色
                String red = born_color.substring(1, 3);
                String green = born_color.substring(3, 5);
                String blue = born_color.substring(5, 7);
                currentMainColor = Color.argb(255, Integer.parseInt(red, 16), Integer.parseInt(green, 16), Integer
                        .parseInt(blue, 16));

            } else {//底部没有状态条的时候,直接为tab颜色
                currentMainColor = tabbarColor;
            }
        }
        if ("#FFFFFF".equalsIgnoreCase(color_16_title) && "#FFFFFF".equalsIgnoreCase(color_16_tab)) {

            String red = born_color.substring(1, 3);
            String green = born_color.substring(3, 5);
            String blue = born_color.substring(5, 7);
            currentMainColor = Color.argb(255, Integer.parseInt(red, 16), Integer.parseInt(green, 16), Integer
                    .parseInt(blue, 16));

        }
    }

    /**
     * Builds "#" plus each channel in hex without zero padding. White gives "#ffffff", which
     * equalsIgnoreCase matches to "#FFFFFF", while (10, 255, 255) gives "#affff".
     */
    private static String color_16_NoAlpha(int color) {
        StringBuffer sb = new StringBuffer();
        sb.append("#").append(Integer.toHexString(Color.red(color))).append(Integer.toHexString(Color
                .green(color))).append(Integer.toHexString(Color.blue(color)));
        return sb.toString();
    }
}

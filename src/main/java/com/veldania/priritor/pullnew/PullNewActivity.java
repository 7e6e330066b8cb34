/*
 * Runs an invitation landing screen that takes a visitor from an invitation, through creating an
 * account or logging in, to a page confirming the new friend and community links. onCreate reads
 * the invitation from the intent, then shows the relation page if the visitor is logged in, or the
 * create/login choice page if not. The choice page leads into one shared phone and
 * verification-code form, and currentUserState decides what its submit button and code request do.
 * A code is requested only after a slider check in an embedded WebView reports success through
 * onJSClick. Network replies come back to onHttpResponse and onHttpError keyed by request id;
 * these store the user, switch to the success page and start the friend and community requests.
 * QQ, Weibo, WeChat and the activity-result login all send the same login request id 50003 as the
 * phone form.
 */
package com.veldania.priritor.pullnew;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meelive.ingkee.sdk.plugin.InKeSdkPluginAPI;
import com.meelive.ingkee.sdk.plugin.entity.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.business.models.BusinessAddSilenceOfficial;
import com.priritor.business.models.BusinessVipJoinBean;
import com.priritor.business.net.BusinessVIPJoinRequest;
import com.priritor.special.models.AddFriendInfo;
import com.priritor.special.models.InviteInfo;
import com.priritor.special.net.GetSuperChainUserInfoRequest;
import com.priritor.special.utils.PullNewManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.upyun.api.Base64Coder;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.TaskCenterInfo;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.countUtils.UpEventAgent;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.module.AccountInfo;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.QQUserInfo;
import com.veldania.priritor.module.User;
import com.veldania.priritor.module.WeiXinUserInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.personal.UserGetCheckIsSetPwd;
import com.veldania.priritor.net.personal.UserGetRegisterCode;
import com.veldania.priritor.net.personal.UserGetVerifyCode;
import com.veldania.priritor.net.personal.UserLogin;
import com.veldania.priritor.net.personal.UserLoginThird;
import com.veldania.priritor.net.personal.UserLoginWithoutPwd;
import com.veldania.priritor.net.personal.UserRegister;
import com.veldania.priritor.net.volley.CGuideHttp;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IHttpError;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.net.ydypt.LoginLocationReq;
import com.veldania.priritor.platform.ConfigApi;
import com.veldania.priritor.platform.ShareApi;
import com.veldania.priritor.platform.TradeBusinessApi;
import com.veldania.priritor.share.QQAuthUtil;
import com.veldania.priritor.ui.CustomProgressDialog;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.ui.YouBaoDialog;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.utils.AccessTokenKeeper;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.MyCountTimer;
import com.veldania.priritor.utils.SYInputMethodManager;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.TelephonyInfo;
import com.veldania.priritor.utils.UserInfoUtils;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.utils.WXState;
import com.veldania.priritor.ydypt.module.ThirdLoginBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉新活动首页
 */
public class PullNewActivity extends BaseActivity implements View.OnClickListener, JavascriptInterface.OnJSClickListener {

    // 模块选择
    private static final int ACTION_PAGE_TYPE_SELECT = 1;

    // 手机验证码注册
    private static final int ACTION_PAGE_TYPE_MSG_REGIST = 2;

    // 手机消息登录
    private static final int ACTION_PAGE_TYPE_MSG_LOGIN = 3;

    // 绑定手机号
    private static final int ACTION_PAGE_TYPE_MSG_BIND_PHONE = 4;

    // 已有账号检查
    private static final int ACTION_PAGE_TYPE_SYSTEM_CHECK_LOGIN_SUCCESS = 5;

    // 账号创建成功
    private static final int ACTION_PAGE_TYPE_CREATE_ACCOUNT_LOGIN_SUCCESS = 6;

    // 自动创建成功
    private static final int ACTION_PAGE_TYPE_CREATE_AUTO_ACCOUNT_LOGIN_SUCCESS = 7;

    // 账户密码登录
    private static final int ACTION_PAGE_TYPE_ACCOUNT_LOGIN = 8;

    // 已经登录账号
    private static final int ACTION_PAGE_TYPE_LOGINED_ACCOUNT_SUCCESS = 10;

    // 第三方登录
    private static final int ACTION_PAGE_TYPE_THIRD_LOGIN = 9;

    /**
     * Message what code that getSinaWeiBoUserInfo posts to handler once the Weibo profile has been
     * parsed.
     */
    protected static final int LGOIN_SINA_SUCCESS = 14;

    private Button mBtnBack;
    private View mLoginContent;
    private Button mUserNameClear;
    private Button mLoginPwdClear;
    private Button mLoginPhoneClear;
    private Button mVerifyCodeClear;
    private Button mQuitThirdLogin;
    private View mQQLogin;
    private View mSinaLogin;
    private View mWchatLogin;
    private TextView mSwitchLogin;
    private TextView mThirdLogin;
    private TextView mIgnoreCreate;
    private View mThirdLoginContent;
    private View mViewHold;
    private View mLoginSwitch;

    private Button mBtnVerifyCode;
    private EditText mEtUPhone;
    private EditText mEtUPwd;

    private Button mBtnCreateAccount;
    private Button mBtnLoginAccount;

    /**
     * One submit button serves every form; onClick picks its action from currentUserState, and its
     * label is rewritten by switchPageByUserState and by the bind-phone button.
     */
    private Button mSubmit;

    /**
     * Hosts the slider check page; it is shown when a code is requested and reloaded after each
     * attempt, so the next request starts from a fresh slider.
     */
    private CustomWebView mWebViewSlideModify;
    private LinearLayout mWebViewSlideModifyContent;
    private SkipWebViewClient skipWebViewClient;
    private SkipWebChromeClient skipWebChromeClient;
    private CustomProgressDialog pd;
    /**
     * Created on the first successful slider check and reused afterwards; onHttpError cancels it
     * when a phone-login code request fails so the button can be used again.
     */
    private MyCountTimer mTimeCount;

    // 第一种状态的标记
    private ImageView mInviteUPhoto;
    private TextView mReceiveInvite;

    // 第二种状态的标记
    private ImageView mInviterPhoto;
    private ImageView mMyPhoto;
    private TextView mTipTitle;
    private Button mBindPhone;
    private Button mGotoApp;
    private View mModuleRelation;

    /**
     * Shown while the soft keyboard is up and hidden when it goes away, driven by the layout
     * listener set up in initView.
     */
    private View mFillView;

    // 模块-初始选择
    private View mRlModuleSelect;

    // 模块-账户注册，登录
    private View mRlModuleAccount;

    // 社群头像
    private ImageView mSocialPhoto;
    private TextView mInviteFriendInfo;
    private TextView mInviteSocialInfo;
    private View mInviteFriendInfoContent;
    private View mInviteSocialInfoContent;
    private View mSplitLine;
    private View mSplitLine1;

    private View mPhoneMsgContent;
    private View mAccountLoginContent;
    private EditText mEtUName;
    private EditText mEtULoginPwd;

    /**
     * Sends guide token requests with this activity as listener; loginSucc uses id 111 and the 668
     * reply triggers id 669, and both ids land in the default branch of onHttpResponse.
     */
    private CGuideHttp httpgetlogin;
    private InviteInfo inviteInfo;
    /**
     * Default names; initData replaces inviteNickName from the invitation, but socialName only for
     * community invitations, so other invitations keep this default.
     */
    private String inviteNickName = "哈哈";
    private String socialName = "罗罗";
    private String inviteUserPhotoUrl;
    private String myPhotoUrl;
    private String socialPhotoUrl;
    /**
     * Is 0 only between a 51005 reply saying the account has no password and the next
     * loginSuccess, which saves the returned token pair under the laxin keys and sets this back to
     * 1.
     */
    private int MianMiFlag = 1;

    private WXBroadCastReceiver wxBroadCastReceiver = null; // 微信广播
    private JsInterface jsInterface;
    /**
     * True when the visitor was not logged in at onCreate; only then does excuteMoreRelationCreate
     * also call createRelation.
     */
    private boolean isNewUser;
    private static final String NATIVE_INTERFACE = "priritor";
    /**
     * Set when a register-mode code request reports the phone as already registered; register-mode
     * submit then logs in with the code instead of registering. Cleared by sendVerifyCode, the
     * back button and every successful 50003 reply.
     */
    private boolean accountExist;
    private boolean fromGame;

    /**
     * Set by showThirdLogin for each provider the stored list enables; initThirdLoginData uses
     * them to decide whether the third-party entry link stays visible.
     */
    private boolean isShowQQ;
    private boolean isShowWChat;
    private boolean isShowWeibo;
    private QQAuthUtil qqAuth;

    /**
     * Latest Weibo token, set by the auth listener and passed to the user info API; as a static
     * field it outlives this activity instance.
     */
    public static Oauth2AccessToken accessToken;

    /**
     * Token pair read from the laxin preference keys during account login and sent by the
     * passwordless login in the 51005 reply.
     */
    private String refreshToken;
    private String openId;
    private boolean isBindPhone;
    private User user;
    private BusinessAddSilenceOfficial addSilenceOfficial;
    /**
     * Identity and credentials of the current attempt, filled by whichever login path runs;
     * registerUserSucc and loginSuccess read them back when storing the account.
     */
    private String s_userpwd;
    private String s_userId;
    private String s_username;
    private String s_userHeadUrl;
    /**
     * "" for account and password, "1" for phone code, and a provider name for third-party paths;
     * both success handlers choose which credential to store from this value.
     */
    private String third_type;
    private String phoneNum;
    private String mVerifyCode;
    private String sms_content = "";
    /**
     * Holds one of the ACTION_PAGE_TYPE_* values and decides what submit does, which code type
     * sendVerifyCode asks for and how onHttpError reacts; it starts at 0, which submit ignores.
     */
    private int currentUserState;
    /**
     * Slider results taken from onJSClick; the older verify-code request forwards all three.
     */
    private String csessionid;
    private String nc_token;
    private String sig;

    /**
     * Visible window height after the last significant change; 0 means nothing has been measured
     * yet.
     */
    private int rootViewVisibleHeight;

    /**
     * Maps each clear button to its own field; any other id returns before the field is used, so
     * editText is always set when it is cleared.
     */
    private View.OnClickListener clearBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText editText = null;
            switch (v.getId()) {
                case R.id.username_clear:
                    editText = mEtUName;
                    break;
                case R.id.btn_login_pwd_clear:
                    editText = mEtULoginPwd;
                    break;
                case R.id.btn_login_phone_clear:
                    editText = mEtUPhone;
                    break;
                case R.id.btn_verify_code_clear:
                    editText = mEtUPwd;
                    break;
                default:
                    return;
            }
            editText.setText("");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_pull_new);

        // Order matters: initView finds every view, initWebSetting configures the WebView it
        // found, and initData reads the invitation and fills the views.
        initView();
        initWebSetting();
        initData();

        httpgetlogin = new CGuideHttp(this);

        // A logged-in visitor skips account setup, so the relation page is filled at once and the
        // friend and community requests start immediately; otherwise the create/login choice page
        // is shown.
        if (IntentUtil.isLogin()) {
            isNewUser = false;
            mModuleRelation.setVisibility(View.VISIBLE);
            String receiveInvite = getString(R.string.tip_u_invite, inviteNickName);
            SpannableString spannableString = new SpannableString(receiveInvite);
            // Colours a run of nickname length plus 2 characters starting at index 4; with a
            // 3-character nickname the span covers indexes 4 to 8 (end 9, exclusive). The offsets
            // assume the formatted resource puts the nickname there.
            spannableString.setSpan(new ForegroundColorSpan(PullNewManager.currentMainColor), 4, 6 + inviteNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTipTitle.setText(spannableString);

            ImageLoader.getInstance().displayImage(inviteUserPhotoUrl,
                    mInviterPhoto, ZSImageOptions.getUserConfigCircle(mContext).hierarchy);

            dealSocialView();

            ImageLoader.getInstance().displayImage(myPhotoUrl,
                    mMyPhoto, ZSImageOptions.getUserConfigCircle(mContext).hierarchy);

            String tipFriendInfo = getString(R.string.tip_friend_info2, inviteNickName);
            SpannableString spannableStringInfo = new SpannableString(tipFriendInfo);
            // Same scheme shifted to start at 3, so a 3-character nickname gives a span from 3 to
            // 8.
            spannableStringInfo.setSpan(new ForegroundColorSpan(PullNewManager.currentMainColor), 3, 5 + inviteNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mInviteFriendInfo.setText(spannableStringInfo);

            String tipSocialInfo = getString(R.string.tip_social_info, socialName);
            SpannableString spannableStringSocial = new SpannableString(tipSocialInfo);
            spannableStringSocial.setSpan(new ForegroundColorSpan(PullNewManager.currentMainColor), 4, 6 + socialName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mInviteSocialInfo.setText(spannableStringSocial);

            mGotoApp.setText(getString(R.string.tip_goto_social, getString(R.string.app_name)));
            // Hidden here because only the auto-created account page (type 1 in
            // showRelativeSuccessPage) offers phone binding.
            mBindPhone.setVisibility(View.GONE);

            // Runs straight away for logged-in visitors; for others it runs after login,
            // registration or auto-creation.
            excuteMoreRelationCreate();
        } else {
            isNewUser = true;
            // Not-logged-in visitors start on the choice page, and the same tip span as the
            // logged-in branch is applied to its invite text.
            mRlModuleSelect.setVisibility(View.VISIBLE);
            String tipUInvite = getString(R.string.tip_u_invite, inviteNickName);
            SpannableString spannableStringUInvite = new SpannableString(tipUInvite);
            spannableStringUInvite.setSpan(new ForegroundColorSpan(PullNewManager.currentMainColor), 4, 6 + inviteNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mReceiveInvite.setText(spannableStringUInvite);

            ImageLoader.getInstance().displayImage(inviteUserPhotoUrl,
                    mInviteUPhoto, ZSImageOptions.getUserConfigCircle(mContext).hierarchy);
        }
    }

    /**
     * Shows the community avatar and its divider only for community invitations (shequn_invite 1);
     * otherwise both are hidden.
     */
    private void dealSocialView() {
        if (inviteInfo.getShequn_invite() == 1) {
            mSplitLine.setVisibility(View.VISIBLE);
            mSocialPhoto.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(socialPhotoUrl,
                    mSocialPhoto, ZSImageOptions.getUserConfigCircle(mContext).hierarchy);
        } else {
            mSplitLine.setVisibility(View.GONE);
            mSocialPhoto.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The launching intent must carry an InviteInfo under "inviteInfo"; every later step in
        // this class reads inviteInfo directly.
        inviteInfo = (InviteInfo) getIntent().getSerializableExtra("inviteInfo");

        inviteNickName = inviteInfo.getUsername();

        if (inviteInfo.getShequn_invite() == 1) {
            socialName = inviteInfo.getOrganization();
        }

        inviteUserPhotoUrl = inviteInfo.getUser_image();

        // Own avatar is read only for a logged-in visitor; showRelativeSuccessPage reads it again
        // once a login or registration has stored the user.
        if (IntentUtil.isLogin()) {
            myPhotoUrl = SYUserManager.getInstance().getImage();
        }

        socialPhotoUrl = inviteInfo.getLogo_url();

        // Both depend on views found in initView; the WeChat receiver registered here is
        // unregistered in onDestroy.
        initThirdLoginData();
        // 初始化微信监听广播
        registerWXReceiver();
    }

    private void excuteMoreRelationCreate() {
        // The org alias is passed only for community invitations, so other invitations call
        // addFriendAndCommunity with null.
        String orgAlias = null;
        if (inviteInfo.getShequn_invite() == 1) {
            orgAlias = inviteInfo.getOrg_alias();
        }
        PullNewManager.getInstance(this).addFriendAndCommunity(orgAlias, inviteInfo.getUserid(), this);

        // A second add runs when cyds is "1" and its own alias is set; it passes a null callback,
        // so only the first call reports back to this activity.
        if ("1".equals(inviteInfo.getCyds()) && !StringUtils.isEmpty(inviteInfo.getCyds_org_alias()))
            PullNewManager.getInstance(this).addFriendAndCommunity(inviteInfo.getCyds_org_alias(), inviteInfo.getUserid(), null);

        if (isNewUser) {
            PullNewManager.getInstance(this).createRelation(inviteInfo, this);
        }
    }

    private void initRelationSuccessPage() {
        mModuleRelation = findView(R.id.rl_module_relation);

        mTipTitle = (TextView) findView(R.id.tv_tip_title);
        mMyPhoto = (ImageView) findView(R.id.iv_my_photo);
        mInviterPhoto = (ImageView) findView(R.id.iv_inviter_photo);
        mSocialPhoto = (ImageView) findView(R.id.iv_social_photo);
        mInviteFriendInfo = (TextView) findView(R.id.tv_invite_friend_info);
        mInviteSocialInfo = (TextView) findView(R.id.tv_invite_social_info);
        mBindPhone = (Button) findView(R.id.btn_bind_phone);
        mGotoApp = (Button) findView(R.id.btn_goto_app);
        mBindPhone.setOnClickListener(this);
        mGotoApp.setOnClickListener(this);

        mInviteFriendInfoContent = findView(R.id.ll_invite_friend_info);
        mInviteSocialInfoContent = findView(R.id.ll_invite_social_info);
        // Both tip rows start hidden; only the 51002 reply shows them, depending on what the
        // server says was added.
        mInviteFriendInfoContent.setVisibility(View.GONE);
        mInviteSocialInfoContent.setVisibility(View.GONE);

        mSplitLine = findView(R.id.view_split_line);
        mSplitLine1 = findView(R.id.view_split_1);
    }

    private void initView() {
        pd = CustomProgressDialog.createDialog(this);
        pd.setCanceledOnTouchOutside(false);

        mRlModuleAccount = findView(R.id.rl_module_account);
        mWebViewSlideModify = (CustomWebView) findView(R.id.webView_slide_modify);
        mWebViewSlideModifyContent = (LinearLayout) findView(R.id.ll_webView_slide_modify);

        mEtUPhone = (EditText) findView(R.id.et_u_phone);
        mEtUPwd = (EditText) findView(R.id.et_u_pwd);

        mBtnVerifyCode = (Button) findView(R.id.btn_verify_code);
        mBtnVerifyCode.setOnClickListener(this);
        mBtnBack = (Button) findView(R.id.btn_back);
        mBtnBack.setOnClickListener(this);

        // These three fill the fields that initViewColor and the rest of the class rely on, so
        // they must run before it.
        initSelectLoginPage();
        initRelationSuccessPage();
        initLoginOrRegistView();

        // Loads the slider page now; it stays hidden until the verify-code button reveals it.
        mWebViewSlideModify.loadUrl(UrlConfig.getCloudingHost()
                + "Interface/slidingValidate");

        doInitQQAuth();

        // AuthInfo is built here for Weibo, while the SSO handler is created later in
        // sinaWeiBoLogin.
        authInfo = new AuthInfo(this, ShareApi.SINA_CONSUMER_KEY,
                ShareApi.SINA_REDIRECT_URL, null);

        //软键盘弹出,隐藏键盘触发
        final View rootView = getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Compares the visible window height across layouts to detect the keyboard, since
                // no direct callback is used.
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int currentVisibleHeight = r.height();
                System.out.println(currentVisibleHeight + "");
                // The first layout only records the baseline height.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = currentVisibleHeight;
                    return;
                }

                //如果两次高度一致则不处理
                if (rootViewVisibleHeight == currentVisibleHeight) {
                    return;
                } else {
                    //如果两次高度相差超过200，则是软键盘弹出了
                    if (rootViewVisibleHeight - currentVisibleHeight > 200) {
                        mFillView.setVisibility(View.VISIBLE);
                        rootViewVisibleHeight = currentVisibleHeight;
                        return;
                    }
                    //如果两次高度相差超过200，则是软键盘隐藏了
                    if (currentVisibleHeight - rootViewVisibleHeight > 200) {
                        mFillView.setVisibility(View.GONE);
                        rootViewVisibleHeight = currentVisibleHeight;
                        return;
                    }

                }

            }
        });

        initViewColor();
    }

    private void initViewColor() {
        // Each cast assumes the button's background is a GradientDrawable; outlined buttons get a
        // 1 dp stroke, converted to pixels, plus matching text colour.
        GradientDrawable submitDrawable = (GradientDrawable) mSubmit.getBackground();
        submitDrawable.setStroke(DeviceUtils.dip2px(this, 1.0f), PullNewManager.currentMainColor);
        mSubmit.setTextColor(PullNewManager.currentMainColor);

        GradientDrawable createDrawable = (GradientDrawable) mBtnLoginAccount.getBackground();
        createDrawable.setStroke(DeviceUtils.dip2px(this, 1.0f), PullNewManager.currentMainColor);
        mBtnLoginAccount.setTextColor(PullNewManager.currentMainColor);

        GradientDrawable gotoDrawable = (GradientDrawable) mGotoApp.getBackground();
        gotoDrawable.setStroke(DeviceUtils.dip2px(this, 1.0f), PullNewManager.currentMainColor);
        mGotoApp.setTextColor(PullNewManager.currentMainColor);

        // Filled buttons take the main colour as their background instead of an outline.
        GradientDrawable btnDrawable = (GradientDrawable) mBtnCreateAccount.getBackground();
        btnDrawable.setColor(PullNewManager.currentMainColor);

        GradientDrawable verifyCodeDrawable = (GradientDrawable) mBtnVerifyCode.getBackground();
        verifyCodeDrawable.setColor(PullNewManager.currentMainColor);

        GradientDrawable bindDrawable = (GradientDrawable) mBindPhone.getBackground();
        bindDrawable.setColor(PullNewManager.currentMainColor);

        // Both divider lines take the same main colour as the buttons.
        mSplitLine.setBackgroundColor(PullNewManager.currentMainColor);
        mSplitLine1.setBackgroundColor(PullNewManager.currentMainColor);
    }

    private void doInitQQAuth() {
        qqAuth = new QQAuthUtil(this, new QQAuthUtil.QQAuthListener() {
            @Override
            public void onCallback(QQUserInfo qqUserInfo) {
                // A null result from the QQ helper is ignored, so no login is sent.
                if (qqUserInfo != null) {
                    s_username = qqUserInfo.getNickname();
                    s_userHeadUrl = qqUserInfo.getFigureurl_qq_1();
                    s_userId = qqUserInfo.getId();
                    third_type = "QQ";
                    // 获取搜悦用户信息
                    PririTorToast.makeTextOnTop(PullNewActivity.this, getString(R.string.login_sns_getinfoing));

                    System.out.println("priritorQQ info :" + s_userId + "  " + s_username);

                    // Sent under request id 50003 with provider code 1, so the reply is handled
                    // like every other login.
                    UserLoginThird qqLogin = new UserLoginThird(
                            50003, PullNewActivity.this, AppInfoUtils.isHuiai());
                    qqLogin.setParams(s_userId, s_username, s_userHeadUrl, null, 1);
                    mMainHttp.doRequest(qqLogin);
                }
            }
        });
    }

    private void initSelectLoginPage() {
        mRlModuleSelect = findView(R.id.rl_module_select);
        mReceiveInvite = (TextView) findView(R.id.tv_receive_invite);

        mBtnCreateAccount = (Button) findView(R.id.btn_create_account);
        mBtnCreateAccount.setOnClickListener(this);
        mBtnLoginAccount = (Button) findView(R.id.btn_login_account);
        mBtnLoginAccount.setOnClickListener(this);

        mInviteUPhoto = (ImageView) findView(R.id.iv_invite_u_photo);
    }

    private void showThirdLogin(List<ThirdLoginBean.ThirdLoginInfo> loginList) {
        // An entry is shown only when its category is qq, weixin or weibo and its isshow flag is
        // "0"; other entries are skipped, and a null list shows nothing.
        if (loginList != null) {
            for (ThirdLoginBean.ThirdLoginInfo thirdLoginInfo : loginList) {
                String category = thirdLoginInfo.getCategory();
                String isShow = thirdLoginInfo.getIsshow();
                View view = null;
                if ("qq".equals(category) && "0".equals(isShow)) {
                    isShowQQ = true;
                    view = mQQLogin;
                } else if ("weixin".equals(category) && "0".equals(isShow)) {
                    isShowWChat = true;
                    view = mWchatLogin;
                } else if ("weibo".equals(category) && "0".equals(isShow)) {
                    isShowWeibo = true;
                    view = mSinaLogin;
                } else {
                    continue;
                }
                view.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so this screen closes only through finish() in the goto-app button,
        // the non-600 51008 reply or the auto-create error path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;//BACK键
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWebSetting() {
        // Clients are created once and reused if the setup runs again.
        if (skipWebViewClient == null) {
            skipWebViewClient = new SkipWebViewClient();
        }
        mWebViewSlideModify.setWebViewClient(skipWebViewClient);
        if (skipWebChromeClient == null) {
            skipWebChromeClient = new SkipWebChromeClient();
        }
        mWebViewSlideModify.setWebChromeClient(skipWebChromeClient);
        WebSettings settings = mWebViewSlideModify.getSettings();
        WebSettings.RenderPriority priority = WebSettings.RenderPriority.HIGH;
        settings.setRenderPriority(priority);
        // No cache, so each reload of the slider page fetches it again instead of restoring a
        // finished check.
        int mode = WebSettings.LOAD_NO_CACHE;
        settings.setCacheMode(mode);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMinimumFontSize(settings.getMinimumFontSize());
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.LOAD_NORMAL);
        }
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        jsInterface = new JsInterface();
        // Exposes JsInterface to page script under the name "priritor"; the slider outcome itself
        // is taken from onJSClick, registered next.
        mWebViewSlideModify.addJavascriptInterface(jsInterface,
                NATIVE_INTERFACE);//自定义js事件拦截
        mWebViewSlideModify.setOnJSClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int messageId = 0;
        switch (view.getId()) {
            // This only reveals the slider; the code is requested from onJSClick after the slider
            // passes. An invalid number still reaches hideInput, while the offline branch breaks
            // out before it.
            case R.id.btn_verify_code:
                phoneNum = mEtUPhone.getText().toString();
                if (TextUtils.isEmpty(phoneNum) || !TelephonyInfo.isMobileNum(phoneNum)) {
                    PririTorToast.makeTextOnTop(this, "请输入正确的手机号");
                } else if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
                    PririTorToast.makeTextOnTop(this, getString(R.string.user_login_networkerror));
                    break;
                } else {
                    if (!phoneNum.equals("")) {
                        mWebViewSlideModifyContent.setVisibility(View.VISIBLE);
                        mWebViewSlideModify.setVisibility(View.VISIBLE);
                        mViewHold.setVisibility(View.GONE);
                    }
                }
                hideInput();
                break;
            case R.id.btn_submit:
                // Validation failures set messageId and fall through to the single toast after
                // this switch; successful sends return early, so no toast is shown from there.
                hideInput();
                switch (currentUserState) {
                    case ACTION_PAGE_TYPE_MSG_LOGIN:
                        // 1 代表手机号登录
                        third_type = "1";
                        phoneNum = mEtUPhone.getText().toString().trim();
                        mVerifyCode = mEtUPwd.getText().toString().trim();
                        if (TextUtils.isEmpty(phoneNum) || !TelephonyInfo.isMobileNum(phoneNum)) {
                            messageId = R.string.tip_input_correct_phone;
                        } else if (TextUtils.isEmpty(mVerifyCode)) {
                            messageId = R.string.tip_input_verify_code;
                        } else if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
                            messageId = R.string.user_login_networkerror;
                        } else {
                            PririTorToast.makeTextOnTop(this, getString(R.string.user_login_pd_login));
                            // Request id 50003 routes the reply to the login branch of
                            // onHttpResponse, which then shows success page type 3.
                            UserLogin login = new UserLogin(50003, this, AppInfoUtils.isHuiai());
                            login.setParams(phoneNum, mVerifyCode, "");
                            mMainHttp.doRequest(login);
                            return;
                        }
                        break;
                    case ACTION_PAGE_TYPE_MSG_REGIST:
                        third_type = "1";
                        // accountExist means the code request found the phone already registered,
                        // so the code is used to log in; the 50003 reply in register mode then
                        // shows the existing-account page, type 4.
                        if (accountExist) {
                            phoneNum = mEtUPhone.getText().toString().trim();
                            mVerifyCode =  mEtUPwd.getText().toString().trim();
                            if (TextUtils.isEmpty(phoneNum) || !TelephonyInfo.isMobileNum(phoneNum)) {
                                messageId = R.string.tip_input_correct_phone;
                            } else if (TextUtils.isEmpty(mVerifyCode)) {
                                messageId = R.string.tip_input_verify_code;
                            } else if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
                                messageId = R.string.user_login_networkerror;
                            } else {
                                PririTorToast.makeTextOnTop(this, getString(R.string.user_login_pd_login));
                                UserLogin login = new UserLogin(50003, this, AppInfoUtils.isHuiai());
                                login.setParams(phoneNum, mVerifyCode, "");
                                mMainHttp.doRequest(login);
                                return;
                            }
                            break;
                        } else {
                            phoneNum = mEtUPhone.getText().toString().trim();
                            mVerifyCode =  mEtUPwd.getText().toString().trim();
                            // Unlike the other branches, the network is checked before the inputs
                            // here, so an offline user gets the network message even with empty
                            // fields.
                            if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
                                messageId = R.string.user_login_networkerror;
                            } else if (TextUtils.isEmpty(phoneNum) || !TelephonyInfo.isMobileNum(phoneNum)) {
                                messageId = R.string.tip_input_correct_phone;
                            } else if (TextUtils.isEmpty(mVerifyCode)) {
                                messageId = R.string.tip_input_verify_code;
                            } else {
                                PririTorToast.makeTextOnTop(this, getString(R.string.user_registering));
                                UserRegister ur = new UserRegister(
                                        50005, this);
                                // The nickname comes from getTimeStamp; city and province come
                                // from saved preferences and default to empty strings.
                                ur.setParams(phoneNum, getTimeStamp(), "", 1, mVerifyCode,
                                        SYSharedPreferences.getInstance().getString("KEY_CITY", ""),
                                        SYSharedPreferences.getInstance().getString("KEY_PROVINCE", ""),
                                        sms_content, "");
                                ur.setTag(this);
                                mMainHttp.doRequest(ur);
                                return;
                            }
                            break;
                        }
                    case ACTION_PAGE_TYPE_ACCOUNT_LOGIN:
                        // Empty third_type marks the account and password path for the success
                        // handlers.
                        third_type = "";
                        s_username = mEtUName.getText().toString().trim();
                        s_userpwd = mEtULoginPwd.getText().toString();
                        if (TextUtils.isEmpty(s_username)) {
                            messageId = R.string.user_login_input_name;
                        } else if (TextUtils.isEmpty(s_userpwd)) {
                            messageId = R.string.loginActivity_input_pwd;
                        } else {
                            // 先判断是否设置的免密
                            refreshToken = sysp.getString("laxinRefreshToken", "");
                            openId = sysp.getString("laxinOpenId", "");
                            if (refreshToken.equals("") || s_userpwd.equals("")) {
                                PririTorToast.makeTextOnTop(this, getString(R.string.loginActivity_pd_message));
                                UserLogin login = new UserLogin(50003, this, AppInfoUtils.isHuiai());
                                login.setParams(s_username, s_userpwd, "", "");
                                mMainHttp.doRequest(login);
                                return;
                            } else if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
                                messageId = R.string.user_login_networkerror;
                            } else {
                                UserGetCheckIsSetPwd login = new UserGetCheckIsSetPwd(51005, this);
                                login.setParams(s_username);
                                mMainHttp.doRequest(login);
                                return;
                            }
                        }
                        break;
                    case ACTION_PAGE_TYPE_MSG_BIND_PHONE:
                        phoneNum = mEtUPhone.getText().toString().trim();
                        mVerifyCode =  mEtUPwd.getText().toString().trim();
                        if (TextUtils.isEmpty(phoneNum) || !TelephonyInfo.isMobileNum(phoneNum)) {
                            messageId = R.string.tip_input_correct_phone;
                        } else if (TextUtils.isEmpty(mVerifyCode)) {
                            messageId = R.string.tip_input_verify_code;
                        } else if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
                            messageId = R.string.user_login_networkerror;
                        } else {
                            PririTorToast.makeTextOnTop(this, getString(R.string.tip_binding_phone));
                            // Binds the entered phone to the logged-in user's name; PullNewManager
                            // receives this activity as its callback.
                            PullNewManager.getInstance(this).bindPhone(phoneNum, mVerifyCode,
                                    SYUserManager.getInstance().getUserName(), this);
                            return;
                        }
                        break;
                    // States without a submit action, such as the success-page state 5, ignore the
                    // click.
                    default:
                        return;
                }
                PririTorToast.makeTextOnTop(this, getString(messageId));
                break;
            case R.id.btn_back:
                // Leaving the form clears accountExist and hides and reloads the slider, so a
                // later code request starts clean.
                accountExist = false;
                mWebViewSlideModifyContent.setVisibility(View.GONE);
                mWebViewSlideModify.setVisibility(View.GONE);
                mWebViewSlideModify.reload();
                mViewHold.setVisibility(View.VISIBLE);
                // From bind-phone mode the user goes back to the relation page; from any other
                // mode, to the choice page.
                if (currentUserState == ACTION_PAGE_TYPE_MSG_BIND_PHONE) {
                    mModuleRelation.setVisibility(View.VISIBLE);
                    mRlModuleAccount.setVisibility(View.GONE);
                    rightOutTranslateAnim(mRlModuleAccount);
                    leftInTranslateAnim(mModuleRelation);
                } else {
                    rightOutTranslateAnim(mRlModuleAccount);
                    mRlModuleAccount.setVisibility(View.GONE);
                    mRlModuleSelect.setVisibility(View.VISIBLE);
                    leftInTranslateAnim(mRlModuleSelect);
                }
                break;
            case R.id.btn_create_account:
                // The two choice buttons only set the mode; switchPageByUserState then lays out
                // the form for it.
                currentUserState = ACTION_PAGE_TYPE_MSG_REGIST;
                switchPageByUserState();
                break;
            case R.id.btn_login_account:
                currentUserState = ACTION_PAGE_TYPE_MSG_LOGIN;
                switchPageByUserState();
                break;
            case R.id.tv_ignore_create:
                // The 51001 reply shows the auto-created page; a 51001 error may send the user to
                // the login screen instead.
                PullNewManager.getInstance(this).createAccount(this);
                messageId = R.string.tip_auto_create_account_wait;
                PririTorToast.makeTextOnTop(this, getString(messageId));
                break;
            case R.id.tv_third_login:
                // Swaps the form for the provider list, sliding the list and its close button up
                // from below.
                mThirdLoginContent.setVisibility(View.VISIBLE);
                mQuitThirdLogin.setVisibility(View.VISIBLE);
                mLoginContent.setVisibility(View.GONE);
                bottomInTranslateAnim(mThirdLoginContent);
                bottomInTranslateAnim(mQuitThirdLogin);
                break;
            case R.id.tv_switch_login:
                toggleLoginWay();
                break;
            case R.id.ll_sina_login:
                if (!LoginUtils.isAppInstalled("com.sina.weibo")) {
                    PririTorToast.makeTextOnTop(PullNewActivity.this, "登录失败,您还没有安装新浪微博!");
                } else {
                    // Clears Weibo cookies and the QQ session before starting a new authorization.
                    logoutSns();
                    sinaWeiBoLogin();
                }
                break;
            case R.id.ll_qq_login:
                if (!LoginUtils.isAppInstalled("com.tencent.mobileqq")) {
                    PririTorToast.makeTextOnTop(PullNewActivity.this, "登录失败,您还没有安装QQ!");
                } else {
                    tencentLogin();
                }
                break;
            case R.id.ll_wchat_login:
                // After the request is sent, login continues in WXBroadCastReceiver, which sends
                // the 50003 request when the WeChat user info broadcast arrives.
                final IWXAPI api = WXAPIFactory.createWXAPI(
                        PullNewActivity.this, ShareApi.WEIXIN_APP_ID, true);
                api.registerApp(ShareApi.WEIXIN_APP_ID);
                if (!api.isWXAppInstalled()) {
                    PririTorToast.makeTextOnTop(PullNewActivity.this, "登录失败,您还没有安装微信!");
                } else {
                    final SendAuth.Req req = new SendAuth.Req();
                    WXState.changeWXState(3);
                    req.scope = "snsapi_userinfo";
                    req.state = "get_simple_userinfo";
                    api.sendReq(req);
                }
                break;
            case R.id.btn_quit:
                mThirdLoginContent.setVisibility(View.GONE);
                mQuitThirdLogin.setVisibility(View.GONE);
                mLoginContent.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_bind_phone:
                // Opens the shared form in bind mode: the skip link is hidden, and state 4 makes
                // submit call bindPhone and makes sendVerifyCode ask for type 4.
                isBindPhone = true;
                mModuleRelation.setVisibility(View.GONE);
                leftOutTranslateAnim(mModuleRelation);
                mRlModuleAccount.setVisibility(View.VISIBLE);
                mLoginContent.setVisibility(View.VISIBLE);
                rightInTranslateAnim(mRlModuleAccount);
                mSubmit.setText(getString(R.string.tip_bind_phone, getString(R.string.app_name)));
                mIgnoreCreate.setVisibility(View.GONE);
                currentUserState = ACTION_PAGE_TYPE_MSG_BIND_PHONE;
                break;
            case R.id.btn_goto_app:
                // finish() does not stop this method, so excuteBusinessLogic still runs right
                // after it.
                finish();
                PullNewManager.getInstance(this).excuteBusinessLogic();
                break;
        }

    }

    private void tencentLogin() {
        if (qqAuth != null) {
            // Does nothing when the QQ helper was not created; the result arrives through the
            // listener set in doInitQQAuth.
            qqAuth.doAuthQQ();
        }
    }

    private void sinaWeiBoLogin() {
        // mSsoHandler must survive until onActivityResult, which forwards the authorization result
        // to it.
        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(new AuthDialogListener());
    }

    private class AuthDialogListener implements WbAuthListener {

        @Override
        public void onSuccess(Oauth2AccessToken token) {
            // The token is kept in the static field, recorded by saveLoginToken and persisted by
            // AccessTokenKeeper before the profile is fetched.
            String uid = token.getUid();
            accessToken = token;
            saveLoginToken(uid, AccountInfo.THIRDTYPE.SINA_WEIBO);
            AccessTokenKeeper.keepAccessToken(PullNewActivity.this, accessToken);
            getSinaWeiBoUserInfo(uid);
        }

        @Override
        public void cancel() {
            // 授权取消，不做处理

        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            // 授权失败，不做处理
        }
    }

    /**
     * 获取新浪微博用户信息
     */
    public void getSinaWeiBoUserInfo(String uid) {
        // A uid that does not parse as a long leaves id at 0, and the lookup is still sent.
        UsersAPI mUsersAPI = new UsersAPI(this, ShareApi.SINA_CONSUMER_KEY, accessToken);
        long id = 0;
        try {
            id = Long.parseLong(uid);
        } catch (Exception e) {

        }
        mUsersAPI.show(id, new RequestListener() {
            @Override
            public void onComplete(String s) {
                try {
                    // The id, name and profile_image_url fields are required; if one is missing,
                    // JSONException is printed and no login is sent.
                    JSONObject jsonObject = new JSONObject(s);
                    String s_id = jsonObject.getString("id");
                    String name = jsonObject.getString("name");
                    String head_url = jsonObject.getString("profile_image_url");
                    AccountInfo.saveThirdLogin(
                            AccountInfo.THIRDTYPE.SINA_WEIBO.toString(), s_id, name);

                    // The Handler below clears the dialog and shows the fetching-info toast on the
                    // main looper.
                    Message msg = new Message();
                    msg.what = LGOIN_SINA_SUCCESS;
                    handler.sendMessage(msg);

                    // Provider code 2 marks this path in the 50003 request; the identity fields
                    // and third_type are set just after it is queued.
                    UserLoginThird loginSina = new UserLoginThird(
                            50003, PullNewActivity.this, AppInfoUtils.isHuiai());
                    loginSina.setParams(jsonObject.getString("id"), name,
                            jsonObject.getString("profile_image_url"), null, 2);
                    mMainHttp.doRequest(loginSina);

                    s_username = name;
                    s_userHeadUrl = head_url;
                    s_userId = s_id;
                    third_type = "WEIBO";

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {

            }
        });
    }

    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Returning false lets the message reach the Handler's own handleMessage, which does
            // nothing here.
            if (pd != null)
                pd.dismiss();
            switch (msg.what) {
                case LGOIN_SINA_SUCCESS:
                    PririTorToast.makeTextOnTop(PullNewActivity.this,
                            getString(R.string.login_sns_getinfoing));
                    break;
            }
            return false;
        }
    });

    private void saveLoginToken(String uid, AccountInfo.THIRDTYPE thirdtype) {
        // Stores the uid and the provider name under login_token and login_type.
        sysp.putString("login_token", uid);
        sysp.putString("login_type", thirdtype.toString());
    }

    private void toggleLoginWay() {
        // Flips between phone-code login (state 3) and account login (state 8); any other state
        // lands in the phone-code branch. The slider is hidden and reloaded either way, so a
        // half-finished check is discarded.
        if (currentUserState == ACTION_PAGE_TYPE_MSG_LOGIN) {
            mSwitchLogin.setText(R.string.tip_msg_verify_code);
            mPhoneMsgContent.setVisibility(View.GONE);
            mAccountLoginContent.setVisibility(View.VISIBLE);
            mWebViewSlideModifyContent.setVisibility(View.GONE);
            mWebViewSlideModify.setVisibility(View.GONE);
            mViewHold.setVisibility(View.VISIBLE);
            mWebViewSlideModify.reload();
            currentUserState = ACTION_PAGE_TYPE_ACCOUNT_LOGIN;
        } else {
            mSwitchLogin.setText(R.string.tip_account_login);
            mWebViewSlideModify.setVisibility(View.GONE);
            mWebViewSlideModifyContent.setVisibility(View.GONE);
            mViewHold.setVisibility(View.VISIBLE);
            mWebViewSlideModify.reload();
            mPhoneMsgContent.setVisibility(View.VISIBLE);
            mAccountLoginContent.setVisibility(View.GONE);
            currentUserState = ACTION_PAGE_TYPE_MSG_LOGIN;
        }
    }

    private void switchPageByUserState() {
        // Only states 2 and 3 change the layout; the other listed states leave it as it is.
        switch (currentUserState) {
            case ACTION_PAGE_TYPE_MSG_REGIST:
                mRlModuleAccount.setVisibility(View.VISIBLE);
                rightInTranslateAnim(mRlModuleAccount);
                leftOutTranslateAnim(mRlModuleSelect);
                mRlModuleSelect.setVisibility(View.GONE);
                // Register mode hides the login-way switch and shows the skip link that
                // auto-creates an account.
                mSubmit.setText("创建账号");
                mPhoneMsgContent.setVisibility(View.VISIBLE);
                mAccountLoginContent.setVisibility(View.GONE);
                mLoginSwitch.setVisibility(View.GONE);
                mIgnoreCreate.setVisibility(View.VISIBLE);
                mThirdLoginContent.setVisibility(View.GONE);
                mQuitThirdLogin.setVisibility(View.GONE);
                mLoginContent.setVisibility(View.VISIBLE);
                break;
            case ACTION_PAGE_TYPE_MSG_LOGIN:
                mRlModuleAccount.setVisibility(View.VISIBLE);
                mThirdLoginContent.setVisibility(View.GONE);
                mQuitThirdLogin.setVisibility(View.GONE);
                mLoginContent.setVisibility(View.VISIBLE);
                rightInTranslateAnim(mRlModuleAccount);
                leftOutTranslateAnim(mRlModuleSelect);
                mRlModuleSelect.setVisibility(View.GONE);
                mPhoneMsgContent.setVisibility(View.VISIBLE);
                mAccountLoginContent.setVisibility(View.GONE);
                mSubmit.setText("登录账号");
                // Only login mode shows the switch to account login, so toggleLoginWay is reached
                // only from states 3 and 8.
                mLoginSwitch.setVisibility(View.VISIBLE);
                mIgnoreCreate.setVisibility(View.GONE);
                mSwitchLogin.setText(R.string.tip_account_login);
                break;
            case ACTION_PAGE_TYPE_ACCOUNT_LOGIN:
                break;
            case ACTION_PAGE_TYPE_MSG_BIND_PHONE:
                break;
            case ACTION_PAGE_TYPE_SELECT:
                break;
            case ACTION_PAGE_TYPE_THIRD_LOGIN:
                break;
            case ACTION_PAGE_TYPE_SYSTEM_CHECK_LOGIN_SUCCESS:
                break;
        }
    }

    // 生成注册用的随机昵称："用户" + 6 位数字
    private String getTimeStamp() {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // Each digit is (int)(random*10), so 0 to 9, and leading zeros stay; digits
            // 0,4,8,2,1,3 give 用户048213.
            name.append(String.valueOf((int) (Math.random() * 10)));
        }
        String timeStamp = "用户" + name.toString();
        return timeStamp;
    }

    private void initThirdLoginData() {
        // This build shows all three providers with its own icons, ignoring the stored list.
        if (AppInfoUtils.isNewPririTor()) {
            mThirdLogin.setVisibility(View.VISIBLE);
            mSinaLogin.setVisibility(View.VISIBLE);
            mQQLogin.setVisibility(View.VISIBLE);
            mWchatLogin.setVisibility(View.VISIBLE);

            ImageView sinaImage = ((ImageView) findView(R.id.iv_sina_login));
            ImageView qqImage = ((ImageView) findView(R.id.iv_qq_login));
            ImageView wchatImage = ((ImageView) findView(R.id.iv_wchat_login));
            sinaImage.setImageResource(R.drawable.third_login_sina_priritor);
            qqImage.setImageResource(R.drawable.third_login_qq_priritor);
            wchatImage.setImageResource(R.drawable.third_login_weixin_priritor);
        } else {
            // Otherwise the provider list is the JSON saved under action_third_login_list; when it
            // is empty the method returns and the entry link keeps its layout visibility.
            String loginThirdStr = SYSharedPreferences.getInstance().getString(
                    "action_third_login_list", "");
            if (TextUtils.isEmpty(loginThirdStr)) {
                return;
            }
            ThirdLoginBean thirdLoginBean = new Gson().fromJson(loginThirdStr, ThirdLoginBean.class);
            List<ThirdLoginBean.ThirdLoginInfo> loginList = thirdLoginBean.getLoginList();
            showThirdLogin(loginList);
            // The entry link shows when at least one provider was enabled by showThirdLogin.
            if (isShowQQ | isShowWeibo || isShowWChat) {
                mThirdLogin.setVisibility(View.VISIBLE);
            } else {
                mThirdLogin.setVisibility(View.GONE);
            }
        }
    }

    private void initLoginOrRegistView() {
        mSubmit = (Button) findView(R.id.btn_submit);
        mSubmit.setOnClickListener(this);
        mIgnoreCreate = (TextView) findView(R.id.tv_ignore_create);
        mIgnoreCreate.setOnClickListener(this);

        mLoginSwitch = findView(R.id.ll_login_switch);
        mThirdLogin = (TextView) findView(R.id.tv_third_login);
        mThirdLogin.setOnClickListener(this);
        mSwitchLogin = (TextView) findView(R.id.tv_switch_login);
        mSwitchLogin.setOnClickListener(this);
        mViewHold = findView(R.id.view_hold);
        mLoginContent = findView(R.id.ll_login_content);
        mThirdLoginContent = findView(R.id.ll_third_login);
        mQuitThirdLogin = (Button) findView(R.id.btn_quit);
        mQuitThirdLogin.setOnClickListener(this);
        mSinaLogin = findView(R.id.ll_sina_login);
        mQQLogin = findView(R.id.ll_qq_login);
        mWchatLogin = findView(R.id.ll_wchat_login);
        mSinaLogin.setOnClickListener(this);
        mQQLogin.setOnClickListener(this);
        mWchatLogin.setOnClickListener(this);

        mPhoneMsgContent = findView(R.id.ll_phone_msg_content);
        mAccountLoginContent = findView(R.id.ll_account_login_content);
        mEtUName = (EditText) findView(R.id.et_login_username);
        mEtULoginPwd = (EditText) findView(R.id.et_login_pwd);

        mUserNameClear = (Button) findView(R.id.username_clear);
        mLoginPwdClear = (Button) findView(R.id.btn_login_pwd_clear);
        mLoginPhoneClear = (Button) findView(R.id.btn_login_phone_clear);
        mVerifyCodeClear = (Button) findView(R.id.btn_verify_code_clear);
        // Each watcher shows its clear button only while the field has text.
        mEtUName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mUserNameClear.setVisibility(isInputNull(s) ? View.GONE : View.VISIBLE);
            }
        });
        mEtULoginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mLoginPwdClear.setVisibility(isInputNull(s) ? View.GONE : View.VISIBLE);
            }
        });

        mEtUPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mLoginPhoneClear.setVisibility(isInputNull(s) ? View.GONE : View.VISIBLE);
            }
        });

        mEtUPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mVerifyCodeClear.setVisibility(isInputNull(s) ? View.GONE : View.VISIBLE);
            }
        });
        mFillView = findView(R.id.view_fill);

        // One shared listener serves all four clear buttons and picks the field by view id.
        mUserNameClear.setOnClickListener(clearBtnListener);
        mLoginPwdClear.setOnClickListener(clearBtnListener);
        mLoginPhoneClear.setOnClickListener(clearBtnListener);
        mVerifyCodeClear.setOnClickListener(clearBtnListener);
    }

    private boolean isInputNull(Editable s) {
        // True for null or zero-length input.
        return s == null || TextUtils.isEmpty(s.toString());
    }

    /**
     * 显示关系建立成功页面
     * actionPageType: 1 自动创建账号, 2 注册成功, 3 登录成功, 4 系统检测到已有账号
     */
    private void showRelativeSuccessPage(int actionPageType) {
        // State 5 has no submit action, so the form cannot fire again until the bind-phone button
        // switches to state 4.
        currentUserState = ACTION_PAGE_TYPE_SYSTEM_CHECK_LOGIN_SUCCESS;
        mModuleRelation.setVisibility(View.VISIBLE);
        rightInTranslateAnim(mModuleRelation);
        leftOutTranslateAnim(mRlModuleAccount);
        mRlModuleAccount.setVisibility(View.GONE);
        // Re-read because the login or registration just stored a new user.
        myPhotoUrl = SYUserManager.getInstance().getImage();
        switch (actionPageType) {
            case 4:
                mTipTitle.setText(R.string.tip_system_check_account);
                mBindPhone.setVisibility(View.GONE);
                break;
            case 2:
                mTipTitle.setText(R.string.tip_account_success);
                mBindPhone.setVisibility(View.GONE);
                break;
            case 1:
                mTipTitle.setText(R.string.tip_auto_account);
                // Only an auto-created account, type 1, gets the bind-phone button.
                mBindPhone.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Same span as onCreate: nickname length plus 2 characters starting at index 4.
                String receiveInvite = getString(R.string.tip_u_invite, inviteNickName);
                mBindPhone.setVisibility(View.GONE);
                SpannableString spannableString = new SpannableString(receiveInvite);
                spannableString.setSpan(new ForegroundColorSpan(PullNewManager.currentMainColor), 4, 6 + inviteNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTipTitle.setText(spannableString);
                break;
        }

        ImageLoader.getInstance().displayImage(inviteUserPhotoUrl,
                mInviterPhoto, ZSImageOptions.getUserConfigCircle(mContext).hierarchy);
        ImageLoader.getInstance().displayImage(myPhotoUrl,
                mMyPhoto, ZSImageOptions.getUserConfigCircle(mContext).hierarchy);

        // Repeats dealSocialView so the community avatar matches the invitation on this page too.
        if (inviteInfo.getShequn_invite() == 1) {
            mSplitLine.setVisibility(View.VISIBLE);
            mSocialPhoto.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(socialPhotoUrl,
                    mSocialPhoto, ZSImageOptions.getUserConfigCircle(mContext).hierarchy);
        } else {
            mSplitLine.setVisibility(View.GONE);
            mSocialPhoto.setVisibility(View.GONE);
        }

        mGotoApp.setText(getString(R.string.tip_goto_social, getString(R.string.app_name)));
    }

    private void leftInTranslateAnim(View view) {
        // Slides in from one screen width to the left over 300 ms; callers set the view's
        // visibility themselves.
        TranslateAnimation translateAnimation = new TranslateAnimation(-Utils.getScreenWidth(),
                0, 0, 0);
        translateAnimation.setDuration(300);
        view.startAnimation(translateAnimation);
    }

    private void rightOutTranslateAnim(View view) {
        // Slides out to the right by one screen width over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, Utils.getScreenWidth(),
                0, 0);
        translateAnimation.setDuration(300);
        view.startAnimation(translateAnimation);
    }

    private void leftOutTranslateAnim(View view) {
        // Slides out to the left by one screen width over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -Utils.getScreenWidth(),
                0, 0);
        translateAnimation.setDuration(300);
        view.startAnimation(translateAnimation);
    }

    private void rightInTranslateAnim(View view) {
        // Slides in from one screen width to the right over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Utils.getScreenWidth(),
                0, 0, 0);
        translateAnimation.setDuration(300);
        view.startAnimation(translateAnimation);
    }

    private void bottomInTranslateAnim(View view) {
        // Slides up 700 px into place over 500 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0,
                0, 700, 0);
        translateAnimation.setDuration(500);
        view.startAnimation(translateAnimation);
    }


    /**
     * 隐藏软键盘.
     */
    protected void hideInput() {
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token; if no decor view exists yet, nothing is hidden.
        View currentFocusView = getWindow().peekDecorView();
        if (currentFocusView != null) {
            inputMgr.hideSoftInputFromWindow(
                    currentFocusView.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from initData, then tears the WebView down: blank content,
        // cleared history, removed from its parent, destroyed and set to null.
        unregisterReceiver(wxBroadCastReceiver);
        if (mWebViewSlideModify != null) {
            mWebViewSlideModify.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebViewSlideModify.clearHistory();
            ((ViewGroup) mWebViewSlideModify.getParent()).removeView(mWebViewSlideModify);
            mWebViewSlideModify.destroy();
            mWebViewSlideModify = null;
        }
    }

    @Override
    public void onJSClick(JSClick jsClick) {
        // Status "0" means the slider failed and "1" that it passed; other values are ignored. UI
        // work is posted with runOnUiThread so it runs on the main thread whichever thread
        // delivers the callback.
        final String status = jsClick.getStatus();
        if (status.equals("0")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebViewSlideModifyContent.setVisibility(View.GONE);
                    mWebViewSlideModify.setVisibility(View.GONE);
                    mViewHold.setVisibility(View.VISIBLE);
                    mWebViewSlideModify.reload();
                    PririTorToast.makeTextOnTop(PullNewActivity.this, "验证失败,请重新获取验证码^_^");
                }
            });
        } else if (status.equals("1")) {
            // Stored before the request so sendVerifyCode can pass them to the older verify-code
            // endpoint.
            csessionid = jsClick.getCsessionid();
            nc_token = jsClick.getNc_token();
            sig = jsClick.getSig();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The countdown starts before the request goes out; a failed phone-login code
                    // request cancels it in onHttpError.
                    showtimeCount();
                    mEtUPwd.setHint("请输入验证码");
                    mEtUPwd.setText("");
                    sendVerifyCode();
                    mWebViewSlideModifyContent.setVisibility(View.GONE);
                    mWebViewSlideModify.setVisibility(View.GONE);
                    mViewHold.setVisibility(View.VISIBLE);
                    mWebViewSlideModify.reload();
                }
            });
        }
    }

    /**
     * 注册页面验证滑动验证码，发送验证码请求
     */
    private void sendVerifyCode() {
        // Offline, only a toast is shown and accountExist keeps its old value.
        if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
            PririTorToast.makeTextOnTop(this, getString(R.string.user_login_networkerror));
        } else {
            // Reset so the reply to this request decides afresh whether the phone already exists.
            accountExist = false;
            PririTorToast.makeTextOnTop(this, getString(R.string.phonecode_sending));
            int type;
            // Type is 1 in register mode, 4 in bind mode and 6 otherwise; phone login therefore
            // sends 6.
            if (currentUserState == ACTION_PAGE_TYPE_MSG_REGIST) {
                type = 1;
            } else if (currentUserState == ACTION_PAGE_TYPE_MSG_BIND_PHONE) {
                type = 4;
            } else {
                type = 6;
            }
            // This build uses the register-code endpoint without slider tokens; others send
            // csessionid, nc_token and sig. Both use id 50004, so replies go to the same branch.
            if (AppInfoUtils.isNewPririTor()) {
                // 新的获取验证码接口
                UserGetRegisterCode registerCode = new UserGetRegisterCode(
                        50004, this);
                registerCode.setParams(phoneNum, type);
                mMainHttp.doRequest(registerCode);
            } else {
                UserGetVerifyCode verifyCode = new UserGetVerifyCode(
                        50004, this);
                verifyCode.setParams(phoneNum, type, csessionid, nc_token, sig);
                mMainHttp.doRequest(verifyCode);
            }
        }
    }

    public void showtimeCount() {
        // Built once with the verify button and its two backgrounds, then restarted on every
        // successful slider check.
        if (mTimeCount == null) {
            mTimeCount = new MyCountTimer(60001, 1000,
                    mBtnVerifyCode,
                    R.string.new_login_verify_code_time, 0);
            mTimeCount.setBackgroungColor(R.drawable.shape_btn_bg_create_ac,
                    R.drawable.button_shape_gray);
        }
        mTimeCount.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideInput();
    }

    private class SkipWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback,
                                       String acceptType, String capture) {
        }

        protected void openFileChooser(ValueCallback<Uri> valueCallback) {
        }

        protected void openFileChooser(ValueCallback valueCallback, String acceptType) {

        }

        // For Android 5.0
        @TargetApi(21)
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }
    }

    private class SkipWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {

                // Listed non-http schemes are handed to other apps with ACTION_VIEW; if no app
                // accepts one, startActivity throws and the catch returns true, so the WebView
                // never loads it itself.
                if (url.startsWith("weixin://") || url.startsWith("alipays://")
                        || url.startsWith("mailto:") || url.startsWith("tel:")
                        || url.startsWith("dianping://")
                        || url.startsWith("tmast://")
                        || url.startsWith("geo:")
                        ) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                return true;//没有安装该app时，返回true，表示拦截自定义链接
            }
            // Any other URL is loaded in this same WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书校验失败时拒绝加载
        }
    }

    private class JsInterface {

        @android.webkit.JavascriptInterface
        public void H2JtoWebView(String url) {

        }

        @android.webkit.JavascriptInterface
        public void H2JshowToast(String title) {

        }
    }

    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        // Returning "" drops the whole inserted chunk when any character of it is in the class,
        // e.g. pasting "ab#c" inserts nothing; null keeps the input. setFilters replaces any
        // filters the field already had.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？  ]";

                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());

                if (matcher.find())
                    return "";
                else
                    return null;
            }

        };
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    public void echoEdittext(EditText editText, String val, String key) {
        // Shows val only if it equals the Base64-decoded value stored under key, then moves the
        // cursor to its end, e.g. val "abc" gives cursor 3. Otherwise the field is cleared.
        String description = sysp.getString(key, "");
        if (val.equals(Base64Coder.decodeString(description))) {
            editText.setText(val);
            editText.setSelection(val.length());

        } else {
            editText.setText("");
        }
    }

    @Override
    public void onHttpResponse(IRequest req) {
        super.onHttpResponse(req);
        String msg = null;
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // Replies are routed by request id; msg collects at most one toast, shown after the
        // switch.
        switch (req.getmId()) {
            // All three ids only confirm that a code was sent.
            case 50004:
            case 50017:
            case 221010:
                pd.dismiss();
                msg = getString(R.string.phonecode_receive);
                break;
            case 50005: // 注册回调
                // In this build the phone becomes the username and a 50022 lookup follows; its
                // reply only runs loginSuccess, with no success page or relation requests.
                if (AppInfoUtils.isChaoJiHongLian()) {
                    s_username = phoneNum;
                    sysp.putString("ydy_trade_username",
                            Base64Coder.encodeString(s_username));
                    doGetSuperChainUserInfo();
                } else {
                    // Otherwise the new user is stored, success page type 2 is shown, and the
                    // friend and community requests start.
                    registerSuccess((HttpJsonResponse) req.getResponse());
                    showRelativeSuccessPage(2);
                    excuteMoreRelationCreate();
                }
                break;
            case 50003:
                // Every successful login clears accountExist. A login started in register mode
                // means the phone already had an account, shown as type 4; other modes show type
                // 3.
                accountExist = false;
                loginSuccess((HttpJsonResponse) req.getResponse());
                if (currentUserState == ACTION_PAGE_TYPE_MSG_REGIST) {
                    showRelativeSuccessPage(4);
                } else {
                    showRelativeSuccessPage(3);
                }
                excuteMoreRelationCreate();
                break;
            case 50022:
                loginSuccess((HttpJsonResponse) req.getResponse());
                break;
            case 51001: //返回自动创建帐号信息
                try {
                    // The auto-created account goes to PullNewManager, then success page type 1
                    // with the bind-phone button is shown; an exception leaves the page unchanged.
                    HttpJsonResponse json = (HttpJsonResponse) req.getResponse();
                    JsonObject bodyJson = json.getBody();
                    User entity = new Gson().fromJson(bodyJson.toString(), User.class);
                    PullNewManager.getInstance(this).loginSuccess(entity);
                    PullNewManager.getInstance(this).saveAutoCreateAccountFirstRecord();
                    PullNewManager.getInstance(this).requestSetPasswordWordIM();
                    showRelativeSuccessPage(1);
                    excuteMoreRelationCreate();
                    Log.d("priritor3.5", "账户创建成功：" + bodyJson.toString());
                } catch (Exception e) {

                }
                break;
            case 51002: //添加好友、社群的结果
                try {
                    HttpJsonResponse json = (HttpJsonResponse) req.getResponse();
                    JsonObject bodyJson = json.getBody();
                    AddFriendInfo entity = new Gson().fromJson(bodyJson, AddFriendInfo.class);
                    Log.d("priritor3.5", "添加社群或朋友成功:" + bodyJson.toString());
                    PullNewManager.getInstance(this).saveBusinessJoinStatus(entity);
                    // 邀请加入社群的提示
                    if (inviteInfo.getShequn_invite() == 1) {
                        if (entity.getHad_org() != 0) {
                            mInviteSocialInfoContent.setVisibility(View.VISIBLE);
                            String tipSocialInfo = getString(R.string.tip_social_info, socialName);
                            SpannableString spannableStringSocial = new SpannableString(tipSocialInfo);
                            spannableStringSocial.setSpan(new ForegroundColorSpan(PullNewManager.currentMainColor), 4, 6 + socialName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mInviteSocialInfo.setText(spannableStringSocial);
                        }
                    } else {
                        mInviteSocialInfoContent.setVisibility(View.GONE);
                    }
                    // had_friend 1 uses tip_friend_info2 spanning 3 to 5+len, 2 uses
                    // tip_friend_info spanning 2 to 4+len; a 4-character name gives 3-9 and 2-8.
                    // Any other non-zero value shows the row with empty text.
                    if (entity.getHad_friend() != 0) {
                        SpannableString spannableStringInfo = null;
                        if (entity.getHad_friend() == 1) {
                            String tipFriendInfo = getString(R.string.tip_friend_info2, inviteNickName);
                            spannableStringInfo = new SpannableString(tipFriendInfo);
                            spannableStringInfo.setSpan(new ForegroundColorSpan(PullNewManager.currentMainColor), 3, 5 + inviteNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (entity.getHad_friend() == 2) {
                            String tipFriendInfo = getString(R.string.tip_friend_info, inviteNickName);
                            spannableStringInfo = new SpannableString(tipFriendInfo);
                            spannableStringInfo.setSpan(new ForegroundColorSpan(PullNewManager.currentMainColor), 2, 4 + inviteNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        mInviteFriendInfo.setText(spannableStringInfo);
                        mInviteFriendInfoContent.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
                break;
            case 51008: {
                HttpJsonResponse jsonResponse = (HttpJsonResponse) req.getResponse();
                // Code 600 shows the server's msg; any other code closes the screen and runs
                // excuteBusinessLogic.
                if (jsonResponse.getCode() == 600) {
                    JsonObject body = jsonResponse.getBody();
                    String tipStr = body.get("msg").getAsString();
                    msg = tipStr;
                } else {
                    finish();
                    PullNewManager.getInstance(this).excuteBusinessLogic();
                }
                break;
            }
            case 51005:
                HttpJsonResponse jsonSetPwd = (HttpJsonResponse) req.getResponse();
                // isSetPwd "0" logs in without a password using the saved laxin pair and sets
                // MianMiFlag 0 so loginSuccess refreshes that pair; when FastDoubleCliceUtils
                // reports a fast repeat it returns without sending. Any other value logs in with
                // the typed password.
                if (jsonSetPwd.getBody().get("isSetPwd")
                        .getAsString().equals("0")) {
                    MianMiFlag = 0;
                    if (FastDoubleCliceUtils.isFastDoubleClick()) {
                        return;
                    }
                    PririTorToast.makeTextOnTop(PullNewActivity.this, getString(R.string.loginActivity_pd_message));
                    UserLoginWithoutPwd lwp = new UserLoginWithoutPwd(
                            50003, PullNewActivity.this);
                    lwp.setParams(refreshToken, openId);
                    CMainHttp.getInstance().doRequest(lwp);
                } else {
                    MianMiFlag = 1;
                    PririTorToast.makeTextOnTop(this, getString(R.string.loginActivity_pd_message));
                    UserLogin login = new UserLogin(50003, this, AppInfoUtils.isHuiai());
                    login.setParams(s_username, s_userpwd, "", "");
                    mMainHttp.doRequest(login);
                }
                break;
            case 250009:
                SYSharedPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
                break;
            case 51006:
                HttpJsonResponse json = (HttpJsonResponse) req.getResponse();
                addSilenceOfficial = new Gson().fromJson(
                        json.getBody(),
                        new TypeToken<BusinessAddSilenceOfficial>() {
                        }.getType());
                // When is_join is 1, one join request goes out per org alias in join_org, each
                // answered under 51007.
                if (addSilenceOfficial.getIs_join() == 1) {
                    if (addSilenceOfficial.getJoin_org() != null
                            && addSilenceOfficial.getJoin_org().size() > 0) {
                        for (String name : addSilenceOfficial.getJoin_org()) {
                            joinBusiness("1", "0", name);
                        }
                    }
                }

                break;
            case 51007:
                HttpJsonResponse response1 = (HttpJsonResponse) req.getResponse();
                BusinessVipJoinBean bean = new Gson().fromJson(response1.getBody(),
                        new TypeToken<BusinessVipJoinBean>(){}.getType());
                // Opens the community screen only when the joined org equals open_org and is_open
                // is 1; addSilenceOfficial comes from the 51006 reply, so nothing opens without
                // one.
                if(addSilenceOfficial != null && !TextUtils.isEmpty(addSilenceOfficial.getOpen_org())){
                    if(addSilenceOfficial.getOpen_org().equals(bean.getOrg_alias())){
                        if(addSilenceOfficial.getIs_open() == 1){
                            BusinessCommunityActivity.invoke(mContext, "", bean.getOrg_logo(), bean.getOrg_name(),
                                    addSilenceOfficial.getOpen_org(),
                                    bean.getCoin_name(), bean.getCoin_num(), bean.getJoin_type(), bean.getCoinInfo(), "", "");
                        }
                    }
                }
                break;
            // 10001 is the id of the location report sent by registerSuccess and loginSuccess.
            case 10001:
                if (((HttpJsonResponse) req.getResponse()).getBodyJson().get("code").equals("1")) {
                    CMainHttp.getInstance().getIntegral("1");
                    Log.i("life", "yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");
                }
                break;
            default: {
                int id = req.getmId();
                // Only 668 leads to a follow-up guide token request, sent as 669, so the chain
                // stops there; other ids, such as 111, are ignored.
                if (id != 669) {
                    if (id == 668) {
                        httpgetlogin.getGuideToken(669, SYUserManager.getInstance().getToken(), this);
                    }
                }
                break;
            }
        }
        // A single toast for the branches that set msg, so the code-sent and 600 cases each show
        // once.
        if (msg != null) {
            PririTorToast.makeTextOnTop(PullNewActivity.this, msg);
        }
    }

    @Override
    public void onHttpError(IRequest req) {
        super.onHttpError(req);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        IHttpError error = req.getVolleyError();
        // Without a JSON body the error is shown as a generic timeout message and nothing else
        // happens.
        HttpJsonResponse json = error.getJson();
        String errorStr = "服务器访问超时";
        if (json == null) {
            PririTorToast.makeTextOnTop(PullNewActivity.this, errorStr);
        } else {
            int code = error.getErrorCode();
            switch (req.getmId()) {
                // Code request failures are handled by mode; codes 604 and 10001 stay silent, and
                // 700 never produces a toast in these branches.
                case 50004:
                    if (currentUserState == ACTION_PAGE_TYPE_MSG_LOGIN) {
                        // In phone-login mode an unknown phone shows the server text only, leaving
                        // the slider and countdown as they are.
                        if (code == 600 && "该手机号不存在".equals(json.getBodyString())) {
                            PririTorToast.makeTextOnTop(this, json.getBodyString());
                            return;
                        }
                        if (code == 604 || code == 10001) {
                            return;
                        }
                        // Other failures stop the countdown and restore the verify button and
                        // slider so the user can retry at once.
                        try {
                            mWebViewSlideModifyContent.setVisibility(View.GONE);
                            mWebViewSlideModify.setVisibility(View.GONE);
                            mViewHold.setVisibility(View.VISIBLE);
                            if (mTimeCount != null)
                                mTimeCount.cancel();

                            mBtnVerifyCode.setEnabled(true);
                            mBtnVerifyCode.setText(R.string.new_login_verify_code_time);
                            mBtnVerifyCode.setBackgroundResource(R.drawable.shape_btn_bg_create_ac);
                            mWebViewSlideModify.reload();
                            if (code != 700)
                                PririTorToast.makeTextOnTop(this, json.getBodyString());


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (currentUserState == ACTION_PAGE_TYPE_MSG_REGIST) {
                        String msg = json.getBodyString();
                        // An already-registered phone is not treated as an error: accountExist is
                        // set and a type 6 code is requested for the same number, so submit will
                        // then log in.
                        if (code == 600 && msg != null && msg.contains("该手机号已注册")) {
                            accountExist = true;
                            if (AppInfoUtils.isNewPririTor()) {
                                // 新的获取验证码接口
                                UserGetRegisterCode registerCode = new UserGetRegisterCode(50004, this);
                                registerCode.setParams(mEtUPhone.getText().toString(), 6);
                                mMainHttp.doRequest(registerCode);
                            } else {
                                UserGetVerifyCode verifyCode = new UserGetVerifyCode(50004, this);
                                verifyCode.setParams(mEtUPhone.getText().toString(), 6, csessionid, nc_token, sig);
                                mMainHttp.doRequest(verifyCode);
                            }
                            return;
                        } else {
                            // errorType 0 shows the server's text; other types show the generic
                            // send-failure text.
                            if (error.getErrorType() == 0) {
                                json = error.getJson();
                                if (code != 700)
                                    PririTorToast.makeTextOnTop(PullNewActivity.this, json.getBodyString());
                            } else {
                                if (code != 700)
                                    PririTorToast.makeTextOnTop(this, getString(R.string.phonecode_senderror));
                            }
                            mWebViewSlideModifyContent.setVisibility(View.GONE);
                            mWebViewSlideModify.setVisibility(View.GONE);
                            mViewHold.setVisibility(View.VISIBLE);
                            mWebViewSlideModify.reload();
                        }
                    }
                    // Code request errors in any other mode are dropped.
                    return;
                case 51001:
                    // A failed auto-create clears the invite status; when the allowVisit resource
                    // is "0" the user is sent to the login screen and this activity closes.
                    PullNewManager.getInstance(this).setInviteStatus(false);
                    Log.d("priritor3.5", "创建账户失败:");
                    String str = mContext.getResources().getString(
                            R.string.allowVisit);
                    if (TextUtils.equals("0", str)) {
                        IntentUtil.gotoLogin(mContext);
                        finish();
                    }
                    break;
                case 51005:
                    // Codes 604, 10001 and 700 are silent; any other failure shows the head's
                    // desc.
                    if (code == 604 || code == 10001) {
                        return;
                    } else if (code == 700) {
                        return;
                    }
                    try {
                        PririTorToast.makeTextOnTop(this,
                                json.getHead().get("desc").getAsString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 51008:
                    if (code != 700) {
                        try {
                            JsonObject body = json.getBody();
                            String tipStr = body.get("msg").getAsString();
                            PririTorToast.makeTextOnTop(PullNewActivity.this, tipStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    try {
                        // Login and super-chain lookup failures show the server text unless the
                        // code is 700.
                        if (req.getmId() == 50022
                                || req.getmId() == 50003) {
                            json = error.getJson();
                            if (code != 700) {
                                PririTorToast.makeTextOnTop(this, json.getBodyString());
                            }
                            return;
                        } else {
                            if (error.getErrorType() == 0) {
                                json = error.getJson();
                                code = error.getErrorCode();
                                // For other ids with errorType 0, the two phone-status messages
                                // trigger a new code request: type 1 for an unknown phone, and
                                // type 6 with accountExist set for an existing one.
                                if (code == 600
                                        && "该手机号不存在".equals(json.getBodyString())) {
                                    UserGetRegisterCode request = new UserGetRegisterCode(
                                            50004, this);
                                    request.setParams(mEtUPhone.getText().toString(), 1);
                                    mMainHttp.doRequest(request);
                                } else if (code == 600 && "该手机号已经存在".equals(json.getBodyString())) {
                                    accountExist = true;
                                    UserGetRegisterCode request = new UserGetRegisterCode(
                                            50004, this);
                                    request.setParams(mEtUPhone.getText().toString(), 6);
                                    mMainHttp.doRequest(request);
                                } else {
                                    if (code == 604 || code == 10001) {
                                        return;
                                    } else if (code == 700) {
                                        return;
                                    }
                                    try {
                                        PririTorToast.makeTextOnTop(PullNewActivity.this,
                                                json.getBodyString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    public void joinBusiness(String isDefault, String isVip, String service) {
        // Sends one join request under id 51007 for the given org alias and the current user; the
        // reply is matched against addSilenceOfficial.
        BusinessVIPJoinRequest joinrequest = new BusinessVIPJoinRequest(
                51007, this);
        joinrequest.setParams(service, SYUserManager.getInstance()
                .getUserId(), isDefault, isVip);
        CMainHttp.getInstance().doRequest(joinrequest);
    }

    /**
     * 获取超级链用户信息
     */
    private void doGetSuperChainUserInfo() {
        // Looks up by s_username; if setParams throws, the error is printed and the request is
        // still sent.
        GetSuperChainUserInfoRequest request = new GetSuperChainUserInfoRequest(
                50022, this);
        try {
            request.setParams(s_username);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMainHttp.doRequest(request);
    }


    public void registerSuccess(HttpJsonResponse json) {

        // When the head has guide_url, guide_isforced and guide_msg must also be present, because
        // getAsString is called on each.
        JsonObject body = json.getBody();
        User entity = new Gson().fromJson(body.toString(), User.class);
        sysp.putString("openid", entity.getOpenid());
        sysp.putString("refreshToken", entity.getRefreshToken());
        registerUserSucc(entity);
        if (StringUtils.isNotEmpty(json.getHead().get("guide_url"))) {
            TaskCenterInfo info = new TaskCenterInfo();
            info.setGuide_isforced(json.getHead().get("guide_isforced").getAsString());
            info.setGuide_url(json.getHead().get("guide_url").getAsString());
            info.setGuide_msg(json.getHead().get("guide_msg").getAsString());
            UserInfoUtils.jumpToFillUser(info);

        }
        // A registration reward and a location report under id 10001 follow.
        CMainHttp.getInstance().getRegistReward(entity);
        LoginLocationReq loginLocationReq = new LoginLocationReq(
                10001, this);
        loginLocationReq.setParams();
        CMainHttp.getInstance().doRequest(loginLocationReq);
    }

    private void registerUserSucc(User myUser) {
        pd.dismiss();
        // A null user leaves all stored state unchanged.
        if (myUser != null) {
            user = myUser;
            sysp.putString("super_star_id",
                    user.getInviterType());
            sysp.putString("CenterUserId",
                    user.getCenterUserId());
            sysp.putString("openid", user.getOpenid());
            sysp.putString("refreshToken", user.getRefreshToken());
            SYSharedPreferences.getInstance().putString("taskcenter_kickuser_token", "");
            SYSharedPreferences.getInstance().putString("taskcenter_kickuser_msg", "");
            // third_type picks the stored credential: "" stores the Base64 username, "1" stores
            // the Base64 phone and sets first_msg_login_flag, anything else blanks the username;
            // the stored password is blanked in all three cases.
            if ("".equals(third_type)) {
                // 账号密码登录
                sysp.putString("ydy_trade_username",
                        Base64Coder.encodeString(s_username));
                sysp.putString("ydy_trade_password", "");
                sysp.putBoolean("first_msg_login_flag", false);
            } else if ("1".equals(third_type)) {
                // 手机号验证码登录
                sysp.putString("ydy_trade_phone_num",
                        Base64Coder.encodeString(phoneNum));
                sysp.putString("ydy_trade_password", "");
                sysp.putBoolean("first_msg_login_flag", true);
            } else {
                // 第三方登录
                sysp.putString("ydy_trade_username", "");
                sysp.putString("ydy_trade_password", "");
                sysp.putBoolean("first_msg_login_flag", false);

            }
            user.userType_$eq("1");
            SYUserManager.getInstance().setUser(user);

            Intent intent = null;
            overridePendingTransition(R.anim.left_in,
                    R.anim.left_out);
            new SYInputMethodManager(this)
                    .hideSoftInput();
            sysp.putBoolean("registerSuccess", true);
            // Announces the registration on this action with TYPE 40 after registerSuccess is
            // stored.
            intent = new Intent("com.zensarix.sdk.action.priritor");
            intent.putExtra("TYPE", 40);
            sendBroadcast(intent);

            // A positive getGiveDrink shows the YouBaoDialog instead of calling regSuccess, so
            // banhao_user_phone is stored only when no dialog is shown.
            if (user.getGiveDrink() > 0) {
                showYouBaoDialog();
            } else {
                regSuccess();
            }

            // Requests a guide token for the new user; all three callbacks of this listener are
            // empty, so its reply is not used here.
            new CGuideHttp(this).getGuideToken(111, SYUserManager.getInstance().getToken(), new IVolleyResponse() {
                @Override
                public void onHttpStart(IRequest req) {

                }

                @Override
                public void onHttpError(IRequest req) {

                }

                @Override
                public void onHttpResponse(IRequest req) {

                }
            });
            UpEventAgent.onReg(PullNewActivity.this, "手机");
            UpEventAgent.onLogin(PullNewActivity.this);
            if (AppInfoUtils.isYunTongWuLiu()) {
                Intent flushIntent = new Intent("action_flush_yuntong_home_data");
                PullNewActivity.this.sendBroadcast(flushIntent);
            }
        }
    }

    private void regSuccess() {
        // Only in this build is the phone saved under banhao_user_phone.
        if (AppInfoUtils.isBanHao()) {
            SYSharedPreferences.getInstance().putString("banhao_user_phone", phoneNum);
        }
    }

    private YouBaoDialog baoDialog;

    private void showYouBaoDialog() {
        baoDialog = new YouBaoDialog(PullNewActivity.this, user);
        baoDialog.showTopDialog(150);
        // The key listener consumes Back so the dialog stays up; other keys pass through.
        baoDialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void loginSuccess(HttpJsonResponse json) {
        JsonObject bodyJson = json.getBody();
        User entity = new Gson().fromJson(bodyJson.toString(), User.class);
        this.user = entity;
        SYSharedPreferences.getInstance().putString("taskcenter_kickuser_token", "");
        SYSharedPreferences.getInstance().putString("taskcenter_kickuser_msg", "");
        user.userType_$eq("1");

        sysp.putString("super_star_id", user.getInviterType());
        sysp.putString("CenterUserId", user.getCenterUserId());
        sysp.putString("openid", user.getOpenid());
        sysp.putString("refreshToken", user.getRefreshToken());
        // After a passwordless check (MianMiFlag 0) the returned token pair is saved under the
        // laxin keys for the next account login, and the flag goes back to 1.
        if (MianMiFlag == 0) {
            sysp.putString("laxinRefreshToken", user.getRefreshToken());
            sysp.putString("laxinOpenId", user.getOpenid());
            MianMiFlag = 1;
        }
        Log.i("Zensarix", "loginSuccess:" + user);
        SYUserManager.getInstance().setUser(user);
        loginSucc(user);
        MySelfInfo.getInstance().setId(user.userId() + "");
        getMobileNo();

        // An activityUrl in the head opens that page in the web screen.
        if (StringUtils.isNotEmpty(json.getHead().get("activityUrl"))) {
            String activityUrl = json.getHead().get("activityUrl").getAsString();
            IntentUtil.gotoWeb(PullNewActivity.this, activityUrl, "interactWeb");
        }

        // The user id must parse as a long; the community refresh time for that user is reset to
        // 1.
        CommSharePreference
                .getInstance()
                .putValue(
                        Long.parseLong(SYUserManager.getInstance().getUserId()),
                        "community_last_refresh_time", 1L);

        // Same credential rule as registerUserSucc, chosen by third_type.
        if ("".equals(third_type)) {
            // 账号密码登录
            sysp.putString("ydy_trade_username",
                    Base64Coder.encodeString(s_username));
            sysp.putString("ydy_trade_password", "");
            sysp.putBoolean("first_msg_login_flag", false);
        } else if ("1".equals(third_type)) {
            // 手机号验证码登录
            sysp.putString("ydy_trade_phone_num",
                    Base64Coder.encodeString(phoneNum));
            sysp.putString("ydy_trade_password", "");
            sysp.putBoolean("first_msg_login_flag", true);
        } else {
            // 第三方登录
            sysp.putString("ydy_trade_username",
                    "");
            sysp.putString("ydy_trade_password", "");
            sysp.putBoolean("first_msg_login_flag", false);
        }

        if (StringUtils.isNotEmpty(json.getHead().get("guide_url"))) {
            TaskCenterInfo info = new TaskCenterInfo();
            info.setGuide_isforced(json.getHead().get("guide_isforced").getAsString());
            info.setGuide_url(json.getHead().get("guide_url").getAsString());
            info.setGuide_msg(json.getHead().get("guide_msg").getAsString());
            UserInfoUtils.jumpToFillUser(info);
        }

        // Stored as "userId,value"; user 42 with value x gives "42,x".
        if (StringUtils.isNotEmpty(json.getHead().get("cpmRecommend"))) {
            SYSharedPreferences.getInstance().putString("KEY_SHOW_ADMIN_SPECIAL",
                    user.userId()
                            + ","
                            + json.getHead().get("cpmRecommend").getAsString());
        }
        LoginLocationReq loginLocationReq = new LoginLocationReq(
                10001, this);
        loginLocationReq.setParams();
        CMainHttp.getInstance().doRequest(loginLocationReq);

        // Asks receivers of this action to refresh the home web page.
        sendBroadcast(new Intent("com.updatehomeWebview"));

        if (AppInfoUtils.isYunTongWuLiu()) {
            Intent flushIntent = new Intent("action_flush_yuntong_home_data");
            this
                    .sendBroadcast(flushIntent);
        }
    }

    private void loginSucc(User myuser) {
        sysp.putBoolean("user_update", true);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // s_userpwd is set only on the account path, so the mall login gets the typed password
        // there and whatever the field last held otherwise.
        TradeBusinessApi.getInstance().mallLoginSuccess(myuser, s_userpwd);
        logoutSns();
        // The reply to this id 111 request falls into the default branch of onHttpResponse and is
        // ignored.
        httpgetlogin.getGuideToken(111, myuser.token(), this);
        UserInfo userInfo = new UserInfo();
        userInfo.uId = myuser.userId() + "";
        userInfo.nickname = myuser.name();
        userInfo.sex = myuser.getSex();
        userInfo.portrait = myuser.image();
        // The same user is then passed to the InKeSdkPluginAPI plugin and the live SDK.
        InKeSdkPluginAPI.login(userInfo);

        ZSLiveSDKManager.getInstance().relogin(this);
        ZSLiveSDKManager.getInstance().setUserInfo(myuser.userId() + "",
                myuser.name(), myuser.image());
    }

    private void getMobileNo() {
    }

    public void logoutSns() {
        // Clears cookies first, then the QQ session if the helper exists.
        logoutSina();
        if (qqAuth != null) {
            qqAuth.logout();
        }
    }

    public void logoutSina() {
        // Removes every cookie from the process-wide CookieManager, including those of the slider
        // WebView.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
    }

    public void loginHangye(int requestCode, int resultCode, Intent data) {
        // Acts only outside the Priritor config and only for result 24 on request 76 with non-null
        // data; it sends a 50003 login with provider code 4 and sets ISTHIRDTYPE.
        if (!ConfigApi.isPriritor()) {
            if (resultCode == 24 && requestCode == 76) {
                if (data != null) {
                    String hy_uid = data.getStringExtra("uid");
                    String nickname = data.getStringExtra("nick");
                    String logo = data.getStringExtra("logo");
                    String priritor_id = data.getStringExtra("syuid");
                    String user_type = data.getStringExtra("type");
                    UserLoginThird userLoginThird = new UserLoginThird(
                            50003, this);
                    userLoginThird.setParams(hy_uid, nickname, logo, priritor_id,
                            4);
                    mMainHttp.doRequest(userLoginThird);
                    s_username = nickname;
                    s_userHeadUrl = logo;
                    s_userId = priritor_id;
                    third_type = "HANGYEZHONGGUO";
                    sysp.putBoolean("ISTHIRDTYPE", true);
                }
            }
        }

    }

    private AuthInfo authInfo; //微博authInfo
    SsoHandler mSsoHandler;

    private void registerWXReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.veldania.login.wxlogin");
        wxBroadCastReceiver = new WXBroadCastReceiver();
        // On Android 13 and later the receiver is registered as not exported, so only this app's
        // own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wxBroadCastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxBroadCastReceiver, intentFilter);
        }
    }

    // 微信广播
    private class WXBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras must contain a WeiXinUserInfo under weiXinUserInfo; its union id,
            // nickname and avatar go out as a 50003 login with provider code 6.
            if (intent != null) {
                third_type = "WChat";
                Bundle bundle = intent.getExtras();
                PririTorToast.makeTextOnTop(context, getString(R.string.loginActivity_pd_message));
                WeiXinUserInfo weiXinUserInfo = (WeiXinUserInfo) bundle
                        .getSerializable("weiXinUserInfo");
                UserLoginThird third = new UserLoginThird(50003, PullNewActivity.this, AppInfoUtils.isHuiai());
                third.setParams(weiXinUserInfo.getUnionid(),
                        weiXinUserInfo.getNickname(), weiXinUserInfo.getHeadimgurl(), null, 6);
                mMainHttp.doRequest(third);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to loginHangye first; the Weibo SSO handler gets it only after
        // sinaWeiBoLogin has created one.
        loginHangye(requestCode, resultCode, data);
        //微博授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}

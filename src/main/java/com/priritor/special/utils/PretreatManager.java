/*
 * Drives an invite flow that runs after launch. It reads an invite code hidden in the clipboard,
 * can create an account automatically on first launch, then fetches the inviter, adds friend and
 * community, builds a relation chain and joins business communities. Every server call goes
 * through CMainHttp with this object as listener, and onHttpResponse and onHttpError dispatch on
 * the request id: 51001 creates the account, 51002 adds friend and community, 51003 fetches invite
 * info, 51004 builds the relation, and 51006 and 51007 join business communities. Each step
 * records "success", "failed" or "break" in the shared FlowState, and isRequestFinish reads those
 * values to decide when showInviteWindow runs.
 */
package com.priritor.special.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.business.models.BusinessAddSilenceOfficial;
import com.priritor.business.models.BusinessVipJoinBean;
import com.priritor.business.net.BusinessAddSilenceRequest;
import com.priritor.business.net.BusinessVIPJoinRequest;
import com.priritor.special.fragment.CloudChainCommunityGuideActivity;
import com.priritor.special.models.AddFriendInfo;
import com.priritor.special.models.BuildChainInfo;
import com.priritor.special.models.FlowState;
import com.priritor.special.models.InviteInfo;
import com.priritor.special.net.AddFriendAndCommunityReq;
import com.priritor.special.net.AutoCreateAccountReq;
import com.priritor.special.net.CreateRelationReq;
import com.priritor.special.net.GetInviteInfoReq;
import com.upyun.api.Base64Coder;
import com.veldania.priritor.banhao.presenter.BanHaoCheckUserStatePresenter;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CGuideHttp;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.net.ydypt.LoginLocationReq;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.VersionUtils;

public class PretreatManager implements IVolleyResponse {

    /**
     * Delimiter characters that readClipData tries in this order; an invite code is the text
     * between the first and last occurrence of one of them.
     */
    public static final String[] tags = new String[]{"¥", "~", "!", "@", "#", "$", "%", "^", "&", "*"};
    private final String TAG = "PretreatManager";
    private Context mContext;
    protected SYSharedPreferences sysp = SYSharedPreferences.getInstance();
    /**
     * Computed once in the constructor, so it stays fixed for the life of the singleton until a
     * response or error for account creation sets it to false.
     */
    private boolean isFirst = false;
    private boolean isCreateAcc = false;
    /**
     * When false, each path that finds no logged-in user or a failed account creation sends the
     * user to the login screen.
     */
    private boolean isAllowVisitor = false;
    /**
     * True when build() found a code on the clipboard; it decides whether account creation is
     * followed by the invite lookup.
     */
    private boolean isHavePsw = false;
    /**
     * Set when the invite info marks a community invite (shequn_invite 1). A failed community join
     * then keeps the clipboard, and 51007 responses are ignored while a code is present.
     */
    private boolean isCommunity = false;
    private static PretreatManager mInstance;
    /**
     * Invite code from the last build(), or null; it is sent as the parameter of the invite-info
     * request.
     */
    private String clipData = null;
    /**
     * Status record shared by every response handler and serialized in showInviteWindow.
     */
    private FlowState mFlowState;
    /**
     * Kept so that a later 51007 response can be matched against its open_org.
     */
    private BusinessAddSilenceOfficial addSilenceOfficial;	// 商脉黑匣子返回数据
    private boolean isFlowBreak = false;
    /**
     * Last account returned by the account-creation request.
     */
    private User user;

    private PretreatManager(Context context) {
        this.mContext = context;
        mFlowState = new FlowState();
        isFirst = checkFirstIn();
    }

    /**
     * The context from the first call is stored for the life of the process; later calls get the
     * same instance and their context is ignored. Paths that cast it to Activity need that first
     * context to be an Activity.
     */
    public static PretreatManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PretreatManager.class) {
                if (mInstance == null) {
                    mInstance = new PretreatManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Setting all three join statuses to "break" makes the last clause of isRequestFinish true.
     */
    public void changeUserCleanState() {
        mFlowState.setAlreadyAddBBS("break");
        mFlowState.setAlreadyAddFriend("break");
        mFlowState.setAlreadyAddRelation("break");
    }

    /**
     * Returns the singleton so calls can chain, e.g.
     * getInstance(ctx).setCreateAcc(true).setAllowVisitor(false).build(). Both flags must be set
     * before build(), because it reads them.
     */
    public PretreatManager setCreateAcc(boolean isCreateAcc) {
        this.isCreateAcc = isCreateAcc;
        return mInstance;
    }

    public PretreatManager setAllowVisitor(boolean isAllowVisitor) {
        this.isAllowVisitor = isAllowVisitor;
        return mInstance;
    }

    /**
     * Reads the clipboard first, so that both the first-launch and the later-launch branch know
     * whether a code exists.
     */
    public void build() {
        clipData = readClipData();
        isHavePsw = !TextUtils.isEmpty(clipData);
        Log.d(TAG, "build clipData:" + clipData + "isHavePsw:" + isHavePsw);
        // First launch: the account is handled through parserClip; the code is only noted in
        // FlowState here and is looked up after the account exists.
        if (isFirst) {
            if (isHavePsw) {
                mFlowState.setHavePsw(true);
            }
            parserClip();
        } else {
            if (!IntentUtil.isLogin()) {
                if (!isAllowVisitor) {
                    IntentUtil.gotoLogin(mContext);
                }
            } else {
                if (isHavePsw) {
                    getInviteInfo();
                }
            }
        }
    }

    /**
     * Without automatic account creation the clipboard is overwritten, so a later build() does not
     * read the code again.
     */
    private void parserClip() {
        Log.d(TAG, "parserClip isCreateAcc:" + isCreateAcc);
        if (isCreateAcc) {
            createAccount();
        } else {
            cleanClip();
            if (!isAllowVisitor) {
                IntentUtil.gotoLogin(mContext);
            }
        }
    }

    /**
     * 创建账户
     */
    private void createAccount() {
        Log.d(TAG, "自动创建账户");
        AutoCreateAccountReq req = new AutoCreateAccountReq(51001, this);
        // The only parameter is the current time in milliseconds.
        req.setParams(String.valueOf(System.currentTimeMillis()));
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * 添加好友
     */
    private void addFriendAndCommunity(String org_alias, String friendid) {
        Log.d(TAG, "添加好友 org_alias：" + org_alias + "，friendid：" + friendid);
        // org_alias is null when the invite is not a community invite. One invite can send this
        // request twice, and each response updates the same FlowState fields.
        AddFriendAndCommunityReq req = new AddFriendAndCommunityReq(51002, this);
        req.setParams(org_alias, SYUserManager.getInstance().getUserId(), friendid);
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * 获取邀请人信息
     */
    private void getInviteInfo() {
        Log.d(TAG, "获取邀请人信息");
        GetInviteInfoReq req = new GetInviteInfoReq(51003, this);
        // Sends the code as readClipData extracted it, without the delimiters.
        req.setParams(clipData);
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * 建立关系链
     */
    private void createRelation(InviteInfo inviteInfo) {
        Log.d(TAG, "建立关系链");
        CreateRelationReq req = new CreateRelationReq(51004, this);
        req.setParams(mContext, inviteInfo);
        CMainHttp.getInstance().doRequest(req);
    }

    private void cleanClip() {
        Log.d(TAG, "清除粘贴版");
        ClipboardManager clp = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clip with whitespace-only text. That text is not empty but holds no
        // delimiter pair, so readClipData returns null for it.
        clp.setPrimaryClip(ClipData.newPlainText(null, "      "));
    }

    /**
     * Stores the new session in preferences and SYUserManager, then notifies the live SDK, the
     * location service and the home screens.
     */
    public void loginSuccess(User user) {
        sysp.putString("super_star_id", user.getInviterType());
        // Forces the user type to "1" before the user is stored.
        user.userType_$eq(1 + "");
        sysp.putString("CenterUserId", user.getCenterUserId());
        sysp.putString("openid", user.getOpenid());
        sysp.putString("refreshToken", user.getRefreshToken());
        sysp.putString("laxinRefreshToken", user.getRefreshToken());
        sysp.putString("laxinOpenId", user.getOpenid());
        Log.i("Zensarix", "loginSuccess" + ":" + user);
        Log.i("laxinRefreshToken", "loginSuccess" + ":" + user.getRefreshToken());
        // Must run before the community refresh time is saved below, because that step reads the
        // id back from SYUserManager and parses it as a long; a non-numeric id throws
        // NumberFormatException.
        SYUserManager.getInstance().setUser(user);
        loginSucc(user);
        MySelfInfo.getInstance().setId(user.userId() + "");
        CommSharePreference.getInstance().putValue(
                Long.parseLong(SYUserManager.getInstance().getUserId()),
                "community_last_refresh_time", 1L);
        // Both values are stored Base64-encoded; the second one is the current time in
        // milliseconds.
        sysp.putString("ydy_trade_username", Base64Coder.encodeString(user.userName()));
        sysp.putString("ydy_trade_password", Base64Coder.encodeString(String.valueOf(System.currentTimeMillis())));
        // The response to id 10001 falls to the default branch of onHttpResponse, so its result is
        // not processed here.
        LoginLocationReq locationReq = new LoginLocationReq(10001, this);
        locationReq.setParams();
        CMainHttp.getInstance().doRequest(locationReq);
        
        // 更新首页数据
        Intent intentupdate = new Intent("com.updatehomeWebview");
        mContext.sendBroadcast(intentupdate);
        if (AppInfoUtils.isYunTongWuLiu()) {
            Intent intent1 = new Intent("action_flush_yuntong_home_data");
            mContext.sendBroadcast(intent1);
        }
        // mContext is cast to Activity here; the listener callback does nothing.
        if (AppInfoUtils.isBanHao()) {
        	BanHaoCheckUserStatePresenter presenter = new BanHaoCheckUserStatePresenter((Activity) mContext,
        			new BanHaoCheckUserStatePresenter.CheckStateListener() {
        		@Override
        		public void needPerfectUserInfo(boolean canLookOrg) {
        		}
        	});
        	presenter.CheckUserState();
        }
    }

    /**
     * Marks the user as updated, asks for a guide token with this object as listener, and logs the
     * live SDK in again with the new id, name and image. The token response (id 111) reaches the
     * default branch of onHttpResponse.
     */
    private void loginSucc(User user) {

        SYSharedPreferences.getInstance().putBoolean("user_update",
                true);
        // 获取引导token
        new CGuideHttp(mContext).getGuideToken(111, user.token(), this);
        ZSLiveSDKManager.getInstance().relogin(mContext);
        ZSLiveSDKManager.getInstance().setUserInfo(user.userId() + "", user.name(), user.image());
    }

    /**
     * Looks only at the text of the first clip item. For each tag in order, it takes that tag's
     * first and last index and accepts the text between them only if it is exactly 10 characters
     * long. Example: in "ab#0123456789#c" the '#' is at 2 and 13, and 13 - 2 - 1 = 10, so
     * "0123456789" is returned. Returns null when there is no clip, no text, or no tag fits.
     */
    private String readClipData() {
        ClipboardManager clp = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clp.getPrimaryClip();
        String substring;
        if (clipData != null) {
            ClipData.Item items = clipData.getItemAt(0);
            if (items != null) {
                CharSequence text = items.getText();
                String mClipData = text == null ? null : text.toString();// 获取剪切板数据
                if (!TextUtils.isEmpty(mClipData)) {
                    for (String tag : tags) {
                        int firstIndex = mClipData.indexOf(tag);
                        int lastIndex = mClipData.lastIndexOf(tag);
                        // A single occurrence gives firstIndex == lastIndex and is skipped. A
                        // third occurrence of the same tag moves lastIndex and changes the length,
                        // so that tag fails.
                        if (firstIndex == -1 || lastIndex == -1 || lastIndex <= firstIndex || (lastIndex - firstIndex - 1) != 10) {
                            continue;
                        } else {
                            substring = mClipData.substring(firstIndex + 1, lastIndex);// 获取剪切板数据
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
     * Returns false only when both stored values exist and one of these holds: the stored version
     * equals the current one, the current version is newer, or the guide tag is "priritor5.0". Every
     * other case counts as a first launch.
     */
    private boolean checkFirstIn() {
        String oldGuideTag = SYSharedPreferences.getInstance().getString("showGuide_new", "");// 引导版本
        String version_name = SYSharedPreferences.getInstance().getString("version_name", "");// 第一次打开的版本号
        if (!StringUtils.isEmpty(oldGuideTag) && !StringUtils.isEmpty(version_name)) {// 不是第一次安装应用
            if (version_name.equals(DeviceInfo.getAppVersion())) {//当前版本号与第一次安装应用一致
                return false;
            }
            if (VersionUtils.isVersionBig(
                    DeviceInfo.getAppVersion(),
                    version_name)) {//当前版本号大于第一次安装应用
                return false;
            }
            if (oldGuideTag.equals("priritor5.0")) {//引导版本号
                return false;
            }
        }
        return true;
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpResponse(IRequest request) {
        // Each case reads the body as HttpJsonResponse; the ids match the constructors of the
        // requests sent from this class.
        int mId = request.getmId();
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        switch (mId) {
            // After the account is created, the parsed user is logged in. The flow then goes to
            // the invite lookup when a code exists, otherwise straight to showInviteWindow, and
            // the business request 51006 is sent either way.
            case 51001:
                try {
                    JsonObject body = response.getBody();
                    Gson gson = new Gson();
                    user = gson.fromJson(body.toString(),
                            User.class);
                    loginSuccess(user);
                    mFlowState.setAlreadyCreateUser("success");
                    Log.d(TAG, "账户创建成功：" + body.toString());
                    if (AppInfoUtils.isShangmai()) {
                        mContext.startActivity(new Intent(mContext, CloudChainCommunityGuideActivity.class));
                    }
                    // Cleared so that later build() calls take the later-launch branch.
                    isFirst = false;
                    if (isHavePsw) {
                        getInviteInfo();
                    } else {
                        showInviteWindow();
                    }
                    BusinessAddSilenceRequest bAddSilenceRequest =
                            new BusinessAddSilenceRequest(51006, this);
                    bAddSilenceRequest.setParams(AppInfoUtils.getPfAppName());
                    CMainHttp.getInstance().doRequest(bAddSilenceRequest);
                    break;

                } catch (Exception e) {
                    Log.d(TAG, "创建账户失败:" + e);
                    isFirst = false;
                    mFlowState.setAlreadyCreateUser("failed");
                    if (!isAllowVisitor) {
                        IntentUtil.gotoLogin(mContext);
                    }
                    break;
                }
            // Maps had_friend and had_org to statuses: 1 gives "success" and 0 gives "failed", any
            // other value gives "break", and a had_org of 0 on a paid community also gives
            // "break". Coin details are copied only for a successful community join with coin_num
            // above 0.
            case 51002:
                try {
                    JsonObject body = response.getBody();
                    Gson gson = new Gson();
                    AddFriendInfo addFriendInfo = gson.fromJson(body, AddFriendInfo.class);
                    Log.d(TAG, "添加社群或朋友成功:" + body.toString());
                    if (addFriendInfo != null) {
                        if (addFriendInfo.getHad_friend() == 1) {
                            mFlowState.setAlreadyAddFriend("success");
                        } else if (addFriendInfo.getHad_friend() == 0) {
                            mFlowState.setAlreadyAddFriend("failed");
                        } else {
                            mFlowState.setAlreadyAddFriend("break");
                        }
                        if (addFriendInfo.getHad_org() == 1) {
                            mFlowState.setAlreadyAddBBS("success");
                            if (addFriendInfo.getCoin_num() > 0) {
                                mFlowState.setCoin_logo(addFriendInfo.getCoin_logo());
                                mFlowState.setCoin_name(addFriendInfo.getCoin_name());
                                mFlowState.setCoin_num(addFriendInfo.getCoin_num());
                                mFlowState.setOrg_name(addFriendInfo.getOrg_name());
                            }
                        } else if (addFriendInfo.getHad_org() == 0) {
                            if (addFriendInfo.getIs_payorg() == 0) {
                                mFlowState.setAlreadyAddBBS("failed");
                            } else {
                                mFlowState.setAlreadyAddBBS("break");
                            }
                        } else {
                            mFlowState.setAlreadyAddBBS("break");
                        }
                        if (addFriendInfo.getIs_payorg() == 0) {
                            mFlowState.setCommunityType("free");
                        } else {
                            mFlowState.setCommunityType("pay");
                        }
                        // The window appears only once every status is set or an earlier step
                        // failed; otherwise a pending relation or friend response shows it later.
                        if (isRequestFinish()) {
                            showInviteWindow();
                        }
                    }
                    break;
                } catch (Exception e) {
                    // Exceptions are dropped, so a malformed body leaves the statuses unset and
                    // this response does not trigger the window.
                    break;
                }
            // Copies inviter and community details into FlowState, then sends one add request, a
            // second one when cyds is "1" with an alias, and a relation request unless
            // have_relation is 1.
            case 51003:
                try {
                    JsonObject body = response.getBody();
                    Log.d(TAG, "获取邀请人信息成功:" + body.toString());
                    Gson gson = new Gson();
                    InviteInfo inviteInfo = gson.fromJson(body, InviteInfo.class);
                    mFlowState.setAlreadyInviteInfo("success");
                    mFlowState.setInvited_Name(inviteInfo.getUsername());
                    mFlowState.setInvited_Icon(inviteInfo.getUser_image());
                    mFlowState.setCommunity_Icon(inviteInfo.getLogo_url());
                    mFlowState.setCommunity_Name(inviteInfo.getOrganization());
                    mFlowState.setCommunity_Alias(inviteInfo.getOrg_alias());
                    String org_alias = null;
                    // Only a community invite sends the org alias; otherwise the add request
                    // carries a null alias.
                    if (inviteInfo != null && inviteInfo.getShequn_invite() == 1) {
                        org_alias = inviteInfo.getOrg_alias();
                        isCommunity = true;
                    }
                    addFriendAndCommunity(org_alias, inviteInfo.getUserid());
                    // The second add targets the cyds community for the same inviter, and its
                    // response also goes through the 51002 case.
                    if ("1".equals(inviteInfo.getCyds()) && !StringUtils.isEmpty(inviteInfo.getCyds_org_alias())) {
                        addFriendAndCommunity(inviteInfo.getCyds_org_alias(), inviteInfo.getUserid());
                    }
                    if (inviteInfo != null && inviteInfo.getHave_relation() != 1) {
                        createRelation(inviteInfo);
                    } else {
                        // An existing relation counts as "break", which still fills the third
                        // status for isRequestFinish.
                        mFlowState.setAlreadyAddRelation("break");
                    }
                    break;
                } catch (Exception e) {
                    break;
                }
            // have_relation "0" gives "failed" and "1" gives "success"; any other value or null
            // gives "break".
            case 51004:
                try {
                    JsonObject body = response.getBody();
                    Log.d(TAG, "创建关系链成功:" + body.toString());
                    Gson gson = new Gson();
                    BuildChainInfo inviteInfo = gson.fromJson(body, BuildChainInfo.class);
                    String result = inviteInfo.getHave_relation();
                    if (TextUtils.equals(result, "0")) {
                        mFlowState.setAlreadyAddRelation("failed");
                    } else if (TextUtils.equals(result, "1")) {
                        mFlowState.setAlreadyAddRelation("success");
                    } else {
                        mFlowState.setAlreadyAddRelation("break");
                    }
                    if (isRequestFinish()) {
                        showInviteWindow();
                    }
                    break;
                } catch (Exception e) {
                    break;
                }
            // Either joins each listed org, with each join answering as 51007, or, when nothing is
            // to be joined and is_open is 1, opens the business home for open_org. The second path
            // needs mContext to be an Activity.
            case 51006:
                Gson gson = new Gson();
                addSilenceOfficial = gson.fromJson(response.getBody(),
                        new TypeToken<BusinessAddSilenceOfficial>() {
                        }.getType());
                if (addSilenceOfficial.getIs_join() == 1
                        && addSilenceOfficial.getJoin_org() != null
                        && addSilenceOfficial.getJoin_org().size() > 0) {
                    for (String join_org : addSilenceOfficial.getJoin_org()) {
                        joinBusiness(join_org);
                    }
                } else if (addSilenceOfficial.getIs_open() == 1 && !TextUtils.isEmpty(addSilenceOfficial.getOpen_org())) {
                    UIHelper.goBusinessHome((Activity) mContext, addSilenceOfficial.getOpen_org(),
                            "");
                }
                break;
            case 51007:
                // Responses are ignored when a code was found and the invite was a community
                // invite.
                if (isHavePsw && isCommunity) {
                    return;
                }
                Gson gson1 = new Gson();
                BusinessVipJoinBean vipJoinBean = gson1
                        .fromJson(response.getBody(),
                                new TypeToken<BusinessVipJoinBean>() {
                                }.getType());
                // The community screen opens only for the join whose org_alias equals open_org,
                // and only when is_open is 1; responses for the other listed orgs end here.
                if (addSilenceOfficial != null && !TextUtils.isEmpty(addSilenceOfficial.getOpen_org())) {
                    if (!addSilenceOfficial.getOpen_org().equals(vipJoinBean.getOrg_alias())) {
                        return;
                    }
                    if (addSilenceOfficial.getIs_open() == 1) {
                        BusinessCommunityActivity.invoke(
                                mContext,
                                "",
                                vipJoinBean.getOrg_logo(),
                                vipJoinBean.getOrg_name(),
                                addSilenceOfficial.getOpen_org(),
                                vipJoinBean.getCoin_name(),
                                vipJoinBean.getCoin_num(),
                                vipJoinBean.getJoin_type(),
                                vipJoinBean.getCoinInfo(),
                                "",
                                ""
                        );
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records "failed" for the step that failed; errors for 51006 and 51007 are ignored.
     */
    @Override
    public void onHttpError(IRequest request) {
        int id = request.getmId();
        switch (id) {
            case 51001:
                Log.d(TAG, "创建账户失败:");
                isFirst = false;
                mFlowState.setAlreadyCreateUser("failed");
                if (!isAllowVisitor) {
                    IntentUtil.gotoLogin(mContext);
                }
                break;
            case 51002:
                Log.d(TAG, "添加朋友失败");
                // Both friend and community are marked failed, because the one request covers
                // both.
                mFlowState.setAlreadyAddFriend("failed");
                mFlowState.setAlreadyAddBBS("failed");
                if (isRequestFinish()) {
                    showInviteWindow();
                }
                break;
            case 51003:
                Log.d(TAG, "获取邀请人信息失败");
                mFlowState.setAlreadyInviteInfo("failed");
                // No further requests follow this failure, so the window is shown directly;
                // isRequestFinish would already be true.
                showInviteWindow();
                break;
            case 51004:
                Log.d(TAG, "建立关系链");
                mFlowState.setAlreadyAddRelation("failed");
                if (isRequestFinish()) {
                    showInviteWindow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the clipboard if the invite went far enough, serializes FlowState for the log, and
     * looks up the current activity through MyActivityManager.
     */
    private void showInviteWindow() {
        canCleanClip();
        String data = new Gson().toJson(mFlowState);
        Log.d(TAG, "showInviteWindow:" + data);
        MyActivityManager.getInstance().getCurrentActivity();
    }

    /**
     * 商脉黑匣子加入社群
     */
    public void joinBusiness(String join_org) {
        BusinessVIPJoinRequest businessVIPJoinRequest = new BusinessVIPJoinRequest(51007, this);
        businessVIPJoinRequest.setParams(join_org, SYUserManager.getInstance().getUserId(), "1", "0");
        CMainHttp.getInstance().doRequest(businessVIPJoinRequest);
    }

    /**
     * 满足条件、清除粘贴板
     */
    private void canCleanClip() {
        // The clipboard is kept when a community join or the relation failed, so the next build()
        // reads the same code again.
        if (isCommunityInvite() && mFlowState.getAlreadyAddRelation() != "failed") {
            cleanClip();
        }
    }

    /**
     * True for non-community invites; for a community invite, true unless the community status is
     * "failed".
     */
    private boolean isCommunityInvite() {
        boolean flag = true;
        if (isCommunity) {
            flag = mFlowState.getAlreadyAddBBS() != "failed";
        }
        return flag;
    }

    /**
     * True once create-user or invite-info holds the "failed" value set by this class, or once all
     * three join statuses (community, friend, relation) hold any non-empty value. Example: friend
     * "success", community "break" and an empty relation give false until the 51004 response or
     * error arrives.
     */
    public boolean isRequestFinish() {
        return mFlowState.getAlreadyCreateUser() == "failed" || mFlowState.getAlreadyInviteInfo() == "failed" ||
                (
                        !TextUtils.isEmpty(mFlowState.getAlreadyAddBBS()) &&
                                !TextUtils.isEmpty(mFlowState.getAlreadyAddFriend()) &&
                                !TextUtils.isEmpty(mFlowState.getAlreadyAddRelation())
                );
    }

}

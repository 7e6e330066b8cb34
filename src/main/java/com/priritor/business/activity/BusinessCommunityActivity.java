/*
 * Shows one community's home screen. Callers start it through the invoke overloads, some of which
 * first ask the server whether the user should go to BusinessMineActivity instead, and the intent
 * extras supply an initial title and alias. Every onResume sends the 35002 community-info and
 * 35015 download-URL requests. The info reply overwrites the intent values, rebuilds the function
 * popup for the user's role, creates or refreshes the CloudChainCommunityValueFragment, may show
 * the reward dialog, and then sends the 35014 red-dot check and the 100017 QR-receive switch,
 * whose handlers use views the popup has just built. The 35015 reply switches the open/download
 * buttons, and ConfirmDialog then either launches the installed app whose package name is the org
 * alias or opens the download URL. ContextUtil.org_alias holds the alias from the first info reply
 * until the activity finishes.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.uil.ZSImageOptions;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.business.models.BusinessCommunityInfoBean;
import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.priritor.business.models.BusinessCommunityVipBean;
import com.priritor.business.models.BusinessVipJoinBean;
import com.priritor.business.net.BusinessCommunityIMRequest;
import com.priritor.business.net.BusinessCommunityInfoRequest;
import com.priritor.business.net.BusinessCommunityRecordTimeRequest;
import com.priritor.business.net.GetDownUrlRequest;
import com.priritor.special.fragment.CloudChainCommunityValueFragment;
import com.priritor.special.utils.PullNewManager;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.GCTV.net.CheckUserTypeOrgReq;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.PickerMethod;
import com.veldania.priritor.activity.QRCodeActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.util.CircleUtils;
import com.veldania.priritor.content.ShareContent;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.countUtils.UpEventAgent;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.veldania.priritor.im.ac.IMShareActivity;
import com.veldania.priritor.im.module.ImShareNews;
import com.veldania.priritor.im.util.MyDisplayImageOption;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.platform.CommonStringsApi;
import com.veldania.priritor.platform.ac.SrpWebViewActivity;
import com.veldania.priritor.share.ShareByTencentQQ;
import com.veldania.priritor.share.ShareByTencentQQZone;
import com.veldania.priritor.share.ShareByWeibo;
import com.veldania.priritor.share.ShareByWeixin;
import com.veldania.priritor.share.ShareMenuDialog;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for clicks, the loading view's retry, the share menu's choice
 * (loadData) and the tab-host callbacks, so every event path ends in a method of this class.
 */
public class BusinessCommunityActivity extends BaseActivity implements View.OnClickListener,
        ProgressBarHelper.ProgressBarClickListener, MyFragmentTabHost.OnTabClickListener, PickerMethod {
    /**
     * Intent extra keys. setShortCut reuses the same five keys for the map it hands to
     * ActivityUtils.addShort.
     */
    public static final String COMMUNITY_ID = "community_id";
    public static final String COMMUNITY_LOGO = "community_logo";
    public static final String COMMUNITY_NAME = "community_name";
    public static final String ORG_ALIAS = "org_alias";
    public static final String ORG_CATEGORY = "category";
    
    /**
     * Extra keys used only by the reward-coin invoke overload. getIntentData reads
     * REWARD_COIN_NAME, REWARD_COIN_NUM and COIN_INFO, but not JOIN_TYPE.
     */
    public static final String REWARD_COIN_NAME = "reward_coin_name";
    public static final String REWARD_COIN_NUM = "reward_coin_num";
    public static final String JOIN_TYPE = "join_type";
    public static final String COIN_INFO = "coin_info";
    public static final String FROM_LIVE = "from_live";

    // 标题
    private TextView tv_title;

    // 返回按钮
    private View back;

    // 分享按钮
    private View ivShare;

    // 跳转到app按钮
    private ImageView tv_open_app, tv_open_app_white;
    
    // 功能菜单按钮
    private View ivCommunityFounction;

    // 进度条
    protected ProgressBarHelper pbHelp;

    /**
     * Share thumbnail filled by getImage. It keeps its last value when the logo URL is empty.
     */
    private Bitmap imageBitmap;
    
    // 页面内容查询Fragment
    private CloudChainCommunityValueFragment mBusinessValueListFragment;
    
    /**
     * Starts from the ORG_ALIAS extra and is replaced by the alias in each 35002 reply. It is the
     * parameter of every request and web URL here, and the package name checked by
     * initAppPackageInfo and dealApp.
     */
    private String mOrg_alias;
    private String mOrg_category;
    
    private String community_logo;
    private String community_name;
    private String community_id;
    
    private String admin_username;
    
    /**
     * Coin list from the COIN_INFO extra. It stays null when the extra is absent or the cast in
     * getIntentData fails.
     */
    private ArrayList<BusinessVipJoinBean.CoinInfo> coinInfos = null;
    private String reward_coin_name;
    private int reward_coin_num;
    /**
     * Starts as "1" and is set to "0" after the first qualifying 35002 reply, so the reward dialog
     * is offered at most once per activity instance even though onResume refetches.
     */
    private String join_type = "1";
    
    //  数据源
    private BusinessCommunityInfoBean mInfo;
    /**
     * Both fields stay null until a 35002 reply that carries them.
     */
    private BusinessCommunityVipBean mIsvip;
    
    private View ll_white_title_bar;
    
    // 分享
    private ShareMenuDialog mShareMenuDialog;
    private ShareContent content; // 分享内容
    
    //下载地址
    private String DOWNLOAD_URL = "";
    //红点
    private View red_circle;
    /**
     * Red dot in the activity layout. red_circle, by contrast, belongs to the popup and is
     * replaced each time initPopup runs.
     */
    private ImageView small_red_circle;

    private View title_layout;

    /**
     * Asks the server about the org first and starts nothing until the reply arrives. A non-null
     * result opens BusinessMineActivity with that result as text; a null result falls through to
     * the plain five-argument overload.
     */
    public static void invoke(final Context context, final String id, final String logo,
            final String name, final String org_alias, String type, String bgUrl) {
        CheckUserTypeOrgReq req = new CheckUserTypeOrgReq(0, null);
        req.setOrg(org_alias);
        req.setCallBack(new OATimeWidgit.PopCallBack() {

            @Override
            public void callBack(Object o) {
                if (o != null) {
                    // Prefixing "" turns whatever object the callback delivers into a String,
                    // including its toString form.
                    BusinessMineActivity.invoke(context, org_alias, "" + o);
                } else {
                    invoke(context, id, logo, name, org_alias);
                }
            }
        });
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * Starts the activity directly with the four basic extras. ORG_CATEGORY and the reward extras
     * are left unset, so getIntentData reads null or 0 for them.
     */
    public static void invoke(final Context context, String id, String logo,
            String name, String org_alias) {
        Intent intent = new Intent(context, BusinessCommunityActivity.class);
        intent.putExtra(COMMUNITY_ID, id);
        intent.putExtra(COMMUNITY_LOGO, logo);
        intent.putExtra(COMMUNITY_NAME, name);
        intent.putExtra(ORG_ALIAS, org_alias);
        
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK; an
        // Activity context can start it in its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same server check as the first overload. On a null result it forwards the reward-coin data
     * to the nine-argument overload.
     */
    public static void invoke(final Context context, final String id, final String logo,
                              final String name, final String org_alias, final String reward_coin_name,
                              final int reward_coin_num, final String join_type,
                              final ArrayList<BusinessVipJoinBean.CoinInfo> coinInfos, String type, String bgUrl) {
        CheckUserTypeOrgReq req = new CheckUserTypeOrgReq(0, null);
        req.setOrg(org_alias);
        req.setCallBack(new OATimeWidgit.PopCallBack() {

            @Override
            public void callBack(Object o) {
                if (o != null) {
                    BusinessMineActivity.invoke(context, org_alias, "" + o);
                } else {
                    invoke(context, id, logo, name, org_alias,  reward_coin_name, reward_coin_num, join_type, coinInfos);
                }
            }
        });
        CMainHttp.getInstance().doRequest(req);
    }
    
    /**
     *
     * @param context
     * @param id
     * @param logo
     * @param name
     * @param org_alias
     * @param reward_coin_name 奖励币种名称
     * @param reward_coin_num 奖励币多少
     * @param join_type
     * @param coinInfos
     */
    public static void invoke(final Context context, String id, String logo,
                              String name, String org_alias, String reward_coin_name, int reward_coin_num,
                              String join_type, ArrayList<BusinessVipJoinBean.CoinInfo> coinInfos) {
        // coinInfos travels as a Serializable extra; getIntentData casts it back and tolerates a
        // failed cast.
        Intent intent = new Intent(context, BusinessCommunityActivity.class);
        intent.putExtra(COMMUNITY_ID, id);
        intent.putExtra(COMMUNITY_LOGO, logo);
        intent.putExtra(COMMUNITY_NAME, name);
        intent.putExtra(ORG_ALIAS, org_alias);
        intent.putExtra(REWARD_COIN_NAME, reward_coin_name);
        intent.putExtra(REWARD_COIN_NUM, reward_coin_num);
        intent.putExtra(JOIN_TYPE, join_type);
        intent.putExtra(COIN_INFO, coinInfos);
        if (!(context instanceof Activity)) {
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same server check as the first overload. On a null result it forwards the category to the
     * six-argument overload.
     */
    public static void invoke(final Context context, final String id, final String logo,
                              final String name, final String org_alias, final String category,
                              String type, String bgUrl) {
        CheckUserTypeOrgReq req = new CheckUserTypeOrgReq(0, null);
        req.setOrg(org_alias);
        req.setCallBack(new OATimeWidgit.PopCallBack() {

            @Override
            public void callBack(Object o) {
                if (o != null) {
                    BusinessMineActivity.invoke(context, org_alias, "" + o);
                } else {
                    invoke(context, id, logo, name, org_alias, category);
                }
            }
        });
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * The only direct overload that sets ORG_CATEGORY. initPopup uses the category to decide
     * whether the shortcut row appears.
     */
    public static void invoke(final Context context, String id, String logo,
                              String name, String org_alias, String category) {
        Intent intent = new Intent(context, BusinessCommunityActivity.class);
        intent.putExtra(COMMUNITY_ID, id);
        intent.putExtra(COMMUNITY_LOGO, logo);
        intent.putExtra(COMMUNITY_NAME, name);
        intent.putExtra(ORG_ALIAS, org_alias);
        intent.putExtra(ORG_CATEGORY, category);
        if (!(context instanceof Activity)) {
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_community);
        // initView must run before getIntentData, because getIntentData writes the title into
        // tv_title. setRecordTime needs mOrg_alias from the intent. The first data load happens in
        // onResume, not here.
        initView();
        getIntentData();
        setRecordTime();
    }

    /**
     * Sends the record-time request under id 11111 without waiting for a reply.
     */
    private void setRecordTime() {
        BusinessCommunityRecordTimeRequest request = new BusinessCommunityRecordTimeRequest(11111, this);
        // Falls back to the platform app name when the activity was opened without an alias.
        request.setParams(StringUtils.isEmpty(mOrg_alias) ? AppInfoUtils.getPfAppName() : mOrg_alias);
        CMainHttp.getInstance().doRequest(request);
    }

    /**
     * Looks up the fixed title-bar views and starts with the white title bar fully transparent.
     * The loading helper wraps ll_data_loading and reports retry taps to clickRefresh.
     */
    private void initView() {
        findView(R.id.duanshipin_pub).setVisibility(View.GONE);
        back = findView(R.id.iv_back);
        title_layout = findView(R.id.title_layout);
        small_red_circle = (ImageView) findView(R.id.small_red_circle);
        ll_white_title_bar = findView(R.id.ll_white_title_bar);
        ColorConfigureUtils.setTitleBarBackgroundWithOutChangeSize(ll_white_title_bar);
        tv_title = (TextView) findView(R.id.tv_title);
        setTitleBarAlpha(0f);
        ivShare = findView(R.id.iv_share);
        tv_open_app = (ImageView) findView(R.id.tv_open_app);
        this.tv_open_app_white = (ImageView) findView(R.id.tv_open_app_white);
        ivCommunityFounction = findView(R.id.iv_community_function);

        pbHelp = new ProgressBarHelper(this, findViewById(R.id.ll_data_loading));
        pbHelp.setProgressBarClickListener(this);
        initListener();
    }


    /**
     * Runs only after a non-empty android_url arrives. Both buttons become visible, and the icon
     * pair depends on whether a package named applicationID is installed: "open" icons if it is,
     * "download" icons if not.
     */
    private void initAppPackageInfo(String applicationID) {
        this.tv_open_app_white.setVisibility(View.VISIBLE);
        boolean checkPackInfo = checkPackInfo(applicationID);
        tv_open_app.setVisibility(View.VISIBLE);
        if (checkPackInfo) {
            // 已安装
            tv_open_app.setImageResource(R.drawable.icon_open_gray);
            tv_open_app_white.setImageResource(R.drawable.icon_open_white);
        } else {
            // 未安装
            tv_open_app.setImageResource(R.drawable.icon_download_gray);
            tv_open_app_white.setImageResource(R.drawable.icon_download_white);
        }
    }

    /**
     * Called from ConfirmDialog's confirm button. It rechecks installation on each tap, so an app
     * installed after the icons were set is launched rather than downloaded.
     */
    private void dealApp() {
        boolean checkPackInfo = checkPackInfo(mOrg_alias);
        if (checkPackInfo) {
            // 已安装
            startApp(mOrg_alias);
        } else {
            // 未安装
            Uri uri = Uri.parse(DOWNLOAD_URL);
            // DOWNLOAD_URL is whatever the last non-empty 35015 reply supplied.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Launches the package's launcher activity. It returns silently when the package is not
     * installed or has no activity in CATEGORY_LAUNCHER.
     */
    private void startApp(String url) {
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(url, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            return;
        }
        // Restricting a MAIN/LAUNCHER query to one package lists only that app's entry points.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);

        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);

        // When several launcher activities match, the first one returned by queryIntentActivities
        // is used.
        ResolveInfo ri = apps.isEmpty() ? null : apps.get(0);
        if (ri != null) {
            String packageName = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            ComponentName cn = new ComponentName(packageName, className);

            intent.setComponent(cn);
            startActivity(intent);
        }
    }


    /**
     * Returns true only when PackageManager knows the package. NameNotFoundException is logged and
     * reported as not installed.
     */
    private boolean checkPackInfo(String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
    
    /**
     * Copies the extras into fields. These values are provisional, because the 35002 handler
     * overwrites id, name, logo, alias and category with server data.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        community_id = intent.getStringExtra(COMMUNITY_ID);
        community_logo = intent.getStringExtra(COMMUNITY_LOGO);
        community_name = intent.getStringExtra(COMMUNITY_NAME);
        mOrg_alias = intent.getStringExtra(ORG_ALIAS);
        mOrg_category = intent.getStringExtra(ORG_CATEGORY);
        
        reward_coin_name = intent.getStringExtra(REWARD_COIN_NAME);
        // Defaults to 0 when the extra is absent, which together with an empty coin list keeps the
        // reward dialog from appearing.
        reward_coin_num = intent.getIntExtra(REWARD_COIN_NUM, 0);

        // A failed cast is logged and coinInfos stays null.
        try {
            coinInfos = (ArrayList<BusinessVipJoinBean.CoinInfo>) intent.getSerializableExtra(COIN_INFO);
        }catch(Exception e){

            e.printStackTrace();
        }
        tv_title.setText(community_name);
    }
    
    /**
     * Keeps alpha in a stepped range: negative values and NaN (both fail alpha >= 0) become 0,
     * values up to 0.5 are kept, and anything above 0.5 snaps to 1. For example, 0.3 stays 0.3 and
     * 0.6 becomes 1.
     */
    public void setTitleBarAlpha(float alpha) {
        if (!(alpha >= 0)) {
            alpha = 0;
        }
        if (alpha > 0.5f) {
            alpha = 1;
        }
        ll_white_title_bar.setAlpha(alpha);
    }

    private void initListener() {
        back.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tv_open_app.setOnClickListener(this);
        tv_open_app_white.setOnClickListener(this);
        ivCommunityFounction.setOnClickListener(this);
    }
    
    /**
     * 社群详情数据请求
     */
    public void getCommunityInfo() {
        // The id 35002 is what routes the reply to the info branch of onHttpResponse and the error
        // to the net-error view in onHttpError.
        BusinessCommunityInfoRequest request = new BusinessCommunityInfoRequest(35002, this);
        request.setParams(mOrg_alias);
        CMainHttp.getInstance().doRequest(request);
    }

    /**
     * 获取下载地址
     */
    public void getDownUrl(){
        // Reply handled under 35015, which sets DOWNLOAD_URL and the open/download icons.
        GetDownUrlRequest request = new GetDownUrlRequest(35015, this);
        request.setParams(mOrg_alias);
        CMainHttp.getInstance().doRequest(request);
    }

    /**
     * 是否有信息更新
     */
    public void check_message(){
        // Reply handled under 35014. It is sent only from the 35002 branch, after initPopup has
        // created red_circle.
        BusinessCommunityIMRequest request = new BusinessCommunityIMRequest(35014, this);
        request.setParams(mOrg_alias);
        CMainHttp.getInstance().doRequest(request);
    }




    @Override
    protected void onStop() {
        super.onStop();
        // The static ContextUtil.org_alias is set from each 35002 reply and is cleared only when
        // this screen is really finishing, not when it is merely stopped behind another screen.
        if (this.isFinishing()) {
            ContextUtil.org_alias = "";
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Info and download URL are refetched each time the screen returns to the foreground, so
        // the popup, the fragment header and the buttons reflect server changes made while the
        // screen was away.
        clickRefresh();
    }
    
    /**
     * 点击刷新
     */
    @Override
    public void clickRefresh() {
        // Shared by onResume and the loading view's retry tap. Both requests are sent without
        // ordering, so either reply may arrive first.
        getCommunityInfo();
        getDownUrl();
    }

    /**
     * Dispatches replies by request id. Branches 35014 and 100017 touch views built by initPopup,
     * which the 35002 branch runs before it sends those requests.
     */
    @Override
    public void onHttpResponse(IRequest request) {
        switch (request.getmId()) {
            // When the reply lacks android_url or gives an empty string, DOWNLOAD_URL and the
            // button icons keep their previous state.
            case 35015:
                HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
                if (response != null) {
                    JsonObject object = response.getBody();
                    if (object.has("android_url")) {
                        String url = object.get("android_url").getAsString();
                        if (!TextUtils.isEmpty(url)) {
                            DOWNLOAD_URL = url;
                            initAppPackageInfo(mOrg_alias);
                        }
                    }
                }
                break;
            case 35002:
                BusinessCommunityInfoResponse mResponse = (BusinessCommunityInfoResponse) request
                        .getResponse();
                if (mResponse != null) {
                    // Server data replaces the intent extras. The fragment, the share text, the
                    // shortcut and the web links read these fields afterwards.
                    mInfo = mResponse.getInfo();
                    if (mInfo != null) {
                        mOrg_category = mInfo.getCategory_type();
                        community_id = mInfo.getId();
                        community_name = mInfo.getOrganization();
                        tv_title.setText(community_name);
                        community_logo = mInfo.getLogo_url();
                        admin_username = mInfo.getAdmin_username();
                        mOrg_alias = mInfo.getOrg_alias();
                        // Publishes the server's alias app-wide; onStop clears it when the
                        // activity finishes.
                        ContextUtil.org_alias = mOrg_alias;
                    }
                    mIsvip = mResponse.getIsvip();
                    mRole = mResponse.getRole();
                    // Rebuilds the popup on every reply, after mRole and mIsvip are set, because
                    // the rows shown depend on the role. Any earlier popup instance is discarded.
                    initPopup(false);
                    // On the first reply this creates the fragment; on later replies it refreshes
                    // the existing fragment's header.
                    initFragment(mResponse);
                    pbHelp.goneLoading();

                    // Offers the reward dialog only when there is a positive single reward or a
                    // non-empty coin list, and only while join_type is still "1". Resetting
                    // join_type first prevents a repeat on the next refetch.
                    if ( (reward_coin_num>0 || ( coinInfos!=null && coinInfos.size()>0 )) && "1".equals(join_type) ){
                        join_type = "0";
                        showRewardDialog();
                        // showRewardDialog's show() runs RewardDialog.onCreate synchronously on
                        // the first show, and onCreate computes showDialog, so the flag is already
                        // final here.
                        if (!showDialog) {  //不需要展示奖励币的dialog,需要给dialog加个消失
                            if (rewardDialog != null && rewardDialog.isShowing()) {
                                rewardDialog.dismiss();
                            }
                        }
                    }

                    if (mRole != 0) {
                        //如果是用户，才进行查询是否红点操作
                        check_message();
                    }

                    // The QR-receive switch is asked only after initPopup has created
                    // community_qr_receive_root, which the 100017 branch shows or hides.
                    CMainHttp.getInstance().getQRSwitch(100017, this.mOrg_alias, this);

                }
                break;
            case 35014:
                // Either result hides both red dots.
                boolean res = (Boolean) request.getResponse();
                if (res) {
                    small_red_circle.setVisibility(View.GONE);
                    red_circle.setVisibility(View.GONE);
                } else {
                    small_red_circle.setVisibility(View.GONE);
                    red_circle.setVisibility(View.GONE);
                }
                break;
            case 100017:
                // Reads is_open as a string. "0" hides the QR-receive row; "1" shows it only for
                // roles 1, 2 and 3; any other value hides it. For example, is_open "1" with role 0
                // hides the row.
                String is_open = ((HttpJsonResponse)request.getResponse()).getBody().get("is_open").getAsString();
                if (is_open.equals("0")) {
                    this.community_qr_receive_root.setVisibility(View.GONE);
                    break;
                }
                if (is_open.equals("1") && (this.mRole == 1 || this.mRole == 2 || this.mRole == 3)) {
                    this.community_qr_receive_root.setVisibility(View.VISIBLE);
                    break;
                }
                this.community_qr_receive_root.setVisibility(View.GONE);
                break;
        }
    }
    
    /**
     * Creates the fragment once, with the identity fields just set from the reply, and adds it to
     * the SDK's content_layout. Every call, the first included, then passes the full reply to
     * setCommunityHeaderData.
     */
    private void initFragment(BusinessCommunityInfoResponse mResponse) {
        boolean isInit = false;
        if (mBusinessValueListFragment == null) {
            mBusinessValueListFragment = CloudChainCommunityValueFragment.newCommunityInstance(community_id, community_name,
                    community_logo, mOrg_alias, admin_username, mOrg_category);
            FragmentTransaction f = this.getSupportFragmentManager().beginTransaction();
            f.add(com.zensarix.sdk.R.id.content_layout, mBusinessValueListFragment);
            f.show(mBusinessValueListFragment);
            f.commit();
        }else{
            // isInit is false only for the call that created the fragment. A refetch from onResume
            // passes true.
            isInit = true;
        }
        mBusinessValueListFragment.setCommunityHeaderData(this, mResponse, isInit);
    }

    /**
     * Null until the first initPopup call, which happens either in the 35002 branch or on the
     * first tap of the function button.
     */
    private PopupWindow mMenu;

    /**
     * These rows live inside the popup view, so they are replaced whenever initPopup builds a new
     * popup.
     */
    private LinearLayout community_qr_receive_root, community_qr_receive, community_shortcut;
    private View community_setting_root;

    /**
     * Builds a new popup for the current mRole. show_tips controls the popup's red dot; both
     * callers pass false.
     */
    public void initPopup(boolean show_tips) {
        View menuView = View.inflate(this, R.layout.business_community_funciton_pop, null);
        // Focusable and outside-touchable with a background drawable set, so a tap outside or the
        // back key closes the popup.
        mMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenu.setFocusable(true);
        mMenu.setOutsideTouchable(true);
        mMenu.setBackgroundDrawable(new BitmapDrawable());

        mMenuCreateImGroup = menuView.findViewById(R.id.create_community_im_group);
        mMenuCreateImGroupRoot = menuView.findViewById(R.id.create_community_im_group_root);

        mMenuCommunityLookThrough = menuView.findViewById(R.id.community_look_through);
        mMenuCommunityLookThroughRoot = menuView.findViewById(R.id.community_look_through_root);

        mMenuCommunityManage = menuView.findViewById(R.id.community_manage);
        mMenuCommunityManageRoot = menuView.findViewById(R.id.community_manage_root);
        community_setting_root = menuView.findViewById(R.id.community_setting_root);
        menuView.findViewById(R.id.community_setting).setOnClickListener(this);

        red_circle = menuView.findViewById(R.id.red_circle);
        if (show_tips) {
            red_circle.setVisibility(View.VISIBLE);
        } else {
            red_circle.setVisibility(View.GONE);
        }

        // Every optional row starts hidden and is then shown per role, so a role change on refetch
        // cannot leave a stale row visible.
        mMenuCreateImGroupRoot.setVisibility(View.GONE);
        mMenuCommunityLookThroughRoot.setVisibility(View.GONE);
        community_setting_root.setVisibility(View.GONE);
        mMenuCommunityManageRoot.setVisibility(View.GONE);

        // Role 0 gets no optional row and no listener for those rows; only the shared rows below
        // are clickable.
        if (mRole == 0) {
            if (mIsvip != null) {
                mIsvip.getIsPay();
            }
        } else if (mRole == 1 || mRole == 2 || mRole == 3) {
            // Roles 1 to 3 get the IM-group and manage rows, plus the settings row only when
            // AppInfoUtils.isYueMeiHui() is true. The look-through row stays hidden for every
            // role.
            mMenuCreateImGroupRoot.setVisibility(View.VISIBLE);
            mMenuCommunityLookThroughRoot.setVisibility(View.GONE);
            mMenuCommunityManageRoot.setVisibility(View.VISIBLE);
            if (AppInfoUtils.isYueMeiHui()) {
                community_setting_root.setVisibility(View.VISIBLE);
            }
            mMenuCreateImGroup.setOnClickListener(this);
            mMenuCommunityLookThrough.setOnClickListener(this);
            mMenuCommunityManage.setOnClickListener(this);
        }

        // About, QR code, QR receive and shortcut get listeners for every role; the QR-receive
        // row's visibility is set later by the 100017 reply.
        menuView.findViewById(R.id.community_about).setOnClickListener(this);
        menuView.findViewById(R.id.community_qr_code).setOnClickListener(this);
        community_qr_receive_root = (LinearLayout) menuView.findViewById(R.id.community_qr_receive_root);
        community_qr_receive = (LinearLayout) menuView.findViewById(R.id.community_qr_receive);
        community_qr_receive.setOnClickListener(this);
        community_shortcut = (LinearLayout) menuView.findViewById(R.id.community_shortcut);
        community_shortcut.setOnClickListener(this);

        // The shortcut row is hidden only for category "3". A null category (the activity was
        // opened without one, and no reply has arrived yet) shows it.
        community_shortcut.setVisibility(View.GONE);
        if (!"3".equals(mOrg_category)) {
            community_shortcut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a failed info request changes the screen: the loading view shows the network error, and
     * its retry tap calls clickRefresh. Failures of the other requests are ignored.
     */
    @Override
    public void onHttpError(IRequest request) {
        switch (request.getmId()) {
            case 35002:
                pbHelp.showNetError();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 10001 refetches the community info so the screen reflects
        // changes made in the screen that returned.
        if (requestCode == 10001) {
            getCommunityInfo();
        }
    }
    
    /**
     * Created on the first open/download tap and reused afterwards.
     */
    private ConfirmDialog confirmDialog;

    private View mMenuCreateImGroup;
    private View mMenuCreateImGroupRoot;

    private View mMenuCommunityLookThroughRoot;
    private View mMenuCommunityLookThrough;
    private View mMenuCommunityManageRoot;
    private View mMenuCommunityManage;

    /**
     * Role from the last 35002 reply. It is 0 before any reply, so a popup built earlier shows
     * only the shared rows.
     */
    private int mRole;
    
    /**
     * Handles taps on the activity's buttons, the popup rows (created by initPopup) and the
     * open/download icons. Popup actions dismiss the menu, which is guarded against null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.create_community_im_group: {
                CreateIMGroupActivity.invoke(this, mOrg_alias, this.admin_username, mRole);
                if(mMenu!=null)
                    mMenu.dismiss();
                break;
            }
            case R.id.community_look_through: {
                if(mMenu!=null)
                    mMenu.dismiss();
                invokeToOrgCheck();
            }
            break;
            case R.id.community_setting: {
                if(mMenu!=null)
                    mMenu.dismiss();
                invokeO2Oset();
            }
            break;
            case R.id.community_manage:{
                if(mMenu!=null)
                    mMenu.dismiss();
                invokeToCommunityManage();
                }
                break;
            case R.id.community_about:{
                invokeToCommunityAbout();
                if(mMenu!=null)
                    mMenu.dismiss();
            }
            break;
            case R.id.community_qr_code: {
                invokeToQRCode();
                if(mMenu!=null)
                    mMenu.dismiss();
            }
            break;
            case R.id.community_qr_receive:
                invokeToQRReceive();
                if(mMenu!=null)
                    mMenu.dismiss();
                break;
            case R.id.community_shortcut: {
                // From Android M on, the shortcut is created here only when permissionCheck2
                // approves both launcher permissions. onPermissionRequestSuccess also calls
                // setShortCut, for any request code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (permissionCheck2(new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT",
                            "com.android.launcher.permission.UNINSTALL_SHORTCUT"})) {
                        setShortCut();
                    }
                } else {
                    setShortCut();
                }
                if (mMenu != null) {
                    mMenu.dismiss();
                }
            }
            break;
            case R.id.tv_open_app_white:
            case R.id.tv_open_app:
                // Both open/download icons open the same confirmation; dealApp runs only if the
                // user confirms.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(this);
                }
                 confirmDialog.show();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.iv_community_function:
                showFunctionPopup(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPermissionRequestSuccess(int requestCode) {
        super.onPermissionRequestSuccess(requestCode);
        setShortCut();
    }

    @Override
    protected void onPermissionRequestFail() {
        super.onPermissionRequestFail();
    }

    /**
     * Adds a home-screen shortcut back to this activity, carrying the same extra keys
     * getIntentData reads, so a relaunch restores id, logo, name, alias and category.
     */
    private void setShortCut() {
        UpEventAgent.onZSMenuShortcut(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(COMMUNITY_ID, community_id);
        params.put(COMMUNITY_LOGO, community_logo);
        params.put(COMMUNITY_NAME, community_name);
        params.put(ORG_ALIAS, mOrg_alias);
        params.put(ORG_CATEGORY, mOrg_category);
        Bitmap bitmap = null;
        // Looks for the cached logo file first in PhotoUtils' loader cache and then in the global
        // ImageLoader cache. If neither has the file, the shortcut is added with a null bitmap.
        File f = PhotoUtils.getImageLoader().getDiskCache().get(community_logo);
        if (f != null) {
            bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        }
        if (bitmap == null) {
            File cachePath = ImageLoader.getInstance().getDiskCache().get(community_logo);
            if (cachePath != null) {
                bitmap = BitmapFactory.decodeFile(cachePath.getAbsolutePath());
            }
        }
        // Rounds the corners with radius 18, then scales the image to a square of 45 dp. For
        // example, on a 3x-density screen dip2px gives 135 px per side.
        if (bitmap != null) {
            bitmap = ImageUtil.getRoundCornerRect(bitmap, 18, true);
            int height = CircleUtils.dip2px(this, 45.0f);
            bitmap = ImageUtil.zoomImg(bitmap, height, height);
        }
        ActivityUtils.addShort(this, BusinessCommunityActivity.class, bitmap, community_name, params, mOrg_alias);
        PririTorToast.showShort(this, "已尝试添加到桌面，如果在桌面未能找到该快捷方式的图标，请检查系统权限设置中是否开启了“创建桌面快捷方式”功能。");
    }
    
    /**
     * 弹出分享工具
     */
    private void showShareDialog() {
        // Created once and reused.
        if (mShareMenuDialog == null) {
            mShareMenuDialog = new ShareMenuDialog(this, this, "14");
        }
        mShareMenuDialog.showBottonDialog();
    }
    
    /**
     * A tap before the first 35002 reply builds a popup with role 0.
     */
    private void showFunctionPopup(View v) {
        if (mMenu == null) {
            initPopup(false);
        }
        // Anchored to the top right with an x offset of 9. The y offset is 1.4 times the button's
        // bottom, truncated; a bottom of 100 px gives 140.
        mMenu.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 9, (int) (v.getBottom() * 1.4));
    }

    /**
     * 连接申请主页
     */
    private void invokeToOrgCheck() {
        // Each web entry opens a cloud-host page for mOrg_alias, passing a title and no_share "1"
        // through the parameter map.
        HashMap params = new HashMap<>();
        params.put("web_title", "申请审核");
        params.put("no_share", "1");
        IntentUtil.gotoWebWithMapParams(this, UrlConfig.getCloudingHost() + "SocialManage/orgCheck?org_alias=" + mOrg_alias, "interactWeb", params);
    }
    
    /**
     * 连接设置
     */
    private void invokeO2Oset() {
        // Appends the user parameters produced by SrpWebViewActivity.setParams. A null user counts
        // as not type "1".
        String url = UrlConfig.getCloudingHost() + "ZsorgCli/setConfig?org_alias=" + mOrg_alias;
        User user = SYUserManager.getInstance().getUser();
        boolean isUserType1 = user != null && user.userType().equals("1");
        String s = SrpWebViewActivity.setParams(url, new StringBuilder(), user, isUserType1).toString();
        // Drops a leading "&" before joining with "&", so the URL never gets "&&". For example,
        // "&a=1" becomes "a=1", and the result is url + "&a=1".
        if (s.startsWith("&")) {
            s = s.substring(1);
        }
        String urlParams = url + "&" + s;
        HashMap params = new HashMap<>();
        params.put("web_title", "O2O设置");
        params.put("no_share", "1");
        IntentUtil.gotoNoTtileWebWithMapParams(this, urlParams, "interactWeb", params);
    }
    
    /**
     * 连接社群管理
     */
    private void invokeToCommunityManage() {
        // Besides the alias, the manage page receives the platform version as pfvc and a fixed
        // ydytype of 1.
        HashMap params = new HashMap<>();
        params.put("web_title", "社群管理");
        params.put("no_share", "1");
        IntentUtil.gotoWebWithMapParams(this, UrlConfig.getCloudingHost() + "SocialManage/index?org_alias=" + mOrg_alias + "&pfvc=" + DeviceInfo.getShangmaiVersion() + "&ydytype=1", "interactWeb", params);
    }
    
    /**
     * 连接关于
     */
    private void invokeToCommunityAbout() {
        HashMap params = new HashMap<>();
        params.put("web_title", "关于");
        params.put("no_share", "1");
        IntentUtil.gotoWebWithMapParams(this, UrlConfig.getCloudingHost() + "SocialManage/orgDetails?org_alias=" + mOrg_alias, "interactWeb", params);
    }

    /**
     * 连接二维码
     */
    private void invokeToQRCode() {
        // Unlike invokeToQRReceive, this screen needs the auth tag and category from mInfo.
        Intent intent = new Intent(this, QRCodeActivity.class);
        intent.putExtra("name", community_name);
        intent.putExtra("image", community_logo);
        intent.putExtra("orgs_id", mOrg_alias);
        // Reads mInfo directly, so nothing is opened until a 35002 response has arrived.
        if (this.mInfo == null) {
            return;
        }
        intent.putExtra("auth_tag",this.mInfo.getIs_auth());
        intent.putExtra("category_type", mInfo.getCategory_type());
        startActivity(intent);
    }

    /**
     * Uses only the identity fields, so it works before the first 35002 reply with the intent's
     * values.
     */
    private void invokeToQRReceive() {
        Intent intent = new Intent(this, ErweimaReceiveActivity.class);
        intent.putExtra("name", community_name);
        intent.putExtra("image", community_logo);
        intent.putExtra("orgs_id", mOrg_alias);
        startActivity(intent);
    }
    /**
     * Returns false for every location.
     */
    @Override
    public boolean checkLogin(String location) {

        return false;
    }

    // 点击菜单
    @Override
    public void loadData(int fRequesPage) {
        // Called with the share target code chosen in the share menu. The share stops early with a
        // toast when there is no SD card or no network.
        if (!Utils.isSDCardExist()) {
            Toast.makeText(MainApplication.getInstance(), getString(R.string.sdcard_exist), Toast.LENGTH_SHORT).show();
            return;
        }

        if (CMainHttp.getInstance().isNetworkAvailable(this) == false) {
            PririTorToast.makeText(this, getString(R.string.nonetworkerror), Toast.LENGTH_SHORT).show();
            return;
        }

        // Content is rebuilt on each choice, so it reflects the latest name, logo and slogan. An
        // unknown code builds the content but sends nothing.
        content = getShareContent();
        switch (fRequesPage) {
            case 1:
                // 微博
                ShareByWeibo.getInstance().share(this, content);
                break;
            case 2:
                // 微信会话
                ShareByWeixin.getInstance().share(content, false);
                break;

            case 3:
                // 微信朋友圈
                ShareByWeixin.getInstance().share(content, true);
                break;

            case 11:
                // QQ好友
                ShareByTencentQQ.getInstance().share(this, content);
                break;
            case 12:
                // QQ空间
                ShareByTencentQQZone.getInstance().share(this, content);
                break;

            case 9:
                // Target 9 shares inside the app's IM, passing the community name, the alias and
                // the parts of the built share content.
                IMShareActivity.startWebToSYIMFriendAct(this, new ImShareNews(this.community_name,mOrg_alias,
                        content.getTitle(),content.getUrl(),content.getPicUrl(),"shangmai",this.mOrg_alias));
                break;
            default:
                break;
        }
    }

    /**
     * Combines a fresh thumbnail, a registration-invite link with getShareUrlParam's query, and a
     * title naming the current user and the community.
     */
    public ShareContent getShareContent() {
        // With an empty logo, getImage is skipped and imageBitmap keeps its previous value, which
        // is null before any share.
        if (!TextUtils.isEmpty(community_logo)) {
            getImage(community_logo);
        }
        String shareUrl = UrlConfig.getShareToFirend() + "m/user/reginvite?" + getShareUrlParam();

        String title = SYUserManager.getInstance().getName() + "邀请您加入【" + community_name + "】- "
                + CommonStringsApi.APP_NAME_SHORT + "APP";

        // The slogan comes from mInfo, which is set only by a 35002 response. Before that it is empty.
        ShareContent shareContext = new ShareContent(title, shareUrl, imageBitmap, mInfo != null ? mInfo.getSlogan() : "", community_logo);
        return shareContext;
    }
    
    /**
     * Loads a small thumbnail of the resized logo URL from the ImageLoader disk cache. A missing
     * cache entry throws on getAbsolutePath, and the catch turns that into null.
     */
    private void getImage(String img_url) {
        if (!TextUtils.isEmpty(img_url)) {
            try {
                imageBitmap = ImageUtil
                        .getSmallBitmap(ImageLoader.getInstance().getDiskCache().get(
                                StringUtils.UpaiYun(img_url)).getAbsolutePath());
            } catch (Exception e) {
                imageBitmap = null;
            }

            // On a miss, it starts a load into a throwaway ImageView and then reads the cache
            // again right after showCard returns; srcPath stays empty when no file is cached by
            // then.
            if (imageBitmap == null) {
                PhotoUtils.showCard(PhotoUtils.UriType.HTTP, StringUtils.UpaiYun(img_url), new ImageView(this),
                    MyDisplayImageOption.bigoptions);

                try {
                    File cachePath = ImageLoader.getInstance().getDiskCache().get(
                            StringUtils.UpaiYun(img_url));
                    String srcPath = "";
                    if (cachePath != null) {
                        srcPath = cachePath.getAbsolutePath();
                    }
                    imageBitmap = ImageUtil.getSmallBitmap(srcPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the invite query. For an alias "abc" the result is
     * "s_name=abc&pfappname=…&plat_type=…&invited_userid=…&new_app=1&ext=", with ext left empty.
     */
    public String getShareUrlParam() {     
        StringBuffer sb = new StringBuffer("");
        sb.append("s_name=").append(mOrg_alias).append("&pfappname=")
                .append(AppInfoUtils.getPfAppName()).append("&plat_type=")
                .append(AppInfoUtils.getPlatType())
                .append("&invited_userid=")
                .append(SYUserManager.getInstance().getUserId()).append("&new_app=1");
        sb.append("&ext=");
        return sb.toString();
    }

    /**
     * Same query as getShareUrlParam but with an empty s_name.
     */
    public String getShareCommunityUrlParam() {
        StringBuffer sb = new StringBuffer("");
        sb.append("s_name=").append("").append("&pfappname=")
                .append(AppInfoUtils.getPfAppName()).append("&plat_type=")
                .append(AppInfoUtils.getPlatType())
                .append("&invited_userid=")
                .append(SYUserManager.getInstance().getUserId())
                .append("&new_app=1");
        sb.append("&ext=");
        return sb.toString();
    }

    /**
     * Starts true. RewardDialog.showDialog sets it to false when there is no reward text to show,
     * and once false, showRewardDialog never shows the dialog again.
     */
    boolean showDialog = true;
    /**
     * Shows the reward dialog when the listed coins sum to more than 0 or reward_coin_num is not
     * 0. For example, coins [5, 0] with reward_coin_num 0 sum to 5, so the dialog is shown; [0]
     * with 0 returns early.
     */
    private void showRewardDialog() {
        int allRewardCoin = 0;
        if (coinInfos != null && coinInfos.size() > 0){
            for (BusinessVipJoinBean.CoinInfo c : coinInfos) {

                allRewardCoin += c.getCoin_num();
            }
        }
        if (allRewardCoin ==0 && reward_coin_num==0) {
            return;
        }
        // The dialog is created once; its onCreate, and so the text, runs only on the first show.
        if (rewardDialog == null) {
            rewardDialog = new RewardDialog(mContext);
        }
        if (!rewardDialog.isShowing() && showDialog) {
            rewardDialog.show();
        }
    }
    RewardDialog rewardDialog;
    /**
     * Inner class so it can read the activity's reward fields and logo; it sets the activity's
     * showDialog flag during onCreate.
     */
    public class RewardDialog extends Dialog{
        private Context mContext;
        TextView tv_reward_coin_info;
        TextView dialog_confirm;
        ImageView iv_org_logo;
        /**
         * Uses the shared common_dialog_style.
         */
        RewardDialog(Context context) {
            super(context, R.style.common_dialog_style);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.reward_dialog);
            tv_reward_coin_info = findView(R.id.tv_reward_coin_info);
            dialog_confirm = findView(R.id.dialog_confirm);
            iv_org_logo = findView(R.id.iv_org_logo);

            // Loads the community logo into the dialog, with robot_default_img in the default
            // options.
            ImageLoader.getInstance().displayImage(BusinessCommunityActivity.this.community_logo,
                    iv_org_logo, ZSImageOptions.getDefaultConfig(mContext, R.drawable.robot_default_img).hierarchy);
            dialog_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rewardDialog.dismiss();
                }
            });
            // Fills the text last, after the views exist. The caller's showDialog check depends on
            // this running inside the first show().
            showDialog();
        }

        /**
         * Generic lookup so callers can assign any View subtype without an explicit cast.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            return (T) findViewById(id);
        }

        /**
         * Builds the reward line. Listed coins come first, and the single reward_coin fields are
         * used only if the list gives no text; with neither, showDialog becomes false.
         */
        private void showDialog(){
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (coinInfos != null && coinInfos.size()>0){
                ssb = new SpannableStringBuilder();
                // start stays 0 and end is taken before the suffix is appended, so only the
                // amounts are red. For coins (5, "A"), (0, "C"), (3, "B") the text is
                // "5A、3B奖励金已入账", with "5A、3B" red.
                int start = 0;
                for (BusinessVipJoinBean.CoinInfo c : coinInfos) {
                    if (c.getCoin_num() == 0){
                        continue;
                    }
                    // The "、" separator goes only between entries; zero-amount coins were skipped
                    // above, so they leave no stray separator.
                    if (ssb.toString().length()>0)
                        ssb.append("、");
                    ssb.append(c.getCoin_num()+ c.getCoin_name());
                }
                int end = ssb.toString().length();
                // When every coin amount is 0, end is 0 and nothing is appended, so the fallback
                // below is tried.
                if (end != 0) {
                    ssb.append("奖励金已入账");
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
            if (ssb ==null || ssb.toString().length()==0) {

                // The fallback needs both a non-empty name and a non-zero amount; for example, 10
                // with name "X" gives "10X奖励金已入账", with "10X" red.
                if (!StringUtils.isEmpty(reward_coin_name) && reward_coin_num != 0){
                    ssb = new SpannableStringBuilder();
                    String s = reward_coin_num+reward_coin_name;
                    ssb.append(s);
                    ssb.append("奖励金已入账");
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    showDialog = false;
                }
            }
            tv_reward_coin_info.setText(ssb);
            // Covers every path that ends with empty text, so the caller dismisses a dialog that
            // has nothing to say.
            if (ssb ==null || ssb.toString().length()==0) {
                showDialog = false;
            }
        }
    }

    /**
     * Confirms leaving for the other app. Confirm runs dealApp, which either launches the
     * installed package or opens the download URL; cancel only dismisses.
     */
    public class ConfirmDialog extends Dialog implements View.OnClickListener{
        private Context mContext;

        public ConfirmDialog(Context context) {
            super(context, R.style.common_dialog_style);
            mContext = context;
        }
        private Button dialog_cancel, dialog_confirm;
        private TextView tv_content;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.confirm_dialog);
            dialog_cancel = findView(R.id.dialog_cancel);
            dialog_confirm = findView(R.id.dialog_confirm);
            tv_content = findView(R.id.tv_content);
            // The message names the SDK's app_name via the tip_confirm_open_other format string.
            tv_content.setText(getString(R.string.tip_confirm_open_other, getString(com.zensarix.sdk.R.string.app_name)));
            dialog_confirm.setOnClickListener(this);
            dialog_cancel.setOnClickListener(this);
            // Both buttons' backgrounds must be GradientDrawable shapes for these casts. The
            // cancel button gets a 1 dp outline and text in the current main color.
            GradientDrawable gradientDrawable = (GradientDrawable) dialog_cancel.getBackground();
            gradientDrawable.setStroke(DeviceUtils.dip2px(mContext, 1),  PullNewManager.currentMainColor);
            dialog_cancel.setTextColor(PullNewManager.currentMainColor);

            // The confirm button is filled with the same main color, so the pair follows the
            // current theme.
            gradientDrawable = (GradientDrawable) dialog_confirm.getBackground();
            gradientDrawable.setColor( PullNewManager.currentMainColor);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            return (T) findViewById(id);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.dialog_confirm:
                    // dealApp runs before dismiss, so the launch or download intent is sent while
                    // the dialog is still attached.
                    dealApp();
                    dismiss();
                    break;
                case R.id.dialog_cancel:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * The three tab-host callbacks have empty bodies; tab events have no effect on this screen.
     */
    @Override
    public void setCurrentTabByIndex(int index) {

    }

    @Override
    public void setCurrentTabByTag(String tag) {

    }

    @Override
    public void setTabViewBageTips(int tabResId, int bageNum) {

    }

}

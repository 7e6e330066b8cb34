/*
 * Shows one community's page and its title-bar actions, keyed by an org alias that comes from the
 * launching intent. Each onResume calls clickRefresh, which sends the info request (35002) and the
 * download-URL request (35015); onHttpResponse routes replies by request id. A 35002 reply fills
 * the community fields, mRole and mIsvip, rebuilds the function popup for that role, adds the
 * fragment once, and then asks for message status (35014, only when the role is nonzero) and the
 * QR switch (100017), whose replies change views in that popup. Clicks on the title bar and popup
 * rows open web pages, QR screens, a desktop shortcut, the share menu, or a confirm dialog that
 * opens or downloads another app whose package name is the org alias.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.apsaravideo.recorder.AliyunVideoRecorder;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.business.models.BusinessCommunityInfoBean;
import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.priritor.business.models.BusinessCommunityVipBean;
import com.priritor.business.net.BusinessCommunityIMRequest;
import com.priritor.business.net.BusinessCommunityInfoRequest;
import com.priritor.business.net.GetDownUrlRequest;
import com.priritor.special.activity.BaseAppCompat.BaseAppCompatActivity;
import com.priritor.special.fragment.BusinessMineFragment;
import com.priritor.special.utils.PullNewManager;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.ImUserEditActivity;
import com.veldania.priritor.activity.PickerMethod;
import com.veldania.priritor.activity.QRCodeActivity;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.util.CircleUtils;
import com.veldania.priritor.content.ShareContent;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.countUtils.UpEventAgent;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.veldania.priritor.im.ac.IMShareActivity;
import com.veldania.priritor.im.module.ImShareNews;
import com.veldania.priritor.im.util.MyDisplayImageOption;
import com.veldania.priritor.im.util.PhotoUtils;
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
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the share menu's PickerMethod: the ShareMenuDialog built in showShareDialog is
 * given this activity, and loadData handles the chosen target.
 */
public class BusinessMineActivity extends BaseAppCompatActivity implements View.OnClickListener, ProgressBarHelper.ProgressBarClickListener, MyFragmentTabHost.OnTabClickListener, PickerMethod{
    /**
     * Starts empty and is replaced only by a non-empty android_url from a 35015 reply; dealApp
     * opens it when the package named by the org alias is not installed.
     */
    private String            DOWNLOAD_URL = "";
    private BusinessMineFragment mineFragment;
    private View back, ivShare, red_circle, mMenuCreateImGroup, mMenuCreateImGroupRoot;
    private View mMenuCommunityLookThrough, mMenuCommunityLookThroughRoot, mMenuCommunityManage, mMenuCommunityManageRoot, community_about_root, community_setting_root;
    private ImageView tv_open_app, tv_open_app_white, small_red_circle;
    private TextView tv_title;
    private PopupWindow mMenu;
    /**
     * Null until a 35002 reply carries info; read later by the function-button tap, the QR code
     * screen and the share description.
     */
    private BusinessCommunityInfoBean mInfo;
    /**
     * mOrg_category starts from the intent's "category" extra, which invoke does not set, and is
     * replaced by the reply's category_type once info arrives.
     */
    private String community_id, mOrg_category;
    private String community_name, community_logo, admin_username, mOrg_alias;
    private Bitmap imageBitmap;
    /**
     * Set from the "USERID" extra or by setUserId; the function-button tap parses it as a long.
     */
    private String userId;
    /**
     * Defaults to 0 until a 35002 reply; roles 1, 2 and 3 unlock the admin rows in the popup and
     * allow the QR receive row.
     */
    private int mRole;

    protected ProgressBarHelper pbHelp;
    private ShareContent content;

    private View ll_white_title_bar;

    private ShareMenuDialog mShareMenuDialog;
    private BusinessCommunityVipBean mIsvip;

    private View ivCommunityFounction;

    boolean showDialog = true;

    /**
     * Puts the extras that getIntentData reads back; no category extra is added, so the category
     * comes from the first info reply.
     */
    public static void invoke(Context context, String org_alias, String userId) {
        Intent intent = new Intent(context, BusinessMineActivity.class);
        intent.putExtra("org_alias", org_alias);
        intent.putExtra("USERID", userId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);     // 从服务启动，Activity 必需设置此标志
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // initView runs before getIntentData, but no request is sent until onResume, which comes
        // after onCreate, so mOrg_alias is already read from the intent when clickRefresh sends
        // the first requests.
        super.onCreate(arg0);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_business_community);
        // The placeholder status-bar view is sized and shown before the window is made immersive,
        // so content is not drawn under the system status bar.
        initStatusHeight(findView(R.id.state_bar_temp));
        findView(R.id.state_bar_temp).setVisibility(View.VISIBLE);
        setWindowImmersiveState();
        initView();
        getIntentData();
    }

    private void initView() {
        back = findView(R.id.iv_back);
        small_red_circle = findView(R.id.small_red_circle);
        ll_white_title_bar = findView(R.id.ll_white_title_bar);
        ColorConfigureUtils.setTitleBarBackgroundWithOutChangeSize(ll_white_title_bar);
        tv_title = findView(R.id.tv_title);
        // The white title bar starts fully transparent; callers raise it with setTitleBarAlpha.
        setTitleBarAlpha(0f);
        ivShare = findView(R.id.iv_share);
        tv_open_app = findView(R.id.tv_open_app);
        tv_open_app_white = findView(R.id.tv_open_app_white);
        ivCommunityFounction = findView(R.id.iv_community_function);
        pbHelp = new ProgressBarHelper(this, findViewById(R.id.ll_data_loading));
        pbHelp.setProgressBarClickListener(this);

        ImageView view = (ImageView) findViewById(R.id.duanshipin_pub);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to login and nothing is recorded; recording starts only for a
                // logged-in user.
                if(!IntentUtil.isLogin()){
                    IntentUtil.gotoLogin(BusinessMineActivity.this);
                    return ;
                }
                startShortV();
            }
        });
        initListener();
    }
    /**
     * Builds the recording settings each time, then starts the recorder with the user's image and
     * the app id.
     */
    private void startShortV() {
        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(3)                                       // 视频分辨率
                .setRatioMode(2)                                            // 视频比例
                .setRecordMode(2)                                           // 录制模式
                .setFilterList(Utils.initAssetPath(this))                           // 滤镜路径
                .setMaxDuration(60000)                                    // 视频的最大录制时长，毫秒单位
                .setMinDuration(1000)                                     // 视频的最小录制时长，毫秒单位
                .setVideoQuality(VideoQuality.HD)                           // 视频画质
                .setGop(5)                                                  // 关健帧间隔
                .setVideoCodec(VideoCodecs.H264_SOFT_OPENH264)              // 录制编码方式
                .setFrameRate(25)                                           // 录制帧率
                .setCropMode(VideoDisplayMode.FILL)                         // 裁剪模式
                .setSortMode(0)                                             // 视频merge排序
                .setBeautyLevel(80)                                 // 默认美颜等级
                .setBeautyStatus(true)                              // 默认开启美颜
                .setCameraType(CameraType.FRONT)                            // 默认前置摄像头
                .setFlashType(FlashType.ON)                                 // 默认开启闪光灯
                .setNeedClip(true)                             // 视频画面裁减
                .build();
        // The double-tap guard is checked after the settings are built, so a quick second tap
        // builds them but does not start a second recording.
        if (!FastDoubleCliceUtils.isFastDoubleClick()) {
            AliyunVideoRecorder.startRecord(this,
                    recordParam,
                    SYUserManager.getInstance().getImage(),
                    AppInfoUtils.getAPPId());
        }
    }

    /**
     * 根据是否已安装对应app，切换打开/下载图标
     *
     * @param org_alias
     */
    private void initAppPackageInfo(String org_alias) {
        // Both icons become visible only here, which is reached only after a 35015 reply supplies
        // a non-empty download URL.
        tv_open_app_white.setVisibility(View.VISIBLE);
        tv_open_app.setVisibility(View.VISIBLE);
        if (checkPackInfo(org_alias)) {
            tv_open_app.setImageResource(R.drawable.icon_open_gray);
            tv_open_app_white.setImageResource(R.drawable.icon_open_white);
        } else {
            tv_open_app.setImageResource(R.drawable.icon_download_gray);
            tv_open_app_white.setImageResource(R.drawable.icon_download_white);
        }
    }

    /**
     * Replaces the id read from the intent; the next function-button tap uses this value.
     */
    public void setUserId(String userid) {
        userId = userid;
    }

    /**
     * Runs from the confirm dialog's confirm button: launches the package named by the org alias
     * when it is installed, otherwise opens DOWNLOAD_URL with ACTION_VIEW.
     */
    private void dealApp() {
        if (checkPackInfo(mOrg_alias)) {
            startApp(mOrg_alias);
        } else {
            Uri uri = Uri.parse(DOWNLOAD_URL);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * 根据包名启动app
     *
     * @param mOrg_alias
     */
    private void startApp(String mOrg_alias) {
        // 通过包名获取要跳转的app，创建intent对象
        PackageInfo packageInfo = null;
        // Looks the package up again; if it is not found the exception is printed and the method
        // returns without starting anything.
        try {
            packageInfo = getPackageManager().getPackageInfo(mOrg_alias, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return;
        }
        // 创建intent类别
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        //设置category
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 设置包名
        intent.setPackage(packageInfo.packageName);
        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = getPackageManager().queryIntentActivities(intent, 0);
        // Uses the first launcher activity that the query returns; a package with no launcher
        // activity leads to no start and no message.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.get(0);
        if (resolveinfo != null) {
            String packageName = resolveinfo.activityInfo.packageName;
            // 该app的LAUNCHER Activity类名
            String className = resolveinfo.activityInfo.name;
            Intent intent2 = new Intent(Intent.ACTION_MAIN);
            //设置LAUNCHER
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packageName, className);
            intent2.setComponent(cn);
            startActivity(intent2);
        }
    }

    /**
     * 判断是否安装了指定app
     *
     * @param packageName
     *            包名
     * @return true 安装 false 没有安装
     */
    private boolean checkPackInfo(String packageName) {
        // getPackageInfo throws NameNotFoundException for a missing package; that is caught, so
        // the result is false rather than an error.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The org alias from the intent is used by every request until a 35002 reply with a
        // non-empty alias replaces it.
        mOrg_alias = intent.getStringExtra("org_alias");
        userId = intent.getStringExtra("USERID");
        mOrg_category = intent.getStringExtra("category");
    }

    public void setTitleBarAlpha(float alpha) {
        // Clamps the value into two bands: below 0 becomes 0, above 0.5 snaps to 1, anything else
        // is kept; e.g. -0.2 gives 0, 0.3 stays 0.3, 0.6 gives 1.
        alpha = alpha >= 0 ? alpha : 0;
        alpha = alpha > 0.5f ? 1 : alpha;
        ll_white_title_bar.setAlpha(alpha);
    }

    private void initListener() {
        // Only title-bar views are wired here; popup rows get listeners each time initPopup builds
        // a new popup.
        back.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tv_open_app.setOnClickListener(this);
        tv_open_app_white.setOnClickListener(this);
        ivCommunityFounction.setOnClickListener(this);
    }

    /**
     * The id 35002 is what onHttpResponse and onHttpError switch on for this reply;
     * onActivityResult also calls this after request code 10001.
     */
    public void getCommunityInfo() {
        BusinessCommunityInfoRequest request = new BusinessCommunityInfoRequest(35002, this);
        request.setParams(mOrg_alias);
        CMainHttp.getInstance().doRequest(request);
    }

    /**
     * 获取三方下载地址
     */
    public void getDownUrl() {
        // Its reply, id 35015, sets DOWNLOAD_URL and switches the open/download icons.
        GetDownUrlRequest request = new GetDownUrlRequest(35015, this);
        request.setParams(mOrg_alias);
        CMainHttp.getInstance().doRequest(request);
    }

    public void check_message() {
        // Sent only when mRole is nonzero; its reply, id 35014, sets the red-dot views created by
        // initPopup.
        BusinessCommunityIMRequest request = new BusinessCommunityIMRequest(35014, this);
        request.setParams(mOrg_alias);
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The shared alias set by a 35002 reply is cleared only when the activity is leaving; a
        // merely stopped page in the back stack keeps it.
        if (isFinishing()) {
            ContextUtil.org_alias = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetching on every resume makes the page reflect changes made in the web pages and
        // screens it opens; each info reply rebuilds the popup.
        clickRefresh();
    }

    @Override
    public void onHttpResponse(final IRequest request) {
        switch (request.getmId()) {
            case 35002:
                // The loading view is hidden before the null check, so an empty reply leaves the
                // page without loading or error view.
                pbHelp.goneLoading();
                BusinessCommunityInfoResponse response = (BusinessCommunityInfoResponse) request.getResponse();
                if (response != null) {
                    mInfo = response.getInfo();
                    // When the reply carries no info, the category from the intent is kept.
                    mOrg_category = mInfo != null ? mInfo.getCategory_type() : mOrg_category;
                    if (mInfo != null) {
                        community_id = mInfo.getId();
                        community_name = mInfo.getOrganization();
                        tv_title.setText(community_name);
                        community_logo = mInfo.getLogo_url();
                        admin_username = mInfo.getAdmin_username();
                        // A non-empty alias from the server replaces the intent's alias, and the
                        // shared ContextUtil.org_alias is updated to match.
                        mOrg_alias = StringUtils.isEmpty(mInfo.getOrg_alias())?mOrg_alias:mInfo.getOrg_alias();
                        ContextUtil.org_alias = mOrg_alias;
                    }

                    mIsvip = response.getIsvip();
                    mRole = response.getRole();
                    // initPopup runs before the follow-up requests are sent, so red_circle and
                    // community_qr_receive_root already point at the new popup's views when those
                    // replies arrive.
                    initPopup(false);
                    initFragment(response);
                    if (mRole != 0) {
                        check_message();
                    }
                    CMainHttp.getInstance().getQRSwitch(100017, mOrg_alias, this);
                }
                break;
            case 35015:
                HttpJsonResponse jsonResponse = (HttpJsonResponse) request.getResponse();
                if (jsonResponse != null) {
                    JsonObject object = jsonResponse.getBody();
                    // Only a non-empty android_url changes the URL and the icons; a missing or
                    // empty value leaves both as they were.
                    if (object.has("android_url")) {
                        String downUrl = object.get("android_url").getAsString();
                        if (!TextUtils.isEmpty(downUrl)) {
                            DOWNLOAD_URL = downUrl;
                            initAppPackageInfo(mOrg_alias);
                        }
                    }
                }
                break;
            case 35014:
                boolean isHasRed = (Boolean) request.getResponse();
                if (isHasRed) {
                    red_circle.setVisibility(View.GONE);
                    small_red_circle.setVisibility(View.GONE);
                } else {
                    red_circle.setVisibility(View.GONE);
                    small_red_circle.setVisibility(View.GONE);
                }
                break;
            case 100017:
                HttpJsonResponse jsonRequest = (HttpJsonResponse) request.getResponse();
                JsonObject object = jsonRequest.getBody();
                // The receive row shows only when is_open is "1" and mRole is 1, 2 or 3; e.g. "1"
                // with role 0 hides it, and "0" or any other value hides it for every role.
                String is_open = object.get("is_open").getAsString();
                if (is_open.equals("0")) {
                    community_qr_receive_root.setVisibility(View.GONE);
                } else if (is_open.equals("1")) {
                    if (mRole == 1 || mRole == 2 || mRole == 3) {
                        community_qr_receive_root.setVisibility(View.VISIBLE);
                    } else {
                        community_qr_receive_root.setVisibility(View.GONE);
                    }
                } else {
                    community_qr_receive_root.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void initFragment(BusinessCommunityInfoResponse response) {
        // The fragment is added only on the first info reply; later replies from each onResume
        // reuse it, and it keeps the alias and user id from that first reply.
        if (mineFragment == null) {
            mineFragment = BusinessMineFragment.newCommunityInstance(mOrg_alias, userId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(com.zensarix.sdk.R.id.content_layout, mineFragment);
            transaction.show(mineFragment);
            transaction.commit();
        }
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void initPopup(boolean iShowRedPoint) {
        // Each call inflates a new popup and rebinds every menu field, so views from an earlier
        // popup are no longer updated.
        View view = View.inflate(this, R.layout.business_community_funciton_pop, null);
        mMenu = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mMenu.setFocusable(true);
        mMenu.setOutsideTouchable(true);
        // A non-null background lets setOutsideTouchable dismiss the popup on touches outside it,
        // which older platform versions need.
        mMenu.setBackgroundDrawable(new BitmapDrawable());
        mMenuCreateImGroup = view.findViewById(R.id.create_community_im_group);
        mMenuCreateImGroupRoot = view.findViewById(R.id.create_community_im_group_root);

        mMenuCommunityLookThrough = view.findViewById(R.id.community_look_through);
        mMenuCommunityLookThroughRoot = view.findViewById(R.id.community_look_through_root);

        mMenuCommunityManage = view.findViewById(R.id.community_manage);
        mMenuCommunityManageRoot = view.findViewById(R.id.community_manage_root);
        community_about_root = view.findViewById(R.id.community_about_root);
        community_setting_root = view.findViewById(R.id.community_setting_root);
        view.findViewById(R.id.community_setting).setOnClickListener(this);

        //是否显示红点
        red_circle = view.findViewById(R.id.red_circle);
        if (iShowRedPoint) {
            red_circle.setVisibility(View.VISIBLE);
        } else {
            red_circle.setVisibility(View.GONE);
        }

        // Every optional row is hidden first, so only the branches below decide what a given role
        // sees.
        community_about_root.setVisibility(View.GONE);

        mMenuCreateImGroupRoot.setVisibility(View.GONE);
        mMenuCommunityLookThroughRoot.setVisibility(View.GONE);
        community_setting_root.setVisibility(View.GONE);

        mMenuCommunityManageRoot.setVisibility(View.GONE);

        if (mRole == 0) {
            if (mIsvip != null) {
                mIsvip.getIsPay();
            }
        } else if (mRole == 1 || mRole == 2 || mRole == 3) {
            // Roles 1 to 3 see the create-group and manage rows; the look-through row stays hidden
            // even though its listener is attached.
            mMenuCreateImGroupRoot.setVisibility(View.VISIBLE);
            mMenuCommunityLookThroughRoot.setVisibility(View.GONE);
            mMenuCommunityManageRoot.setVisibility(View.VISIBLE);

            // The setting row is shown only when AppInfoUtils.isYueMeiHui() is true, and only for
            // these roles.
            if(AppInfoUtils.isYueMeiHui()){
                community_setting_root.setVisibility(View.VISIBLE);
            }

            mMenuCreateImGroup.setOnClickListener(this);
            mMenuCommunityLookThrough.setOnClickListener(this);
            mMenuCommunityManage.setOnClickListener(this);
        }
        view.findViewById(R.id.community_about).setOnClickListener(this);
        view.findViewById(R.id.community_qr_code).setOnClickListener(this);
        community_qr_receive_root = (LinearLayout) view.findViewById(R.id.community_qr_receive_root);
        community_qr_receive = (LinearLayout) view.findViewById(R.id.community_qr_receive);
        community_qr_receive.setOnClickListener(this);

        community_shortcut = (LinearLayout) view.findViewById(R.id.community_shortcut);
        community_shortcut.setOnClickListener(this);
        community_shortcut.setVisibility(View.GONE);
        // The literal-first equals handles a null category, so the shortcut row is shown for every
        // category except "3", including an unknown one.
        if(!"3".equals(mOrg_category)){
            community_shortcut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The three popup views below are null until the first initPopup call and are replaced on each
     * later one.
     */
    private LinearLayout community_qr_receive_root;// 扫码收款
    private LinearLayout community_qr_receive;// 扫码收款
    private LinearLayout community_shortcut;// 快捷方式

    @Override
    public void onHttpError(IRequest request) {
        // Only an info-request failure shows the network-error view, whose retry calls
        // clickRefresh; failures of the other requests are ignored.
        switch (request.getmId()) {
            case 35002:
                pbHelp.showNetError();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10001 triggers a fresh info request when a screen returns.
        if (requestCode == 10001) {
            getCommunityInfo();
        }

        // A result for request code 1 goes to the first visible fragment; anything other than
        // RESULT_OK with data is passed on as 0 (RESULT_CANCELED) with null data.
        if (requestCode == 1) {
            Fragment fragment = getVisibleFragment();
            if (fragment != null) {// 将结果转发给当前可见的fragment
                if (resultCode == RESULT_OK && data != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                } else {
                    fragment.onActivityResult(requestCode, 0, null);
                }
            }
        }
    }

    /**
     * Returns the first non-null visible fragment in the manager's list, or null when none is
     * visible.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fs = fm.getFragments();
        for (Fragment f : fs) {
            if (null != f && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.create_community_im_group:
                CreateIMGroupActivity.invoke(this, mOrg_alias, admin_username, mRole);
                if (mMenu != null) {
                    mMenu.dismiss();
                }
                break;
            case R.id.community_look_through:
                if (mMenu != null) {
                    mMenu.dismiss();
                }
                invokeToOrgCheck();
                break;
            case R.id.community_setting:
                if (mMenu != null) {
                    mMenu.dismiss();
                }
                invokeO2Oset();
                break;
            case R.id.community_manage:
                if (mMenu != null) {
                    mMenu.dismiss();
                }
                invokeToCommunityManage();
                break;
            case R.id.community_about:
                invokeToCommunityAbout();
                if (mMenu != null) {
                    mMenu.dismiss();
                }
                break;
            case R.id.community_qr_code:
                invokeToQRCode();
                if (mMenu != null) {
                    mMenu.dismiss();
                }
                break;
            case R.id.community_qr_receive:
                invokeToQRReceive();
                if (mMenu != null) {
                    mMenu.dismiss();
                }
                break;
            case R.id.community_shortcut:
                // On API 23 and above the shortcut is made at once only if permissionCheck2
                // returns true; otherwise it is made only if onPermissionRequestSuccess runs
                // later.
                if (Build.VERSION.SDK_INT >= 23) {
                    String[] permission = {"com.android.launcher.permission.INSTALL_SHORTCUT", "com.android.launcher.permission.UNINSTALL_SHORTCUT"};
                    if (permissionCheck2(permission)) {
                        setShortCut();
                    }
                } else {
                    setShortCut();
                }

                if (mMenu != null) {
                    mMenu.dismiss();
                }
                break;
            case R.id.tv_open_app_white:
            case R.id.tv_open_app:
                // The dialog is built on first use and reused by both open icons.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(this);
                }
                confirmDialog.show();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.iv_community_function:
                // The tap is ignored until mInfo is loaded, because its category and auth flag are
                // read below.
                if (mInfo == null) {
                    break;
                }
                PersonPageParam personPageParam = new PersonPageParam();
                // userId must be a decimal number string; parseLong throws on null or other text.
                personPageParam.setViewerUid(Long.parseLong(userId));
                personPageParam.setCommunity_name(community_name);
                personPageParam.setAdmin_username(admin_username);
                personPageParam.setmRole(mRole);
                personPageParam.setCommunity_id(community_id);
                personPageParam.setmOrg_alias(mOrg_alias);
                personPageParam.setCommunity_logo(community_logo);
                personPageParam.setmOrg_category(mInfo.getCategory_type());
                personPageParam.setIs_auth(mInfo.getIs_auth());
                ImUserEditActivity.invoke(this, personPageParam);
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
     * Puts the community id, logo, name, alias and category into the shortcut so a tap can reopen
     * this page for the same community.
     */
    private void setShortCut() {
        UpEventAgent.onZSMenuShortcut(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("community_id", community_id);
        params.put("community_logo", community_logo);
        params.put("community_name", community_name);
        params.put("org_alias", mOrg_alias);
        params.put("category", mOrg_category);
        Bitmap bitmap;
        // The logo is looked up first in PhotoUtils' loader cache, then in the global ImageLoader
        // cache; when both miss, the shortcut gets a null bitmap.
        File file = PhotoUtils.getImageLoader().getDiskCache().get(community_logo);
        bitmap = null;
        if (file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());    //获取圈子封面图片
        }
        if (bitmap == null) {
            File f = ImageLoader.getInstance().getDiskCache().get(community_logo);
            if (f != null) {
                bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            }
        }
        // 将图片变为圆角矩形
        if (bitmap != null) {
            // The cached logo is rounded with radius 18, then scaled to a 45 dp square converted
            // to pixels for this screen.
            bitmap = ImageUtil.getRoundCornerRect(bitmap, 18, true);
            bitmap = ImageUtil.zoomImg(bitmap, CircleUtils.dip2px(this, 45), CircleUtils.dip2px(this, 45));
        }
        ActivityUtils.addShort(this, BusinessMineActivity.class, bitmap, community_name, params, mOrg_alias);

        // The toast is always shown because addShort's outcome is not checked; it tells the user
        // to check the shortcut permission if no icon appears.
        PririTorToast.showShort(this, "已尝试添加到桌面，如果在桌面未能找到该快捷方式的图标，请检查系统权限设置中是否开启了“创建桌面快捷方式”功能。");
    }

    private void showShareDialog() {
        if (mShareMenuDialog == null) {
            // Built once with "14" and reused; the chosen target comes back through loadData.
            mShareMenuDialog = new ShareMenuDialog(this, BusinessMineActivity.this, "14");
        }
        mShareMenuDialog.showBottonDialog();
    }

    private void showFunctionPopup(View v) {
        if (mMenu == null) {
            initPopup(false);
        }
        // Anchors at the top right, 9 pixels in, with a y offset of 1.4 times the anchor's bottom;
        // e.g. a bottom of 100 gives 140.
        mMenu.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 9, (int) (v.getBottom() * 1.4));
    }

    private void invokeToOrgCheck() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("web_title", "申请审核");
        params.put("no_share", "1");
        // Every web entry passes web_title and no_share "1" in the map, so the opened page has
        // that title and no share option.
        IntentUtil.gotoWebWithMapParams(this, UrlConfig.getCloudingHost() + "SocialManage/orgCheck?org_alias=" + mOrg_alias, "interactWeb", params);
    }

    private void invokeO2Oset() {
        String o2oNewUrl = UrlConfig.getCloudingHost() + "ZsorgCli/setConfig?org_alias=" + mOrg_alias;

        User mLoginUser = SYUserManager.getInstance().getUser();
        StringBuilder mSBuilder = new StringBuilder();
        // The user fields are built into a query by setParams, flagged by whether the user's
        // userType is "1"; a null user gives a false flag.
        String headUrl = SrpWebViewActivity.setParams(o2oNewUrl, mSBuilder, mLoginUser, mLoginUser != null && mLoginUser.userType().equals("1")).toString();
        // One leading "&" is removed so the join below adds exactly one; e.g. "&a=1" becomes "a=1"
        // and the URL ends "org_alias=x&a=1".
        if (headUrl.startsWith("&")) {
            headUrl = headUrl.substring(1, headUrl.length());
        }
        o2oNewUrl = o2oNewUrl + "&" + headUrl;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("web_title", "O2O设置");
        params.put("no_share", "1");
        IntentUtil.gotoNoTtileWebWithMapParams(this, o2oNewUrl, "interactWeb", params);
    }

    private void invokeToCommunityManage() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("web_title", "社群管理");
        params.put("no_share", "1");
        // Unlike the other entries, this URL also carries the version from
        // DeviceInfo.getShangmaiVersion() and ydytype=1.
        IntentUtil.gotoWebWithMapParams(this, UrlConfig.getCloudingHost() + "SocialManage/index?org_alias=" + mOrg_alias + "&pfvc=" + DeviceInfo.getShangmaiVersion() + "&ydytype=1", "interactWeb", params);
    }

    private void invokeToCommunityAbout() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("web_title", "关于");
        params.put("no_share", "1");
        IntentUtil.gotoWebWithMapParams(this, UrlConfig.getCloudingHost() + "SocialManage/orgDetails?org_alias=" + mOrg_alias, "interactWeb", params);
    }

    private void invokeToQRCode() {
        // Reachable only from the popup, which is built after a 35002 reply, so mInfo has already
        // been assigned from that reply when this reads it.
        Intent intent = new Intent(this, QRCodeActivity.class);
        intent.putExtra("name", community_name);
        intent.putExtra("image", community_logo);
        intent.putExtra("orgs_id", mOrg_alias);
        intent.putExtra("auth_tag", mInfo.getIs_auth());
        intent.putExtra("category_type",mInfo.getCategory_type());
        startActivity(intent);
    }

    private void invokeToQRReceive() {
        Intent intent = new Intent(this, ErweimaReceiveActivity.class);
        intent.putExtra("name", community_name);
        intent.putExtra("image", community_logo);
        intent.putExtra("orgs_id", mOrg_alias);
        startActivity(intent);
    }

    @Override
    public void clickRefresh() {
        getCommunityInfo();
        getDownUrl();
    }

    /**
     * These tab callbacks do nothing on this page.
     */
    @Override
    public void setTabViewBageTips(int index, int count) {
    }

    @Override
    public void setCurrentTabByTag(String tag) {
    }

    @Override
    public void setCurrentTabByIndex(int i) {

    }

    @Override
    public void loadData(final int platType) {
        if (!Utils.isSDCardExist()) {
            Toast.makeText(MainApplication.getInstance(),
                    getString(R.string.sdcard_exist), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (CMainHttp.getInstance().isNetworkAvailable(this)) {
            content = getShareContent();
            switch (platType) {
                case 1:
                    ShareByWeibo.getInstance().share(this, content);
                    break;
                case 2:
                    // Codes 2 and 3 share the same sender and differ only in the boolean flag,
                    // false for 2 and true for 3.
                    ShareByWeixin.getInstance().share(content, false);
                    break;
                case 3:
                    ShareByWeixin.getInstance().share(content, true);
                    break;
                case 9:
                    // Code 9 sends an in-app message that carries the community name, alias, share
                    // title, URL and picture.
                    ImShareNews news = new ImShareNews(community_name, mOrg_alias, content.getTitle(), content.getUrl(),
                            content.getPicUrl(), "shangmai", mOrg_alias);
                    IMShareActivity.startWebToSYIMFriendAct(this, news);
                    break;
                case 11:
                    ShareByTencentQQ.getInstance().share(this, content);
                    break;
                case 12:
                    ShareByTencentQQZone.getInstance().share(this, content);
                    break;
            }
        } else {
            PririTorToast.makeText(this, getString(R.string.nonetworkerror),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public ShareContent getShareContent() {
        // Refreshes imageBitmap only when there is a logo; with no logo the last bitmap, null at
        // first, is shared.
        if (!TextUtils.isEmpty(community_logo))// 圈子分享
            getImage(community_logo);
        String url;
        {
            // The invite link is the share host, "m/user/reginvite?", then the parameters built by
            // getShareUrlParam.
            url = UrlConfig.getShareToFirend() + "m/user/reginvite?" + getShareUrlParam();
        }

        String title;
        // The title names the current user as the inviter and puts the community name in brackets.
        title = SYUserManager.getInstance().getName() + "邀请您加入【"
                + community_name + "】- " + CommonStringsApi.APP_NAME_SHORT + "APP";
        // The slogan of mInfo becomes the description; it is empty while mInfo is not loaded.
        return new ShareContent(title, url, imageBitmap, mInfo != null ? mInfo.getSlogan() : "", community_logo);
    }

    /**
     * 从图片缓存中取出分享用的小图，取不到时先加载再取
     */
    private void getImage(String photoUrl) {
        // The cache key is the UpaiYun form of the URL; a missing cache entry makes
        // getAbsolutePath throw, which is caught and gives a null bitmap.
        if (!TextUtils.isEmpty(photoUrl)) {
            try {
                File f = ImageLoader
                        .getInstance()
                        .getDiskCache()
                        .get(StringUtils.UpaiYun(photoUrl));
                String imagePath = f.getAbsolutePath();
                imageBitmap = ImageUtil.getSmallBitmap(imagePath);
            } catch (Exception e) {
                imageBitmap = null;
            }
            if (imageBitmap == null) {
                // showCard is given a new ImageView that is never shown, only so the image is
                // loaded into the cache, which is then read again.
                PhotoUtils.showCard(PhotoUtils.UriType.HTTP,
                        StringUtils.UpaiYun(photoUrl),
                        new ImageView(this),
                        MyDisplayImageOption.bigoptions);
                try {
                    File f = ImageLoader.getInstance().getDiskCache()
                            .get(StringUtils.UpaiYun(photoUrl));
                    String imagePath = f != null ? f.getAbsolutePath() : "";
                    imageBitmap = ImageUtil.getSmallBitmap(imagePath);
                } catch (Exception e) {
                    // If the second attempt throws, it is only printed, and imageBitmap keeps the
                    // null from the first attempt.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 圈子邀请
     *
     * @return
     */
    public String getShareUrlParam() {
        // With alias "abc" the result is
        // "s_name=abc&pfappname=…&plat_type=…&invited_userid=…&new_app=1&ext=", ending with an
        // empty ext value.
        String curCircleUserId = "s_name=" + mOrg_alias;
        String pfAppName = "&pfappname=" + AppInfoUtils.getPfAppName();
        String plat = "&plat_type=" + AppInfoUtils.getPlatType();

        // 邀请人id
        String inviteUserId = "&invited_userid=" + SYUserManager.getInstance().getUserId();
        String info = curCircleUserId + pfAppName + plat + inviteUserId + "&new_app=1" + "&ext=";

        return info;

    }

    /**
     * 圈子邀请
     *
     * @return
     */
    public String getShareCommunityUrlParam() {
        // Same layout as getShareUrlParam, but s_name is left empty instead of holding the alias.
        String curCircleUserId = "s_name=";

        String pfAppName = "&pfappname=" + AppInfoUtils.getPfAppName();
        String plat = "&plat_type=" + AppInfoUtils.getPlatType();

        // 邀请人id
        String inviteUserId = "&invited_userid=" + SYUserManager.getInstance().getUserId();

        String info = curCircleUserId + pfAppName + plat + inviteUserId + "&new_app=1" + "&ext=";

        return info;
    }

    @Override
    public boolean checkLogin(String msg) {
        // Always returns false and checks nothing.
        return false;
    }

    /**
     * Built lazily by the open icons and reused; it holds the outer activity, which its confirm
     * button calls.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Asks before leaving for another app; confirm calls the outer dealApp and closes, cancel only
     * closes.
     */
    public class ConfirmDialog extends Dialog implements View.OnClickListener {

        private Context mContext;
        private Button dialog_cancel, dialog_confirm;
        private TextView tv_content;

        public ConfirmDialog(Context context) {
            super(context, R.style.common_dialog_style);
            this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.confirm_dialog);
            dialog_cancel = findView(R.id.dialog_cancel);
            dialog_confirm = findView(R.id.dialog_confirm);
            tv_content = findView(R.id.tv_content);
            // The message is a formatted resource filled with the app name.
            tv_content.setText(getString(R.string.tip_confirm_open_other, getString(com.zensarix.sdk.R.string.app_name)));
            dialog_confirm.setOnClickListener(this);
            dialog_cancel.setOnClickListener(this);

            // Both button backgrounds are cast to GradientDrawable, so the layout must give them
            // shape drawables or this throws.
            GradientDrawable myGrad = (GradientDrawable) dialog_cancel.getBackground();
            // The main color is read once, on the first show, because a reused Dialog runs
            // onCreate only once; later color changes do not reach this dialog.
            myGrad.setStroke(DeviceUtils.dip2px(mContext, 1), PullNewManager.currentMainColor);
            dialog_cancel.setTextColor(PullNewManager.currentMainColor);

            GradientDrawable myGrad2 = (GradientDrawable) dialog_confirm.getBackground();
            myGrad2.setColor(PullNewManager.currentMainColor);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            return (T) findViewById(id);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_confirm:
                    // dealApp runs before dismiss, so the launch or download starts even though
                    // the dialog closes right after.
                    dealApp();
                    dismiss();
                    break;
                case R.id.dialog_cancel:
                    dismiss();
                    break;
            }
        }
    }
}

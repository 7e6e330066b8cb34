/*
 * Shows one community member's profile page and lets the page owner replace its header background.
 * onResume, pull-to-refresh and the retry button each call getData, which sends request 100017.
 * Its response fills the header and replaces userId with the server's value, then sends request
 * 221010. That second response fills the counters, sets the action buttons in userInfoState and
 * hides the loading view. The background change runs permission check, picker dialog, camera or
 * album, crop, then setPicToView to compress and upload; uploadSuccess saves the URL with request
 * 50001, and updateProfileSuccess shows it. Three child pages sit in a ViewPager whose index
 * drives the tab underline.
 */
package com.priritor.special.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.priritor.business.activity.BusinessMineActivity;
import com.priritor.business.adapter.WanghongPagerAdapter;
import com.priritor.business.fragment.BusinessIMGroupFragment;
import com.priritor.business.fragment.WanghongFragment;
import com.priritor.business.views.ExpandTextView;
import com.priritor.special.models.OrgUserCenterInfo;
import com.priritor.special.views.AppBarStateChangeListener;
import com.zensarix.sdk.im.db.module.Contact;
import com.upyun.api.UploadImageTask;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.Mine_ItemActivity;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.league.util.DensityUtil;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveFanceAddReq;
import com.veldania.priritor.live.net.resp.LiveUserInfoResp;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.utils.Utils;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.personal.BusinessBgRepairInfo;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.uikit.MMAlert;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.LogDebugUtil;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @类说明： 商圈-我 的商圈
 */
public class BusinessMineFragment extends BaseTabFragment implements View.OnClickListener {
    /**
     * Callback handed to the chat page built in initFragMent; the number it reports is written
     * into the first tab title as "聊天 n".
     */
    public interface ImCallBack{
        void callBack(int num);
    }

    private final String TAG = "BusinessMineFragment";
    /**
     * Argument keys written by newCommunityInstance and read back in onCreate.
     */
    private static final String COMMUNITY_ORG_ALIAS = "community_org_alias"; //社群ID
    private static final String COMMUNITY_USER_IDS = "community_user_ids"; //用户ID

    private SwipeRefreshLayout mRefreshLayout; //下拉刷新控件
    private TextView businness_name;
    private TextView tv_fen_num;
    private TextView tv_guan_num;
    private TextView tv_xihuan_num;
    private TextView wanghong_cancleguanzhu;
    private TextView wanghong_tag_icon;
    private TextView wanghong_siliao;
    private TextView wanghong_addguanzhu;
    private TextView wanghong_addhaoyou;
    private TextView wanghong_bianji;
    private TextView wanghong_name;
    private TextView wanghong_id;
    private TextView wanghong_tag;
    private TextView wanghong_sex_icon;
    private TextView wanghong_sex_tv;
    private TextView wanghong_sex_age;
    private TextView wanghong_location;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private View line1;
    private View line2;
    private View line3;
    private ExpandTextView wanghou_desc;

    /**
     * The three child pages, in index order: chat group, WanghongFragment with TYPE "1",
     * WanghongFragment with TYPE "2". Indexes 0–2 match layout1–3 and line1–3.
     */
    List<Fragment> fragments = new ArrayList<>();
    private WanghongPagerAdapter adapter;
    private ViewPager mViewPager;
    private AppBarLayout app_bar_layout;
    private LinearLayout wanghou_shop_layout;
    private LinearLayout wanghong_setting;
    private ImageView iv_community_header_bg;
    private ImageView zsiv_community_logo; //社群LOGO
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;

    /**
     * Drawable of the last cropped bitmap, built in setPicToView and copied into HeadBgDrawable
     * once the save request succeeds.
     */
    private Drawable drawable;
    private Drawable HeadBgDrawable;
    /**
     * URL returned for the uploaded background; uploadSuccess sets it and updateProfileSuccess
     * displays it in the header.
     */
    private String bgUrl;
    /**
     * Cache file that receives the compressed JPEG before upload; it stays null until initUpload
     * runs.
     */
    private File profileImgFile;
    private ProgressDialog progdialog;
    /**
     * Path the camera writes to. It and imageUri2 are saved in onSaveInstanceState so the result
     * handlers still find the files if the fragment is recreated while another app is in front.
     */
    private String mTempPhotoPath;
    /**
     * File URI the crop activity writes its output to; setPicToView decodes the image from here,
     * not from the returned intent data.
     */
    private Uri imageUri2;
    private String mOrg_alias;
    private String userId;
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";//temp file

    View view = null;
    OrgUserCenterInfo orgUserCenterInfo = null;
    LiveUserInfoResp liveUserInfoResp = null;


    //检测权限
    private String[] permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Builds the fragment with the community alias and user id as arguments; onCreate reads them
     * back, and userId can later be replaced by the server's value.
     */
    public static BusinessMineFragment newCommunityInstance(String org_alias, String user_ids) {
        BusinessMineFragment mineFragment = new BusinessMineFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COMMUNITY_ORG_ALIAS, org_alias);
        bundle.putString(COMMUNITY_USER_IDS, user_ids);
        mineFragment.setArguments(bundle);
        return mineFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes creation through newCommunityInstance; with no arguments getArguments returns
        // null and the next line throws.
        Bundle bundle = getArguments();
        mOrg_alias = bundle.getString(COMMUNITY_ORG_ALIAS);
        userId = bundle.getString(COMMUNITY_USER_IDS);
        // Restores the photo paths so onActivityResult can finish a camera or crop round trip
        // after recreation.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
            imageUri2 = savedInstanceState.getParcelable("imageUri2");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mTempPhotoPath", mTempPhotoPath);
        outState.putParcelable("imageUri2", imageUri2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine_community_list, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because the listeners added below use mRefreshLayout and the tab
        // views it binds.
        initView(view);
        initFragMent();
        // The loading view stays up until the 221010 response calls goneLoading; onHttpError
        // switches it to the network-error state, and its refresh click calls getData again.
        pbHelp = new ProgressBarHelper(getActivity(), view.findViewById(R.id.ll_data_loading));
        pbHelp.isHide(false);
        pbHelp.showLoading();
        pbHelp.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                getData();
            }
        });
        mViewPager = (ViewPager) view.findViewById(R.id.community_vp_container);
        // Uses the child fragment manager so the pages are nested inside this fragment's
        // lifecycle; fragments is already filled by initFragMent when setList is called.
        adapter = new WanghongPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        adapter.setList(fragments);
        app_bar_layout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        // Fades the host's title bar in when the app bar collapses and out when it expands; the
        // cast assumes the host is a BusinessMineActivity.
        app_bar_layout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    ((BusinessMineActivity) getActivity()).setTitleBarAlpha(0);

                } else if (state == State.COLLAPSED) {
                    ((BusinessMineActivity) getActivity()).setTitleBarAlpha(1);

                }
            }


        });
        // Pull-to-refresh is enabled only while the app bar is fully expanded. At offset 0 it is
        // on; at offset -40 it is off, so a downward drag first expands the bar instead of
        // starting a refresh.
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                mRefreshLayout.setEnabled(i >= 0);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                showLine(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Request id 100017 comes back to onHttpResponse or onHttpError on this fragment.
     */
    private void getData() {
        CMainHttp.getInstance().orgUserCenter(100017, mOrg_alias, userId, BusinessMineFragment.this);

    }

    private void initFragMent() {
        // This bundle is shared by the first two pages, so both get TYPE "1".
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("TYPE", "1");
        fragmentBundle.putString("USERID", userId);
        fragmentBundle.putString("org_alias", mOrg_alias);
        BusinessIMGroupFragment businessIMGroupFragment = new BusinessIMGroupFragment();
        businessIMGroupFragment.setArguments(fragmentBundle);
        // Each count the chat page reports replaces the first tab title, e.g. 5 gives "聊天 5".
        businessIMGroupFragment.setCallBack(new ImCallBack() {
            @Override
            public void callBack(int num) {
                title1.setText("聊天 "+ num);
            }
        });

        fragments.add(businessIMGroupFragment);

        WanghongFragment wanghongFragment1 = new WanghongFragment();
        wanghongFragment1.setArguments(fragmentBundle);
        fragments.add(wanghongFragment1);

        // The third page gets its own bundle with TYPE "2"; reusing the first bundle would give it
        // TYPE "1".
        WanghongFragment wanghongFragment2 = new WanghongFragment();
        Bundle fragmentBundle2 = new Bundle();
        fragmentBundle2.putString("TYPE", "2");
        fragmentBundle2.putString("USERID", userId);
        fragmentBundle2.putString("org_alias", mOrg_alias);
        wanghongFragment2.setArguments(fragmentBundle2);
        fragments.add(wanghongFragment2);
    }


    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        mRefreshLayout.setRefreshing(false);
        pbHelp.showNetError();
        if (progdialog != null) {
            progdialog.dismiss();
        }
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        Gson gson = new Gson();
        switch (request.getmId()) {
            case 100017:
                mRefreshLayout.setRefreshing(false);
                // The code below reads info, user_info, shop_info and stat_info from the parsed
                // body without null checks.
                orgUserCenterInfo = gson.fromJson(response.getBody(), OrgUserCenterInfo.class);
                MyImageLoader.imageLoader.displayImage(orgUserCenterInfo.getInfo().getBg_url(), iv_community_header_bg, MyImageLoader.bgOption);
                MyImageLoader.imageLoader.displayImage(orgUserCenterInfo.getUser_info().getImageUrl(), zsiv_community_logo, MyImageLoader.circleLogo);

                businness_name.setText("社群名称：" + orgUserCenterInfo.getInfo().getOrganization());
                wanghong_name.setText(orgUserCenterInfo.getUser_info().getUserName());
                ((BusinessMineActivity) getActivity()).setTitle(orgUserCenterInfo.getUser_info().getUserName());
                wanghong_id.setText("用户ID：" + orgUserCenterInfo.getUser_info().getUserid());
                // Hides the signature line when it is empty; otherwise it shows the text.
                if (StringUtils.isEmpty(orgUserCenterInfo.getUser_info().getSignature())) {
                    wanghong_tag.setVisibility(View.GONE);
                } else {
                    wanghong_tag.setText(orgUserCenterInfo.getUser_info().getSignature());
                }
                // The certification icon is hidden only for the exact value "未认证"; any other
                // value, null included, shows it.
                if ("未认证".equals(orgUserCenterInfo.getInfo().getAuthzh())) {
                    wanghong_tag_icon.setVisibility(View.GONE);
                } else {
                    wanghong_tag_icon.setVisibility(View.VISIBLE);
                }

                // The shop entry appears only when shop_show is exactly "1".
                if ("1".equals(orgUserCenterInfo.getShop_info().getShop_show())) {
                    wanghou_shop_layout.setVisibility(View.VISIBLE);
                } else {
                    wanghou_shop_layout.setVisibility(View.GONE);
                }

                // The expandable intro is measured against the display width minus
                // DensityUtil.dip2px of 32, and it starts collapsed to two lines.
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                float widthPixels = wm.getDefaultDisplay().getWidth() - DensityUtil.dip2px(getContext(), 32);
                wanghou_desc.initWidth((int) widthPixels);
                wanghou_desc.setMaxLines(2);

                if (StringUtils.isEmpty(orgUserCenterInfo.getInfo().getIntro())) {
                    wanghou_desc.setVisibility(View.GONE);
                } else {
                    wanghou_desc.setCloseText(orgUserCenterInfo.getInfo().getIntro());
                }

                String sex = orgUserCenterInfo.getUser_info().getSex();
                // An empty sex shows "女". The icon is the male one only for exactly "男", so empty
                // values also get the female icon.
                wanghong_sex_tv.setText(StringUtils.isEmpty(sex) ? "女" : sex);
                if ("男".equals(sex)) {
                    wanghong_sex_icon.setBackgroundResource(R.drawable.wanghong_mail);
                } else {
                    wanghong_sex_icon.setBackgroundResource(R.drawable.wanghong_femail);
                }
                if (StringUtils.isEmpty(orgUserCenterInfo.getUser_info().getAge())) {
                    wanghong_sex_age.setVisibility(View.GONE);
                } else {
                    wanghong_sex_age.setText(orgUserCenterInfo.getUser_info().getAge() + "岁");
                }
                if (StringUtils.isEmpty(orgUserCenterInfo.getUser_info().getProvince())) {
                    wanghong_location.setVisibility(View.GONE);
                } else {
                    // When province and city are equal, the name is shown once; otherwise both are
                    // joined, e.g. "广东•深圳".
                    if (orgUserCenterInfo.getUser_info().getProvince().equals(orgUserCenterInfo.getUser_info().getCity())) {
                        wanghong_location.setText(orgUserCenterInfo.getUser_info().getProvince());
                    } else {
                        wanghong_location.setText(orgUserCenterInfo.getUser_info().getProvince() + "•" + orgUserCenterInfo.getUser_info().getCity());
                    }
                }
                // The second and third tab titles carry the work and like counts from stat_info.
                title2.setText("作品 "+orgUserCenterInfo.getStat_info().getCreate_video_num());
                title3.setText("喜欢 "+orgUserCenterInfo.getStat_info().getPraise_num());


                Log.e("BusinessMineFragment", "" + orgUserCenterInfo.getInfo().getAuthzh());

                // From here on userId is the server's id. The fans request, follow, chat, friend
                // actions and userInfoState all use it, and the host activity gets it too when it
                // is a BusinessMineActivity.
                userId = orgUserCenterInfo.getUser_info().getUserid();
                if(getActivity() instanceof BusinessMineActivity){
                    ((BusinessMineActivity) getActivity()).setUserId(userId);
                }

                // The second request is sent only after the first succeeds, so it always uses the
                // updated userId.
                CMainHttp.getInstance().fansInfo(221010, userId, BusinessMineFragment.this);//粉丝数

                break;
            case 221010:
                // The counts go through getNum. userInfoState needs liveUserInfoResp for the
                // follow buttons, and the loading view is hidden only at this point in the chain.
                liveUserInfoResp = gson.fromJson(response.getBody(), LiveUserInfoResp.class);
                tv_fen_num.setText(getNum(liveUserInfoResp.getFansCount()));
                tv_guan_num.setText(getNum(liveUserInfoResp.getFollowCount()));
                tv_xihuan_num.setText(getNum(liveUserInfoResp.getGoodCount()));
                userInfoState();
                pbHelp.goneLoading();
                break;
            // Response to the background save sent by uploadSuccess.
            case 50001://保存头像
                updateProfileSuccess();
                break;
        }
    }


    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字舍去。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public float div(float v1, float v2, int scale) {
        // A negative scale is rejected before any division.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // The BigDecimals are built from the floats' string forms. For 12345 / 10000 at scale 1,
        // the quotient 1.2345 is cut to 1.2 by ROUND_DOWN, with no rounding up.
        BigDecimal b1 = new BigDecimal(v1 + "");
        BigDecimal b2 = new BigDecimal(v2 + "");
        return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).floatValue();
    }

    /**
     * Values below 10000 are returned as is, e.g. 9999 gives "9999". Larger values become tens of
     * thousands with one truncated decimal: 15678 gives "1.5万" and 10000 gives "1.0万".
     */
    public String getNum(int num) {
        if (num >= 10000) {
            return div(num, 10000, 1) + "万";
        }
        return num + "";
    }


    @Override
    public void onClick(View v) {
        LiveFanceAddReq request;
        switch (v.getId()) {
            case R.id.iv_community_header_bg://更换封面
                // If permissionCheck2 does not pass here, the picker is opened from
                // onPermissionRequestSuccess instead.
                if (permissionCheck2(permission)) {
                    showPickDialog(); //检测到有权限可以获取的功能
                }
                break;
            case R.id.wanghong_cancleguanzhu://取消关注
                // Unfollow uses request 2019 with action "del". On success only the local isFollow
                // flag is set to 0 and the buttons are redrawn, with no refetch.
                request = new LiveFanceAddReq(2019, new IRequst() {
                    @Override
                    public void onHttpResponse(BaseRequst request) {
                        liveUserInfoResp.setIsFollow(0);
                        userInfoState();
                    }

                    @Override
                    public void onHttpError(BaseRequst request) {
                        ToastUtil.show(getContext(), "取消关注失败");
                    }
                });
                // Parameters are the logged-in user's id, the profile's userId and the action.
                request.setParams(SYUserManager.getInstance().getUserId(), userId, "del");
                OKhttpHelper.getInstance().doRequest(getContext(), request);
                break;
            case R.id.wanghong_addguanzhu://添加关注
                // Follow uses request 2018 with action "add". On success the local flag becomes 1
                // and the buttons are redrawn.
                request = new LiveFanceAddReq(2018, new IRequst() {
                    @Override
                    public void onHttpResponse(BaseRequst request) {
                        liveUserInfoResp.setIsFollow(1);
                        userInfoState();
                    }

                    @Override
                    public void onHttpError(BaseRequst request) {
                        ToastUtil.show(getContext(), "添加关注失败");
                    }
                });
                request.setParams(SYUserManager.getInstance().getUserId(), userId, "add");
                OKhttpHelper.getInstance().doRequest(getContext(), request);
                break;
            case R.id.wanghong_siliao://私聊
                // userId must be a numeric string here; Long.parseLong throws otherwise.
                IMApi.personGotoIMChat(getActivity(), Long.parseLong(userId));
                break;
            case R.id.wanghong_addhaoyou://加好友
                IMApi.addFriend(getActivity(),  Long.parseLong(userId));
                break;
            case R.id.wanghong_bianji:
                getContext().startActivity(new Intent(context, Mine_ItemActivity.class));
                break;
            case R.id.wanghong_setting:
                HashMap<String, String> value = new HashMap<String, String>();
                value.put("web_title", "基础设置");
                value.put("no_share", "1");
                // Opens the community settings web page for mOrg_alias with the app version and
                // ydytype=1 in the query, titled "基础设置" and with no_share set to "1".
                IntentUtil.gotoWebWithMapParams(context, UrlConfig.getCloudingHost() + "SocialManage/orgEdit?org_alias=" + mOrg_alias + "&pfvc=" + DeviceInfo.getShangmaiVersion() + "&ydytype=1", "interactWeb", value);
                break;
            case R.id.layout1:
                // The three tab headers select pages 0, 1 and 2; onPageSelected then moves the
                // underline.
                mViewPager.setCurrentItem(0);//跳转到第一页
                break;
            case R.id.layout2:
                mViewPager.setCurrentItem(1);//跳转到第二页
                break;
            case R.id.layout3:
                mViewPager.setCurrentItem(2);//跳转到第三页
                break;
        }
    }

    /**
     * 用户状态
     */
    private void userInfoState() {
        // All six action views are hidden first, then shown by relation status: 1 for self (edit,
        // settings, clickable header), 2 for friend (chat plus follow or unfollow), 3 for others
        // (add friend plus follow or unfollow). Any exception, such as a non-numeric userId, is
        // caught, and the views stay hidden.
        try {
             wanghong_cancleguanzhu.setVisibility(View.GONE);
             wanghong_siliao.setVisibility(View.GONE);
             wanghong_addguanzhu.setVisibility(View.GONE);
             wanghong_addhaoyou.setVisibility(View.GONE);
             wanghong_bianji.setVisibility(View.GONE);
             wanghong_setting.setVisibility(View.GONE);
            imStatus = IMApi.getPersonStatus(Long.parseLong(userId));
            switch (imStatus) {
                case 1://本人
                    // The header click is registered only for the own profile, so only the owner
                    // reaches the background picker.
                    iv_community_header_bg.setOnClickListener(this);
                    wanghong_bianji.setVisibility(View.VISIBLE);
                    wanghong_setting.setVisibility(View.VISIBLE);
                    break;
                case 2://好友
                    Contact contact = ImserviceHelp.getInstance().db_getContactById(Long.parseLong(userId));
                    // A friend's displayed name prefers the remark name over the nickname. It is
                    // empty when no local contact exists, and it replaces the server user name.
                    String title = "";
                    if (contact != null) {
                        if (TextUtils.isEmpty(contact.getComment_name()))
                            title = contact.getNick_name();
                        else
                            title = contact.getComment_name();
                    }
                    wanghong_name.setText(title);
                    ((BusinessMineActivity) getActivity()).setTitle(title);
                    wanghong_siliao.setVisibility(View.VISIBLE);
                    // For a friend, the follow buttons wait until the fans response has loaded.
                    if (liveUserInfoResp == null) break;
                    if (liveUserInfoResp.getIsFollow() == 0) {
                        wanghong_addguanzhu.setVisibility(View.VISIBLE);
                    } else {
                        wanghong_cancleguanzhu.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    wanghong_addhaoyou.setVisibility(View.VISIBLE);
                    if (liveUserInfoResp.getIsFollow() == 0) {
                        wanghong_addguanzhu.setVisibility(View.VISIBLE);
                    } else {
                        wanghong_cancleguanzhu.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final int FOOT_STATE_LOADING = 0;    //加载中
    public static final int FOOT_STATE_DONE = 1;       //加载完成
    public static final int FOOT_STATE_ERROR = 2;      //加载出错

    /**
     * Relation status last read in userInfoState.
     */
    public int imStatus;


    /**
     * Hides all three underlines and then shows the one for the given page index; an index outside
     * 0–2 leaves all of them hidden.
     */
    private void showLine(int showTag) {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        switch (showTag) {
            case 0:
                line1.setVisibility(View.VISIBLE);
                break;
            case 1:
                line2.setVisibility(View.VISIBLE);
                break;
            case 2:
                line3.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_swipe_refresh);
        // Sets the refresh spinner's start offset to -20 and its end offset to 100, scaled.
        mRefreshLayout.setProgressViewOffset(true, -20, 100);//移动位置以进行查看
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //跟新列表数据
                getData();
            }
        });
        businness_name = (TextView) view.findViewById(R.id.businness_name);
        iv_community_header_bg = (ImageView) view.findViewById(R.id.iv_community_header_bg);
        zsiv_community_logo = (ImageView) view.findViewById(R.id.zsiv_community_logo);
        tv_fen_num = (TextView) view.findViewById(R.id.tv_fen_num);
        tv_guan_num = (TextView) view.findViewById(R.id.tv_guan_num);
        tv_xihuan_num = (TextView) view.findViewById(R.id.tv_xihuan_num);

        wanghong_cancleguanzhu = (TextView) view.findViewById(R.id.wanghong_cancleguanzhu);
        wanghong_cancleguanzhu.setOnClickListener(this);
        wanghong_siliao = (TextView) view.findViewById(R.id.wanghong_siliao);
        wanghong_siliao.setOnClickListener(this);
        wanghong_addguanzhu = (TextView) view.findViewById(R.id.wanghong_addguanzhu);
        wanghong_addguanzhu.setOnClickListener(this);
        wanghong_addhaoyou = (TextView) view.findViewById(R.id.wanghong_addhaoyou);
        wanghong_addhaoyou.setOnClickListener(this);
        wanghong_bianji = (TextView) view.findViewById(R.id.wanghong_bianji);
        wanghong_bianji.setOnClickListener(this);
        wanghong_setting = (LinearLayout) view.findViewById(R.id.wanghong_setting);
        wanghong_setting.setOnClickListener(this);

        wanghong_name = (TextView) view.findViewById(R.id.wanghong_name);
        wanghong_id = (TextView) view.findViewById(R.id.wanghong_id);
        wanghong_tag_icon = (TextView) view.findViewById(R.id.wanghong_tag_icon);
        wanghong_tag = (TextView) view.findViewById(R.id.wanghong_tag);
        wanghong_sex_age = (TextView) view.findViewById(R.id.wanghong_sex_age);

        wanghou_shop_layout = (LinearLayout) view.findViewById(R.id.wanghou_shop_layout);
        // The shop link does nothing until the first profile response has set orgUserCenterInfo.
        wanghou_shop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orgUserCenterInfo != null) {
                    IntentUtil.gotoWeb(getContext(), orgUserCenterInfo.getShop_info().getMy_shop_url(), "");
                }
            }
        });
        wanghou_desc = (ExpandTextView) view.findViewById(R.id.wanghou_desc);
        wanghong_sex_icon = (TextView) view.findViewById(R.id.wanghong_sex_icon);
        wanghong_sex_tv = (TextView) view.findViewById(R.id.wanghong_sex_tv);
        wanghong_sex_age = (TextView) view.findViewById(R.id.wanghong_sex_age);
        wanghong_location = (TextView) view.findViewById(R.id.wanghong_location);

        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout1.setOnClickListener(this);
        title1 = (TextView) view.findViewById(R.id.title1);
        line1 = view.findViewById(com.zensarix.sdk.R.id.line1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        layout2.setOnClickListener(this);
        title2 = (TextView) view.findViewById(R.id.title2);
        line2 = view.findViewById(R.id.line2);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        layout3.setOnClickListener(this);
        title3 = (TextView) view.findViewById(R.id.title3);
        line3 = view.findViewById(com.zensarix.sdk.R.id.line3);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so the page shows fresh data after returning from the edit
        // screen or the settings web page.
        super.onResume();  //刷新我的商圈页面
        getData();
    }


    /**
     * 从相册选择图片
     */
    private static final int HEADPIC_FROM_ALBUM = 4;
    /**
     * 用相机拍照
     */
    private static final int HEADPIC_FROM_CAMERA = 2;
    /**
     * 图片裁剪
     */
    private static final int HEADPIC_CROP = 3;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case HEADPIC_FROM_CAMERA:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        startPhotoZoom(Uri.fromFile(new File(mTempPhotoPath)));
                    } else {//如果在Android7.0以上,使用FileProvider获取Uri
                        startPhotoZoom(Utils.get24MediaFileUri(getActivity(), mTempPhotoPath));
                    }
                    break;
                case HEADPIC_FROM_ALBUM:
                    if (data != null) {
                        startPhotoZoom(data.getData());
                    }
                    break;
                case HEADPIC_CROP:
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
            }
        }
    }


    /**
     * 裁切照片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        try {
            LogDebugUtil.v("FAN", "startPhotoZoom URL: " + uri);
            // Requests a square 1:1 crop scaled to 300x300 JPEG, written to imageUri2, with read
            // permission granted on the source URI. Any exception, such as no app handling the
            // crop action, ends in a toast.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, HEADPIC_CROP);
        } catch (Exception e) {
            PririTorToast.makeText(getActivity(), "图片裁剪异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent data) {
        // Without network it stops before showing the dialog. The dialog and profileImgFile are
        // created on first use, and every later failure path dismisses the dialog.
        if (!CMainHttp.getInstance().isNetworkAvailable(getContext())) {
            PririTorToast.makeText(getContext(), getString(R.string.nonetworkerror), Toast.LENGTH_SHORT).show();
            return;
        }
        if (null == progdialog) {
            initUpload();
        }
        progdialog.show();
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(imageUri2);
            Bitmap photo;
            try {
                photo = BitmapFactory.decodeStream(in);
            } finally {
                // Closes the stream in finally so it is released even when decoding fails.
                in.close();
            }
            if (photo == null) {
                progdialog.dismiss();
                showToast(R.string.upload_photo_fail);
                return;
            }
            // Each side under 100 pixels is raised to 100 and the other is kept, e.g. 80x300
            // becomes 100x300, without keeping the aspect ratio.
            int picWidth = photo.getWidth() >= 100 ? photo.getWidth() : 100;
            int picHeight = photo.getHeight() >= 100 ? photo.getHeight() : 100;
            if (photo.getWidth() < 100 || photo.getHeight() < 100) {
                photo = Bitmap.createScaledBitmap(photo, picWidth, picHeight, false);
            }
            drawable = new BitmapDrawable(photo);
            FileOutputStream out = new FileOutputStream(profileImgFile);
            try {
                // JPEG at quality 100 into the cache file; an IOException here or earlier is only
                // logged, and the existence check below catches a missing file.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean exists = profileImgFile.exists();
        LogDebugUtil.v("FAN", "setPicToView URL: " + profileImgFile.getAbsolutePath());
        if (!exists) {
            progdialog.dismiss();
            showToast(R.string.upload_photo_fail);
            return;
        }
        User user = SYUserManager.getInstance().getUser();
        if (null != user) {
            // Uploads the file under the current user's id; with no user, a token error is shown
            // instead.
            UploadImageTask.executeTask(this, user.userId(), profileImgFile);
        } else {
            progdialog.dismiss();
            showToast(R.string.token_error);
        }
    }


    /**
     * 初始化进度条
     */
    private void initUpload() {
        progdialog = new ProgressDialog(getContext());
        progdialog.setMessage("正在上传 ");
        // Touching outside cannot close the dialog, so it stays up until a result path dismisses
        // it.
        progdialog.setCanceledOnTouchOutside(false);
        // Fixed file name in the cache directory, overwritten by each upload.
        profileImgFile = new File(getContext().getCacheDir(), "headphoto_");
    }

    public void updateProfileSuccess() {
        LogDebugUtil.v("FAN", "drawable=" + drawable);
        // Shows bgUrl, the URL set by uploadSuccess, in the header and closes the dialog.
        HeadBgDrawable = drawable;
        MyImageLoader.imageLoader.displayImage(bgUrl, iv_community_header_bg, MyImageLoader.bgOption);
        PririTorToast.makeText(getContext(), "上传图片成功", Toast.LENGTH_SHORT).show();
        if (progdialog != null)
            progdialog.dismiss();
    }

    /**
     * Deletes the compressed cache file, the camera file and the crop output. A non-empty URL with
     * a logged-in user is then saved for mOrg_alias through request 50001, which ends in
     * updateProfileSuccess. An empty URL ends with a failure toast.
     */
    public void uploadSuccess(String returnUrl) {
        if (profileImgFile.exists()) {
            profileImgFile.delete();
        }
        File file = new File(mTempPhotoPath);
        if (file.exists()) {
            file.delete();
        }
        File cropFile = new File(imageUri2.getPath());
        if (cropFile.exists()) {
            cropFile.delete();
        }
        LogDebugUtil.v("FAN", "onFinish URL: " + returnUrl);
        Log.i("uploadSuccess", "uploadSuccess:" + returnUrl);
        bgUrl = returnUrl;
        User user = SYUserManager.getInstance().getUser();
        if (!TextUtils.isEmpty(returnUrl)) {
            if (null != user) {
                BusinessBgRepairInfo request = new BusinessBgRepairInfo(50001, this);
                request.setParams(mOrg_alias, returnUrl);
                mMainHttp.doRequest(request);

            } else {
                progdialog.dismiss();
            }
        } else {
            progdialog.dismiss();
            PririTorToast.makeText(getContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPermissionRequestSuccess(int requestCode) {//检测权限成功
        super.onPermissionRequestSuccess(requestCode);
        showPickDialog();
    }

    /**
     * 显示相机照片选择框
     */
    public void showPickDialog() {
        // Fixed files on external storage, set before either choice so the camera result, the crop
        // target and the saved instance state all use the same paths.
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
        imageUri2 = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "cropImage.jpeg"));
        String pickTitle = getString(R.string.pick_dialog_title);

        MMAlert.showAlert(getContext(), pickTitle, getResources().getStringArray(R.array.picks_item), null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        // Choice 0 takes a photo into mTempPhotoPath and choice 1 picks from the
                        // gallery; any other value does nothing.
                        switch (whichButton) {
                            case 0:
                                Intent captrueIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    captrueIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTempPhotoPath)));
                                } else {//如果在Android7.0以上,使用FileProvider获取Uri
                                    captrueIntent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.get24MediaFileUri(getActivity(), mTempPhotoPath));
                                }
                                startActivityForResult(captrueIntent, HEADPIC_FROM_CAMERA);
                                break;
                            case 1:
                                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                startActivityForResult(pickIntent, HEADPIC_FROM_ALBUM);
                                break;
                        }
                    }
                });
    }

}

/*
 * Shows one community's detail page. It has a collapsing header with the community's identity,
 * membership buttons and location, a grid of channel shortcuts, a paged carousel of chat groups,
 * and a tab strip whose pages come from a menu request. The factory stores community arguments
 * that onCreate reads back. onViewCreated binds the views and starts the value-list request (code
 * 150001); its success handler asks a second presenter for the menu, and that reply builds the
 * tabbed pager. The host activity pushes community info in through setCommunityHeaderData, which
 * fills the header and starts the chat-group request. The newest dynamic list is kept in mDynamic
 * and handed to the dynamic tab page whenever that page is shown.
 */
package com.priritor.special.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.business.activity.BusinessIMGroupActivity;
import com.priritor.business.activity.BusinessJoinMemberActivity;
import com.priritor.business.activity.CreateIMGroupActivity;
import com.priritor.business.activity.MineInfoActivity;
import com.priritor.business.adapter.BusinessChannelAdapter;
import com.priritor.business.adapter.BusinessIMGroupPageAdapter;
import com.priritor.business.interfaceviews.BusinessIMGroupView;
import com.priritor.business.interfaceviews.BusinessValueView;
import com.priritor.business.models.BusinessCarouseImageBean;
import com.priritor.business.models.BusinessChannelBean;
import com.priritor.business.models.BusinessCommunityInfoBean;
import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.priritor.business.models.BusinessCommunityVipBean;
import com.priritor.business.models.BusinessDynamicListBean;
import com.priritor.business.models.BusinessIMGroup;
import com.priritor.business.models.BusinessValueListBean;
import com.priritor.business.presenters.BusinessCommunityIMGroupPresenter;
import com.priritor.business.presenters.BusinessValueListPresenter;
import com.priritor.special.adapter.CloudChainCommunityValueMenuAdapter;
import com.priritor.special.contract.CloudChainCommunityContract;
import com.priritor.special.models.entity.CloudChainGuideData;
import com.priritor.special.models.entity.CommunityNavMenu;
import com.priritor.special.presenters.CloudChainCommuntityPresenter;
import com.priritor.special.utils.NumberUtils;
import com.priritor.special.utils.ReleaseToMarketUtils;
import com.priritor.special.views.AppBarStateChangeListener;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip1;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.PackageInfoMap;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.StatusBarCompat;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.view.MapPopuWindow;
import com.veldania.priritor.view.SheQunPopuWindow;
import com.veldania.priritor.ydypt.utils.ColorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the view for the value-list, chat-group and community-menu presenters, as the retry
 * handler of the loading helper, and as the click handler for the header buttons. The tab strip's
 * item callback and the guide and add-org callbacks have empty bodies.
 */
public class CloudChainCommunityValueFragment extends BaseTabFragment implements ProgressBarHelper.ProgressBarClickListener,
    BusinessValueView,
    BusinessIMGroupView, View.OnClickListener,PagerSlidingTabStrip1.OnItemClickListener, CloudChainCommunityContract.View{

    public static final int FOOT_STATE_LOADING = 0;
    public static final int FOOT_STATE_DONE = 1;
    public static final int FOOT_STATE_ERROR = 2;

    /**
     * Static image options shared by every instance, used for the header background: images are
     * cached on disk but not in memory.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
            .build();

    /**
     * 云链社群数据
     */
    private String community_name;
    private String community_logo;
    /**
     * Expiry flag copied from the VIP record in setCommunityHeader and passed to the member info
     * screen when the join, ordinary or VIP button is tapped.
     */
    private int is_expired;
    private final String TAG = "CloudChainCommunity";

    private String titleType = 10+"";
    /**
     * Root view from onCreateView; both popup windows anchor to the pager container found inside
     * it.
     */
    View view = null;
    private String communityid;

    private String communityName;

    private String communityLogo;

    private String community_orga_lias;

    private String admin_username;

    /**
     * Pay state of the current user, taken from getIsPay of the VIP record in
     * setCommunityHeaderData. It stays null until the host pushes data, and it is forwarded to the
     * chat-group presenter and the member screens.
     */
    private String userState;

    /**
     * Role from the community info response, passed on when creating a group or opening the group
     * list.
     */
    private int mRole;
    /**
     * Argument keys written by newCommunityInstance and read back by onCreate; a key changed on
     * only one side would leave that field null.
     */
    private static final String COMMUNITY_ID = "community_id";
    private static final String COMMUNITY_NAME = "community_name";
    private static final String COMMUNITY_LOGO = "community_logo";
    private static final String COMMUNITY_ORG_ALIAS = "community_org_alias";
    private static final String COMMUNITY_ADMIN_USERNAME = "admin_username";

    private static final String LIST_TYPE = "list_type";

    public static final String ORG_CATEGORY = "category";
    private String mOrg_category;

    /**
     * listType == 0 : 主列表(主tab，嵌套子tab，没有头布局)
     * listType == 1 : 社群列表(头布局)
     */
    private int listType;
    private boolean hasInitView;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    private FrameLayout.LayoutParams striplayout;
    private List<CommunityNavMenu> mCommunityNavMenuData;
    /**
     * Created on the first menu reply in doRefreshMenu and kept for later replies; the main
     * pager's page listener reads pages from it.
     */
    private CloudChainCommunityValueMenuAdapter mViewPagerAdapter;
    private int tabBackColor;

    /**
     * 社群相关的
     */
    private AppBarLayout app_bar_layout;
    private LinearLayout head_layout;
    private LinearLayout business_header_channel_container;
    private LinearLayout business_header_IM_container;

    /**
     * 社群相关的(工具栏相关)
     */
    private TextView mTitle;
    private ImageView mToolBack;

    /**
     * 社群相关的
     */
    private RecyclerView mChannelRecyclerView;
    private BusinessChannelAdapter mChannelAdapter;
    private ViewPager mIMViewPager;
    private BusinessIMGroupPageAdapter mGroupIMAdapter;
    private LinearLayout mBannerIndicator;
    /**
     * 指示器
     */
    private ImageView[] indicators;

    private TextView businessHeaderIMTitle;

    /**
     * True when the latest value-list reply held at least one dynamic item; the 150003 branch uses
     * it to mark the dynamic page's footer done.
     */
    private boolean mHasMore;

    private LinearLayout im_layout;

    /**
     * 社群相关的（聊天室）
     */
    private static long lastClickTime;
    /**
     * Static, so the one-second debounce in isFastDoubleClick is shared by every instance and by
     * every listener that calls it.
     */
    private BusinessCommunityIMGroupPresenter mCommunityIMPresenter;

    private LinearLayout shequn_call;
    private TextView shequn_address;
    private TextView shequn_juli;
    private LinearLayout shequn_location_layout;
    private LinearLayout shequn_desc_layout;

    /**
     * Stores all community values plus list type 1, so onCreate treats the fragment as a community
     * list and copies them into fields. Any of the strings may be null; they are stored as given.
     */
    public static CloudChainCommunityValueFragment newCommunityInstance(String communityid, String communityName, String communityLogo, String community_orga_lias, String admin_username, String category) {
        CloudChainCommunityValueFragment fragment = new CloudChainCommunityValueFragment();
        Bundle args = new Bundle();
        args.putString(COMMUNITY_ID, communityid);
        args.putString(COMMUNITY_NAME, communityName);
        args.putString(COMMUNITY_LOGO, communityLogo);
        args.putString(COMMUNITY_ORG_ALIAS, community_orga_lias);
        args.putString(COMMUNITY_ADMIN_USERNAME, admin_username);
        args.putString(ORG_CATEGORY,category);
        args.putInt(LIST_TYPE, 1);

        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without the key the list type reads as 0, in which case none of the community fields
        // below are filled.
        listType = args.getInt(LIST_TYPE);
        if (isCommunityList()) {
            communityid = args.getString(COMMUNITY_ID);
            communityName = args.getString(COMMUNITY_NAME);
            communityLogo = args.getString(COMMUNITY_LOGO);
            community_orga_lias = args.getString(COMMUNITY_ORG_ALIAS);
            admin_username = args.getString(COMMUNITY_ADMIN_USERNAME);
            mOrg_category = args.getString(ORG_CATEGORY);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cloud_chain_community_list, container, false);

        // status is static; it is reset to false for each new view and set to true again only when
        // setCommunityHeader sees role 1, 2 or 3.
        hasInitView = true;
        status = false;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper wraps the loading area. loadData shows its spinner, and its retry button
        // calls back into clickRefresh.
        pbHelp = new ProgressBarHelper(context,view.findViewById(R.id.ll_data_loading));
        mPagerSlidingTabStrip = (PagerSlidingTabStrip)view.findViewById(R.id.cloud_chain_community_sliding_tab);
        mViewPager = (ViewPager)view.findViewById(R.id.community_vp_container);
        /**
         * 社群页面
         */
        app_bar_layout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        head_layout = (LinearLayout) view.findViewById(R.id.head_layout);
        business_header_channel_container = (LinearLayout) view.findViewById(R.id.business_header_channel_container);
        business_header_IM_container = (LinearLayout) view.findViewById(R.id.business_header_IM_container);
        /**
         * 工具栏
         */
        mTitle = (TextView) view.findViewById(R.id.cloud_chain_detail_tool_title);
        mToolBack = (ImageView) view.findViewById(R.id.cloud_chain_detail_tool_back);

        /**
         * 社群相关的
         */
        mChannelRecyclerView = (RecyclerView) view.findViewById(R.id.business_header_channel_gridview);
        mIMViewPager = (ViewPager) view.findViewById(R.id.business_header_im_viewpager);
        mBannerIndicator = (LinearLayout) findView(view, R.id.business_header_banner_ll_indicator);
        businessHeaderIMTitle = (TextView) findView(view, R.id.business_header_im_title);
        im_layout = (LinearLayout) view.findViewById(R.id.im_layout);
        im_layout.setVisibility(View.GONE);

        shequn_call = (LinearLayout)view.findViewById(R.id.shequn_call);
        shequn_call.setOnClickListener(this);
        shequn_address = (TextView)view.findViewById(R.id.shequn_address);
        shequn_juli = (TextView)view.findViewById(R.id.shequn_juli);
        shequn_location_layout = (LinearLayout)view.findViewById(R.id.shequn_location_layout);
        shequn_desc_layout = (LinearLayout)view.findViewById(R.id.shequn_desc_layout);
        shequn_desc_layout.setOnClickListener(this);
        /**
         * 社群组织
         */
        mCommunityLogo = (ImageView) view.findViewById(R.id.zsiv_community_logo);
        mCommunityHeaderBg = (ImageView) view.findViewById(R.id.iv_community_header_bg);
        mCommunityName = (TextView) view.findViewById(R.id.tv_community_name);
        iv_has_authenticate_tag = view.findViewById(R.id.iv_has_authenticate_tag);
        iv_category_type = (ImageView) view.findViewById(R.id.iv_category_type);
        iv_official = (ImageView) view.findViewById(R.id.iv_official);
        tvJoinCommunity = view.findViewById(R.id.tv_join_community);
        tvNor = (TextView) view.findViewById(R.id.tv_nor);
        tvVIP = (TextView) view.findViewById(R.id.tv_vip);
        business_header_im_more = (LinearLayout) view.findViewById(R.id.business_header_im_more);
        striplayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        // Tab strip styling: 6-unit indicator, transparent dividers, 1-unit underline, text size
        // from a dimension resource, and the same text color for selected and unselected tabs, so
        // only the indicator marks the selection.
        mPagerSlidingTabStrip.setIndicatorHeight(6);
        mPagerSlidingTabStrip.setDividerColor(context.getResources().getColor(com.zensarix.sdk.R.color.transparent));
        mPagerSlidingTabStrip.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.space_14)); // 设置字体大小
        mPagerSlidingTabStrip.setTextSelectedColor(getResources().getColor(R.color.cloud_chain_sliding_text_table)); // 选中tab颜色
        mPagerSlidingTabStrip.setUnderlineHeight(1); // 下划线高度
        mPagerSlidingTabStrip.setTextColor(context.getResources().getColor(R.color.cloud_chain_sliding_text_table));
        mPagerSlidingTabStrip.setIndicatorColor(context.getResources().getColor(R.color.cloud_chain_sliding_text_color_selected));
        mPagerSlidingTabStrip.setBackgroundColor(context.getResources().getColor(com.zensarix.sdk.R.color.white));
        mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
        tvNor.setOnClickListener(this);
        tvVIP.setOnClickListener(this);
        tvJoinCommunity.setOnClickListener(this);
        business_header_im_more.setOnClickListener(this);
        // Switches the toolbar as the collapsing header moves. Expanded hides the title and sets
        // the host title bar alpha to 0; collapsed shows the title and sets alpha to 1. The
        // in-between state only swaps the back icon and hides the title, leaving the alpha as it
        // was. The cast requires the host activity to be a BusinessCommunityActivity.
        app_bar_layout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                float alpha = 0F;
                if (state == State.EXPANDED) {
                    //展开状态
                    mToolBack.setImageResource(R.drawable.btn_goback_enable);
                    mTitle.setVisibility(View.INVISIBLE);
                    ((BusinessCommunityActivity) getActivity()).setTitleBarAlpha(alpha);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mToolBack.setImageResource(R.drawable.btn_goback_unenabled);
                    mTitle.setVisibility(View.VISIBLE);
                    alpha = 1.0F;
                    ((BusinessCommunityActivity) getActivity()).setTitleBarAlpha(alpha);
                } else {
                    //中间状态
                    mToolBack.setImageResource(R.drawable.btn_goback_enable);
                    mTitle.setVisibility(View.INVISIBLE);
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // When the dynamic page is selected, it gets the newest dynamic list, so data
                // fetched after the page was built is shown.
                if (mViewPagerAdapter.getItem(position) instanceof CCCommunityMenuDynamicFragment){
                    CCCommunityMenuDynamicFragment  dynamicFragment = (CCCommunityMenuDynamicFragment) mViewPagerAdapter.getItem(position);
                    dynamicFragment.initData(mDynamic);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //初始化顶部
        setCommunityHeader();
        loadData();
    }

    /**
     * 社群页面顶部
     */
    private View iv_has_authenticate_tag;
    private ImageView iv_category_type;
    private ImageView iv_official;
    private View tvJoinCommunity;
    private TextView tvNor;
    private TextView tvVIP;

    private ImageView mCommunityHeaderBg;
    private ImageView mCommunityLogo;
    private TextView mCommunityName;
    private LinearLayout business_header_im_more;


    /**
     * 社群页面头部结果
     */
    private BusinessCommunityInfoResponse mInfoResponse;
    public static boolean status = false;
    /**
     * Fills the header from mInfoResponse in three steps. First come badges, name and images from
     * the info bean. Then the pay state of the VIP record decides which of the ordinary, VIP and
     * join buttons shows, and last comes the location row. Roles 1 to 3 override the button
     * choice. The category and official badges are only ever made visible here and are never
     * hidden again, so a repeat call cannot remove them.
     */
    private void setCommunityHeader() {
        if (mInfoResponse == null) {
            return;
        }
        BusinessCommunityInfoBean info = mInfoResponse.getInfo();
        BusinessCommunityVipBean isvip = mInfoResponse.getIsvip();

        if (info != null) {
            if (info.getIs_auth()) {
                iv_has_authenticate_tag.setVisibility(View.VISIBLE);
            } else {
                iv_has_authenticate_tag.setVisibility(View.GONE);
            }

            // Category codes 1, 2 and 3 each pick a white badge; any other value leaves the badge
            // as the layout set it.
            if (TextUtils.equals(info.getCategory_type(), "1")) {
                // 行业
                iv_category_type.setImageResource(R.drawable.community_category_type_hangye_white);
                iv_category_type.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(info.getCategory_type(), "2")) {
                // 企业
                iv_category_type.setImageResource(R.drawable.community_category_type_qiye_white);
                iv_category_type.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(info.getCategory_type(), "3")) {
                // 校区
                iv_category_type.setImageResource(R.drawable.community_category_type_xq_white);
                iv_category_type.setVisibility(View.VISIBLE);
            }

            if (info.getIs_official() == 1) {
                iv_official.setVisibility(View.VISIBLE);
            }

            community_name = info.getOrganization();
            community_logo = info.getLogo_url();
            // Preloads the logo through the image loader with InCommunityActivity's options and no
            // listener, then displays it in the logo view through the app's own loader and
            // options.
            ImageLoader.getInstance().loadImage(community_logo, InCommunityActivity.options,
                    null);

            MyImageLoader.imageLoader.displayImage(community_logo, mCommunityLogo,
                    MyImageLoader.options);
            mCommunityName.setText(community_name);
            String bg_url = info.getBg_url();
            // The background loads asynchronously and its callback can arrive after the fragment
            // has left its activity, hence the activity check. The status bar is tinted with the
            // bitmap's main color before the image is shown.
            if (!TextUtils.isEmpty(bg_url)) {
                ImageLoader.getInstance().loadImage(bg_url, options,
                        new SimpleImageLoadingListener(){
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (null == getActivity())
                                    return;
                                if (null != loadedImage) {
                                    StatusBarCompat.compat(getActivity(), ColorUtils.getBitMapMainColor(loadedImage));
                                    mCommunityHeaderBg.setImageBitmap(loadedImage);
                                }

                            }
                        });
            }
        }

        if (isvip != null) {
            String isPay = isvip.getIsPay();
            is_expired = isvip.getIs_expired();
            // Pay state "1" shows the ordinary label and "2" the VIP label, each named from the
            // info bean. "3" shows none of the three, and any other value, null included, shows
            // only the join button. Example: isPay "2" with role 0 leaves only tvVIP visible, with
            // text from getVipName.
            if ("1".equals(isPay)) {
                tvNor.setVisibility(View.VISIBLE);
                tvNor.setText(info.getOrdinary());
                tvVIP.setVisibility(View.GONE);
                tvJoinCommunity.setVisibility(View.GONE);
            } else if ("2".equals(isPay)) {
                tvNor.setVisibility(View.GONE);
                tvVIP.setVisibility(View.VISIBLE);
                tvVIP.setText(info.getVipName());
                tvJoinCommunity.setVisibility(View.GONE);
            } else if ("3".equals(isPay)) {
                tvNor.setVisibility(View.GONE);
                tvVIP.setVisibility(View.GONE);
                tvJoinCommunity.setVisibility(View.GONE);
            } else {
                tvJoinCommunity.setVisibility(View.VISIBLE);
                tvNor.setVisibility(View.GONE);
                tvVIP.setVisibility(View.GONE);
            }
        }

        // Runs even when info or isvip is null. Roles 1, 2 and 3 hide all three buttons whatever
        // the pay state, and they set the static status flag.
        int role = mInfoResponse.getRole();
        if (role == 1 || role == 2 || role == 3) {
            tvNor.setVisibility(View.GONE);
            tvVIP.setVisibility(View.GONE);
            tvJoinCommunity.setVisibility(View.GONE);
            status = true;
        }
        // The location block reads the info bean, so the method stops here without one.
        if (info == null) {
            return;
        }
        shequn_address.setText(mInfoResponse.getInfo().getPosition_info());
        shequn_juli.setText(mInfoResponse.getInfo().getDesc_info());
        // The location row shows only when is_show is exactly "1"; any other value or null hides
        // it.
        if ("1".equals(mInfoResponse.getInfo().getIs_show())){
            shequn_location_layout.setVisibility(View.VISIBLE);
        }else{
            shequn_location_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 云链数据请求Presenter
     */
    private BusinessValueListPresenter mBusinessValueListPresenter;
    /**
     * Host activity registered by setCommunityHeaderData. Once it is set, a retry in clickRefresh
     * asks the activity to reload the community info instead of reloading the list.
     */
    private BusinessCommunityActivity mBusinessCommunityActivity;

    /**
     * Shows the spinner and wires the retry button before checking the network. With no connection
     * the error view appears and no presenter is built, so a retry through clickRefresh comes back
     * here.
     */
    private void loadData() {
        pbHelp.showLoading();
        pbHelp.setProgressBarClickListener(this);
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            pbHelp.showNetError();
            return;
        }
        initPresenter();
    }


    /**
     * 初始化网络请求，获取IM群组/ 商城、活动、直播 / 热点等
     */
    private void initPresenter() {
        // Built from the fields read in onCreate; for a community list these are the factory
        // values.
        mBusinessValueListPresenter = new BusinessValueListPresenter(getContext(), this, listType, communityid, communityName, community_orga_lias);
        // Code 150001 makes getListDataSuccess fill the channel grid and start the menu request; a
        // failure with this code shows the network error.
        getValueListData(150001);
        // The channel adapter is fetched from the presenter by key now, but it is attached to the
        // grid only when a 150001 reply with channels arrives.
        mChannelAdapter = mBusinessValueListPresenter.getChannelAdapter("BUSINESSADAPTER");
        initCommunityIMGroupPresenter();
    }

    /**
     * 初始化IM群组网络请求
     */
    private void initCommunityIMGroupPresenter() {
        // Runs from initPresenter and again from setCommunityHeaderData on the first push, so it
        // can run twice. Each run builds a new presenter with the current userState and requests
        // the groups again. The page adapter is created once and reused, and each run replaces its
        // click listener.
        mCommunityIMPresenter = new BusinessCommunityIMGroupPresenter(getContext(), community_orga_lias, communityName, communityLogo, 0, this);
        mCommunityIMPresenter.setUserState(userState);
        mCommunityIMPresenter.getData();
        if (mGroupIMAdapter == null) {
            mGroupIMAdapter = new BusinessIMGroupPageAdapter(context);
        }
        mIMViewPager.setAdapter(mGroupIMAdapter);
        // Group clicks are debounced and require login. A non-null group is joined through the
        // presenter. A null group opens the full group list with the user's pay state, which
        // defaults to "0" when there is no VIP record.
        mGroupIMAdapter.setOnItemClickListener(new BusinessIMGroupPageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BusinessIMGroup group) {
                if (isFastDoubleClick()) return;
                if (!IntentUtil.isLogin()) {
                    IntentUtil.gotoLogin(context);
                    return;
                }
                if (group != null) {
                    mCommunityIMPresenter.joinIMGroup(group);
                } else {
                    BusinessCommunityVipBean isvip = mInfoResponse.getIsvip();
                    String payState = "0";
                    if (isvip != null) {
                        payState = isvip.getIsPay();
                    }
                    BusinessIMGroupActivity.newInstance(getContext(), community_orga_lias, communityName, communityLogo, mRole, payState);
                }
            }
        });
    }

    /**
     * Only list type 1, which the factory always sets, counts as a community list.
     */
    public boolean isCommunityList() {
        return listType == 1;
    }

    /**
     * Returns true for a tap less than 1000 ms after the last accepted one. Rejected taps do not
     * move the stored time, so the window always counts from the last accepted tap. Example:
     * accepted at 5000, then taps at 5600 and 5900 are rejected and a tap at 6000 is accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1000L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Forwards the code to the value-list presenter, which initPresenter must have created first.
     */
    public void getValueListData(int requestCode) {
        mBusinessValueListPresenter.getData(requestCode);
    }

    @Override
    public void clickRefresh() {
        // Once the host activity has registered through setCommunityHeaderData, a retry reloads
        // the community info. Otherwise the list is loaded from the start if it never began, or
        // requested again with code 150002.
        if (mBusinessCommunityActivity != null){
            mBusinessCommunityActivity.getCommunityInfo();
        }else if (mBusinessValueListPresenter == null) {
            loadData();
        }else {
            getValueListData(150002);
        }
    }

    /**
     * Handles value-list replies by request code. 150001 fills the channel grid and starts the
     * menu request, and 150003 appends a page to the dynamic tab. Any other code, including the
     * 150002 retry, only updates mHasMore and mDynamic. mHasMore reflects only whether this one
     * reply held any dynamic item.
     */
    @Override
    public void getListDataSuccess(int requestCode, BusinessValueListBean listBean) {
        // 展示内容
        List<BaseListData> dynamic = listBean.getDynamic().getDynamic();
        if (dynamic != null && dynamic.size() != 0) {
            mHasMore = true;
        } else {
            mHasMore = false;
        }
        switch (requestCode) {
            case 150001:
                // 云链列表
                // 获取顶部区域 频道数据
                ArrayList<BusinessChannelBean> channelDatas = listBean.getNav();
                if (channelDatas != null && channelDatas.size() > 0) {
                    BusinessChannelBean firstBean = channelDatas.get(0);
                    // The first channel's line_num sets the column count for the whole grid; for
                    // example "4" gives a four-column grid.
                    Integer line_num = Integer.valueOf(firstBean.getLine_num());
                    GridLayoutManager layoutManager = new GridLayoutManager(context, line_num.intValue());
                    mChannelRecyclerView.setLayoutManager(layoutManager);
                    mChannelRecyclerView.setAdapter(mChannelAdapter);

                    // Walks with the iterator so entries can be removed mid-walk. The two named
                    // channels are dropped when ReleaseToMarketUtils reports their feature closed,
                    // and only the filtered list reaches the adapter.
                    Iterator<BusinessChannelBean> iterator = channelDatas.iterator();
                    while (iterator.hasNext()) {
                        String navName = iterator.next().getNav_name();
                        if (TextUtils.equals(navName, "商城")) {
                            if (!ReleaseToMarketUtils.isOpenCommunityMarket()) {
                                iterator.remove();
                            }
                        } else if (TextUtils.equals(navName, "直播")) {
                            if (!ReleaseToMarketUtils.isOpenCommunityLive()) {
                                iterator.remove();
                            }
                        }
                    }
                    setChannelData(channelDatas);
                }

                // The loading view is hidden even when the reply had no channels. A new menu
                // presenter is built for each 150001 reply, and its answer arrives in
                // onCommunityNewsData.
                pbHelp.goneLoading();
                cloudChainCommuntityPresenter = new CloudChainCommuntityPresenter(this);
                cloudChainCommuntityPresenter.getCommunityData(community_orga_lias);
                break;
            case 150003:
                // 查找动态页
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                CCCommunityMenuDynamicFragment dynamicFragment = null;
                if (fragments != null) {
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment f = fragments.get(i);
                        if (f instanceof CCCommunityMenuDynamicFragment) {
                            dynamicFragment = (CCCommunityMenuDynamicFragment) f;
                        }
                    }
                }
                // A reply with no dynamic items marks the page's footer done; a reply with items
                // appends them as the next page.
                if (!mHasMore && dynamicFragment != null) {
                    dynamicFragment.setFootDone();
                }
                if (dynamic != null && dynamic.size() > 0) {
                    if (dynamicFragment != null) {
                        dynamicFragment.addListData(listBean.getDynamic());
                    }
                }
                break;
            default:
                break;
        }
        // Stored for every request code, so the dynamic page receives the newest list when it is
        // next selected or when the menu is built.
        mDynamic = listBean.getDynamic();
    }

    /**
     * Reveals the channel section, which is hidden until a reply with channels arrives. The grid
     * keeps the layout manager set by the caller.
     */
    private void setChannelData(ArrayList<BusinessChannelBean> list) {
        business_header_channel_container.setVisibility(View.VISIBLE);
        mChannelAdapter.setData(list);
        mChannelAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCarouselSuccess(int requestCode, List<BusinessCarouseImageBean> list, String msg) {
    }


    @Override
    public void getListDataSuccess(int requestCode, List<CommunityItemData> listBean) {
    }

    /**
     * Only a failure of the first load (150001) shows the error view; failures of other codes
     * leave the screen unchanged.
     */
    @Override
    public void getListDataFail(int requestCode) {
        switch (requestCode) {
            case 150001:
                pbHelp.showNetError();
                break;
        }
    }

    /**
     * Shows the chat area. For a community list it also binds the groups to the carousel, rebuilds
     * the dots and adds a page listener that moves them. The count comes from the first entry's
     * getTotal_count, not from the list size. The carousel is sized to 70 dp for one entry and 140
     * dp otherwise, and the dots are hidden below two entries.
     */
    @Override
    public void getIMGroupSuccess(List list) {
        head_layout.setVisibility(View.VISIBLE);
        im_layout.setVisibility(View.VISIBLE);
        int size = list.size();
        if (isCommunityList()) {
            if (mGroupIMAdapter != null) {
                business_header_IM_container.setVisibility(View.VISIBLE);
                mGroupIMAdapter.setList(list);
                initBannerFoot();
                mIMViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The adapter's page count can exceed its data count, so the position is
                        // folded back into the data range. Example: position 7 with 3 groups
                        // focuses dot 1.
                        int head = position % mGroupIMAdapter.getDataCount();
                        setIndicator(head);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
        String total_count = "" + ((BusinessIMGroup) list.get(0)).getTotal_count();
        // The total is formatted with NumberUtils.addComma before it is wrapped in the (共…个) text.
        String countText = "(共" + NumberUtils.addComma(total_count) + "个)";
        businessHeaderIMTitle.setText(countText);
        ViewGroup.LayoutParams layoutParams = mIMViewPager.getLayoutParams();
        try {
            // dip2px converts the dp height to pixels. If it throws, the previous height is kept
            // and reapplied below.
            layoutParams.height = DeviceUtil.dip2px(getContext(), size == 1 ? 70.0F : 140.0F);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIMViewPager.setLayoutParams(layoutParams);
        if (size < 2) {
            mBannerIndicator.setVisibility(View.GONE);
        } else {
            mBannerIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the carousel in the middle of the adapter's pages, for example item 150 of 300, so
     * there are pages on both sides, and focuses dot 0.
     */
    private void initBannerFoot() {
        initIndicator();
        int currentItem = mGroupIMAdapter.getCount() / 2;
        mIMViewPager.setCurrentItem(currentItem, false);
        setIndicator(0);
    }

    /**
     * Allocates one slot per data entry and clears the old dots. Dots of 8 dp with a 3 dp left
     * margin are created only for two or more entries. With zero entries it returns early and
     * keeps the previous array.
     */
    private void initIndicator() {
        if (mGroupIMAdapter.getDataCount() <= 0) {
            return;
        }
        indicators = new ImageView[mGroupIMAdapter.getDataCount()];
        mBannerIndicator.removeAllViews();
        if (indicators.length > 1) {
            for (int i = 0; i < indicators.length; i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dip2px(context, 8.0F), DeviceUtils.dip2px(
                        context, 8.0F));
                params.leftMargin = DeviceUtils.dip2px(context, 3.0F);
                indicators[i] = imageView;
                imageView.setLayoutParams(params);
                mBannerIndicator.addView(imageView);
            }
        }
    }


    /**
     * 设置指示器
     */
    private void setIndicator(int pageIndex) {
        // Focuses the dot at pageIndex and unfocuses the others, skipping null slots. An index
        // outside the array leaves every dot unfocused.
        for (int i = 0; indicators.length > 0 && i < indicators.length; i++) {
            ImageView mImageView = indicators[i];
            if (mImageView != null) {
                if (i == pageIndex) {
                    // The focused dot drawable depends on AppInfoUtils.isNewPririTor. Unfocused dots
                    // always use the same drawable.
                    boolean newSy = AppInfoUtils.isNewPririTor();
                    mImageView.setBackgroundResource(newSy ? R.drawable.banner_ind_business_focus_priritor : R.drawable.banner_ind_business_focus);
                } else {
                    mImageView.setBackgroundResource(R.drawable.banner_ind_business_unfocus);
                }
            }
        }
    }

    @Override
    public void getIMGroupFail() {
        // A failed group request hides only the chat area; the rest of the header stays.
        im_layout.setVisibility(View.GONE);
    }


    @Override
    public void finishThis() {
    }

    /**
     * Entry point for the host activity. It stores the activity and response, sets the call
     * button's visibility, copies pay state and role, and updates the live presenter's pay state.
     * On the first push it also fills the header and restarts the chat-group request. Later pushes
     * update only the stored values, so the header views keep their earlier content.
     */
    public void setCommunityHeaderData(BusinessCommunityActivity businessCommunityActivity, BusinessCommunityInfoResponse mInfoResponse, boolean isFirst) {
        this.mBusinessCommunityActivity = businessCommunityActivity;
        this.mInfoResponse = mInfoResponse;
        try {
            // No phone numbers hides the call button while keeping its space. If reading the
            // numbers throws, the exception is caught and the visibility is left unchanged.
            if (this.mInfoResponse.getInfo().getContact_tel().length == 0){
                shequn_call.setVisibility(View.INVISIBLE);
            }else {
                shequn_call.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        userState = this.mInfoResponse.getIsvip().getIsPay();
        mRole = this.mInfoResponse.getRole();
        if (mCommunityIMPresenter != null) {
            mCommunityIMPresenter.setUserState(userState);
        }
        if (isFirst) {
            setCommunityHeader();
            initCommunityIMGroupPresenter();
        }
    }


    /**
     * All clicks share the one-second debounce. The join button goes to the signup page or the
     * member info screen depending on two flags. The ordinary and VIP labels always open the
     * member info screen with request code 10001. The description row opens a map, and the call
     * row offers the phone numbers in a popup.
     */
    @Override
    public void onClick(View v) {
        if (isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.business_header_im_create_group:
                if (!IntentUtil.isLogin()) {
                    IntentUtil.gotoLogin(context);
                    return;
                }
                CreateIMGroupActivity.invoke(context, community_orga_lias, admin_username, mRole);
                break;
            case R.id.tv_join_community:
                /**
                 * 加入页面
                 */
                BusinessCommunityInfoBean info = mInfoResponse.getInfo();
                // Both access_auth and is_buy_vip must be "1" to go straight to the signup page.
                // Any other combination falls through to the member info screen, which receives
                // both flags.
                if (info.getAccess_auth().equals("1")){
                    if (info.getIs_buy_vip().equals("1")) {
                        //加入
                        BusinessJoinMemberActivity.startBusinessJoinMemberActivity(getActivity(), community_orga_lias, userState, community_name);
                        return;
                    }

                }
                MineInfoActivity.startMineInfoActivityForResult(getActivity(), community_orga_lias, community_name, userState, 10001, is_expired, info.getAccess_auth(),info.getIs_buy_vip(),null);
                break;
            case R.id.tv_nor:
            case R.id.tv_vip:
                /**
                 * 购买vip 普通会员。
                 */
                BusinessCommunityInfoBean buyInfo = mInfoResponse.getInfo();
                MineInfoActivity.startMineInfoActivityForResult(getActivity(), community_orga_lias, community_name, userState, 10001, is_expired, buyInfo.getAccess_auth(),buyInfo.getIs_buy_vip(),null);
                break;
            case R.id.business_header_im_more:
                // List type 0 sends a broadcast asking for a switch to the chat tab; every other
                // type opens the group list, with pay state defaulting to "0" when there is no VIP
                // record.
                if (listType == 0) {
                    sendBroadcastToChangeTab();
                } else {
                    BusinessCommunityVipBean isvip = mInfoResponse.getIsvip();
                    String payState = "0";
                    if (isvip != null) {
                        payState = isvip.getIsPay();
                    }
                    BusinessIMGroupActivity.newInstance(getContext(), community_orga_lias, communityName, communityLogo, mRole, payState);
                }
                break;
            case R.id.shequn_desc_layout:
                // Packs the community's coordinates and place name as the map destination.
                JSClick mJsClick = new JSClick();
                mJsClick.setDlat(mInfoResponse.getInfo().getLat());
                mJsClick.setDlng(mInfoResponse.getInfo().getLng());
                mJsClick.setDname(mInfoResponse.getInfo().getPosition_info());

                gotoMap(mJsClick);

                break;
            case R.id.shequn_call:
                List<PackageInfoMap> maps = new ArrayList<>();
                BusinessCommunityInfoBean info1 = mInfoResponse.getInfo();
                // Each phone number becomes an entry with an empty second value for the phone
                // popup.
                for(String tel : info1.getContact_tel()){
                    PackageInfoMap telMap = new PackageInfoMap(tel,"");
                    maps.add(telMap);
                }

                showWindow(maps);


                break;
        }
    }

    /**
     * Asks WebSrcViewActivity for installed map apps. One app is launched directly, several are
     * offered in a popup, and none shows a toast.
     */
    private void gotoMap(JSClick mJsClick) {
        // 跳转系统地图
        List<PackageInfoMap> list = WebSrcViewActivity.getSystemMap(getActivity());
        if (list != null && list.size() != 0) {
            if (list.size() == 1) {
                WebSrcViewActivity.startup(getActivity(), list.get(0), mJsClick);
            }
            if (list.size() > 1) {
                showWindow(list, mJsClick);
            }
        } else {
            Toast.makeText(getActivity(), "您还没有下载地图", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Offers the map apps in a popup anchored at the bottom centre of the pager container.
     */
    public void showWindow(List<PackageInfoMap> modes, JSClick mJsClick) {
        MapPopuWindow addPopuWindow = new MapPopuWindow(getActivity(), modes, mJsClick);
        addPopuWindow.showAtLocation((View) view.findViewById(R.id.community_vp_container),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Same placement as the map popup, but lists the community's phone numbers instead.
     */
    public void showWindow(List<PackageInfoMap> modes) {
        SheQunPopuWindow addPopuWindow = new SheQunPopuWindow(getActivity(), modes);
        addPopuWindow.showAtLocation((View) view.findViewById(R.id.community_vp_container),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void sendBroadcastToChangeTab() {
        // Sends a broadcast with action main.activity.change.tab and extra tabType "IM"; any
        // receiver registered for that action gets it.
        Intent intent = new Intent();
        //为Intent设置Action属性
        intent.setAction("main.activity.change.tab");
        // 告诉IM 聊天室 切换tab
        intent.putExtra("tabType", "IM");
        context.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Releases the chat-group presenter held in the field before the base class tears down.
        if (mCommunityIMPresenter != null) {
            mCommunityIMPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClickListener(int position, int sub) {
    }



    /**
     * 加载页面
     */
    private CloudChainCommuntityPresenter cloudChainCommuntityPresenter;

    @Override
    public void onGuideData(CloudChainGuideData info) {

    }

    @Override
    public void onCommunityNewsData(List<HomeBallBean> homeBallBean) {
        // Each menu reply from the community presenter goes through doRefreshMenu.
        doRefreshMenu(homeBallBean);
    }



    @Override
    public void onAddOrgSucce(String mCommunity_name) {

    }


    /**
     * Builds the pager adapter on the first reply, from the menu items and the current dynamic
     * list; later replies reuse it as is. The last item with isStop 1 is selected. If none is
     * flagged, page 0 gets the dynamic list directly, since no page change reaches the listener
     * for a page that is already current. The tab strip is then rebound to the pager.
     */
    private void doRefreshMenu(List<HomeBallBean> homeBallData){
        if (mViewPagerAdapter == null){
            mViewPagerAdapter = new CloudChainCommunityValueMenuAdapter(getChildFragmentManager(),homeBallData,mDynamic);
            mViewPager.setAdapter(mViewPagerAdapter);
        }
        boolean findIndex = false;
        if (homeBallData != null && homeBallData.size() > 0){
            for (int i = 0; i < homeBallData.size(); i++) {
                HomeBallBean mHomeBallBean = homeBallData.get(i);
                if (mHomeBallBean.getIsStop() == 1){
                    // Changing the current item triggers onPageSelected, which feeds the dynamic
                    // page when it is the page selected.
                    mViewPager.setCurrentItem(i);
                    findIndex = true;
                }
            }
            if (!findIndex){
                if (mViewPagerAdapter.getItem(0) instanceof CCCommunityMenuDynamicFragment){
                    ((CCCommunityMenuDynamicFragment)mViewPagerAdapter.getItem(0)).initData(mDynamic);
                }
            }
        }
        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }

    /**
     * Reports mHasMore as set by the latest value-list reply.
     */
    public boolean getHasMore(){
        return mHasMore;
    }


    public BusinessDynamicListBean getDynamicData(){
        // Null until the first value-list reply arrives, then the dynamic list from the latest
        // reply of any code.
        return mDynamic != null?mDynamic:null;
    }

    /**
     * 动态相关请求
     */
    private BusinessDynamicListBean mDynamic;
}

/*
 * Shows one community page: a header with name, logo, background, post count, message red dot and
 * join/post/menu buttons, above a draggable top panel and a tabbed pager of CommunityFragment
 * lists. Setup runs in two steps: onCreateView builds the views through initUI, then
 * onActivityCreated reads the arguments, starts the header and menu requests and wires the
 * listeners. Replies come back through onHttpResponse keyed by request id. The 19001 reply parses
 * the menu info, fills the header and role, and then asks for the navigation list (10020), which
 * initNavbar turns into tabs; 10005 and 19015 finish joining and quitting. Role, mute flag,
 * private flag and post right are fields shared by the click handlers, and updateSubAdapterRole
 * also copies them into CircleListAdapter statics.
 */
package com.veldania.priritor.activeshow.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.special.activity.BaseAppCompat.StatusBarUtil;
import com.zensarix.sdk.ContextUtil;
import com.veldania.juli.advert.BannerView;
import com.veldania.juli.application.BannerShow;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.EssenceActivity;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activeshow.module.CommunityTabInfo;
import com.veldania.priritor.activeshow.view.AttachUtil;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.circle.adapter.CircleListAdapter;
import com.veldania.priritor.circle.model.CircleIndexMenuInfo;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.circle.util.OnChangeListener;
import com.veldania.priritor.circle.view.CircleIndexPopupMenu;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.countUtils.UmengStatisticUtil;
import com.veldania.priritor.countUtils.UpEventAgent;
import com.veldania.priritor.db.SuberDao;
import com.veldania.priritor.db.SuberDaoImp;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.module.CWidgetSecondList;
import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.circle.CircleExitCircleRequest;
import com.veldania.priritor.net.circle.CircleGetCircleMenuRequest;
import com.veldania.priritor.net.circle.CircleIndexNavRequest;
import com.veldania.priritor.net.circle.CirclePrimeHeadRequest;
import com.veldania.priritor.net.circle.InterestSubscriberReq;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.ui.ViewPagerWithTips;
import com.veldania.priritor.utils.AnoyomousUtils;
import com.veldania.priritor.utils.CollectionUtils;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.LocalBroadCastHelper;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.view.YDYCommenDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *         社区详情页面
 */
public class InCommunityFragment extends BaseTabFragment implements View.OnClickListener
{
    public static final String ATTACH_ACTION = InCommunityActivity.class.getSimpleName();
    /**
     * Static, so every instance shares these options: images are cached on disk but not in memory.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(false)
            .build();
    /**
     * Passed both to the CircleIndexPopupMenu constructor and to setMenuItem, so the popup shows
     * its community menu variant.
     */
    private static final int COMMUNITY_MENU = 1;
    private static final int COMMUNITYTAG = 2;
    public static final String ACTION_REFRESH_COMPLETE = "ACTION_REFRESH_COMPLETE";
    private LinearLayout ll_top_view;
    private LinearLayout ll_content;
    private ImageButton ib_back;
    private TextView tv_community_name;
    private TextView tv_elite;
    private TextView tv_post_num;
    private CommunityAdapter mAdapter;
    /**
     * Stays -1 until searchResultSuccess runs; before that, the value handed to EssenceActivity
     * from the elite link is -1.
     */
    private int tag_id = -1;
    /**
     * -1 means the menu reply has not arrived yet, and showCirclePop only shows a wait toast in
     * that case; 0 is a non-member, which blocks posting; 2 is set locally right after joining;
     * posting under postedRight 2 needs exactly 1.
     */
    private int role = -1;
    /**
     * 1 means the user is muted; the post click stops there with a toast.
     */
    private int is_bantalk = 0;
    /**
     * Set true when the initial requests go out, and cleared on pause and after a role change. The
     * 19001 handler only requests the tab list while it is true, and onResume refetches the header
     * only while it is false.
     */
    private boolean isMenuSuccess;
    /**
     * Replaced by a fresh Gson parse on every menu reply, and null before the first one, which
     * several click paths check before using it.
     */
    private CircleIndexMenuInfo menuInfo;
    private String keyword;
    private long interest_id;
    private String srp_id;
    private LinearLayout ll_loading;
    private ImageView iv_community_bg;
    private ImageView iv_community_logo;
    private String interestLogo;
    /**
     * Set after the publish screen is opened, so the next onResume refreshes the visible tab
     * exactly once.
     */
    private boolean isFlush;
    private String interest_name;
    private ProgressBarHelper progress;
    private ImageButton ib_join;
    private ImageButton ib_post;
    private ImageButton ib_menu;
    private View view;
    private CWidgetSecondList mWidgetList;
    private TextView community_name;
    private CircleIndexPopupMenu circleIndexPopupMenu;
    private TextView redPointTv;
    /**
     * 1 lets any member post and 2 limits posting to role 1; any other value leads to the
     * admin-only dialog.
     */
    private int postedRight;
    private boolean is_private;
    private SuberDao suberDao;
    private String mCurrentCircleHead;

    // swipe
    private ProgressBar refresh_progressbar;
    private DragTopLayout community_content;// 拖动布局
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private LinearLayout ll_content_view;
    private LinearLayout ll_slidingtab_parent;
    private CustomViewPager viewPager;
    private RelativeLayout rl_title;
    private ArrayList<SRPFragment> srpFragments = new ArrayList<SRPFragment>();
    private List<NavigationBar> navs;
    private List<String> titles = new ArrayList<String>();
    /**
     * Overwritten by every getFragment call, so after initNavbar it holds the last tab built. It
     * is not the visible tab. setIsBanTalk acts only on this instance.
     */
    private CommunityFragment mCommunityFragment;
    private String md5;
    /**
     * Chooses the action of the join button: true sends the quit request, false sends the
     * subscribe request.
     */
    private boolean isSubered = false;
    private String nickName;
    private CommunityTabInfo mCommunityTabInfo;
    /**
     * isExpanded and isCollapsed hold the last state reported by the panel listener;
     * onPageSelected checks them together with the live panel state.
     */
    private boolean isExpanded = true;
    private boolean isCollapsed = false;
    private String mTitle;
    private LocalBroadcastManager localBroadcastManager;
    private String from;
    /**
     * True once a tab has been picked, and reset when the panel enters a state other than expanded
     * or collapsed; searchResultSuccess attaches the top listener only while it is false.
     */
    private boolean isPageSelected = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.activity_in_community, null);
        initUI(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Both calls touch views found in initUI, so they depend on onCreateView having run first.
        // initData also fires the first network requests.
        initData();
        bindEvent();
        UmengStatisticUtil.onEvent(context, "circle_activity"); // 统计数据
        // A banner ad is requested only when the string resource juli_isopen is "1"; the monitor
        // parameters carry the srp id, the keyword or title, the user id and the app id.
        if (getResources().getString(R.string.juli_isopen).equals("1")) {
            MonitorParams params = new MonitorParams();
            params.setAdposition(1);
            params.setKey_id(srp_id);
            params.setKeyword(keyword == "" ? mTitle : keyword);
            params.setGuest_id(SYUserManager.getInstance().getUserId());
            params.setArticle_id("");
            params.setPfAppName(ContextUtil.getAppId(context));
            params.setPlatform(1);
            // Full width and wrap height, anchored bottom-right; the callback adds the banner over
            // the activity content only when it is not null.
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            // An exception thrown while building or sending the banner request is logged, and the
            // page keeps loading.
            try {
                BannerShow bannerShow = new BannerShow();
                bannerShow.requestBannerView(context, params, new BannerShow.BannerShowCallBack() {
                    @Override
                    public void requestBannerViewCallBack(BannerView bannerView) {
                        if (bannerView != null) {
                            getActivity().addContentView(bannerView, layoutParams);
                        }
                    }
                });
            } catch (Exception ex) {
                Log.e(InCommunityFragment.class.getSimpleName(), "广告加载异常" + ex.toString());
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Set after the publish screen opened; forcing pull-to-refresh on the visible
        // CommunityFragment shows the new post, and clearing the flag keeps it from repeating.
        if (isFlush) {
            SRPFragment current = getCurrentFragment();
            if (current instanceof CommunityFragment) {
                ((CommunityFragment) current).setPullToRefresh(true);
                ((CommunityFragment) current).setRefresh();
            }
            isFlush = false;
        }
        hideKeyboard();
        isAttachTop();
        // In tab mode the ids come from CommunityTabInfo in initData; otherwise they are read from
        // the arguments again on every resume.
        if (mCommunityTabInfo == null) {
            srp_id = getArguments().getString("srp_id");
            interest_id = getArguments().getLong("interest_id", 0);
        }

        if (menuInfo != null) {
            // The red dot needs @ or follow messages, membership (role above 0) and a user type
            // other than "0". initBottomData checks only the count and the user type.
            if ((menuInfo.getAtCount() + menuInfo.getFollowMyCount()) > 0
                    && role > 0
                    && !SYUserManager.getInstance()
                    .getUserType()
                    .equals("0")) {
                redPointTv.setVisibility(View.VISIBLE);
            } else {
                redPointTv.setVisibility(View.GONE);
            }

        }
        // 菜单信息未加载时刷新header信息
        if (!isMenuSuccess) {
            // On the first resume isMenuSuccess is still true from getDataFromService, so nothing
            // is fetched twice. After a pause or a role change it is false, and the header and
            // menu are fetched again.
            refreshHeadData();
        }
    }

    private void hideKeyboard()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses the drag layout's window token, so the views must already be inflated.
        inputMethodManager.hideSoftInputFromWindow(community_content.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Clearing the flag makes the next onResume refresh the header. A 19001 reply that arrives
        // after the pause no longer requests the tab list.
        isMenuSuccess = false;
    }

    /**
     * 从service初始化内容
     */
    public void initData()
    {
        navs = new ArrayList<>();
        suberDao = new SuberDaoImp();
        mCommunityTabInfo = (CommunityTabInfo) getArguments().getSerializable("CommunityTabInfo");
        if (mCommunityTabInfo != null) {
            srp_id = mCommunityTabInfo.getSrpId();
            keyword = mCommunityTabInfo.getBind_keyword();
            // Non-breaking spaces become plain spaces; a null or empty keyword becomes "", so
            // keyword is never null afterwards.
            keyword = StringUtils.isNotEmpty(keyword) ? keyword.replaceAll("\u00a0", " ") : "";
            interest_id = mCommunityTabInfo.getInterest_id();
            ib_back.setVisibility(View.GONE);
            if (mCommunityTabInfo.getIs_subscription() == 0) {
                ib_join.setVisibility(View.GONE);
            }
            if (mCommunityTabInfo.getIs_posted() == 0) {
                ib_post.setVisibility(View.GONE);
            }
            if (mCommunityTabInfo.getIs_more() == 0) {
                ib_menu.setVisibility(View.GONE);
            }
            if (mCommunityTabInfo.getIs_title() == 0) {
                ll_top_view.setVisibility(View.GONE);
                tv_community_name.setVisibility(View.VISIBLE);
                // With the header hidden, the panel cannot be dragged and the name shows in the
                // title bar instead.
                community_content.setDisable();
            }
        } else {
            srp_id = getArguments().getString("srp_id");
            keyword = getArguments().getString("keyword");
            keyword = StringUtils.isNotEmpty(keyword) ? keyword.replaceAll("\u00a0", " ") : "";
            interest_name = getArguments().getString("interest_name");
            from = getArguments().getString("from");
            mTitle = getArguments().getString("title");
            md5 = getArguments().getString("md5");
            interest_id = getArguments().getLong("interest_id", 0);
        }
        // interest_name is only set in non-tab mode. Since keyword is never null here, the else
        // branch always runs when there is no name, even if the keyword is empty.
        if (interest_name != null) {
            tv_community_name.setText(interest_name);
        } else if (keyword != null) {
            tv_community_name.setText(keyword);
        }
        // Runs last, so srp_id is already resolved for both modes when the requests are built.
        getDataFromService();
    }

    /**
     * 绑定事件
     */
    public void bindEvent()
    {
        ib_back.setOnClickListener(this);
        ib_join.setOnClickListener(this);
        ib_post.setOnClickListener(this);
        ib_menu.setOnClickListener(this);
        iv_community_logo.setOnClickListener(this);
        tv_elite.setOnClickListener(this);

        // 重新请求
        progress.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh()
            {
                getDataFromService();
            }
        });
        // 监听滑动布局状态改变
        community_content.listener(new DragTopLayout.PanelListener() {
            @Override
            public void onRefresh()
            {
                SRPFragment fragment = getCurrentFragment();
                if (fragment == null) {
                    return;
                }

                if (fragment instanceof CommunityFragment) {
                    CommunityFragment f = (CommunityFragment) fragment;
                    refresh_progressbar.setVisibility(View.VISIBLE);
                    if (!CMainHttp.getInstance().isNetworkAvailable(context)) {
                        refresh_progressbar.setVisibility(View.GONE);
                        community_content.setRefreshing(false);
                        PririTorToast.makeText(context, "网络不可用", 500).show();
                        return;
                    }
                    if (f != null) {
                        refreshHeadData();
                        f.setPullToRefresh(true);
                        community_content.setRefreshing(true);
                        f.setRefresh();
                    }
                }
                // The refresh may follow a tab change, so the top listener is attached again to
                // the current tab.
                if (srpFragments != null & srpFragments.size() > 0) {
                    isAttachTop();
                }
            }

            @Override
            public void onSliding(float fshowPostCardTip)
            {

            }

            @Override
            public void onPanelStateChanged(DragTopLayout.PanelState panelState)
            {
                // Expanded turns drag touch on and hides the title-bar name unless the page is a
                // tab with its title flag off. Collapsed only records the state. Any other state
                // counts as collapsed, shows the name and clears page selection.
                if (panelState == DragTopLayout.PanelState.EXPANDED) {
                    community_content.setTouchMode(true);
                    isExpanded = true;
                    isCollapsed = false;
                    if (mCommunityTabInfo == null || mCommunityTabInfo.getIs_title() == 1) {
                        tv_community_name.setVisibility(View.GONE);
                    }
                } else if (panelState == DragTopLayout.PanelState.COLLAPSED) {
                    isExpanded = false;
                    isCollapsed = true;
                } else {
                    setPageSelected(false);
                    isExpanded = false;
                    isCollapsed = true;
                    tv_community_name.setVisibility(View.VISIBLE);
                }
                if (srpFragments != null & srpFragments.size() > 0) {
                    isAttachTop();
                }
            }
        });

        // 切换页面时更新拖动布局的触摸模式
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                setPageSelected(true);
                viewPager.setCurrentItem(position);
                SRPFragment srpFragment = mAdapter.getItem(position);
                boolean isAttach = false;
                if (srpFragment instanceof CommunityFragment) {
                    CommunityFragment ssf = (CommunityFragment) srpFragment;
                    isAttach = AttachUtil.isAdapterViewAttach(ssf.getListView());
                }
                if (isExpanded ||
                        community_content.getState() == DragTopLayout.PanelState.EXPANDED) {
                    community_content.setTouchMode(true);
                }
                if (isCollapsed ||
                        community_content.getState() == DragTopLayout.PanelState.COLLAPSED) {
                    community_content.setTouchMode(isAttach);
                }
                isAttachTop();
            }
        });

        viewPager.setOnEndListener(new ViewPagerWithTips.OnEndListener() {
            @Override
            public void onEndListener()
            {
                // The end-of-pages toast appears only when there is more than one tab.
                if (mAdapter.getCount() > 1) {
                    PririTorToast.makeText(context, "已经到最后一页", 500).show();
                }
            }
        });
    }

    /**
     * 加载用户圈子节点信息
     */
    private void getDataFromService()
    {
        // 获取圈子头部数据
        CirclePrimeHeadRequest.send(19002, this, srp_id, SYUserManager.getInstance().getToken());
        // 获取圈子顶部信息
        CircleGetCircleMenuRequest.send(this, SYUserManager.getInstance()
                .getToken(), srp_id);
        isMenuSuccess = true;
    }

    /**
     * Registers a callback on the current CommunityFragment, so its list reaching or leaving the
     * top toggles the panel's drag touch through onEvent. It does nothing when there is no tab yet
     * or the tab is another type.
     */
    private void isAttachTop()
    {
        SRPFragment srpFragment = getCurrentFragment();
        if (null == srpFragment) {
            return;
        }
        if (srpFragment instanceof CommunityFragment) {
            ((CommunityFragment) srpFragment).setOnAttachTopListener(new CommunityFragment.AttachTopListener() {
                @Override
                public void onAttachTop(boolean isAttach)
                {
                    onEvent(isAttach);
                }
            });
        }
    }

    /**
     * Before initNavbar the adapter's fragment list is null, so getItem throws; the exception is
     * caught and null is returned. Callers treat null as "no tab yet".
     */
    public SRPFragment getCurrentFragment()
    {
        SRPFragment fragment = null;
        try {
            fragment = mAdapter.getItem(getViewPager().getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * 刷新顶部信息
     */
    private void refreshHeadData()
    {
        // The explicit id 10024 routes the reply to refreshCircleMenuSuccess, which updates the
        // menu and role but does not redo the name or images and does not request the tabs.
        CircleGetCircleMenuRequest refreshCircleMenuRequest = new CircleGetCircleMenuRequest(
                10024, this);
        refreshCircleMenuRequest.setParams(SYUserManager.getInstance().getToken(), srp_id);
        CMainHttp.getInstance().doRequest(refreshCircleMenuRequest);
        // 获取圈子头部数据
        CirclePrimeHeadRequest.send(19002, this, srp_id, SYUserManager.getInstance().getToken());
    }

    /**
     * ViewPager 开启关闭滑动
     *
     * @param isEnable
     */
    public void onEvent(boolean isEnable)
    {
        community_content.setTouchMode(isEnable);
    }

    /**
     * 初始化UI
     */
    public void initUI(View view)
    {
        initHeadView(view);
        ll_loading = findView(view, R.id.ll_data_loading);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        ll_content_view = (LinearLayout) view.findViewById(R.id.ll_content_view);
        refresh_progressbar = (ProgressBar) view.findViewById(R.id.refresh_progressbar);
        refresh_progressbar.setVisibility(View.GONE);

        community_content = (DragTopLayout) view.findViewById(R.id.community_content);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.community_slidingtabstrip);
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        titleBarBgColorConfigure(rl_title);
        viewPager = (CustomViewPager) view.findViewById(R.id.view_pager);
        pagerSlidingTabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
        pagerSlidingTabStrip.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
        pagerSlidingTabStrip.setDividerColor(0x00000000); // 设置底部分割线颜色透明
        pagerSlidingTabStrip.setTextSelectedColorResource(R.color.pstrip_text_selected_color_red);
        pagerSlidingTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_16));
        pagerSlidingTabStrip.setUnderlineHeight(0);
        // The loading, error and no-data states for the content area are drawn into ll_loading by
        // this helper.
        progress = new ProgressBarHelper(context, ll_loading);
        // The adapter uses this fragment's child FragmentManager, not the activity's support
        // manager.
        mAdapter = new CommunityAdapter(getChildFragmentManager());
        // Kept hidden until searchResultSuccess has built the tabs.
        ll_content_view.setVisibility(View.GONE);
    }

    private void initHeadView(View view)
    {
        // swipe head
        ib_back = findView(view, R.id.circle_index_back_imgBtn);
        ib_join = findView(view, R.id.ib_detail_join);
        ib_menu = findView(view, R.id.circle_index_menu_imgBtn);
        ib_post = findView(view, R.id.ib_detail_post);
        ll_top_view = (LinearLayout) view.findViewById(R.id.ll_top_view);
        tv_community_name = findView(view, R.id.circle_index_circlename_tv);
        tv_community_name.setVisibility(View.GONE);
        iv_community_bg = (ImageView) view.findViewById(R.id.iv_community_bg);
        iv_community_logo = (ImageView) view.findViewById(R.id.iv_community_logo);
        redPointTv = (TextView) view.findViewById(R.id.cicle_red_point);
        community_name = (TextView) view.findViewById(R.id.tv_community_name);

        tv_post_num = (TextView) view.findViewById(R.id.tv_post_num);
        ll_slidingtab_parent = (LinearLayout) view.findViewById(R.id.ll_slidingtab_parent);
        tv_elite = (TextView) view.findViewById(R.id.tv_elite);
        // 沉浸式状态栏时为内容留出状态栏高度
        if (AppInfoUtils.getMainActivityType() == AppInfoUtils.MAIN_ACTIVITY_COMPAT_ACTIVITY
                && Build.VERSION.SDK_INT >= 19) {
            // The top margin equals the status bar height, but only for the compat main activity
            // type on API 19 or higher.
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            View contentView = findView(view, R.id.ll_content);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            contentView.setLayoutParams(layoutParams);
        }
    }

    public ProgressBar getRefresh_progressbar()
    {
        return refresh_progressbar;
    }

    public void setRefresh_progressbar(ProgressBar refresh_progressbar)
    {
        this.refresh_progressbar = refresh_progressbar;
    }

    public DragTopLayout getCommunity_content()
    {
        return community_content;
    }

    public void setCommunity_content(DragTopLayout community_content)
    {
        this.community_content = community_content;
    }

    public boolean isPageSelected()
    {
        return isPageSelected;
    }

    public void setPageSelected(boolean pageSelected)
    {
        isPageSelected = pageSelected;
    }

    public CustomViewPager getViewPager()
    {
        return viewPager;
    }

    public void setViewPager(CustomViewPager viewPager)
    {
        this.viewPager = viewPager;
    }

    protected int getScreenHeight()
    {
        // Looks up android.R.id.content inside this fragment's own view, and reads its height,
        // which is 0 before layout.
        return view.findViewById(android.R.id.content)
                .getHeight();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.circle_index_back_imgBtn: // 返回
                getActivity().onBackPressed();
                break;
            case R.id.circle_index_menu_imgBtn: // 菜单
                showCirclePop();
                break;
            // 订阅圈子(成员>0:退出圈子,订阅圈子)
            case R.id.ib_detail_join:
                // The button stays unclickable until the join or quit response, or its error
                // handler, turns it back on.
                ib_join.setClickable(false);
                if (isSubered) {// 如果订阅过，则退出圈子
                    CircleExitCircleRequest.send(19015, this, interest_id, SYUserManager.getInstance()
                            .getToken(), "circleindex.subscribe.group");
                } else { // 订阅圈子
                    if (menuInfo != null)
                        loadSaveRecomentCircles(SYUserManager.getInstance().getToken(), menuInfo
                                .getInterestId() + "");
                }
                break;
            // 社区：发帖
            case R.id.ib_detail_post:
                // The checks run in a fixed order: login (request code 900), membership, mute,
                // menu loaded, then post right.
                if (!IntentUtil.isLogin()) {
                    IntentUtil.goLoginForResult(context, 900);
                    return;
                }
                if (role == 0) {
                    // 不是成员，提示加入圈子
                    showJoinInterest();
                    return;
                }
                if (1 == is_bantalk) {// 如果被禁言则给出提示
                    PririTorToast.makeText(context, "您已被禁言", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (menuInfo == null) {
                    Toast.makeText(context, "服务器又贪玩了，您的个人信息还未返回，请稍等...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 发帖权限为所有人，或仅管理员且当前角色为1时可以发帖，否则提示不能发帖
                if ((postedRight == 1)
                        || (postedRight == 2 && 1 == role)) {
                    UIHelper.showPublish(context, null, menuInfo.getInterestId(), srp_id, keyword,
                            1, nickName, 2);
                    isFlush = true;
                } else if (postedRight == 2 && 1 != role
                        || postedRight != 1 && postedRight != 2) {
                    showOnlyAdminPublish();
                }
                break;
            case R.id.iv_community_logo:
                if (menuInfo == null) {
                    return;
                }
                // When the logo URL is empty, an empty list is passed to the image viewer.
                List<String> images = new ArrayList<>();
                String interestLogo = menuInfo.getInterestLogo();
                if (!StringUtils.isEmpty(interestLogo)) {
                    images.add(interestLogo);
                }
                IntentUtil.toShowImage(context, images);
                break;
            case R.id.tv_elite:
                EssenceActivity.invoke(context, srp_id, tag_id, interest_id);
                break;
        }
    }

    /**
     * 保存推荐圈子
     *
     * @param userId
     * @param key_ids
     */
    private void loadSaveRecomentCircles(String userId, String key_ids)
    {
        InterestSubscriberReq request = new InterestSubscriberReq(
                10005, this);
        request.setParams(userId, key_ids, "circleindex.subscribe.group");
        CMainHttp.getInstance().doRequest(request);
    }

    /**
     * 显示提示用户订阅圈子
     */
    private void showJoinInterest()
    {
        DialogInterface.OnClickListener btn2Listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                arg0.dismiss();
            }
        };
        AlertDialog.OnClickListener btn1Listener = new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                arg0.dismiss();
                if (is_private) {
                    IntentUtil.gotoSecretCricleCard(context, menuInfo.getInterestId(),
                            -1, "23");
                } else {
                    loadSaveRecomentCircles(SYUserManager.getInstance().getToken(), menuInfo
                            .getInterestId() + "");
                }
            }
        };
        new AlertDialog.Builder(context).setMessage("您还不是该圈的成员，是否立即加入？")
                .setCancelable(false)
                .setPositiveButton("确定", btn1Listener)
                .setNegativeButton("取消", btn2Listener)
                .create()
                .show();
    }

    /**
     * 显示仅管理员发布的提示
     */
    private void showOnlyAdminPublish()
    {
        new YDYCommenDialog(context, R.layout.ydy_circleonlyadmin_dialog, new OATimeWidgit.PopCallBack() {
            @Override
            public void callBack(Object object)
            {
            }
        }).show();
    }

    /**
     * 显示圈子菜单
     */
    private void showCirclePop()
    {
        // For role -1 only the toast is shown, because the next check needs role above -1. The
        // popup is created by initBottomData, so a null popup also means no menu reply yet.
        if (role == -1) {
            Toast.makeText(context, "服务器又贪玩了，您的个人信息还未返回，请稍等...", Toast.LENGTH_SHORT).show();
        }
        if (role > -1) {
            if (SYUserManager.getInstance().getUser() != null) {
                if (circleIndexPopupMenu == null) {
                    Toast.makeText(context, "服务器又贪玩了，您的个人信息还未返回，请稍等...", Toast.LENGTH_SHORT).show();
                    return;
                }

                circleIndexPopupMenu.updateMenuItem(role);
                circleIndexPopupMenu.setMenuItem(COMMUNITY_MENU);
                // Vertical offset = title bar height + 48dp − space_10. For example, at density 3
                // the 48dp part is 144px.
                int headHeight = DeviceUtil.dip2px(context, 48);
                int y = Utils.getTitleBarHeight(context) + headHeight;
                int offY = getResources().getDimensionPixelOffset(R.dimen.space_10);
                circleIndexPopupMenu.showTopDialog(ib_menu, y - offY);
                ib_menu.setImageResource(R.drawable.title_bar_menu_selector);
            } else {
                IntentUtil.goLoginForResult(context, 900);
            }
        }
        // The menu-click statistic is sent on every tap, even when the popup is not shown.
        UmengStatisticUtil.onEvent(context, "circle_menu_click");
    }

    @Override
    public void onHttpResponse(IRequest request)
    {
        super.onHttpResponse(request);
        switch (request.getmId()) {
            // Join success: a global refresh_ball_from_cache broadcast is sent and
            // community_last_refresh_time is stored as 1 for the numeric user id before the reply
            // is parsed.
            case 10005:
                Intent i = new Intent();
                i.setAction("refresh_ball_from_cache");
                context.sendBroadcast(i);
                CommSharePreference.getInstance().putValue(
                        Long.parseLong(SYUserManager.getInstance().getUserId()), "community_last_refresh_time", 1L);
                saveRecomentCirclesSuccess((HttpJsonResponse) request.getResponse());
                break;
            // Quit success follows the same broadcast and preference steps as joining before
            // updateQuitCricleSuccess reads the result.
            case 19015:
                Intent j = new Intent();
                j.setAction("refresh_ball_from_cache");
                context.sendBroadcast(j);
                CommSharePreference.getInstance().putValue(
                        Long.parseLong(SYUserManager.getInstance().getUserId()), "community_last_refresh_time", 1L);
                updateQuitCricleSuccess((HttpJsonResponse) request.getResponse());
                break;
            case 19002: // 成员数量更新
                HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
                JsonObject joI = response.getBody();
                int member_count = joI.get("group_count")
                        .getAsInt();
                break;
            case 10020:
                searchResultSuccess((CWidgetSecondList) request.getResponse());
                break;
            case 10024: // 更新圈子信息
                refreshCircleMenuSuccess((HttpJsonResponse) request.getResponse());
                break;

            // 获取圈子顶部信息成功
            case 19001:
                getCircleMenuSuccess((HttpJsonResponse) request.getResponse());
                if (menuInfo != null && isMenuSuccess) {
                    CircleIndexNavRequest.send(10020, this, keyword, srp_id, null, "1", 2);
                }
                break;
            case 10021:
                break;
        }
    }

    @Override
    public void onHttpError(IRequest request)
    {
        // The errors differ by request. A join error re-enables the button and picks its message
        // from the volley error type (0 means save failed, anything else means network error). A
        // quit error re-enables the button. 10021 and 19011 are silent. Any other id, including
        // the header, menu and navigation requests, shows the network error view and hides the
        // join button.
        switch (request.getmId()) {
            case 10005:
                ib_join.setClickable(true);
                if (request.getVolleyError()
                        .getErrorType() == 0) {
                    UIHelper.ToastMessage(context, R.string.cricle_manage_save_circle_failed);
                } else {
                    UIHelper.ToastMessage(context, R.string.networkerror);
                }
                break;
            case 10021:
            case 19011:
                // 这些请求出错不需要提示
                break;
            case 19015:
                ib_join.setClickable(true);
                UIHelper.ToastMessage(context, R.string.cricle_manage_upload_quit_failed);
                break;
            default:
                progress.showNetError();
                ib_join.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 搜索圈子内容列表
     *
     * @param mWidgetList 下拉刷新的List<NavigationBar>
     */
    public void searchResultSuccess(CWidgetSecondList mWidgetList)
    {
        // Needs a non-empty nav list, otherwise the no-data view is shown. interest_id is
        // overwritten with the list's value and stamped on every nav bar, so each tab receives it.
        if (mWidgetList != null && mWidgetList.getNav() != null && mWidgetList.getNav()
                .size() > 0) {
            this.mWidgetList = mWidgetList;

            interest_id = mWidgetList.getInterestId();
            LocalBroadCastHelper.sendGoneLoading(context);
            List<NavigationBar> widgetLst = mWidgetList.getNav();
            for (NavigationBar bean : widgetLst) {
                bean.setInterest_id(interest_id);
            }
            // Inside this branch the list is always non-empty, so tag_id is set to 1.
            tag_id = widgetLst != null && widgetLst.size() > 0 ? 1 : 2;// 有导航时 tag_id = 1，否则 tag_id = 2
            initNavbar(widgetLst);
            progress.goneLoading();
            ll_content_view.setVisibility(View.VISIBLE);
            // The top listener is attached only when no tab has been picked yet; onPageSelected
            // handles it after that.
            if (!isPageSelected()) {
                isAttachTop();
            }

            UpEventAgent
                    .onGroupAccess(context, interest_id + "." + interest_name, "");
        } else {
            progress.showNoData();
        }
    }

    /**
     * 初始化导航栏
     *
     * @param widgetLst
     */
    private void initNavbar(List<NavigationBar> widgetLst)
    {
        // For each non-empty tag id in tag_hide, the first nav bar with the same tag id is
        // removed; the break stops after one match, so duplicate tags are each removed only once
        // per entry.
        if (mCommunityTabInfo != null && !mCommunityTabInfo.getTag_hide().isEmpty()) {
            List<CommunityTabInfo.TagHideBean> tagHideBeen = mCommunityTabInfo.getTag_hide();
            for (CommunityTabInfo.TagHideBean tagHideBean : tagHideBeen) {
                String tag_id = tagHideBean.getTag_id();
                if (StringUtils.isNotEmpty(tag_id)) {
                    for (int i = 0; i < widgetLst.size(); i++) {
                        if (tag_id.equals(widgetLst.get(i)
                                .getTag_id())) {
                            widgetLst.remove(i);
                            break;
                        }
                    }
                }
            }
        }
        navs = widgetLst;
        // If every tab was hidden, the net error view is shown and the join button is hidden.
        if (CollectionUtils.isEmpty(navs)) {
            progress.showNetError();
            ib_join.setVisibility(View.GONE);
            return;
        }
        // Both lists are cleared and refilled in place. The adapter keeps references to these same
        // list objects, so it always sees the current tabs.
        srpFragments.clear();
        titles.clear();
        for (int i = 0; i < navs.size(); i++) {
            SRPFragment fragment = getFragment(navs.get(i));
            srpFragments.add(fragment);
            titles.add(navs.get(i)
                    .title());
        }
        if (srpFragments.size() > 0) {
            mAdapter.setFragments(srpFragments);
            mAdapter.setTitles(titles);
            mAdapter.notifyDataSetChanged();
            viewPager.setAdapter(mAdapter);
            pagerSlidingTabStrip.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
        }

        // Selects the tab whose md5 matches the argument. If several match, the last one wins; a
        // null argument md5 matches none, leaving tab 0.
        for (int i = 0; i < navs.size(); i++) {
            if (navs.get(i)
                    .md5()
                    .equals(md5)) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * Each tab gets its own CommunityFragment with the shared srp id, interest id, keyword and
     * nickname plus its own tag id; list_type is added only in tab mode. nickName is already set
     * because initRole runs on the menu reply before the tabs are requested.
     */
    private SRPFragment getFragment(NavigationBar navigationBar)
    {
        mCommunityFragment = new CommunityFragment(this);
        Bundle bundle = new Bundle();
        bundle.putString("srp_id", srp_id);
        bundle.putLong("interest_id", interest_id);
        bundle.putString("tag_id", navigationBar.getTag_id());
        bundle.putString("keyword", keyword);
        bundle.putString("nickName", nickName);
        if (mCommunityTabInfo != null) {
            bundle.putInt("list_type", mCommunityTabInfo.getList_type());
        }
        mCommunityFragment.setArguments(bundle);
        mCommunityFragment.setOnRoleChangeListener(new OnChangeListener() {
            @Override
            public void onChange(Object object)
            {
                // When a tab reports a role change, role becomes 2 and the menu is refetched.
                // isMenuSuccess is cleared after sending, so that reply updates the header without
                // rebuilding the tabs.
                role = 2;
                CircleGetCircleMenuRequest.send(InCommunityFragment.this, SYUserManager.getInstance()
                        .getToken(), srp_id);
                isMenuSuccess = false;
            }
        });
        return mCommunityFragment;
    }

    /**
     * 圈子加载成功
     */
    public void saveRecomentCirclesSuccess(HttpJsonResponse response)
    {
        // state 1 means success; any other value only re-enables the button. On success the page
        // shows the joined icon, sets role to 2, refetches the menu without rebuilding the tabs,
        // stores a local subscription row of type "0", requests integral "3" and reports result 1.
        ib_join.setClickable(true);
        JsonObject jo = response.getBody();
        int result = jo.get("state")
                .getAsInt();
        if (result == 1) {
            SYSharedPreferences.getInstance()
                    .putBoolean("update", true);
            SYSharedPreferences.getInstance().setSuberSrpId(srp_id);
            Toast.makeText(context, "订阅成功", Toast.LENGTH_SHORT).show();
            ib_join.setImageResource(R.drawable.srp_no_subscribe_selector);
            isSubered = true;
            UmengStatisticUtil.onEvent(context, "subscribe_add_circle_click");
            AnoyomousUtils.setCurrentPrivateHeadIcon(mCurrentCircleHead, String.valueOf(interest_id));
            ib_menu.setImageResource(R.drawable.title_bar_menu_selector);
            role = 2;
            CircleGetCircleMenuRequest.send(this, SYUserManager.getInstance()
                    .getToken(), srp_id);
            isMenuSuccess = false;

            SuberedItemInfo subedItemInfo = new SuberedItemInfo();
            subedItemInfo.setId(interest_id);
            subedItemInfo.setTitle(keyword);
            subedItemInfo.setCategory("interest");
            subedItemInfo.setSrpId(srp_id);
            // menuInfo is non-null here because a join request is only sent from the click handler
            // after a null check, or from the dialog reached after one.
            subedItemInfo.setImage(menuInfo.getInterestLogo());
            subedItemInfo.setKeyword(keyword);
            subedItemInfo.setType("0");
            suberDao.addOne(subedItemInfo);

            CMainHttp.getInstance().getIntegral("3");
            setBackData(1, interest_id, srp_id);
        }
    }

    /**
     * 退出圈子成功
     */
    public void updateQuitCricleSuccess(HttpJsonResponse response)
    {
        // result 500 or 501 shows its toast and stops. Any other value is treated as success:
        // unjoined icon, role 0, local row removed (type "1" for a private circle, "0" otherwise),
        // red dot hidden and result 2 reported.
        JsonObject jo = response.getBody();
        // result为500时无权限退圈
        int result = jo.get("result")
                .getAsInt();
        ib_join.setClickable(true);
        if (result == 500) {
            PririTorToast.makeText(
                    context,
                    R.string.subscibe_delete_fail,
                    Toast.LENGTH_LONG).show();
            return;
        } else if (result == 501) { // 管理员不能退圈
            PririTorToast.makeText(
                    context,
                    R.string.cricle_admin_no_quit_setting_text,
                    Toast.LENGTH_LONG).show();
            return;
        }
        CMainHttp.getInstance().getIntegral("16");
        ib_join.setClickable(true);
        ib_join.setImageResource(R.drawable.srp_subscribe_selector);
        isSubered = false;
        UpEventAgent.onGroupQuit(context, interest_id + "." + interest_name, "");
        UIHelper.ToastMessage(context, R.string.cricle_manage_upload_quit_success);
        SYSharedPreferences.getInstance()
                .putBoolean("update", true);
        // After quitting, the anonymous head icon for this interest goes back to the user's own
        // image.
        AnoyomousUtils.setCurrentPrivateHeadIcon(SYUserManager.getInstance()
                .getImage(), String.valueOf(interest_id));
        role = 0;
        SuberedItemInfo subedItemInfo;
        // 判断是不是私有圈子
        if (is_private) {
            subedItemInfo = new SuberedItemInfo();
            subedItemInfo.setTitle(keyword);
            subedItemInfo.setCategory("interest");
            subedItemInfo.setSrpId(srp_id);
            subedItemInfo.setKeyword(keyword);
            subedItemInfo.setType("1");

            suberDao.clearOne(subedItemInfo);
        } else {
            subedItemInfo = new SuberedItemInfo();
            subedItemInfo.setTitle(keyword);
            subedItemInfo.setCategory("interest");
            subedItemInfo.setSrpId(srp_id);
            subedItemInfo.setKeyword(keyword);
            subedItemInfo.setType("0");

            suberDao.clearOne(subedItemInfo);
        }
        redPointTv.setVisibility(View.GONE);
        setBackData(2, interest_id, srp_id);
    }

    /**
     * 保存数据后退回订阅列表发送广播，修改订阅列表的当前圈子的状态
     *
     * @param result 1:订阅成功 2:退圈成功
     */
    private void setBackData(int result, long id, String srp_id)
    {
        // The activity result uses code 901 and carries interest_id as a string. The local
        // sub.status broadcast sends 1 for joined and 0 for quit.
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("interest_id", String.valueOf(id));
        getActivity().setResult(901, intent);
        if (result == 2) {// 为了发送广播这里将退圈状态处理成0，广播的result参数是0的话是退圈状态
            result = 0;
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent1 = new Intent();
        intent1.setAction("com.veldania.priritor.sub.status");
        intent1.putExtra("result", result);
        intent1.putExtra("srp_id", srp_id);
        localBroadcastManager.sendBroadcast(intent1);
    }

    /**
     * 刷新顶部
     *
     * @param response
     */
    private void refreshCircleMenuSuccess(HttpJsonResponse response)
    {
        JsonObject jo = response.getBody();
        // The whole body is parsed into a new CircleIndexMenuInfo. Unlike getCircleMenuSuccess,
        // this path does not set srpId or keyword on it, and it does not touch the name or images.
        menuInfo = new Gson().fromJson(jo, new TypeToken<CircleIndexMenuInfo>() {
        }.getType());
        initBottomData();
        initRole(menuInfo);
    }

    /**
     * 获取圈子顶部信息成功
     *
     * @param response
     */
    public void getCircleMenuSuccess(HttpJsonResponse response)
    {
        JsonObject jo = response.getBody();
        menuInfo = new Gson().fromJson(jo, new TypeToken<CircleIndexMenuInfo>() {
        }.getType());
        // srp id and keyword are copied onto the parsed info here, before the popup menu built in
        // initBottomData receives it.
        menuInfo.setSrpId(srp_id);
        menuInfo.setKeyword(keyword);
        // If either the name or the keyword is empty, the server's interest name replaces
        // interest_name and the title text.
        if (StringUtils.isEmpty(interest_name) || StringUtils.isEmpty(keyword)) {
            // 没有interest_name或keyword时，取圈子名称（也就是interestName）
            interest_name = menuInfo.getInterestName();
            tv_community_name.setText(interest_name);
        }

        community_name.setText(getString(R.string.community_name, interest_name));
        interestLogo = menuInfo.getInterestLogo();
        String bgImage = menuInfo.getBgImage();
        // An empty background URL falls back to the logo, so the header always has a source.
        bgImage = TextUtils.isEmpty(bgImage) ? interestLogo : bgImage;
        initImage(interestLogo, bgImage);

        initBottomData();
        initRole(menuInfo);
    }

    /**
     * 初始化菜单、消息数和帖子数
     */
    private void initBottomData()
    {

        // The popup is rebuilt on every menu reply, so it always reflects the latest menuInfo;
        // closing it restores the menu icon.
        circleIndexPopupMenu = new CircleIndexPopupMenu(context, menuInfo, this, COMMUNITY_MENU);
        circleIndexPopupMenu.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.transparent));
        circleIndexPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss()
            {
                ib_menu.setImageResource(R.drawable.title_bar_menu_selector);
            }
        });
        // The badge shows at most "99": for example, 150 messages gives 150 > 99, so the text
        // becomes "99".
        long msgCount = menuInfo.getAtCount() + menuInfo.getFollowMyCount();
        if (msgCount > 0 && !SYUserManager.getInstance()
                .getUserType()
                .equals("0")) {
            redPointTv.setVisibility(View.VISIBLE);
            redPointTv.setText(msgCount + "");
            if (msgCount > 99) {
                redPointTv.setText("99");
            }
        } else {
            redPointTv.setVisibility(View.GONE);
        }
        String memberCount = null;
        // Counts above 10000 are shown in 万 with one decimal: 12345 / 10000 = 1.2345, which
        // formats to "1.2万". Exactly 10000 stays "10000". Of the three counts, only the post count
        // is written to a view here.
        if (menuInfo.getMemberCount() > 10000) {
            double member_count = menuInfo.getMemberCount();
            DecimalFormat format = new DecimalFormat("0.0");
            Double memberDecimal = member_count / 10000;
            memberCount = format.format(memberDecimal) + "万";
        } else {
            memberCount = menuInfo.getMemberCount() + "";
        }
        String essenceCount = null;
        if (menuInfo.getEssenceCount() > 10000) {
            double member_count = menuInfo.getEssenceCount();
            DecimalFormat format = new DecimalFormat("0.0");
            Double memberDecimal = member_count / 10000;
            essenceCount = format.format(memberDecimal) + "万";
        } else {
            essenceCount = menuInfo.getEssenceCount() + "";
        }
        String postCount = null;
        if (menuInfo.getPostCount() > 10000) {
            double member_count = menuInfo.getPostCount();
            DecimalFormat format = new DecimalFormat("0.0");
            Double memberDecimal = member_count / 10000;
            postCount = format.format(memberDecimal) + "万";
            tv_post_num.setText(postCount);
        } else {
            postCount = menuInfo.getPostCount() + "";
            tv_post_num.setText(postCount);
        }
    }

    /**
     * 顶部背景
     *
     * @param newLogo
     * @param bgImage
     */
    private void initImage(String newLogo, String bgImage)
    {
        // Both images are fetched through the disk-only cache options. The background is bound to
        // its header view and the logo to the logo view.
        if (bgImage != null) {
            ImageLoader.getInstance()
                    .displayImage(bgImage, iv_community_bg, options);
        }
        // With a null listener, this call only warms the cache with the logo.
        ImageLoader.getInstance()
                .loadImage(newLogo, options, null);
        // The logo view itself is filled through MyImageLoader with that loader's own options.
        MyImageLoader.imageLoader.displayImage(newLogo, iv_community_logo,
                MyImageLoader.options);
    }

    /**
     * 初始化角色信息
     */
    private void initRole(CircleIndexMenuInfo info)
    {
        nickName = info.getNickname();
        if (circleIndexPopupMenu != null) {
            circleIndexPopupMenu.setNickName(nickName);
        }
        role = info.getRole();
        is_bantalk = info.getIs_bantalk();
        is_private = info.is_private();
        postedRight = info.getPostedRight();
        mCurrentCircleHead = info.getImage();
        AnoyomousUtils.setCurrentPrivateHeadIcon(mCurrentCircleHead, String.valueOf(interest_id));
        updateSubAdapterRole();
        if (role == 0) {// 非成员
            // 如果不是成员再次判断是否为订阅圈子(公开和私有)
            if (is_private) {
                // 私有圈子
                IntentUtil.gotoSecretCricleCard(context, info.getInterestId(),
                        0, "23");
            } else {
                redPointTv.setVisibility(View.GONE);// 未加入不显示小红点
                // 公开圈子
                isSubered = false;
                ib_join.setImageResource(R.drawable.srp_subscribe_selector);
            }
        } else {
            ib_join.setImageResource(R.drawable.srp_no_subscribe_selector);
            isSubered = true;
        }
        setIsBanTalk();// 是否禁言
    }

    /**
     * 设置是否禁言
     */
    private void setIsBanTalk()
    {
        // No tab exists before initNavbar, so the mute flag reaches tabs only when menu replies
        // come after the tabs are built.
        if (mCommunityFragment != null) {
            mCommunityFragment.setIsBanTalk(is_bantalk);
        }
    }

    /**
     * 为adapter的状态设置值
     */
    public void updateSubAdapterRole()
    {
        // These are static fields, so every CircleListAdapter in the process sees the values of
        // the community page that set them last.
        CircleListAdapter.role = role;
        CircleListAdapter.is_bantalk = is_bantalk;
        CircleListAdapter.is_private = is_private;
        CircleListAdapter.postedRight = postedRight;
    }

    /**
     * Pages come from the lists set by initNavbar. Until setFragments is called, getItem and
     * getCount fail on the null list, which getCurrentFragment relies on catching.
     */
    class CommunityAdapter extends FragmentPagerAdapter
    {

        private List<SRPFragment> fragments;
        private List<String> titles;

        public CommunityAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public List<SRPFragment> getFragments()
        {
            return fragments;
        }

        public void setFragments(List<SRPFragment> fragments)
        {
            this.fragments = fragments;
        }

        public List<String> getTitles()
        {
            return titles;
        }

        public void setTitles(List<String> titles)
        {
            this.titles = titles;
        }

        @Override
        public SRPFragment getItem(int position)
        {

            return fragments.get(position);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {

            return titles.get(position);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Reports every page as changed, so notifyDataSetChanged makes the ViewPager run
            // instantiation again for all positions.
            return POSITION_NONE;
        }
    }
}

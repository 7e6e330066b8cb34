/*
 * Builds a home tab from four sources: a tab strip of menu pages, an auto-scrolling banner with
 * dot indicators and a scrolling notice line, two five-column community grids, and search and scan
 * entry points. On view creation it wires the views, creates the presenter, and shows any cached
 * menu and recommendation data before asking the presenter for fresh menu and banner data.
 * Recommendations are requested again on every resume. The presenter reports back through the
 * contract callbacks (onBallListData, onRecommended, onBannerData, onJumptype), which rebuild the
 * affected views, while click handlers route to other screens, several of them only after a login
 * check.
 */
package com.priritor.special.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.business.activity.BusinessJoinVIPActivity;
import com.priritor.business.activity.BusinessSnsActivity;
import com.priritor.business.adapter.BusinessOrganAdapter;
import com.priritor.business.models.BusinessCarouseImageBean;
import com.priritor.business.models.BusinessCommunityInfoBean;
import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.priritor.business.models.BusinessCommunityVipBean;
import com.priritor.business.models.BusinessOrgGuideBean;
import com.priritor.business.models.BusinessOrganBean;
import com.priritor.business.models.BusinessSetInfoBean;
import com.priritor.business.presenters.BusinessValueListPresenter;
import com.priritor.business.views.AutoScrollAdapter;
import com.priritor.special.activity.ScaningFullScreenActivity;
import com.priritor.special.adapter.CloudChainCommunityValueMenuAdapter;
import com.priritor.special.contract.CloudChainHomeTabContract;
import com.priritor.special.models.entity.CloudChainHomeRecommendedData;
import com.priritor.special.presenters.CloudChainHomeTabPresenter;
import com.priritor.special.views.AppBarStateChangeListener;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.circle.ui.CPairFirstListView;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip1;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.module.BusinessBannerData;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.utils.CollectionUtils;
import com.veldania.priritor.utils.HomePagerSkipUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源云链 - 首页
 */
public class CloudChainHomePageTabFragment extends BaseTabFragment implements CloudChainHomeTabContract.View, PagerSlidingTabStrip1.OnItemClickListener, View.OnClickListener,
        BusinessOrganAdapter.BusinessOrganClickListener, AutoScrollAdapter.ClickItemListener {

    /**
     * Bundle keys used by onCreateView to restore, and by onSaveInstanceState to store, the
     * visibility flag and the cached menu list.
     */
    public static final String SAVE_STATE_CIRCLELIST = "circlelist";
    public static final String SAVE_STATE_VISIBLE = "visible";

    private SYSharedPreferences sysp = SYSharedPreferences.getInstance();
    /**
     * Created in onViewCreated; the cache readers check it for null, so they do nothing if they
     * run before it exists.
     */
    private CloudChainHomeTabPresenter presenter;

    private LinearLayout ll_community_part, ll_community_part_mine;
    /**
     * Full-size params with no margins, applied to the ViewPager only when the menu has a single
     * page and the tab strip is hidden.
     */
    private FrameLayout.LayoutParams striplayout;
    /**
     * mHomesCache is only restored from and written back to the saved state here; it is never
     * filled from a fresh menu response.
     */
    private List<HomeBallBean> mHomesCache, mBeans;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private AutoScrollViewPager mScrollViewPager;
    private int showType = 1;
    private boolean mVisible;
    private AppBarLayout app_bar_layout;
    private View SlidingUnline, mToolbar;
    private CPairFirstListView pair_first;
    private TextView tv_notify, mContantSearch, mBarText, mContantSearchHint;
    private ImageView mSCan,mBarIcon,mSCanBar;
    private LinearLayout mBannerIndicator;
    private LinearLayout mBarSearch, head_layout;
    /**
     * Raw list of banner images shared by the banner adapter, the page-change listener and the
     * indicator builder; it stays null until onBannerData runs.
     */
    private List mRollImgLists;
    /**
     * One slot per banner image. Slots are filled with views only when there is more than one
     * image, so entries can be null and setIndicator skips them.
     */
    private ImageView[] indicators;
    private RecyclerView mOrganRecyclerView,mMineOrganRecyclerView;
    private GridLayoutManager mOrganLayoutManager,mMineOrganLayoutManager;
    private BusinessOrganAdapter mOrganAdapter,mMineOrganAdapter;
    private AutoScrollAdapter mAutoScrollAdapter;
    private ViewPager mViewPager;
    private CloudChainCommunityValueMenuAdapter mViewPagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores state saved by onSaveInstanceState before the layout is inflated; on a first
        // launch the bundle is null and the defaults stay.
        if (null != savedInstanceState) {
            mVisible = savedInstanceState.getBoolean(SAVE_STATE_VISIBLE);
            mHomesCache = (List<HomeBallBean>) savedInstanceState.getSerializable(SAVE_STATE_CIRCLELIST);
        }
        return inflater.inflate(R.layout.fragment_cloud_chain_homepage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 1.顶部选项卡
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.cloud_chain_home_sliding_tab);
        mViewPager = (ViewPager) view.findViewById(R.id.cloud_chain_home_vp);

        // 2.查询框
        mContantSearch = (TextView) view.findViewById(R.id.cloud_chain_home_contant_search);
        mToolbar = view.findViewById(R.id.toolbar);
        mContantSearchHint = (TextView) view.findViewById(R.id.cloud_chain_home_contant_search_hint);
        mSCan = (ImageView) view.findViewById(R.id.cloud_chain_home_scan);
        mSCanBar = (ImageView) view.findViewById(R.id.cloud_chain_home_scan_bar);
        pair_first = (CPairFirstListView) view.findViewById(R.id.pair_first);

        SlidingUnline = view.findViewById(R.id.cloud_chain_home_sliding_unline);

        // 3.切换栏
        app_bar_layout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        head_layout = (LinearLayout) view.findViewById(R.id.head_layout);

        // 4.头部搜索栏
        mBarIcon = (ImageView) view.findViewById(R.id.cloud_chain_home_bar_icon);
        mBarSearch = (LinearLayout) view.findViewById(R.id.cloud_chain_home_contant_search_bar_root);
        mBarText = (TextView) view.findViewById(R.id.cloud_chain_home_contant_search_bar_text);

        // 5.头部Banner
        mScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.business_header_scroll_viewpager);
        mBannerIndicator = (LinearLayout) view.findViewById(R.id.business_header_banner_ll_indicator);
        // mRollImgLists is still null here; setBannerData later replaces the adapter's data once
        // banner data arrives.
        mAutoScrollAdapter = new AutoScrollAdapter(context, mRollImgLists);
        mAutoScrollAdapter.setImageCorner(true);

        // 6.头部公告
        tv_notify = (TextView) view.findViewById(R.id.tv_notify);

        // 7.事件
        mContantSearch.setOnClickListener(this);
        mContantSearchHint.setOnClickListener(this);
        mBarSearch.setOnClickListener(this);
        mSCan.setOnClickListener(this);
        mSCanBar.setOnClickListener(this);

        // All three app bar states make the toolbar visible, so the toolbar stays shown whichever
        // way the bar scrolls.
        app_bar_layout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    mToolbar.setVisibility(View.VISIBLE);

                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mToolbar.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    mToolbar.setVisibility(View.VISIBLE);

                }
            }
        });

        // 参数
        striplayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Runs after striplayout is created and before doRefreshMenu can attach the ViewPager to
        // the strip, so the strip's styling is already in place.
        setPagerSlidingTabStrip();

        mViewPager.setOffscreenPageLimit(3);
        view.findViewById(R.id.tv_more_community).setOnClickListener(this);
        view.findViewById(R.id.tv_more_community_mine).setOnClickListener(this);

        ll_community_part = (LinearLayout) view.findViewById(R.id.ll_community_part);
        ll_community_part_mine = (LinearLayout) view.findViewById(R.id.ll_community_part_mine);
        mOrganRecyclerView = (RecyclerView) view.findViewById(R.id.business_header_organ_gridview);
        mMineOrganRecyclerView = (RecyclerView) view.findViewById(R.id.business_header_organ_gridview_mine);

        // Both grids use the same adapter class, item layout and click listener, so taps in either
        // grid reach onBusinessOrganClickListener.
        mMineOrganAdapter = new BusinessOrganAdapter(context);
        mMineOrganAdapter.setBusinessOrganClickListener(this);
        mOrganAdapter = new BusinessOrganAdapter(context);
        mOrganAdapter.setBusinessOrganClickListener(this);
        mMineOrganAdapter.setItem_layout_id(R.layout.business_item_small_community);
        mOrganAdapter.setItem_layout_id(R.layout.business_item_small_community);
        // Five columns per row for both community grids.
        mOrganLayoutManager = new GridLayoutManager(context, 5);
        mOrganRecyclerView.setLayoutManager(mOrganLayoutManager);
        mOrganRecyclerView.setAdapter(mOrganAdapter);
        mMineOrganLayoutManager = new GridLayoutManager(context, 5);
        mMineOrganRecyclerView.setLayoutManager(mMineOrganLayoutManager);
        mMineOrganRecyclerView.setAdapter(mMineOrganAdapter);

        mScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The image list can be null or empty before onBannerData runs, or after an empty
                // response, so without this guard the modulo below would divide by zero.
                if (mRollImgLists == null || mRollImgLists.size() == 0) {
                    return;
                }
                // Reduces the pager position modulo the image count so that positions past the end
                // of the list still map to a dot. For example, position 7 with 3 images highlights
                // dot 1.
                position = (position % (mRollImgLists.size()));
                setIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        if (mAutoScrollAdapter != null) {
            mAutoScrollAdapter.setClickItemListener(this);
        }

        // The presenter must exist before the two cache readers and the data requests below,
        // because each of them calls it.
        presenter = new CloudChainHomeTabPresenter(this, getActivity());

        // Cached menu and recommendation data are drawn first, so the page has content while the
        // fresh requests started on the next lines are in flight.
        getHomeBallCacheData();
        getRemmCacheData();

        initBallData(true, false); // 获取球球
        loadData(); // 获取广告条
    }

    /**
     * 设置tap参数
     */
    private void setPagerSlidingTabStrip() {
        mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT); // 分隔线颜色
        mPagerSlidingTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_14)); // 文字大小
        mPagerSlidingTabStrip.setTextSelectedSize(getResources().getDimensionPixelSize(R.dimen.space_14)); // 文字大小
        // A zero underline height leaves only the 2-pixel indicator under the selected tab.
        mPagerSlidingTabStrip.setUnderlineHeight(0);
        mPagerSlidingTabStrip.setIndicatorHeight(2);
        mPagerSlidingTabStrip.setUnderlineLeftPadding(getResources().getDimensionPixelSize(R.dimen.space_14)); // 左边距
        mPagerSlidingTabStrip.setUnderlineBottomPadding(10); // 下边距
        mPagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.contact_num_gray));
        mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.cloud_chain_sliding_text_color_normal));
        mPagerSlidingTabStrip.setTextSelectedColor(getResources().getColor(R.color.cloud_chain_sliding_text_color_normal));
        mPagerSlidingTabStrip.setBackgroundColor(getResources().getColor(com.zensarix.sdk.R.color.white));
    }

    /**
     * 获取球球缓存数据
     */
    private void getHomeBallCacheData() {
        if (presenter != null) {
            // The cache holds a JSON array of HomeBallBean, parsed with a TypeToken so Gson keeps
            // the element type. Unlike the recommendation cache, a parse failure here is not
            // caught.
            String homeBallcacheData = presenter.getHomeBallcacheData();
            if (!TextUtils.isEmpty(homeBallcacheData)) {
                List<HomeBallBean> list = new Gson().fromJson(homeBallcacheData, new TypeToken<List<HomeBallBean>>() {
                }.getType());
                doRefreshMenu(list);
            }
        }
    }

    /**
     * 获取推荐的缓存数据
     */
    private void getRemmCacheData() {
        if (presenter != null) {
            String homeBallcacheData = presenter.getRemmcacheData();
            // A parse failure of the cached recommendation JSON is swallowed, so a corrupt cache
            // leaves the grids as they were and the onResume request fills them later.
            if (!TextUtils.isEmpty(homeBallcacheData)) {
                try {
                    BusinessOrgGuideBean businessOrgGuideBean = new Gson().fromJson(homeBallcacheData, BusinessOrgGuideBean.class);
                    doRefreshRecommend(businessOrgGuideBean);
                } catch (Exception e) {
                    //解析失败暂时不处理
                }
            }
        }
    }

    /**
     * 获取球球数据
     *
     * @param isRefresh
     * @param isFirstEntery
     */
    private void initBallData(boolean isRefresh, boolean isFirstEntery) {
        // The result arrives asynchronously through onBallListData, which rebuilds the tab pages.
        presenter.getBallList(isRefresh, isFirstEntery);
    }

    /**
     * 刷新球球菜单
     *
     * @param homesList
     */
    private void doRefreshMenu(List<HomeBallBean> homesList) {
        if (homesList != null) {
            // A new adapter is built on each refresh, from cache and again from the network, and
            // the strip is re-bound to the pager so the tab titles match the new list.
            mViewPagerAdapter = new CloudChainCommunityValueMenuAdapter(getChildFragmentManager(), homesList, null);
            mViewPager.setAdapter(mViewPagerAdapter);
            // The offscreen limit equals the number of pages, so every menu page stays alive after
            // the first visit. It replaces the limit of 3 set in onViewCreated.
            mViewPager.setOffscreenPageLimit(homesList.size());
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            SlidingUnline.setVisibility(View.VISIBLE);

            // With a single page the tab strip adds nothing, so it is hidden and the pager is
            // given full-size params with zero margins to take the strip's space. The pager is
            // never given its old margins back if a later refresh has more pages.
            if (mViewPagerAdapter.getCount() == 1) {
                mPagerSlidingTabStrip.setVisibility(View.GONE);
                striplayout.setMargins(0, 0, 0, 0);
                mViewPager.setLayoutParams(striplayout);
            }
        }
    }


    /**
     * 刷新商圈指南
     *
     * @param bean
     */
    private void doRefreshRecommend(BusinessOrgGuideBean bean) {
        ArrayList<BusinessOrganBean> myCommunity = bean.getMyCommunity();
        ArrayList<BusinessOrganBean> organ = bean.getOrgan();
        BusinessSetInfoBean setinfo = bean.getSetinfo();

        // Each grid section is shown only when its list has entries and is hidden otherwise, so an
        // empty list from a refresh also hides a section that an earlier refresh had shown.
        if (CollectionUtils.isNotEmpty(organ)) {
            ll_community_part.setVisibility(View.VISIBLE);
            setOrganData(organ);
        } else {
            ll_community_part.setVisibility(View.GONE);
        }
        if (CollectionUtils.isNotEmpty(myCommunity)) {
            ll_community_part_mine.setVisibility(View.VISIBLE);
            setMyOrganData(myCommunity);
        } else {
            ll_community_part_mine.setVisibility(View.GONE);
        }
        if (setinfo != null) {
            // Groups the community count into thousands, so 1234567 becomes "1,234,567". The count
            // is shown both in the search hint and in the collapsed search bar.
            DecimalFormat decimalFormat = new DecimalFormat("#,###");
            String num = decimalFormat.format(new java.math.BigDecimal(setinfo.getOrg_num()));
            mContantSearchHint.setText("已入驻社群 " + num);
            mBarText.setText("搜索社群 " + "已入驻" + num);
        }
    }

    /**
     * 刷新商圈指南
     *
     * @param list
     */
    private void setOrganData(ArrayList<BusinessOrganBean> list) {
        mOrganAdapter.setData(list);
        mOrganAdapter.notifyDataSetChanged();
    }
    private void setMyOrganData(ArrayList<BusinessOrganBean> list) {
        mMineOrganAdapter.setData(list);
        mMineOrganAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mScrollViewPager != null) {
            mScrollViewPager.startAutoScroll();
        }
        // Called on every resume, not only the first, so the community grids refresh each time the
        // tab comes back to the foreground.
        initRecommend(true, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScrollViewPager != null) {
            // Stops the banner while the tab is not visible; onResume starts it again.
            mScrollViewPager.stopAutoScroll();
        }
    }

    private void initRecommend(boolean isRefresh, boolean isFirstEntery) {
        if (presenter != null) {
            presenter.getRecommendData(isRefresh, isFirstEntery);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before calling super so the values are in the bundle that onCreateView reads
        // back.
        outState.putBoolean(SAVE_STATE_VISIBLE, mVisible);
        outState.putSerializable(SAVE_STATE_CIRCLELIST, (ArrayList<HomeBallBean>) mHomesCache);
        super.onSaveInstanceState(outState);
    }

    /**
     * 获取球球数据成功回调
     *
     * @param homesList
     */
    @Override
    public void onBallListData(List<HomeBallBean> homesList, boolean isRepeatCall) {
        // A null list is ignored, so the pages built from the cache stay in place when the request
        // gives nothing.
        if (null != homesList) {
            doRefreshMenu(homesList);
        }
    }

    /**
     * 获取推荐数据回调成功
     *
     * @param businessOrgGuideBean
     */
    @Override
    public void onRecommended(BusinessOrgGuideBean businessOrgGuideBean) {
        if (businessOrgGuideBean != null) {
            doRefreshRecommend(businessOrgGuideBean);
        } else {
            // With no recommendation data, the pair_first view is hidden and the grids keep
            // whatever they showed before.
            pair_first.setVisibility(View.GONE);
        }
    }

    @Override
    public void onJumptype(CloudChainHomeRecommendedData.BodyBean bodyBean, BusinessCommunityInfoResponse bodyResponse) {
        // The login check comes before the null check on the response, so a user who is not logged
        // in is always sent to login.
        if (!IntentUtil.isLogin()) {
            IntentUtil.gotoLogin(getContext());
            return;
        }

        if (bodyResponse == null) {
            return;
        }
        BusinessCommunityInfoBean info = bodyResponse.getInfo();
        BusinessCommunityVipBean isvip = bodyResponse.getIsvip();

        // Enters directly when access_auth is "1", when it is "2" and isPay is anything but "0",
        // or when it is "3" and isPay is "2". isPay "3", "4" or "5" also passes for any
        // access_auth. For example, access_auth "3" with isPay "1" fails every clause.
        if (info.getAccess_auth().equals("1")
                || (info.getAccess_auth().equals("2") && !isvip.getIsPay().equals("0"))
                || (info.getAccess_auth().equals("3") && isvip.getIsPay().equals("2"))
                || isvip.getIsPay().equals("3")
                || isvip.getIsPay().equals("4")
                || isvip.getIsPay().equals("5")) {
            // Even when the access test passes, only a community with is_trial 0 opens directly. A
            // non-zero is_trial falls through to the join-VIP screen below.
            if (info.getIs_trial() == 0) {
                // 已经有权限 普通社群 直接进入
                BusinessCommunityActivity.invoke(getActivity(), bodyBean.getId(), bodyBean.getLogo_url(), bodyBean.getOrganization(),
                        bodyBean.getOrg_alias(), bodyBean.getCategory_type(), "", "");
                return;
            }
        }
        // Reached either when access fails or when the community is a trial one. The screen
        // receives the raw access_auth, isPay, expiry and trial values.
        BusinessJoinVIPActivity.invoke(context, info.getLogo_url(), info.getOrganization(),    //被点击vip社群的 logourl 和标题
                info.getOrg_alias(), info.getAccess_auth(),
                isvip.getIsPay(), info.getIntro(),
                info.getIs_buy_vip(), isvip.getIs_expired(), info.getIs_trial());
    }


    /**
     * 获取头部广告条数据
     *
     * @param bannerData
     */
    @Override
    public void onBannerData(BusinessBannerData bannerData) {
        // Kept in the field so that the page-change listener and initIndicator work on the same
        // list the adapter shows.
        mRollImgLists = bannerData.getImg();
        setBannerData(mRollImgLists);

        // 滚动公告
        StringBuilder sb = new StringBuilder();
        List<BusinessBannerData.NoticesBean> notices = bannerData.getNotices();
        for (BusinessBannerData.NoticesBean notice : notices) {
            sb.append(notice.getTitle());
            sb.append("        ");
        }
        tv_notify.setText(sb.toString());
        tv_notify.setSelected(true);
    }

    @Override
    public void onPagerItemClick(BusinessCarouseImageBean carouseImage, int pagerIndex) {
        if (null != carouseImage) {
            // A banner with an empty link does nothing, even for types "2" and "6", which do not
            // use the link.
            if (StringUtils.isEmpty(carouseImage.getLink())) {
                return;
            }

            String imgtype = carouseImage.getImgtype();
            String orgalias = carouseImage.getOrg_alias();
            // Image type "2" opens a live session from the banner's JSON, type "6" opens the
            // community home by org alias, and any other type opens the link as a dynamic page
            // with its title.
            if ("2".equals(imgtype)) {
                presenter.invokeLiveFromJson(carouseImage.getLivejson());
            } else if ("6".equals(imgtype)) {
                UIHelper.goBusinessHome(getActivity(), orgalias, "1");
            } else {
                presenter.invokeToDynamic(carouseImage.getLink(), carouseImage.getTitle());
            }
        }
    }

    @Override
    public void onItemClickListener(int index, int tabIndex) {
        // Acts only when the tapped tab is the one already selected; taps that change the tab are
        // left to the pager.
        if (index != tabIndex) {
            return;
        }

        HomeBallBean homeBallBean = mBeans.get(tabIndex);
        if (homeBallBean == null) {
            return;
        }

        doSkipBall(homeBallBean, homeBallBean.isSubscription());
    }

    /**
     * 开启banner轮播
     */
    private void startScrollViewPager() {
        // Scrolls every 4000 ms in a cycle. The dots are rebuilt at the same time, so they match
        // the new image list, with the first one highlighted.
        mScrollViewPager.startAutoScroll(4000);
        mScrollViewPager.setInterval(4000);
        mScrollViewPager.setCycle(true);
        initBannerFoot();
    }

    private void initBannerFoot() {
        // 设置指示器
        initIndicator();
        setIndicator(0);
    }

    private void setBannerData(List<BusinessCarouseImageBean> rollImgLists) {
        // The adapter is set on the pager again even for an empty list, so old images are cleared.
        // Scrolling and dots are set up only when images exist.
        mAutoScrollAdapter.replaceData(rollImgLists);
        mScrollViewPager.setAdapter(mAutoScrollAdapter);
        if (rollImgLists != null && rollImgLists.size() > 0) {
            startScrollViewPager();
        }
    }

    private void loadData() {
        // The result comes back through onBannerData.
        presenter.getBannerData();
    }

    /**
     * 指示器图片
     *
     * @param index
     */
    private void setIndicator(int index) {

        // Dots exist only after initIndicator has run with at least one image; before that, page
        // changes update nothing.
        if (indicators == null) {
            return;
        }

        for (int i = 0; i < indicators.length; i++) {
            if (indicators.length <= 0)
                return;
            ImageView imageView = indicators[i];

            if (imageView != null) {
                // Highlights only the dot at index and resets all others, so exactly one dot is
                // selected when all slots hold views.
                imageView.setBackgroundResource(i == index ? R.drawable.shape_banner_indication_select : R.drawable.shape_banner_indication_un_select);
            }
        }
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        if (mRollImgLists == null) {
            return;
        }
        if (mRollImgLists.size() <= 0) {
            return;
        } else {
            // A new array is made for each non-empty list, sized to the image count, and the old
            // dot views are removed from the container below.
            indicators = new ImageView[mRollImgLists.size()];
        }
        mBannerIndicator.removeAllViews();
        // A single banner gets no dots: its one slot stays null and the container stays empty.
        if (indicators.length > 1) {
            for (int i = 0; i < indicators.length; i++) {

                ImageView imageView = new ImageView(getActivity());
                // Each dot is 20 by 3 dp, with a 10-pixel left margin between dots.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtils.dip2px(getActivity(), 20), DeviceUtils.dip2px(getActivity(), 3));

                lp.leftMargin = 10;
                indicators[i] = imageView;
                indicators[i].setLayoutParams(lp);
                mBannerIndicator.addView(imageView);
            }
        }
    }

    private void doSkipBall(HomeBallBean ball, boolean isSubs) {
        String category = ball.getCategory();
        String md5 = ball.getMD5();
        int invokeType = ball.getInvokeType();

        // Invoke types 70 and 23 are handled first and return, so their category is never checked.
        if (invokeType == 70) {
            IntentUtil.gotoPririTorYaoWen(getActivity(), ball.getTitle());
            return;
        } else if (invokeType == 23) {
            String orgId = ball.getSrpId();
            String orgname = ball.getKeyword();
            InCommunityActivity.invoke(getActivity(), orgId, orgname, "", "", "", "", 0L);
            return;
        }

        // For these three categories, a subscribed ball goes to a fixed skip target with type 8;
        // otherwise type 0 is used with the ball's keyword, SRP id and image. Categories not
        // matched by either branch do nothing.
        if (category.equals(HomeBallBean.SRP) || category.equals(HomeBallBean.SPECIAL) || category.equals(HomeBallBean.OTHERWEB)) {
            if (isSubs) {
                HomePagerSkipUtils.homeSkipTo(8, getActivity(), "2131428393");
            } else {
                HomePagerSkipUtils.homeSkipTo(0, getActivity(), ball.getKeyword(), ball.getSrpId(), ball.getImage());
            }
        } else if (category.equals(HomeBallBean.INTEREST)) {
            // Interest balls go through the generic skip helper, carrying the ball's invoke type,
            // SRP id and keyword.
            BaseInvoke invoke = new BaseInvoke();
            invoke.setType(ball.getInvokeType());
            invoke.setSrpId(ball.getSrpId());
            invoke.setKeyword(ball.getKeyword());
            HomePagerSkipUtils.skip(getActivity(), invoke);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_community:
                // 更多社群
                BusinessSnsActivity.invoke(context, 0);
                break;
            case R.id.tv_more_community_mine:
                // 我的社群
                BusinessSnsActivity.invoke(context, 1);
                break;
            // All three search entries, the inline box, its hint and the collapsed-bar search,
            // open the same search screen.
            case R.id.cloud_chain_home_contant_search:     // 查询框
            case R.id.cloud_chain_home_contant_search_hint:
            case R.id.cloud_chain_home_contant_search_bar_root:
                // Uses the UUID of the first tab in the app's tab bar config as the search scope.
                CloudingConfigBean.CloudingTab cloudingTab = MainApplication.getInstance().getTabBarConfigList().get(0);
                IntentUtil.startNewSearchActivity(getActivity(), cloudingTab.getTabUUID());
                break;
            case R.id.cloud_chain_home_scan:
            case R.id.cloud_chain_home_scan_bar:
                startActivity(new Intent(getActivity(), ScaningFullScreenActivity.class));
                break;
        }
    }

    @Override
    public void onBusinessOrganClickListener(View view, BusinessOrganBean item) {
        // Opening a community from either grid requires login; otherwise the user is sent to login
        // and nothing else happens.
        if (!IntentUtil.isLogin()) {
            IntentUtil.goLogin(context, true);
            return;
        }
        BusinessValueListPresenter.invokeToCommunity(getActivity(), item.getId(), item.getLogo_url(), item.getOrganization(), item.getOrg_alias());
    }
}

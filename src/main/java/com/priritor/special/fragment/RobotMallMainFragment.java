/*
 * Builds a mall home screen as a two-column pull-to-refresh grid of goods. A header above the grid
 * holds an auto-scrolling banner with dot indicators, a four-column row of navigation channels, a
 * list of "cube" items and a scrolling row of news titles. RobotMallValueListPresenter does the
 * loading and calls back through getDataSuccess, getDataError and initNewsData. Each request
 * carries a code: 150001 is the first load (also used by the retry button), 150002 is pull-down
 * refresh, and 150003 is pull-up for more goods. The view is built in onCreateView. Listeners and
 * the presenter are set up in onViewCreated, which must follow, because the listeners use views
 * that initView creates. Taps on goods, banners, channels and news open web pages or other
 * activities.
 */
package com.priritor.special.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.special.interfaceviews.RobotMallViewCallBack;
import com.priritor.special.models.RobotMallIndexInfo;
import com.priritor.special.models.RobotMallNewsInfo;
import com.priritor.special.presenters.RobotMallValueListPresenter;
import com.priritor.special.views.ControlScrollLinearLayoutManager;
import com.priritor.special.views.adapter.RobotMallChannelAdapter;
import com.priritor.special.views.adapter.RobotMallScrollAdapter;
import com.priritor.special.views.adapter.RobotValueListAdapter;
import com.priritor.special.views.adapter.mutiadapter.ItemVisitable;
import com.priritor.special.views.adapter.mutiadapter.MultiAdapter;
import com.priritor.special.views.marquee.MarqueeView;
import com.priritor.special.views.marquee.OnItemClickListener;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.activity.LiveNewListActivity;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.views.LiveCustomLoading;
import com.veldania.priritor.live.views.customviews.RecycleViewDivider;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.HeaderGridView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshHeaderViewGridView;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.ydypt.activity.MixedModuleActivity;

import java.util.ArrayList;
import java.util.List;

public class RobotMallMainFragment extends BaseFragment implements AbsListView.OnScrollListener, RobotMallScrollAdapter.ClickItemListener, ProgressBarHelper.ProgressBarClickListener, RobotMallViewCallBack, RobotMallChannelAdapter.RobotMallChannelClickListener {
    /**
     * Grid inside the pull-to-refresh wrapper; the header view is added to it, not to the wrapper.
     */
    private HeaderGridView mRefreshableView;
    //轮播图
    private AutoScrollViewPager mScrollViewPager;
    // banner 指示器
    private LinearLayout mBannerIndicator;
    //首页导航按钮
    private RecyclerView mChannelRecyclerView;
    private View mBusinessHeaderPart1Root;
    private ImageView[] indicators;
    private RobotValueListAdapter mAdapter;
    protected ProgressBarHelper pbHelp;
    private CFootView footerView;
    /**
     * Counts headers added through listViewAddHeader; it is used to turn a grid position into an
     * index in mGoodsBeans.
     */
    private int headerCount;
    private View mHeaderLayout;
    /**
     * Banner data from the last first load or refresh; it also sizes the indicator array and is
     * the modulus for page positions.
     */
    private List mRollImgLists;
    private RobotMallValueListPresenter robotMallValueListPresenter;
    private RobotMallScrollAdapter mAutoScrollAdapter;
    private RobotMallChannelAdapter robotMallChannelAdapter;
    private LiveCustomLoading innerLoading;
    private RecyclerView mRcvRobotMallCube;
    private PullToRefreshHeaderViewGridView pullToRefreshGView;
    private RobotMallNewsInfo mRobotMallNewsInfo;
    private String searchUrl;
    /**
     * 简讯循环滚动
     * */
    private MarqueeView marqueeView;
    /**
     * 最近一次点击的时间
     */
    private static long lastClickTime;
    /*简讯标题*/
    private List<String> info1 = new ArrayList<>();
    /*商品列表*/
    private List<RobotMallIndexInfo.GoodsBean> mGoodsBeans = new ArrayList<>();
    private MultiAdapter mCubeAdapter;
    private List<ItemVisitable> mMofangBeans = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up right after inflating, so fields are set before onViewCreated
        // attaches listeners to them.
        View inflate = inflater.inflate(R.layout.fragment_robot_mall_value_list, container, false);

        initView(inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();
        loadData();
    }

    private void initView(View v) {
        pullToRefreshGView = (PullToRefreshHeaderViewGridView) v.findViewById(R.id.robot_mall_GView);
        mRefreshableView = pullToRefreshGView.getRefreshableView();
        mRefreshableView.setVerticalSpacing(20);
        // mGoodsBeans is the same list object the adapter is built with, so later changes are made
        // in place on it, not by assigning a new list.
        mAdapter = new RobotValueListAdapter(getActivity(), mGoodsBeans);
        mRefreshableView.setNumColumns(2);
        initHeaderView();

        pullToRefreshGView.setAdapter(mAdapter);


        //加载混合过程提示
        pbHelp = new ProgressBarHelper(context, v.findViewById(R.id.ll_data_loading));

        // A transparent loading view is made to fill content_layout, centred, and its animation is
        // cleared at once, so it starts idle.
        FrameLayout contentLayout = findView(v, com.zensarix.sdk.R.id.content_layout);
        innerLoading = new LiveCustomLoading(getActivity(), com.zensarix.sdk.R.color.transparent);
        FrameLayout.LayoutParams proparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        proparams.gravity = Gravity.CENTER;
        innerLoading.setLayoutParams(proparams);
        contentLayout.addView(innerLoading);
        innerLoading.clearLoadingAnim();
    }

    private void initHeaderView() {
        //设置顶部下拉刷新滚动的图片
        mHeaderLayout = LayoutInflater.from(getActivity()).inflate(R.layout.header_robot_mall, mRefreshableView, false);
        mHeaderLayout.setVisibility(View.GONE);
        listViewAddHeader(mHeaderLayout);
        mScrollViewPager = findView(mHeaderLayout, R.id.business_header_scroll_viewpager);
        ViewGroup.LayoutParams layoutParams = mScrollViewPager.getLayoutParams();
        // Banner height is 1.4 times the screen width, for example 1080 px wide gives 1512 px
        // high.
        layoutParams.height = (int) ((Utils.getScreenWidth(getActivity()))*1.4f);
        mScrollViewPager.setLayoutParams(layoutParams);
        mBannerIndicator = findView(mHeaderLayout, R.id.business_header_banner_ll_indicator);
        // The adapter is built before any banner data exists; setBannerData later fills it with
        // replaceData.
        mAutoScrollAdapter = new RobotMallScrollAdapter(context, mRollImgLists);

        mChannelRecyclerView = findView(mHeaderLayout, R.id.business_header_channel_gridview);

        mRcvRobotMallCube = findView(mHeaderLayout, R.id.rcv_robot_mall_cube);
        mBusinessHeaderPart1Root = findView(mHeaderLayout, R.id.business_header_part1_root);

        mCubeAdapter = new MultiAdapter(getActivity(),mMofangBeans);
        // Cube list uses a custom layout manager with false passed, along with disabled nested
        // scrolling, so the outer grid does the scrolling.
        mRcvRobotMallCube.setLayoutManager(new ControlScrollLinearLayoutManager(getActivity(),false));
        mRcvRobotMallCube.setAdapter(mCubeAdapter);
        mRcvRobotMallCube.setHasFixedSize(true);
        mRcvRobotMallCube.setNestedScrollingEnabled(false);
        mRcvRobotMallCube.addItemDecoration(new RecycleViewDivider(getContext(),1,22,getResources().getColor(com.zensarix.sdk.R.color.white)));
        //简讯滚动
        marqueeView = findView(mHeaderLayout, R.id.marqueeView);

        findView(mHeaderLayout, R.id.ll_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
 startNews();
            }
        });
    }
/**
 * 初始化 简讯
 * **/
    private void startMarqueeView(List<RobotMallNewsInfo.ListBean> robotMallNewsInfoList) {
        // Only the titles are kept; info1 is cleared and refilled so the marquee always shows the
        // latest set. Tapping any title opens the news module, not that single item.
        ArrayList<String> strings = new ArrayList<>();
        for (RobotMallNewsInfo.ListBean newsInfo: robotMallNewsInfoList
                ) {
            strings.add(newsInfo.getTitle());
        }
        /*设置滚动条数*/
        info1.clear();
        info1.addAll(strings);
        marqueeView.startWithList(info1);
        marqueeView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                startNews();
            }
        });

    }

    private void startNews() {
        // Nothing happens until initNewsData has stored a news response, since the module uuid
        // comes from it.
        if (mRobotMallNewsInfo==null) return;
        //跳转到行业资讯的模块
        Intent intent = new Intent();
        intent.setClass(getActivity(), MixedModuleActivity.class);
        intent.putExtra("ModuleUuid", mRobotMallNewsInfo.getModule_uuid());
        intent.putExtra("ModuleTitle", "行业资讯");
        startActivity(intent);
    }

    private void listViewAddHeader(View header) {
        headerCount++;
        mRefreshableView.addHeaderView(header);
    }

    private void setListener() {
        // Both directions check the network first; with no network only a toast is shown and no
        // request is made.
        pullToRefreshGView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                if (mAdapter == null) return;
                //判断网络
                if (!CMainHttp.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                    PririTorToast.makeText(MainApplication.getInstance(), R.string.cricle_manage_networkerror, Toast.LENGTH_SHORT).show();
                    return;
                }
                robotMallValueListPresenter.getData(150002);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                if (mAdapter == null) return;
                //判断网络
                if (!CMainHttp.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                    PririTorToast.makeText(MainApplication.getInstance(), R.string.cricle_manage_networkerror, Toast.LENGTH_SHORT).show();
                    return;
                }
                robotMallValueListPresenter.getData(150003);
            }
        });
        pullToRefreshGView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!CMainHttp.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                    PririTorToast.makeText(MainApplication.getInstance(), R.string.cricle_manage_networkerror, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Grid positions include header cells, so one extra slot beyond headerCount is
                // subtracted; with one header, position 2 gives goods index 0, and earlier
                // positions give negative values that are ignored below.
                int index = position - headerCount-1;
                // A second tap within two seconds of the last accepted one is dropped, so one tap
                // cannot open the page twice.
                if (!isFastDoubleClick()) {
                    //判断网络
                    if (!CMainHttp.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                        PririTorToast.makeText(MainApplication.getInstance(), R.string.cricle_manage_networkerror, Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        if (index<0) return;//防止header出错
                        RobotMallIndexInfo.GoodsBean robotMallValueListInfo = mGoodsBeans.get(index);
                        Intent intent = new Intent(getActivity(),WebSrcViewActivity.class);
                        intent.putExtra("source_url",robotMallValueListInfo.getUrl());
                        intent.putExtra("no_share","1");
                        startActivity( intent);
                    }
                }
            }
        });
        mScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mRollImgLists != null) {
                    if (mRollImgLists.size() == 0)
                        return;
                    // The pager position is wrapped by the banner count, for example page 7 with 3
                    // banners lights indicator 1.
                    position = position % mRollImgLists.size();
                    setIndicator(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (mAutoScrollAdapter != null) {
            mAutoScrollAdapter.setClickItemListener(this);
        }
    }

    /**
     * The presenter is created here, after setListener, and the refresh and retry callbacks call
     * into it; the first load uses code 150001.
     */
    private void loadData() {
        pbHelp.showLoading();
        pbHelp.setProgressBarClickListener(this);
        robotMallValueListPresenter = new RobotMallValueListPresenter(getActivity(), this);
        robotMallValueListPresenter.getData(150001);
        robotMallChannelAdapter = new RobotMallChannelAdapter(getActivity());
        robotMallChannelAdapter.setRobotMallChannelClickListener(this);
    }

    /**
     * 设置指示器位置
     */
    private void setIndicator(int index) {

        // Every indicator is reset to the normal drawable and only the one at index gets the
        // highlight. Null slots are skipped, which happens when there is a single banner, because
        // initIndicator then adds no views.
        for (int i = 0; indicators.length > 0 && i < indicators.length; i++) {
            ImageView imageView = indicators[i];
            if (imageView != null) {
                imageView.setBackgroundResource(R.drawable.btn_zc_highlight);
                if (i == index) {
                    imageView.setBackgroundResource(R.drawable.btn_dq_highlight);
                }
            }
        }
    }
    /**
     * 是否快速点击
     *
     * @return 是否快速点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2 * 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 设置头部轮播banner数据
     */
    private void setBannerData(List<RobotMallIndexInfo.AdsBean> scrollList) {
        mAutoScrollAdapter.replaceData(scrollList);
        // The adapter is set again after replaceData so the pager rebuilds its pages; auto-scroll
        // and indicators start only when there is at least one banner.
        mScrollViewPager.setAdapter(mAutoScrollAdapter);
        if (scrollList != null && scrollList.size() > 0) {
            startScrollViewPager();
        }
    }

    /**
     * 启动banner滑动
     */
    private void startScrollViewPager() {
        // Pages advance every 4000 ms and wrap around at the end because cycling is on.
        mScrollViewPager.startAutoScroll(4000);
        mScrollViewPager.setInterval(4000L);
        mScrollViewPager.setCycle(true);
        initBannerFoot();

    }

    /**
     * 初始化 Banner滚动栏底部标识
     */
    private void initBannerFoot() {
        initIndicator();
        setIndicator(0);
    }

    private void initIndicator() {
        if (mRollImgLists == null)
            return;
        if (mRollImgLists.size() <= 0)
            return;
        // The array always matches the banner count, but ImageViews are created only for two or
        // more banners, so a single banner shows no indicator.
        indicators = new ImageView[mRollImgLists.size()];
        mBannerIndicator.removeAllViews();
        if (indicators.length > 1) {
            for (int i = 0; i < indicators.length; i++) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dip2px(getActivity(), 13.0f), DeviceUtils.dip2px(getActivity(), 2.0f));
                // The left margin is in raw pixels, while width and height are converted from dip.
                layoutParams.leftMargin = 10;
                indicators[i] = imageView;
                imageView.setLayoutParams(layoutParams);
                mBannerIndicator.addView(imageView);
            }
        }
    }

    @Override
    public void onPagerItemClick(RobotMallIndexInfo.AdsBean bannerData, int position) {
        if (bannerData != null) {
            // Banners without a link ignore the tap.
            if (!StringUtils.isEmpty(bannerData.getLink())) {
                Intent intent = new Intent(getActivity(),WebSrcViewActivity.class);
                intent.putExtra("source_url",bannerData.getLink());
                intent.putExtra("no_share","1");
                startActivity( intent);
            }
        }
    }



    @Override
    public void clickRefresh() {
        // The retry button repeats the first load, so the navigation, search link and news are
        // fetched again as well.
        robotMallValueListPresenter.getData(150001);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void getDataSuccess(int mRequestType, RobotMallIndexInfo robotMallIndexInfo) {
        // The refresh animation is stopped before anything else, so it also ends when the network
        // check below bails out.
        pullToRefreshGView.onRefreshComplete();
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            pbHelp.showNetError();
            return;
        }
        mHeaderLayout.setVisibility(View.VISIBLE);
        // 150001: first request, 150002: pull down refresh; first request falls through to fill the page
        switch (mRequestType) {
            case 150001: {

            List<RobotMallIndexInfo.NavsBean> navsList = robotMallIndexInfo.getNavs();
            //设置头部导航图标
            if(navsList!=null&&navsList.size()>0){
                GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
                mChannelRecyclerView.setLayoutManager(layoutManager);
                mChannelRecyclerView.setAdapter(robotMallChannelAdapter);
            }
            searchUrl = robotMallIndexInfo.getSearch();
                // The news request comes only from the first load; refreshes keep the earlier
                // news.
                robotMallValueListPresenter.getNews();
            }
            case 150002: {
                //判断网络
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    pbHelp.showNetError();
                    pullToRefreshGView.onRefreshComplete();
                    return;
                }
                // A refresh replaces the banner, channel, cube and goods data completely.
                mRollImgLists = robotMallIndexInfo.getAds();
                //设置圆形轮播图
                setBannerData(mRollImgLists);
                List<RobotMallIndexInfo.NavsBean> navsList = robotMallIndexInfo.getNavs();
                //设置头部导航图标
                setChannelData(navsList);
                // The banner and channel block is hidden only when both lists are null or empty.
                if((mRollImgLists==null||mRollImgLists.size()==0)&&(navsList==null||navsList.size()==0)){
                    mBusinessHeaderPart1Root.setVisibility(View.GONE);
                }else {
                    mBusinessHeaderPart1Root.setVisibility(View.VISIBLE);
                }

                setMofangData(robotMallIndexInfo);


                List<RobotMallIndexInfo.GoodsBean> values = robotMallIndexInfo.getGoods();
                setDatas(values);
                pbHelp.goneLoading();

                break;

            }
            case 150003: {
                // More goods are appended to the existing list, and an empty or null page leaves
                // it unchanged.
                List<RobotMallIndexInfo.GoodsBean> moreValues = robotMallIndexInfo.getGoods();
                if (moreValues != null) {
                    mGoodsBeans.addAll(moreValues);
                }
                break;
            }
            default:
                break;
        }
        // One redraw covers all three codes, because each one changes mGoodsBeans in place.
        mAdapter.notifyDataSetChanged();
    }

    private void setMofangData(RobotMallIndexInfo robotMallIndexInfo) {
        mMofangBeans.clear();
        // getMofang must return a list, since addAll on null throws NullPointerException.
        mMofangBeans.addAll(robotMallIndexInfo.getMofang());
        mCubeAdapter.notifyDataSetChanged();
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    @Override
    public void getDataError(int mRequestType) {
        pullToRefreshGView.onRefreshComplete();
        // Only a failed first load swaps in the error view; a failed refresh or load-more just
        // ends the pull animation and keeps the current content.
        if (mRequestType == 150001) {
            pbHelp.showNetError();
        }
    }

    @Override
    public void initNewsData(RobotMallNewsInfo robotMallNewsInfo) {
        this.mRobotMallNewsInfo = robotMallNewsInfo;
        // An empty or missing news list leaves the marquee as it was, but a non-null response is
        // still stored, so the "more" link works.
        if( mRobotMallNewsInfo==null|| mRobotMallNewsInfo.getList()==null||mRobotMallNewsInfo.getList().size()<=0)return;
        //启动简讯
        startMarqueeView(robotMallNewsInfo.getList());
    }

    /**
     * 设置导航按钮数据
     */
    private void setChannelData(List<RobotMallIndexInfo.NavsBean> navsList) {
        robotMallChannelAdapter.setData(navsList);
    }

    /**
     * 设置商品列表数据
     */
    private void setDatas(List<RobotMallIndexInfo.GoodsBean> list) {
        // A null goods list clears the grid instead of keeping old items.
        if (list == null) {
            list = new ArrayList<RobotMallIndexInfo.GoodsBean>();
        }
        mGoodsBeans.clear();
        mGoodsBeans.addAll(list);

    }

    /**
     * 顶部导航按钮点击监听
     */
    @Override
    public void onRobotMallChannelClickListener(View view, RobotMallIndexInfo.NavsBean navsBean) {
        // An is_zhibo value of 1 opens the live list after org_alias is set to empty. Any other
        // value opens the channel URL as an "interactWeb" page with sharing turned off.
        if (navsBean.getIs_zhibo() == 1) {
            //跳转直播
            ContextUtil.org_alias = "";
            LiveNewListActivity.invoke(getActivity(), "");
        } else {
            Intent intent = new Intent(getContext(), WebSrcViewActivity.class);
            intent.putExtra("source_url", navsBean.getUrl());
            intent.putExtra("page_type", "interactWeb");
            intent.putExtra("no_share", "1");
            startActivity(intent);
        }
    }

}

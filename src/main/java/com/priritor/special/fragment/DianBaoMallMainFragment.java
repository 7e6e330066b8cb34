/*
 * Builds a shop home screen: a pull-to-refresh, two-column goods grid with a single header. The
 * header holds an auto-scrolling banner with indicator bars, a four-column channel grid, a cube
 * list and a news marquee. onCreateView builds the views and the header, then onViewCreated wires
 * the listeners and creates the DianBaoMallValueListPresenter, which reports back through
 * getDataSuccess, getDataError and initNewsData. Request codes 150001, 150002 and 150003 tell
 * getDataSuccess whether to fill everything, refill it, or append goods. Taps on goods, banners,
 * channels and headlines open web or module activities with URLs from the loaded data, and
 * getSearchUrl exposes the last search URL to the host.
 */
package com.priritor.special.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.priritor.special.presenters.DianBaoMallValueListPresenter;
import com.priritor.special.views.ControlScrollLinearLayoutManager;
import com.priritor.special.views.adapter.DianbaoValueListAdapter;
import com.priritor.special.views.adapter.RobotMallChannelAdapter;
import com.priritor.special.views.adapter.RobotMallScrollAdapter;
import com.priritor.special.views.adapter.mutiadapter.DianbaoMultiAdapter;
import com.priritor.special.views.adapter.mutiadapter.ItemVisitable;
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
import com.veldania.priritor.platform.ac.SrpWebViewActivity;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.HeaderGridView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshHeaderViewGridView;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.ydypt.activity.MixedModuleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城首页
 */
public class DianBaoMallMainFragment extends BaseFragment implements AbsListView.OnScrollListener, RobotMallScrollAdapter.ClickItemListener, ProgressBarHelper.ProgressBarClickListener, RobotMallViewCallBack, RobotMallChannelAdapter.RobotMallChannelClickListener {

    //自动轮播
    private AutoScrollViewPager mScrollViewPager;

    //第一部分-轮播图标识
    private LinearLayout mBannerIndicator;

    //第一部分-轮播适配器
    private RobotMallScrollAdapter mAutoScrollAdapter;
    //轮播数据集合
    private List mRollImgLists;
    //第一部分底部Indicator布局
    private ImageView[] indicators;
    //第一部分-跑马灯
    private MarqueeView marqueeView;
    //跑马灯集合
    private List<String> info1=new ArrayList<>();
    /**
     * Goods shown in the grid; handed to DianbaoValueListAdapter at creation, then refilled or
     * appended in place, and the adapter is notified rather than replaced.
     */
    private List<RobotMallIndexInfo.GoodsBean> mGoodsBeans=new ArrayList<>();
    /**
     * Cube items, refilled in place by setMofangData from the loaded MofangBean entries and shown
     * through mCubeAdapter.
     */
    private List<ItemVisitable> mMofangBeans=new ArrayList<>();
    //新闻bean
    private RobotMallNewsInfo mRobotMallNewsInfo;
    //购物分类
    private RecyclerView mChannelRecyclerView;
    //魔方区
    private RecyclerView mRcvRobotMallCube;
    //魔方区Adapter
    private DianbaoMultiAdapter mCubeAdapter;
    //适配器
    private RobotMallChannelAdapter robotMallChannelAdapter;
    /**
     * Both URLs come from the latest full or pull-down load and stay null until one succeeds; the
     * search URL is read by the host through getSearchUrl, and the goods list URL opens from the
     * view-all link.
     */
    private String searchUrl;
    private String goodsListUrl;
    /**
     * Created in loadData; the pull listeners call it with 150002 and 150003 and it answers
     * through the RobotMallViewCallBack methods of this fragment.
     */
    private DianBaoMallValueListPresenter robotMallValueListPresenter;
    private CFootView footerView;
    private PullToRefreshHeaderViewGridView pullToRefreshGView;
    protected ProgressBarHelper pbHelp;
    private LiveCustomLoading innerLoading;
    private HeaderGridView mRefreshableView;
    /**
     * Counts headers added through listViewAddHeader and is subtracted when a tapped grid position
     * is mapped to a goods index.
     */
    private int headerCount ;
    private View mHeaderLayout;
    private View mBusinessHeaderPart1Root;
    private DianbaoValueListAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dianbao_mall_value_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setListener relies on the views built in initView, and it runs before loadData so the
        // banner click and page listeners are set before any data arrives.
        setListener();
        loadData();
    }

    private void initView(View view) {
        pullToRefreshGView=(PullToRefreshHeaderViewGridView)view.findViewById(R.id.robot_mall_GView);
        mRefreshableView=pullToRefreshGView.getRefreshableView();
        mRefreshableView.setVerticalSpacing(20);
        mAdapter=new DianbaoValueListAdapter(getActivity(),mGoodsBeans);
        mRefreshableView.setNumColumns(2);
        // The header is attached before the adapter is set; it stays GONE until getDataSuccess
        // makes it visible.
        initHeaderView();
        pullToRefreshGView.setAdapter(mAdapter);
        // 加载框
        pbHelp = new ProgressBarHelper(context,view.findViewById(R.id.ll_data_loading));
        // A transparent loading view is added to content_layout, filling and centring it, and its
        // animation is cleared at once.
        FrameLayout frameLayout = (FrameLayout) findView(view, com.zensarix.sdk.R.id.content_layout);
        innerLoading = new LiveCustomLoading(getActivity(), com.zensarix.sdk.R.color.transparent);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        innerLoading.setLayoutParams(layoutParams);
        frameLayout.addView(innerLoading);
        innerLoading.clearLoadingAnim();
    }

    private void initHeaderView() {
        mHeaderLayout = LayoutInflater.from(getActivity()).inflate(R.layout.header_dianbao_mall, mRefreshableView, false);
        mHeaderLayout.setVisibility(View.GONE);
        //添加头
        listViewAddHeader(mHeaderLayout);
        mScrollViewPager = (AutoScrollViewPager) findView(mHeaderLayout,R.id.business_header_scroll_viewpager);
        ViewGroup.LayoutParams layoutParams = mScrollViewPager.getLayoutParams();
        // The banner height follows the screen width at a factor of about 1.027; a 1080-pixel-wide
        // screen gives (int) 1108.8 = 1108 pixels.
        layoutParams.height= (int) (Utils.getScreenWidth(getActivity())*1.0266666F);
        mScrollViewPager.setLayoutParams(layoutParams);
        //查看全部
        mHeaderLayout.findViewById(R.id.ll_more_dianbao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),SrpWebViewActivity.class);
                intent.putExtra("source_url", goodsListUrl);
                intent.putExtra("no_share","1");
                intent.putExtra("web_center_title","全部商品");
                startActivity(intent);
            }
        });
        mBannerIndicator = (LinearLayout) findView(mHeaderLayout,R.id.business_header_banner_ll_indicator);
        // mRollImgLists is still null here; setBannerData later hands the loaded ads to this
        // adapter through replaceData.
        mAutoScrollAdapter = new RobotMallScrollAdapter(context, mRollImgLists);
        mChannelRecyclerView = (RecyclerView) findView(mHeaderLayout,R.id.business_header_channel_gridview);
        mRcvRobotMallCube = (RecyclerView) findView(mHeaderLayout,R.id.rcv_robot_mall_cube);
        mBusinessHeaderPart1Root = findView(mHeaderLayout,R.id.business_header_part1_root);
        mCubeAdapter = new DianbaoMultiAdapter(getActivity(), mMofangBeans);
        ControlScrollLinearLayoutManager linearLayoutManager = new ControlScrollLinearLayoutManager(getActivity(), false);
        mRcvRobotMallCube.setLayoutManager(linearLayoutManager);
        mRcvRobotMallCube.setAdapter(mCubeAdapter);
        mRcvRobotMallCube.setHasFixedSize(true);
        // Nested scrolling is off so the cube list inside the grid header leaves the scroll
        // gestures to the outer grid.
        mRcvRobotMallCube.setNestedScrollingEnabled(false);
        mRcvRobotMallCube.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, 3, getResources().getColor(R.color.gray_e5)));
        marqueeView = (MarqueeView) findView(mHeaderLayout,R.id.marqueeView);
        findView(mHeaderLayout,R.id.ll_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNews();
            }
        });
    }

    /**
     * Copies the headline titles into info1, dropping earlier ones, and starts the marquee with
     * them; every headline tap opens the same news module, whichever title was tapped.
     */
    private void startMarqueeView(List<RobotMallNewsInfo.ListBean> list) {
        List<String> list1=new ArrayList<>();
        for (RobotMallNewsInfo.ListBean item : list) {
            list1.add(item.getTitle());
        }
        info1.clear();
        info1.addAll(list1);
        marqueeView.startWithList(info1);
        marqueeView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                startNews();
            }
        });
    }

    /**
     * Opens MixedModuleActivity for the news module uuid; does nothing until initNewsData has
     * stored non-null news info.
     */
    private void startNews() {
        if(mRobotMallNewsInfo==null){
            return;
        }
        Intent intent=new Intent();
        intent.setClass(getActivity(), MixedModuleActivity.class);
        intent.putExtra("ModuleUuid",mRobotMallNewsInfo.getModule_uuid());
        intent.putExtra("ModuleTitle","行业资讯");
        startActivity(intent);
    }

    private void listViewAddHeader(View layout){
        headerCount++;
        mRefreshableView.addHeaderView(layout);
    }

    private void setListener() {
        // Either pull does nothing if the adapter is missing, and shows a network error toast when
        // the network is down; otherwise pull-down requests 150002 (refill) and pull-up requests
        // 150003 (append).
        pullToRefreshGView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                if (mAdapter == null) {
                    return;
                }
                if (!CMainHttp.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                    PririTorToast.makeText(MainApplication.getInstance(), R.string.cricle_manage_networkerror, Toast.LENGTH_SHORT).show();
                    return;
                }
                robotMallValueListPresenter.getData(150002);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                if (mAdapter == null) {
                    return;
                }
                if (!CMainHttp.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                    PririTorToast.makeText(MainApplication.getInstance(), R.string.cricle_manage_networkerror, Toast.LENGTH_SHORT).show();
                    return;
                }
                robotMallValueListPresenter.getData(150003);
            }
        });

        pullToRefreshGView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View convertview, int position, long convertview1) {
                if (!CMainHttp.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                    PririTorToast.makeText(MainApplication.getInstance(), R.string.cricle_manage_networkerror, Toast.LENGTH_SHORT).show();
                    return;
                }
                //减去listview中添加的header
                position=position-headerCount-1;//减去一能得到集合的角标
                // A tap within 2000 ms of the last accepted tap is dropped before the position is
                // used.
                if(isFastDoubleClick()){
                    return;
                }
                if (!CMainHttp.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                    PririTorToast.makeText(MainApplication.getInstance(), R.string.cricle_manage_networkerror, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Taps on header slots give a negative index and are ignored; with one header,
                // grid position 2 becomes goods index 0.
                if (position<0) {
                    return;
                }
                RobotMallIndexInfo.GoodsBean bean = mGoodsBeans.get(position);
                Intent intent=new Intent(getActivity(),WebSrcViewActivity.class);
                intent.putExtra("source_url", bean.getUrl());
                intent.putExtra("no_share","1");
                startActivity(intent);
            }
        });
        mScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mRollImgLists == null ||mRollImgLists.size()==0) {
                    return;
                }
                // The cycling pager can report positions past the end of the list, so the index
                // wraps: with three banners, page 7 lights indicator 1.
                int index = position % mRollImgLists.size();
                setIndicator(index);
            }
        });
        if (mAutoScrollAdapter != null) {
            mAutoScrollAdapter.setClickItemListener(this);
        }
    }

    private void loadData() {
        // Shows the loading state and requests the full load 150001, then builds the channel
        // adapter that getDataSuccess attaches to the channel grid.
        pbHelp.showLoading();
        pbHelp.setProgressBarClickListener(this);
        robotMallValueListPresenter = new DianBaoMallValueListPresenter(getActivity(), this);
        robotMallValueListPresenter.getData(150001);
        robotMallChannelAdapter = new RobotMallChannelAdapter(getActivity());
        robotMallChannelAdapter.setRobotMallChannelClickListener(this);
    }


    /**
     * 设置轮播指示器位置
     *
     * @param selectedPosition
     */
    private void setIndicator(int selectedPosition) {
        // Lights the bar at selectedPosition and dims the rest; null slots, which are left when
        // there is a single banner, are skipped.
        for (int i = 0; indicators.length > 0 && i < indicators.length; i++) {
            ImageView imageView = indicators[i];
            if (imageView != null) {
                imageView.setBackgroundResource(i == selectedPosition ? R.drawable.btn_dq_highlight : R.drawable.btn_zc_highlight);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int scrollState, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void clickRefresh() {
    }

    /**
     * 轮播点击事件
     * @param Bean
     * @param position
     */
    @Override
    public void onPagerItemClick(RobotMallIndexInfo.AdsBean Bean, int position) {
        // Banner taps without a bean or with an empty link do nothing; otherwise the link opens in
        // WebSrcViewActivity with sharing off.
        if (Bean == null) {
            return;
        }
        if(StringUtils.isEmpty(Bean.getLink())){
            return;
        }
        Intent intent=new Intent(getActivity(),WebSrcViewActivity.class);
        intent.putExtra("source_url",Bean.getLink());
        intent.putExtra("no_share","1");
        startActivity(intent);
    }

    @Override
    public void getDataSuccess(int type,RobotMallIndexInfo info) {
        // The refresh indicator is closed first so it stops on every outcome; if the network has
        // dropped meanwhile, the net-error state shows and no data is applied.
        pullToRefreshGView.onRefreshComplete();
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            pbHelp.showNetError();
            return;
        }
        pbHelp.goneLoading();
        mHeaderLayout.setVisibility(View.VISIBLE);
        // 150001 comes from loadData, 150002 from pull-down and 150003 from pull-up, whose goods
        // are appended.
        switch (type){
            case 150001:
                // Only the initial load attaches the four-column layout and the channel adapter,
                // and only when navs is non-empty; with no break it then falls into 150002, so it
                // also fills the banner, channels, cube and goods.
                List<RobotMallIndexInfo.NavsBean> navs = info.getNavs();
                if(navs!=null&&navs.size()>0){
                    GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
                    mChannelRecyclerView.setLayoutManager(layoutManager);
                    mChannelRecyclerView.setAdapter(robotMallChannelAdapter);
                }
                searchUrl = info.getSearch();
                goodsListUrl = info.getGoodsList();
            case 150002:
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    pbHelp.showNetError();
                    pullToRefreshGView.onRefreshComplete();
                    return;
                }
                mRollImgLists = info.getAds();
                setBannerData(mRollImgLists);
                List<RobotMallIndexInfo.NavsBean> navs1 = info.getNavs();
                setChannelData(navs1);
                // The banner-and-channel block is hidden only when both ads and navs are null or
                // empty.
                if((mRollImgLists==null||mRollImgLists.size()==0)&&(navs1==null||navs1.size()==0)){
                    mBusinessHeaderPart1Root.setVisibility(View.GONE);
                }else{
                    mBusinessHeaderPart1Root.setVisibility(View.VISIBLE);
                }
                setMofangData(info);
                setDatas(info.getGoods());
                searchUrl = info.getSearch();
                goodsListUrl = info.getGoodsList();
                break;
            case 150003:
                // Pull-up appends the new goods; a null goods list leaves the grid as it was.
                if (info.getGoods() != null) {
                    mGoodsBeans.addAll(info.getGoods());
                }
                break;
        }
        // Runs after each case that did not return early, so the grid reflects the refilled or
        // appended goods.
        mAdapter.notifyDataSetChanged();
    }

    private void setMofangData(RobotMallIndexInfo info) {
        // The cube items are replaced only when both info and its mofang list are non-null;
        // otherwise the previous cube stays.
        if(info==null){
            return;
        }
        List<RobotMallIndexInfo.MofangBean> mofang = info.getMofang();
        if (mofang == null) {
            return;
        }
        mMofangBeans.clear();
        mMofangBeans. addAll(mofang);
        mCubeAdapter.notifyDataSetChanged();
    }

    /**
     * 获取搜索页url
     * @return
     */
    public String getSearchUrl() {
        // Null until a full or pull-down load succeeds.
        return searchUrl;
    }

    @Override
    public void getDataError(int type) {
        // Hides the loading state and closes the refresh indicator without touching the data
        // already shown.
        pbHelp.goneLoading();
        pullToRefreshGView.onRefreshComplete();
    }

    @Override
    public void initNewsData(RobotMallNewsInfo mRobotMallNewsInfo) {
        this.mRobotMallNewsInfo  = mRobotMallNewsInfo;
        // The info is stored whatever it holds, so startNews works once it is non-null, but the
        // marquee starts only for a non-empty headline list.
        if (this.mRobotMallNewsInfo != null && this.mRobotMallNewsInfo.getList() != null && this.mRobotMallNewsInfo.getList().size() > 0) {
            startMarqueeView(mRobotMallNewsInfo.getList());
        }
    }

    /**
     * 渠道添加数据
     * @param mList
     */
    private void setChannelData(List<RobotMallIndexInfo.NavsBean> mList) {
        robotMallChannelAdapter.setData(mList);
    }

    /**
     * Replaces the goods with datas, treating null as empty, so a load without goods clears the
     * grid while the header stays.
     */
    private void setDatas( List datas) {
        List datas2=new ArrayList();
        if(datas==null){
            datas2=new ArrayList();
        }else{
            datas2=datas;
        }
        mGoodsBeans.clear();
        mGoodsBeans.addAll(datas2);
    }

    /**
     * 渠道点击事件跳去详情页
     */
    @Override
    public void onRobotMallChannelClickListener(View view, RobotMallIndexInfo.NavsBean bean) {
        //判断是否显示直播频道 是否登陆
        int isZhibo = bean.getIs_zhibo();
        // Login is checked before either branch; a logged-out user is sent to login whatever the
        // channel.
        if(!IntentUtil.isLogin()){
            IntentUtil.gotoLogin(getContext());
            return;
        }
        //这个意思就是跳到原生的某个直播频道
        if (isZhibo == 1) {
            // An is_zhibo value of 1 clears ContextUtil.org_alias and opens LiveNewListActivity
            // with an empty argument.
            ContextUtil.org_alias="";
            LiveNewListActivity.invoke(getActivity(), "");
        } else {
            if (bean == null) {
                return;
            }
            // Other channels need a non-empty url, which opens in WebSrcViewActivity with the
            // interactWeb page type and sharing off.
            if(StringUtils.isEmpty(bean.getUrl())){
                return;
            }
            Intent intent=new Intent(getContext(), WebSrcViewActivity.class);
            intent.putExtra("source_url", bean.getUrl());
            intent.putExtra("page_type","interactWeb");
            intent.putExtra("no_share","1");
            startActivity(intent);
        }
    }

    /**
     * Static, so the 2000 ms window is shared by every instance of this class in the process.
     */
    private static long lastClickTime;
    /**
     * Returns true for a call under 2000 ms after the last accepted one, without moving the mark:
     * with a tap accepted at 0, calls at 1500 and 2100 give true, then false.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 设置轮播适配器
     */
    private void setBannerData(List<RobotMallIndexInfo.AdsBean> list) {
        // The adapter is reattached on every refill, even with no ads, but auto-scroll and the
        // indicators start only for a non-empty list.
        mAutoScrollAdapter.replaceData(list);
        mScrollViewPager.setAdapter(mAutoScrollAdapter);
        if(list!=null&&list.size()>0){
            startScrollViewPager();
        }
    }

    /**
     * 开启轮播
     */
    private void startScrollViewPager() {
        // Auto-scrolls every 4000 ms, cycling past the last page, then rebuilds the indicator bars
        // with the first one lit.
        mScrollViewPager.startAutoScroll(4000);
        mScrollViewPager.setInterval(4000);
        mScrollViewPager.setCycle(true);
        initBannerFoot();
    }

    private void initBannerFoot() {
        initIndicator();
        setIndicator(0);
    }

    /**
     * 创建轮播指示器的指示小球
     */
    private void initIndicator() {
        if (mRollImgLists == null||mRollImgLists.size() <= 0) {
            return;
        }
        // Allocates one slot per banner but creates bars only when there are two or more; with a
        // single banner the row is emptied and its slot stays null.
        indicators = new ImageView[mRollImgLists.size()];
        mBannerIndicator.removeAllViews();
        if (indicators.length > 1) {
            for (int i = 0; i < indicators.length; i++) {
                ImageView icon = new ImageView(getActivity());
                // Each bar is 13 by 2 dp with a 10-pixel left margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dip2px(getActivity(),13), DeviceUtils.dip2px(getActivity(),2));
                params.leftMargin = 10;
                indicators[i] = icon;
                icon.setLayoutParams(params);
                mBannerIndicator.addView(icon);
            }
        }

    }

}

/*
 * Builds a city-based home screen with a banner carousel, an industry grid and a row of channel
 * tabs over a pager of page views. The city comes from saved preferences, a location broadcast or
 * a city picker result. Each of these goes through setCityName, which calls getData to send a
 * delayed request, and onHttpResponse passes the parsed bean to initData to fill all three areas.
 * Cached response JSON is shown at startup before the network answer arrives. The inner pager
 * adapter keeps one view per position plus a pool of idle views per page type, and refreshTab
 * reloads only the page the pager settles on while releasing the others.
 */
package com.veldania.priritor.chuanglian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priritor.special.activity.BaseAppCompat.StatusBarUtil;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.chuanglian.acitivity.CLGSelectCityActivity;
import com.veldania.priritor.chuanglian.adapter.CLGAutoScrollAdapter;
import com.veldania.priritor.chuanglian.adapter.CLGIndustryAdapter;
import com.veldania.priritor.chuanglian.net.module.ChuangLianGouMainListBean;
import com.veldania.priritor.chuanglian.net.module.ChuangLianGouMainListIndustryBean;
import com.veldania.priritor.chuanglian.net.module.ChuangLianGouMainListSlideBean;
import com.veldania.priritor.chuanglian.net.request.ChuangLianGouMainListRequest;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip1;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.CollectionUtils;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.view.AFragmentBaseView;
import com.veldania.priritor.view.FaceRelativeLayout;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;
import com.veldania.priritor.ydypt.view.YdyPairScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for its own widgets: banner and industry clicks open web pages, tab strip
 * and pager callbacks drive page switching, and the title callback from the root layout moves that
 * layout vertically.
 */
public class ChuanglianGouMainFragment extends BaseTabFragment implements View.OnClickListener,
        CLGAutoScrollAdapter.ClickItemListener, CLGIndustryAdapter.NavItemClickListener, PagerSlidingTabStrip1.OnItemClickListener, ViewPager.OnPageChangeListener, FaceRelativeLayout.onTitleLensiter {
    private FaceRelativeLayout mTotalLayout;

    /*轮播图*/
    private AutoScrollViewPager mScrollViewPager;
    private FrameLayout mOneBannerRoot;
    private View mOneBannerView;
    /*轮播图指示器*/
    private LinearLayout mBannerIndicator;
    /**
     * Holds one dot per banner image; its entries stay null when there is only one image, because
     * initIndicator creates views only for two or more.
     */
    private ImageView[] indicators;

    private RecyclerView mNavRecyclerView;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip1 pagerSlidingTabStrip1;
    /*轮播图图片集合*/
    private List mRollImgLists;
    private CLGAutoScrollAdapter mAutoScrollAdapter;
    private CLGIndustryAdapter mClgIndustryAdapter;
    private LocationBroadCastReceiver mLocationBroadCastReceiver;
    private TextView tvLoaction;
    private HomeListAdapter mViewPagerAdapter;
    /**
     * Channel tabs shared with the pager adapter, whose getCount, getPageType and getPageTitle all
     * read this list directly, so it must be rebuilt before a new adapter is set.
     */
    private List<HomeBallBean> mBeans = new ArrayList<>();//频道集合
    private int mCircleState;
    private int tabBackColor;
    /**
     * Running sum of every y passed to scrollTo; the layout is scrolled to its negation.
     */
    public int mOffsety;
    /**
     * Last y scroll applied to mTotalLayout, used to skip a repeated scroll to the same spot.
     */
    protected int mPrePosition; //当前位置
    private int mVPScrollState; //当前页面状态

    private View SearchLayout;
    private String mCityName;
    /**
     * City of the last request sent; getData compares against it to drop repeats, and refresh
     * clears it to force a new request.
     */
    private String lastCityName = "";
    /**
     * Index of the page last loaded by initData or refreshTab; starting at -1 means any first
     * index counts as a change.
     */
    private int mCurIndex = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chuangliangou_main, container, false);
        // The loading helper wraps the loading view so the cache path and the network callbacks
        // can show or hide it.
        pbHelp = new ProgressBarHelper(getActivity(), rootView.findViewById(R.id.ll_data_loading), null);
        mTotalLayout = (FaceRelativeLayout) rootView.findViewById(R.id.priritor_tab_container);
        mTotalLayout.setOnTitleLensiter(this);
        // When the app uses the compat main style, the placeholder view is made visible and given
        // the status bar height so content starts below the bar.
        if(AppInfoUtils.isAppCompatMain()) {//增加状态栏占位
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            View view = findView(rootView, R.id.state_bar);
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = statusBarHeight;
            view.setLayoutParams(params);
        }
        // initView must run before initData below, because initData uses the pager, tab strip and
        // adapters that initView creates.
        initView(rootView);

        pbHelp = new ProgressBarHelper(getActivity(), rootView.findViewById(R.id.ll_data_loading), null);
        YdyPairScrollView scrollView = (YdyPairScrollView) rootView.findViewById(R.id.pair_scroll);
        scrollView.setmTouchEnable(true);
        scrollView.setVisibility(View.VISIBLE);

        //默认定位到北京市
        String mCityName = SYSharedPreferences.getInstance().getString("KEY_CITY", "北京");
        // An empty stored city falls back to the same default as a missing key.
        if (StringUtils.isEmpty(mCityName)) {
            mCityName = "北京";
        }
        //注册定位广播
        registerUpdateReceiver();
        //首先使用缓存数据
        String local_data = SYSharedPreferences.getInstance().getString("O2O_RESOURCE", "");
        // A cached response string is parsed the same way as a network reply: the body object of
        // the wrapper is mapped to the list bean and shown at once. A parse failure is only
        // printed and the screen waits for the network.
        if (!StringUtils.isEmpty(local_data)) {
            try {
                JsonObject jb = (JsonObject) new JsonParser().parse(local_data);
                HttpJsonResponse r = new HttpJsonResponse(jb);
                JsonObject j = r.getBody();
                ChuangLianGouMainListBean bean = new Gson().fromJson(j, ChuangLianGouMainListBean.class);
                initData(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (pbHelp != null)
                pbHelp.showLoading();
        }

        // Strips a trailing 市, shows the name and starts the request; with the cache path above
        // the screen may be drawn twice, first from cache and then from the network reply.
        setCityName(mCityName);

        return rootView;
    }

    /**
     * Posted to the layout so the scroll runs on the UI thread after pending layout work. Example:
     * y = 60 scrolls to (0, -60), and a second call with 60 does nothing because mPrePosition
     * already holds -60.
     */
    protected void scrollToPosition(final float y) {
        mTotalLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mPrePosition == -(int) y)
                    return;
                mTotalLayout.scrollTo(0, -(int) y);
                mPrePosition = -(int) y;
            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        lastCityName = "";
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁广播
        getActivity().unregisterReceiver(mLocationBroadCastReceiver);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        // The loading view is hidden for every response, while the loading UI is hidden only for
        // the list request.
        if (pbHelp != null)
            pbHelp.goneLoading();
        int requestID = request.getmId();
        switch (requestID) {
            // Matches the id given to ChuangLianGouMainListRequest in getData.
            case 90001:
                if (pbHelp != null)
                    pbHelp.goneLoadingUI();
                ChuangLianGouMainListBean bean = (ChuangLianGouMainListBean) request.getResponse();
                initData(bean);
                break;
        }
    }

    /**
     * Fills the banner, industry grid and tabs from one response. Each menu entry becomes a tab
     * bean with category "special", its name as title and its URL. A new pager adapter is created
     * each time, so views from the previous adapter are no longer tracked, and page 0 is loaded
     * while any other mapped page is released.
     */
    private void initData(ChuangLianGouMainListBean bean) {
        List<ChuangLianGouMainListSlideBean> slide = bean.getSlide();
        List<ChuangLianGouMainListIndustryBean> industry = bean.getIndustry();
        List<ChuangLianGouMainListSlideBean> menu = bean.getMenu();

        //轮播图
        setSlideData(slide);
        //行业
        setIndustryData(industry);
        //频道
        mBeans.clear();
        for (ChuangLianGouMainListSlideBean mb : menu) {
            HomeBallBean homeBallBean = new HomeBallBean();
            homeBallBean.setCategory("special");
            homeBallBean.setTitle(mb.getName());
            homeBallBean.setUrl(mb.getUrl());
            mBeans.add(homeBallBean);
        }

        // The new adapter has an empty view map, so getCurrentFragment(0) just below can return
        // null until the pager instantiates page 0.
        mViewPagerAdapter = new HomeListAdapter(getContext());
        mViewPager.setAdapter(mViewPagerAdapter);

        pagerSlidingTabStrip1.setViewPager(mViewPager, "10", tabBackColor, mBeans);
        pagerSlidingTabStrip1.setVisibility(View.VISIBLE);

        // Set to 0 here so the next idle pager state at page 0 does not load the same page again
        // in refreshTab.
        mCurIndex = 0;

        AFragmentBaseView view = mViewPagerAdapter.getCurrentFragment(mCurIndex);
        mViewPagerAdapter.resetFragment(mCurIndex);
        if (view != null) {
            view.pullToRefresh(false);
        }

    }

    /**
     * Chooses among three layouts by list size: none hides both banner areas, one shows a static
     * image in mOneBannerRoot, two or more show the auto-scroll pager with dots.
     */
    private void setSlideData(List<ChuangLianGouMainListSlideBean> mRollImgLists) {
        if (CollectionUtils.isEmpty(mRollImgLists)) {
            mScrollViewPager.setVisibility(View.GONE);
            mOneBannerRoot.setVisibility(View.GONE);
            return;
        }

        if (mRollImgLists.size() == 1) {
            mScrollViewPager.setVisibility(View.GONE);
            mOneBannerRoot.setVisibility(View.VISIBLE);
            this.mRollImgLists = mRollImgLists;
            setOneBannerView();
        } else {
            mOneBannerRoot.setVisibility(View.GONE);
            mScrollViewPager.setVisibility(View.VISIBLE);
            this.mRollImgLists = mRollImgLists;
            mAutoScrollAdapter = new CLGAutoScrollAdapter(getContext(), this.mRollImgLists);
            mAutoScrollAdapter.setClickItemListener(this);

            mScrollViewPager.setAdapter(mAutoScrollAdapter);

            if (mRollImgLists != null && mRollImgLists.size() > 0) {
                //开启定时滚动
                startScrollViewPager();
            }
        }

    }

    private void setIndustryData(List<ChuangLianGouMainListIndustryBean> list) {
        if (CollectionUtils.isEmpty(list)) {
            mNavRecyclerView.setVisibility(View.GONE);
            return;
        }

        mNavRecyclerView.setVisibility(View.VISIBLE);
        mClgIndustryAdapter.setData(list);
    }

    /**
     * Builds a single banner item that spans the screen width at a width-to-height ratio of about
     * 2.2; for a 1080-pixel wide screen the height is 1080 / 2.2000000477 = 490.9, truncated to
     * 490. The previous single banner view is removed first, so repeated loads do not stack
     * images.
     */
    private void setOneBannerView() {
        View imageAdvView = LayoutInflater.from(context).inflate(R.layout.yun_auto_viewpager_item, null);
        ZSImageView bannerImage = (ZSImageView) imageAdvView.findViewById(R.id.banner_image);
        final ChuangLianGouMainListSlideBean bean = (ChuangLianGouMainListSlideBean) mRollImgLists.get(0);
        if (bean != null) {
            int screenWidth = DeviceInfo.getScreenWidth();
            int screenHeight = (int) (screenWidth / 2.200000047683716);
            bannerImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(screenWidth,screenHeight);
            mOneBannerRoot.setLayoutParams(param);
            bannerImage.setImageURL(bean.getSlide_img(), ZSImageOptions.getDefaultConfig(context, R.drawable.default_big));
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reuses the carousel handler with position 0, so single and
                    // multiple banners open their links the same way.
                    onPagerItemClick(bean, 0);
                }
            });
            if (mOneBannerView != null) {
                mOneBannerRoot.removeView(mOneBannerView);
            }
            mOneBannerView = imageAdvView;
            mOneBannerRoot.addView(imageAdvView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }

    private void startScrollViewPager() {
        // Both the start delay and the interval are 4000 ms, and cycling makes the pager wrap from
        // the last page to the first.
        mScrollViewPager.startAutoScroll(4000);
        mScrollViewPager.setInterval(4000);
        mScrollViewPager.setCycle(true);

        initBannerFoot();
    }


    @Override
    public void onPagerItemClick(ChuangLianGouMainListSlideBean rollNewsBean, int position) {
        // Banner links open with an empty page title; invokeToWeb ignores an empty URL.
        invokeToWeb(rollNewsBean.getSlide_url(), "");
    }

    /**
     * Starts in the middle of the adapter's range so the user can swipe both ways, and maps that
     * page to a dot with a modulo. Example: if the adapter reported 300 pages for 3 images, the
     * pager starts at 150 and dot 150 % 3 = 0 is marked.
     */
    private void initBannerFoot() {
        initIndicator();
        int currentItem = mAutoScrollAdapter.getCount() / 2;
        mScrollViewPager.setCurrentItem(currentItem);
        setIndicator(currentItem % mRollImgLists.size());
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        if (mRollImgLists == null || mRollImgLists.size() <= 0)
            return;

        // The array always matches the image count, but dot views are added only when there are at
        // least two images, so one image shows no indicator.
        indicators = new ImageView[mRollImgLists.size()];
        mBannerIndicator.removeAllViews();
        if (indicators.length > 1) {
            for (int i = 0; i < indicators.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each dot is 10 dp square with an 8 dp gap on its left.
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(DeviceUtils.dip2px(context,10f),DeviceUtils.dip2px(context,10f));
                layoutParams.leftMargin= DeviceUtils.dip2px(context,8f);
                indicators[i] = imageView;
                imageView.setLayoutParams(layoutParams);
                mBannerIndicator.addView(imageView);
            }
        }
    }

    /**
     * 显示选中的图标
     *
     * @param selectedPosition 传递过来的第position图片
     */
    private void setIndicator(int selectedPosition) {
        // Null before any banner has loaded; entries are also null-checked because a one-image
        // list leaves them empty.
        if (indicators == null) {
            return;
        }

        for (int i = 0; i < indicators.length; i++) {
            if (indicators.length > 0 && indicators[i] != null) {
                // The selected dot gets one drawable and every other dot the second one.
                indicators[i].setImageResource(i == selectedPosition ? R.drawable.i1898_banner_ind : R.drawable.banhao_banner_ind_focus);
            }
        }

    }


    @Override
    public void onHttpError(IRequest response) {
        super.onHttpError(response);
        if (pbHelp != null)
            pbHelp.goneLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code passed to CLGSelectCityActivity in onClick; a cancelled picker
        // returns no data and leaves the city unchanged.
        if (requestCode == 10001) {
            if (data == null) return;
            String name = data.getStringExtra("city_name");
            setCityName(name);
        }
    }

    private void initView(View view) {
        view.findViewById(R.id.shop_layout).setOnClickListener(this);
        view.findViewById(R.id.common_right_parent).setOnClickListener(new View.OnClickListener() { // 搜索
            @Override
            public void onClick(View v) {
                // The search URL ends in the stored latitude and longitude; when either key is
                // missing its segment is empty.
                String sh_url = BaseUrlRequest.getO2OHost() + "api/shop/search/"+ SYSharedPreferences.getInstance().getString("KEY_LAT", "")+
                        "/" + SYSharedPreferences.getInstance().getString("KEY_LNG", "");
                IntentUtil.toOpenNoTitleForUrl(getContext(), sh_url, null);
            }
        });
        tvLoaction = (TextView) view.findViewById(R.id.tc_location); // 显示城市的TextView
        SearchLayout = view.findViewById(R.id.input_bg_view);
        tvLoaction.setOnClickListener(this);
        SearchLayout.setOnClickListener(this);
        initHeaderView(view);
        pagerSlidingTabStrip1 = (PagerSlidingTabStrip1) view.findViewById(R.id.circle_index_indicator);
        pagerSlidingTabStrip1.setTextSize(
                this.getResources().getDimensionPixelSize(R.dimen.space_16));
        pagerSlidingTabStrip1.setUnderlineHeight(1);
        pagerSlidingTabStrip1.setOnItemClickListener(this);
        // The tab strip style is picked from the cloud ball config by the stored QIUQIU key,
        // default "0". Color.parseColor throws IllegalArgumentException on a color string it
        // cannot parse, so every style color must be a valid color string.
        String cirlceState = SYSharedPreferences.getInstance().getString("QIUQIU", "0");
        Map<String, CloudingConfigBean.BallStyle> map;
        map = CloudingConfigBean.getInstance(getActivity()).getBallConfigList();
        CloudingConfigBean.BallStyle ballStyle = map.get(cirlceState);
        tabBackColor = Color.parseColor(ballStyle.getBackColor());
        pagerSlidingTabStrip1.setTextColor(
                Color.parseColor(ballStyle.getClickBeforeColor()));
        pagerSlidingTabStrip1.setIndicatorColor(
                Color.parseColor(ballStyle.getClickAfterColor()));
        pagerSlidingTabStrip1.setTextSelectedColor(
                Color.parseColor(ballStyle.getClickAfterColor()));
        pagerSlidingTabStrip1.setBackgroundColor(
                Color.parseColor(ballStyle.getBackColor()));
        pagerSlidingTabStrip1.setShouldExpand(true);

        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        // An adapter is set here so the pager has one before data arrives; initData later replaces
        // it.
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new HomeListAdapter(getActivity());
            mViewPager.setAdapter(mViewPagerAdapter);
        }
        mViewPager.setOnPageChangeListener(this); // 一定要设置，不设置的话，滑动的时候，带动Indicator滚动的onPageScrolled不会调用
    }

    private void registerUpdateReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.location.success");
        // Unregisters an earlier receiver first, so calling this twice never leaves two receivers
        // delivering the same broadcast.
        if (mLocationBroadCastReceiver != null) {
            getActivity().unregisterReceiver(mLocationBroadCastReceiver);
        }
        mLocationBroadCastReceiver = new LocationBroadCastReceiver();
        getActivity().registerReceiver(mLocationBroadCastReceiver, mFilter);
    }


    private void initHeaderView(View view) {
        mScrollViewPager = (AutoScrollViewPager) findView(view, R.id.business_header_scroll_viewpager);
        // Banner pages are mapped to dots with a modulo of the image count, which also covers the
        // extra pages that cycling adds. Example: page 7 with 3 images marks dot 1.
        mScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mRollImgLists == null) {
                    return;
                }
                if (mRollImgLists.size() == 0) {
                    return;
                }
                int selectPosition = position % mRollImgLists.size();
                setIndicator(selectPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mOneBannerRoot = (FrameLayout) view.findViewById(R.id.clg_header_one_banner_root);
        mBannerIndicator = (LinearLayout) findView(view, R.id.business_header_banner_ll_indicator);
        mNavRecyclerView = (RecyclerView) findView(view, R.id.clg_rv_nav);

        // Industry entries are laid out four per row.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        mNavRecyclerView.setLayoutManager(manager);
        mClgIndustryAdapter = new CLGIndustryAdapter(context);
        mClgIndustryAdapter.setNavItemClickListener(this);
        mNavRecyclerView.setAdapter(mClgIndustryAdapter);
    }

    private void setCityName(String city_name) {
        if (TextUtils.isEmpty(city_name)) {
            return;
        }

        // Example: 北京市 becomes 北京, while 北京 stays as it is; names that differ only by this suffix
        // are therefore treated as the same city by getData.
        mCityName = city_name.endsWith("市") ? city_name.substring(0, city_name.length() - 1) : city_name;
        tvLoaction.setText(mCityName);
        getData();
    }

    /**
     * 按城市获取数据
     */
    private void getData() {
        // A request is skipped during a fast repeat call, or when the city equals the last one
        // requested. lastCityName is set here and cleared by refresh.
        if (FastDoubleCliceUtils.isFastDoubleClick() || (!StringUtils.isEmpty(mCityName) && mCityName.equals(lastCityName))) {
            return;
        }

        // Recorded before the delayed send, so calls made during the 200 ms wait with the same
        // city are dropped.
        lastCityName = mCityName;

        // The Handler is bound to the calling thread's looper, here the main thread. The request
        // reads mCityName when it runs, not when it is queued, so a city change inside the 200 ms
        // delay is what gets sent.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {//延迟200毫秒发请求
            @Override
            public void run() {
                ChuangLianGouMainListRequest request = new ChuangLianGouMainListRequest(90001, ChuanglianGouMainFragment.this);
                request.setParams(mCityName);
                CMainHttp.getInstance().doRequest(request);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tc_location:
                // Opens the city picker with the current city; the choice comes back through
                // onActivityResult with code 10001.
                CLGSelectCityActivity.invokeForResult(context, mCityName, 10001);
                break;
            case R.id.input_bg_view:
                String sh_url = BaseUrlRequest.getO2OHost() + "api/shop/search/" + SYSharedPreferences.getInstance().getString("KEY_LAT", "") + "/" + SYSharedPreferences.getInstance().getString("KEY_LNG", "");
                IntentUtil.toOpenNoTitleForUrl(getContext(), sh_url, null);
                break;
            case R.id.shop_layout:
                String url;
                String AppDomain = BaseUrlRequest.getRobotMallHost();
                int AppId = 170;
                String AppCode = "ewei_shopv2";
                String AppDirectCode = "diypage";
                int AppDirectId = 179;
                // The shop URL is built from the mall host and the fixed id and code values above
                // as query parameters.
                url = AppDomain + "app/index.php?i=" + AppId + "&c=entry&m=" + AppCode + "&do=mobile&r=" + AppDirectCode + "&id=" + AppDirectId;
                IntentUtil.toOpenNoTitleForUrl(getContext(), url, null);
                break;

            default:

                break;
        }
    }

    /**
     * Opens the URL in the interactive web screen with the title passed as the web_title
     * parameter; an empty URL does nothing.
     */
    public void invokeToWeb(String url, String webTitle) {
        if (StringUtils.isEmpty(url))
            return;
        HashMap param = new HashMap<>();
        param.put("web_title", webTitle);
        IntentUtil.gotoWebWithMapParams(context, url, "interactWeb",
                param);
    }


    @Override
    public void onNavItemClickListener(ChuangLianGouMainListIndustryBean bean) {
        // Industry entries open their own URL with the industry name as the page title.
        invokeToWeb(bean.getIndustry_url(), bean.getIndustry_name());
    }

    private class LocationBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The city is read from shared preferences rather than from the intent, so whatever
            // stores the location must write KEY_CITY before sending the broadcast.
            if (intent != null && intent.getAction().equals("com.location.success")) {
                String city = SYSharedPreferences.getInstance().getString("KEY_CITY", "");
                setCityName(city);
            }
        }
    }

    @Override
    public void onItemClickListener(int pageIndicatorId, int page) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        pagerSlidingTabStrip1.onPageScrolled(i, v, i1);
    }

    @Override
    public void onPageSelected(int position) {
        // The pager tag always points at the view of the selected page, replacing the page 0
        // default that instantiateItem sets.
        mViewPager.setTag(mViewPagerAdapter.getCurrentFragment(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mVPScrollState = state;
        // Pages are reloaded only after the pager comes to rest, not on every selection during a
        // swipe.
        if (mVPScrollState == ViewPager.SCROLL_STATE_IDLE) {
            refreshTab();
        }
    }

    /**
     * Posted so the current item is read after the pager has settled. When the index differs from
     * mCurIndex, every other mapped page is released and the new page is pulled to refresh without
     * the pull animation flag.
     */
    protected void refreshTab() {
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                int curIndex = mViewPager.getCurrentItem();
                if (mCurIndex == curIndex) {
                    return;
                }

                if (curIndex > mBeans.size()) {
                    return;
                }

                mCurIndex = curIndex;

                AFragmentBaseView view = mViewPagerAdapter.getCurrentFragment(mCurIndex);
                mViewPagerAdapter.resetFragment(mCurIndex);
                if (view != null) {
                    view.pullToRefresh(false);
                }
            }
        });

    }

    @Override
    public boolean scrollTo(float y, int id) {
        // The int field takes the float through compound assignment, which truncates toward zero.
        // Example: adding -12.7 to 0 gives -12, so the layout scrolls to (0, 12).
        mOffsety += y;
        scrollToPosition(mOffsety);
        return false;
    }

    /**
     * Each position maps to one view in mPageViews, and views removed from the pager go into
     * mPageViewPool under their page type. A view taken from the pool is rebound with setData for
     * its new position.
     */
    class HomeListAdapter extends PagerAdapter {
        /**
         * Position to view. Entries stay after destroyItem, so getCurrentFragment may return a
         * view that is not currently attached.
         */
        Map<Integer, View> mPageViews;

        public static final int TYPE_COUNT = 2;
        public static final int TYPE_LIST = 0;
        public static final int TYPE_SPECIAL = 1;

        /*页面子View的个数*/
        private int mChildCount = 0;

        private Context mContext;
        private Map<Integer, List<View>> mPageViewPool = new HashMap<>();
        private LayoutInflater mInflater;

        public HomeListAdapter(Context context) {
            this.mContext = context;
            mPageViews = new HashMap<>();
            mInflater = LayoutInflater.from(mContext);
        }

        public void clearAdapterCache() {
            mPageViews.clear();
            mPageViewPool.clear();
            notifyDataSetChanged();
        }

        public AFragmentBaseView getCurrentFragment(int position) {
            return (AFragmentBaseView) mPageViews.get(position);
        }

        /**
         * Calls unInitView on every mapped page except the index given, so only that page keeps
         * its loaded state.
         */
        public void resetFragment(int unIndex) {
            Iterator<Map.Entry<Integer, View>> iterator = mPageViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, View> pair = iterator.next();
                int pos = pair.getKey();
                if (pos != unIndex) {
                    ((AFragmentBaseView) pair.getValue()).unInitView();
                }
            }
        }

        public void updateView() {
            Iterator<Map.Entry<Integer, View>> iterator = mPageViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, View> pair = iterator.next();
                ((AFragmentBaseView) pair.getValue()).updateViewList();
            }
        }

        /**
         * A view taken from the pool loses its old position entry before it is rebound with the
         * bean at the new position; a new view is inflated, attached to the activity and
         * initialized only when the pool for that type is empty.
         */
        private View getView(View view, int position) {
            // A position already built returns the same view, so the pooled view passed in goes
            // back to the pool.
            if (mPageViews.containsKey(position)) {// 优化
                View cached = mPageViews.get(position);
                List<View> pool = mPageViewPool.get(getPageType(position));
                if (pool != null)
                    pool.remove(cached);
                if (view != null && view != cached)
                    pushViewToPool(view, getPageType(position));
                return cached;
            }
            AFragmentBaseView pageView;
            if (view == null) {
                pageView = getFragmentView(getPageType(position));
                pageView.attachActivity(getActivity());
                pageView.initView();
            } else {
                pageView = ((AFragmentBaseView) view);
                // Removes only the first entry that holds this view, so the view is no longer
                // mapped to the position it showed before.
                mPageViews.values().remove(pageView);
            }

            HomeBallBean homeBallBean = mBeans.get(position);
            pageView.setData(homeBallBean, ChuanglianGouMainFragment.this);
            mPageViews.put(position, pageView);
            return pageView;
        }

        private AFragmentBaseView getFragmentView(int pageType) {
            View pageView = null;

            // Type 0 inflates the list page layout and type 1 the web page layout; getPageType
            // returns no other value.
            if (pageType == TYPE_LIST)
                pageView = mInflater.inflate(R.layout.fragment_priritor_tab_recommond, null);
            else if (pageType == TYPE_SPECIAL)
                pageView = mInflater.inflate(R.layout.fragment_priritor_tab_web, null);

            return ((AFragmentBaseView) pageView);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View pageView = getView(pullViewFromPool(getPageType(position)),
                    position);
            mPageViews.put(position, pageView);
            // Gives the pager tag a default on first layout, before any onPageSelected callback.
            if (position == 0 && mViewPager.getTag() == null) {//默认把第0页设为tag
                mViewPager.setTag(pageView);
            }
            container.addView(pageView);

            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            try {
                // The entry stays in mPageViews, so getView hands back this same view if the
                // position is shown again, unless the pool gave it to another position first.
                View view = mPageViews.get(position);
                if (view == null) {
                    return;
                }
                ((AFragmentBaseView) view).setDestory(true);

                container.removeView(view);

                // Pooled under the type of the position it showed, so only a page of the same type
                // reuses it.
                pushViewToPool(view, getPageType(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            // Also resets mChildCount, so any call to getCount (getPageType calls it) restarts the
            // countdown that getItemPosition uses.
            mChildCount = 0;
            if (mBeans != null) {
                mChildCount = mBeans.size();
            } else {
                mChildCount = 0;
            }
            return mChildCount;
        }

        public int getPageType(int position) {
            int size = getCount();
            if (position < size) {
                String category = mBeans.get(position).getCategory();
                // Both SPECIAL and OTHERWEB categories use the web page type; any other category,
                // or a position past the list, uses the list type.
                if (category != null && category.equals(HomeBallBean.SPECIAL)) {
                    return 1;
                } else if (category.equals(HomeBallBean.OTHERWEB)) {
                    return 1;
                }
            }
            return 0;
        }

        @Override
        public void notifyDataSetChanged() {
            // Arms the countdown so that, as the pager checks its live pages, each of the first
            // mChildCount calls to getItemPosition returns POSITION_NONE.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // 有子View时返回POSITION_NONE，强制重建页面
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }

            return super.getItemPosition(object);
        }

        /**
         * Takes the first idle view of the given type and removes it from the pool, or returns
         * null when that type has no pool or it is empty.
         */
        private View pullViewFromPool(int pool_num) {
            List<View> mPageList = mPageViewPool.get(pool_num);
            if (mPageList == null)
                return null;
            View pageView = null;
            for (View v : mPageList) {
                pageView = v;
                break;
            }
            if (pageView != null) {
                mPageList.remove(pageView);
            }
            return pageView;
        }

        private void pushViewToPool(View view, int pool_num) {
            List<View> mPageList = mPageViewPool.get(pool_num);
            if (mPageList == null) {
                mPageList = new ArrayList<View>();
                mPageList.add(view);
                mPageViewPool.put(pool_num, mPageList);
            } else {
                // A view already in the pool is not added twice, so one view cannot be handed to
                // two positions.
                if (!mPageList.contains(view))
                    mPageList.add(view);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Pages are the views themselves, since instantiateItem returns the view it adds.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mBeans.get(position).getTitle();
        }

        public int getPageTypeCount() {
            return TYPE_COUNT;
        }
    }
}

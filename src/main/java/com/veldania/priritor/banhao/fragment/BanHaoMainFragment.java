/*
 * Runs a home screen built from a pull-to-refresh list whose single header holds a banner
 * carousel, a category grid, a scrolling top-line ticker and a horizontal case strip. onCreateView
 * builds the header and footer, then onViewCreated wires listeners and starts the first request
 * (150001) through BanMainListPresenter. The presenter reports back through getListDataSuccess or
 * getListDataFail, which fill the header parts and the adapter. Pull refresh sends 150002, and
 * stopping a scroll at the end of the rows sends load-more 150003. The mPushLoad and mHasMore
 * flags are shared across these callbacks and gate load-more so only one runs at a time.
 */
package com.veldania.priritor.banhao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.priritor.business.activity.BusinessSnsActivity;
import com.priritor.business.views.BusinessTopLineView;
import com.priritor.special.activity.ScaningFullScreenActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.banhao.activity.BanHaoSearchActivity;
import com.veldania.priritor.banhao.adapter.BanHaoAutoScrollAdapter;
import com.veldania.priritor.banhao.adapter.BanHaoCaseAdapter;
import com.veldania.priritor.banhao.adapter.BanHaoMainListViewAdapter;
import com.veldania.priritor.banhao.adapter.BanHaoTypeAdapter;
import com.veldania.priritor.banhao.interfaces.BanHaoMainView;
import com.veldania.priritor.banhao.module.BanHaoCaseListBean;
import com.veldania.priritor.banhao.module.BanHaoImgesBean;
import com.veldania.priritor.banhao.module.BanHaoMainListBean;
import com.veldania.priritor.banhao.module.BanHaoRecommendListBean;
import com.veldania.priritor.banhao.module.BanHaoTopLineListBean;
import com.veldania.priritor.banhao.module.BanHaoTypeListBean;
import com.veldania.priritor.banhao.presenter.BanMainListPresenter;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.CollectionUtils;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.ydypt.activity.MixedModuleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list scroll listener, the retry target of the loading overlay, the click handler for
 * header and toolbar buttons, the view the presenter reports results to, and the banner click
 * listener.
 */
public class BanHaoMainFragment extends BaseTabFragment implements AbsListView.OnScrollListener, ProgressBarHelper.ProgressBarClickListener, View.OnClickListener, BanHaoMainView, BanHaoAutoScrollAdapter.ClickItemListener {
    /**
     * Created in initView over the view with id ll_data_loading; loadData shows its loading state
     * before the first response.
     */
    protected ProgressBarHelper pbHelp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Set in onAttach, which runs before onCreateView, so initView can inflate the footer and
     * initIndicator can build dot views from it.
     */
    private Activity mActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(context, R.layout.banhao_fragment_main, null);
        initView(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are wired before loading because setListener uses views built by initView, and
        // loadData creates the list adapter the callbacks write into.
        setListener();
        loadData();
    }

    /**
     * Values of mFootState; only FOOT_STATE_DONE lets a tap on the footer start a refresh.
     */
    public static final int FOOT_STATE_LOADING = 0;
    public static final int FOOT_STATE_DONE = 1;
    public static final int FOOT_STATE_ERROR = 2;

    private static final String LIST_TYPE = "list_type";

    /**
     * Universal Image Loader options that keep decoded images on disk but not in memory.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .build();

    /**
     * One dot per banner image, rebuilt by initIndicator; the slots stay null when there is only
     * one image, and setIndicator skips null slots.
     */
    private ImageView[] indicators;
    /**
     * One past the last visible list position, header rows included; written by onScroll and
     * compared with the adapter count in onScrollStateChanged.
     */
    private int visibleLast = 0;

    /**
     * 标记底部状态（0为加载中，1为加载完成，2为加载失败）
     */
    private int mFootState;
    private ListView mRefreshableView;
    private AutoScrollViewPager mScrollViewPager;
    /**
     * Banner images of the latest first load or refresh, capped at six; null until a response with
     * images arrives, which the page listener and indicator code check for.
     */
    private List mRollImgLists;
    private LinearLayout mBannerIndicator;
    private BanHaoAutoScrollAdapter mAutoScrollAdapter;
    private PullToRefreshListView pullToRefreshListView;
    private BanHaoMainListViewAdapter adapter;
    /**
     * Counts headers added through listViewAddHeader; the item click subtracts it from raw
     * positions.
     */
    private int headerCount;
    private CFootView footerView;
    /**
     * True when the latest response held any recommend rows; an empty page stops load-more.
     */
    private boolean mHasMore;
    private BanMainListPresenter mBanHaoMainListPresenter;
    private View mBusinessHeaderPart1Root;
    private FrameLayout mOneBannerRoot;
    private BanHaoTypeAdapter mTypeAdapter;
    private BanHaoCaseAdapter mCaseAdapter;
    private RecyclerView mTypeRecyclerView;
    private View mTypeLayout;
    private View mTopLineLayout;
    private FrameLayout mToplineRoot;
    private RecyclerView mCaseRecyclerView;
    private LinearLayoutManager mCaseLayoutManager;
    private GridLayoutManager mTypeLayoutManager;
    private BusinessTopLineView mBusinessTopLineView;
    private LinearLayout mHeaderLayout;
    /**
     * Shop url from the latest successful response, opened by the market button; null before the
     * first success.
     */
    private String mMarketUrl;
    private View mCaseRoot;
    /**
     * Kept so a later single-image refresh can remove the old banner view before adding the new
     * one.
     */
    private View mOneBannerView;

    /**
     * Must run after initView, since it uses the list, pager and banner adapter built there.
     */
    private void setListener() {
        // 相关点击事件
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull before loadData has created the adapter is ignored.
                if (adapter == null) {
                    return;
                }
                // Without a network the spinner is closed at once so the pull does not hang.
                if (!NetWorkUtils.isNetAvailable(context)) {
                    SXBToast.showWhiteShort(context, R.string.live_loading_error);
                    pullToRefreshListView.onRefreshComplete();
                    return;
                }
                getValueListData(150002);
            }
        });
        // Pauses image loading during scroll and fling, and passes scroll events on to this
        // fragment, which is how onScroll and onScrollStateChanged get called.
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true,true,this));
        // 点击事件
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // position counts rows after the headers added through listViewAddHeader. A fast
                // repeat click is ignored, as are rows at position 0 or below. Positions past the
                // adapter's count are the footer, which starts a refresh only while it shows done.
                int position = i - headerCount;
                //防止双击
                if (isFastDoubleClick()) {
                    return;
                }
                if (position <= 0) {
                    return;
                }
                if (position > adapter.getCount()) {
                    if (mFootState == FOOT_STATE_DONE) {
                        pullToRefresh(true);
                    }
                    return;
                }

                List datas = adapter.getDatas();
                if (CollectionUtils.isNotEmpty(datas)) {
                    // The data index comes from the ListView's own header count, not headerCount;
                    // if the ListView reports one header, raw position 3 reads data index 2.
                    BanHaoRecommendListBean listBean = (BanHaoRecommendListBean) datas.get(i - pullToRefreshListView.getRefreshableView().getHeaderViewsCount());
                    mBanHaoMainListPresenter.invokeToRecommend(listBean);
                }
            }
        });
        /**
         * viewpager事件
         */
        mScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // 设置Indicator
                if (mRollImgLists != null) {
                    if (mRollImgLists.size() == 0) {
                        return;
                    }
                    position = position % mRollImgLists.size();
                    setIndicator(position);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The banner adapter then reports taps to onPagerItemClick.
        if (mAutoScrollAdapter != null) {
            mAutoScrollAdapter.setClickItemListener(this);
        }

    }

    /**
     * The presenter is created and the first request sent before the adapter is created and
     * attached to the list.
     */
    private void loadData() {
        initPresenter();
        pbHelp.showLoading();
        pbHelp.setProgressBarClickListener(this);
        adapter = new BanHaoMainListViewAdapter<>(context);
        adapter.setAllowEmpty(true);
        pullToRefreshListView.setAdapter(adapter);
        // With no network the error overlay replaces the loading one; the request already sent
        // will still call back.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            pbHelp.showNetError();
        }

    }

    /**
     * 请求数据（150001首次加载，150002刷新，150003加载更多）
     */
    public void getValueListData(int type) {
        mBanHaoMainListPresenter.getData(type);
    }

    private static long lastClickTime;
    /**
     * The last-click time is static, so the 2000 ms window is shared by all instances and by both
     * list taps and button clicks; a rejected click does not move the window, so a click 1500 ms
     * after an accepted one is dropped and the next is measured from that accepted click.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void pullToRefresh(final boolean fromUser) {
        // Starts the list's pull refresh, whose listener then sends request 150002.
        pullToRefreshListView.startRefresh();
    }

    /**
     *  设置下标
     * @param selectedPosition
     */
    private void setIndicator(int selectedPosition) {
        // Sets the focus drawable on the dot at selectedPosition and the unfocus drawable on every
        // other dot.
        if (indicators != null) {
            for (int i = 0; indicators.length > 0 && i < indicators.length; i++) {
                ImageView indicator = indicators[i];
                if (indicator == null) {
                    continue;
                }
                if (i == selectedPosition) {
                    indicator.setImageResource(R.drawable.banhao_banner_ind_focus);
                } else {
                    indicator.setImageResource(R.drawable.banhao_banner_ind_unfocus);
                }
            }
        }
    }

    private void initPresenter() {
        // The type and case adapters are taken from the presenter here but attached to their
        // RecyclerViews only when a response first carries their data.
        mBanHaoMainListPresenter = new BanMainListPresenter(getContext(), this);
        getValueListData(150001);
        mTypeAdapter = mBanHaoMainListPresenter.getTypeAdapter();
        mCaseAdapter = mBanHaoMainListPresenter.getCaseAdapter();
    }

    private void initView(View root) {
        root.findViewById(R.id.input_bg_view).setOnClickListener(this);
        root.findViewById(R.id.rl_scan_btn).setOnClickListener(this);
        root.findViewById(R.id.circle_button).setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshListView) root.findViewById(R.id.banhao_listview);
        // 添加头部
        initHeaderView();
        // 得到ListView对象
        mRefreshableView = pullToRefreshListView.getRefreshableView();
        mRefreshableView.setDividerHeight(DeviceUtils.dip2px(context, 0f));
        // The header stays hidden until the first successful response shows it, so an empty header
        // does not sit above the loading overlay.
        mHeaderLayout.setVisibility(View.GONE);
        // 把头部视图添加到ListView
        listViewAddHeader(mHeaderLayout);
        // 添加尾部
        footerView = (CFootView) mActivity.getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        footerView.initView();

        pbHelp = new ProgressBarHelper(context, root.findViewById(R.id.ll_data_loading));
    }

    private void initHeaderView() {
        mHeaderLayout = (LinearLayout) View.inflate(context, R.layout.banhao_main_header, null);
        mScrollViewPager = (AutoScrollViewPager) findView(mHeaderLayout, R.id.business_header_scroll_viewpager);
        // mRollImgLists is still null at this point; the adapter receives images later through
        // replaceData.
        mAutoScrollAdapter = new BanHaoAutoScrollAdapter(context, mRollImgLists);
        mBannerIndicator = (LinearLayout) findView(mHeaderLayout, R.id.business_header_banner_ll_indicator);
        mOneBannerRoot = (FrameLayout) findView(mHeaderLayout, R.id.business_header_one_banner_root);
        mScrollViewPager.setAdapter(mAutoScrollAdapter);


        mBusinessHeaderPart1Root = findView(mHeaderLayout, R.id.business_header_part1_root);

        mToplineRoot = (FrameLayout) findView(mHeaderLayout, R.id.ll_top_line);
        mTopLineLayout = findView(mHeaderLayout,R.id.top_line_root);
        mTypeLayout = findView(mHeaderLayout,R.id.type_root);
        // The ticker view is built in code and inflates its item layout into the top-line frame.
        mBusinessTopLineView = new BusinessTopLineView(context);
        mBusinessTopLineView.fillViewToFrameLayout(mToplineRoot, R.layout.banhao_top_line_item);

        mCaseRoot = findView(mHeaderLayout,R.id.ll_case_part);

        mTypeRecyclerView = (RecyclerView) findView(mHeaderLayout, R.id.banhao_header_organ_gridview);
        mCaseRecyclerView = (RecyclerView) findView(mHeaderLayout, R.id.banhao_header_case_rv);

        // The live card shows only when the stored flag is true; without it the card stays hidden.
        boolean showLive = SYSharedPreferences.getInstance().getBoolean("ydy_show_live_tab", false);
        findView(mHeaderLayout, R.id.cv_root_live).setVisibility(showLive ? View.VISIBLE : View.GONE);
        findView(mHeaderLayout, R.id.tv_more).setOnClickListener(this);
        findView(mHeaderLayout, R.id.btn_invoke_live).setOnClickListener(this);
        findView(mHeaderLayout, R.id.btn_invoke_market).setOnClickListener(this);
        findView(mHeaderLayout, R.id.btn_invoke_top).setOnClickListener(this);
        findView(mHeaderLayout, R.id.btn_invoke_community).setOnClickListener(this);


    }

    /**
     * 把头部添加到ListView
     *
     * @param header
     */
    private void listViewAddHeader(View header) {
        // Kept in step with the headers added here so the item click can turn raw positions into
        // row numbers.
        ++headerCount;
        mRefreshableView.addHeaderView(header);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.circle_button:
                // Opens a page under the BanHao base url with flag 1; the market button passes
                // flag 0 with the stored shop url.
                String url = UrlConfig.getBanHao() + "homereward/sendreward";
                mBanHaoMainListPresenter.invokeToWeb(url, 1);
                break;
            case R.id.input_bg_view:
                BanHaoSearchActivity.invoke(context);
                break;
            case R.id.rl_scan_btn:
                startActivity(new Intent(context, ScaningFullScreenActivity.class));
                break;
            case R.id.btn_invoke_top:
                // Opens the mixed module screen for a fixed module id with its title as extras.
                Intent i = new Intent();
                i.setClass(getActivity(), MixedModuleActivity.class);
                i.putExtra("ModuleUuid", "267520bb7fcc87553bf35ca40f22b82c");
                i.putExtra("ModuleTitle", "头条");
                startActivity(i);
                break;
            case R.id.btn_invoke_live:
                ZSLiveSDKManager.getInstance().invokeToLiveList(context);
                break;
            case R.id.btn_invoke_market:
                mBanHaoMainListPresenter.invokeToWeb(mMarketUrl, 0);
                break;
            case R.id.tv_more:
                // Asks the hosting screen by broadcast to switch to tab index 2, with an empty tab
                // type.
                sendBroadcastToChangeTab("", 2);
                break;
            case R.id.btn_invoke_community:
                BusinessSnsActivity.invoke(context);
                break;
        }
    }

    private void sendBroadcastToChangeTab(String tabType, int tabIndex) {
        // Only receivers registered for the action main.activity.change.tab get the tab type and
        // index extras.
        Intent intent = new Intent();
        intent.setAction("main.activity.change.tab");
        intent.putExtra("tabType", tabType);
        intent.putExtra("tabIndex", tabIndex);
        context.sendBroadcast(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts auto scroll and jumps to the middle page so the pager can move
        // either way for a long time; onPageSelected then updates the dots.
        if (mScrollViewPager != null && mAutoScrollAdapter != null) {
            mScrollViewPager.startAutoScroll();
            mScrollViewPager.setCurrentItem(mAutoScrollAdapter.getCount() / 2);
        }
        if (mBusinessTopLineView != null) {
            mBusinessTopLineView.startPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Carousel and ticker stop while paused, matching the restart in onResume.
        if (mScrollViewPager != null) {
            mScrollViewPager.stopAutoScroll();
        }
        if (mBusinessTopLineView != null) {
            mBusinessTopLineView.stopPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void clickRefresh() {
        // A retry tap on the error overlay sends a refresh (150002), not a first load.
        getValueListData(150002);
    }

    @Override
    public void getListDataSuccess(int type, BanHaoMainListBean listBean) {
        // A response that arrives while the network is down is discarded: error overlay shown,
        // spinner closed and mPushLoad reset so load-more can run again.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            mPushLoad = true;
            pbHelp.showNetError();
            pullToRefreshListView.onRefreshComplete();
            return;
        }
        List recommend_list = listBean.getRecommend_list();
        mMarketUrl = listBean.getShop_url();
        // Any recommend rows in this page mean more may follow; a null or empty page ends
        // load-more.
        if (recommend_list == null || recommend_list.size() == 0) {
            mHasMore = false;
        } else {
            mHasMore = true;
        }
        // Both request types make the header visible, even when all its parts end up hidden.
        mHeaderLayout.setVisibility(View.VISIBLE);
        switch (type) {
            // 刷新数据的情况
            case 150001:
            case 150002:
                pullToRefreshListView.onRefreshComplete();
                ArrayList<BanHaoImgesBean> carousel_list = listBean.getCarousel_list();
                if (CollectionUtils.isNotEmpty(carousel_list)) {
                    // Keeps only the first six banners; subList returns a view backed by
                    // carousel_list.
                    if (carousel_list.size() > 6) {
                        // 设置只去前6条
                        mRollImgLists = carousel_list.subList(0, 6);
                    } else {
                        mRollImgLists = carousel_list;
                    }
                    // One image shows a static banner in its own frame with pager and dots hidden;
                    // two to six use the pager with dots.
                    if (mRollImgLists.size() == 1) {
                        // 设置轮播图
                        setOneBannerView();
                        mOneBannerRoot.setVisibility(View.VISIBLE);
                        mScrollViewPager.setVisibility(View.GONE);
                        mBannerIndicator.setVisibility(View.GONE);
                    } else {
                        setBannerData(mRollImgLists);
                        mScrollViewPager.setVisibility(View.VISIBLE);
                        mBannerIndicator.setVisibility(View.VISIBLE);
                        mOneBannerRoot.setVisibility(View.GONE);
                    }
                    mBusinessHeaderPart1Root.setVisibility(View.VISIBLE);
                } else {
                    mBusinessHeaderPart1Root.setVisibility(View.GONE);
                }

                ArrayList<BanHaoTypeListBean> type_list = listBean.getType_list();
                BanHaoMainListBean.AllTypeConfig all_type_config = listBean.getAll_type_config();
                if (all_type_config != null) {
                    // When the config flag is "1" and a type list exists, an extra "all
                    // categories" entry with id "0", no photo and the config's jump url is
                    // appended after the server's types.
                    if ("1".equals(all_type_config.getIs_show_all_type()) && type_list != null) {
                        BanHaoTypeListBean allTypeBean = new BanHaoTypeListBean();
                        allTypeBean.setId("0");
                        allTypeBean.setName("全部分类");
                        allTypeBean.setPhoto("");
                        allTypeBean.setJump_url(all_type_config.getJump_url());
                        type_list.add(allTypeBean);
                    }
                }

                ArrayList<BanHaoTypeListBean> typeListCheck = listBean.getType_list();
                //首次有分类数据时初始化布局管理器和适配器
                if (typeListCheck != null && typeListCheck.size() > 0) {
                    // The 5-column grid manager and the adapter are attached once; later responses
                    // only replace the adapter's data.
                    if (mTypeLayoutManager == null) {
                        mTypeLayoutManager = new GridLayoutManager(context, 5);
                        mTypeRecyclerView.setLayoutManager(mTypeLayoutManager);
                        mTypeRecyclerView.setAdapter(mTypeAdapter);
                    }
                }
                if (CollectionUtils.isNotEmpty(type_list)) {
                    mTypeLayout.setVisibility(View.VISIBLE);
                    setTypeData(type_list);
                } else {
                    mTypeLayout.setVisibility(View.GONE);
                }
                //头条滚动数据
                ArrayList<BanHaoTopLineListBean> grab_user_list = listBean.getGrab_user_list();
                if (CollectionUtils.isNotEmpty(grab_user_list)) {
                    // The ticker is refilled and restarted on each load that carries top-line
                    // data.
                    mBusinessTopLineView.fillData(grab_user_list);
                    mBusinessTopLineView.startPlay();
                    mTopLineLayout.setVisibility(View.VISIBLE);
                } else {
                    mTopLineLayout.setVisibility(View.GONE);
                }
                // 案例数据
                ArrayList<BanHaoCaseListBean> case_reward_list = listBean.getCase_reward_list();
                //首次有案例数据时初始化布局管理器和适配器
                if (case_reward_list != null && case_reward_list.size() > 0) {
                    if (mCaseLayoutManager == null) {
                        mCaseLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        mCaseRecyclerView.setLayoutManager(mCaseLayoutManager);
                        mCaseRecyclerView.setAdapter(mCaseAdapter);
                    }
                }
                if (CollectionUtils.isNotEmpty(case_reward_list)) {
                    mCaseRoot.setVisibility(View.VISIBLE);
                    setCaseData(case_reward_list);
                } else {
                    mCaseRoot.setVisibility(View.GONE);
                }

                // A first load or refresh with no recommend rows leaves the adapter's earlier rows
                // in place.
                if (CollectionUtils.isNotEmpty(recommend_list)) {
                    setDatas(recommend_list);
                }
                pbHelp.goneLoading();
                break;
            // 加载更多数据
            case 150003:
                // Load-more marks the footer done when the page was empty and appends the rows
                // otherwise.
                if (!mHasMore) {
                    setFootDone();
                }
                if (recommend_list != null && recommend_list.size() > 0) {
                    adapter.addLast(recommend_list);
                }
                break;
        }
        // Any success re-enables load-more by setting mPushLoad back to true.
        adapter.notifyDataSetChanged();
        mPushLoad = true;
    }

    private void setFootDone() {
        mFootState = FOOT_STATE_DONE;
        // The footer is added to the list at most once, on the first call that needs it.
        if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
            pullToRefreshListView.getRefreshableView().addFooterView(footerView);
        }
        if (pullToRefreshListView != null) {
            footerView.setLoadDoneNoMore();
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refresh() {

    }

    /**
     * 设置轮播图数据
     * @param list
     */
    private void setBannerData(List list) {
        // The carousel only starts when there is at least one image; an empty list just clears the
        // adapter.
        mAutoScrollAdapter.replaceData(list);
        if (list != null && list.size() > 0) {
            startScrollViewPager();
        }
    }

    /**
     * 设置分类数据
     */
    private void setTypeData(ArrayList<BanHaoTypeListBean> list) {
        mTypeAdapter.setData(list);
    }

    /**
     * 设置案例数据
     */
    private void setCaseData(ArrayList<BanHaoCaseListBean> list) {
        mCaseAdapter.setData(list);
        mCaseAdapter.notifyDataSetChanged();
    }

    /**
     * 设置列表数据、底部加载数据
     */
    private void setDatas(List list) {
        // A null list becomes empty; empty removes the footer, while a non-empty list with
        // mHasMore false shows the done footer before the rows are replaced.
        if (list == null) {
            list = new ArrayList();
        }
        if (CollectionUtils.isEmpty(list)) {
            if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() != 0) {
                pullToRefreshListView.getRefreshableView().removeFooterView(footerView);
            }
        } else {
            if (!mHasMore) {
                setFootDone();
            }
        }
        adapter.setDatas(list);
    }
    /**
     * 开启轮播图
     */
    private void startScrollViewPager() {
        // Pages advance every 4000 ms and wrap from the last to the first.
        mScrollViewPager.startAutoScroll(4000);
        mScrollViewPager.setInterval(4000);
        mScrollViewPager.setCycle(true);
        initBannerFoot();
    }

    private void initBannerFoot() {
        initIndicator();

        // 默认选中最中间的那个view
        int position = mAutoScrollAdapter.getCount() / 2;
        mScrollViewPager.setCurrentItem(position);
        position = position % mRollImgLists.size();
        setIndicator(position);
    }

    /**
     * 初始化下标
     */
    private void initIndicator() {
        // No images means the old dots and array are left as they are.
        if (mRollImgLists == null) {
            return;
        }

        if (mRollImgLists.size() <= 0) {
            return;
        }
        int len = mRollImgLists.size();

        // The array is sized to the image count, but for a single image no dots are added and the
        // slots stay null.
        indicators = new ImageView[len];
        mBannerIndicator.removeAllViews();

        if (indicators.length <= 1) {
            return;
        }

        for (int i = 0; i < indicators.length; i++) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Each dot is 10 dp square with an 8 dp left margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    DeviceUtils.dip2px(mActivity, 10), DeviceUtils.dip2px(mActivity, 10));
            lp.leftMargin = DeviceUtils.dip2px(mActivity, 8);

            indicators[i] = imageView;
            imageView.setLayoutParams(lp);
            mBannerIndicator.addView(imageView);
        }
    }

    @Override
    public void getListDataFail(int type) {
        // mPushLoad is reset first so every failure re-enables load-more.
        mPushLoad = true;
        switch (type) {
            case 150001:
                // A first load with no network shows the error overlay and returns before the
                // empty-list check below.
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    pbHelp.showNetError();
                    pullToRefreshListView.onRefreshComplete();
                    return;
                }
                break;
            case 150003:
                // A failed load-more marks the footer done. A later tap on the footer then
                // starts a pull refresh.
                setFootDone();
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    return;
                }
                break;
            case 150002:
                // A failed refresh closes the spinner and falls through to the empty-list check.
                pullToRefreshListView.onRefreshComplete();
                break;
            default:
                break;
        }
        // The error overlay appears only when the list has no rows; a failure with rows already
        // shown keeps them visible.
        if (adapter.getCount() == 0) {
            pbHelp.showNetError();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter == null) {
            return;
        }
        // Load-more starts when scrolling stops with visibleLast at or past the row count, for
        // example 10 rows and visibleLast 10.
        int count = adapter.getCount();
        if (count < 0) {
            return;
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLast >= count) {
            // Clearing mPushLoad blocks further load-more until the success or failure callback
            // sets it back.
            if (mPushLoad && mHasMore && adapter.getCount() > 0) {
                mPushLoad = false;
                setFootLoading();
                getValueListData(150003);
            }
        }
    }
    /**
     * Cleared when a load-more starts and set again by every success or failure callback.
     */
    private boolean mPushLoad = true;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // For example, first visible 4 with 7 visible gives 11.
        visibleLast = firstVisibleItem + visibleItemCount;
    }

    private void setFootLoading() {
        mFootState = FOOT_STATE_LOADING;
        // The footer is added only once, whether this method or setFootDone needs it first.
        if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
            pullToRefreshListView.getRefreshableView().addFooterView(footerView);
        }
        if (pullToRefreshListView != null) {
            footerView.setLoading();
            footerView.setVisibility(View.VISIBLE);
            ListView listView = pullToRefreshListView.getRefreshableView();
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
        }
    }

    /**
     * 设置轮播只有一张图片情况下的bannerView
     */
    private void setOneBannerView() {
        // A fresh banner view is inflated on each call and sized to the screen width at a 2.2
        // ratio: a 1080 px width gives height 490.
        View root = LayoutInflater.from(context).inflate(R.layout.yun_auto_viewpager_item, null);
        ZSImageView banner_image = (ZSImageView) root.findViewById(R.id.banner_image);
        // The first image is the only one when this runs, since the caller checks for a list of
        // size 1.
        BanHaoImgesBean banHaoImgesBean = (BanHaoImgesBean) mRollImgLists.get(0);
        if (banHaoImgesBean != null) {
            int screenWidth = DeviceInfo.getScreenWidth();
            int height = (int) (screenWidth / (double) 2.2f);
            banner_image.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,height));

            RelativeLayout.LayoutParams rl =  new RelativeLayout.LayoutParams(screenWidth,height);
            mOneBannerRoot.setLayoutParams(rl);
            banner_image.setImageURL(banHaoImgesBean.getImage_url(), ZSImageOptions.getDefaultConfig(context, R.drawable.default_big));
            // The view of an earlier refresh is replaced. Inserted at index 0, so it sits below
            // any other children of the frame.
            if (mOneBannerView != null) {
                mOneBannerRoot.removeView(mOneBannerView);
            }
            mOneBannerView = root;
            mOneBannerRoot.addView(root, 0 , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 点击轮播图回调
     * @param listBean 数据
     * @param position 位置
     */
    @Override
    public void onPagerItemClick(BanHaoImgesBean listBean, int position) {
    }
}

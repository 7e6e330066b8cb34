/*
 * Shows a pull-to-refresh list whose header holds an auto-scrolling banner and three shortcut
 * views; all data arrives from QCPresenter through the BusinessValueView callbacks. The lifecycle
 * fixes the order: onAttach stores the activity, onCreate reads the list type, onCreateView builds
 * header, footer and loading views, and onViewCreated wires listeners and then calls loadData,
 * which creates the presenter and issues the first request. Task 150001 is the first load, 150002
 * a refresh and 150003 the next page. mPushLoad, mHasMore, visibleLast and mFootState are shared
 * between the scroll listener, the click handlers and the callbacks to stop duplicate page
 * requests and to drive the footer.
 */
package com.priritor.platform.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.priritor.business.interfaceviews.BusinessValueView;
import com.priritor.business.models.BusinessCarouseImageBean;
import com.priritor.business.models.BusinessValueListBean;
import com.priritor.business.views.AutoScrollAdapter;
import com.priritor.business.views.CardAutoScrollAdapter;
import com.priritor.platform.net.QCPresenter;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.views.LiveCustomLoading;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.ydypt.activity.MixedModuleActivity;

import java.util.ArrayList;
import java.util.List;

public class QCDynamicFragment extends BaseFragment implements AbsListView.OnScrollListener, ProgressBarHelper.ProgressBarClickListener,
        View.OnClickListener, AutoScrollAdapter.ClickItemListener, BusinessValueView, CardAutoScrollAdapter.ClickItemListener {

    /**
     * Images are cached on disk but not in memory.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();
    private static final String LIST_TYPE = "list_type";     //列表类型参数的key
    protected ProgressBarHelper pbHelp;
    /**
     * Number of headers added to the inner ListView; item clicks subtract it from the raw row
     * position.
     */
    private int headerCount;
    private ListViewAdapter adapter;
    private LinearLayout mHeaderLayout;
    private View mBusinessHeaderPart1Root;  //轮播Banner的总父布局
    private ImageView[] indicators; //轮播图 小圆点
    private LinearLayout mBannerIndicator;
    private AutoScrollViewPager mScrollViewPager;
    private ListView mRefreshableView;// PullToRefreshListView内部的真正的listview
    private PullToRefreshListView pullToRefreshListView; //这个是外面的view
    private ListManager mListManager;
    private CFootView footerView;    // footerview 上拉加载更多view
    public static final int FOOT_STATE_LOADING = 0; //这三个为footer的状态
    public static final int FOOT_STATE_DONE = 1;
    public static final int FOOT_STATE_ERROR = 2;
    /**
     * Only FOOT_STATE_DONE lets a tap on the footer row start a refresh; in the loading state
     * footer taps are ignored.
     */
    private int mFootState;  //footer状态
    /**
     * Static, so one debounce window is shared by every instance and by both list-row and shortcut
     * clicks.
     */
    private static long lastClickTime;  //防止多次点击
    /**
     * True when no page request is in flight; cleared before a 150003 request and set again by the
     * success and failure callbacks.
     */
    private boolean mPushLoad = true;
    /**
     * Set from the size of the last list result: any non-empty page allows another page request,
     * so paging stops only after an empty page.
     */
    private boolean mHasMore;               //是否有更多
    /**
     * Index just past the last visible row, header rows included, as reported by onScroll.
     */
    private int visibleLast = 0; //最后响应可见item
    private AutoScrollAdapter mAutoScrollAdapter; //轮播数据-图片适配器
    private LiveCustomLoading innerLoading;
    private List mRollImgLists;         //轮播图数据
    private QCPresenter qCPresenter;        //P层业务逻辑对象
    private Activity mActivity;
    private int listType;           //列表类型-用于请求
    private LinearLayout qc_culture;
    private LinearLayout qc_live;
    private LinearLayout qc_mix;
    /**
     * Web address for the culture shortcut, received with the carousel data; it stays null until
     * getCarouselSuccess runs.
     */
    private String wlinkurl;

    /**
     * 创建当前fragment实例
     */
    public static QCDynamicFragment newInstance() {
        QCDynamicFragment fragment = new QCDynamicFragment();
        Bundle args = new Bundle();
        // onCreate reads this back, so the fragment needs to be built through newInstance for the
        // arguments bundle to exist.
        args.putInt(LIST_TYPE, 1);  //列表类型
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getArguments().getInt(LIST_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied here.
        View view = View.inflate(context, R.layout.fragment_business_main, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置listView的监听器
        setListener();
        //加载网络数据
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Banner auto-scroll runs only while the fragment is resumed and is stopped again in
        // onPause.
        super.onResume();
        //轮播开始
        if (mScrollViewPager != null) {
            mScrollViewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScrollViewPager != null) {
            mScrollViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //没用
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //没用
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 设置ListView 中的 item 的监听器
     */
    private void setListener() {
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // A pull that happens before loadData has created the adapter does
                        // nothing.
                        if (adapter == null) {
                            return;
                        }
                        // When offline, the pull indicator is closed at once so it does not spin
                        // with no request behind it.
                        if (!NetWorkUtils.isNetAvailable(context)) {
                            SXBToast.showWhiteShort(context, R.string.live_loading_error);
                            pullToRefreshListView.onRefreshComplete();
                            return;
                        }
                        // Do work to refresh the list here.
                        getValueListData(150002);
                    }
                });
        // Image loading pauses during scroll and fling, and scroll events are forwarded to this
        // fragment's onScroll and onScrollStateChanged, which drive paging.
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));
        pullToRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Rows are shifted by the header count first, then data index is position
                        // - 1. With headerCount 1, raw position 2 becomes 1 and opens item 0;
                        // shifted positions 0 and below are ignored.
                        position = position - headerCount;
                        // Debounce runs after the header shift, so an ignored header tap still
                        // starts a new two-second window.
                        if (isFastDoubleClick()) {
                            return;
                        }
                        if (position <= 0) {
                            return;
                        }
                        // Positions past the adapter count fall on the footer row; with 10 items
                        // and one header, raw position 12 shifts to 11 and counts as a footer tap.
                        if (position > adapter.getCount()) {
                            if (mFootState == FOOT_STATE_DONE) {
                                pullToRefresh(true);
                            } else {
                                return;
                            }

                        } else {
                            // Data index is one less than the shifted position, so shifted
                            // position 1 opens the first item.
                            CommunityItemData data = (CommunityItemData) (adapter
                                    .getDatas().get(position - 1));
                            qCPresenter.invokeToSRPDetailPage(data);
                        }
                    }
                });
        mScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mRollImgLists == null || mRollImgLists.size() == 0) {
                    return;
                }
                // Maps a page index beyond the list size back onto it, for example page 7 with 3
                // images selects indicator 1.
                position = position % mRollImgLists.size();
                setIndicator(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The adapter was created in initHeaderView, which runs before this method, so the
        // listener is attached here.
        if (mAutoScrollAdapter != null) {
            mAutoScrollAdapter.setClickItemListener(this);
        }
    }

    /**
     * 设置轮播指示器
     *
     * @param currIndex 当前选中index
     */
    private void setIndicator(int currIndex) {
        // Entries left null, as happens when there is a single image and initIndicator adds no
        // dots, are skipped.
        for (int j = 0; indicators.length > 0 && j < indicators.length; j++) {
            ImageView iv = indicators[j];
            if (iv != null) {
                if (j == currIndex) {
                    iv.setBackgroundResource(R.drawable.qc_banner_indication_focus);
                } else {
                    iv.setBackgroundResource(R.drawable.banner_indication_unfocus);
                }
            }
        }
    }

    /**
     * 加载服务器数据
     */
    private void loadData() {
        // The presenter is created and the first request (150001) is sent before the adapter below
        // exists.
        initPresenter();
        // The loading page's retry click is routed to clickRefresh through the
        // ProgressBarClickListener this fragment implements.
        pbHelp.showLoading();
        pbHelp.setProgressBarClickListener(this);
        // Starts empty and allows an empty state; real rows are set by setDatas or appended for
        // task 150003.
        adapter = new ListViewAdapter(context,new ArrayList<CommunityItemData>());
        adapter.setAllowEmpty(true);
        mListManager = new ListManager(mActivity);
        mListManager.setView(adapter, pullToRefreshListView.getRefreshableView());
        adapter.setManager(mListManager);
        pullToRefreshListView.setAdapter(adapter);
        // Offline at start, the net-error page replaces the loading page right away, while the
        // first request has already been sent.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            pbHelp.showNetError();
        }
    }

    /**
     * 请求列表数据
     *
     * @param taskId 操作的类型
     */
    public void getValueListData(int taskId) {
        // Requests sent before initPresenter has run are silently dropped.
        if (qCPresenter != null) {
            qCPresenter.getData(taskId);
        }
    }

    /**
     *
     * @return true 2秒内重复点击  false: 不是2秒内重复点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Only accepted clicks move lastClickTime: accepted at 0 ms, a tap at 1500 ms is rejected
        // and a tap at 2100 ms is accepted.
        if (timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 让listview刷新状态
     *
     * @param animate 是否动画，这个参数在目前未使用
     */
    public void pullToRefresh(boolean animate) {
        // Used when the footer is tapped after all data has loaded.
        pullToRefreshListView.startRefresh();
    }


    /**
     * 初始化业务逻辑对象
     */
    private void initPresenter() {
        // Takes the list type read in onCreate; the fragment passes itself as the view that
        // receives the callbacks.
        qCPresenter = new QCPresenter(getContext(), this, listType, 0L);
        getValueListData(150001);
    }

    /**
     * 初始化控件
     *
     * @param view 要初始化的布局xml
     */
    private void initView(View view) {
        // initHeaderView must run before the header is added below, because it creates
        // mHeaderLayout.
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.business_listview);
        //加载轮播Banner组件
        initHeaderView();
        //ListView中的item添加Header组件
        mRefreshableView = pullToRefreshListView.getRefreshableView();
        // Zero divider height, so list rows are drawn without separators.
        mRefreshableView.setDividerHeight(DeviceUtils.dip2px(context, 0));
        //先将headerView关闭
        mHeaderLayout.setVisibility(View.GONE);
        // Hidden until the first successful list callback makes it visible.
        listViewAddHeader(mHeaderLayout);
        // Inflated here but added to the list only by setFootDone or setFootLoading.
        footerView =  (CFootView) mActivity.getLayoutInflater()
                .inflate(R.layout.list_refresh_footer, null);
        footerView.initView();
        // Manages the loading and error page inside the ll_data_loading view.
        pbHelp = new ProgressBarHelper(context, view.findViewById(R.id.ll_data_loading));
        FrameLayout frameLayout = (FrameLayout) findView(view,
                com.zensarix.sdk.R.id.content_layout);
        // LiveCustomLoading 加入到外层的framelayout中，再调用动画相关方法
        innerLoading = new LiveCustomLoading(mActivity, com.zensarix.sdk.R.color.transparent);
        // Fills the frame and is centered both ways.
        FrameLayout.LayoutParams frParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        innerLoading.setLayoutParams(frParams);
        frameLayout.addView(innerLoading);
        // The overlay is added with its animation cleared; failures clear it again.
        innerLoading.clearLoadingAnim();

    }

    /**
     * 初始化轮播ViewPager头布局
     */
    private void initHeaderView() {
        //加载轮播Banner组件
        mHeaderLayout = (LinearLayout) View.inflate(context, R.layout.qc_main_header, null);
        // Root of the banner section, hidden when the carousel list is empty.
        mBusinessHeaderPart1Root = findView(mHeaderLayout,
                R.id.business_header_part1_root);
        //轮播图控件
        mScrollViewPager = (AutoScrollViewPager) findView(mHeaderLayout,
                R.id.business_header_scroll_viewpager);
        mBannerIndicator = (LinearLayout) findView(mHeaderLayout,
                R.id.business_header_banner_ll_indicator);

        // mRollImgLists is still null here; setBannerData later replaces the adapter's data.
        mAutoScrollAdapter = new AutoScrollAdapter(context, mRollImgLists);
        qc_culture = (LinearLayout) findView(mHeaderLayout,R.id.qc_culture);
        qc_live = (LinearLayout) findView(mHeaderLayout,R.id.qc_live);
        qc_mix = (LinearLayout) findView(mHeaderLayout,R.id.qc_mix);
        // All three shortcut views are handled by this fragment's onClick.
        qc_culture.setOnClickListener(this);
        qc_live.setOnClickListener(this);
        qc_mix.setOnClickListener(this);
    }

    /**
     * ListView中的item添加Header组件
     *
     * @param headerView 要添加的具体view对象
     */
    private void listViewAddHeader(View headerView) {
        // Counter and header list stay in step so item positions shift correctly.
        headerCount++;
        mRefreshableView.addHeaderView(headerView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for inflating the footer and for ListManager and the loading overlay; onAttach runs
        // before onCreateView, so it is set by then.
        mActivity = activity;
    }


    @Override
    public void onClick(View view) {
        // The same static debounce as list rows, so a shortcut tap within two seconds of a row tap
        // is ignored.
        if (isFastDoubleClick()) {
            return;
        }
        // Besides the three shortcut views set up in initHeaderView, two other view ids are
        // handled if they are wired to this listener.
        switch (view.getId()) {

            case R.id.business_header_refresh:
                clickRefresh();
                break;
            case R.id.tv_more_live:
                ZSLiveSDKManager.getInstance().invokeToLiveList(context);
                break;
            case R.id.qc_culture:
                // Uses the address stored by getCarouselSuccess, which is null if no carousel data
                // has arrived yet.
                IntentUtil.gotoWeb(context, "文化", wlinkurl, "interactWeb", 0);
                break;
            case R.id.qc_live:
                ZSLiveSDKManager.getInstance().invokeToLiveList(context);
                break;
            case R.id.qc_mix:
                // Opens MixedModuleActivity with a fixed module id, a title and type 0.
                Intent intent_mix = new Intent();
                intent_mix.setClass(context, MixedModuleActivity.class);
                intent_mix.putExtra("ModuleUuid","39a9e8adbcded98d3d875c8b4ba98738");
                intent_mix.putExtra("ModuleTitle","行业资讯");
                intent_mix.putExtra("Type",0);
                context.startActivity(intent_mix);
                break;
        }
    }

    /**
     * 点击刷新
     */
    @Override
    public void clickRefresh() {
        // Also called from the loading page's retry, so a retry reloads with the refresh task.
        getValueListData(150002);
    }

    /**
     * Public entry for callers outside the fragment; it sends the same refresh request.
     */
    public void refresh() {
        getValueListData(150002);
    }
    /**
     * 网络加载轮播图图片，点击item
     *
     * @param item     要点击的item内容
     * @param position item 的位置
     */
    @Override
    public void onPagerItemClick(BusinessCarouseImageBean item, int position) {
        // Banner taps without a URL do nothing.
        if (item != null && StringUtils.isNotEmpty(item.getUrl())) {
            qCPresenter.invokeToDynamic(item.getUrl(), item.getDescription());
        }
    }

    /**
     * 请求列表数据回调 has 是否有更多  adddata添加数据
     *
     * @param taskId 操作类型
     * @param data   ListView的数据列表
     */
    @Override
    public void getListDataSuccess(int taskId, List<CommunityItemData> data) {
        // A result that arrives while offline is dropped: the error page is shown and paging is
        // re-enabled.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            mPushLoad = true;
            pbHelp.showNetError();
            pullToRefreshListView.onRefreshComplete();
            return;
        }
        // Any non-empty page counts as having more, so the next scroll to the end asks again until
        // an empty page returns.
        mHasMore = data == null || data.size() == 0 ? false : true;
        // First successful result reveals the header that initView hid.
        mHeaderLayout.setVisibility(View.VISIBLE);
        // First load and refresh replace the list; task 150003 appends to it.
        switch (taskId) {
            case 150001:
            case 150002:
                pullToRefreshListView.onRefreshComplete();
                if (!mHasMore) {
                    setFootDone();
                }
                setDatas(data);
                if (!mHasMore) {
                    setFootDone();
                }
                pbHelp.goneLoading();
                break;
            case 150003:
                if (!mHasMore) {
                    setFootDone();
                }
                // An empty next page leaves the rows unchanged, and setFootDone above has already
                // shown the no-more footer.
                if (data.size() > 0) {
                    adapter.addLast(data);
                }
                break;
        }
        // Runs for any task id, including ids outside the switch.
        adapter.notifyDataSetChanged();
        mPushLoad = true;
    }

    /**
     * Callback required by BusinessValueView; this fragment ignores this result type.
     */
    @Override
    public void getListDataSuccess(int taskId, BusinessValueListBean data) {
    }

    /**
     * 请求轮播图数据 结果
     *
     * @param taskId 操作类型
     * @param data   轮播图数据-初始化swipe
     */
    @Override
    public void getCarouselSuccess(int taskId, List<BusinessCarouseImageBean> data, String wlinkurl) {
        //加载轮播图
        mRollImgLists = data;
        setBannerData(mRollImgLists);
        // An empty carousel hides the whole banner section; otherwise it is shown.
        mBusinessHeaderPart1Root.setVisibility(mRollImgLists.size() == 0 ? View.GONE : View.VISIBLE);
        this.wlinkurl = wlinkurl;
    }

    /**
     * 设置加载完毕UI
     */
    private void setFootDone() {
        // Marks that all data is loaded, which lets a footer tap start a refresh.
        mFootState = FOOT_STATE_DONE;
        // The footer count check keeps the footer from being added twice.
        if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
            pullToRefreshListView.getRefreshableView()
                    .addFooterView(footerView);
        }
        // Shows the no-more-data state on the footer.
        if (pullToRefreshListView != null) {
            footerView.setLoadDoneNoMore();
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置adapter 的数据
     *
     * @param data 要设置的数据
     */
    private void setDatas(List data) {
        // A null result becomes an empty list, so the adapter is cleared instead of keeping old
        // rows.
        if (data == null) {
            data = new ArrayList();
        }
        adapter.setData(data);
    }

    /**
     * 请求失败数据回调
     *
     * @param taskId //操作类型
     */
    @Override
    public void getListDataFail(int taskId) {
        //去掉加载动画
        innerLoading.clearLoadingAnim();
        // Paging is re-enabled and the pull indicator closed whatever the task was.
        mPushLoad = true;
        pullToRefreshListView.onRefreshComplete();
        // Offline failures of the first load show the error page, and offline failures of a page
        // request show the done footer; both return early.
        switch (taskId) {
            case 150001:
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    pbHelp.showNetError();
                    pullToRefreshListView.onRefreshComplete();
                    return;
                }
                break;
            // Offline during a page request, the footer switches to done, which lets a tap on it
            // start a refresh.
            case 150003:
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    setFootDone();
                    return;
                }
                break;
        }
        // Other failures show the error page only when no rows are loaded, so an existing list
        // stays visible.
        if (adapter.getCount() == 0) {
            pbHelp.showNetError();
        }
    }

    /**
     * 滑动监听器，条件达到，则请求下加一页数据
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter == null) {
            return;
        }
        // Counts data rows only, while visibleLast also counts header rows.
        int total = adapter.getCount();
        if (total < 0) {
            return;
        }
        // Needs the list to be idle, at or past the last row, no request in flight, more data
        // expected and at least one row; for example total 10 with first visible 4 and 6 visible
        // gives 10 and triggers a page request.
        if (scrollState == SCROLL_STATE_IDLE && visibleLast >= total
                && mPushLoad && mHasMore && adapter.getCount() > 0) {// 防止数据重复加载
            // Cleared before the request so repeated idle events cannot send a second 150003
            // request.
            mPushLoad = false;
            setFootLoading();
            getValueListData(150003);
        }
    }

    /**
     * 找出最后可见
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Saved for onScrollStateChanged, which decides paging only once scrolling stops.
        visibleLast = firstVisibleItem + visibleItemCount;
    }

    /**
     * 设置FOOT 加载
     */
    private void setFootLoading() {
        // In the loading state, footer taps in the item click listener are ignored.
        mFootState = FOOT_STATE_LOADING;
        // Adds the footer once; the second check further down finds it already present.
        if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
            pullToRefreshListView.getRefreshableView()
                    .addFooterView(footerView);
        }
        if (pullToRefreshListView != null) {
            footerView.setLoading();
            footerView.setVisibility(View.VISIBLE);
            // Repeats the footer check on the same list view, so it adds nothing after the add
            // above.
            ListView view = pullToRefreshListView.getRefreshableView();
            if (view.getFooterViewsCount() == 0) {
                view.addFooterView(footerView);
            }
        }
    }

    /**
     * 设置banner 轮播
     *
     * @param data
     */
    private void setBannerData(List<BusinessCarouseImageBean> data) {
        // The pager's adapter is set again after the data is replaced so the pager rebuilds its
        // pages.
        mAutoScrollAdapter.replaceData(data);
        mScrollViewPager.setAdapter(mAutoScrollAdapter);
        // Auto-scroll and indicators start only when there is at least one image.
        if (data != null && data.size() > 0) {
            startScrollViewPager();
        }
    }

    /**
     * 开始轮播
     */
    private void startScrollViewPager() {
        // Pages advance every 4000 ms, and cycling lets paging wrap past the last image.
        mScrollViewPager.startAutoScroll(4000);
        mScrollViewPager.setInterval(4000);
        //无限滑动广告图需添加该句
        mScrollViewPager.setCycle(true);
        // Indicators are rebuilt on each carousel load with the first one selected.
        initBannerFoot();
    }

    /**
     * 初始化轮播图的indictor，默认选中第一个
     */
    private void initBannerFoot() {
        // initIndicator must run first so setIndicator has the array to walk.
        initIndicator();
        setIndicator(0);
    }

    /**
     * 初始化indicator
     */
    private void initIndicator() {
        if (mRollImgLists != null && mRollImgLists.size() > 0) {
            // The array is sized to the carousel, but it is filled only when there is more than
            // one image.
            indicators = new ImageView[mRollImgLists.size()];
            // Removes dots left from an earlier carousel load.
            mBannerIndicator.removeAllViews();
            // A single image gets no dots; its array slot stays null and setIndicator skips it.
            if (indicators.length > 1) {
                for (int i = 0; i < indicators.length; i++) {
                    ImageView imageView = new ImageView(getActivity());
                    // Each dot is 20 dp wide and 3 dp high, with a left margin of 10 pixels that
                    // is not converted from dp.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            DeviceUtils.dip2px(getActivity(), 20), DeviceUtils
                            .dip2px(getActivity(), 3));
                    layoutParams.leftMargin = 10;
                    indicators[i] = imageView;
                    imageView.setLayoutParams(layoutParams);
                    mBannerIndicator.addView(imageView);
                }
            }
        }
    }

}

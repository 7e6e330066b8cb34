/*
 * Shows a pull-to-refresh list of dynamic items under a header that holds a banner carousel, a
 * headline ticker, an organization grid and a live list. A presenter fetches everything in one
 * request tagged with a page code: 150001 on first load, 150002 on refresh and 150003 when loading
 * more. It answers through getListDataSuccess or getListDataFail with the same code, which decides
 * whether the header is rebuilt and the list replaced, or rows are appended. The flags mHasMore
 * and mPushLoad control load-more requests from the scroll callbacks, and mFootState controls taps
 * on the footer. initView must run before setListener and loadData, because both use the views it
 * finds.
 */
package com.priritor.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.priritor.business.activity.BusinessTopLineActivity;
import com.priritor.business.adapter.BusinessLiveAdapter;
import com.priritor.business.adapter.BusinessOrganAdapter;
import com.priritor.business.interfaceviews.BusinessValueView;
import com.priritor.business.models.BusinessCarouseImageBean;
import com.priritor.business.models.BusinessDynamicBaseBean;
import com.priritor.business.models.BusinessDynamicCommunityItemData;
import com.priritor.business.models.BusinessDynamicItemBean;
import com.priritor.business.models.BusinessOrganBean;
import com.priritor.business.models.BusinessSetInfoBean;
import com.priritor.business.models.BusinessToplineBean;
import com.priritor.business.models.BusinessValueListBean;
import com.priritor.business.presenters.BusinessValueListPresenter;
import com.priritor.business.views.AutoScrollAdapter;
import com.priritor.business.views.BusinessTopLineView;
import com.priritor.business.views.CardAutoScrollAdapter;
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
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.CollectionUtils;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own list scroll listener, retry listener for the loading view, click listener for
 * the header links, banner click listener, and the view interface that the presenter reports
 * results to.
 */
public class BusinessMainFragment extends BaseFragment implements AbsListView.OnScrollListener, ProgressBarHelper.ProgressBarClickListener, View.OnClickListener, AutoScrollAdapter.ClickItemListener, BusinessValueView, CardAutoScrollAdapter.ClickItemListener {
    /**
     * Wraps the ll_data_loading view and switches it between loading, network-error and hidden
     * states.
     */
    protected ProgressBarHelper pbHelp;
    /**
     * Footer states kept in mFootState; only FOOT_STATE_DONE makes a tap on the footer row start a
     * refresh, and the field starts at 0, which is FOOT_STATE_LOADING.
     */
    public static final int FOOT_STATE_LOADING = 0;
    public static final int FOOT_STATE_DONE = 1;
    public static final int FOOT_STATE_ERROR = 2;
    private int mFootState;
    private PullToRefreshListView pullToRefreshListView;
    private CFootView footerView;
    private ListViewAdapter adapter;
    private ListManager mListManager;
    /**
     * Counts the headers added through listViewAddHeader; the item click handler subtracts it from
     * the row position.
     */
    private int headerCount;
    private LinearLayout headerLayout;
    private View mLiveRoot;
    private AutoScrollViewPager mScrollViewPager;
    private CardAutoScrollAdapter mAutoScrollAdapter;
    /**
     * Banner images from the latest successful response; it is still null when initHeaderView
     * hands it to the carousel adapter.
     */
    private List mRollImgLists;
    private ListView mRefreshableView;
    private BusinessValueListPresenter mBusinessValueListPresenter;
    private BusinessOrganAdapter mOrganAdapter;
    private BusinessLiveAdapter mLiveAdapter;
    /**
     * Read from the fragment arguments in onCreate and passed to the presenter; newMainInstance
     * always stores 0.
     */
    private int listType;
    private static final String LIST_TYPE = "list_type";
    private Activity mActivity;
    /**
     * Static, so the 2000 ms debounce in isFastDoubleClick is shared by list item taps, header
     * link taps and every instance of this fragment.
     */
    private static long lastClickTime;
    private View mBusinessHeaderPart1Root;
    private FrameLayout mToplineRoot;
    private LinearLayoutManager mliveLayoutMannager;
    private GridLayoutManager mOrganLayoutManager;
    private RecyclerView mOrganRecyclerView;
    private RecyclerView mLiveRecyclerView;
    private TextView mOrganInfo;
    private BusinessTopLineView mBusinessTopLineView;
    private ImageView[] indicators;
    private LinearLayout mBannerIndicator;
    private FrameLayout mOneBannerRoot;
    /**
     * Image options that cache to disk but not to memory.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .build();
    /**
     * Inflated view for the single-banner layout, reused across responses while it stays attached
     * to mOneBannerRoot.
     */
    private View mBannerItem;
    /**
     * One past the last visible row index, as reported by onScroll; header rows are included in
     * that count.
     */
    private int visibleLast = 0;
    /**
     * True when the latest response carried a non-empty dynamic list; load-more is only attempted
     * while it is true.
     */
    private boolean mHasMore;
    /**
     * Allows at most one load-more request in flight. It is cleared when a 150003 request starts
     * and set again by both the success and failure callbacks.
     */
    private boolean mPushLoad = true;
    private LiveCustomLoading innerLoading;

    /**
     * Puts list type 0 into the arguments that onCreate reads, so the fragment should be created
     * through this method.
     */
    public static BusinessMainFragment newMainInstance() {
        BusinessMainFragment businessMainFragment = new BusinessMainFragment();
        //传值
        Bundle bundle = new Bundle();
        bundle.putInt(BusinessMainFragment.LIST_TYPE, 0);
        businessMainFragment.setArguments(bundle);
        return businessMainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getArguments().getInt(LIST_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; initView then finds the views and attaches the list header,
        // footer and inner loading view.
        View view = View.inflate(context, R.layout.fragment_business_main, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setListener runs before loadData, so the refresh listener can fire while adapter is
        // still null; its handler returns early in that case.
        setListener();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the carousel restarts and jumps to the middle page. The page listener maps any
        // position back into the image list with modulo, so the carousel can be swiped in either
        // direction from there.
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
        // Stops the carousel and the ticker timers while the fragment is not in front; onResume
        // starts them again.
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

    private void setListener() {
        mBusinessTopLineView.setOnForeshowClick(new BusinessTopLineView.OnForeshowClick() {
            @Override
            public void onClick(Object object) {
                //进入头条列表界面
                BusinessTopLineActivity.invoke(context);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // adapter is only created in loadData, so a pull that happens before then is
                // ignored.
                if (adapter == null) {
                    return;
                }

                // Without a network the refresh animation has to be ended here, because no
                // callback will arrive to end it.
                if (!NetWorkUtils.isNetAvailable(context)) {
                    SXBToast.showWhiteShort(context, R.string.live_loading_error);
                    pullToRefreshListView.onRefreshComplete();
                    return;
                }
                getValueListData(150002);
            }
        });
        // Pauses image loading while the list scrolls or flings, and forwards scroll events to
        // this fragment's onScroll and onScrollStateChanged, which drive load-more.
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Converts the list position into a row index past the headers. With headerCount
                // 1, position 0 gives -1 and position 1 gives 0, and the check below ignores both.
                int index = position - headerCount;
                if (isFastDoubleClick()) {
                    return;
                }
                if (index <= 0) {
                    return;
                }

                // An index beyond the adapter count is the footer row. Tapping it restarts a
                // refresh, but only once the footer shows the done state.
                if (index > adapter.getCount()) {
                    if (mFootState == FOOT_STATE_DONE) {
                        pullToRefresh(true);
                    }
                } else {
                    // The data index is worked out from the list view's own header count rather
                    // than from headerCount.
                    int itemPosition = position - pullToRefreshListView.getRefreshableView().getHeaderViewsCount();
                    BusinessDynamicBaseBean item = (BusinessDynamicBaseBean) adapter.getDatas().get(itemPosition);
                    // Dispatches on dytype: 1 opens the item's link, 3 opens the community detail
                    // page, and any other value starts a live stream from its JSON. The cast
                    // assumes the concrete bean type matches dytype.
                    if (item.getDytype() == 1) {
                        String link = ((BusinessDynamicItemBean) item).getLink();
                        mBusinessValueListPresenter.invokeToDynamic(link, item.getTitle());
                    } else if (item.getDytype() == 3) {
                        BusinessDynamicCommunityItemData itemData = (BusinessDynamicCommunityItemData) item;
                        mBusinessValueListPresenter.invokeToSRPDetailPage(itemData);
                    } else {
                        JsonObject livejson = ((BusinessDynamicItemBean) item).getLivejson();
                        mBusinessValueListPresenter.invokeLiveFromJson(livejson);
                    }

                }
            }
        });
        mScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // These checks prevent a modulo by zero before the page is mapped onto an image
                // index.
                if (mRollImgLists == null) {
                    return;
                }
                if (mRollImgLists.size() == 0) {
                    return;
                }
                position = position % mRollImgLists.size();
                setIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter was created in initHeaderView, so the banner click listener is attached
        // here.
        if (mAutoScrollAdapter != null) {
            mAutoScrollAdapter.setClickItemListener(this);
        }
    }

    private void loadData() {
        // initPresenter already sends the 150001 request; the list adapter and the ListManager are
        // built after it.
        initPresenter();
        pbHelp.showLoading();
        pbHelp.setProgressBarClickListener(this);
        adapter = new ListViewAdapter(context, new ArrayList());
        adapter.setAllowEmpty(true);
        // The ListManager and the adapter are linked in both directions, and the manager is bound
        // to the inner ListView.
        mListManager = new ListManager(mActivity);
        mListManager.setView(adapter, pullToRefreshListView.getRefreshableView());
        adapter.setManager(mListManager);
        pullToRefreshListView.setAdapter(adapter);
        // When there is no network the error view replaces the loading view, although the first
        // request has already been sent.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            pbHelp.showNetError();
        }
    }

    /**
     * pageIndex is a request code and not a page number: 150001 means first load, 150002 refresh
     * and 150003 load more. The presenter passes it back to the callbacks.
     */
    public void getValueListData(int pageIndex) {
        mBusinessValueListPresenter.getData(pageIndex);
    }


    /**
     * Returns true when less than 2000 ms have passed since the last accepted click. Only accepted
     * clicks move the timestamp: a click accepted at 0 ms makes a tap at 1500 ms be rejected and a
     * tap at 2100 ms be accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * The flag is ignored. Starting the refresh UI fires the refresh listener, which sends a
     * 150002 request.
     */
    public void pullToRefresh(boolean ison) {
        pullToRefreshListView.startRefresh();
    }

    /**
     * Gives the dot at index the focused drawable and every other dot the unfocused one. Null
     * entries are skipped; they remain when initIndicator returned early for a single image.
     */
    private void setIndicator(int index) {
        for (int i = 0; indicators.length > 0 && i < indicators.length; i++) {
            ImageView imageView = indicators[i];
            if (imageView != null) {
                imageView.setBackgroundResource(i == index ? R.drawable.banner_ind_business_focus : R.drawable.banner_ind_business_unfocus);
            }
        }
    }

    private void initPresenter() {
        // The presenter owns the organization and live adapters; the fragment only attaches click
        // listeners to them.
        mBusinessValueListPresenter = new BusinessValueListPresenter(getContext(), this, listType);
        getValueListData(150001);
        mOrganAdapter = mBusinessValueListPresenter.getOrganAdapter();
        mOrganAdapter.setBusinessOrganClickListener(new BusinessOrganAdapter.BusinessOrganClickListener() {
            @Override
            public void onBusinessOrganClickListener(View view, BusinessOrganBean item) {
                if (item != null) {
                    // An organization tap opens its community page using the id, logo URL, name
                    // and alias of the bean.
                    mBusinessValueListPresenter.invokeToCommunity(item.getId(), item.getLogo_url(), item.getOrganization(), item.getOrg_alias());
                }
            }
        });
        mLiveAdapter = mBusinessValueListPresenter.getLiveAdapter();
        mLiveAdapter.setBusinessLiveClickListener(new BusinessLiveAdapter.BusinessLiveClickListener() {
            @Override
            public void onBusinessLiveClickListener(View view, BusinessDynamicItemBean item) {
                if (item != null) {
                    mBusinessValueListPresenter.invokeLiveFromJson(item.getLivejson());
                }
            }
        });

    }

    private void initView(View view) {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.business_listview);
        initHeaderView();
        // The inner ListView is needed to add the header and footer.
        mRefreshableView = pullToRefreshListView.getRefreshableView();
        mRefreshableView.setDividerHeight(DeviceUtils.dip2px(context, 0));
        // The header stays hidden until getListDataSuccess makes it visible.
        headerLayout.setVisibility(View.GONE);
        listViewAddHeader(headerLayout);
        // The footer is inflated here but only added to the list by setFootLoading or setFootDone.
        // mActivity must already be set by onAttach.
        footerView = (CFootView) mActivity.getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        footerView.initView();
        pbHelp = new ProgressBarHelper(context, view.findViewById(R.id.ll_data_loading));
        FrameLayout frameLayout = (FrameLayout) findView(view, com.zensarix.sdk.R.id.content_layout);
        // A transparent loading overlay is added over the whole content_layout frame and its
        // animation is cleared at once. getListDataFail clears it again.
        innerLoading = new LiveCustomLoading(mActivity, com.zensarix.sdk.R.color.transparent);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        innerLoading.setLayoutParams(layoutParams);
        frameLayout.addView(innerLoading);
        innerLoading.clearLoadingAnim();

    }

    private void initHeaderView() {
        headerLayout = (LinearLayout) View.inflate(context, R.layout.business_main_header, null);
        mScrollViewPager = (AutoScrollViewPager) findView(headerLayout, R.id.business_header_scroll_viewpager);
        mAutoScrollAdapter = new CardAutoScrollAdapter(context, mRollImgLists);
        mBannerIndicator = (LinearLayout) findView(headerLayout, R.id.business_header_banner_ll_indicator);
        mOneBannerRoot = (FrameLayout) findView(headerLayout, R.id.business_header_one_banner_root);
        mScrollViewPager.setPageMargin(0);
        // Keeping two pages off screen on each side and disabling child clipping lets the pages
        // next to the current card draw outside the pager's bounds.
        mScrollViewPager.setOffscreenPageLimit(2);
        mScrollViewPager.setClipChildren(false);
        mScrollViewPager.setAdapter(mAutoScrollAdapter);

        mBusinessHeaderPart1Root = findView(headerLayout, R.id.business_header_part1_root);
        mToplineRoot = (FrameLayout) findView(headerLayout, R.id.ll_top_line);
        mBusinessTopLineView = new BusinessTopLineView(context);
        // Builds the headline ticker inside the ll_top_line frame from the given item layout;
        // setListener attaches its click handler later.
        mBusinessTopLineView.fillViewToFrameLayout(mToplineRoot, R.layout.business_top_line_item);

        mLiveRoot = findView(headerLayout, R.id.ll_live_part);
        mOrganRecyclerView = (RecyclerView) findView(headerLayout, R.id.business_header_organ_gridview);
        mOrganInfo = (TextView) findView(headerLayout, R.id.tv_business_header_organ_info);
        mLiveRecyclerView = (RecyclerView) findView(headerLayout, R.id.business_header_live_lv);
        // These two links are handled in onClick.
        findView(headerLayout, R.id.tv_more_live).setOnClickListener(this);
        findView(headerLayout, R.id.tv_more_community).setOnClickListener(this);
    }

    private void listViewAddHeader(View headerLayout) {
        // headerCount must grow together with each addHeaderView call, because item clicks use it
        // as an offset.
        headerCount++;
        mRefreshableView.addHeaderView(headerLayout);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for inflating the footer, creating indicator dots and building the ListManager.
        this.mActivity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter == null)
            return;
        int totalItemCount = adapter.getCount();
        if (totalItemCount < 0)
            return;
        // Loads more when the list stops scrolling with its end in view, no load is running, more
        // data is expected and the list is not empty. Example: with 20 rows and the last visible
        // index ending at 21 (one header plus 20 rows), 21 >= 20 starts a request.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && (visibleLast >= totalItemCount) && mPushLoad && mHasMore && adapter.getCount() > 0) {
            // Cleared before the request is sent, so further idle events cannot send a second one.
            mPushLoad = false;
            setFootLoading();
            getValueListData(150003);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stores the end of the visible range for the next idle check.
        visibleLast = firstVisibleItem + visibleItemCount;
    }

    private void setFootLoading() {
        mFootState = FOOT_STATE_LOADING;
        // The footer is added only when the list has no footer yet, so it is never added twice.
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

    @Override
    public void onClick(View v) {
        // The debounce is shared with list item clicks.
        if (isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.business_header_refresh:
                clickRefresh();
                break;
            case R.id.tv_more_community:
                // Broadcasts the tab type on the action main.activity.change.tab, for whichever
                // receiver is registered for that action.
                sendBroadcastToChangeTab("ORGLIST");
                break;
            case R.id.tv_more_live:
                ZSLiveSDKManager.getInstance().invokeToLiveList(context);
                break;
        }
    }

    /**
     * Retry from the loading view; it sends the same 150002 request as pull-to-refresh.
     */
    @Override
    public void clickRefresh() {
        getValueListData(150002);
    }

    private void sendBroadcastToChangeTab(String tabType) {
        Intent intent = new Intent();
        intent.setAction("main.activity.change.tab");
        intent.putExtra("tabType", tabType);
        context.sendBroadcast(intent);
    }

    @Override
    public void getCarouselSuccess(int pageIndex, List<BusinessCarouseImageBean> carouselList, String dynamicError) {

    }

    /**
     * Refreshes without showing the pull animation.
     */
    public void refresh() {
        getValueListData(150002);
    }

    @Override
    public void onPagerItemClick(BusinessCarouseImageBean item, int position) {
        // A banner acts only when it has a non-empty link. Image type "2" starts a live stream
        // from its JSON and any other type opens the link.
        if (item != null) {
            if (!StringUtils.isEmpty(item.getLink())) {
                if ("2".equals(item.getImgtype())) {
                    mBusinessValueListPresenter.invokeLiveFromJson(item.getLivejson());
                } else {
                    mBusinessValueListPresenter.invokeToDynamic(item.getLink(), item.getTitle());
                }
            }

        }
    }

    @Override
    public void getListDataSuccess(int pageIndex, BusinessValueListBean mBusinessValueListBean) {
        // A response that arrives while the network is down is dropped. Load-more is re-enabled so
        // a later scroll can retry.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            pbHelp.showNetError();
            pullToRefreshListView.onRefreshComplete();
            mPushLoad = true;
            return;
        }
        List<BaseListData> list = mBusinessValueListBean.getDynamic().getDynamic();
        // Whether more pages exist is inferred only from whether this page was empty.
        if (list == null || list.size() == 0) {
            mHasMore = false;
        } else {
            mHasMore = true;
        }
        // The header is shown on the first successful response and is never hidden again.
        headerLayout.setVisibility(View.VISIBLE);
        switch (pageIndex) {
            case 150001:
            case 150002:
                ArrayList<BusinessOrganBean> organList = mBusinessValueListBean.getOrgan();

                if (organList != null && organList.size() > 0) {
                    // Layout managers are created once and the adapters attached once. Later
                    // responses update the adapters through setOrganData and setLiveData instead.
                    if (mOrganLayoutManager == null) {
                        mOrganLayoutManager = new GridLayoutManager(context, 3);
                        mOrganRecyclerView.setLayoutManager(mOrganLayoutManager);
                        mOrganRecyclerView.setAdapter(mOrganAdapter);
                    }
                }

                ArrayList<BusinessDynamicItemBean> liveList = mBusinessValueListBean.getLive();
                if (liveList != null && liveList.size() > 0) {
                    if (mliveLayoutMannager == null) {
                        mliveLayoutMannager = new LinearLayoutManager(context);
                        mLiveRecyclerView.setLayoutManager(mliveLayoutMannager);
                        mLiveRecyclerView.setAdapter(mLiveAdapter);
                    }
                }

                pullToRefreshListView.onRefreshComplete();
                if (!mHasMore) {
                    setFootDone();
                }

                ArrayList<BusinessCarouseImageBean> imagelist = mBusinessValueListBean.getImg();
                if (CollectionUtils.isNotEmpty(imagelist)) {
                    mRollImgLists = imagelist;
                    // A single image is shown as a static card, with the pager and dots hidden.
                    // Two or more images fill the auto-scrolling pager and show the dots.
                    if (mRollImgLists.size() == 1) {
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
                    // With no images the whole banner section is hidden.
                    mBusinessHeaderPart1Root.setVisibility(View.GONE);
                }

                ArrayList<BusinessToplineBean> topline = mBusinessValueListBean.getTopline();
                if (CollectionUtils.isNotEmpty(topline)) {
                    // The ticker is only refilled when the response has headlines; otherwise it
                    // keeps its earlier content.
                    mBusinessTopLineView.fillData(topline);
                    mBusinessTopLineView.startPlay();
                }

                ArrayList<BusinessOrganBean> organ = mBusinessValueListBean.getOrgan();
                if (CollectionUtils.isNotEmpty(organ)) {
                    setOrganData(organ);
                }
                BusinessSetInfoBean setinfo = mBusinessValueListBean.getSetinfo();
                if (setinfo != null) {
                    // Builds HTML that shows both counts in blue between their titles. For
                    // example, titles "Orgs" and "People" with counts 12 and 300 render as "Orgs
                    // 12 People 300" with the numbers colored.
                    String content = setinfo.getOrg_title() + " <font color='#2A6Ad9'>" + setinfo.getOrg_num() + "</font> " + setinfo.getPeople_title() + " <font color='#2A6Ad9'>" + setinfo.getPeople_num() + "</font> ";
                    mOrganInfo.setText(Html.fromHtml(content));
                }
                ArrayList<BusinessDynamicItemBean> live = mBusinessValueListBean.getLive();
                if (CollectionUtils.isNotEmpty(live)) {
                    mLiveRoot.setVisibility(View.VISIBLE);
                    setLiveData(live);
                } else {
                    // The live section is hidden when the response has no live items.
                    mLiveRoot.setVisibility(View.GONE);
                }
                // First-load and refresh responses replace the whole list.
                setDatas(list);
                if(!mHasMore){
                    setFootDone();
                }
                pbHelp.goneLoading();
                break;
            case 150003:
                if(!mHasMore){
                    setFootDone();
                }
                if (list.size() > 0) {
                    // Load-more responses are appended after the existing rows.
                    adapter.addLast(list);
                }
                break;
        }
        adapter.notifyDataSetChanged();
        // Re-enabled after every handled response, so the next scroll to the end can request
        // another page.
        mPushLoad = true;

    }

    private void setOneBannerView() {
        // Width is the screen width minus 10dp on each side, and height is width / 2.5. Example: a
        // 1080px screen with 10dp as 30px gives width 1020 and height 408. The root is 75dp taller
        // than the image to make room for the title.
        final BusinessCarouseImageBean currentItem = (BusinessCarouseImageBean) mRollImgLists.get(0);
        if (currentItem != null) {
            int  leftMargin = DeviceUtil.dip2px(context, 10);
            int width = DeviceInfo.getScreenWidth() - leftMargin * 2;
            int height = (int) (width / 2.5);
            // The card is inflated only when there is none yet or it is no longer attached to
            // mOneBannerRoot; otherwise it is updated in place.
            if (mBannerItem == null || mBannerItem.getParent() != mOneBannerRoot) {
                mBannerItem = LayoutInflater.from(context).inflate(R.layout.business_card_auto_vp_item, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height  + DeviceUtil.dip2px(context, 75));
                mOneBannerRoot.setLayoutParams(layoutParams);
                mOneBannerRoot.addView(mBannerItem, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ZSImageView v = (ZSImageView) mBannerItem.findViewById(R.id.banner_image);
            TextView tv = (TextView) mBannerItem.findViewById(R.id.tv_title);
            LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(width, height);
            v.setLayoutParams(params);
            // Unlike onPagerItemClick, this click does not require a link. It uses the presenter's
            // static helpers with the context.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("2".equals(currentItem.getImgtype())) {
                        BusinessValueListPresenter.invokeLiveFromJson(context, currentItem.getLivejson());
                    } else {
                        BusinessValueListPresenter.invokeToDynamic(context, currentItem.getLink(), currentItem.getTitle());
                    }
                }
            });
            v.setImageURL(currentItem.getPicurl(), ZSImageOptions.getDefaultConfigCircle(context, R.drawable.default_gray, 10), null);
            tv.setText(currentItem.getTitle());
        }
    }

    private void setFootDone() {
        // The done state also makes a tap on the footer row start a refresh.
        mFootState = FOOT_STATE_DONE;
        if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
            pullToRefreshListView.getRefreshableView().addFooterView(footerView);
        }
        if (pullToRefreshListView != null) {
            footerView.setLoadDoneNoMore();
            footerView.setVisibility(View.VISIBLE);
        }
    }

    private void setBannerData(List<BusinessCarouseImageBean> banberList) {
        mAutoScrollAdapter.replaceData(banberList);
        // Auto-scroll and the dot setup start only when there are images.
        if (banberList != null && banberList.size() > 0) {
            startScrollViewPager();
        }
    }

    private void setOrganData(ArrayList<BusinessOrganBean> organList) {
        mOrganAdapter.setData(organList);
        mOrganAdapter.notifyDataSetChanged();
    }

    private void setLiveData(ArrayList<BusinessDynamicItemBean> itemBeen) {
        mLiveAdapter.setData(itemBeen);
        mLiveAdapter.notifyDataSetChanged();
    }

    private void setDatas(List data) {
        if (data == null) {
            data = new ArrayList();
        }
        adapter.setData(data);
    }

    private void startScrollViewPager() {
        // Pages advance every 4000 ms, and cycling wraps past the last page.
        mScrollViewPager.startAutoScroll(4000);
        mScrollViewPager.setInterval(4000);
        mScrollViewPager.setCycle(true);

        initBannerFoot();
    }

    private void initBannerFoot() {
        initIndicator();
        // Starts at the middle page and lights the matching dot by modulo. Example: if the adapter
        // reported 300 pages for 3 images, page 150 maps to dot 0.
        int pos = mAutoScrollAdapter.getCount() / 2;
        mScrollViewPager.setCurrentItem(pos);
        setIndicator(pos % mRollImgLists.size());
    }

    private void initIndicator() {
        if (mRollImgLists == null) {
            return;
        }
        if (mRollImgLists.size() <= 0) {
            return;
        }
        // A new array is made on every call and the old dots are removed. With a single image the
        // array stays all null and no dots are shown.
        indicators = new ImageView[mRollImgLists.size()];
        mBannerIndicator.removeAllViews();
        if (indicators.length <= 1) {
            return;
        }
        for (int i = 0; i < indicators.length; i++) {
            ImageView imageView = new ImageView(mActivity);
            // Each dot is 8dp square with a 10dp left margin; setIndicator gives it its drawable.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dip2px(mActivity, 8),
                    DeviceUtils.dip2px(mActivity, 8));
            params.leftMargin = DeviceUtils.dip2px(mActivity, 10);
            indicators[i] = imageView;
            imageView.setLayoutParams(params);
            mBannerIndicator.addView(imageView);
        }
    }

    @Override
    public void getListDataFail(int pageIndex) {
        innerLoading.clearLoadingAnim();
        // Load-more is re-enabled after any failure so it can be tried again.
        mPushLoad = true;
        switch (pageIndex) {
            case 150001:
                // A first load without a network shows the error view and stops here.
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    pbHelp.showNetError();
                    pullToRefreshListView.onRefreshComplete();
                    return;
                }

                break;
            case 150002:
                pullToRefreshListView.onRefreshComplete();
                break;
            case 150003:
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    // A load-more that fails without a network marks the footer done, so a tap on
                    // it starts a refresh.
                    setFootDone();
                    return;
                }

                break;
        }
        // When there are still no rows to show, the network error view is shown.
        if (adapter.getCount() == 0) {
            pbHelp.showNetError();
        }
    }

    @Override
    public void getListDataSuccess(int pageIndex, List<CommunityItemData> listBeans) {

    }
}

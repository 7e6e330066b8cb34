/*
 * Shows a pull-to-refresh list of live items, with an auto-scrolling banner header that appears
 * only when a response carries banner images. onCreateView builds the views through initView, then
 * onViewCreated wires the listeners and loadData sends request 150001. Answers come back through
 * the IRequst callbacks, which dispatch on the request id: 150001 is the first load, 150002 a
 * pull-down or retry refresh, and 150003 a load-more that sends the last item's sort info.
 * Load-more is gated by mHasMore and mPushLoad. While scrolling, the code records row heights to
 * estimate the scroll offset and slides the title bar out of view past SCROLL_DISTANCE.
 */
package com.priritor.special.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.priritor.business.models.BusinessCarouseImageBean;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.activity.PublishLiveActivity;
import com.veldania.priritor.live.adapters.AutoScrollAdapter;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveDoubleInfo;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.model.RollImgList;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveSuperChainListRequest;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.InvokeUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.views.LiveCustomLoading;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment acts as its own scroll, retry, banner-click, view-click and network-response
 * listener, so each callback below reads and writes the same instance fields.
 */
public class SuperChainLiveListFragment extends BaseFragment implements AbsListView.OnScrollListener, ProgressBarHelper.ProgressBarClickListener, AutoScrollAdapter.ClickItemListener, View.OnClickListener, IRequst{

    /**
     * log tag
     */
    private static final String TAG = "SuperChainLiveListFragment";

    /**
     * 加载
     */
    public static final int FOOT_STATE_LOADING = 0;
    /**
     * 加载完成
     */
    public static final int FOOT_STATE_DONE = 1;

    public static final int FOOT_STATE_ERROR = 2;

    /**
     * setFootLoading sets this to FOOT_STATE_LOADING and setFootDone sets it to FOOT_STATE_DONE; a
     * tap past the data rows starts a refresh only in the DONE state.
     */
    private int mFootState;

    /**
     * 底部提示数据控件
     */
    private CFootView footerView;

    /**
     * Shared by every instance; images are cached on disk but not in memory.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true).build();

    /**
     * 推荐数据集合
     */
    private List mRollImgLists;
    /**
     * 最后一个可见条目的位置
     */
    private int visibleLast = 0;
    /**
     * 列表控件
     */
    private ListView mRefreshableView;
    /**
     * Inflated once in initHeaderView; it is attached to or detached from the list on each full
     * load, depending on whether banner images came back.
     */
    private LinearLayout mHeaderLayout;
    private RelativeLayout mRl_title_bg_bottom;
    private LinearLayout mBannerIndicator;
    private AutoScrollAdapter mAutoScrollAdapter;
    /**
     * Static, so the 2000 ms double-click window is shared across all instances of this fragment.
     */
    private static long lastClickTime;
    protected ProgressBarHelper pbHelp;
    /**
     * 列表adapter
     */
    private ListViewAdapter adapter;
    /**
     * 添加头的数量
     */
    private int headerCount;
    /**
     * Tracks whether the title bar is currently translated out, so the animation runs once per
     * threshold crossing rather than on every scroll event.
     */
    boolean isOut = false;
    private TranslateAnimation mAnim;

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Sized to the banner image count, but filled with views only when there is more than one
     * image.
     */
    private ImageView[] indicators;
    private LiveCustomLoading innerLoading;
    private AutoScrollViewPager mScrollViewPager;

    //是否拉滑动加载更多
    private boolean mPushLoad = true;

    //是否还有更多数据
    private boolean mHasMore;
    /**
     * Maps a list position to the last measured height and top of that row; onScroll fills it and
     * getScrollY sums it.
     */
    private SparseArray recordSp = new SparseArray(0);
    private int mCurrentfirstVisibleItem;

    /**
     * 距离定义
     */
    public static final int SCROLL_DISTANCE = 250;
    /**
     * Keeps headerCount in step with the list, so repeated refreshes never add or remove the
     * banner header twice.
     */
    private boolean hasAddHeaderView;
    public static SuperChainLiveListFragment newInstance() {
        SuperChainLiveListFragment fragment = new SuperChainLiveListFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.fragment_super_chain_live_list, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // setListener needs the views created in initView, and loadData then creates the adapter
        // that the listeners check.
        super.onViewCreated(view, savedInstanceState);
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
        // Auto-scroll runs only while the fragment is resumed; onPause stops it again.
        if(mScrollViewPager != null)
        mScrollViewPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mScrollViewPager != null)
        mScrollViewPager.stopAutoScroll();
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
        // Does nothing until loadData has created the adapter; without network it shows a toast
        // and ends the refresh so the spinner stops.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (adapter == null)
                    return;
                if(!NetWorkUtils.isNetAvailable(context)){
                    SXBToast.showWhiteShort(context,R.string.live_loading_error);
                    pullToRefreshListView.onRefreshComplete();
                    return;
                }
              // 下拉刷新
              getValueListData(150002,null);
            }
        });
        pullToRefreshListView.setChaojiHong();
        // The scroll listener is wrapped so that image loading pauses while scrolling and
        // flinging, and the scroll events are still passed on to this fragment's onScroll and
        // onScrollStateChanged.
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(), true, true, this));
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes the banner header from the tapped position; for example, with the header
                // attached (headerCount 1), position 3 gives index 2.
                int index = position - headerCount;
                // The double-click check runs first, so any tap accepted here, even on a header,
                // restarts the 2000 ms window.
                if (!isFastDoubleClick()) {
                    if (index <= 0) {
                        return;
                    }
                    int count = adapter.getCount() ;
                    // An index past the data rows means the tap landed on the footer area, which
                    // re-triggers a refresh only after loading has finished.
                    if (index > count) { // 加载更多
                        if (mFootState == FOOT_STATE_DONE) {
                            pullToRefresh(true);
                        }
                    } else {
                        // The item is looked up with the list's real header count rather than
                        // headerCount.
                        BaseDelegatedMod item = adapter.getDatas().get(position
                                - pullToRefreshListView.getRefreshableView()
                                .getHeaderViewsCount());
                        InvokeUtils.invoke(context,item);
                    }
                }
            }
        });
        mScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int position) {
                // Guards the modulo below against a missing or empty image list.
                if (mRollImgLists == null || mRollImgLists.size() == 0)
                    return;
                // Maps the pager position into the image range; for example, with 3 images page 7
                // selects indicator 1.
                position = position % mRollImgLists.size();
                setIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // initHeaderView has already created the banner adapter, so the click listener attaches
        // here.
        if (mAutoScrollAdapter != null) {
            mAutoScrollAdapter.setClickItemListener(this);
        }
    }

    private void loadData() {
        // The loading page and its retry listener are set up before the network check, so a
        // net-error page routes taps to clickRefresh.
        pbHelp.showLoading();
        pbHelp.setProgressBarClickListener(this);
        // The adapter starts empty and is attached before any request, so the refresh, scroll and
        // click handlers always find one once this method has run.
        adapter = new ListViewAdapter(context, new ArrayList());
        pullToRefreshListView.setAdapter(adapter);
        if(!NetWorkUtils.isNetworkAvailable(context)){
            pbHelp.showNetError();
            return;
        }
        initData();
    }

    /**
     * The request id comes back in onHttpResponse or onHttpError and picks the branch; params are
     * null for the first load and refresh, and carry the last sort info for load-more.
     */
    public void getValueListData(int requstId, JsonObject params){
        LiveSuperChainListRequest liveListVideoRequest=new LiveSuperChainListRequest(requstId,this);
        liveListVideoRequest.setParams(params,0);
        OKhttpHelper.getInstance().doRequest(context,liveListVideoRequest);
    }
    /**
     * 快速点击
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        // For example, a click accepted at t=1000 blocks one at t=2500, which leaves lastClickTime
        // unchanged, so a click at t=3100 is accepted.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 开始刷新
     *
     * @param thumbnail
     */
    public void pullToRefresh(boolean thumbnail) {
        pullToRefreshListView.startRefresh();
    }


    private void setIndicator(int position) {
        for (int i = 0; indicators.length > 0 && i < indicators.length; i++) {
            ImageView imageView = indicators[i];
            // Entries stay null when there is a single image, because initIndicator sizes the
            // array but creates views only for more than one image.
            if (imageView != null) {
                imageView
                        .setBackgroundResource((i == position) ? R.drawable.banner_indication_focus
                                : R.drawable.banner_indication_unfocus);
            }
        }
    }

    private void initData() {
        // 初始加载
        getValueListData(150001,null);

    }

    private void initView(View view) {
        // The header is built here but is added to the list only when a response carries banner
        // images.
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.superchain_listview);
        initHeaderView();
        // 列表控件
        mRefreshableView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setBackgroundColor(0x0);
        mRefreshableView.setDividerHeight(DeviceUtils.dip2px(context, 0));
        // The footer is inflated but not attached; setFootLoading attaches it and setFootDone
        // removes it.
        footerView = (CFootView) getActivity().getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        footerView.initView();
        // Handles the full-page loading and network-error states inside ll_data_loading.
        pbHelp = new ProgressBarHelper(context, view.findViewById(R.id.ll_data_loading));
        FrameLayout containerLL = (FrameLayout) findView(view, com.zensarix.sdk.R.id.content_layout);
        // A transparent loading overlay fills content_layout, centred; it is cleared right away
        // and cleared again when a request fails.
        innerLoading = new LiveCustomLoading(getActivity(), com.zensarix.sdk.R.color.transparent);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        innerLoading.setLayoutParams(lp);
        containerLL.addView(innerLoading);
        innerLoading.clearLoadingAnim();
        view.findViewById(R.id.tb_start_live).setOnClickListener(this);
        mRl_title_bg_bottom = (RelativeLayout) findView(view, R.id.rl_title_bg_bottom);
        ColorConfigureUtils.setTitleBarBackgroundWithOutChangeSize(mRl_title_bg_bottom);

    }

    private void initHeaderView() {
        mHeaderLayout = (LinearLayout) View.inflate(context, R.layout.super_chain_live_header, null);
        mScrollViewPager = (AutoScrollViewPager) findView(mHeaderLayout, R.id.business_header_scroll_viewpager);
        mBannerIndicator = (LinearLayout) findView(mHeaderLayout, R.id.business_header_banner_ll_indicator);
        // mRollImgLists is still null at this point; setBannerData later supplies the images
        // through replaceData.
        mAutoScrollAdapter = new AutoScrollAdapter(context, mRollImgLists);
    }


    @Override
    public void onHttpResponse(BaseRequst requst) {
        // mHasMore is updated before dispatch, so the setFootDone checks in getListDataSuccess see
        // this response's flag.
        LiveValueBean bean= (LiveValueBean) requst.getBaseResponse();
        mHasMore = bean.isHasMore();
        getListDataSuccess(requst.getRequestId(),bean);
    }


    @Override
    public void onHttpError(BaseRequst requst) {
        getListDataFail(requst.getRequestId());
    }

    /**
     * Resets mPushLoad so a later scroll can retry load-more. A first load without network shows
     * the error page and stops the spinner; a load-more without network closes the footer; a
     * refresh only stops its spinner.
     */
    public void getListDataFail( int requestId) {
        innerLoading.clearLoadingAnim();
        mPushLoad=true;
        switch (requestId){
            case 150001:
                if(!NetWorkUtils.isNetworkAvailable(context)){
                    pbHelp.showNetError();
                    pullToRefreshListView.onRefreshComplete();
                    return;
                }

                break;
            case 150003:
                if(!NetWorkUtils.isNetworkAvailable(context)){
                    setFootDone();
                    return;
                }
                break;
            case 150002:
                pullToRefreshListView.onRefreshComplete();
                break;
        }
        // A failure that falls through with an empty list shows the error page; for example, a
        // failed first load while the network is up.
        if (adapter.getCount() == 0) {
            pbHelp.showNetError();
        }
    }

    /**
     * Ids 150001 and 150002 replace the banner and the list, while 150003 appends a page.
     */
    public void getListDataSuccess(int requestId,LiveValueBean valueBean) {
        List<BaseDelegatedMod> rollImgLists=valueBean.getRollImgList();
        List<BaseDelegatedMod> superList=valueBean.getLiveList();
        switch (requestId){
            case 150001:
            case 150002:
                pullToRefreshListView.onRefreshComplete();
                if (!mHasMore) {//未加载数据无分页
                    setFootDone();
                }
                // For example, a refresh with 3 images after one with none adds the header and
                // moves headerCount from 0 to 1; a later empty banner removes it again.
                if (rollImgLists == null || rollImgLists.size() == 0) {
                    if(hasAddHeaderView){
                        listViewRemoveHeader(mHeaderLayout);
                        hasAddHeaderView = false;
                    }
                }else{
                    if(!hasAddHeaderView) {
                        listViewAddHeader(mHeaderLayout);
                        hasAddHeaderView = true;
                    }
                    // Stored before setBannerData because initIndicator sizes the dots from
                    // mRollImgLists.
                    mRollImgLists = rollImgLists;
                    setBannerData(mRollImgLists);
                }
                // Replaces the whole list; setDatas turns a null page into an empty list.
                setDatas(superList);
                pbHelp.goneLoading();
                break;
            case 150003:
                if (!mHasMore) {//添加脚部详情
                    setFootDone();
                }
                // Only a non-empty page is appended.
                if (superList.size() > 0) {
                    adapter.addLast(superList);
                }
                break;

        }
        adapter.notifyDataSetChanged();
        // Re-enables load-more only after the adapter has been refreshed, so one load-more request
        // is in flight at a time.
        mPushLoad=true;
    }

    /**
     * Marks loading as finished and detaches the footer if one is attached.
     */
    private void setFootDone() {
        mFootState = FOOT_STATE_DONE;
        if (pullToRefreshListView != null) {
            ListView lv = pullToRefreshListView.getRefreshableView();
            if (lv.getFooterViewsCount() > 0)
                lv.removeFooterView(footerView);
        }
    }

    private void listViewAddHeader(View header) {
        headerCount++;
        mRefreshableView.addHeaderView(header);
    }

    /**
     * The adapter is set on the pager again after replaceData so the pages are rebuilt;
     * auto-scroll and the indicators start only for a non-empty list.
     */
    private void setBannerData(List<BusinessCarouseImageBean> list) {
        mAutoScrollAdapter.replaceData(list);
        mScrollViewPager.setAdapter(mAutoScrollAdapter);
        if (list != null && list.size() > 0) {
            startScrollViewPager();
        }
    }

    private void listViewRemoveHeader(View header) {
        headerCount--;
        mRefreshableView.removeHeaderView(header);
    }

    private void setDatas(List list) {
        if (list == null)
            list = new ArrayList();
        adapter.setData(list);
    }


    /**
     * Starts after 4000 ms and then pages every 4000 ms, looping back to the start.
     */
    private void startScrollViewPager() {
        mScrollViewPager.startAutoScroll(4000);
        mScrollViewPager.setInterval(4000);//设置翻页的时间间隔为4秒
        mScrollViewPager.setCycle(true);//设置循环播放
        initBannerFoot();
    }

    private void initBannerFoot() {
        initIndicator();
        setIndicator(0);
    }

    /**
     * Clears any old dots first so repeated refreshes don't pile them up. Each dot is 20 by 3 dp
     * with a 10 px left margin, and a single image gets no dots.
     */
    private void initIndicator() {
        if(mRollImgLists!=null) {
            if (mRollImgLists.size() <= 0)
                return;
            indicators = new ImageView[mRollImgLists.size()];
            mBannerIndicator.removeAllViews();
            if (indicators.length > 1) {
                for (int i = 0; i < indicators.length; i++) {
                    ImageView imageView = new ImageView(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dip2px(getActivity(),
                            20), DeviceUtils.dip2px(getActivity(), 3));
                    params.leftMargin = 10;
                    indicators[i] = imageView;
                    imageView.setLayoutParams(params);
                    mBannerIndicator.addView(imageView);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The retry on the error page sends refresh id 150002, which goes through the same success
     * branch as the first load.
     */
    @Override
    public void clickRefresh() {
        refresh();
    }

    public void refresh(){
        getValueListData(150002,null);
    }

    /**
     * Load-more fires when scrolling stops near the end. For example, first visible row 5 with 6
     * rows shown gives visibleLast 11, which passes with 10 items loaded, provided the list is
     * non-empty, mHasMore is set and no load-more is pending.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter == null)
            return;
        int count = adapter.getCount();
        if (count < 0)
            return;
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (visibleLast >= count && mPushLoad && mHasMore && adapter.getCount() > 0) {
                // Cleared before the request and set again in both the success and the failure
                // path, which blocks duplicate requests.
                mPushLoad = false;
                setFootLoading();
                // 上拉加载更多
                getValueListData(150003,getLastSortInfo());
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position just past the last visible row, read when scrolling stops to decide on
        // load-more.
        visibleLast = firstVisibleItem + visibleItemCount;
        getScrollDistance(view,firstVisibleItem);
    }

    /**
     * Records only the first visible child's measured height and top under its position; append
     * replaces any earlier record for that key.
     */
    private void getScrollDistance(AbsListView view, int firstVisibleItem) {
        mCurrentfirstVisibleItem = firstVisibleItem;
        View firstView = view.getChildAt(0);
        if(firstView != null){
            ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
            if(itemRecod == null){
                itemRecod = new ItemRecod();
            }
            itemRecod.height = firstView.getHeight();
            itemRecod.top = firstView.getTop();

            recordSp.append(firstVisibleItem, itemRecod);
            //滑动距离超过SCROLL_DISTANCE时移出标题栏，回到范围内时移回
            int scrollY = getScrollY();
            // Compares the estimated scroll offset in pixels with 250, and animates only when it
            // crosses the threshold in either direction.
            if(scrollY > SCROLL_DISTANCE){
                if (!isOut) {
                    startAnim(true);
                    isOut = true;
                }
            } else{
                if(isOut){
                    startAnim(false);
                    isOut = false;
                }
            }
        }
    }

    /**
     * 开始动画
     * @param isOut
     */
    private void startAnim(boolean isOut) {
        // Slides the title bar up by 26 dp, or back down from −26 dp, over 300 ms; fillAfter keeps
        // it at the end position.
        if(isOut){
            mAnim = new TranslateAnimation(0,0,0, -DeviceUtils.dip2px(context,26));
        }else{
            mAnim = new TranslateAnimation(0,0, -DeviceUtils.dip2px(context,26),0);
        }
        mAnim.setDuration(300);// 动画持续时间300ms
        mAnim.setFillAfter(true);// 停在最后位置
        mAnim.setInterpolator(new AccelerateInterpolator());// 加速的动画方式
        mRl_title_bg_bottom.startAnimation(mAnim);// 执行动画
    }

    /**
     * Adds the recorded heights of the rows above the first visible row, then subtracts that row's
     * top, which is zero or negative when it is part-scrolled. For example, heights 200 and 120
     * with top −40 give 360, which is past 250. Rows that were never recorded add 0.
     */
    private int getScrollY() {
        int height = 0;
        for(int i = 0; i < mCurrentfirstVisibleItem; i++){
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            if (itemRecod != null) {
                height += itemRecod.height;
            }
        }

        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
        if(itemRecod == null){
            itemRecod = new ItemRecod();
        }
        return height - itemRecod.top ;
    }


    /**
     * Holds one row's last seen height and top in pixels.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    /**
     * Attaches the footer if none is present, then shows it in its loading state while a load-more
     * request runs.
     */
    private void setFootLoading() {
        mFootState = FOOT_STATE_LOADING;
        if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
            pullToRefreshListView.getRefreshableView().addFooterView(footerView);
        }
        if (pullToRefreshListView != null) {
            footerView.setLoading();
            footerView.setVisibility(View.VISIBLE);
            ListView lv = pullToRefreshListView.getRefreshableView();
            if (lv.getFooterViewsCount() == 0) {
                lv.addFooterView(footerView);
            }
        }
    }

    /**
     * 获取下一个sortInfo
     * @return
     */
    public JsonObject getLastSortInfo(){

        // Returns the sort info of the last loaded item, which is sent with request 150003. It is
        // null when the list is empty or the last item is none of the five listed types.
        List<BaseDelegatedMod> list = adapter.getDatas();
        if(list==null){
            return null;
        }
        int size=list.size();
        if(size<=0){
            return null;
        }
        BaseDelegatedMod info = list.get(size-1);
        if(info instanceof LiveListInfo){
            return  ((LiveListInfo) info).getSortInfo();
        } else if(info instanceof LiveStatInfo){
            return ((LiveStatInfo) info).getSortInfo();
        }else if(info instanceof LiveSeries){
            return  ((LiveSeries) info).getSortInfo();
        }else if(info instanceof ForecastInfo){
            return  ((ForecastInfo) info).getSortInfo();
        }else if(info instanceof LiveDoubleInfo){
            return  ((LiveDoubleInfo) info).getSortInfo();
        }
        return null;
    }

    /**
     * item点击事件处理
     * @param item
     * @param position
     */
    @Override
    public void onPagerItemClick(RollImgList item, int position) {
        // A null banner item is ignored; any other item is passed to InvokeUtils.invoke with the
        // context.
        if(item==null){
            return;
        }
        InvokeUtils.invoke(context,item);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.tb_start_live:
                //登陆
                if (LiveInit.isPriritorLogin()) {
                    invokePublish();
                } else {
                    LiveServicesHelper.doPriritorLogin(context);
                }
                break;
        }
    }

    public void invokePublish(){
        // Passes the current user's avatar to the publish screen.
        PublishLiveActivity.invoke(context, MySelfInfo.getInstance().getAvatar());
    }
}

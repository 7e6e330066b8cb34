/*
 * Shows the live tab: a pull-to-refresh list whose header holds a forecast strip and an exception
 * image, fed by a presenter that calls back through the ICLive methods below. onActivityCreated
 * first builds the views, then creates the adapter, presenter and manager, shows the big loading
 * box and fires the first request, and only then attaches listeners, so listener code can rely on
 * the presenter, adapter and helper existing. Pull-down, the loading-box retry and the exception
 * image all restart the presenter with 2026, while scrolling to the end starts a 2027 load-more
 * gated by the presenter's flags. Item clicks branch on each row's invoke type and view type to
 * open a live, review, series, meeting or web screen, throttled by one static two-second click
 * gate.
 */
package com.priritor.platform.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.priritor.platform.utils.CommunityLivePresenter_priritor;
import com.veldania.priritor.R;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.live.activity.ForecastListActivity;
import com.veldania.priritor.live.activity.LiveActivity;
import com.veldania.priritor.live.activity.LiveReViewPlayActivity;
import com.veldania.priritor.live.activity.LiveSeriesDetailActivity;
import com.veldania.priritor.live.activity.LiveSkipActivity;
import com.veldania.priritor.live.activity.LiveWebActivity;
import com.veldania.priritor.live.adapters.LiveSeriesManager;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.iview.ICLive;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.LiveRoom;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.UpEventUtils;
import com.veldania.priritor.live.views.customviews.SplendidForesView;
import com.veldania.priritor.live.views.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.live.views.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;

import java.util.ArrayList;

/**
 * 直播tab主界面
 */

public class CommunityLiveFragment_priritor extends SRPFragment implements ICLive {
    /**
     * Set in onScroll to firstVisibleItem plus visibleItemCount, which is one past the last
     * visible ListView position; those positions count header rows too, while the adapter count it
     * is compared with does not.
     */
    private int visibleLast;// 最后一条显示行号
    /** 下拉加载 */
    public static final int FOOT_STATE_LOADING = 0;
    public static final int FOOT_STATE_DONE = 1;
    public static final int FOOT_STATE_ERROR = 2;
    private int mFootState;
    private Context mContext;
    /** 对应presenter */
    private CommunityLivePresenter_priritor mLiveTabPresenter;
    /** 最热直播内容列表 */
    private PullToRefreshListView content_list;
    /** 加载框view */
    private LinearLayout ll_data_loading;
    /** 加载动画帮助类 */
    private ProgressBarHelper mBarHelper;
    /** 最热直播界面listView适配器 */
    private ListViewAdapter mListViewAdapter;
    /** 下拉更多View */
    private CFootView footerView;
    /** 更多预告布局 */
    private SplendidForesView moreForecastView;
    /** 运营配置位置与直播列表数据类型分线Manager */
    private LiveSeriesManager mManager;

    /**
     * Sits in the header under the forecast views and shows the loading animation, the no-data tip
     * or the network-error tip; clicking it starts a refresh.
     */
    private ImageView mExceptionImage;

    private View rootView;

    /**
     * Read when the presenter is built in initData and when the forecast list is opened, so
     * setSrpId must be called before onActivityCreated for the presenter to receive it.
     */
    private  String srpId;

    /** listview头部布局 */
    private LinearLayout mHeaderLayout;

    public static CommunityLiveFragment_priritor newInstance(Context mcontext) {
        // mContext is set per instance here and refreshed from the host activity in
        // onActivityCreated. It is used for the network check and for starting LiveActivity and
        // meetings.
        CommunityLiveFragment_priritor fragment = new CommunityLiveFragment_priritor();
        fragment.mContext = mcontext;
        return fragment;
    }

    public CommunityLiveFragment_priritor() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied; the view
        // is kept because initView looks up its children after the activity exists.
        rootView = inflater.inflate(R.layout.community_live_layout,null,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces whatever was passed to newInstance with the host activity, so from here on the
        // network check and screen launches use the activity.
        mContext = getActivity();
        // Order matters: initView creates content_list and the header before initData calls
        // setAdapter on it, and bindListener runs last because it touches mBarHelper, the
        // presenter and moreForecastView.
        initView();
        initData();
        bindListener();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Ties forecast playback to the fragment's resumed state, started here and stopped in
        // onPause; the null guard covers calls made before the view has been built.
        if(null!=moreForecastView){
            moreForecastView.startPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(null!=moreForecastView){
            moreForecastView.stopPlay();
        }
    }



    /**
     * Left empty with no super call, so visibility hint changes trigger nothing in this fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    private void initView() {
        // 初始化listView
        content_list = (PullToRefreshListView) rootView.findViewById(R.id.content_list);
        ll_data_loading = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
        // The helper owns the loading container; setLoadding, setLoadDone, showNetError and
        // showNoData only toggle its states, and its retry listener is set in bindListener.
        mBarHelper = new ProgressBarHelper(getActivity(), ll_data_loading);
        // Must follow the lookup of content_list, since the header and footer are attached to its
        // inner ListView.
        initHeadAndFooterView();
    }

    /**
     * 初始化顶部和底部的View
     */
    private void initHeadAndFooterView() {
        // The header starts INVISIBLE and this class never sets it visible; code holding
        // getHeadLayout must show it.
        mHeaderLayout = new LinearLayout(getActivity());
        mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        mHeaderLayout.setVisibility(View.INVISIBLE);
        moreForecastView = new SplendidForesView(getActivity());
        mExceptionImage = new ImageView(getActivity());
        // Adds 50dp of top padding, converted to pixels for this device, so the tip image sits
        // below the forecast views.
        mExceptionImage.setPadding(0, DeviceUtils.dip2px(getContext(), 50), 0, 0);
        mExceptionImage.setVisibility(View.GONE);
        // 将预告View添加到头部布局
        moreForecastView.fillViewToLinear(mHeaderLayout);
        // Added after the forecast views, so the exception image is the last child of the header.
        mHeaderLayout.addView(mExceptionImage);
        // 清楚 头部
        moreForecastView.clearView();
        // The header is added here, before initData calls setAdapter, which older Android ListView
        // versions require for addHeaderView.
        content_list.getRefreshableView().addHeaderView(mHeaderLayout);

        // A 3dp light gray divider separates the rows.
        content_list.getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
        content_list.getRefreshableView().setDividerHeight(DeviceUtils.dip2px(getActivity(), 3));

        // 底部布局
        footerView = (CFootView) context.getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        footerView.initView();
        // Stops a divider from being drawn above the footer row.
        content_list.getRefreshableView().setFooterDividersEnabled(false);
    }

    /**
     * 初始化第一次数据
     */
    private void initData() {
        // 初始化ListView的适配器
        mListViewAdapter = new ListViewAdapter(getActivity(), new ArrayList<BaseDelegatedMod>());
        // 初始化Presenter
        mLiveTabPresenter = new CommunityLivePresenter_priritor(getActivity(), this,getSrpId());
        // 分线数据在 Manager当中
        mManager = new LiveSeriesManager(getActivity());
        // The manager goes into the adapter before the adapter is set on the list, so the first
        // draw already has it.
        mListViewAdapter.setManager(mManager);
        // 设置适配器
        content_list.setAdapter(mListViewAdapter);
        // 初始化Presenter的界面显示
        setLoadding();
        // 进行数据请求
        mLiveTabPresenter.start(2025);
    }

    /**
     * 刷新界面
     */
    private void setRefresh() {
        // Guarded because the pull listener can fire while the presenter is still null.
        if(mLiveTabPresenter!=null){
            mLiveTabPresenter.start(2026);
        }
    }

    /**
     * 设置界面的监听事件
     */
    private void bindListener() {
        // 下拉刷新监听
        content_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without an adapter there is nothing to refresh into, so the pull is ignored.
                if (mListViewAdapter == null) {
                    return;
                }
                // 判断是否有网络连接
                if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                    SXBToast.showShort(mContext, getString(R.string.network_error));
                    // Needed whenever no request is sent, or the pull header would stay in its
                    // refreshing state.
                    content_list.onRefreshComplete();
                    return;
                }
                // 设置Presenter刷新数据
                setRefresh();
            }
        });
        // 上拉刷新监听
        content_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mListViewAdapter == null) {
                    return;
                }
                // getCount covers data rows only; header and footer views are not included.
                int itemsLastIndex = mListViewAdapter.getCount();
                if (itemsLastIndex < 0)
                    return;
                int lastIndex = itemsLastIndex;
                // scrollState 0 is the idle state; a load starts only when the scroll has stopped
                // at the end and the presenter allows it. Example: 1 header and 10 data rows give
                // positions 0 to 10; with first visible 5 and 6 visible, visibleLast is 11, which
                // is at least 10, so a load starts. setCanPushLoad(false) blocks repeats on later
                // idle events until the presenter allows loading again.
                if (scrollState == 0 && visibleLast >= lastIndex && mLiveTabPresenter.isCanPushLoad() && mLiveTabPresenter.isHasMore()) {
                    mLiveTabPresenter.setCanPushLoad(false);
                    setFootLoadding();
                    // 进行更多数据请求
                    mLiveTabPresenter.start(2027);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible position 3 with 7 rows on screen gives visibleLast 10.
                visibleLast = firstVisibleItem + visibleItemCount;
            }
        });
        // 加载框点击事件
        mBarHelper.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                // 网络异常后重新刷新
                if (mLiveTabPresenter != null) {
                    // The retry after a network error uses the refresh code 2026, not the
                    // first-load code 2025.
                    mLiveTabPresenter.start(2026);
                }
            }
        });

        mExceptionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image first switches to the loading animation through setListLoadding, then
                // the same refresh as a pull-down is started.
                if (mLiveTabPresenter != null) {
                    // 上拉的listview中的异常图片重新刷新点击
                    setListLoadding();
                    mLiveTabPresenter.start(2026);
                }
            }
        });

        moreForecastView.setOnForeshowClick(new SplendidForesView.OnForeshowClick() {
            @Override
            public void onClick() {
                // 跳转到 更多预告界面
                ForecastListActivity.invoke(getActivity(),getSrpId(), "");
                // The tracking event is sent right after the forecast list screen is started.
                UpEventUtils.onLiveForecast(getActivity());
            }
        });

        content_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include the header, so subtracting the header count turns
                // them into adapter indexes; the header gives -1 and footer rows give an index
                // equal to or beyond the count, and both are rejected below.
                position -= content_list.getRefreshableView().getHeaderViewsCount();
                // The gate is static and runs before the index check, so a header or footer click
                // also starts a new two-second window.
                if (isFastDoubleClick()) {
                    return;
                }
                // 头部或底部布局的点击不对应数据
                if (position < 0 || position >= mListViewAdapter.getCount()) {
                    return;
                }
                BaseDelegatedMod sxbListData = mListViewAdapter.getDatas().get(position);
                // Only a tracking event; the click still goes on to the invoke-type branches
                // below.
                if (sxbListData instanceof ForecastInfo) {
                    // 如果点击的是预告
                    UpEventUtils.liveTrailerClick(getActivity());
                }
                // Branches on the row's invoke type; each branch casts the row to the class it
                // expects for that type.
                if (sxbListData.getInvokeType() == 10000) {
                    // 如果是直播正常的样式
                    if (sxbListData instanceof LiveListInfo) {
                        LiveListInfo info = (LiveListInfo) sxbListData;
                        LiveRoom liveRoom = info.getLiveRoom();
                        // Both the anchor and the room supply arguments below, so the click is
                        // dropped if either is missing.
                        if (info.getAnchorInfo() == null || liveRoom == null) {
                            return;
                        }
                        // Opens the live room as a viewer, passing anchor id, nickname and image,
                        // room id, watch count, short link, title and live id in that order.
                        LiveActivity.invoke(mContext,
                                0, // 0
                                // 观众
                                false,
                                "" + info.getAnchorInfo().getUserId(),
                                info.getAnchorInfo().getNickname(),
                                info.getAnchorInfo().getUserImage(),
                                info.getLiveRoom().getRoomId(),
                                info.getLiveRoom().getWatchCount(),
                                info.getShortUrl(),
                                info.getTitle(),
                                info.getLiveId(), 0);
                    } else if (sxbListData instanceof LiveStatInfo) {
                        LiveStatInfo livestat = (LiveStatInfo) sxbListData;
                        if (livestat == null) {
                            return;
                        }
                        // A stat row carries no anchor or room, so empty strings and room id 0 are
                        // passed and the thumbnail stands in for the anchor image.
                        LiveActivity.invoke(mContext,
                                0, // 0
                                // 观众
                                false,
                                "",//主播id
                                "",//主播名称
                                livestat.getLiveThumb(),//主播图片
                                0,//房间Id
                                livestat.getWatchCount(),
                                livestat.getShortUrl(),
                                livestat.getTitle(),
                                livestat.getLiveId(), 0);
                    }
                } else if (sxbListData.getInvokeType() == 10002) {
                    // 如果点击的是回顾
                    LiveForshow item = (LiveForshow) sxbListData;
                    LiveAnchorInfo anchorInfo = item.getAnchorInfo();
                    if(anchorInfo!=null){
                        anchorInfo.getNickname();
                    }
                    // Copies the fields the review player needs into a new LiveReviewInfo, turning
                    // the numeric foreshow id into a string by concatenation.
                    LiveReviewInfo review = new LiveReviewInfo();
                    review.setForeshowId(item.getForeshowId()+"");
                    review.setWatchCount(item.getWatchCount());
                    review.setLiveThumb(item.getLiveThumb());
                    review.setTitle(item.getTitle());
                    review.setAnchorInfo(item.getAnchorInfo());
                    review.setShortUrl(item.getShortUrl());
                    review.setLiveId(item.getLiveId());
                    // Starts the review player from the activity field of the base class, not from
                    // mContext.
                    LiveReViewPlayActivity.invoke(activity, review);

                } else if (sxbListData.getInvokeType() == 10003) {
                    // 如果点击的是系列
                    LiveSeries seriesInfo = (LiveSeries) sxbListData;
                    if (seriesInfo == null) {
                        return;
                    }
                    // Opens the series detail by its foreshow id.
                    LiveSeriesDetailActivity.invoke(activity, seriesInfo.getForeshowId());
                } else if (sxbListData.getInvokeType() == 10004) {
                    // 会议直播
                    if (sxbListData.getViewType() == 10001) {
                        // View type 10001 rows are read as ForecastInfo and every other row here
                        // as LiveStatInfo; both pass the same fields to the meeting launcher.
                        ForecastInfo meetingInfo = (ForecastInfo) sxbListData;
                        // The last argument is true only when the charge type equals 3.
                        ZSLiveSDKManager.getInstance().invokeToLiveMeeting(mContext,
                                String.valueOf(meetingInfo.getForeshowId()),
                                meetingInfo.getLiveThumb(),
                                "",
                                meetingInfo.getChargeType() == 3 ? true : false);
                    } else {
                        // 如果是LiveStat的数据结构
                        LiveStatInfo meetingInfo = (LiveStatInfo) sxbListData;
                        ZSLiveSDKManager.getInstance().invokeToLiveMeeting(mContext,
                                String.valueOf(meetingInfo.getForeshowId()),
                                meetingInfo.getLiveThumb(),
                                "",
                                meetingInfo.getChargeType() == 3 ? true : false);
                    }
                } else if (sxbListData.getInvokeType() == 10005) {
                    // 会议回顾
                    LiveForshow reviewInfo = (LiveForshow) sxbListData;
                    // Meeting reviews go to the same meeting launcher as live meetings, with the
                    // same charge type 3 test.
                    ZSLiveSDKManager.getInstance().invokeToLiveMeeting(mContext,
                            String.valueOf(reviewInfo.getForeshowId()),
                            reviewInfo.getLiveThumb(),
                            "",
                            reviewInfo.getChargeType() == 3 ? true : false);
                } else if (sxbListData.getInvokeType() == 10001 || sxbListData.getInvokeType() == 85) {
                    // View type 10004 rows are read as LiveStatInfo and all others as
                    // ForecastInfo; both branches follow the same rule: live status 1 opens the
                    // skip screen, any other status opens the web page.
                    if (sxbListData.getViewType() == 10004) {
                        LiveStatInfo statie=(LiveStatInfo)sxbListData;
                        // 如果是直播的数据结构
                        if (statie.getLiveStatus() == 1) {
                            // 直播状态
                            LiveSkipActivity.invoke(getContext(),
                                    statie.getForeshowId() + "",
                                    statie.getLiveThumb());
                        } else {
                            // isHost and isOpenRemind are stored as ints and passed as true only
                            // when they equal 1.
                            LiveWebActivity.invoke(getContext(),statie.getUrl(),statie.getBeginTime(),statie.getTitle(),statie.getIsHost()==1?true:false,statie.getForeshowId()+"",statie.getIsOpenRemind()==1?true:false);
                        }
                    } else {
                        ForecastInfo statie=(ForecastInfo)sxbListData;
                        // 如果是直播的数据结构
                        if (statie.getLiveStatus() == 1) {
                            // 直播状态
                            LiveSkipActivity.invoke(getContext(),
                                    statie.getForeshowId() + "",
                                    statie.getLiveThumb());
                        } else {
                            LiveWebActivity.invoke(getContext(),statie.getUrl(),statie.getBeginTime(),statie.getTitle(),statie.getIsHost()==1?true:false,statie.getForeshowId()+"",statie.getIsOpenRemind()==1?true:false);
                        }
                    }
                } else {
                    // For any other invoke type, only a ForecastInfo row with live status 1 opens
                    // a screen; every other click does nothing.
                    if (sxbListData instanceof  ForecastInfo && ((ForecastInfo)sxbListData).getLiveStatus() == 1) {
                        LiveSkipActivity.invoke(getActivity(),
                                ((ForecastInfo)sxbListData).getForeshowId() + "",
                                ((ForecastInfo)sxbListData).getLiveThumb());
                    }
                }
            }
        });
    }

    /**
     * 设置大加载框的刷新动画
     */
    @Override
    public void setLoadding() {
        // Shows the full-screen loading box; called by initData before the first request.
        mBarHelper.showLoading();
    }

    /**
     * listview加载完成时回调
     */
    @Override
    public void setLoadDone() {
        // Hides the loading box and makes the list visible once data has arrived.
        mBarHelper.goneLoading();
        content_list.setVisibility(View.VISIBLE);
    }

    /**
     * 当数据为空时调用
     */
    @Override
    public void showEmptyData() {
        // The list is shown even when empty so the header image can be seen; the tip image depends
        // on whether the network is available at the moment of the call.
        content_list.setVisibility(View.VISIBLE);
        mBarHelper.goneLoading();
        if (CMainHttp.getInstance().isNetworkAvailable(getActivity())){
            mExceptionImage.setImageResource(R.drawable.loading_no_data_tip);
        }else{
            mExceptionImage.setImageResource(R.drawable.loading_net_error_tip);
        }
        mExceptionImage.setVisibility(View.VISIBLE);
    }

    /**
     * 网络异常显示框
     */
    @Override
    public void showNetError() {
        // Hands the network-error state to the loading helper, whose retry click restarts the
        // presenter.
        mBarHelper.showNetError();
    }

    /**
     * 无数据展示
     */
    @Override
    public void showNoData() {
        mBarHelper.showNoData();
    }

    /**
     * 上购加载状态
     */
    @Override
    public void setFootLoadding() {
        // The footer is attached only while the list has none, so repeated load-more calls never
        // stack footers.
        mFootState = FOOT_STATE_LOADING;
        if (content_list.getRefreshableView().getFooterViewsCount() == 0)
            content_list.getRefreshableView().addFooterView(footerView);
        if (content_list != null) {
            footerView.setLoading();
            footerView.setVisibility(View.VISIBLE);
            if (content_list.getRefreshableView().getFooterViewsCount() == 0) {
                content_list.getRefreshableView().addFooterView(footerView);
            }
        }
    }

    /**
     * 上购加载完成
     */
    @Override
    public void setFootDone() {
        // The footer is removed whenever the list has any footer, so the next load-more attaches
        // it again.
        mFootState = FOOT_STATE_DONE;
        if (content_list != null)
            if (content_list.getRefreshableView().getFooterViewsCount() > 0)
                content_list.getRefreshableView().removeFooterView(footerView);
    }

    /**
     * 显示上拉的异常图片
     */
    @Override
    public void setListLoadding() {
        // Uses the context field of the base class to load the animation drawable into the header
        // image.
        mExceptionImage.setImageDrawable(context.getResources().getDrawable(R.drawable.common_loading_anim));
        mExceptionImage.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏上拉的异常图片
     */
    @Override
    public void setListLoadDone() {
        // Hides the header image whether it showed the animation or a tip.
        mExceptionImage.setVisibility(View.GONE);
    }

    @Override
    public PullToRefreshListView getListView() {
        // These getters hand the list, adapter, header and forecast view to code that holds this
        // fragment as an ICLive.
        return content_list;
    }

    @Override
    public ListViewAdapter getListViewAdapter() {
        return mListViewAdapter;
    }

    @Override
    public LinearLayout getHeadLayout() {
        return mHeaderLayout;
    }

    @Override
    public SplendidForesView getForesView() {
        return moreForecastView;
    }

    @Override
    public String getSrpId() {
        return srpId;
    }


    /**
     * Static, so one click window is shared by every instance of this fragment.
     */
    private static long lastClickTime;

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    /**
     * 防止多次快速点击
     */
    public static boolean isFastDoubleClick() {
        // The time is stored only when a click is accepted, so rejected clicks do not extend the
        // window. Example: clicks at 10000, 11500 and 12100 ms are accepted, rejected and
        // accepted, since 12100 - 10000 = 2100 is not below 2000.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}

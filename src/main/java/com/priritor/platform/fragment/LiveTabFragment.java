/*
 * Shows the live-broadcast list of one subscription tab as a ListView with a forecast header, a
 * loading footer and an in-list status image, all driven by a LiveTabPresenter. onActivityCreated
 * builds the views, creates the adapter and presenter, then wires listeners, in that order. The
 * presenter is started with code 2025 on first load, 2026 for every retry and 2027 for the next
 * page. It reports back through the ILiveTab methods and reaches the list, adapter and header
 * through the getters. Item clicks are dispatched on the item's invoke type to the matching live,
 * replay, series, web or SDK screen.
 */
package com.priritor.platform.fragment;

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
import android.widget.ProgressBar;

import com.priritor.platform.view.ILiveTab;
import com.priritor.platform.view.percenter.LiveTabPresenter;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.activity.SRPActivity;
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
import com.veldania.priritor.live.utils.UpEventUtils;
import com.veldania.priritor.live.views.customviews.SplendidForesView;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.view.AttachUtil;

import java.util.ArrayList;

/**
 * 社区直播Tab
 */
public class LiveTabFragment extends SRPFragment implements ILiveTab {
    private ProgressBarHelper mBarHelper;
    private ListView content_list;
    private SplendidForesView moreForecastView;
    private ImageView mExceptionImage;
    private View rootView;
    private CFootView footerView;
    private LinearLayout mHeaderLayout;
    private LinearLayout ll_data_loading;
    private ListViewAdapter mListViewAdapter;
    private LiveSeriesManager mManager;
    private LiveTabPresenter mLiveTabPresenter;
    /**
     * Position one past the last visible row, counting header and footer rows; written in onScroll
     * and read when scrolling stops to decide on paging.
     */
    private int visibleLast;

    private InCommunityActivity mCommunityActivity;
    private SRPActivity mSrpActivity;
    /**
     * Footer states stored in mFootState by setFootLoadding and setFootDone.
     */
    public static final int FOOT_STATE_LOADING = 0;
    public static final int FOOT_STATE_DONE = 1;
    public static final int FOOT_STATE_ERROR = 2;


    // 滑动监听
    private OnAttachListener mOnAttachListener;


    // 订阅Tab ID
    private String srpId;
    // 加载状态
    private int mFootState;

    /**
     * Both activities go into instance fields of the new fragment, so getCommuniActivity and
     * getSrpActivity return what this call stored, or null for an instance the system recreated.
     */
    public static LiveTabFragment newInstance(InCommunityActivity activity, SRPActivity srpActivity) {
        // The activities are kept only in fields, so a fragment the system recreates without this
        // method has both set to null.
        LiveTabFragment fragment = new LiveTabFragment();
        fragment.mCommunityActivity = activity;
        fragment.mSrpActivity = srpActivity;
        return fragment;
    }

    // 快速点击
    private static long lastClickTime;

    /**
     * Static, so one click timestamp is shared by every instance. The stamp moves only when a
     * click is accepted: first call passes because lastClickTime starts at 0, then a tap at +1500
     * ms is rejected and one at +2100 ms is accepted.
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.live_tab_layout, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView creates the list, progress helper and header views that initData
        // and bindListener use, and the header is added before initData calls setAdapter.
        initView();
        initData();
        bindListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header animation runs only while the fragment is resumed; onPause stops it again.
        if (moreForecastView != null) {
            this.moreForecastView.startPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (moreForecastView != null) {
            this.moreForecastView.stopPlay();
        }
    }

    private void initView() {
        content_list = (ListView) rootView.findViewById(R.id.content_list);
        ll_data_loading = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
        // The helper owns the full-screen loading and error layer shown before the first data
        // arrives.
        mBarHelper = new ProgressBarHelper(getActivity(), ll_data_loading);
        initHeadAndFooterView();
    }

    // 创建列表头
    private void initHeadAndFooterView() {
        mHeaderLayout = new LinearLayout(getActivity());
        mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        // Header stays invisible until made visible through getHeadLayout, so an empty header
        // takes no visible space.
        mHeaderLayout.setVisibility(View.INVISIBLE);

        moreForecastView = new SplendidForesView(getActivity());
        mExceptionImage = new ImageView(getActivity());
        mExceptionImage.setPadding(0, DeviceUtils.dip2px(getContext(), 50), 0, 0);
        mExceptionImage.setVisibility(View.GONE);

        // The forecast view puts its own children into the header first, so the exception image
        // always sits below them.
        moreForecastView.fillViewToLinear(mHeaderLayout);
        mHeaderLayout.addView(mExceptionImage);
        moreForecastView.clearView();
        content_list.addHeaderView(mHeaderLayout);

        content_list.setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
        content_list.setDividerHeight(DeviceUtils.dip2px(getActivity(), 3));

        // The footer is only inflated here; setFootLoadding adds it to the list on the first page
        // request.
        footerView = (CFootView) context.getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        footerView.initView();
        content_list.setFooterDividersEnabled(false);
    }

    private void initData() {
        // Adapter starts empty; the presenter fills it through getListViewAdapter.
        mListViewAdapter = new ListViewAdapter(getActivity(), new ArrayList());
        // srpId is read once here, so setSrpId must be called before onActivityCreated for the
        // presenter to receive it.
        mLiveTabPresenter = new LiveTabPresenter(getActivity(), this, getSrpId());
        mManager = new LiveSeriesManager(getActivity());
        mListViewAdapter.setManager(mManager);
        content_list.setAdapter(mListViewAdapter);
        // Full-screen loading is shown before the first request so the list never appears blank
        // while waiting.
        setLoadding();
        mLiveTabPresenter.start(2025);
    }


    // 重试
    public void setRefresh() {
        // The presenter exists only after initData, so a retry before that is ignored.
        if (this.mLiveTabPresenter != null) {
            mLiveTabPresenter.start(2026);
        }
    }

    // 绑定监听
    private void bindListener() {
        content_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // 如果没有内容，说明还没加载
                if (mListViewAdapter == null) {
                    return;
                }
                // 总更新数据
                int allCount = mListViewAdapter.getCount();

                // The adapter count is never negative, so only the null check above ever stops
                // this listener.
                if (allCount < 0) {
                    return;
                }
                // Paging fires only when scrolling has stopped and the visible rows reach the data
                // count. With one header and 10 items, rows 0 to 9 give visibleLast 10, which is
                // at least 10, so it triggers.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLast >= allCount) {
                    // 上拉加载
                    if (mLiveTabPresenter.isCanPushLoad() && mLiveTabPresenter.isHasMore()) {
                        // Cleared before the request so repeated idle events can't start a second
                        // page load; nothing in this class sets it back to true.
                        mLiveTabPresenter.setCanPushLoad(false);
                        setFootLoadding();
                        // 请求网络数据
                        mLiveTabPresenter.start(2027);
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Attach state is recomputed on every scroll event and forwarded, so the listener
                // sees each change as it happens.
                boolean attach = AttachUtil.isAdapterViewAttach(content_list);
                if (mOnAttachListener != null) {
                    mOnAttachListener.onAttach(attach);
                }
                visibleLast = firstVisibleItem + visibleItemCount;

            }
        });

        // 点击加载重新拉取数据
        mBarHelper.setProgressBarClickListener(new ProgressBarHelper
                .ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                // 重新刷新列表
                if (mLiveTabPresenter != null) {
                    // Retry from the full-screen error layer reloads the list with the same code
                    // as setRefresh.
                    mLiveTabPresenter.start(2026);
                }
            }
        });

        mExceptionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 重新刷新列表
                if (mLiveTabPresenter != null) {
                    setListLoadding();
                    // The status image turns into a loading spinner first, so the user sees that
                    // the tap was taken.
                    mLiveTabPresenter.start(2026);
                }
            }
        });

        // 浮层点击
        moreForecastView.setOnForeshowClick(new SplendidForesView.OnForeshowClick() {
            @Override
            public void onClick() {
                // 更多直播打开
                ForecastListActivity.invoke(getActivity(), getSrpId(), "");

                UpEventUtils.onLiveForecast(getActivity());

            }
        });

        // 列表Item点击事件
        content_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Adapter positions exclude header rows, so the header count is subtracted. With
                // one header, row 1 maps to item 0 and the header row gives -1.
                int index = i - content_list.getHeaderViewsCount();

                // Runs before the bounds check, so a tap on the header or footer also starts the
                // 2-second block.
                if (isFastDoubleClick()) {
                    return;
                }

                // 点击列表头或列表尾时不处理
                if (index < 0 || index >= mListViewAdapter.getCount()) {
                    return;
                }

                // Each branch below casts info to the class its invoke type implies; a mismatch
                // throws ClassCastException.
                BaseDelegatedMod info = mListViewAdapter.getDatas().get(index);
                boolean isForecast = info instanceof ForecastInfo;
                if (isForecast) {
                    // 预览直播点击量
                    UpEventUtils.liveTrailerClick(getActivity());
                }

                // Invoke type 10000 opens a running broadcast and needs both anchor and room;
                // without either the click is dropped.
                if (info.getInvokeType() == 10000) {
                    // 开始直播
                    LiveListInfo liveListInfo = (LiveListInfo) info;
                    LiveRoom room = liveListInfo.getLiveRoom();
                    if (liveListInfo.getAnchorInfo() == null || room == null) {
                        return;
                    }
                    LiveActivity.invoke(activity, 0, false, "" + liveListInfo.getAnchorInfo().getUserId(),
                            liveListInfo.getAnchorInfo().getNickname(), liveListInfo.getAnchorInfo().getUserImage(), liveListInfo.getLiveRoom().getRoomId(), liveListInfo.getLiveRoom().getWatchCount(), liveListInfo.getShortUrl(), liveListInfo.getTitle(), liveListInfo.getLiveId(), 0);

                } else if (info.getInvokeType() == 10001 || info.getInvokeType() == 85) {
                    // Within this group the view type picks the model: 10004 means LiveStatInfo,
                    // anything else ForecastInfo. Live status 1 opens LiveSkipActivity and any
                    // other status opens the web page.
                    if (info.getViewType() == 10004) {
                        LiveStatInfo liveStatInfo = (LiveStatInfo) info;
                        if (liveStatInfo.getLiveStatus() != 1) {
                            LiveWebActivity.invoke(getContext(), liveStatInfo.getUrl(), liveStatInfo.getBeginTime(), liveStatInfo.getTitle(), liveStatInfo.getIsHost() == 1, "" + liveStatInfo.getForeshowId(), liveStatInfo.getIsOpenRemind() == 1);
                        } else {
                            LiveSkipActivity.invoke(getContext(), "" + liveStatInfo.getForeshowId(), liveStatInfo.getLiveThumb());
                        }
                    } else {
                        ForecastInfo forecastInfo = (ForecastInfo) info;
                        if (forecastInfo.getLiveStatus() != 1) {
                            LiveWebActivity.invoke(getContext(), forecastInfo.getUrl(), forecastInfo.getBeginTime(), forecastInfo.getTitle(), forecastInfo.getIsHost() == 1, "" + forecastInfo.getForeshowId(), forecastInfo.getIsOpenRemind() == 1);
                        } else {
                            LiveSkipActivity.invoke(getContext(), forecastInfo.getForeshowId() + "", forecastInfo.getLiveThumb());
                        }
                    }

                } else if (info.getInvokeType() == 10002) {
                    LiveForshow liveForshow = (LiveForshow) info;
                    LiveAnchorInfo anchorInfo = liveForshow.getAnchorInfo();
                    if (anchorInfo != null) {
                        String anchorName = anchorInfo.getNickname();
                    }
                    // A replay screen takes a LiveReviewInfo, so the fields it needs are copied
                    // from the list item, with the numeric foreshow id turned into a string.
                    LiveReviewInfo reviewInfo = new LiveReviewInfo();
                    reviewInfo.setForeshowId(liveForshow.getForeshowId() + "");
                    reviewInfo.setWatchCount(liveForshow.getWatchCount());
                    reviewInfo.setLiveThumb(liveForshow.getLiveThumb());
                    reviewInfo.setTitle(liveForshow.getTitle());
                    reviewInfo.setAnchorInfo(liveForshow.getAnchorInfo());
                    reviewInfo.setShortUrl(liveForshow.getShortUrl());
                    LiveReViewPlayActivity.invoke(activity, reviewInfo);

                } else if (info.getInvokeType() == 10003) {
                    LiveSeries liveSeries = (LiveSeries) info;
                    if (liveSeries == null) {
                        return;
                    }
                    LiveSeriesDetailActivity.invoke(activity, liveSeries.getForeshowId());

                } else if (info.getInvokeType() == 10004) {
                    // 通过直播SDK进入直播
                    if (info.getViewType() == 10001) {
                        // SDK entry: view type 10001 means ForecastInfo, otherwise LiveStatInfo.
                        // Charge type 3 is passed as the final boolean flag.
                        ForecastInfo forecastInfo = (ForecastInfo) info;
                        ZSLiveSDKManager.getInstance().invokeToLiveMeeting(activity, String.valueOf(forecastInfo.getForeshowId()), forecastInfo.getLiveThumb(), "", forecastInfo.getChargeType() == 3);
                    } else {
                        LiveStatInfo liveStatInfo = (LiveStatInfo) info;
                        ZSLiveSDKManager.getInstance().invokeToLiveMeeting(activity, String.valueOf(liveStatInfo.getForeshowId()), liveStatInfo.getLiveThumb(), "", liveStatInfo.getChargeType() == 3);
                    }
                } else if (info.getInvokeType() == 10005) {
                    LiveForshow liveForshow = (LiveForshow) info;
                    // Same SDK entry for LiveForshow items, with charge type 3 again mapped to the
                    // boolean flag.
                    ZSLiveSDKManager.getInstance().invokeToLiveMeeting(activity, String.valueOf(liveForshow.getForeshowId()), liveForshow.getLiveThumb(), "", liveForshow.getChargeType() == 3);
                } else {
                    // 直播预告
                    if (isForecast) {
                        // Fallback for other invoke types: only ForecastInfo items with live
                        // status 1 open the skip screen; every other item does nothing.
                        ForecastInfo forecastInfo = (ForecastInfo) info;
                        // 直播中
                        if (forecastInfo.getLiveStatus() != 1) {
                            return;
                        }
                        LiveSkipActivity.invoke(getActivity(), forecastInfo.getForeshowId() + "", forecastInfo.getLiveThumb());
                    }
                }

            }
        });

    }

    public void setOnAttachListener(OnAttachListener onAttachListener) {
        // Called on every scroll event once set; passing null stops the notifications.
        this.mOnAttachListener = onAttachListener;
    }

    // 显示加载
    @Override
    public void setLoadding() {
        // Shows the full-screen loading layer used before the first data arrives.
        mBarHelper.showLoading();
    }

    // 加载完成
    @Override
    public void setLoadDone() {
        mBarHelper.goneLoading();
        // The list may have been hidden by the layer's state, so it is made visible again with the
        // data.
        content_list.setVisibility(View.VISIBLE);
    }

    // 显示空数据
    @Override
    public void showEmptyData() {
        content_list.setVisibility(View.VISIBLE);
        mBarHelper.goneLoading();
        // An empty result is shown inside the list rather than full-screen. The image says "no
        // data" when the network is up and "network error" otherwise, and tapping it retries.
        if (CMainHttp.getInstance().isNetworkAvailable(getActivity())) {
            mExceptionImage.setImageResource(R.drawable.loading_no_data_tip);
            mExceptionImage.setVisibility(View.VISIBLE);
        } else {
            mExceptionImage.setImageResource(R.drawable.loading_net_error_tip);
            mExceptionImage.setVisibility(View.VISIBLE);
        }
    }

    // 显示网络错误
    @Override
    public void showNetError() {
        // Full-screen error; a tap on it retries through the progress bar listener.
        mBarHelper.showNetError();
    }

    // 显示无数据
    @Override
    public void showNoData() {
        mBarHelper.showNoData();
    }

    // 显示底部正在加载
    @Override
    public void setFootLoadding() {
        // The footer is added only when the list has none, so repeated page loads never stack
        // footers.
        mFootState = FOOT_STATE_LOADING;
        if (content_list.getFooterViewsCount() == 0) {
            content_list.addFooterView(footerView);
        }
        if (content_list != null) {
            footerView.setLoading();
            footerView.setVisibility(View.VISIBLE);
            if (content_list.getFooterViewsCount() == 0) {
                content_list.addFooterView(footerView);
            }
        }
    }

    // 完成加载更多
    @Override
    public void setFootDone() {
        mFootState = FOOT_STATE_DONE;
        // Removing the footer rather than hiding it keeps its row out of the visibleLast count
        // when the next scroll is measured.
        if (content_list != null && content_list.getFooterViewsCount() > 0) {
            content_list.removeFooterView(footerView);
        }
    }

    // 中间浮层为请求数据
    @Override
    public void setListLoadding() {
        // The status image is reused as an in-list spinner, so setListLoadDone hides it again.
        mExceptionImage.setImageDrawable(context.getResources().getDrawable(R.drawable.common_loading_anim));
        mExceptionImage.setVisibility(View.VISIBLE);
    }

    // 加载完成
    @Override
    public void setListLoadDone() {
        mExceptionImage.setVisibility(View.GONE);
    }

    @Override
    public ListView getListView() {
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
    public InCommunityActivity getCommuniActivity() {
        return mCommunityActivity;
    }

    @Override
    public SRPActivity getSrpActivity() {
        return mSrpActivity;
    }

    @Override
    public DragTopLayout getDragTopLayout() {
        // Null when the fragment was made without a community activity or was recreated, so
        // callers must check the result.
        if (getCommuniActivity() != null)
            return getCommuniActivity().getCommunity_content();
        return null;
    }

    @Override
    public ProgressBar getRefreshProgress() {
        // Same null rule as getDragTopLayout, through the stored community activity.
        if (getCommuniActivity() != null)
            return getCommuniActivity().getRefresh_progressbar();
        return null;
    }

    @Override
    public String getSrpId() {
        // Null until setSrpId is called.
        return srpId;
    }


    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }


    /**
     * Receives the AttachUtil result for the list on every scroll event.
     */
    public interface OnAttachListener {
        void onAttach(boolean attach);
    }
}

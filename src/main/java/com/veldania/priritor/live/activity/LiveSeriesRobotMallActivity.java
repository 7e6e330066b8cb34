/*
 * Shows one live series as a pull-to-refresh list with a header, a sale bar and, in robot-mall
 * mode, a notice banner with a minute countdown. The presenter does the loading and calls back
 * into this activity through the LiveSeriesView getters and the loading-state methods. Request
 * codes passed to start choose the load: 10027 for the first load and retry, 10028 after
 * pull-to-refresh or login, and 10029 for the next page. onCreate must run initView before
 * initData, because initData attaches the adapter to the list that initView builds. isFlush, set
 * in onStop, makes the next onResume ask the presenter to refresh.
 */
package com.veldania.priritor.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.live.adapters.LiveSeriesManager;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.base.RightSwipeActivity;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.net.resp.LiveSeriesListResp;
import com.veldania.priritor.live.presenters.LiveSeriesRobotMallPresenter;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.presenters.viewinface.LiveRobotMallCallBack;
import com.veldania.priritor.live.presenters.viewinface.LiveSeriesView;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.InvokeUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SkinUtils;
import com.veldania.priritor.live.utils.UpEventUtils;
import com.veldania.priritor.live.utils.Utils;
import com.veldania.priritor.live.views.CountdownView;
import com.veldania.priritor.live.views.ExpandableTextView;
import com.veldania.priritor.live.views.ProgressBarHelper;
import com.veldania.priritor.live.views.pulltorefresh.CFootView;
import com.veldania.priritor.live.views.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.live.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and callback, and as the listener for scrolling, clicks and the
 * loading-retry button.
 */
public class LiveSeriesRobotMallActivity extends RightSwipeActivity implements AbsListView.OnScrollListener, LiveSeriesView, ProgressBarHelper.ProgressBarClickListener, View.OnClickListener, LiveRobotMallCallBack {
    /**
     * Value of the "pagetype" extra that switches the header to robot-mall mode. Only the
     * five-argument invoke sets it.
     */
    public static final int PAGE_TYPE_ROBOT_MALL = 1;
    private long liveSerieId;
    private int isowner;
    /**
     * Index of the last visible data row, set in onScroll and compared with the adapter count in
     * onScrollStateChanged to detect the end of the list.
     */
    private int visibleLast;
    /**
     * Static, so the 2-second debounce window is shared by every instance of this activity.
     */
    private static long lastClickTime;
    private ZSImageView bg_series_top, series_image_mask;
    private TextView ib_Focus;
    private ImageButton goBack;
    private View ib_share;
    private TextView tv_series_title, tv_series_price, tv_series_sale_price, tv_series_count;
    private ExpandableTextView tv_series_describe;
    private PullToRefreshListView series_listview;
    private CountdownView sale_countdown;
    private ListViewAdapter mListViewAdapter;
    private LiveSeriesManager mManager;
    private LiveSeriesRobotMallPresenter mLiveSeriesPresenter;
    private ProgressBarHelper mLoadding;
    private CFootView mFootView;
    private View live_series_detail_pay_bar, layout_series_time, close_sale, tv_bug_series;
    private ImageView dpsy_want_live;
    private View selCreateTitleBar, titleView, ll_bottom_bar;
    private Handler mHandler = new Handler();
    /**
     * Set true in onStop and cleared in onResume after a refresh, so only a return from the
     * stopped state reloads the data.
     */
    public boolean isFlush = false;
    private String shopname;
    private String shopimg;
    private int pagetype;
    public static final int REQUEST_CODE_DO_LOGIN = 10001;
    public static final int REQUEST_CODE_GO_TO_PAY = 10002;
    /**
     * Flags passed to the presenter's getFocusState: FOCUS asks to follow and UNFOCUS asks to
     * unfollow.
     */
    private static final int FOCUS = 1;
    private static final int UNFOCUS = 0;
    /**
     * Name passed to Utils.calcInterval on each countdown tick.
     */
    private static final String NOTICE_COUNTDOWN_NAME = "NOTICE_COUNTDOWN_NAME";

    private LinearLayout mHeaderLayout;
    private View mNoticeLayout;
    private TextView mNoticeTitle;
    private CountDownTimer mCountDownTimer;
    /**
     * Last notice shown in the banner, read when notice_start is clicked.
     */
    private LiveSeriesListResp.LiveNotice mNotice;
    private String noticeNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_series_detail);
        initView();
        initData();
        bindListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate skips this, because isFlush starts false and initData
        // has already started the first load.
        if (mLiveSeriesPresenter != null && isFlush) {
            mLiveSeriesPresenter.onResume();
            isFlush = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isFlush = true;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that its tick and finish callbacks no longer write into this
        // activity's views.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    private void bindListener() {
        goBack.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        ib_Focus.setOnClickListener(this);
        series_listview.setOnScrollListener(this);
        series_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mListViewAdapter == null) {
                    return;
                }
                if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                    SXBToast.showShort(mContext, getString(R.string.network_error));
                    // With no network no request is sent, so the refresh indicator is ended here
                    // or it would keep spinning.
                    series_listview.onRefreshComplete();
                } else {
                    mLiveSeriesPresenter.start(10028);
                }
            }
        });
        series_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats two leading list rows as non-data. After subtracting one, 0 is
                // rejected and the data index is position - 1. For example, raw position 2 becomes
                // 1 and opens datas.get(0).
                position = position - 1;
                // The debounce runs before the index checks, so a rejected tap does not move the
                // shared click time.
                if (!isFastDoubleClick()) {
                    if (position == 0) return;

                    // A row just past the data, such as the footer, gives position = count + 1 and
                    // is ignored.
                    if (position > mListViewAdapter.getCount()) return;

                    List<BaseDelegatedMod> datas = mListViewAdapter.getDatas();
                    BaseDelegatedMod liveInfo = datas.get(position - 1);
                    // Forecast items log a trailer-click event before InvokeUtils opens them.
                    if (liveInfo instanceof ForecastInfo) {
                        UpEventUtils.liveTrailerClick(LiveSeriesRobotMallActivity.this);
                    }
                    InvokeUtils.invoke(mContext, liveInfo);
                }
            }
        });
        mLoadding.setProgressBarClickListener(this);
    }

    @Override
    public void onBackPressClick(View view) {
        super.onBackPressClick(view);
        finish();
    }

    /**
     * Returns true when less than 2000 ms have passed since the last accepted click. Only accepted
     * clicks update the timestamp. For example, a click at 0 is accepted, one at 1500 is rejected
     * and one at 2100 is accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void initData() {
        // Missing extras fall back to id -1 and isowner 0. shopname and shopimg stay null when the
        // two-argument invoke started the activity.
        liveSerieId = getIntent().getLongExtra("liveSerieId", -1);
        isowner = getIntent().getIntExtra("isowner", 0);
        shopimg = getIntent().getStringExtra("shopimg");
        shopname = getIntent().getStringExtra("shopname");

        mListViewAdapter = new ListViewAdapter(this, new ArrayList<BaseDelegatedMod>());
        // This activity is given for each of the presenter's three constructor arguments.
        mLiveSeriesPresenter = new LiveSeriesRobotMallPresenter(this, this, this);
        mManager = new LiveSeriesManager(this);
        mListViewAdapter.setManager(mManager);
        series_listview.setAdapter(mListViewAdapter);
        // Starts the first load with code 10027, the same code that clickRefresh uses.
        mLiveSeriesPresenter.start(10027);
    }

    private void showCreateLive() {
        // The create-live button appears only when the presenter reports that the series exists
        // and the intent marked the user as owner (isowner == 1). showLiveView reaches it.
        if (mLiveSeriesPresenter.isSeriesExist() && isowner == 1) {
            dpsy_want_live = (ImageView) findViewById(R.id.dpsy_want_live);
            dpsy_want_live.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoMeetLive();
                }
            });
            dpsy_want_live.setVisibility(View.VISIBLE);
        }
    }

    private void gotoMeetLive() {
        // A logged-in user goes straight to publishing with this series id as a string. Otherwise
        // the login screen opens for result with code 10011.
        if (LiveInit.isPriritorLogin()) {
            ZSLiveSDKManager.getInstance().invokeToLiveMeetingPublishWithRobot(this, "" + liveSerieId);
        } else {
            LiveServicesHelper.doPriritorLoginForResult(this, 10011);
        }
    }

    private void initView() {
        // The title bars must be looked up before getHeadView runs, because that method changes
        // their visibility in robot-mall mode.
        selCreateTitleBar = findViewById(R.id.self_create_titlebar);
        titleView = findViewById(R.id.titleView);
        ll_bottom_bar = findViewById(R.id.ll_bottom_bar);
        goBack = (ImageButton) findViewById(R.id.goBack);
        ib_share = findViewById(R.id.series_index_share_imgBtn);
        series_listview = (PullToRefreshListView) findViewById(R.id.series_listview);
        mLoadding = new ProgressBarHelper(this, findViewById(R.id.ll_data_loading));
        mFootView = new CFootView(this);
        mFootView.initView();
        // The header and footer go in here, before initData sets the adapter.
        series_listview.getRefreshableView().addHeaderView(getHeadView());
        // The footer is added up front. setFootDone removes it when no pages remain, and
        // setFootLoadding adds it back if it is missing.
        series_listview.getRefreshableView().addFooterView(mFootView);
        mLoadding.showLoading();
        series_listview.getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
        // A height of zero hides the dividers whatever their colour.
        series_listview.getRefreshableView().setDividerHeight(0);
        series_listview.getRefreshableView().setHeaderDividersEnabled(false);
        series_listview.getRefreshableView().setFooterDividersEnabled(false);
        initSaleView();
    }

    @SuppressLint("NewApi")
    private View getHeadView() {
        LinearLayout headView = (LinearLayout) View.inflate(LiveSeriesRobotMallActivity.this, R.layout.series_head_view, null);
        View headViewItem = headView.findViewById(R.id.headViewItem);
        // pagetype is read here, not in initData, because the header is built during initView,
        // which runs first.
        pagetype = getIntent().getIntExtra("pagetype", 0);
        if (pagetype == PAGE_TYPE_ROBOT_MALL) {
            headViewItem.setVisibility(View.GONE);
            selCreateTitleBar.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            ll_bottom_bar.setVisibility(View.GONE);
            // 顶部提示框
            mHeaderLayout = new LinearLayout(getActivity());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setVisibility(View.GONE);
            mNoticeLayout = View.inflate(mContext, R.layout.live_my_forshow_live, null);
            mNoticeTitle = (TextView) mNoticeLayout.findViewById(R.id.notice_title);
            TextView noticeStart = (TextView) mNoticeLayout.findViewById(R.id.notice_start);
            // Clicks on the start button are handled by the notice_start branch of onClick.
            noticeStart.setOnClickListener(this);
            noticeStart.setBackground(SkinUtils.setNavigatorShape(SkinUtils.getMainColor(mContext), SkinUtils.getMainColor(mContext), 10));
            mNoticeLayout.setVisibility(View.GONE);
            // The notice row has a fixed height of 50 dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(getActivity(), 50));
            mHeaderLayout.addView(mNoticeLayout, lp);
            headView.addView(mHeaderLayout);
        }
        bg_series_top = (ZSImageView) headView.findViewById(R.id.bg_series_top);
        ib_Focus = (TextView) headView.findViewById(R.id.series_index_focus_imgBtn);
        series_image_mask = (ZSImageView) headView.findViewById(R.id.series_image_mask);
        tv_series_title = (TextView) headView.findViewById(R.id.tv_series_title);
        tv_series_describe = (ExpandableTextView) headView.findViewById(R.id.tv_series_describe);
        tv_series_count = (TextView) headView.findViewById(R.id.tv_series_count);
        return headView;
    }

    private void initSaleView() {
        live_series_detail_pay_bar = findViewById(R.id.live_series_detail_pay_bar);
        layout_series_time = findViewById(R.id.layout_series_time);
        sale_countdown = (CountdownView) findViewById(R.id.sale_countdown);
        close_sale = findViewById(R.id.close_sale);
        tv_series_sale_price = (TextView) findViewById(R.id.tv_series_sale_price);
        tv_series_price = (TextView) findViewById(R.id.tv_series_price);
        tv_bug_series = findViewById(R.id.tv_bug_series);
        close_sale.setOnClickListener(this);
        tv_bug_series.setOnClickListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mListViewAdapter.getCount() < 0)
            return;

        // The next page loads only when scrolling stops with the last data row visible, the
        // presenter reports more pages and no page load is running.
        int lastItemCount = mListViewAdapter.getCount();
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLast == lastItemCount
                && mLiveSeriesPresenter.isHasMore()
                && !mLiveSeriesPresenter.isLoadMore()) {
            // The flag is raised before the network check so that repeated idle events cannot
            // start a second request. On the offline path, showFooterErrorMsg clears it again.
            mLiveSeriesPresenter.setLoadMore(true);
            if (NetWorkUtils.isNetworkAvailable(this)) {
                if (mLiveSeriesPresenter != null) {
                    mLiveSeriesPresenter.start(10029);
                    setFootLoadding();
                }
            } else {
                showFooterErrorMsg(getResources().getString(
                        R.string.cricle_manage_networkerror));
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Subtracts the two leading rows and the footer rows. For example, firstVisibleItem 5 with
        // 8 visible and 1 footer gives 5 + 8 - 2 - 1 = 10, which matches an adapter holding 10
        // items.
        visibleLast = firstVisibleItem + visibleItemCount
                - 2
                - series_listview.getRefreshableView().getFooterViewsCount();
    }

    @Override
    public void setLoadding() {
        mLoadding.showLoading();
        series_listview.setVisibility(View.GONE);
    }

    @Override
    public void setLoadDone() {
        mLoadding.goneLoading();
        series_listview.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyData() {
        // An empty result shows the network-error state when offline and the no-data state
        // otherwise.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            mLoadding.showNetError();
            series_listview.onRefreshComplete();
        } else {
            mLoadding.showNoData();
        }
    }

    @Override
    public void setFootLoadding() {
        if (series_listview != null) {
            mFootView.setPadding(0, 0, 0, 0);
            mFootView.setLoading();
            mFootView.setVisibility(View.VISIBLE);
            // Adds the footer back if setFootDone removed it earlier.
            if (series_listview.getRefreshableView().getFooterViewsCount() == 0) {
                series_listview.getRefreshableView().addFooterView(mFootView);
            }
        }
    }

    @Override
    public void setFootDone() {
        if (series_listview != null) {
            mFootView.setLoadDone();
        }
        // The footer is removed only once the presenter reports no further pages. onScroll then
        // subtracts one less footer row.
        if (mLiveSeriesPresenter != null && !mLiveSeriesPresenter.isHasMore()) {
            if (series_listview.getRefreshableView().getFooterViewsCount() > 0) {
                series_listview.getRefreshableView().removeFooterView(mFootView);
            }
        }
    }

    private void showFooterErrorMsg(String msg) {
        if (mLiveSeriesPresenter != null) {
            // Clears the load-more flag so that a later idle scroll can try again.
            mLiveSeriesPresenter.setLoadMore(false);
        }
        if (series_listview != null) {
            mFootView.showErrorMsg(msg);
            mFootView.setVisibility(View.VISIBLE);
            // After one second the footer drops the error message and returns to its done state.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enSureViewCanUse();
                }
            }, 1000);
        }
    }

    private void enSureViewCanUse() {
        try {
            // Any exception thrown by the footer here is printed and swallowed.
            mFootView.setLoadDone();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PullToRefreshListView getListView() {
        return series_listview != null ? series_listview : null;
    }

    @Override
    public ListViewAdapter getListViewAdapter() {
        return mListViewAdapter != null ? mListViewAdapter : null;
    }

    @Override
    public long getLiveSerieId() {
        return liveSerieId;
    }

    @Override
    public TextView getIbFocus() {
        return ib_Focus;
    }

    @Override
    public ZSImageView getSeriesBg() {
        return bg_series_top;
    }

    @Override
    public ZSImageView getSeriesImgMask() {
        return series_image_mask;
    }

    @Override
    public TextView getBgTitle() {
        return tv_series_title;
    }

    @Override
    public ExpandableTextView getDescribe() {
        return tv_series_describe;
    }

    @Override
    public TextView getCount() {
        return tv_series_count;
    }

    @Override
    public View getLiveSeriesDetailPayBar() {
        return live_series_detail_pay_bar;
    }

    @Override
    public View getLayoutSeriesTime() {
        return layout_series_time;
    }

    @Override
    public CountdownView getSaleCountdown() {
        return sale_countdown;
    }

    @Override
    public TextView getSeriesSalePrice() {
        return tv_series_sale_price;
    }

    @Override
    public TextView getSeriesPrice() {
        return tv_series_price;
    }

    @Override
    public void updateHeaderNotice(LiveSeriesListResp.LiveNotice notice) {
        // The notice is applied only in robot-mall mode, the only mode in which the notice views
        // exist.
        if (pagetype == PAGE_TYPE_ROBOT_MALL) {
            fillNoticeData(notice);
        }
    }

    public void fillNoticeData(LiveSeriesListResp.LiveNotice notice) {
        // The banner is hidden when the notice is null or has neither a nickname nor a begin time.
        if (notice == null || (TextUtils.isEmpty(notice.getNickName()) && notice.getBeginTime() == 0L)) {
            mHeaderLayout.setVisibility(View.GONE);
            mNoticeLayout.setVisibility(View.GONE);
        } else {
            mHeaderLayout.setVisibility(View.VISIBLE);
            mNoticeLayout.setVisibility(View.VISIBLE);
            setNoticeText(notice);
        }
    }

    private void setNoticeText(final LiveSeriesListResp.LiveNotice notice) {
        String showText;
        long beginTime = notice.getBeginTime();
        long serverCurrentTime = notice.getServerCurrentTime();
        // The first text uses the gap between the begin time and the server's current time. Each
        // tick recomputes the gap with Utils.calcInterval against the device clock.
        long aheadTime = beginTime - serverCurrentTime;
        mNotice = notice;
        noticeNickname = notice.getNickName();
        // Cancels any earlier countdown so that only one timer updates the banner.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (aheadTime > 0) {
            showText = String.format("欢迎“%s”，您的直播即将在%d分钟后开始，请点击右侧按钮开启直播~", noticeNickname, formatTime(aheadTime));
            // Ticks once a minute until the begin time, then onFinish switches to the text saying
            // the live has started.
            mCountDownTimer = new CountDownTimer(aheadTime, 1 * 60 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long unFinishTime = Utils.calcInterval(mContext, notice.getBeginTime(), System.currentTimeMillis(), NOTICE_COUNTDOWN_NAME);
                    String time = String.format("欢迎“%s”，您的直播即将在%d分钟后开始，请点击右侧按钮开启直播~", noticeNickname, formatTime(unFinishTime));
                    mNoticeTitle.setText(time);
                }

                @Override
                public void onFinish() {
                    String str = String.format("欢迎“%s”，您的直播已经开始，请点击右侧按钮，开启直播~", noticeNickname);
                    mNoticeTitle.setText(str);
                    cancel();
                }
            };
            mCountDownTimer.start();
        } else {
            showText = String.format("欢迎“%s”，您的直播已经开始，请点击右侧按钮，开启直播~", noticeNickname);
        }
        // Both branches end here with the first text, the minutes text or the already-started
        // text.
        mNoticeTitle.setText(showText);
    }

    private int formatTime(long time) {
        // Truncates to whole minutes and always adds one, capped at 60. For example, 90,000 ms
        // gives 1 + 1 = 2, 59,000 ms gives 0 + 1 = 1, exactly 120,000 ms gives 3, and two hours
        // gives 121, capped to 60.
        int result = (int) (time / 1000 / 60);
        result = result + 1;
        if (result > 60) {
            result = 60;
        }
        return result;
    }


    /**
     * Leaves pagetype at its default of 0, so the normal header is shown without the notice
     * banner.
     */
    public static void invoke(Context context, long liveSerieId) {
        Intent intent = new Intent(context, LiveSeriesRobotMallActivity.class);
        intent.putExtra("liveSerieId", liveSerieId);
        context.startActivity(intent);
    }

    /**
     * Sets pagetype to robot-mall mode and passes the owner flag and shop details that
     * createSeries and showCreateLive later use.
     */
    public static void invoke(Context context, long liveSerieId, int isowner, String shopname, String shopimg) {
        Intent intent = new Intent(context, LiveSeriesRobotMallActivity.class);
        intent.putExtra("liveSerieId", liveSerieId);
        intent.putExtra("isowner", isowner);
        intent.putExtra("shopname", shopname);
        intent.putExtra("shopimg", shopimg);
        intent.putExtra("pagetype", PAGE_TYPE_ROBOT_MALL);
        context.startActivity(intent);
    }

    @Override
    public void clickRefresh() {
        // The reload from the loading view's retry runs only when no page load is in progress.
        if (mLiveSeriesPresenter != null && !mLiveSeriesPresenter.isLoadMore()) {
            mLiveSeriesPresenter.start(10027);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goBack) {
            onBackPressed();
        } else if (v.getId() == R.id.series_index_share_imgBtn) {
            if (mLiveSeriesPresenter != null) {
                mLiveSeriesPresenter.showShareLiveDetail(this, "Live_Series");
            }
        } else if (v.getId() == R.id.series_index_focus_imgBtn) {
            // A visitor who is not logged in gets the presenter's login dialog and sends no follow
            // request.
            if (!LiveInit.isPriritorLogin() && mLiveSeriesPresenter != null) {
                mLiveSeriesPresenter.showTouristLoginDialog();
                return;
            }
            if (!NetWorkUtils.isNetworkAvailable(this)) {
                SXBToast.showShort(mContext, getString(R.string.network_error));
                return;
            }
            // Toggles the state: an already-followed series sends UNFOCUS and any other sends
            // FOCUS.
            if (mLiveSeriesPresenter.isFocus()) {
                requestFocusState(UNFOCUS);
            } else {
                requestFocusState(FOCUS);
            }

            UpEventUtils.onLiveSeriesFollow(LiveSeriesRobotMallActivity.this, String.valueOf(liveSerieId));
        } else if (v.getId() == R.id.close_sale) {
            // Closing the sale bar only hides the time layout for this screen.
            layout_series_time.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_bug_series) {
            // Opens login with REQUEST_CODE_DO_LOGIN only when the user is logged out.
            // onActivityResult then reloads with 10028.
            if (!LiveInit.isPriritorLogin()) {
                LiveServicesHelper.doPriritorLoginForResult(this, REQUEST_CODE_DO_LOGIN);
            }
        } else if (v.getId() == R.id.notice_start) {
            if (NetWorkUtils.isNetworkAvailable(mContext)) {
                if (mNotice == null) {
                    return;
                }
                // Foreshow type 1 opens live publishing with the notice title and id, and types 2
                // and 3 open the meeting push screen. Any other type shows a toast.
                if (mNotice.getForeshowType() == 1) {
                    PublishLiveActivity.invoke(mContext,"",mNotice.getTitle(),String.valueOf(mNotice.getForeshowId()));
                } else if (mNotice.getForeshowType() == 2 || mNotice.getForeshowType() == 3) {
                    LiveMeetingPushActivity.invoke(mContext,mNotice.getForeshowId());
                } else {
                    SXBToast.showShort(mContext, R.string.tip_app_version_not_higher);
                }
            } else {
                SXBToast.showShort(mContext, R.string.network_error);

            }
        }
    }

    private void requestFocusState(int flag) {
        if (mLiveSeriesPresenter == null) {
            return;
        }
        mLiveSeriesPresenter.getFocusState(flag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after a login request returns, whatever the resultCode is.
        if (requestCode == REQUEST_CODE_DO_LOGIN) {
            mLiveSeriesPresenter.start(10028);
        }
    }

    @Override
    public void showLiveView() {
        showCreateLive();
    }

    @Override
    public void createSeries() {
        // Passes the series id as a string together with the shop name and image read from the
        // intent, which may be null.
        mLiveSeriesPresenter.doGetCreateMeetSeries(""+liveSerieId, shopname, shopimg);
    }

    /**
     * Also serves as the Context used inside getHeadView.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}

/*
 * Shows one series. onCreate builds the views, then initData creates the adapter and the
 * LiveSeriesPresenter and starts the first load, then bindListener wires clicks, pull-to-refresh
 * and paging. The presenter fills the head, the list and the pay bar through the LiveSeriesView
 * getters, and it drives the loading, empty and footer states through the callbacks here. The
 * presenter's hasMore and loadMore flags, together with visibleLast from onScroll, decide when the
 * next page is asked for. The series id and the optional share details come from the extras set by
 * the two invoke methods.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.LiveSeriesManager;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.base.RightSwipeActivity;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.net.resp.LiveSeriesListResp;
import com.veldania.priritor.live.presenters.LiveSeriesPresenter;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.presenters.viewinface.LiveSeriesView;
import com.veldania.priritor.live.utils.InvokeUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.UpEventUtils;
import com.veldania.priritor.live.views.CountdownView;
import com.veldania.priritor.live.views.ExpandableTextView;
import com.veldania.priritor.live.views.ProgressBarHelper;
import com.veldania.priritor.live.views.pulltorefresh.CFootView;
import com.veldania.priritor.live.views.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.live.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Series detail screen: the series head (cover, title, description, count, follow), its lives as
 * a paged list, and the pay bar while the series is on sale. The presenter loads the series and
 * fills the views through the LiveSeriesView getters.
 */
public class LiveSeriesDetailActivity extends RightSwipeActivity implements AbsListView.OnScrollListener,
        LiveSeriesView, ProgressBarHelper.ProgressBarClickListener, View.OnClickListener {

    public static final int REQUEST_CODE_DO_LOGIN = 10001;
    /**
     * Values passed to getFocusState: FOCUS when not yet following, UNFOCUS otherwise.
     */
    private static final int FOCUS = 1;
    private static final int UNFOCUS = 0;
    /**
     * Static, so the two-second click window is shared by every instance of this screen.
     */
    private static long lastClickTime;

    /**
     * Read with -1 as the default when the intent carries no id.
     */
    private long liveSerieId;
    /**
     * Index of the last visible data row. onScroll works it out, and onScrollStateChanged compares
     * it with the adapter count.
     */
    private int visibleLast;
    private ZSImageView bg_series_top, series_image_mask;
    private TextView ib_Focus;
    private ImageButton goBack;
    private View ib_share;
    private TextView tv_series_title, tv_series_price, tv_series_sale_price, tv_series_count;
    private ExpandableTextView tv_series_describe;
    private PullToRefreshListView series_listview;
    private CountdownView sale_countdown;
    private ListViewAdapter mListViewAdapter;
    private LiveSeriesPresenter mLiveSeriesPresenter;
    private ProgressBarHelper mLoadding;
    private CFootView mFootView;
    private View live_series_detail_pay_bar, layout_series_time, close_sale, tv_bug_series;
    /**
     * Set by onStop, so onResume asks the presenter to refresh only after the screen was stopped,
     * not on the first resume after onCreate.
     */
    private boolean isFlush = false;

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

    private void initView() {
        goBack = (ImageButton) findViewById(R.id.goBack);
        ib_share = findViewById(R.id.series_index_share_imgBtn);
        series_listview = (PullToRefreshListView) findViewById(R.id.series_listview);
        mLoadding = new ProgressBarHelper(this, findViewById(R.id.ll_data_loading));
        mFootView = new CFootView(this);
        mFootView.initView();
        // The head is added here, before initData sets the adapter, which ListView requires on
        // older platform versions.
        series_listview.getRefreshableView().addHeaderView(getHeadView());
        series_listview.getRefreshableView().addFooterView(mFootView);
        mLoadding.showLoading();
        series_listview.getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
        // A divider height of 0 hides the coloured divider between rows.
        series_listview.getRefreshableView().setDividerHeight(0);
        series_listview.getRefreshableView().setHeaderDividersEnabled(false);
        series_listview.getRefreshableView().setFooterDividersEnabled(false);

        live_series_detail_pay_bar = findViewById(R.id.live_series_detail_pay_bar);
        layout_series_time = findViewById(R.id.layout_series_time);
        sale_countdown = (CountdownView) findViewById(R.id.sale_countdown);
        close_sale = findViewById(R.id.close_sale);
        tv_series_sale_price = (TextView) findViewById(R.id.tv_series_sale_price);
        tv_series_price = (TextView) findViewById(R.id.tv_series_price);
        tv_bug_series = findViewById(R.id.tv_bug_series);
    }

    private View getHeadView() {
        LinearLayout headView = (LinearLayout) View.inflate(this, R.layout.series_head_view, null);
        bg_series_top = (ZSImageView) headView.findViewById(R.id.bg_series_top);
        ib_Focus = (TextView) headView.findViewById(R.id.series_index_focus_imgBtn);
        series_image_mask = (ZSImageView) headView.findViewById(R.id.series_image_mask);
        tv_series_title = (TextView) headView.findViewById(R.id.tv_series_title);
        tv_series_describe = (ExpandableTextView) headView.findViewById(R.id.tv_series_describe);
        tv_series_count = (TextView) headView.findViewById(R.id.tv_series_count);
        return headView;
    }

    private void initData() {
        liveSerieId = getIntent().getLongExtra("liveSerieId", -1);
        mListViewAdapter = new ListViewAdapter(this, new ArrayList<BaseDelegatedMod>());
        mListViewAdapter.setManager(new LiveSeriesManager(this));
        series_listview.setAdapter(mListViewAdapter);
        mLiveSeriesPresenter = new LiveSeriesPresenter(this, this);
        // The share details are null when the screen was opened by the plain invoke; the presenter
        // receives them either way.
        mLiveSeriesPresenter.setShareLiveInfo(getIntent().getStringExtra("org_alias"),
                getIntent().getStringExtra("share_app_name"), getIntent().getStringExtra("share_userid"));
        // clickRefresh passes this same value again to retry a full load.
        mLiveSeriesPresenter.start(10027);
    }

    private void bindListener() {
        goBack.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        ib_Focus.setOnClickListener(this);
        close_sale.setOnClickListener(this);
        tv_bug_series.setOnClickListener(this);
        series_listview.setOnScrollListener(this);
        series_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh indicator is closed at once; otherwise the
                // presenter is asked to reload.
                if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                    SXBToast.showShort(mContext, getString(R.string.network_error));
                    series_listview.onRefreshComplete();
                } else {
                    mLiveSeriesPresenter.start(10028);
                }
            }
        });
        series_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 after the shift is the series head; data item i sits at i + 1.
                position = position - 1;
                // Example: a tap on raw position 3 becomes 2 and opens data item 1. Raw positions
                // of 1 or less, fast repeat taps and positions past the adapter count are ignored.
                if (isFastDoubleClick() || position <= 0 || position > mListViewAdapter.getCount()) {
                    return;
                }
                List<BaseDelegatedMod> datas = mListViewAdapter.getDatas();
                BaseDelegatedMod liveInfo = datas.get(position - 1);
                // Trailer taps are also reported through UpEventUtils; every item is opened
                // through InvokeUtils.
                if (liveInfo instanceof ForecastInfo) {
                    UpEventUtils.liveTrailerClick(LiveSeriesDetailActivity.this);
                }
                InvokeUtils.invoke(mContext, liveInfo);
            }
        });
        mLoadding.setProgressBarClickListener(this);
    }

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // With clicks at 0 ms, 1500 ms and 2500 ms, the second is rejected and does not move
        // lastClickTime, so the third, 2500 ms after the first, is accepted.
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastItemCount = mListViewAdapter.getCount();
        // The next page is requested only when scrolling stops on the last data row, the presenter
        // has more, and no page load is running.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLast == lastItemCount
                && mLiveSeriesPresenter.isHasMore()
                && !mLiveSeriesPresenter.isLoadMore()) {
            // loadMore is set before the network check and reset to false when there is no
            // network, so a later idle scroll can try again.
            mLiveSeriesPresenter.setLoadMore(true);
            if (NetWorkUtils.isNetworkAvailable(this)) {
                mLiveSeriesPresenter.start(10029);
                setFootLoadding();
            } else {
                mLiveSeriesPresenter.setLoadMore(false);
                mFootView.showErrorMsg(getResources().getString(R.string.cricle_manage_networkerror));
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 0, 12 visible rows and one footer give 0 + 12 - 2 - 1 = 9, which
        // triggers paging when the adapter holds 9 items.
        visibleLast = firstVisibleItem + visibleItemCount - 2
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
        // When offline, the empty state shows the network error, and only in that case is the
        // pull-to-refresh closed here.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            mLoadding.showNetError();
            series_listview.onRefreshComplete();
        } else {
            mLoadding.showNoData();
        }
    }

    @Override
    public void setFootLoadding() {
        // The padding is reset, and the footer is added back if setFootDone removed it after the
        // last page.
        mFootView.setPadding(0, 0, 0, 0);
        mFootView.setLoading();
        mFootView.setVisibility(View.VISIBLE);
        if (series_listview.getRefreshableView().getFooterViewsCount() == 0) {
            series_listview.getRefreshableView().addFooterView(mFootView);
        }
    }

    @Override
    public void setFootDone() {
        mFootView.setLoadDone();
        // The footer is removed only when the presenter reports no more pages; otherwise it stays
        // for the next load.
        if (!mLiveSeriesPresenter.isHasMore()
                && series_listview.getRefreshableView().getFooterViewsCount() > 0) {
            series_listview.getRefreshableView().removeFooterView(mFootView);
        }
    }

    /**
     * These getters hand the presenter the views it fills. They return fields set in initView and
     * getHeadView, which run before the presenter is created in initData.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public PullToRefreshListView getListView() {
        return series_listview;
    }

    @Override
    public ListViewAdapter getListViewAdapter() {
        return mListViewAdapter;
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
        // This screen has no notice header.
    }

    @Override
    public void clickRefresh() {
        // A retry tap on the loading view is ignored while a page load runs.
        if (!mLiveSeriesPresenter.isLoadMore()) {
            mLiveSeriesPresenter.start(10027);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goBack) {
            onBackPressed();
        } else if (id == R.id.series_index_share_imgBtn) {
            mLiveSeriesPresenter.showShareLiveDetail(this, LiveSeriesPresenter.FROM_LIVE_SERIES);
        } else if (id == R.id.series_index_focus_imgBtn) {
            if (!LiveInit.isPriritorLogin()) {
                mLiveSeriesPresenter.showTouristLoginDialog();
                return;
            }
            if (!NetWorkUtils.isNetworkAvailable(this)) {
                SXBToast.showShort(mContext, getString(R.string.network_error));
                return;
            }
            // Login and network are checked first. The presenter's current follow state then picks
            // the opposite value, and the follow event is reported for both directions.
            mLiveSeriesPresenter.getFocusState(mLiveSeriesPresenter.isFocus() ? UNFOCUS : FOCUS);
            UpEventUtils.onLiveSeriesFollow(this, String.valueOf(liveSerieId));
        } else if (id == R.id.close_sale) {
            // Only the countdown row is hidden.
            layout_series_time.setVisibility(View.GONE);
        } else if (id == R.id.tv_bug_series) {
            if (!LiveInit.isPriritorLogin()) {
                // A guest is sent to log in first, and the result comes back through
                // onActivityResult with REQUEST_CODE_DO_LOGIN.
                LiveServicesHelper.doPriritorLoginForResult(this, REQUEST_CODE_DO_LOGIN);
            } else {
                mLiveSeriesPresenter.goToBuySeries();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The series is reloaded when the login screen returns, whatever its result code, using
        // the same start value as pull-to-refresh.
        if (requestCode == REQUEST_CODE_DO_LOGIN) {
            mLiveSeriesPresenter.start(10028);
        }
    }

    /**
     * Unlike the overload below, this sets no share extras, so initData passes nulls to the
     * presenter.
     */
    public static void invoke(Context context, long liveSerieId) {
        Intent intent = new Intent(context, LiveSeriesDetailActivity.class);
        intent.putExtra("liveSerieId", liveSerieId);
        context.startActivity(intent);
    }

    /**
     * Opens the series for a shared link: the organisation alias, the sharing app name and the
     * sharing user go with the purchase.
     */
    public static void invoke(Context context, long liveSerieId, String orgAlias, String shareAppName, String shareUserId) {
        Intent intent = new Intent(context, LiveSeriesDetailActivity.class);
        intent.putExtra("liveSerieId", liveSerieId);
        intent.putExtra("org_alias", orgAlias);
        intent.putExtra("share_app_name", shareAppName);
        intent.putExtra("share_userid", shareUserId);
        context.startActivity(intent);
    }
}

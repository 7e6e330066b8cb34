/*
 * Shows a paged, pull-to-refresh list of company headline posts and opens a post's detail page on
 * tap. getTopList sends request 1002 or 1003 to load from the start and 1004 for the next page,
 * passing mBlognum, the paging value returned by the previous response. onHttpResponse routes
 * replies to doResponse, which replaces or appends to mNewsListBeans and updates the footer and
 * mPushLoad. The next page loads when scrolling stops at the end of the list while mPushLoad is
 * true. The flags refreshing and mIsInLoading keep a new first-page load from being sent while one
 * is pending.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.models.BusinessDynamicCommunityItemData;
import com.priritor.business.net.BusinessTopListReq;
import com.priritor.platform.module.CirclePostInfo;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.enterprise.api.PriritorAPIManager;
import com.veldania.priritor.module.DetailItem;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 企业头条-更多
 * @Name:BusinessTopLineActivity
 */
public class BusinessTopLineActivity extends BaseActivity implements ProgressBarHelper.ProgressBarClickListener, AbsListView.OnScrollListener {


    public static final int FOOT_STATE_LOADING = 0;
    public static final int FOOT_STATE_DONE = 1;

    public static final int PAGE_SIZE = 10;
    protected ProgressBarHelper pbHelp;

    private PullToRefreshListView pullToRefreshListView;
    private ListViewAdapter adapter;
    private ArrayList<BusinessDynamicCommunityItemData> mNewsListBeans;
    /**
     * Holds FOOT_STATE_LOADING or FOOT_STATE_DONE; a tap on the footer reloads from the start only
     * in the DONE state.
     */
    private int mFootState;
    protected int mShowCount;
    private boolean mIsInLoading;
    protected boolean mIsDestory;
    /**
     * One past the last visible list row, updated by onScroll and compared with the adapter count
     * to detect the end of the list; pull-to-refresh resets it to 0.
     */
    private int visibleLast = 0;
    private ListManager mListManager;
    private CFootView footerView;
    /**
     * True from the moment a first-page request is sent until its response or error arrives;
     * pullToRefresh returns early while it is set.
     */
    private boolean refreshing;
    /**
     * Paging value from the last response; first-page requests reset it to 0, and next-page
     * requests send it back unchanged.
     */
    private int mBlognum;
    private String mId;
    /**
     * True when the server reported more posts. It is cleared as soon as a next-page request is
     * sent, so further scroll events cannot send a duplicate before the reply.
     */
    private boolean mPushLoad;
    private View mBack;

    public static void invoke(Context context){
        Intent intent = new Intent(context,BusinessTopLineActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_top_line);
        initView();
        initData();
    }

    private void initView() {
        mNewsListBeans = new ArrayList<>();
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
        mBack = findView(R.id.iv_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });
        adapter = new ListViewAdapter(this, mNewsListBeans);
        pullToRefreshListView.setAdapter(adapter);
        mListManager = new ListManager(this);
        mListManager.setView(adapter, pullToRefreshListView.getRefreshableView());
        adapter.setManager(mListManager);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is a row ahead of the data, so posts map to mNewsListBeans index position
            // - 1. With 10 posts, positions 1 to 10 are posts and 11 is the footer.
            if (position == 0){
                return;
            }
                // Positions past the adapter count fall on the footer.
                if (position > adapter.getCount()) {
                    if (mFootState == FOOT_STATE_DONE) {
                        pullToRefresh(true);
                    }
                    return;
                } else {
                    // Opening a detail page requires login; without it the login screen is shown
                    // instead.
                    if (!PriritorAPIManager.isLogin()){
                        IntentUtil.gotoLogin(mContext);
                        return;
                    }
                    CommunityItemData mContent = mNewsListBeans.get(position - 1).getBlogjson();
                    DetailItem detailItem = new DetailItem();
                    detailItem.setInterestId(mContent.getInterestId());
                    detailItem.setBlogId(mContent.getBlogId());
                    detailItem.setSrpId(mContent.getSrpId());
                    detailItem.setId(mContent.getId() + "");
                    detailItem.setCategory(mContent.getCategory());
                    detailItem.setDescription(mContent.getDesc());
                    detailItem.setTitle(mContent.getTitle());
                    IntentUtil.skipSRPDetailPage(mContext, detailItem, 10001);
                }
            }
        });

        /*********************** foot view*/
        LayoutInflater inflater = getLayoutInflater();
        // The footer is added once here; setFootLoading adds it again only if the list has none.
        footerView = (CFootView) inflater.inflate(R.layout.list_refresh_footer, null);
        footerView.initView();
        pullToRefreshListView.getRefreshableView().addFooterView(footerView);
        pullToRefreshListView.setOnScrollListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (adapter == null) {
                    return;
                }
                visibleLast = 0;
                refreshing = true;
                // Without a network the pull ends at once and refreshing is cleared, so a later
                // pull can try again.
                if (!CMainHttp.getInstance().isNetworkAvailable(mContext)) {
                    UIHelper.ToastMessage(mContext, R.string.cricle_manage_networkerror);
                    refreshing = false;
                    pullToRefreshListView.onRefreshComplete();
                } else {
                    if (!mIsInLoading) {
                        // Pull-down stays disabled until the completion listener turns it back on.
                        pullToRefreshListView.setCanPullDown(false);
                        mIsInLoading = true;
                        getTopList(1003);
                    }
                }
            }
        });
        pullToRefreshListView.setOncompleteListener(new PullToRefreshBase.OnCompleteRefreshListener() {
            @Override
            public void onCompleteRefresh() {
                // Runs after onRefreshComplete. Clearing mIsInLoading lets the next pull send a
                // request, and pull-down is re-enabled only while mShowCount is not positive.
                if (mShowCount <= 0) {
                    pullToRefreshListView.setCanPullDown(true);
                }
                mIsInLoading = false;
            }
        });
        pbHelp=new ProgressBarHelper(this, findViewById(R.id.ll_data_loading));
        pbHelp.setProgressBarClickListener(this);

    }

    private void initData() {
        pbHelp.showLoadingUI();
        // Set before the first request so a footer tap cannot start a second load while this one
        // runs.
        refreshing = true;
        getTopList(1003);
    }

    /**
     * 下拉刷新
     */
    public void pullToRefresh(boolean isFoot) {
        // Any call made while a first-page load is pending is ignored.
        if (refreshing) {
            return;
        }
        refreshing = true;
        getTopList(1002);
    }

    // 1002 和 1003 从头加载，1004 加载下一页
    private void getTopList(int action){
        switch (action) {
            case 1002:
            case 1003:
                // No break here: 1002 and 1003 reset the paging value and fall through to send the
                // request, while 1004 sends the value left by the last response.
                mBlognum = 0;
            case 1004:

                BusinessTopListReq req = new BusinessTopListReq(action, this);
                req.setParams(mBlognum+"");
                CMainHttp.getInstance().doRequest(req);
                break;
        }
    }



    @Override
    public void onHttpResponse(IRequest request) {
        // Once the activity is destroyed, only the refresh animation is stopped and the response
        // is discarded.
        if (mIsDestory) {
            pullToRefreshListView.onRefreshComplete();
            return;
        }
        int mid = request.getmId();

        switch (mid) {
            case 1002:
            case 1003:
            case 1004:
                    doResponse(mid, request);
                    adapter.notifyDataSetChanged();
                break;
        }
    }

        /**
         * Parses the whole body as CirclePostInfo and keeps its blognum for the next page request.
         * It then uses isMore, where 0 means no more posts, to set the footer and mPushLoad.
         */
        private void doResponse(int mid, IRequest request) {
            HttpJsonResponse h = (HttpJsonResponse) request.getResponse();
            Gson gson = new Gson();
            CirclePostInfo postInfo = gson.fromJson(h.getBody(),
                    new TypeToken<CirclePostInfo>() {
                    }.getType());
            mBlognum = postInfo.getBlognum();
            int isMore = postInfo.getIsMore();
            switch (mid) {
                case 1002:
                case 1003:
                    pullToRefreshListView.onRefreshComplete();
                    //事件列表
                    List<BusinessDynamicCommunityItemData> list = postInfo.getBlogList();
                    // First-page responses replace the list, while 1004 responses append to it.
                    mNewsListBeans.clear();
                    mNewsListBeans.addAll(list);
                    // 是否还有更多
                    if (isMore == 0) {
                        setFootDone();
                        mPushLoad = false;
                    } else {
                        setFootLoading();
                        mPushLoad = true;
                    }
                    refreshing = false;
                    // An empty first page shows the no-data view instead of the list.
                    if (mNewsListBeans.size() == 0) {
                        pbHelp.showNoData();
                    } else {
                        pbHelp.goneLoadingUI();
                    }
                    break;
                case 1004:
                    List<BusinessDynamicCommunityItemData> list2 = postInfo.getBlogList();
                    mNewsListBeans.addAll(list2);
                    // 是否还有更多
                    if (isMore == 0) {
                        setFootDone();
                        mPushLoad = false;
                    } else {
                        mPushLoad = true;
                    }
                    break;
            }
    }

    private void setFootDone() {
        mFootState = FOOT_STATE_DONE;
        // The footer is updated only while it is attached to the list.
        if (pullToRefreshListView != null && pullToRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
            footerView.setVisibility(View.VISIBLE);
            footerView.setLoadDoneNoMore();
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        int reqeustId = request.getmId();
        switch (reqeustId) {
            case 1002:
            case 1003:
                // 1002 and 1003 also end the refresh and clear refreshing, then fall through, so
                // all three ids show the network error view.
                pullToRefreshListView.onRefreshComplete();
                refreshing = false;
            case 1004:
                pbHelp.showNetError();
                break;
        }
    }

    private void setFootLoading() {
        mFootState = FOOT_STATE_LOADING;
        // 可能会出现空指针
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
    public void clickRefresh() {
        // The retry click reloads the first page as request 1003.
        getTopList(1003);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // IDLE and every other state share one branch, but the load below happens only when
            // the state is IDLE.
            case SCROLL_STATE_IDLE:
            default:
                if (adapter == null) {
                    return;
                }
                int itemCount = adapter.getCount();
                if (itemCount < 0) {
                    return;
                }
                // The next page loads when scrolling stops with visibleLast at or past the adapter
                // count. onScroll counts list rows, so with 10 posts, a first visible row of 4 and
                // 8 visible rows give 12 and trigger the load.
                if (scrollState == SCROLL_STATE_IDLE
                        && visibleLast >= itemCount && mPushLoad) {
                    mPushLoad = false;
                    getTopList(1004);
                }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        visibleLast = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onHttpStart(IRequest request) {
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that responses arriving later are discarded in
        // onHttpResponse.
        mIsDestory = true;
        super.onDestroy();
    }
}

/*
 * Shows one tag's circle posts in a pull-to-refresh list, loaded in pages of PAGE_SIZE through
 * CMainHttp into mNewsListBeans, which the ListViewAdapter draws. initView must run first because
 * it builds the list, adapter, footer and progress helper that every other method uses, and
 * setData then stores the tag id and starts the first load. Requests 1002 and 1003 restart from
 * the first page and 1004 fetches the next page with lastBlogTime as the cursor. The same id comes
 * back in onHttpResponse or onHttpError to choose the handling, while mIsInLoading keeps a refresh
 * and a page load from overlapping.
 */
package com.priritor.special.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.models.BusinessDynamicCommunityItemData;
import com.priritor.business.net.CirclePostListReq;
import com.priritor.platform.module.BusinessCircleInfo;
import com.priritor.platform.module.CirclePostInfo;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.enterprise.api.PriritorAPIManager;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.DetailItem;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.view.AFragmentBaseView;
import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;

import java.util.ArrayList;
import java.util.List;

public class TopicListView extends AFragmentBaseView<BusinessCircleInfo.TagBean> implements
        ProgressBarHelper.ProgressBarClickListener, AbsListView.OnScrollListener, IVolleyResponse {
    /**
     * Switches the area between the loading, no-data, network-error and hidden states; clicks on
     * it arrive in clickRefresh.
     */
    protected ProgressBarHelper pbHelp;
    /**
     * While true, onHttpResponse only ends the pull animation and drops the result.
     */
    protected boolean mIsDestory;
    /**
     * Reset to 0 in setData; after a refresh finishes, pull-down is re-enabled only while this is
     * 0 or less.
     */
    protected int mShowCount;
    /**
     * True when the last page came back full, so another may exist; cleared while a page request
     * is out and restored if it fails.
     */
    private boolean mPushLoad;
    /**
     * The adapter's backing list: a refresh replaces its contents, a page load appends, and the
     * adapter shows the change after notifyDataSetChanged.
     */
    private ArrayList<BusinessDynamicCommunityItemData> mNewsListBeans;
    private PullToRefreshListView pullToRefreshListView;
    private ListViewAdapter adapter;
    /**
     * Set before each list request is sent and cleared when it succeeds or fails.
     */
    private boolean mIsInLoading;
    /**
     * Paging cursor sent with each request; 0 asks for the first page, and after a full page it
     * takes the response's blog time.
     */
    private long lastBlogTime = 0;
    private CFootView footerView;
    /**
     * Holds one of the FOOT_STATE_* values; item clicks on the footer read it.
     */
    private int mFootState;
    private ListManager mListManager;
    private String mId;

    public static final int PAGE_SIZE = 10;
    public static final int FOOT_STATE_LOADING = 0x00;
    public static final int FOOT_STATE_DONE = 0x01;
    public static final int FOOT_STATE_ERROR = 0x02;
    private boolean refreshing;
    /**
     * Set after a post opens its detail page so that the next pullToRefresh call is skipped once.
     */
    private boolean isItemClick;
    private String srpid;
    private BusinessCircleInfo.TagBean mCategorysBean;
    /**
     * Position just past the last visible row, kept by onScroll and compared with the adapter
     * count to detect the bottom.
     */
    private int visibleLast = 0;
    public TopicListView(Context context) {
        super(context);
    }

    public TopicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        initView(this);
    }

    @Override
    public void setData(final BusinessCircleInfo.TagBean categorysBean) {
        this.mCategorysBean = categorysBean;
        this.mId = mCategorysBean.getTag_id();
        mIsDestory = false;
        pullToRefreshListView.resetTitle();
        mShowCount = 0;
        initData();
    }

    @Override
    public  void setParam(String srpid){
        this.srpid = srpid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void pullToRefresh(boolean loadTop) {
        if (isItemClick) {
            isItemClick = false;
            return;
        }
        mIsInLoading = true;
        getCategoryContentList(1002);
    }

    @Override
    public void updateViewList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setData(BusinessCircleInfo.TagBean b1, MixedModuleFragment f1) {

    }

    @Override
    public void setData(BusinessCircleInfo.TagBean b1, BaseTabFragment f1) {

    }


    @Override
    public void setDestory(boolean isDes) {
        mIsDestory = isDes;
        pbHelp.showLoadingUI();
        pullToRefreshListView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void unInitView() {

    }

    private void initView(View parent) {
        mNewsListBeans = new ArrayList<BusinessDynamicCommunityItemData>();
        mMainView = parent;
        pullToRefreshListView = (PullToRefreshListView) parent.findViewById(R.id.pull_to_refresh_list);
        pbHelp = new ProgressBarHelper(mActivity, parent.findViewById(R.id.ll_data_loading));
        pbHelp.setProgressBarClickListener(this);
        adapter = new ListViewAdapter(mActivity, mNewsListBeans);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mListManager = new ListManager(mActivity);
        mListManager.setView(adapter, pullToRefreshListView.getRefreshableView());
        adapter.setManager(mListManager);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Position 0 is skipped and data rows are read at position - 1, so the list is
                // taken to have one row ahead of the data.
                if(position == 0)
                    return;

                // A position past the data count is the footer row, and tapping it opens nothing.
                if (position > adapter.getCount()) {

                    if (mFootState == FOOT_STATE_DONE) {
                        //foot页脚来自动分页检测push加载
                        return;
                    }
                } else {
                    // Logged-out users are sent to login instead of the detail page.
                    if (!PriritorAPIManager.isLogin()) {
                        IntentUtil.gotoLogin(mContext);
                    } else {
                        BusinessDynamicCommunityItemData cb = mNewsListBeans.get(position - 1);
                        if (cb == null || cb.getBlogjson() == null) {
                            ToastUtil.show(mContext, "获取信息失败，请刷新重试");
                            return;
                        }
                        CommunityItemData item = cb.getBlogjson();
                        DetailItem detailItem = new DetailItem();
                        detailItem.setInterestId(item.getInterestId());
                        detailItem.setBlogId(item.getBlogId());
                        detailItem.setSrpId(item.getSrpId());
                        detailItem.setId(item.getId() + "");
                        detailItem.setCategory(item.getCategory());
                        detailItem.setDescription(item.getDesc());
                        detailItem.setTitle(item.getTitle());
                        detailItem.setIsComment(item.getIsComment());
                        // Request code 10001 goes with the detail page, and onActivityResult here
                        // does nothing with it.
                        IntentUtil.skipSRPDetailPage(mContext, detailItem, 10001);
                        isItemClick = true;
                    }
                }

            }
        });
        // 触底翻页
        footerView = (CFootView) mActivity.getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        // The footer is attached once here; setFootLoading attaches it again only if the list has
        // none.
        footerView.initView();

        pullToRefreshListView.getRefreshableView().addFooterView(footerView);
        pullToRefreshListView.setOnScrollListener(this);

        // refresh事件
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if(null==adapter)
                    return;
                visibleLast = 0;
                // When offline, a toast is shown and the pull animation ends without a request.
                if (CMainHttp.getInstance().isNetworkAvailable(mContext)) {
                    if (!mIsInLoading) {
                        // Pull-down stays off while this refresh runs; onCompleteRefresh turns it
                        // back on when mShowCount is 0 or less.
                        pullToRefreshListView.setCanPullDown(false);
                        mIsInLoading = true;
                        getCategoryContentList(1003);
                    } else {
                        // A load is already out, so the gesture only ends its animation and sends
                        // no second request.
                        pullToRefreshListView.onRefreshComplete();
                    }
                } else {
                    UIHelper.ToastMessage(mContext, R.string.cricle_manage_networkerror);
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });
        pullToRefreshListView.setOncompleteListener(new PullToRefreshBase.OnCompleteRefreshListener() {
            @Override
            public void onCompleteRefresh() {
                if (mShowCount <= 0) {
                    pullToRefreshListView.setCanPullDown(true);
                }
            }
        });

    }

    private void initData() {
        pullToRefreshListView.setVisibility(View.VISIBLE);
        // The full-screen loading UI appears only when the list is empty, so a reload over
        // existing posts keeps them visible.
        if (mNewsListBeans.size() == 0)
            pbHelp.showLoadingUI();
        mIsInLoading = true;
        getCategoryContentList(1003);
    }

    /**
     * Updates the footer only if it is still attached to the list.
     */
    private void setFootDone() {
        mFootState = FOOT_STATE_DONE;
        if (pullToRefreshListView != null) {
            if (pullToRefreshListView.getRefreshableView()
                    .getFooterViewsCount() > 0) {
                footerView.setVisibility(View.VISIBLE);
                footerView.setLoadDoneNoMore();
            }
        }
    }

    private void setFootLoading() {
        mFootState = FOOT_STATE_LOADING;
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
     * The footer is hidden with GONE but stays attached, so setFootLoading can show it again.
     */
    private void setFootLoadingError() {
        mFootState = FOOT_STATE_ERROR;
        if (pullToRefreshListView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Any code other than 1002, 1003 or 1004 sends nothing.
     */
    private void getCategoryContentList(int QUERY_WHAT) {
        CirclePostListReq req;
        switch (QUERY_WHAT) {
            case 1002:
            case 1003:
                lastBlogTime = 0;
                // 刷新时从头加载，继续执行分页请求
            case 1004:
                req = new CirclePostListReq(QUERY_WHAT,this);
                // Sends the org alias, the cursor as a decimal string ("0" for the first page),
                // the tag id and srpid, which stays null unless setParam ran first.
                req.setParams(ContextUtil.getOrg_alias(mActivity),lastBlogTime+"",mId,srpid);
                CMainHttp.getInstance().doRequest(req);
            	break;
            default:
                break;
        }
    }

    /**
     * Parses the JSON body into CirclePostInfo, then replaces the list for 1002 and 1003 or
     * appends for 1004; the caller notifies the adapter.
     */
    private void doResponse(int cmd, IRequest request) {
        HttpJsonResponse hjr = (HttpJsonResponse) request.getResponse();
        Gson gson = new Gson();
        CirclePostInfo info = gson.fromJson(hjr.getBody(),
                new TypeToken<CirclePostInfo>() {
                }.getType());

        switch (cmd) {
            case 1002:
            case 1003:
                pullToRefreshListView.onRefreshComplete();
                List<BusinessDynamicCommunityItemData> list = info.getBlogList();
                mNewsListBeans.clear();
                mNewsListBeans.addAll(list);
                // A short page ends paging: for example 7 posts gives done, while exactly 10 keeps
                // mPushLoad true and moves the cursor.
                if (list.size() < PAGE_SIZE) {
                    setFootDone();
                    mPushLoad = false;
                } else {
                    mPushLoad = true;
                    lastBlogTime = info.getBlogtime();
                }
                // An empty first page shows the no-data view and returns before the loading UI is
                // hidden.
                if (mNewsListBeans.size() == 0) {
                    pbHelp.showNoData();
                    return;
                }
                pbHelp.goneLoadingUI();
                break;

            case 1004:
                List<BusinessDynamicCommunityItemData> list2 = info.getBlogList();
                // Appends to the posts already shown; a page of 4 marks the footer done, and a
                // page of 10 lets the next bottom scroll fetch again.
                mNewsListBeans.addAll(list2);
                if (list2.size() < PAGE_SIZE) {
                    setFootDone();
                    mPushLoad = false;
                } else {
                    mPushLoad = true;
                    lastBlogTime = info.getBlogtime();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void clickRefresh() {
        // Retry from the progress area, which restarts from the first page with code 1003.
        getCategoryContentList(1003);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // FLING falls into default, so every scroll state runs the same check, but only IDLE can
        // start a page load.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            default:
                if(null==adapter)
                    return ;
                // With 10 posts and rows 3 to 10 visible, visibleLast is 11, which is at least 10,
                // so an idle stop fetches the next page.
                int count = adapter.getCount();
                if (count < 0)
                    return;
                //加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLast >= count) {
                    // mPushLoad is cleared before sending so later idle events do not request the
                    // same page again. Page loads set mIsInLoading so no refresh overlaps them.
                    if (mPushLoad && !mIsInLoading) {
                        mPushLoad = false;
                        mIsInLoading = true;
                        setFootLoading();
                        getCategoryContentList(1004);
                    }
                }
                break;

        }
    }

    @Override
    public void onScroll(AbsListView absListView, int position, int visibleItemCount, int total) {
        // First visible index plus visible count; for example 3 + 8 gives 11.
        visibleLast = position + visibleItemCount;
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpResponse(IRequest request) {
        // After setDestory(true) a late response is dropped and leaves the list as it was.
        if (mIsDestory) {
            pullToRefreshListView.onRefreshComplete();
            return;
        }
        int QUERY_WHAT = request.getmId();
        switch (request.getmId()) {
            case 1002:
            case 1003:
            case 1004:
                doResponse(QUERY_WHAT, request);
                adapter.notifyDataSetChanged();
                // Only a first-page load scrolls back to the top; appended pages keep the scroll
                // position.
                if (QUERY_WHAT == 1002 || QUERY_WHAT == 1003) {
                    pullToRefreshListView.getRefreshableView().setSelection(0);
                }
                // Cleared only after the adapter has been notified, so a new request can go out
                // only once the current data is drawn.
                mIsInLoading = false;
                break;
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        switch (request.getmId()){
            case 1002:
            case 1003:
              pullToRefreshListView.onRefreshComplete();
              ToastUtil.show(mContext, "加载失败");
              // The network-error view replaces the list only when there is nothing to show;
              // otherwise the old posts stay.
              if (mNewsListBeans.size() == 0)
                  pbHelp.showNetError();
              break;
            case 1004:
                ToastUtil.show(mContext, "加载失败");
                // Restored so that the next idle stop at the bottom retries the same cursor.
                mPushLoad = true;
                setFootLoadingError();
                break;
        }
        // Cleared for every request id, so a failure never blocks later loads.
        mIsInLoading = false;
    }
}

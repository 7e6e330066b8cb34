/*
 * Shows a pull-to-refresh list of policy search results that loads more pages on its own. The
 * constructor inflates the layout, wires the listeners and sends the first request. Refreshes,
 * retries and URL changes all call getCommentList with id 150002 and cursor "0", while scrolling
 * to the end sends id 150003 with the last row's display order. Replies reach onHttpResponse,
 * which gets rows only through the DealNetCallBack the owner sets; dealWithCallBack then replaces
 * or appends the adapter data. The flags needLoad and mPushLoad decide whether another page may be
 * requested.
 */
package com.veldania.priritor.GreenChina.view;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veldania.priritor.GreenChina.module.GCPolicySearchItemData;
import com.veldania.priritor.GreenChina.net.GCPolicySearchListReq;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.HomePagerSkipUtils;
import com.veldania.priritor.utils.StringUtils;

import java.util.List;
import java.util.Map;

import log.HttpLog;

/**
 * 政策搜索列表List
 *
 */
public class GCPolicyListView extends RelativeLayout implements
        PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, ProgressBarHelper.ProgressBarClickListener, IVolleyResponse {
    /**
     * Also what getLastId falls back to when the list is empty.
     */
    private static final String LASTID_PULL = "0"; // 上拉加载和首次刷新请求参数
    /**
     * Starts false, so scroll paging stays off until a first page arrives with rows, clickRefresh
     * runs or a request fails.
     */
    private boolean needLoad; // 滑动到底是否需要加载
    /**
     * Index just past the lowest row on screen, updated by onScroll and compared with the adapter
     * count.
     */
    private int visibleLast = 0; // 最后一个可见的item
    private Activity mActivity; // 当前activity
    private GCPolicyListViewAdapter adapter; // 列表适配器
    public PullToRefreshListView pullToRefreshListView; // 刷新控件
    private CFootView footerView; // 刷新底部
    protected ProgressBarHelper pbHelp; // 无网络小人
    /**
     * Cleared while a load-more request is in flight, so repeated idle scroll events don't send it
     * twice; set again when that request answers or fails.
     */
    private boolean mPushLoad = true; // 是否上拉加载
    /**
     * Read by loadData and setNetUrl; the constructor already runs loadData, so calling
     * setIsShowLoading afterwards only affects setNetUrl.
     */
    private boolean isShowLoading = true;
    /**
     * Passed unchanged to GCPolicySearchListReq, so it may be a full URL or a path on the new API
     * host; an empty value skips the first load.
     */
    private String netUrl;
    /**
     * If this is not set, onHttpResponse drops replies and doesn't end the refresh animation.
     */
    private DealNetCallBack dealNetCallBack;
    /**
     * Extra query pairs added to every later list request.
     */
    private Map<String, String> otherParams;
    private View rootView;
    private ClickItemBeforeSkip mClickItemBeforeSkip;

    /**
     * 构造方法
     *
     * @param activity activity
     * @param url      请求url
     */
    public GCPolicyListView(Activity activity, String url) {
        super(activity);
        netUrl = url;
        // initView must run first, because setViewListener and loadData use the list view and
        // progress helper it creates.
        initView(activity);
        setViewListener();
        loadData();
    }

    /**
     * 初始化界面
     */
    private void initView(Activity activity) {
        mActivity = activity;
        rootView = inflate(mActivity, R.layout.comment_listview, this);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.comment_pull_listview);
        pullToRefreshListView.setCanPullDown(true);
        footerView = (CFootView) mActivity.getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        footerView.initView();
        pbHelp = new ProgressBarHelper(mActivity, rootView.findViewById(R.id.ll_data_loading));
        pbHelp.setProgressBarClickListener(this);
        pbHelp.setNoDataImageRes(R.drawable.pb_search_no_data);// 搜索为空自定义图片
        pbHelp.goneLoading();
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return pullToRefreshListView;
    }

    /**
     * 设置监听
     */
    private void setViewListener() {
        pullToRefreshListView.setOnScrollListener(this);
        pullToRefreshListView.setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The adapter is created before the network check, so it exists even without a network.
        // The adapter starts empty. Rows arrive through onHttpResponse.
        adapter = new GCPolicyListViewAdapter(mActivity, null);
        pullToRefreshListView.setAdapter(adapter);
        // With no network, the empty list stays and the error view shows; clicking it runs
        // clickRefresh.
        if (!CMainHttp.getInstance().isNetworkAvailable(mActivity)) {
            pbHelp.showNetError();
            return;
        }
        if (StringUtils.isNotEmpty(netUrl)) {
            if (isShowLoading) {
                pbHelp.showLoading();
            }
            // 请求列表数据
            getCommentList(150002, LASTID_PULL, true);
        }
    }

    public void setIsShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    /**
     * 处理get list数据请求
     */
    private void getCommentList(int requestID, String lastId, boolean isrefresh) {
        // Checked again because clickRefresh and setNetUrl call in without checking first.
        if (!CMainHttp.getInstance().isNetworkAvailable(mActivity)) {
            pbHelp.showNetError();
            return;
        }
        // 150002, the first-page id in this class, hides the footer; 150003, the load-more id,
        // shows it as loading.
        switch (requestID) {
            case 150001:
            case 150002:
                setFootGone();
                break;
            case 150003:
                setFootLoading();
                break;
            default:
                break;
        }
        GCPolicySearchListReq req = new GCPolicySearchListReq(requestID, netUrl, this);
        req.setParams(lastId, isrefresh);
        if (otherParams != null) {
            req.setOtherParams(otherParams);
        }
        // Every caller in this class passes true, so each request asks for a forced refresh.
        req.setmForceRefresh(isrefresh);
        CMainHttp.getInstance().doRequest(req);
    }

    // 移除步进条
    private void setFootGone() {
        if (pullToRefreshListView != null) {
            ListView listView = pullToRefreshListView.getRefreshableView();
            // footerView is the only footer this class adds, so any footer present means it is
            // attached.
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
        }
    }

    // 设置步进条加载
    private void setFootLoading() {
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

    // 设置步进条错误
    private void showFooterErrorMsg(String msg) {
        if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
            pullToRefreshListView.getRefreshableView().addFooterView(footerView);
        }
        if (pullToRefreshListView != null) {
            footerView.showErrorMsg(msg);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * PullToRefreshListView 下拉刷新事件
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (adapter == null) {
            return;
        }
        visibleLast = 0;
        if (!CMainHttp.getInstance().isNetworkAvailable(mActivity)) {
            UIHelper.ToastMessage(mActivity, R.string.cricle_manage_networkerror);
            // Ends the pull animation here, because no request is sent and no reply will end it.
            pullToRefreshListView.onRefreshComplete();
            return;
        }
        getCommentList(150002, LASTID_PULL, true);
    }

    /**
     * PullToRefreshListView item 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            return;
        }
        // Looked up through the list, which accounts for header rows; footerView was added without
        // a data object, so tapping it gives null and is ignored.
        Object objData = parent.getItemAtPosition(position);
        if (objData == null) {
            return;
        }

        GCPolicySearchItemData data = (GCPolicySearchItemData) objData;
        BaseInvoke invoke = new BaseInvoke();
        // The hook gets the invoke before the type and URL are set, so any type or URL it sets is
        // overwritten below.
        if (mClickItemBeforeSkip != null) {
            mClickItemBeforeSkip.clickItemBeforeSkip(invoke);
        }
        invoke.setType(120);
        invoke.setUrl(UrlConfig.GC_getPolicyInfo + buildParams(data.getId()));
        HomePagerSkipUtils.skip(mActivity, invoke);
    }

    // 政策链接加ID
    private String buildParams(String id) {
        // Example: id "12" gives "?policyId=12&pfAppName=" followed by the app name, appended to
        // GC_getPolicyInfo.
        return "?policyId=" + id + "&pfAppName=" + AppInfoUtils.getPfAppName();
    }

    /**
     * pullToRefreshListView 滚动监听
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter == null) {
            return;
        }
        // 当前页面所有记录总数
        int datasotal = adapter.getCount();
        if (datasotal < 0) {
            return;// 没有数据
        }
        HttpLog.d("onScrollStateChanged",
                "scroller state = %s , visibleLast = %s mpushLoad = %s needload = %s",
                scrollState, visibleLast, mPushLoad, needLoad);
        // 不是在加载中, 可见的最后一行记录为全部记录, 支持上拉加载
        if ((scrollState == SCROLL_STATE_IDLE && visibleLast >= datasotal && mPushLoad)
                && needLoad) {
            // Reached only when scrolling has stopped, the bottom index has reached the row count,
            // no load-more is pending and the last reply allowed more. Example: with 20 rows and
            // the bottom reached, visibleLast is 20 or more, so the next page is requested with
            // the last row's display order.
            if (CMainHttp.getInstance().isNetworkAvailable(mActivity)) {
                String lastId = getLastId();
                // Both flags drop before sending, so further idle events do nothing until
                // dealWithCallBack or onHttpError sets them again.
                mPushLoad = false;
                needLoad = false;
                setFootLoading();
                getCommentList(150003, lastId, true);
            } else {
                // The flags are left unchanged here, so a later scroll to the end tries again.
                showFooterErrorMsg(getResources().getString(R.string.cricle_manage_networkerror));
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: rows 15 to 20 on screen give firstVisibleItem 15 and visibleItemCount 6, so
        // visibleLast is 21.
        visibleLast = firstVisibleItem + visibleItemCount;
    }

    /**
     * ProgressBar 点击事件 网络加载失败点击
     */
    @Override
    public void clickRefresh() {
        // Turns paging on before the retry, since needLoad is still false after a first load that
        // never reached the server.
        needLoad = true;
        getCommentList(150002, LASTID_PULL, true);
    }

    // 上拉加载时取最后一项的排序值
    private String getLastId() {
        String lastId = LASTID_PULL;
        // 列表为空
        List list = adapter.getDataList();
        if (list == null) {
            return lastId;
        }
        // 无数据
        if (list.size() == 0) {
            return lastId;
        }
        GCPolicySearchItemData data = (GCPolicySearchItemData) list
                .get(list.size() - 1);
        // Example: a last row with display order 40 gives "40", which the next page sends as
        // displayorder.
        lastId = data.getDisplayorder() + "";
        return lastId;
    }

    private void pullToRefresh(boolean isFromPush) {
        pullToRefreshListView.startRefresh();
    }

    @Override
    public void onHttpResponse(IRequest request) {
        int requestId = request.getmId();
        if (dealNetCallBack != null) {
            List dataList = dealNetCallBack.getAdapterData(request);
            // Null and empty lists both count as no data.
            boolean flag = dataList == null || dataList.size() == 0 ? false
                    : true;
            dealWithCallBack(requestId, dataList, flag);
            pullToRefreshListView.onRefreshComplete();
            adapter.notifyDataSetChanged();
        }
    }

    // 数据响应后续处理
    private void dealWithCallBack(int requestID, List dataList, boolean flag) {
        // The request id decides whether the rows replace the list or are added to its end, and
        // whether scrolling may fetch again.
        switch (requestID) {
            case 150001:
            case 150002:
                // 重置了无更多了
                if (!flag) {
                    setFootGone();
                    needLoad = false;
                } else {
                    // 重新打开滑动加载以后功能
                    needLoad = true;
                }
                // Replaces the rows even when the reply is empty, so an empty first page clears
                // earlier results.
                adapter.setData(dataList);
                break;
            case 150003:
                // Reopened on every load-more reply, so from here on needLoad alone decides
                // whether paging continues.
                mPushLoad = true;
                if (dataList != null && dataList.size() > 0) {
                    adapter.addLast(dataList);
                    needLoad = true;
                } else {
                    // An empty page ends paging: the footer is removed and needLoad stays false
                    // until the next first page.
                    if (!flag) {
                        setFootGone();
                        needLoad = false;
                    } else {
                        needLoad = true;
                    }
                }
                break;
            default:
                break;
        }

        if (adapter.getCount() == 0) {
            pbHelp.showNoData();
        } else {
            pbHelp.goneLoading();
        }
    }

    public void clearData() {
        adapter.setData(null);
        adapter.notifyDataSetChanged();
        pbHelp.goneLoading();
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    /**
     * 请求失败处理
     */
    @Override
    public void onHttpError(IRequest request) {
        // An error on any list id reopens both paging flags, so a later scroll or pull can retry;
        // existing rows stay visible.
        switch (request.getmId()) {
            case 150001:
            case 150002:
            case 150003:
                pullToRefreshListView.onRefreshComplete();
                needLoad = true;
                mPushLoad = true;
                if (adapter != null && adapter.getCount() <= 0) {
                    pbHelp.showNoData();
                } else {
                    pbHelp.goneLoading();
                }
                if (dealNetCallBack != null) {
                    dealNetCallBack.getListNetError();
                }
                break;
            default:
                break;
        }
        return;
    }

    public void setPullDown(boolean isFlag) {
        pullToRefreshListView.setCanPullDown(isFlag);
    }

    public void setOtherParams(Map<String, String> otherParams) {
        this.otherParams = otherParams;
    }

    /**
     * Switches the source and reloads from the first page; old rows stay on screen until the reply
     * replaces them.
     */
    public void setNetUrl(String url) {
        netUrl = url;
        if (isShowLoading) {
            pbHelp.showLoading();
        }
        getCommentList(150002, LASTID_PULL, true);
    }

    public void setDealNetCallBack(DealNetCallBack dealNetCallBack) {
        this.dealNetCallBack = dealNetCallBack;
    }

    public void gotoFirstItem() {
        if (pullToRefreshListView != null) {
            ListView listView = pullToRefreshListView.getRefreshableView();
            if (listView != null) {
                listView.setSelection(0);
            }
        }
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public ClickItemBeforeSkip getClickItemBeforeSkip() {
        return mClickItemBeforeSkip;
    }

    public void setClickItemBeforeSkip(ClickItemBeforeSkip clickItemBeforeSkip) {
        this.mClickItemBeforeSkip = clickItemBeforeSkip;
    }

    public void setLoadingGone() {
        if (pbHelp != null) {
            pbHelp.goneLoading();
        }
    }

    public void showLoading() {
        if (pbHelp != null) {
            pbHelp.showLoading();
        }
    }

    /**
     * The owner converts a finished request into rows through getAdapterData, where null or empty
     * means no data; getListNetError runs after this view has handled a failed list request.
     */
    public interface DealNetCallBack {
        List getAdapterData(IRequest request);

        void getListNetError();
    }

    /**
     * Runs on item click with a fresh BaseInvoke, before this view sets its type and URL and opens
     * it.
     */
    public interface ClickItemBeforeSkip {
        void clickItemBeforeSkip(BaseInvoke invoke);
    }

}

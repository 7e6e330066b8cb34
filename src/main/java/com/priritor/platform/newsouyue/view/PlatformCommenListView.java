/*
 * Shows a pull-to-refresh list that fetches pages of list items over the network and opens a
 * tapped item through HomePagerSkipUtils. The constructor inflates the layout, attaches listeners
 * and sends the first request with id "0". Pulling down or tapping retry repeats that full
 * refresh, while stopping at the bottom of the list sends a load-more request keyed by the last
 * item's id. Replies come back through onHttpResponse, which either hands the request to an
 * injected DealNetCallBack or unpacks a fixed-layout response list itself, then fills the adapter
 * and switches the loading panel between data, no-data and error. Request ids 150001 and 150002
 * replace the list, and 150003 appends to it; needLoad and mPushLoad keep a second load-more from
 * starting before the first one returns.
 */
package com.priritor.platform.newsouyue.view;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.net.news.CommonListReq;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.HomePagerSkipUtils;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.view.AttachUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.HttpLog;

public class PlatformCommenListView extends RelativeLayout implements PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnTimeRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener, ProgressBarHelper.ProgressBarClickListener,IVolleyResponse {
    /**
     * Stays null if the first loadData call finds no network, which makes onRefresh and
     * onScrollStateChanged return early; the response handlers rebuild it through shuaxinAdapter.
     */
    private ListViewAdapter adapter;
    /**
     * One past the last visible row, as reported by onScroll; load-more fires when this reaches
     * the adapter count.
     */
    private int visibleLast = 0;
    /**
     * Cleared while a load-more request is in flight and set again by any 150003 reply or by any
     * error, so idle scroll events cannot stack load-more requests.
     */
    private boolean mPushLoad = true;
    /**
     * Written only on the doResponse path; the DealNetCallBack path keeps its own flag.
     */
    private boolean hasMore = true;
    private boolean isShowLoading = true;
    private Activity mActivity;
    private DealNetCallBack dealNetCallBack;
    public PullToRefreshListView pullToRefreshListView;
    private CFootView footerView;
    private View rootView;
    /**
     * Maps the list type to the time of the last pull refresh, stored as milliseconds in a string.
     * The key is null until setmType is called, which a HashMap accepts.
     */
    private Map<String, String> mTimer;
    /**
     * Id sent with every full refresh; load-more sends the last item's id instead.
     */
    private static final String LASTID_PULL = "0";
    private String mType;
    private String netUrl;
    private Map<String, String> otherParams;
    /**
     * When set, this object is resent for every request type in place of a freshly built one, so
     * the id and clear arguments of getCommentList have no effect on it.
     */
    private CommonListReq commonListReq;
    protected ProgressBarHelper pbHelp;
    /**
     * Starts false, so no load-more happens before the first reply says there are more pages.
     */
    private boolean needLoad;
    private ListManager manager;
    private ClickItemBeforeSkip mClickItemBeforeSkip;

    /**
     * initView must run first because setViewListener and loadData use the list view and pbHelp it
     * creates. Because loadData runs here, a url or request given through a setter afterwards only
     * applies to later requests.
     */
    public PlatformCommenListView(Activity activity, String url) {
        super(activity);
        this.netUrl = url;
        initView(activity);
        setViewListener();
        loadData();
    }


    private void initView(Activity activity) {
        mActivity = activity;
        rootView = inflate(activity, R.layout.comment_listview,this);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.comment_pull_listview);
        pullToRefreshListView.setCanPullDown(true);
        // Inflated without a parent; it joins the list as a footer only while a load-more is shown
        // or fails.
        footerView = (CFootView) inflate(mActivity,R.layout.list_refresh_footer,null);
        footerView.initView();
        pbHelp = new ProgressBarHelper(mActivity,
                rootView.findViewById(R.id.ll_data_loading));
        pbHelp.setProgressBarClickListener(this);
        // The loading panel stays hidden until loadData decides whether to show loading or a
        // network error.
        pbHelp.goneLoading();
        mTimer = new HashMap<String, String>();
    }
    
    public PullToRefreshListView getPullToRefreshListView(){
        return pullToRefreshListView;
    }

    private void setViewListener() {
        pullToRefreshListView.setOnScrollListener(this);
        pullToRefreshListView.setOnTimeRefreshListener(this);
        pullToRefreshListView.setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
    }
    public void refreshListVIew() {
        loadData();
    }

    /**
     * Without network it only shows the error panel and returns before any adapter exists.
     * Otherwise it sends the request and then installs a fresh adapter, so calling it again
     * through refreshListVIew empties the list until the reply refills it.
     */
    private void loadData() {
        if(!CMainHttp.getInstance().isNetworkAvailable(mActivity)) {
            pbHelp.showNetError();
            return;
        }
        // Needs either a url or a preset request; with neither, only an empty adapter is
        // installed.
        if (StringUtils.isNotEmpty(netUrl)||commonListReq!=null) {
            if (isShowLoading) {
                pbHelp.showLoading();
            }
            getCommentList(150002, LASTID_PULL, true);
        }
        adapter = new ListViewAdapter(mActivity, null);
        manager = new ListManager(mActivity);
        adapter.setManager(manager);
        manager.setView(adapter, pullToRefreshListView.getRefreshableView());
        pullToRefreshListView.setAdapter(adapter);
    }

    public void shuaxinAdapter(){
        adapter = new ListViewAdapter(mActivity, null);
        manager = new ListManager(mActivity);
        adapter.setManager(manager);
        manager.setView(adapter, pullToRefreshListView.getRefreshableView());
        pullToRefreshListView.setAdapter(adapter);
    }


    AttachTopListener onAttachTopListener;

    public void setOnAttachTopListener(AttachTopListener onAttachTopListener) {
        this.onAttachTopListener = onAttachTopListener;
    }
    RefreshInterFace refreshInterFace;

    public void setRefreshInterFace(RefreshInterFace refreshInterFace) {
        this.refreshInterFace = refreshInterFace;
    }

    /**  是否显示正在加载   默认显示*/
    public void setIsShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }
    /**
     * The footer is removed for full refreshes and shown as loading for load-more. reqType is
     * passed into the request and read back through getmId when the reply arrives.
     */
    private void getCommentList(int reqType, String id, boolean clear) {
        if(!CMainHttp.getInstance().isNetworkAvailable(mActivity)) {
            pbHelp.showNetError();
            return;
        }
        switch (reqType) {
            case 150001:
            case 150002:
                setFootGone();
                break;
            case 150003:
                setFootLoading();
                break;
        }
        if(commonListReq==null) {
            CommonListReq req = new CommonListReq(reqType, netUrl, this);
            req.setParams(id, clear);
            if (otherParams != null) {
                req.setOtherParams(otherParams);
            }
            req.setmForceRefresh(clear);
            CMainHttp.getInstance().doRequest(req);
        }else {
            CMainHttp.getInstance().doRequest(commonListReq );
        }
    }

    private void setFootGone() {
        // Removes the footer whenever the list has any footer at all, which assumes footerView is
        // the only one.
        if (pullToRefreshListView != null) {
            ListView mListView = pullToRefreshListView.getRefreshableView();
            if (mListView.getFooterViewsCount() > 0)
                mListView.removeFooterView(footerView);
        }
    }

    private void setFootLoading() {
        // Attaches the footer if the list has none yet, then switches it to its loading look.
        if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0)
            pullToRefreshListView.getRefreshableView().addFooterView(footerView);
        if (pullToRefreshListView != null) {
            footerView.setLoading();
            footerView.setVisibility(View.VISIBLE);
            ListView mListView = pullToRefreshListView.getRefreshableView();
            if (mListView.getFooterViewsCount() == 0)
                mListView.addFooterView(footerView);
        }
    }

    /**
     * Used when load-more is attempted without network; the footer shows the message instead of a
     * spinner.
     */
    private void showFooterErrorMsg(String msg) {
        if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0)
            pullToRefreshListView.getRefreshableView().addFooterView(footerView);
        if (pullToRefreshListView != null) {
            footerView.showErrorMsg(msg);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Ignored until loadData has built an adapter.
        if(adapter == null) return;
        // Resets the scroll position so an old value cannot trigger a load-more against the new,
        // shorter list.
        visibleLast = 0;
        if(!CMainHttp.getInstance().isNetworkAvailable(mActivity)) {
            UIHelper.ToastMessage(mActivity, R.string.cricle_manage_networkerror);
            pullToRefreshListView.onRefreshComplete();
            return;
        }
        // The time is stored before the request, so the label shows when the refresh started and
        // not when it succeeded.
        setTimeValue(mType);

        getCommentList(150002, LASTID_PULL, true);
    }

    /**
     * 保存上次刷新时间
     **/
    private void setTimeValue(String type) {
        long t = System.currentTimeMillis();
        mTimer.put(type, t + "");
    }

    /**
     * 根据type获取上次刷新时间
     **/
    private String getTimeValue(String type) {
        // An empty string means this type was never refreshed; it is passed to
        // StringUtils.convertDate unchanged.
        if (!mTimer.containsKey(type))
            return "";
        else{
            String tTime = mTimer.get(type);
            return tTime;
        }
    }

    /**
     * 设置刷新控件的刷新时间label
     */
    @Override
    public void onTimeRefresh() {
        if (adapter != null) {
            String timeValue = StringUtils.convertDate(getTimeValue(mType));
            pullToRefreshListView.setTimeLabel(timeValue);
        }
    }

    /**
     * 内容点击
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is skipped, and a row of view type 61 starts a pull refresh instead of
        // opening anything.
        if (i == 0) return;
        BaseListData ls = (BaseListData) adapterView.getItemAtPosition(i);
        if(ls == null) return;
        if(ls.getViewType() == 61) {
            pullToRefresh(true);
            return;
        }
        //设置频道ID
        BaseInvoke data = ls.getInvoke();
        // The hook sees the invoke data before the channel is set from mType, and it runs on the
        // same object that is then opened.
        if(mClickItemBeforeSkip!=null)
        mClickItemBeforeSkip.clickItemBeforeSkip(data);
        data.setChan(mType);
        HomePagerSkipUtils.skip(mActivity,data);
    }


    /**
     * 滑动时候触发
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter == null)
            return;
        int cnt = adapter.getCount();
        if (cnt < 0)
            return;
        HttpLog.d("onScrollStateChanged", "scroller state = %s , visibleLast = %s mpushLoad = %s needload = %s", scrollState, visibleLast, mPushLoad, needLoad);
        // Example: with 20 adapter rows, first visible 15 and 5 visible, visibleLast is 20, so
        // once scrolling stops a load-more starts if needLoad is set and no load-more is pending.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLast >= cnt && mPushLoad) {
            if (needLoad) {
                if(CMainHttp.getInstance().isNetworkAvailable(mActivity)){
                    String requestId = getLastId();
                    // Both flags are cleared before the request so further idle events do nothing
                    // until a reply or error sets them back.
                    mPushLoad = false;
                    needLoad = false;
                    setFootLoading();
                    getCommentList(150003, requestId, true);
                }else{
                    // The flags are left unchanged here, so the next idle scroll at the bottom
                    // tries again.
                    showFooterErrorMsg(getResources().getString(R.string.cricle_manage_networkerror));
                }
            }
        }
    }

    /**
     * onscroller
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        visibleLast = firstVisibleItem + visibleItemCount;
        if(onAttachTopListener != null) {
            onAttachTopListener.onAttachTop(AttachUtil.isAdapterViewAttach(view));
        }

    }

    /**
     * 重试
     */
    @Override
    public void clickRefresh() {
        // Setting needLoad first re-enables load-more after an error left the list without data.
        needLoad = true;
        getCommentList(150002, LASTID_PULL, true);
    }



    /**
     * Example: if the last item's id is 8731, the result is "8731"; an empty or null list gives
     * "0", the same id a full refresh uses.
     */
    private String getLastId() {
        List list = adapter
                .getDatas();
        if (list == null)
            return "0";
        if (list.size() == 0) {
            return "0";
        }
        return ((BaseListData) list.get(list.size() - 1)).getId() + "";
    }


    private void pullToRefresh(boolean show) {
        // The show argument is not read; this only asks the widget to start its refresh.
        pullToRefreshListView.startRefresh();
    }
    @Override
    public void onHttpStart(IRequest request) {
    }
    @Override
    public void onHttpResponse(IRequest request) {
        int reqType = request.getmId();
        // With a DealNetCallBack the reply is interpreted by the caller, and refreshInterFace is
        // not notified on this path.
        if(dealNetCallBack != null) {
            List<BaseListData> adapterDatas = dealNetCallBack.getAdapterData(request);
            List<BaseListData> adapterFirstDatas = dealNetCallBack.getAdapterFirstData(request);
            boolean hasmore = dealNetCallBack.isHasMore(request);
            dealWithCallBack(reqType, adapterDatas, adapterFirstDatas, hasmore);
            pullToRefreshListView.onRefreshComplete();
            adapter.notifyDataSetChanged();
            return;
        }
            switch (reqType) {
                case 150001:
                case 150002:
                case 150003:
                    // The built-in reply is a list with hasMore at index 0, fixed rows at 1, focus
                    // items at 2, the main rows at 3 and top rows at 5; index 4 is not read.
                    List<Object> list = (List<Object>) request.getResponse();
                    doResponse(reqType, list);
                    pullToRefreshListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    if (refreshInterFace != null) {
                        refreshInterFace.onref();
                    }
                    break;
            }
    }

    /**
     * Same rules as doResponse, applied to lists already extracted by DealNetCallBack.
     */
    private void dealWithCallBack(int reqType, List<BaseListData> adapterDatas, List<BaseListData> adapterFirstDatas, boolean hasmore) {
        if(adapter == null) {
            shuaxinAdapter();
        }
        switch (reqType) {
            case 150001:
            case 150002:
                if (!hasmore) {
                    setFootGone();
                    needLoad = false;
                } else {
                    needLoad = true;
                }
                // setData replaces the main rows, and addFirst then places the first-data rows
                // above them.
                adapter.setData(adapterDatas);
                adapter.addFirst(adapterFirstDatas);
                break;
            case 150003:
                mPushLoad = true;
                // An empty append page with hasmore still true keeps needLoad set, so the next
                // stop at the bottom asks again.
                if ( adapterDatas.size() > 0) {
                    adapter.addLast(adapterDatas);
                    needLoad = true;
                } else if (!hasmore) {
                    setFootGone();
                    needLoad = false;
                }else {
                    needLoad = true;
                }
                break;
        }
        // Any reply that leaves no rows shows the no-data panel, including a failed append on an
        // empty list.
        if (adapter.getCount() == 0) {
            pbHelp.showNoData();
        } else {
            pbHelp.goneLoading();
        }
    }

        @Override
        public void onHttpError(IRequest request) {
            switch (request.getmId()) {
                case 150001:
                case 150002:
                case 150003:
                    pullToRefreshListView.onRefreshComplete();
                    needLoad=true;
                    mPushLoad = true;
                    if (adapter!= null && adapter.getCount() <= 0) {
                        pbHelp.showNoData();
                    } else {
                        pbHelp.goneLoading();
                    }
                    if (refreshInterFace != null) {
                        refreshInterFace.onref();
                    }
                    break;
            }
        }
    /** 设置是否下拉 默认是可以下拉刷新的*/
    public void setPullDown(boolean canPullDown){
        pullToRefreshListView.setCanPullDown(canPullDown);
    }

    /**
     * 设置其他网络参数
     * @param otherParams
     */
    public void setOtherParams(Map<String,String> otherParams){
        this.otherParams =otherParams;
    }
    /**
     * 解析回调的数据
     * @param reqType
     * @param list
     */
    private void doResponse(int reqType, List<Object> list) {
        List<BaseListData> pfocus = (List<BaseListData>) list
                .get(2);
        List<BaseListData> data_lE = (List<BaseListData>) list
                .get(3);
        List<BaseListData> data_top = (List<BaseListData>) list
                .get(5);
        List<BaseListData> fixeds = (List<BaseListData>) list.get(1);

        // Updates the class-level flag, which only this path writes.
        hasMore = (Boolean) list.get(0);
        switch (reqType) {
            case 150001:
            case 150002:
                if (!hasMore) {
                    setFootGone();
                    needLoad = false;
                } else {
                    needLoad = true;
                }
                setDatas(fixeds, pfocus, data_lE, data_top);
                break;
            case 150003:
                mPushLoad = true;

                // Only the main rows are appended; fixed, focus and top rows from a load-more
                // reply are ignored.
                if (data_lE.size() > 0) {
                    adapter.addLast(data_lE);
                    needLoad = true;
                }else if (!hasMore) {
                    setFootGone();
                    needLoad = false;
                }else{
                    needLoad = true;
                }
                break;
        }
        if (adapter.getCount() == 0) {
            pbHelp.showNoData();
        } else {
            pbHelp.goneLoading();
        }
    }

    /**
     * Changes the lists it is given. Focus items are wrapped in one carousel row of view type 20
     * at the start of fixeds, and top rows are inserted before the main rows. fixeds is used
     * without a null check.
     */
    private void setDatas(List<BaseListData> fixeds,
                          List<BaseListData> pfocus, List<BaseListData> data_lE,
                          List<BaseListData> data_top) {
        BaseListData focus;
        if(pfocus!= null && pfocus.size()>0)  {
            focus= new CrouselItemBean();
            focus.setViewType(20);
            ((CrouselItemBean)focus).setFocus(pfocus);
            fixeds.add(0, focus);
        }
        if (data_top != null && data_top.size() > 0) {
            data_lE.addAll(0, data_top);
        }  if(adapter == null) {
            shuaxinAdapter();
        }
        adapter.setData(data_lE);
        adapter.addFirst(fixeds);
    }

    /**
     * 设置网络地址
     * @param url
     */
    public void setNetUrl(String url){
        // Sends a full refresh at once but keeps the current adapter, so old rows stay visible
        // until the reply replaces them.
        this.netUrl =url;
        if(isShowLoading) {
            pbHelp.showLoading();
        }
        getCommentList(150002, LASTID_PULL, true);
    }

    /**
     * 设置类型
     * @param type
     */
    public void setmType(String type){
        // Does not reload; the type is only used as the refresh-time key and as the channel set on
        // tapped items.
        this.mType = type;
    }

    @Override
    public void onClick(View view) {
    }
    public interface AttachTopListener {
        public void onAttachTop(boolean isAttach);
    }
    public interface RefreshInterFace {
        /**刷新完成回调*/
        public void onref();
    }

    /**
     * Takes effect only for requests sent after the call; the constructor's first request has
     * already gone out by then.
     */
    public void setCommonListReq(CommonListReq commonListReq) {
        this.commonListReq = commonListReq;
    }
    public void setDealNetCallBack(DealNetCallBack dealNetCallBack){
        this.dealNetCallBack =dealNetCallBack;
    }

    public interface DealNetCallBack{
        /**回调adapter里面的data*/
        public List getAdapterData(IRequest request);
        /**回调adapter里面的firstData*/
        public List getAdapterFirstData(IRequest request);
        /**回调界面是否有更多*/
        public boolean isHasMore(IRequest request);
    }


    /**
     * Fills the list without a request; it requires that loadData already built an adapter.
     */
    public void setListData(List<BaseListData> fixeds,List<BaseListData> data_lE,boolean hasMore){
        adapter.setData(data_lE);
        adapter.addFirst(fixeds);
        if (!hasMore) {
            setFootGone();
        }
    }

    public void gotoFirstItem(){
        if ( pullToRefreshListView != null) {
            ListView mListView = pullToRefreshListView.getRefreshableView();
            if(mListView != null )
                mListView.setSelection(0);
        }
    }

    public ListManager getManager(){
       return manager;
    }
    /**
     * Also requires a built adapter; it is null if the first load found no network and no reply
     * has arrived since.
     */
    public void notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }

    public interface ClickItemBeforeSkip{
        public void clickItemBeforeSkip(BaseInvoke data);
    }

    public ClickItemBeforeSkip getClickItemBeforeSkip() {
        return mClickItemBeforeSkip;
    }

    public void setClickItemBeforeSkip(ClickItemBeforeSkip mClickItemBeforeSkip) {
        this.mClickItemBeforeSkip = mClickItemBeforeSkip;
    }
}

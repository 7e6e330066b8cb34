/*
 * Loads the community live list for a fragment implementing ICLive and pushes the results into
 * that fragment's adapter and header views. start(key) sends a list request whose key also serves
 * as the request id: 1008 and 1009 reload the whole list, and 10010 appends a page using the sort
 * info of the last loaded item. onHttpResponse hands the decoded LiveValueBean to doResponse,
 * which updates the foreshow header, the empty states and the footer. The adapter is notified and
 * pull-to-refresh is closed afterwards.
 */
package com.veldania.priritor.live.presenters;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.fragment.CommunityLiveFragment;
import com.veldania.priritor.live.iview.ICLive;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveTabReq;
import com.veldania.priritor.live.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表的presenter层
 *
 */

public class CommunityLivePresenter implements PercenterBasePresenter, IRequst
{

    private Context mContext;
    /**
     * Same object as contentFragment, so any ICLive passed in must also be a support Fragment, or
     * the constructor throws ClassCastException.
     */
    private android.support.v4.app.Fragment fragment;
    /**
     * Cached from the fragment once at construction, while getSortInfo reads the adapter from the
     * fragment again.
     */
    private ListViewAdapter mListViewAdapter;
    private ICLive contentFragment;
    /**
     * This is set back to true when a load-more response or error arrives. It goes false only through
     * setCanPushLoad.
     */
    private boolean mCanPushLoad = true;// 控制上拉加载，避免一次上拉多次请求问题
    /**
     * Holds the last hasMore value from any list response, and is false until the first response
     * arrives.
     */
    private boolean isHasMore;
    private String srpId;// 请求列表时需传srpId

    public CommunityLivePresenter(Context context, ICLive contentFragment, String srpId)
    {
        this.mContext = context;
        this.contentFragment = contentFragment;
        this.fragment = (android.support.v4.app.Fragment) contentFragment;
        this.srpId = srpId;
        this.mListViewAdapter = contentFragment.getListViewAdapter();
    }

    @Override
    public void start(int key)
    {
        // Any key other than 1008, 1009 or 10010 builds a request but never sends it.
        getLiveListInfo(key);
    }

    @Override
    public void start()
    {

    }

    /**
     * 直播列表网络请求，key 为请求ID
     */
    private void getLiveListInfo(int key)
    {
        sendLiveTabRequest(key);
    }

    /**
     * 发送直播列表请求
     */
    private void sendLiveTabRequest(int key)
    {
        LiveTabReq req = new LiveTabReq(key, this);
        switch (key) {
            case 1008: // 刷新列表数据需传srpId
            case 1009:
                req.setParams(null, srpId);
                OKhttpHelper.getInstance().doRequest(mContext, req);
                break;
            case 10010: // 加载更多需带上SortInfo
                // If the adapter is empty or its last item is of a type not listed in getSortInfo,
                // null sort info is sent, the same as for a refresh.
                req.setParams(getSortInfo(), srpId);
                OKhttpHelper.getInstance().doRequest(mContext, req);
                break;
        }
    }

    /**
     * 在加载更多时需获取SortInfo作为下次请求的参数
     */
    private JsonObject getSortInfo()
    {
        List<BaseDelegatedMod> datas = contentFragment.getListViewAdapter().getDatas();
        if (datas == null) {
            return null;
        }
        if (datas.size() <= 0) {
            return null;
        }
        // Only the last item is inspected; each supported model type exposes its own getSortInfo,
        // and the chain below is tried in order.
        BaseDelegatedMod mod = datas.get(datas.size() - 1);

        if (mod instanceof LiveListInfo) {
            return ((LiveListInfo) mod).getSortInfo();
        } else if (mod instanceof LiveForshow) {
            return ((LiveForshow) mod).getSortInfo();
        } else if (mod instanceof LiveStatInfo) {
            return ((LiveStatInfo) mod).getSortInfo();
        } else if (mod instanceof LiveSeries) {
            return ((LiveSeries) mod).getSortInfo();
        } else if (mod instanceof ForecastInfo) {
            return ((ForecastInfo) mod).getSortInfo();
        } else {
            return null;
        }
    }

    public boolean isHasMore()
    {
        return isHasMore;
    }

    public boolean isCanPushLoad()
    {
        return mCanPushLoad;
    }

    public void setCanPushLoad(boolean mCanPushLoad)
    {
        this.mCanPushLoad = mCanPushLoad;
    }

    /**
     * 根据后台返回数据确定界面显示
     */
    private void doResponse(int key, boolean hasMore, int foreshowCount, List foreshowList, List liveList)
    {
        isHasMore = hasMore;
        // hasMore is applied before the key switch, so a refresh that reports no more pages also
        // marks the footer done.
        if (!isHasMore) {// 告知没有更多的Item
            contentFragment.setFootDone();
        }
        switch (key) {
            case 1008:// 刷新列表
            case 1009:
                contentFragment.getHeadLayout().setVisibility(View.VISIBLE);
                // Foreshow items go into the header carousel, not the adapter; a count of 0 clears
                // it even if foreshowList is non-empty.
                if (foreshowCount > 0) {
                    // 预告数大于0则设置预告视图内容
                    setForeshowViewData(foreshowCount, foreshowList);
                    contentFragment.getForesView().showView();
                    contentFragment.getListView().getRefreshableView().setHeaderDividersEnabled(true);
                } else {
                    contentFragment.getForesView().clearView();
                }

                if (liveList != null && liveList.size() > 0) {
                    // 完成加载body部分直播列表
                    contentFragment.setLoadDone();
                    contentFragment.setListLoadDone();
                    // The adapter is cleared only when the new list has items, yet setData below
                    // replaces the contents in every refresh case, with an empty list when
                    // liveList is null.
                    mListViewAdapter.clear();

                } else if (foreshowCount > 0) {
                    contentFragment.showEmptyData();
                    contentFragment.getListView().getRefreshableView().setHeaderDividersEnabled(false);
                } else {
                    // 显示空页面
                    contentFragment.showNoData();
                }
                setData(liveList);
                break;

            case 10010:// 上拉加载
                // Load-more re-enables further loads and marks the footer done whatever hasMore
                // was, then appends the page.
                setCanPushLoad(true);
                contentFragment.setFootDone();
                addData(liveList);
                break;

        }
    }

    /**
     * 填充预告视图内容
     */
    private void setForeshowViewData(int foreshowCount, List foreshowList)
    {
        contentFragment.getForesView().fillData(foreshowList, foreshowCount);
        contentFragment.getForesView().startPlay(); // 开始轮播
    }

    /**
     * 往列表数据末端追加数据
     */
    private void addData(List liveList)
    {
        // A null page becomes an empty list, so addLast never receives null.
        List list = liveList;
        if (list == null) {
            list = new ArrayList();
        }
        mListViewAdapter.addLast(list);
    }

    private void setData(List liveList)
    {
        List list = liveList;
        if (list == null) {
            list = new ArrayList();
        }
        mListViewAdapter.setData(list);
    }

    @Override
    public void onHttpResponse(BaseRequst request)
    {
        switch (request.getRequestId()) {
            case 1008:
            case 1009:
            case 10010:
                // The cast assumes LiveTabReq yields a LiveValueBean for these three ids.
                LiveValueBean value = (LiveValueBean) request.getBaseResponse();
                doResponse(request.getRequestId(), value.isHasMore(), value.getForeshowCount(),
                        value.getForeshowViewList(), value.getLiveList());
                // notifyDataSetChanged runs after doResponse, so the adapter redraws once, after
                // any clearing and with the new data.
                mListViewAdapter.notifyDataSetChanged();
                refreshComplete();
                break;

        }
    }

    private void refreshComplete()
    {
        if (contentFragment.getListView() != null) {
            contentFragment.getListView().onRefreshComplete();
        }
    }

    @Override
    public void onHttpError(BaseRequst request)
    {
        switch (request.getRequestId()) {

            case 1008:
            case 1009:
                contentFragment.showNetError();
                break;

            case 10010:
                setCanPushLoad(true);
                // The footer is marked done only when the device is offline; a load-more error
                // with the network up leaves the footer as it is.
                if (!NetWorkUtils.isNetworkAvailable(fragment.getActivity())) {
                    contentFragment.setFootDone();
                }
                break;
        }
        // Every error, including ids not handled above, closes the pull-to-refresh indicator.
        refreshComplete();
    }

}

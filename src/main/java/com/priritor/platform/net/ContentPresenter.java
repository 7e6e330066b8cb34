/*
 * Loads one person's content list into the fragment's list adapter and drives the fragment's
 * loading, empty and footer states. start(method) chooses live items when rankListType is 0 and
 * blog posts when it is 1. Codes 2022 and 2023 fetch a first page, and 2024 fetches more, using
 * the adapter's last item as the cursor. onHttpResponse switches on the same codes and expects a
 * has-more flag and an item list, which replace or extend the adapter data. The adapter, pno,
 * hasMore and mCanPushLoad are shared between request building and the callbacks.
 */
package com.priritor.platform.net;

import android.content.Context;

import com.priritor.platform.fragment.ContentFragment;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.live.bean.LiveItemBean;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.live.presenters.PercenterBasePresenter;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.PririTorToast;

import java.util.ArrayList;
import java.util.List;

public class ContentPresenter implements PercenterBasePresenter, IVolleyResponse {

    private Context mContext;
    private IPercenterContentView contentFragment;
    private PersonPageParam param;
    /**
     * Set back to true whenever a 2024 load-more succeeds or fails, so the next load-more can run.
     */
    private boolean mCanPushLoad = true;
    /**
     * Holds the has-more flag from the latest successful response.
     */
    private boolean hasMore;
    private int rankListType;
    /**
     * Read once in the constructor. It stays 0 if the lookup throws.
     */
    private int imStatus;
    private int psize = 10;
    /**
     * Changed only by 2024 blog requests, which send the current value and then add one. The first
     * load-more sends 1 and the next sends 2. First-page requests leave it as it is.
     */
    private int pno = 1;
    private String new_srpid;
    private ListViewAdapter mListViewAdapter;
    private ContentFragment fragment;

    public ContentPresenter(Context context, PersonPageParam param, int rankListType, ContentFragment fragment) {
        this.mContext = context;
        this.param = param;
        this.rankListType = rankListType;
        this.contentFragment = fragment;
        this.fragment = fragment;
        // Captured once from the fragment. getSortInfo and the response callback use it without a
        // null check, while getLastId allows null.
        this.mListViewAdapter = fragment.getListViewAdapter();
        // Runs before any request, so blog requests already carry the im status.
        getImStatus();

    }

    /**
     * 获取我和对方的im状态
     */
    private void getImStatus() {
        try {
            imStatus = IMApi.getPersonStatus(param.getViewerUid());//获取im好友状态
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start(int method) {
        getLiveListInfo(method);
    }

    /**
     * The no-argument start loads nothing. Only start(int) sends a request.
     */
    @Override
    public void start() {
    }


    /**
     * 根据不同rankListType获取直播或日志列表信息
     */
    private void getLiveListInfo(int method) {
        // Any rankListType other than 0 or 1 sends no request.
        switch (rankListType) {
            case 0:
                sendLiveRequest(method);
                break;
            case 1:
                sendPostRequest(method);
                break;
        }
    }

    /**
     * 网络请求--->日志
     */
    private void sendPostRequest(int method) {
        PlatformUserBlogListReq req = new PlatformUserBlogListReq(method, this);
        switch (method) {
            case 2022:
            case 2023:
                // A last id of 0 means no cursor, so the server's first page is requested.
                req.setParams(param.getViewerUid(), new_srpid, param.getInterest_id(), imStatus, pno, psize, 0L);
                CMainHttp.getInstance().doRequest(req);
                break;
            case 2024:
                req.setParams(param.getViewerUid(), new_srpid, param.getInterest_id(), imStatus, pno++, psize, getLastId());
                CMainHttp.getInstance().doRequest(req);
                break;
        }
    }

    /**
     * 获取日志列表中最后一项的id
     */
    private long getLastId() {
        long id;
        if (mListViewAdapter == null) {
            return 0;
        }
        List<BaseListData> list = mListViewAdapter.getDatas();
        if (list == null) {
            return 0;
        }
        final int size = list.size();
        if (size == 0) {
            return 0;
        }
        id = list.get(size - 1).getId();
        return id;
    }

    /**
     * 网络请求--->直播
     */
    private void sendLiveRequest(int method) {
        PersonalCenterLiveReq req = new PersonalCenterLiveReq(method, this);
        switch (method) {
            case 2022:
            case 2023:
                // A null sort info asks for the first page.
                req.setParams(param.getViewerUid(), null);//获取结果列表
                CMainHttp.getInstance().doRequest(req);
                break;
            case 2024:
                // If the last item is not a LiveItemBean, getSortInfo returns null, and this
                // load-more sends the same arguments as a first-page request.
                req.setParams(param.getViewerUid(), getSortInfo());//获取更多
                CMainHttp.getInstance().doRequest(req);
                break;
        }
    }

    /**
     * 获取排序id值
     */
    private LiveSortInfo getSortInfo() {
        List<BaseListData> list = mListViewAdapter.getDatas();
        if (list == null) {
            return null;
        }
        int size = list.size();
        if (size <= 0) {
            return null;
        }
        BaseListData baselistData = list.get(list.size() - 1);
        if (baselistData instanceof LiveItemBean) {
            LiveItemBean bean = (LiveItemBean) baselistData;
            return bean.getSortInfo();
        }
        return null;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isCanPushLoad() {
        return mCanPushLoad;
    }

    public void setCanPushLoad(boolean mCanPushLoad) {
        this.mCanPushLoad = mCanPushLoad;
    }

    @Override
    public void onHttpStart(IRequest request) {
    }

    @Override
    public void onHttpResponse(IRequest request) {

        // Unchecked cast. Element 0 must be the Boolean has-more flag and element 1 the item list;
        // any other shape throws here.
        List<Object> result = (List<Object>) request.getResponse();

        switch (request.getmId()) {
            case 2022://获取结果列表
            case 2023:
            case 2024://获取更多
                hasMore = (Boolean) result.get(0);
                List<BaseListData> list = (List<BaseListData>) result.get(1);
                doResponse(request.getmId(), hasMore, list);
                // The adapter is notified after doResponse has changed its data, and the refresh
                // spinner is then stopped for every handled code.
                mListViewAdapter.notifyDataSetChanged();
                contentFragment.getRefreshLayout().setRefreshing(false);
                break;
        }
    }

    /**
     * 网络请求成功回调所做的处理
     */
    private void doResponse(int method, boolean hasMore, List<BaseListData> list) {
        // The footer is marked done whenever no more data exists, for first-page and load-more
        // responses alike.
        if (!hasMore) {
            contentFragment.setFootDone();//没有更多数据了
        }
        switch (method) {
            case 2022://获取结果列表
            case 2023:
                // An empty first page shows the empty view and leaves the adapter's earlier items
                // in place. Only the else branch clears them.
                if (list == null || list.size() <= 0) {
                    contentFragment.showEmptyData();//显示空数据页面
                } else {
                    contentFragment.setLoadDone();//显示列表
                    // The adapter is cleared before the new list is set, so a refresh replaces the
                    // old rows instead of adding to them.
                    mListViewAdapter.clear();
                    setData(list);
                }
                break;
            case 2024://获取更多
                setCanPushLoad(true);
                // After a load-more the footer is always set done, even when hasMore is true.
                contentFragment.setFootDone();
                addData(list);
                break;
        }
    }

    /**
     * 追加更多数据
     */
    private void addData(List<BaseListData> list) {
        // A null list becomes empty so that addLast and setData always receive a list.
        if (list == null) {
            list = new ArrayList<>();
        }
        mListViewAdapter.addLast(list);
    }

    /**
     * 添加数据
     */
    private void setData(List<BaseListData> list) {
        if (list == null) {
            list = new ArrayList<BaseListData>();
        }
        mListViewAdapter.setData(list);
    }

    @Override
    public void onHttpError(IRequest request) {
        // 2022 shows the empty view. 2023 shows a toast when offline and the empty view otherwise.
        // 2024 allows the next load-more, and resets the footer when offline. The refresh spinner
        // is always stopped.
        switch (request.getmId()) {
            case 2022:
                contentFragment.showEmptyData();
                break;
            case 2023:
                if (!CMainHttp.getInstance().isNetworkAvailable(fragment.getActivity()))
                    PririTorToast.makeText(fragment.getActivity(), R.string.network_error, 500).show();
                else
                    contentFragment.showEmptyData();
                break;
            case 2024://获取更多
                setCanPushLoad(true);
                if (!CMainHttp.getInstance().isNetworkAvailable(fragment.getActivity()))
                    contentFragment.setFootDone();
                break;
        }
        contentFragment.getRefreshLayout().setRefreshing(false);
    }
}

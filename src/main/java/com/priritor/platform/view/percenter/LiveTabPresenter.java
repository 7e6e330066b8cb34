/*
 * Presents a live-stream tab: it sends a LiveTabReq through OKhttpHelper and writes the
 * LiveValueBean reply into the fragment's list adapter and foreshow header. A request id picks the
 * mode: 2025 and 2026 load the first page without sort info and replace the list, while 2027 sends
 * the sort info of the last loaded item and appends the next page. Responses and errors come back
 * through the IRequst callbacks; each of them ends in refreshComplete, which stops the
 * pull-to-refresh and progress UI. Two flags are shared with callers: isHasMore, taken from the
 * latest reply, and mCanPushLoad, for push loading.
 */
package com.priritor.platform.view.percenter;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.priritor.platform.fragment.LiveTabFragment;
import com.priritor.platform.req.LiveTabReq;
import com.priritor.platform.view.ILiveTab;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.net.volley.CMainHttp;

import java.util.ArrayList;
import java.util.List;

public class LiveTabPresenter implements PercenterBasePresenter, IRequst {

    /**
     * contentFragment and fragment hold the same LiveTabFragment object: UI calls go through the
     * ILiveTab view, and the concrete fragment is used only for getActivity in onHttpError.
     */
    private ILiveTab contentFragment;
    private ListViewAdapter mListViewAdapter;
    private boolean isHasMore;
    private Context mContext;
    /**
     * Starts true, and this class only ever sets it back to true, after a 2027 response or error;
     * any false value comes from an outside setCanPushLoad call.
     */
    private boolean mCanPushLoad = true;
    private LiveTabFragment fragment;
    private String srpId;
    public LiveTabPresenter(Context context, LiveTabFragment content, String srpId) {
        this.mContext = context;
        this.contentFragment = content;
        this.fragment = content;
        this.srpId = srpId;
        // The adapter is read once here and doResponse writes through this reference, while
        // getSortInfo reads the fragment's adapter again on each call.
        mListViewAdapter = content.getListViewAdapter();
    }

    @Override
    public void start() {

    }

    @Override
    public void start(int pullType) {
        // pullType is used directly as the request id, so only 2025, 2026 or 2027 lead to a
        // network call; any other value builds a LiveTabReq that is never sent, because the switch
        // below has no default.
        getLiveListInfo(pullType);
    }

    private void getLiveListInfo(int pullType) {
        sendLiveTabRequest(pullType);
    }

    private void sendLiveTabRequest(int requestId) {
        LiveTabReq liveTabReq = new LiveTabReq(requestId, this);
        switch (requestId) {
            case 2025:
            case 2026:
                // First-page requests pass null sort info, so the list starts again from the top.
                liveTabReq.setParams(null, srpId);
                OKhttpHelper.getInstance().doRequest(mContext, liveTabReq);
                break;
            case 2027:
                // next page continues after the sort info of the last loaded item
                liveTabReq.setParams(getSortInfo(), srpId);
                OKhttpHelper.getInstance().doRequest(mContext, liveTabReq);
                break;
        }
    }

    /**
     * Returns the sort info of the adapter's last item. It returns null for a null or empty list,
     * or when that item is none of the five model types below; for example, a list ending in a
     * LiveSeries gives that series' sort info.
     */
    private JsonObject getSortInfo() {
        List<BaseDelegatedMod> datas = contentFragment.getListViewAdapter().getDatas();
        if (datas == null) {
            return null;
        }
        if (datas.size() <= 0) {
            return null;
        }
        BaseDelegatedMod mod = datas.get(datas.size() - 1);
        if (mod instanceof LiveListInfo) {
            return (((LiveListInfo) mod).getSortInfo());
        } else if (mod instanceof LiveForshow) {
            return (((LiveForshow) mod).getSortInfo());
        } else if (mod instanceof LiveStatInfo) {
            return (((LiveStatInfo) mod).getSortInfo());
        } else if (mod instanceof LiveSeries) {
            return (((LiveSeries) mod).getSortInfo());
        } else if (mod instanceof ForecastInfo) {
            return (((ForecastInfo) mod).getSortInfo());
        }

        return null;
    }

    public boolean isHasMore() {
        return isHasMore;
    }

    public boolean isCanPushLoad() {
        return mCanPushLoad;
    }

    public void setCanPushLoad(boolean canPushLoad) {
        mCanPushLoad = canPushLoad;
    }

    private void doResponse(int requestId, boolean isHasMore, int foreshowCount,
                            List foreshowViewList, List liveList) {
        // Stored before the switch so that isHasMore always reflects the latest page, whether it
        // was a first page or a next page.
        this.isHasMore = isHasMore;
        // The footer is marked done whenever the server reports no more pages, whatever the
        // request id.
        if (!(isHasMore)) {
            contentFragment.setFootDone();
        }

        switch (requestId) {
            case 2025:
            case 2026:
                contentFragment.getHeadLayout().setVisibility(View.VISIBLE);
                // The foreshow block is filled and starts playing only when the count is positive;
                // otherwise it is cleared, so an earlier foreshow does not survive a refresh.
                if (foreshowCount > 0) {
                    setForeshowViewData(foreshowCount, foreshowViewList);
                    contentFragment.getForesView().showView();
                    contentFragment.getListView().setHeaderDividersEnabled(true);
                } else {
                    contentFragment.getForesView().clearView();
                }

                // With a non-empty live list, the loading states are closed and the adapter is
                // cleared so that setData starts fresh. With a null or empty list and foreshow
                // items, showEmptyData is used and header dividers are turned off because no rows
                // follow; with neither, showNoData is used.
                if (liveList == null ? false : (liveList.size() > 0 ? true : false)) {
                    contentFragment.setLoadDone();
                    contentFragment.setListLoadDone();
                    mListViewAdapter.clear();
                } else {
                    if (foreshowCount > 0) {
                        contentFragment.showEmptyData();
                        contentFragment.getListView().setHeaderDividersEnabled(false);
                    } else {
                        contentFragment.showNoData();
                    }
                }
                // Runs on every first-page response; a null list becomes an empty one, so the
                // adapter is always replaced.
                setData(liveList);
                break;
            case 2027:
                // Push loading is re-enabled once a next page arrives; onHttpError does the same
                // for a failed 2027 request.
                setCanPushLoad(true);
                contentFragment.setFootDone();
                // Appends the page after the existing items; a null list appends nothing.
                addData(liveList);
                break;
        }
    }

    private void setForeshowViewData(int foreshowCount, List foreshowViewList) {
        contentFragment.getForesView().fillData(foreshowViewList, foreshowCount);
        contentFragment.getForesView().startPlay();
    }

    private void addData(List liveList) {
        List data = liveList;
        if (data == null) {
            data = new ArrayList();
        }
        mListViewAdapter.addLast(data);
    }

    private void setData(List liveList) {
        List data = liveList;
        if (data == null) {
            data = new ArrayList();
        }
        mListViewAdapter.setData(data);
    }

    @Override
    public void onHttpResponse(BaseRequst requst) {
        switch (requst.getRequestId()) {
            case 2025:
            case 2026:
            case 2027:
                // The cast assumes that every 2025–2027 request parses to a LiveValueBean.
                LiveValueBean baseResponse = (LiveValueBean) requst.getBaseResponse();
                doResponse(requst.getRequestId(), baseResponse.isHasMore(), baseResponse.getForeshowCount(),
                        baseResponse.getForeshowViewList(), baseResponse.getLiveList());
                // doResponse only changes the adapter's data, so the list is redrawn here before
                // the refresh UI is closed.
                mListViewAdapter.notifyDataSetChanged();
                refreshComplete();
                break;

        }
    }

    /**
     * Null-checks the fragment, the drag layout and the progress view, so it can be called from
     * any callback.
     */
    private void refreshComplete() {
        if (contentFragment != null) {
            if (contentFragment.getDragTopLayout() != null) {
                contentFragment.getDragTopLayout().onRefreshComplete();
            }
            if (contentFragment.getRefreshProgress() != null) {
                contentFragment.getRefreshProgress().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHttpError(BaseRequst requst) {
        switch (requst.getRequestId()) {
            case 2025:
            case 2026:
                // A first-page failure shows the network error view; the list and flags are left
                // unchanged.
                contentFragment.showNetError();
                break;
            case 2027:
                setCanPushLoad(true);
                // For a failed next page, the footer is marked done only when no network is
                // available; with a network the footer is left as it is.
                if (!CMainHttp.getInstance().isNetworkAvailable(fragment.getActivity())) {
                    contentFragment.setFootDone();
                }
                break;
        }
        // Runs for every request id, so the refresh indicator stops even for ids the switch
        // ignores.
        refreshComplete();
    }
}

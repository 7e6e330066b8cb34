/*
 * Loads a star's live list into a ListViewAdapter and reports its state to a
 * LiveStarAppearanceView. The caller's request id picks the mode: 1008 and 1009 fetch a first page
 * without sort info, and 10010 fetches the next page using the sort info of the adapter's last
 * item. The presenter is the listener for its own requests. onHttpResponse parses "liveList" from
 * the body, then replaces or appends adapter data and stores hasMore. onHttpError chooses between
 * an empty view, a toast and a done footer depending on the mode and on network state.
 */
package com.veldania.priritor.live.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.live.bean.LiveItemBean;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.LiveStarAppearanceRequest;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.viewinterface.LiveStarAppearanceView;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.ui.PririTorToast;

import java.util.ArrayList;
import java.util.List;

public class LiveStarAppearancePresenter implements IRequst {
    private LiveStarAppearanceView mLiveStarAppearanceView;
    private Context mContext;
    private long starId;
    private ListViewAdapter mListViewAdapter;
    /**
     * Holds the flag from the latest successful response; isHasMore returns it.
     */
    private boolean hasMore;

    public LiveStarAppearancePresenter(Context context, LiveStarAppearanceView liveStarAppearanceView,Long id,ListViewAdapter listViewAdapter){
        mContext=context;
        mLiveStarAppearanceView=liveStarAppearanceView;
        starId=id;
        mListViewAdapter = listViewAdapter;
    }

    public void start(int requestId){
        getLiveListInfo(requestId);
    }

    private void getLiveListInfo(int requestId){
        sendLiveRequest(requestId);
    }

    /**
     * Returns the id of the adapter's last item. It returns 0 when the adapter, its data or the
     * list is empty; for items with ids 5, 7 and 9 it returns 9.
     */
    private long getLastId(){
        if(mListViewAdapter == null) return 0;
        List<BaseListData> mListData = mListViewAdapter.getDatas();
        if (mListData == null) return 0;

        int size = mListData.size() ;
        if (size == 0) return 0;

        BaseListData item = mListData.get(size - 1);
        return item.getId();
    }

    private void sendLiveRequest(int requestId){
        LiveStarAppearanceRequest liveStarAppearanceRequest=new LiveStarAppearanceRequest(requestId,this);
        // Any request id other than 1008, 1009 or 10010 builds the request but sends nothing.
        switch (requestId){
            case 1008:
            case 1009:
                liveStarAppearanceRequest.setParams(starId, null);
                OKhttpHelper.getInstance().doRequest(mContext, liveStarAppearanceRequest);
                break;
            case 10010:
                // Paging passes the sort info of the last loaded item, which may be null if the
                // list is empty or the last item is not a LiveItemBean.
                liveStarAppearanceRequest.setParams(starId, getSortInfo());
                OKhttpHelper.getInstance().doRequest(mContext, liveStarAppearanceRequest);
                break;
        }
    }

    /**
     * This reads the adapter without a null check on it. It returns null for a null or empty list,
     * or when the last item is not a LiveItemBean.
     */
    private LiveSortInfo getSortInfo() {
        List<BaseListData> beanList = mListViewAdapter.getDatas();
        if(beanList == null) return null;
        int size = beanList.size();
        if(size <= 0) return null;

        BaseListData item = beanList.get(size - 1);
        LiveSortInfo sortInfo = null;
        if(item instanceof LiveItemBean){
            sortInfo = ((LiveItemBean)item).getSortInfo();
        }
        return sortInfo;
    }

    public boolean isHasMore(){
        return this.hasMore;
    }
    private void doResponse(int requestId, boolean hasMore, List<BaseListData> mListData){
        // The footer is marked done whenever the server reports no more pages, before the
        // mode-specific handling runs.
        if(!hasMore){
            mLiveStarAppearanceView.setFootDone();
        }
        switch(requestId){

            case 1008:
            case 1009:
                // An empty first page shows the empty state and leaves the adapter's current items
                // in place.
                if(mListData == null || mListData.size() <= 0){
                    mLiveStarAppearanceView.showEmptyData();
                }else{
                    mLiveStarAppearanceView.setLoadDone();
                    // Clearing before setData makes a first-page load replace the old items
                    // instead of adding to them.
                    mListViewAdapter.clear();
                    setData(mListData);
                }
                break;
            case 10010:
                // In paging mode the footer is marked done and the new items are appended; a null
                // list is appended as an empty one.
                mLiveStarAppearanceView.setFootDone();
                addData(mListData);
                break;
        }
    }

    /**
     * A null list is swapped for an empty one, so the adapter always receives a list.
     */
    private void addData(List pair) {
        if (pair == null) {
            pair = new ArrayList();
        }
        mListViewAdapter.addLast(pair);
    }

    private void setData(List pair) {
        if (pair == null) {
            pair = new ArrayList();
        }
        mListViewAdapter.setData(pair);
    }

    @Override
    public void onHttpResponse(BaseRequst requst) {
        switch (requst.getRequestId()){
            case 1008:
            case 1009:
            case 10010:
                // hasMore comes from the base response, and the entries are read from the
                // "liveList" array in the body.
                hasMore=requst.getBaseResponse().isHasMore();
                JsonObject bodyJsonObj = requst.getBaseResponse().getBodyJsonObject();
                List pair = new ArrayList();
                List<LiveItemBean> liveItemBeen = new Gson().fromJson(bodyJsonObj.get("liveList"), new TypeToken<List<LiveItemBean>>(){}.getType());

                // Both values go into a two-slot list and are read straight back, so doResponse
                // sees the same hasMore and entries.
                pair.add(0, Boolean.valueOf(hasMore));
                pair.add(1, liveItemBeen);

                hasMore = (boolean) pair.get(0);
                List<BaseListData> mListData = (List<BaseListData>) pair.get(1);

                doResponse(requst.getRequestId(), hasMore, mListData);
                // The redraw comes after doResponse, so the view shows the replaced or appended
                // data.
                mListViewAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequst requst) {
        switch (requst.getRequestId()) {
            case 1008:
                mLiveStarAppearanceView.showEmptyData();
                break;
            case 1009:
                if(CMainHttp.getInstance().isNetworkAvailable(mContext)) {
                    mLiveStarAppearanceView.showEmptyData();
                }else{
                    PririTorToast.makeText(mContext, R.string.network_error, 500).show();
                }
                break;
            case 10010:
                if(!CMainHttp.getInstance().isNetworkAvailable(mContext)) {
                    mLiveStarAppearanceView.setFootDone();
                }
                break;
        }
    }
}

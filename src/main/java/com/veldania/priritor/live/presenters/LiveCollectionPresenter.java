/*
 * Drives the saved-collection list screen. It loads the first page (request 10017) and further
 * pages (10018), and deletes entries (10021). Responses are routed by request id into the adapter
 * and the activity. `getAdapter` must be called before any response arrives, since both handlers
 * use the adapter it creates. Later pages are fetched using the sort info of the last loaded item
 * as a cursor. A tapped item opens either password entry or the live page, depending on its charge
 * type.
 */
package com.veldania.priritor.live.presenters;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.activity.LiveCollectionActivity;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.activity.LivePasswordInputActivity;
import com.veldania.priritor.live.adapters.CollectionAdapter;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveMyCollectionListRequest;
import com.veldania.priritor.live.net.req.LiveReviewDeleteRequest;
import com.veldania.priritor.live.net.resp.LiveCollectionListResp;
import com.veldania.priritor.live.views.customviews.recyclerviewenhanced.RecyclerTouchListener;

import java.util.List;

public class LiveCollectionPresenter implements IRequst, CollectionAdapter.OnLoadingMore,CollectionAdapter.onClickListener{

    private LiveCollectionActivity mActivity;
    private CollectionAdapter mListCollectionAdapter;
    private long userId;
    /**
     * Static, so the click throttle is shared by every presenter instance.
     */
    private static long lastClickTime;
    private List<LiveStatInfo> mLiveCollectionInfos;
    private LiveStatInfo liveStatInfo;


    public LiveCollectionPresenter(LiveCollectionActivity activity, long id){
        mActivity = activity;
        userId = id;
    }

    /*
     * 快速点击过滤
     */
    public static synchronized boolean isFastDoubleClick() {
        // Rejects a call made within 800 ms of the last accepted one, without moving the
        // timestamp. For example, calls at 0, 500 and 900 ms give accepted, rejected, accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 获取数据
     */
    public void getData(int requestId, JsonObject sortInfo) {
        // Load-more requests also pass through this throttle, so a page request within 800 ms of
        // the previous accepted one is dropped with no callback.
        if(isFastDoubleClick()) return ;
        LiveMyCollectionListRequest request = new LiveMyCollectionListRequest(requestId, this);
        request.setParams(userId+"", sortInfo);
        OKhttpHelper.getInstance().doRequest(mActivity, request);
    }

    public CollectionAdapter getAdapter(RecyclerView recyclerview, RecyclerTouchListener recyclerTouchListener) {
        mListCollectionAdapter = new CollectionAdapter(recyclerview, recyclerTouchListener);
        mListCollectionAdapter.setLoadingMore(this);
        mListCollectionAdapter.setOnClickListener(this);
        return mListCollectionAdapter;
    }


    private void doDeleteReview(LiveStatInfo liveStatInfo){
        // Id 10021 tags the delete so that `onHttpResponse` can pick it out.
        LiveReviewDeleteRequest request = new LiveReviewDeleteRequest(10021, this);
        request.setParams(MySelfInfo.getInstance().getId(), liveStatInfo.getLiveId(), liveStatInfo.getForeshowId()+"");
        OKhttpHelper.getInstance().doRequest(mActivity, request);
    }

    @Override
    public void onHttpResponse(BaseRequst requst) {
        switch (requst.getRequestId()){
            case 10017:
                LiveCollectionListResp dataResp = (LiveCollectionListResp) requst.getBaseResponse();
                mLiveCollectionInfos = dataResp.getLiveList();
                // A non-empty first page ends the loading indicator; an empty or null one shows
                // the no-data view. Either way the result replaces the adapter's data.
                if(mLiveCollectionInfos != null && mLiveCollectionInfos.size() > 0) {
                    //加载到了内容就把loadingmore图像去掉
                    mActivity.loadMoreComplite();
                }else{
                    //当第一次加载就没有内容的时候，给NoDataView()
                    mActivity.showNoData();
                }
                mListCollectionAdapter.setDataSet(mLiveCollectionInfos);
                break;
            case 10018:
                LiveCollectionListResp dataRespMore = (LiveCollectionListResp) requst.getBaseResponse();
                List<LiveStatInfo> dataList = dataRespMore.getLiveList();
                mListCollectionAdapter.addDatas(dataList);
                mActivity.loadMoreComplite();
                break;
            case 10021:
                // Uses the list kept from the last first-page response, which stays null until a
                // 10017 request succeeds.
                if(mLiveCollectionInfos != null && mLiveCollectionInfos.isEmpty()){
                    mActivity.showNoData();
                }
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequst requst) {
        switch ((requst.getRequestId())){
            case 10017:
                mActivity.showNetError();
                break;
            case 10018:
                // On a failed page load, the adapter receives null in place of a page.
                mListCollectionAdapter.addDatas(null);
                break;
        }
    }

    public JsonObject getLastSortInfo(){
        List<LiveStatInfo> mData = mListCollectionAdapter.getCollectionList();
        // Returns null when the adapter holds no items, so no cursor is sent.
        if(mData == null) return null;
        if(mData.size() == 0) return null;
        return mData.get(mData.size() - 1).getSortInfo();
    }

    public LiveStatInfo getCurrentStatInfo(){
        return liveStatInfo;
    }

    @Override
    public void onLoadMore() {
        getData(10018, getLastSortInfo());
    }

    @Override
    public void onItemClickListener(LiveStatInfo liveStatInfo) {

        // Kept so that `getCurrentStatInfo` returns the item tapped most recently.
        this.liveStatInfo = liveStatInfo;

        int type = liveStatInfo.getChargeType();
        // Charge type 3 goes to password entry with an empty string and false; every other type
        // opens the live page with the item's password token.
        if (type == 3) {
            LivePasswordInputActivity.invoke(mActivity,
                    String.valueOf(liveStatInfo.getForeshowId()),
                    liveStatInfo.getLiveThumb(), "", false);
        }
        else{
            LiveMeetingActivity.invoke(mActivity, String.valueOf(liveStatInfo.getForeshowId()),
                    liveStatInfo.getLiveThumb(),liveStatInfo.getPasswordToken());
        }
    }

    @Override
    public void onDeleteItemClickListener(LiveStatInfo liveStatInfo) {
        doDeleteReview(liveStatInfo);
    }
}

/*
 * Loads and drives the new-tab header: one call to getHeaderData fires a hot-search-word request
 * and a big-app list request, and their answers come back separately through onHttpResponse, told
 * apart by request id. Hot words are kept, at most six of them, in hotShowList so that
 * setSearchHint can later pick one for the search box. The big-app list either hides the section
 * or fills a single reused adapter, and clicking one of its items opens the community screen for
 * that item's org alias. onResume fetches only the big-app list again.
 */
package com.priritor.platform.newsouyue.presenters;

import android.content.Context;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.platform.newsouyue.adapter.HomeBigAppAdapter;
import com.priritor.platform.newsouyue.module.BigAppItemData;
import com.priritor.platform.newsouyue.net.req.BigAppListRequest;
import com.priritor.platform.newsouyue.net.req.PlatformSearchHotRequest;
import com.priritor.platform.newsouyue.viewinterface.PriritorNewTabHeaderView;
import com.veldania.priritor.circle.util.JSONUtils;
import com.veldania.priritor.module.HotSearchInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.IntentUtil;

import java.util.List;

public class PriritorNewTabHeaderPresenter implements IVolleyResponse,HomeBigAppAdapter.OnRecyclerViewItemClickListener {
    private Context context;
    private PriritorNewTabHeaderView mPriritorNewTabHeaderView;
    /**
     * Holds the first six hot words at most; stays null until the first hot-word response, and
     * setSearchHint reads it.
     */
    private List<HotSearchInfo> hotShowList;
    /**
     * Created once by initAdapter and then reused for every later list.
     */
    private HomeBigAppAdapter mAdapter;
    private List<BigAppItemData> mBigAppListData;
    public PriritorNewTabHeaderPresenter(Context context, PriritorNewTabHeaderView PriritorNewTabHeaderView) {
        this.context = context;
        this.mPriritorNewTabHeaderView = PriritorNewTabHeaderView;
    }

    public void getHeaderData(){
        getHotList();
        getBigAppList();
    }

    /**
     * 得到热词
     */
    private void getHotList() {
        // The id 800020 is what onHttpResponse and onHttpError switch on to recognise this reply.
        PlatformSearchHotRequest hotReq = new PlatformSearchHotRequest(800020, this);
        hotReq.setForceRefresh(true);// 不走缓存，
        CMainHttp.getInstance().doRequest(hotReq);
    }
    /**
     * 获取大应用列表
     */
    public void getBigAppList(){
        BigAppListRequest bigApp = new BigAppListRequest(150007,this);
        bigApp.setParams("0","20");
        CMainHttp.getInstance().doRequest(bigApp);
    }
    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpResponse(IRequest request) {
        switch (request.getmId()) {
            case 800020:// 热词
                HttpJsonResponse res = (HttpJsonResponse) request.getResponse();
                List<HotSearchInfo> infos = (List<HotSearchInfo>) JSONUtils.fromJsonArray(res.getBodyArray(), 
                        new TypeToken<List<HotSearchInfo>>() {}.getType());
                // Keeps at most six words: ten returned words keep indexes 0 to 5, while four
                // returned words are all kept.
                hotShowList = infos.subList(0, Math.min(6, infos.size()));
                // Index 1 shows the second word; with fewer than two words the bounds check in
                // setSearchHint leaves the hint unchanged.
                setSearchHint(1);
                break;
                case 150007:
                mBigAppListData = (List<BigAppItemData>)request.getResponse();
                // An empty or null list hides the section and returns before initAdapter, so the
                // adapter keeps whatever data it last had.
                if(mBigAppListData==null|| mBigAppListData.size()==0){
                    if(mPriritorNewTabHeaderView!=null)mPriritorNewTabHeaderView.showBigAppHistory(false);
                    return;
                }
                mPriritorNewTabHeaderView.showBigAppHistory(true);
                initAdapter();
                break;
            default:
                break;
        }
    }
    @Override
    public void onHttpError(IRequest request) {
        switch (request.getmId()) {
            case 800020:// 热词
                break;
        }
    }
    public void setSearchHint(int i){
        if(mPriritorNewTabHeaderView==null){
            return;
        }
        if (i < 0) {
            // 0到6随机显示（最后一个没有显示）
            i = (int) Math.floor(Math.random() * 6);
        }
        // A random index beyond a shorter list is dropped here: for example, 5 with four words
        // sets no hint.
        if (i >= 0 && hotShowList != null && i < hotShowList.size()) {
            mPriritorNewTabHeaderView.setSearchHint(hotShowList.get(i).getTitle());
        }
    }
    public void jumpToSaoYiSao(){
        //扫一扫
        IntentUtil.toScaning(context);
    }
    /**
     * The first call creates the adapter and hands it to the view; later calls only swap in the
     * new list, so the view keeps the same adapter object.
     */
    private void initAdapter(){
        if(mAdapter==null){
            mAdapter = new HomeBigAppAdapter(context);
            mAdapter.setData(mBigAppListData);
            mAdapter.setOnItemClickListener(this);
            if(mPriritorNewTabHeaderView!=null)mPriritorNewTabHeaderView.setBigAppListAdapter(mAdapter);
        }else{
            mAdapter.setData(mBigAppListData);
        }
        mAdapter.notifyDataSetChanged();
    }
    public void onResume() {
        getBigAppList();
    }
    @Override
    public void onItemClick(View view,BigAppItemData data) {
        if(data!=null){
            //跳转进群
            BusinessCommunityActivity.invoke(context, "", "", "", data.getOrg_alias(), "", "");
        }
    }
}

/*
 * Fills the "my live" ListView and routes taps on its rows. The rows come from a server request
 * when the network is up; offline, or when the request fails, they are built from resource arrays
 * plus the local imgId and URL tables. Each row carries an invoke type, and onItemClick switches
 * on it to open a native screen or, for web rows, a page whose URL gets the user's access
 * parameters appended.
 */
package com.veldania.priritor.live.presenters;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.activity.CommonWebActivity;
import com.veldania.priritor.live.activity.LiveCollectionActivity;
import com.veldania.priritor.live.activity.LiveFanceActivity;
import com.veldania.priritor.live.activity.LiveReviewActivity;
import com.veldania.priritor.live.activity.LiveSeriesListActivity;
import com.veldania.priritor.live.activity.MinePayLiveActivity;
import com.veldania.priritor.live.adapters.MineLiveAdapter;
import com.veldania.priritor.live.model.MineListInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.MineLiveRequest;
import com.veldania.priritor.live.net.resp.MineListResp;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.StringContentUtils;
import com.veldania.priritor.live.utils.UrlConfig;
import com.veldania.priritor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Module:   MineLivePresenter
 *
 * Function: 我的直播列表的逻辑控制类
 *
 */
public class MineLivePresenter implements IRequst, AdapterView.OnItemClickListener {

    private Context mContext;
    private MineLiveAdapter mLiveAdapter;
    private ListView mListView;

    /**
     * Read at the same index as the title, describe and invoke arrays in createListData; it has 13
     * entries, with 0 where a row has no icon.
     */
    private int[] imgId = {
            0,
            R.drawable.mine_fans, R.drawable.mine_attention, 0,
            R.drawable.mine_syb, R.drawable.mine_live_earnings, R.drawable.mine_live_review, 0,
            R.drawable.mine_live_series,R.drawable.mine_pay_live, 0,
            R.drawable.mine_live_shop, R.drawable.mine_indent
    };

    /**
     * The constructor hands this same list object to the adapter, and createListData appends to
     * it.
     */
    List<MineListInfo> mListInfos ;


    public MineLivePresenter(Context mContext, ListView listView) {
        this.mContext = mContext;
        this.mListView = listView;
        //待填充数据源
        mListInfos = new ArrayList<>();

        mLiveAdapter = new MineLiveAdapter(mContext,mListInfos);
        mListView.setAdapter(mLiveAdapter);
        mListView.setOnItemClickListener(this);
        // Offline, the local list is shown at once; online, the local list is used only if the
        // request fails.
        if (NetWorkUtils.isNetworkAvailable(mContext)){
        getData();
        }else {
            mLiveAdapter.setListInfos(createListData());
        }
    }

    /**
     * 获取列表信息
     */
    public void getData(){
        // Both onHttpResponse and onHttpError switch on this id to recognise the reply.
        int requestId = 10038;
        MineLiveRequest mineLiveRequest = new MineLiveRequest(requestId, this);
        mineLiveRequest.setParams();
        OKhttpHelper.getInstance().doRequest(mContext,mineLiveRequest);
    }

    public List<MineListInfo> createListData(){

        String[] title = mContext.getResources().getStringArray(R.array.mine_live_title);
        //单位名称替换
         for (int i = 0; i < title.length; i++){
             if (title[i].contains(mContext.getString(R.string.live_unit))){
                 //替换
                 title[i] = title[i].replace(mContext.getString(R.string.live_unit),
                         StringContentUtils.getSelfUnitString());
             }
         }


        String[] describe = mContext.getResources().getStringArray(R.array.mine_live_describe);
        int[] invokeTypes = mContext.getResources().getIntArray(R.array.mine_live_invoke);
        // Only index 5 and the last two entries are non-empty, and the last two carry the
        // parameters added by creatLiveUrl.
        String[] urls =new String[]{
                "","","","","",
                UrlConfig.getPriritorCoins(mContext) + "mysyb","","","","","",
                creatLiveUrl(UrlConfig.getLiveGoods(mContext) + "index"),
                creatLiveUrl(UrlConfig.getPayLiveOrder(mContext) + "orderManage")
                                };

        // The loop runs over title.length and reads describe, imgId, urls and invokeTypes at the
        // same index, so each needs at least as many entries as title; rows are appended to
        // mListInfos and that same list is returned.
        for (int i = 0; i < title.length; i++){
            MineListInfo mineListInfo = new MineListInfo();

           mineListInfo.setTitle(title[i]);
           mineListInfo.setContent(describe[i]);
           mineListInfo.setImgId(imgId[i]);
           mineListInfo.setUrl(urls[i]);
           mineListInfo.setInvokeType(invokeTypes[i]);

            mListInfos.add(mineListInfo);
        }


        return mListInfos;
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        int requestId = request.getRequestId();
        switch (requestId){
            case 10038:
                MineListResp mineListResp = (MineListResp) request.getBaseResponse();
                // The server list replaces the adapter's data as a whole.
                List listResps = mineListResp.getMylist();
                mLiveAdapter.setListInfos(listResps);
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequst request) {
        int requestId = request.getRequestId();
        switch (requestId){
            case 10038:
                // A failed request falls back to the locally built list.
                mLiveAdapter.setListInfos(createListData());
                break;
        }
    }

    /**
     * Example: "…/index" becomes "…/index?isEncryption=1&hasPubParam=1&mallkey=yuemall"; the query
     * always starts with "?", whatever the base holds.
     */
    public String creatLiveUrl(String baseurl){
        StringBuilder sb = new StringBuilder(baseurl);
        sb.append("?isEncryption=").append("1")
                .append("&hasPubParam=").append("1")
                .append("&mallkey=").append("yuemall");
        return sb.toString();
    }

    public String createAccessUrl(String baseurl){
        StringBuilder sb = new StringBuilder(baseurl);
        // Example: "a?x=1" becomes "a?x=1&opId=…", and "a" becomes "a?opId=…". Values are
        // URL-encoded.
        sb.append(baseurl.contains("?") ? "&":"?")
                .append("opId=").append(encodeParam(LiveServicesHelper.getUserOpId()))
                .append("&openId=").append(encodeParam(LiveServicesHelper.getUserOpenId()))
                .append("&userName=").append(encodeParam(LiveServicesHelper.getUserName()))
                .append("&userId=").append(encodeParam(LiveServicesHelper.getUserId()))
                .append("&osType=").append("Android")
                .append("&version=").append(encodeParam(LiveServicesHelper.getAppVersionName(mContext)))
                .append("&appname=").append(encodeParam(LiveServicesHelper.getAppName(mContext)));
        return sb.toString();
    }

    private static String encodeParam(String value) {
        // A missing value stays the text "null", as it was before the values were encoded.
        return Utils.encode(String.valueOf(value));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current list, which holds either server or local
        // rows; invoke types not listed below do nothing.
        MineListInfo listInfo = mLiveAdapter.getListInfos().get(position);
        switch (listInfo.getInvokeType()){
            case 10009:
                //进入充值界面
                CommonWebActivity.invoke(mContext,UrlConfig.getRechargeUrl(mContext),"充值页面");
                break;
            case 10008:
                //关注
                LiveFanceActivity.invoke(mContext,LiveServicesHelper.getUserId(),LiveServicesHelper.getNickName(),
                        LiveServicesHelper.getUserImage(),"follow");
                break;
            case 10011:
                LiveReviewActivity.invoke(mContext);
                break;
            case 10012:
                //直播系列
                LiveSeriesListActivity.invoke(mContext,LiveServicesHelper.getAppid());
                break;
            case 10015:
                //直播录像
                LiveCollectionActivity.invoke(mContext);
                break;
            case 10010://其他页面：跳转webActivity
                // A web row takes its stored URL and adds the user's access parameters before the
                // page opens.
                LiveServicesHelper.goWebHtml(mContext,createAccessUrl(listInfo.getUrl()),listInfo.getTitle());
                break;
            case 10007:
                LiveFanceActivity.invoke(mContext,LiveServicesHelper.getUserId());
                break;
            case 10013:
                //进入付费直播
                MinePayLiveActivity.invoke(mContext);
                break;
        }
    }
}

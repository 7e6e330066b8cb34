/*
 * Presenter for the cloud-chain home tab: it sends ball-list, recommendation, banner and
 * community-info requests, routes each reply by request id to the view, and opens live-stream or
 * web screens from item data. Ball-list and recommendation replies are also serialised to JSON and
 * stored through the model on a background thread, and the cache getters read those strings back.
 * The community-info lookup pairs a reply with the item that started it through the bodyBean and
 * jumpRequest fields, so getJumpType must run before its 35002 reply arrives. Live items enter as
 * JSON and are decoded into a BaseDelegatedMod before dispatch.
 */
package com.priritor.special.presenters;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.priritor.business.models.BusinessOrgGuideBean;
import com.priritor.business.net.BusinessBannerDataRequest;
import com.priritor.business.net.BusinessCommunityInfoRequest;
import com.priritor.business.net.BusinessNewCommunityRequest;
import com.priritor.special.contract.CloudChainHomeTabContract;
import com.priritor.special.models.CloudChainHomeTabModel;
import com.priritor.special.models.entity.CloudChainHomeRecommendedData;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.live.activity.LiveActivity;
import com.veldania.priritor.live.activity.LiveReViewPlayActivity;
import com.veldania.priritor.live.activity.LiveSeriesDetailActivity;
import com.veldania.priritor.live.activity.LiveSkipActivity;
import com.veldania.priritor.live.activity.LiveWebActivity;
import com.veldania.priritor.live.adapters.baseadapter.BaseListDeserializer;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.LiveRoom;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.module.BusinessBannerData;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.IntentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudChainHomeTabPresenter implements IVolleyResponse {

    private CloudChainHomeTabContract.View view;
    private CloudChainHomeTabModel model;
    /**
     * Context used to start every activity and web page this presenter opens.
     */
    private Context mContext;
    private CloudChainHomeRecommendedData.BodyBean bodyBean;
    /**
     * The 35002 request sent most recently; replies are matched to it by reference, not by id.
     */
    private Object jumpRequest;

    public CloudChainHomeTabPresenter(CloudChainHomeTabContract.View view, Context context){
        model = new CloudChainHomeTabModel();
        this.view = view;
        this.mContext = context;
    }
    public void getRecommendData(boolean isCache,boolean isCacheData){

        // Built and sent here rather than through the model; the reply comes back to
        // onHttpResponse under id 35012, with the app name as its parameter.
        BusinessNewCommunityRequest request = new BusinessNewCommunityRequest(35012,this);
        request.setParams(AppInfoUtils.getPfAppName());
        CMainHttp.getInstance().doRequest(request);
    }
    public void getBannerData(){
        BusinessBannerDataRequest request = new BusinessBannerDataRequest(35013,this);
        CMainHttp.getInstance().doRequest(request);
    }
    public void invokeLiveFromJson(JsonObject json) {

        try {
            GsonBuilder gb = new GsonBuilder();
            // Registering BaseListDeserializer for the base type hands decoding of
            // BaseDelegatedMod to it; invokeToLive then casts the result to subclasses chosen by
            // invoke type.
            gb.registerTypeAdapter(BaseDelegatedMod.class, new BaseListDeserializer());
            Gson gson = gb.create();

            BaseDelegatedMod mod = gson.fromJson(json, BaseDelegatedMod.class);
            invokeToLive(mod);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Opens url in the shared web page, passing title under the web_title key.
     */
    public void invokeToDynamic(String url,String title) {
        Map<String, String> param = new HashMap<>();
        param.put("web_title", title);
        IntentUtil.gotoWebWithMapParams(mContext, url, "interactWeb", param);
    }
    /**
     * Chooses the screen from the invoke type, and for some types also from the view type, then
     * casts to the subclass that choice implies; a mismatched cast throws and is caught by
     * invokeLiveFromJson, its only caller. Types not matched above fall through to the last
     * branch, which acts only on a ForecastInfo whose live status is 1.
     */
    private void invokeToLive(BaseDelegatedMod bdm) {
        if (bdm.getInvokeType() == 10000) { //直播间
            LiveListInfo liveListInfo = (LiveListInfo) bdm;
            LiveRoom liveRoom = liveListInfo.getLiveRoom();
            // Both anchor and room data are needed to open the live room; if either is missing
            // nothing opens.
            if (liveListInfo.getAnchorInfo() == null || liveRoom == null)
                return;
            LiveActivity.invoke(mContext, 0, false, liveListInfo.getAnchorInfo().getUserId() + "", liveListInfo.getAnchorInfo().getNickname(), liveListInfo.getAnchorInfo().getUserImage(),
                    liveListInfo.getLiveRoom().getRoomId(), liveListInfo.getLiveRoom().getWatchCount(), liveListInfo.getShortUrl(),
                    liveListInfo.getTitle(), liveListInfo.getLiveId(), 0);
        } else if (bdm.getInvokeType() == 10001 || bdm.getInvokeType() == 85) { //正在播放的
            // For example invoke type 10001 with view type 10004 and live status 1 opens
            // LiveSkipActivity with the foreshow id as text, so 42 becomes "42"; any other status
            // opens LiveWebActivity, with the host and remind flags true only when their values
            // are 1.
            if (10004 == bdm.getViewType()) { //开始播放的
                LiveStatInfo liveStatInfo = (LiveStatInfo) bdm;
                if (liveStatInfo.getLiveStatus() == 1) {
                    LiveSkipActivity.invoke(mContext, liveStatInfo.getForeshowId() + "", liveStatInfo.getLiveThumb());
                } else {
                    LiveWebActivity.invoke(mContext, liveStatInfo.getUrl(), liveStatInfo.getBeginTime(), liveStatInfo.getTitle(), liveStatInfo.getIsHost() == 1, liveStatInfo.getForeshowId() + "", liveStatInfo.getIsOpenRemind() == 1);
                }
            } else { //预播的
                ForecastInfo liveing = (ForecastInfo) bdm;
                if (liveing.getLiveStatus() == 1) {
                    LiveSkipActivity.invoke(mContext, liveing.getForeshowId() + "", liveing.getLiveThumb());
                } else {
                    LiveWebActivity.invoke(mContext, liveing.getUrl(), liveing.getBeginTime(), liveing.getTitle(), liveing.getIsHost() == 1, liveing.getForeshowId() + "", liveing.getIsOpenRemind() == 1);
                }
            }
        } else if (bdm.getInvokeType() == 10002) { //回顾
            LiveForshow review = (LiveForshow) bdm;
            LiveAnchorInfo anchorInfo = review.getAnchorInfo();
            String name = "";
            if (anchorInfo != null) {
                name = anchorInfo.getNickname();
            }
            // The review screen takes a LiveReviewInfo, so the shown fields are copied over, with
            // the foreshow id turned into a String on the way.
            LiveReviewInfo reviewInfo = new LiveReviewInfo();
            reviewInfo.setForeshowId(String.valueOf(review.getForeshowId()));
            reviewInfo.setWatchCount(review.getWatchCount());
            reviewInfo.setLiveThumb(review.getLiveThumb());
            reviewInfo.setTitle(review.getTitle());
            reviewInfo.setAnchorInfo(review.getAnchorInfo());
            reviewInfo.setShortUrl(review.getShortUrl());
            reviewInfo.setLiveId(review.getLiveId());
            LiveReViewPlayActivity.invoke(mContext, reviewInfo);
        } else if (bdm.getInvokeType() == 10003) { //系列类
            LiveSeries series = (LiveSeries) bdm;
            if (series == null)
                return;
            LiveSeriesDetailActivity.invoke(mContext, series.getForeshowId());
        } else if (bdm.getInvokeType() == 10004) { //正在播放的（集合）
            // The test here is the other way round from the 10001 branch: every view type except
            // 10001 is read as LiveStatInfo, and a charge type of 3 reaches the meeting screen as
            // true.
            if (bdm.getViewType() != 10001) { //开始播放的
                LiveStatInfo stat = (LiveStatInfo) bdm;
                ZSLiveSDKManager.getInstance().invokeToLiveMeeting(mContext, stat.getForeshowId() + "",
                        stat.getLiveThumb(), "", stat.getChargeType() == 3);
            } else {
                ForecastInfo forecast = (ForecastInfo) bdm;
                ZSLiveSDKManager.getInstance().invokeToLiveMeeting(mContext, forecast.getForeshowId() + "",
                        forecast.getLiveThumb(), "", forecast.getChargeType() == 3);
            }
        } else if (bdm.getInvokeType() == 10005) { //正在播放的（单个）
            LiveForshow forecast = (LiveForshow) bdm;
            ZSLiveSDKManager.getInstance().invokeToLiveMeeting(mContext, forecast.getForeshowId() + "",
                    forecast.getLiveThumb(), "", forecast.getChargeType() == 3);
        } else if (bdm instanceof ForecastInfo) { //预播的
            ForecastInfo liveing = (ForecastInfo) bdm;
            if (liveing.getLiveStatus() == 1) {
                LiveSkipActivity.invoke(mContext, liveing.getForeshowId() + "", liveing.getLiveThumb());
            }
        }

    }
    /**
     * Both cache flags are passed to the model unchanged; the reply arrives under id 1001.
     */
    public void getBallList(boolean isCache,boolean isCacheData){
        model.getBallList(1001, this, isCache,isCacheData);
    }
    /**
     * These getters read back, through the model, the strings that onHttpResponse stores with
     * setHomeBallCache and setRemmCache.
     */
    public String getHomeBallcacheData(){
        return model.getHomeBallCache();

    }
    public String getRemmcacheData(){
        return model.getRemmCache();

    }
    public void getJumpType( CloudChainHomeRecommendedData.BodyBean arg){
         // The item is kept in a field so the 35002 response can be paired with it. Only the
         // response to the request for the item passed last is paired with it.
         bodyBean = arg;
        BusinessCommunityInfoRequest request = new BusinessCommunityInfoRequest(35002,this);
        jumpRequest = request;
        // The item's org alias is the only parameter of the lookup.
        request.setParams(arg.getOrg_alias());
        CMainHttp.getInstance().doRequest(request);
    }


    @Override
    public void onHttpResponse(IRequest request) {
        List<HomeBallBean> homes = null;
        switch (request.getmId()) {
            case 1001:
                homes = (List<HomeBallBean>) request.getResponse();
                // The request must carry a forceCache tag, because the cast unboxes it to a
                // primitive boolean.
                boolean forceCache = (boolean) request.getKeyValueTag("forceCache");
                view.onBallListData(homes,forceCache);
                Log.d("1111111", "cloud homeball onHttpResponse:" + new Gson().toJson(homes));
               // Copied to a final local because the anonymous thread can only capture effectively
               // final variables, and homes is assigned twice.
               final List<HomeBallBean> finalHomes1 = homes;
                // The view is updated first and the JSON is written on a new thread, so storing
                // the cache does not hold up this callback.
                new Thread(){
                    @Override
                    public void run() {
                        model.setHomeBallCache(new Gson().toJson(finalHomes1));
                    }
                }.start();


                break;
            case 35012:
                // Same pattern as 1001: the view gets the bean at once and a separate thread
                // stores its JSON form through the model.
                final BusinessOrgGuideBean businessOrgGuideBean = (BusinessOrgGuideBean) request.getResponse();
                view.onRecommended(businessOrgGuideBean);
                new Thread(){
                    @Override
                    public void run() {
                        model.setRemmCache(new Gson().toJson(businessOrgGuideBean));
                    }
                }.start();
                break;
            case 35002:
                BusinessCommunityInfoResponse infoResponse = (BusinessCommunityInfoResponse) request.getResponse();
                // A null info response, or a reply to an earlier request, is skipped, and the view
                // is not called.
                if (infoResponse != null && request == jumpRequest){
                    view.onJumptype(bodyBean,infoResponse);
                }
                break;
            case 35013:
                BusinessBannerData data = (BusinessBannerData)request.getResponse();
                view.onBannerData(data);
                break;

        }
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpError(IRequest request) {
        // Errors only reach the log; the view gets no call for any request id.
        Log.d("1111111", "RedPacketPresenter onHttpError:");
    }

}

/*
 * Loads a home feed for a business view and routes taps on its items to screens. getData sends a
 * carousel request (id 40005, only when reqType is 1) and a paged list request through the shared
 * CMainHttp instance. Both answers come back to onHttpResponse or onHttpError and are passed on to
 * BusinessValueView. The sort_num and pno cursor fields are shared between getData and
 * onHttpResponse: each list response moves sort_num to the last item's time, and request id 150002
 * resets the cursor. The click handlers and invoke methods turn channel beans, feed items, live
 * JSON and purchases into Intents or SDK calls on mContext.
 */
package com.priritor.platform.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.adapter.BusinessChannelAdapter;
import com.priritor.business.adapter.BusinessLiveAdapter;
import com.priritor.business.adapter.BusinessOrganAdapter;
import com.priritor.business.interfaceviews.BusinessValueView;
import com.priritor.business.models.BusinessCarouseImageBean;
import com.priritor.business.models.BusinessChannelBean;
import com.priritor.business.models.BusinessDynamicItemBean;
import com.priritor.business.models.BusinessOrganBean;
import com.priritor.platform.activity.TopicListActivity;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.live.activity.LiveActivity;
import com.veldania.priritor.live.activity.LiveNewListActivity;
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
import com.veldania.priritor.module.DetailItem;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.payment.activity.MixPayActivity;
import com.veldania.priritor.payment.activity.MixPayNewActivity;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发起请求
 */
public class QCPresenter implements BusinessChannelAdapter.BusinessChannelClickListener, IVolleyResponse,
        BusinessOrganAdapter.BusinessOrganClickListener, BusinessLiveAdapter.BusinessLiveClickListener {

    private Context mContext;
    private BusinessValueView mBusinessValueView;
    public static final int BUSINESS_MAIN = 0;
    /**
     * Paging cursor sent with each list request; it holds the footer ctime of the last item
     * received, and request id 150002 sets it back to 0.
     */
    private long sort_num;
    /**
     * Page number sent with each list request; request id 150002 sets it back to 1.
     */
    private int pno = 1;
    private int psize = 10;
    /**
     * When this is 1, getData also asks for the carousel; the value is also sent with every list
     * request.
     */
    private int reqType;
    private long user_id;
    private String communityName;
    private String community_id;
    private String community_orga_alias;
    private String mVipPrice;

    public QCPresenter(Context mContext, BusinessValueView view, int reqType, long user_id) {
        super();
        this.mContext = mContext;
        this.mBusinessValueView = view;
        this.reqType = reqType;
        this.user_id = user_id;
    }

    /**
     * Request id 150002 starts the feed over, 150001 refreshes the carousel but keeps the cursor,
     * and any other id only loads the next list page. The list request always goes out, under
     * reqId, so onHttpResponse can tell it apart from the carousel request (40005).
     */
    public void getData(int reqId) {
        switch (reqId) {
            case 150002:
                // Resetting both cursor fields here makes the list request below ask for the first
                // page rather than continue after the last item.
                sort_num = 0;
                pno = 1;
                if (reqType == 1) {
                    QCCarouselRequest request = new QCCarouselRequest(40005, this);
                    request.setParams(AppInfoUtils.getPfAppName());
                    CMainHttp.getInstance().doRequest(request);
                }
                break;
            case 150001:
                //轮播图
                if (reqType == 1) {
                    // Same carousel request as above, but sort_num is left as is, so the list
                    // request that follows carries on from the previous page.
                    QCCarouselRequest request = new QCCarouselRequest(40005, this);
                    request.setParams(AppInfoUtils.getPfAppName());
                    CMainHttp.getInstance().doRequest(request);
                }
                break;
            default:
                break;
        }
        QCDynamicListRequest request = new QCDynamicListRequest(reqId, this);
        request.setParams(sort_num, pno, psize,reqType,user_id);
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public void onBusinessChannelClickListener(View view, BusinessChannelBean bean) {
        // A nav_type of "2" opens the live list and "9" opens the topic list; any other type opens
        // the bean's URL in a web page.
        String type = bean.getNav_type();
        //直播频道
        if ("2".equals(type)) {
            LiveNewListActivity.invoke(mContext, "");
            return;
        }
        //专题
        if ("9".equals(type)) {
            Intent intent = new Intent(mContext, TopicListActivity.class);
            // A non-Activity context cannot start an activity in its own task, so the new-task
            // flag is added in that case only.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            return;
        }
        // The last two flags are true when nav_type is "1" and when the nav name is not "商城".
        IntentUtil.gotoWebNoShareWithBusinessChannel(mContext,
                bean.getNav_url(), bean.getNav_name(), "interactWeb", community_orga_alias, "1".equals(type), !"商城".equals(bean.getNav_name()));
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpResponse(IRequest request) {
        // 40005 is the carousel request id set in getData; any other id is handled as a list
        // response.
        if (request.getmId() == 40005) {
            JsonObject value = ((HttpJsonResponse) request.getResponse()).getBody();

            // The carousel body carries an "imgshow" array, parsed into banner beans, and a
            // "wlink" object whose "url" string is passed on with them.
            JsonArray jsonArray = value.getAsJsonArray("imgshow");

            List<BusinessCarouseImageBean> bannerList = new Gson().fromJson(jsonArray,
                    new TypeToken<ArrayList<BusinessCarouseImageBean>>() {
                    }.getType());

            JsonObject wContent = value.getAsJsonObject("wlink");
            String isqing = wContent.get("url").getAsString();
            mBusinessValueView.getCarouselSuccess(request.getmId(), bannerList, isqing);
        } else {
            try {
                // A list response is expected to be a List of CommunityItemData; a failed cast or
                // missing footer falls into the catch and is reported as a list failure under the
                // same request id.
                List list = (List) request.getResponse();
                if (list != null && list.size() > 0){
                    // The next page continues after the last item: if the page ends with an item
                    // whose footer ctime is 5000, the next getData sends sort_num 5000. An empty
                    // or null list leaves the cursor unchanged.
                    sort_num = ((CommunityItemData) list.get(list.size() - 1)).getFootView().getCtime();
                    Log.i("life", "sort_num" + sort_num);
                }
                mBusinessValueView.getListDataSuccess(request.getmId(), list);
            } catch (Exception e) {
                e.printStackTrace();
                mBusinessValueView.getListDataFail(request.getmId());
            }
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        // Used for both request kinds, so a failed carousel request is also reported through
        // getListDataFail, with id 40005.
        mBusinessValueView.getListDataFail(request.getmId());
    }

    /**
     * The title reaches the web page as the "web_title" map entry.
     */
    public void invokeToDynamic(String url,String loadTitle) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("web_title",  loadTitle);
        IntentUtil.gotoWebWithMapParams(mContext, url, "interactWeb", maps);
    }

    public void invokeToSRPDetailPage(CommunityItemData item) {
        // A null item shows a toast asking the user to refresh and opens nothing.
        if (item == null) {
            ToastUtil.show(mContext, "获取信息失败，请刷新重试");
            return;
        }
        // Copies the feed item's identifiers and text into a DetailItem; the numeric id is turned
        // into a string.
        DetailItem detailItem = new DetailItem();
        detailItem.setInterestId(item.getInterestId());
        detailItem.setBlogId(item.getBlogId());
        detailItem.setSrpId(item.getSrpId());
        detailItem.setId(item.getId() + "");
        detailItem.setCategory(item.getCategory());
        detailItem.setDescription(item.getDesc());
        detailItem.setTitle(item.getTitle());
        IntentUtil.skipSRPDetailPage(mContext, detailItem, 10001);
    }

    @Override
    public void onBusinessOrganClickListener(View view, BusinessOrganBean bean) {
    }

    /**
     * Registering BaseListDeserializer for BaseDelegatedMod lets it pick the concrete model class
     * that invokeToLive later casts to. Any exception from parsing, casting or starting a screen
     * is printed and swallowed, so a bad payload just does nothing.
     */
    public void invokeLiveFromJson(JsonObject value) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(BaseDelegatedMod.class, new BaseListDeserializer());
            invokeToLive(gsonBuilder.create().fromJson(value, BaseDelegatedMod.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBusinessLiveClickListener(View view, BusinessDynamicItemBean item) {
    }

    /**
     * 访问直播信息
     */
    private void invokeToLive(BaseDelegatedMod data) {
        // Dispatches on invokeType. For 10000, a live room is opened only when both the anchor
        // info and the room are present; otherwise nothing happens.
        if (data.getInvokeType()
                == 10000) {//直播间
            LiveListInfo item = (LiveListInfo) data;
            LiveRoom liveRoom = item.getLiveRoom();
            if (item.getAnchorInfo() != null && liveRoom != null)
                LiveActivity.invoke(mContext, 0, false,
                        item.getAnchorInfo().getUserId() + "",
                        item.getAnchorInfo().getNickname(),
                        item.getAnchorInfo().getUserImage(),
                        item.getLiveRoom().getRoomId(),
                        item.getLiveRoom().getWatchCount(),
                        item.getShortUrl(), item.getTitle(),
                        item.getLiveId(), 0);
        } else if (data.getInvokeType() == 10001
                || data.getInvokeType() == 85) {//访问外部网页
            // For invokeType 10001 or 85, viewType 10004 means the object is a LiveStatInfo and
            // any other viewType a ForecastInfo. Both branches act the same way: liveStatus 1 goes
            // to LiveSkipActivity, and any other status opens the web page with host and reminder
            // flags taken from fields equal to 1.
            if (data.getViewType() == 10004) {
                LiveStatInfo info = (LiveStatInfo) data;
                if (info.getLiveStatus() == 1) {
                    LiveSkipActivity.invoke(mContext, info.getForeshowId() + "", info.getLiveThumb());
                } else {
                    LiveWebActivity.invoke(mContext, info.getUrl(),
                            info.getBeginTime(), info.getTitle(),
                            info.getIsHost() == 1, info.getForeshowId() + "",
                            info.getIsOpenRemind() == 1);
                }
            } else {
                ForecastInfo info = (ForecastInfo) data;
                if (info.getLiveStatus() == 1) {
                    LiveSkipActivity.invoke(mContext, info.getForeshowId() + "", info.getLiveThumb());
                } else {
                    LiveWebActivity.invoke(mContext, info.getUrl(),
                            info.getBeginTime(), info.getTitle(),
                            info.getIsHost() == 1, info.getForeshowId() + "",
                            info.getIsOpenRemind() == 1);
                }
            }

        } else if (data.getInvokeType() == 10002) {//回顾
            LiveForshow info = (LiveForshow) data;
            LiveAnchorInfo anchorInfo = info.getAnchorInfo();
            String name = "";
            if (anchorInfo != null)
                name = anchorInfo.getNickname();
            // A review opens from a new LiveReviewInfo built from the item's fields; the foreshow
            // id is passed on as a string.
            LiveReviewInfo reviewInfo = new LiveReviewInfo();
            reviewInfo.setForeshowId(info.getForeshowId() + "");
            reviewInfo.setWatchCount(info.getWatchCount());
            reviewInfo.setLiveThumb(info.getLiveThumb());
            reviewInfo.setTitle(info.getTitle());
            reviewInfo.setAnchorInfo(info.getAnchorInfo());
            reviewInfo.setShortUrl(info.getShortUrl());
            reviewInfo.setLiveId(info.getLiveId());
            LiveReViewPlayActivity.invoke(mContext, reviewInfo);

        } else if (data.getInvokeType() == 10003) {//系列课

            LiveSeries info = (LiveSeries) data;
            if (info == null) return;
            LiveSeriesDetailActivity.invoke(mContext, info.getForeshowId());

        } else if (data.getInvokeType() == 10004) {//获取直播地址
            // For invokeType 10004, viewType 10001 means a ForecastInfo and any other viewType a
            // LiveStatInfo. In both cases the meeting is started with the foreshow id, the
            // thumbnail and a flag that is true when chargeType is 3.
            if (data.getViewType() == 10001) {
                ForecastInfo forecastInfo = (ForecastInfo) data;//预告
                ZSLiveSDKManager.getInstance().invokeToLiveMeeting(mContext, String.valueOf(forecastInfo.getForeshowId()), forecastInfo.getLiveThumb(), "", forecastInfo.getChargeType() == 3);
            } else {
                LiveStatInfo liveStatInfo = (LiveStatInfo) data;
                ZSLiveSDKManager.getInstance().invokeToLiveMeeting(mContext, String.valueOf(liveStatInfo.getForeshowId()), liveStatInfo.getLiveThumb(), "", liveStatInfo.getChargeType() == 3);

            }
        } else if (data.getInvokeType() == 10005) {
            // invokeType 10005 also starts the meeting, but reads its fields from a LiveForshow.
            LiveForshow info = (LiveForshow) data;
            ZSLiveSDKManager.getInstance().invokeToLiveMeeting(mContext, String.valueOf(info.getForeshowId()), info.getLiveThumb(), "", info.getChargeType() == 3);

        } else {
            // For any other invokeType, only a ForecastInfo whose liveStatus is 1 leads anywhere;
            // everything else is ignored.
            if (data instanceof ForecastInfo) {
                ForecastInfo info = (ForecastInfo) data;
                if (info.getLiveStatus() == 1) {
                    LiveSkipActivity.invoke(mContext, info.getForeshowId() + "", info.getLiveThumb());
                }
            }
        }
    }

    /**
     * 打开购买页面
     */
    public void goBuyGoods() {
        Intent i;

        // AppInfoUtils.isMixPay chooses which payment screen opens; both get the same extras.
        if (AppInfoUtils.isMixPay()) {
            i = new Intent(mContext, MixPayNewActivity.class);
        } else {
            i = new Intent(mContext, MixPayActivity.class);
        }

        i.putExtra("pay_goods_id", "1");
        i.putExtra("pay_goods_type", 0);
        // The fee is whatever mVipPrice holds when this runs.
        i.putExtra("total_fee", mVipPrice);
        i.putExtra("body", "1");
        i.putExtra("subject", "1");
        // A fresh order number from MixPayActivity.createOrderNum is used on each call.
        i.putExtra("out_trade_no", MixPayActivity.createOrderNum());
        i.putExtra("detail", "1");
        i.putExtra("member_type", "1");
        i.putExtra("coin_pay", 1);
        mContext.startActivity(i);
    }


}

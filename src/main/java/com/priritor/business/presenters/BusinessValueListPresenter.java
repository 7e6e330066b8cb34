/*
 * Loads and routes a business or community value list. getData picks an ajax type and paging
 * cursors from the request id, builds a BusinessValueListRequest and sends it through CMainHttp.
 * onHttpResponse stores the cursors returned in the dynamic list and passes the bean to the
 * BusinessValueView, so each request carries the cursors left by the last response. The presenter
 * also creates the channel, organ and live adapters with itself as their click listener, and sends
 * channel taps and live JSON models to the matching activities. Each live route exists twice: as
 * an instance method using the stored context, and as a static method that takes a context.
 */
package com.priritor.business.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.priritor.business.adapter.BusinessChannelAdapter;
import com.priritor.business.adapter.BusinessLiveAdapter;
import com.priritor.business.adapter.BusinessOrganAdapter;
import com.priritor.business.interfaceviews.BusinessValueView;
import com.priritor.business.models.BusinessChannelBean;
import com.priritor.business.models.BusinessDynamicCommunityItemData;
import com.priritor.business.models.BusinessDynamicItemBean;
import com.priritor.business.models.BusinessDynamicListBean;
import com.priritor.business.models.BusinessOrganBean;
import com.priritor.business.models.BusinessValueListBean;
import com.priritor.business.net.BusinessValueListRequest;
import com.priritor.platform.activity.TopicListActivity;
import com.priritor.special.activity.DougouPlayerActivity;
import com.priritor.special.fragment.CloudChainCommunityValueFragment;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.i1898.activity.CommunityGalleryActivity;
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
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.ToastUtil;

import java.util.HashMap;

/**
 * One instance is both the click listener for the adapters it creates and the HTTP callback for
 * the requests it sends, so responses come back to the same object whose cursor fields they
 * update.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class BusinessValueListPresenter implements BusinessChannelAdapter.BusinessChannelClickListener,
        IVolleyResponse, BusinessOrganAdapter.BusinessOrganClickListener, BusinessLiveAdapter.BusinessLiveClickListener {
    public  static final String	BUSINESSADAPTER			= "BUSINESSADAPTER";
    private Context mContext;
    private BusinessValueView	mBusinessValueView;
    /**
     * Selects the first request parameter: BUSINESS_MAIN sends the application id, and any other
     * value sends community_orga_alias. The value itself is also sent with the request.
     */
    private int					mType;
    
    public  static final int	BUSINESS_MAIN			= 0;
    public  static final int	BUSINESS_COMMUNITYS		= 1;
    
    /**
     * Sent as the request's type parameter: "0" for a plain fetch, and "1" for both the reset
     * request and the continue request in getData.
     */
    public  static final String	AJAX_TYPE_GET			= "0";
    public  static final String	AJAX_TYPE_LOAD_MORE_REFRESH	= "1";
    
    /**
     * The four paging cursors stay null until a 150002 request resets them to "0" or a response
     * fills them, so a first request with id 150001 sends them unset.
     */
    private String				mActivitytime;
    private String				mLivetime;
    private String				mBlognum;
    private String				mBlogtime;
    private String				community_id;		//交互频道id
    private String				communityName;		//频道名称
    /**
     * Sent as the first request parameter when mType is not BUSINESS_MAIN, and passed to every
     * channel navigation target.
     */
    private String				community_orga_alias;
    
    /**
     * Use this form for community lists; the id, name and alias are kept for requests and
     * navigation.
     */
    public BusinessValueListPresenter(Context context, BusinessValueView businessValueView, int type, String communityName, String communityId, String community_orga_alias) {
        super();
        this.mContext = context;
        this.mBusinessValueView = businessValueView;
        this.mType = type;
        this.community_id = communityId;
        this.communityName = communityName;
        this.community_orga_alias = community_orga_alias;
    }
    
    /**
     * Leaves community_id, communityName and community_orga_alias null. With BUSINESS_MAIN the
     * application id takes the alias's place in the request, but channel taps still pass the null
     * alias.
     */
    public BusinessValueListPresenter(Context context, BusinessValueView businessValueView, int type) {
        super();
        this.mContext = context;
        this.mBusinessValueView = businessValueView;
        this.mType = type;
    }
    
    /**
     * The request id picks the cursor handling and is echoed back through request.getmId(), so the
     * view can tell which load finished.
     */
    public void getData(int requestId) {
        String type;
        switch (requestId) {
            case 150001:
                type = AJAX_TYPE_GET;
                break;
            // Starts from the beginning: all four cursors are set to "0" before the request is
            // built, so the previous response's values are dropped.
            case 150002:
                type = AJAX_TYPE_LOAD_MORE_REFRESH;
                mActivitytime = "0";
                mLivetime = "0";
                mBlognum = "0";
                mBlogtime = "0";
                break;
            // Continues the list: the cursors keep whatever the last successful response stored.
            case 150003:
                type = AJAX_TYPE_LOAD_MORE_REFRESH;
                break;
            // Any unknown id behaves like 150001 and keeps the current cursors.
            default:
                type = AJAX_TYPE_GET;
                break;
        }
        BusinessValueListRequest request = new BusinessValueListRequest(requestId, this);
        // setParams takes its values in a fixed order: app id or alias, ajax type, mType, live
        // time, activity time, community id, blog number, blog time. The cursor order here differs
        // from the field order, so keep it when editing.
        request.setParams(mType == BUSINESS_MAIN ? ContextUtil.getAppId(MainApplication.getInstance()) : community_orga_alias, type,
                mType, mLivetime, mActivitytime,
                community_id, mBlognum, mBlogtime);
        CMainHttp.getInstance().doRequest(request);
    }
    
    /**
     * Each call makes a new adapter wired to this presenter, so taps on any channel adapter reach
     * onBusinessChannelClickListener.
     */
    public BusinessChannelAdapter getChannelAdapter(String nav_name) {
        BusinessChannelAdapter businessChannelAdapter = new BusinessChannelAdapter(mContext, nav_name);
        businessChannelAdapter.setBusinessChannelClickListener(this);
        return businessChannelAdapter;
    }
    
    public BusinessOrganAdapter getOrganAdapter() {
        BusinessOrganAdapter organAdapter = new BusinessOrganAdapter(mContext);
        organAdapter.setBusinessOrganClickListener(this);
        return organAdapter;
    }
    
    public BusinessLiveAdapter getLiveAdapter() {
        BusinessLiveAdapter liveAdapter = new BusinessLiveAdapter(mContext);
        liveAdapter.setBusinessLiveClickListener(this);
        return liveAdapter;
    }
    
    @Override
    public void onBusinessChannelClickListener(View view, BusinessChannelBean businessChannelBean) {
        // nav_type is compared as a string, and the checks run in order. A channel whose name
        // matches the mall check but whose nav_type is "2", "9", "17" or "18" follows that earlier
        // branch instead.
        String nav_type = businessChannelBean.getNav_type();
        if ("2".equals(nav_type)) {// 直播
            LiveNewListActivity.invoke(mContext, community_orga_alias);
        } else {
            if ("9".equals(nav_type)) {// 话题
                Intent topicListActivity = new Intent(mContext, TopicListActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
                // that is not an Activity.
                if (!(mContext instanceof Activity)) {
                    topicListActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(topicListActivity);
            } else if ("17".equals(nav_type)) {// 相册列表
                CommunityGalleryActivity.invoke(mContext, community_orga_alias);
            } else if ("18".equals(nav_type)) {// 斗狗
                Intent intent = new Intent(mContext, DougouPlayerActivity.class);
                intent.putExtra("cid", "");
                // The player receives an empty "cid", the shared status value from
                // CloudChainCommunityValueFragment under "DELETE", and the organisation alias.
                intent.putExtra("DELETE", CloudChainCommunityValueFragment.status);
                intent.putExtra("org_alias", community_orga_alias);
                mContext.startActivity(intent);
            } else if ("商城".equals(businessChannelBean.getNav_name())) {// 通向商城
            	// singh is true for every nav_type except "10", and the flag before it is true
            	// only for nav_type "1". For example, nav_type "10" sends false and false, and
            	// nav_type "1" sends true and true.
            	boolean singh = !"10".equals(nav_type);
			    IntentUtil.gotoWebNoShareWithBusinessChannel(mContext, businessChannelBean.getNav_url(), "", 
			    		"interactWeb", community_orga_alias, "1".equals(nav_type), singh);
            } else {// 网页
            	boolean singh = !"10".equals(nav_type);
            	IntentUtil.gotoWebNoShareWithBusinessChannel(mContext, businessChannelBean.getNav_url(), "", 
            			"interactWeb", community_orga_alias, "1".equals(nav_type), singh);
            }
        }
    }
    
    /**
     * Taps on live items and organ items are received here but start no navigation.
     */
    @Override
    public void onBusinessLiveClickListener(View view, BusinessDynamicItemBean businessDynamicItemBean) {
        
    }
    
    @Override
    public void onBusinessOrganClickListener(View view, BusinessOrganBean businessOrganBean) {
        
    }
    
    @Override
    public void onHttpStart(IRequest request) {
        
    }
    
    /**
     * Any exception, such as a response that is not a BusinessValueListBean or a null dynamic
     * list, is caught and reported as a failure with the same request id. The cursors are stored
     * before the view is notified, so a load-more started from getListDataSuccess uses the new
     * values.
     */
    @Override
    public void onHttpResponse(IRequest request) {
        try {
            BusinessValueListBean response = (BusinessValueListBean) request.getResponse();
            BusinessDynamicListBean blogList = response.getDynamic();
            mActivitytime = blogList.getActivitytime();
            mLivetime = blogList.getLivetime();
            mBlognum = blogList.getBlognum();
            mBlogtime = blogList.getBlogtime();
            int id = request.getmId();
            mBusinessValueView.getListDataSuccess(id, response);
        } catch (Exception e) {
            e.printStackTrace();
            mBusinessValueView.getListDataFail(request.getmId());
        }
    }
    
    /**
     * On an error the cursors are left as they were, so repeating a 150003 request asks for the
     * same page again.
     */
    @Override
    public void onHttpError(IRequest request) {
        mBusinessValueView.getListDataFail(request.getmId());
    }
    
    /**
     * Opens the dynamic's URL as an "interactWeb" page and passes the title in a map under
     * "web_title".
     */
    public void invokeToDynamic(String blogUrl, String title) {
        HashMap<String, String> contentMap = new HashMap<String, String>();
        contentMap.put("web_title", title);
        IntentUtil.gotoWebWithMapParams(mContext, blogUrl, "interactWeb", contentMap);
    }

    /**
     * Static twin for callers that have a context but no presenter.
     */
    public static void invokeToDynamic(Context context, String blogUrl, String title) {
        HashMap<String, String> contentMap = new HashMap<String, String>();
        contentMap.put("web_title", title);
        IntentUtil.gotoWebWithMapParams(context, blogUrl, "interactWeb", contentMap);
    }
    
    /**
     * Only communityOrgaAlias is used. mContext is cast to Activity, so the presenter must have
     * been built with an Activity context, or this throws ClassCastException.
     */
    public void invokeToCommunity(String id, String name, String srpId, String communityOrgaAlias) {
        UIHelper.goBusinessHome((Activity) mContext, communityOrgaAlias, "");
    }
    
    public static void invokeToCommunity(Activity activity, String id, String name, String srpId, String communityOrgaAlias) {
        UIHelper.goBusinessHome(activity, communityOrgaAlias, "");
    }
    
    /**
     * Copies the embedded blog JSON into a DetailItem for the detail page. The numeric id becomes
     * a string through concatenation. If the data has no blog JSON, a toast is shown and nothing
     * opens.
     */
    public void invokeToSRPDetailPage(BusinessDynamicCommunityItemData data) {
    	CommunityItemData blogjson = data.getBlogjson();
    	if(blogjson == null){
    		ToastUtil.show(mContext, "获取信息失败，请刷新重试");
    		return;
    	}
    	DetailItem item = new DetailItem();
    	item.setInterestId(blogjson.getInterestId());
    	item.setBlogId(blogjson.getBlogId());
    	item.setSrpId(blogjson.getSrpId());
    	item.setId(blogjson.getId() + "");
    	item.setCategory(blogjson.getCategory());
    	item.setDescription(blogjson.getDesc());
    	item.setTitle(blogjson.getTitle());
    	item.setIsComment(blogjson.getIsComment());
    	IntentUtil.skipSRPDetailPage(mContext, item, 10001);
    }
    
    /**
     * Registering BaseListDeserializer makes Gson return the BaseDelegatedMod subclass that the
     * deserializer picks from the JSON. Parse errors and errors from the casts in invokeToLive are
     * printed and swallowed, so a bad model opens nothing.
     */
    public void invokeLiveFromJson(JsonObject modelJson) {
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(BaseDelegatedMod.class,
                    new BaseListDeserializer());
            Gson gson = builder.create();
            invokeToLive(gson.fromJson(modelJson, BaseDelegatedMod.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Dispatches first on invokeType and then, in two branches, on viewType. Each cast assumes the
     * deserializer produced the matching subclass. For example, invokeType 85 with viewType 10004
     * is read as LiveStatInfo, while any other viewType is read as ForecastInfo.
     */
    private void invokeToLive(BaseDelegatedMod mod) {
        if (mod.getInvokeType() == 10000) {
            LiveListInfo liveListInfo = (LiveListInfo) mod;
            LiveRoom liveRoom = liveListInfo.getLiveRoom();
            // The live room opens only when both the anchor info and the room are present;
            // otherwise the tap does nothing.
            if (liveListInfo.getAnchorInfo() != null && liveRoom != null) {
                LiveActivity.invoke(mContext, 0, false,
                        liveListInfo.getAnchorInfo().getUserId() + "",
                        liveListInfo.getAnchorInfo().getNickname(),
                        liveListInfo.getAnchorInfo().getUserImage(),
                        liveListInfo.getLiveRoom().getRoomId(),
                        liveListInfo.getLiveRoom().getWatchCount(),
                        liveListInfo.getShortUrl(),
                        liveListInfo.getTitle(),
                        liveListInfo.getLiveId(), 0);
            }
        } else if (mod.getInvokeType() == 10001 ||
                mod.getInvokeType() == 85) {
            // For both model types, a live status of 1 opens the skip activity with the foreshow
            // id and thumbnail. Any other status opens the web page, with the host and remind
            // flags true only when their values equal 1.
            if (mod.getViewType() == 10004) {
                LiveStatInfo statInfo = (LiveStatInfo) mod;
                if (statInfo.getLiveStatus() == 1) {// 已经开播
                    LiveSkipActivity.invoke(mContext, statInfo.getForeshowId() + "", statInfo.getLiveThumb());
                } else {
                    LiveWebActivity.invoke(mContext, statInfo.getUrl(), statInfo.getBeginTime(), statInfo.getTitle(), statInfo.getIsHost() == 1, statInfo.getForeshowId() + "", statInfo.getIsOpenRemind() == 1);
                }
            } else {
                ForecastInfo forecastInfo = (ForecastInfo) mod;
                if (forecastInfo.getLiveStatus() == 1) {// 已经开播
                    LiveSkipActivity.invoke(mContext, forecastInfo.getForeshowId() + "", forecastInfo.getLiveThumb());
                } else {
                    LiveWebActivity.invoke(mContext, forecastInfo.getUrl(), forecastInfo.getBeginTime(), forecastInfo.getTitle(), forecastInfo.getIsHost() == 1, forecastInfo.getForeshowId() + "", forecastInfo.getIsOpenRemind() == 1);
                }
            }
        } else if (mod.getInvokeType() == 10002) {
            LiveForshow liveForshow = (LiveForshow) mod;
            LiveAnchorInfo anchorInfo = liveForshow.getAnchorInfo();
            String nickname = "";
            if (anchorInfo != null) {
                nickname = anchorInfo.getNickname();
            }
            // Builds a review record from the foreshow's fields, with the numeric foreshow id
            // turned into a string, and opens the replay player with it.
            LiveReviewInfo review = new LiveReviewInfo();
            review.setForeshowId(liveForshow.getForeshowId() + "");
            review.setWatchCount(liveForshow.getWatchCount());
            review.setLiveThumb(liveForshow.getLiveThumb());
            review.setTitle(liveForshow.getTitle());
            review.setAnchorInfo(liveForshow.getAnchorInfo());
            review.setShortUrl(liveForshow.getShortUrl());
            review.setLiveId(liveForshow.getLiveId());
            LiveReViewPlayActivity.invoke(mContext, review);
        } else if (mod.getInvokeType() == 10003) {
            LiveSeries liveSeries = (LiveSeries) mod;
            // Reached only after the cast; the foreshow id is then passed unchanged to the series
            // detail screen.
            if (liveSeries == null) {
                return;
            }
            LiveSeriesDetailActivity.invoke(mContext, liveSeries.getForeshowId());
        } else if (mod.getInvokeType() == 10004) {
            // viewType 10001 reads the model as ForecastInfo, and any other viewType reads it as
            // LiveStatInfo. In both cases the last argument is true only when chargeType equals 3.
            if (mod.getViewType() == 10001) {
                ForecastInfo confirm = (ForecastInfo) mod;
                ZSLiveSDKManager.getInstance().invokeToLiveMeeting(mContext, String.valueOf(confirm.getForeshowId()), confirm.getLiveThumb(), "", confirm.getChargeType() == 3);
            } else {
                LiveStatInfo statInfo = (LiveStatInfo) mod;
                ZSLiveSDKManager.getInstance().invokeToLiveMeeting(mContext, String.valueOf(statInfo.getForeshowId()), statInfo.getLiveThumb(), "", statInfo.getChargeType() == 3);
            }
        } else if (mod.getInvokeType() == 10005) {
            LiveForshow liveForshow = (LiveForshow) mod;
            ZSLiveSDKManager.getInstance().invokeToLiveMeeting(mContext, String.valueOf(liveForshow.getForeshowId()), liveForshow.getLiveThumb(), "", liveForshow.getChargeType() == 3);
        } else if (mod instanceof ForecastInfo) {
            ForecastInfo confirm = (ForecastInfo) mod;
            if (confirm.getLiveStatus() == 1) {// 已经开播
                LiveSkipActivity.invoke(mContext, confirm.getForeshowId() + "", confirm.getLiveThumb());
            }
        }
    }
    
    /**
     * Static twin of the instance method, for callers without a presenter; errors are handled the
     * same way.
     */
    public static void invokeLiveFromJson(Context context, JsonObject modelJson) {
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(BaseDelegatedMod.class,
                    new BaseListDeserializer());
            Gson gson = builder.create();
            invokeToLive(context, gson.fromJson(modelJson, BaseDelegatedMod.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Repeats the instance dispatch branch by branch with an explicit context, so a change to one
     * routing table needs the same change in the other.
     */
    private static void invokeToLive(Context context, BaseDelegatedMod mod) {
        if (mod.getInvokeType() == 10000) {
            LiveListInfo liveListInfo = (LiveListInfo) mod;
            LiveRoom liveRoom = liveListInfo.getLiveRoom();
            if (liveListInfo.getAnchorInfo() != null && liveRoom != null) {
                LiveActivity.invoke(context, 0, false,
                        liveListInfo.getAnchorInfo().getUserId() + "",
                        liveListInfo.getAnchorInfo().getNickname(),
                        liveListInfo.getAnchorInfo().getUserImage(),
                        liveListInfo.getLiveRoom().getRoomId(),
                        liveListInfo.getLiveRoom().getWatchCount(),
                        liveListInfo.getShortUrl(),
                        liveListInfo.getTitle(),
                        liveListInfo.getLiveId(), 0);
            }
        } else if (mod.getInvokeType() == 10001 ||
                mod.getInvokeType() == 85) {
            if (mod.getViewType() == 10004) {
                LiveStatInfo statInfo = (LiveStatInfo) mod;
                if (statInfo.getLiveStatus() == 1) {// 已经开播
                    LiveSkipActivity.invoke(context, statInfo.getForeshowId() + "", statInfo.getLiveThumb());
                } else {
                    LiveWebActivity.invoke(context, statInfo.getUrl(), statInfo.getBeginTime(), statInfo.getTitle(), statInfo.getIsHost() == 1, statInfo.getForeshowId() + "", statInfo.getIsOpenRemind() == 1);
                }
            } else {
                ForecastInfo forecastInfo = (ForecastInfo) mod;
                if (forecastInfo.getLiveStatus() == 1) {// 已经开播
                    LiveSkipActivity.invoke(context, forecastInfo.getForeshowId() + "", forecastInfo.getLiveThumb());
                } else {
                    LiveWebActivity.invoke(context, forecastInfo.getUrl(), forecastInfo.getBeginTime(), forecastInfo.getTitle(), forecastInfo.getIsHost() == 1, forecastInfo.getForeshowId() + "", forecastInfo.getIsOpenRemind() == 1);
                }
            }
        } else if (mod.getInvokeType() == 10002) {
            LiveForshow liveForshow = (LiveForshow) mod;
            LiveAnchorInfo anchorInfo = liveForshow.getAnchorInfo();
            String nickname = "";
            if (anchorInfo != null) {
                nickname = anchorInfo.getNickname();
            }
            LiveReviewInfo review = new LiveReviewInfo();
            review.setForeshowId(liveForshow.getForeshowId() + "");
            review.setWatchCount(liveForshow.getWatchCount());
            review.setLiveThumb(liveForshow.getLiveThumb());
            review.setTitle(liveForshow.getTitle());
            review.setAnchorInfo(liveForshow.getAnchorInfo());
            review.setShortUrl(liveForshow.getShortUrl());
            review.setLiveId(liveForshow.getLiveId());
            LiveReViewPlayActivity.invoke(context, review);
        } else if (mod.getInvokeType() == 10003) {
            LiveSeries liveSeries = (LiveSeries) mod;
            if (liveSeries == null) {
                return;
            }
            LiveSeriesDetailActivity.invoke(context, liveSeries.getForeshowId());
        } else if (mod.getInvokeType() == 10004) {
            if (mod.getViewType() == 10001) {
                ForecastInfo confirm = (ForecastInfo) mod;
                ZSLiveSDKManager.getInstance().invokeToLiveMeeting(context, String.valueOf(confirm.getForeshowId()), confirm.getLiveThumb(), "", confirm.getChargeType() == 3);
            } else {
                LiveStatInfo statInfo = (LiveStatInfo) mod;
                ZSLiveSDKManager.getInstance().invokeToLiveMeeting(context, String.valueOf(statInfo.getForeshowId()), statInfo.getLiveThumb(), "", statInfo.getChargeType() == 3);
            }
        } else if (mod.getInvokeType() == 10005) {
            LiveForshow liveForshow = (LiveForshow) mod;
            ZSLiveSDKManager.getInstance().invokeToLiveMeeting(context, String.valueOf(liveForshow.getForeshowId()), liveForshow.getLiveThumb(), "", liveForshow.getChargeType() == 3);
        } else if (mod instanceof ForecastInfo) {
            ForecastInfo confirm = (ForecastInfo) mod;
            if (confirm.getLiveStatus() == 1) {// 已经开播
                LiveSkipActivity.invoke(context, confirm.getForeshowId() + "", confirm.getLiveThumb());
            }
        }
    }
    
}

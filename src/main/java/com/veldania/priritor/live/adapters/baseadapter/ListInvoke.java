package com.veldania.priritor.live.adapters.baseadapter;

/**
 * Integer viewType codes found in list item JSON. BaseListDeserializer picks the model class from
 * them, and ListUtils maps some of them to ListView row types.
 */
public class ListInvoke {
	public final static int INVOKE_TYPE_LIVE = 10000;  //直播
	public final static int INVOKE_TYPE_FORESHOW = 10001; //预播
	public final static int INVOKE_TYPE_FORESHOW_REIVEW = 10002; //预告回顾
	public final static int INVOKE_TYPE_SERIES = 10003; //直播系列
	public final static int INVOKE_MEETING_LIVE = 10004; //会议直播  
	public final static int INVOKE_MEETING_LIVE_REVIEW = 10005; //会议直播回顾  
	/**
	 * 120 and 85 fall outside the ten-thousand range and are not matched by BaseListDeserializer
	 * or ListUtils, so they yield no model or row type.
	 */
	public final static int INVOKE_TYPE_WEBVIEW = 120;
	public final static int INVOKE_TYPE_FORESHOW_H5 = 85;//预告H5观看
	public final static int INVOKE_TYPE_PUSH_LIVE = 10006;//直播推送直播号界面
	public final static int INVOKE_TYPE_LIVE_FANS_SDK = 10007;//直播粉丝
	public final static int INVOKE_TYPE_LIVE_FOLLOW_SDK = 10008;//直播关注
	public final static int INVOKE_TYPE_LIVE_SYB_SDK = 10009;//实用宝
	public final static int INVOKE_TYPE_LIVE_PAYMENT_SDK = 10010;//付费点播
	public final static int INVOKE_TYPE_LIVE_BACKVIDEO_SDK = 10011;//往期回顾
	public final static int INVOKE_TYPE_LIVE_ATTENTION_SERIES_SDK = 10012;//订阅系列
	public final static int INVOKE_TYPE_LIVE_MY_PAYLIVE_SDK = 10013;//我的付费直播
	public final static int INVOKE_TYPE_LIVE_MY_COLLECTION_SDK = 10015;//我的收藏
	public final static int INVOKE_TYPE_LIVE_USER_CENTER = 10016;//直播我的发现
}

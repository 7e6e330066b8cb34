/*
 * Names user-interface events with fixed dotted keys and passes each one, with a string map of its
 * parameters, into onEvent. Most helpers pass an empty map. The share helpers add title, the
 * series helper adds serieid, and the category helper adds cateid and category. onEvent derives an
 * underscore form of the name.
 */
package com.veldania.priritor.live.utils;

import android.content.Context;

import java.util.HashMap;

public class UpEventUtils {


    //直播广场

    public final static String Publish_Button = "publish.button";
    public final static String live_trailer_Click = "live.trailer.click";
    public final static String live_bespeak_Click = "live.bespeak.click";
    public final static String LIVE_CREATE_PUBLISH = "live.create.publish";
    public final static String LIVE_MEETING_INTRODUCTION = "meeting.introduction";// 添加会议简介
    public final static String LIVE_MEETING_JUSTANCHOR = "meeting.justanchor";//添加Just主持人
    public final static String LIVE_INTERACTION_SETADMIN = "interaction.setadmin";//设置观众为Just成员
    public final static String LIVE_MEET_SHARE = "meeting.share";//直播服的会议分享
    public final static String LIVE_INTERACTION_SHARE = "interaction.share";//直播服的互动分享


    /**
     * 直播广场 创建按钮
     *
     * @param context
     */
    public static void startLive(Context context) {
        // Each call makes a new map, so parameter maps are never shared between events.
        HashMap<String, String> map = new HashMap();
        onEvent(context, Publish_Button, map);
    }


    /**
     * 直播广场 倒计时选项
     *
     * @param context
     */
    public static void liveTrailerClick(Context context) {
        HashMap<String, String> map = new HashMap();
        onEvent(context, live_trailer_Click, map);
    }

    /**
     * 直播广场 预约通知
     *
     * @param context
     */
    public static void liveBespeakClick(Context context) {
        HashMap<String, String> map = new HashMap();
        onEvent(context, live_bespeak_Click, map);
    }





    /**
     * 我的预告 创建按钮
     *
     * @param context
     */
    public static void onLive_Create_Publish(Context context) {
        HashMap<String, String> map = new HashMap();
        onEvent(context, LIVE_CREATE_PUBLISH, map);
    }

    /**
     * 我的粉丝 查看关注
     *
     * @param context
     */
    public static void onMy_Fans_Follow_Live(Context context) {
        HashMap<String, String> map = new HashMap();
        // This event, like the forecast, series and category ones, uses an inline name instead of
        // a constant.
        onEvent(context, "my.fans.follow.live", map);
    }


    public static void liveMeetIntroduction(Context context) {
        HashMap<String, String> map = new HashMap();
        onEvent(context, LIVE_MEETING_INTRODUCTION, map);
    }

    public static void liveMeetJustAnchor(Context context) {
        HashMap<String, String> map = new HashMap();
        onEvent(context, LIVE_MEETING_JUSTANCHOR, map);
    }

    public static void liveInteractionSetAdmin(Context context) {
        HashMap<String, String> map = new HashMap();
        onEvent(context, LIVE_INTERACTION_SETADMIN, map);
    }

    public static void liveMeetShare(Context context, String title) {
        HashMap<String, String> map = new HashMap();
        // The title is stored as given; HashMap accepts a null title as a null value.
        map.put("title", title);
        onEvent(context, LIVE_MEET_SHARE, map);
    }

    public static void liveInteractionShare(Context context, String title) {
        HashMap<String, String> map = new HashMap();
        map.put("title", title);
        onEvent(context, LIVE_INTERACTION_SHARE, map);
    }


    public static void onEvent(Context context, String name, HashMap<String, String> map) {
        // replaceAll takes a regex, so the dot is escaped to match a literal dot; e.g.
        // live.trailer.click becomes live_trailer_click.
        String tag = name.replaceAll("\\.", "_");
    }


    /**
     * 直播预告 直播广场
     *
     * @param context
     */
    public static void onLiveForecast(Context context) {
        HashMap<String, String> map = new HashMap();
        onEvent(context, "live.forenotice", map);
    }

    /**
     * 直播预告 查看直播 查看回顾 选择系列好
     *
     * @param context
     * @param serieid
     */
    public static void onLiveSeriesFollow(Context context, String serieid) {
        HashMap<String, String> map = new HashMap();
        map.put("serieid", serieid);
        onEvent(context, "live.livelist.follow", map);
    }

    /**
     * @param context
     * @param cateid   分类Id
     * @param category 分类名称
     */
    public static void onLiveSelectionCate(Context context, String cateid, String category) {
        HashMap<String, String> map = new HashMap();
        // Both the id and the display name of the category are put in the map, under cateid and
        // category.
        map.put("cateid", cateid);
        map.put("category", category);
        onEvent(context, "live.selection.category", map);
    }

}

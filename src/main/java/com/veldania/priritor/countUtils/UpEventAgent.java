/*
 * Gives each named user event a static method that joins the event's details into one string and
 * passes it to the on-device counter's record method. Each call adds one to the event's count and
 * stores the time. When details are passed, the stored detail string is replaced; methods without
 * details leave the earlier one in place.
 */
package com.veldania.priritor.countUtils;

import android.content.Context;

/**
 * The app's named user events, each counted on the device with its details through
 * {@link UmengStatisticUtil}.
 */
public class UpEventAgent {

    /**
     * Details are joined with '|' in argument order, and a null element is appended as the text
     * "null". Example: ("group_access", "12.news", "u") gives "12.news|u". A detail that itself
     * contains '|' cannot be split back apart.
     */
    private static void event(Context context, String eventId, Object... details) {
        StringBuilder sb = null;
        // With no details sb stays null, so record receives null and keeps the event's earlier
        // detail instead of clearing it.
        if (details.length > 0) {
            sb = new StringBuilder();
            for (int i = 0; i < details.length; i++) {
                if (i > 0) {
                    sb.append('|');
                }
                sb.append(details[i]);
            }
        }
        // record returns without storing anything for a null context or an empty event id.
        UmengStatisticUtil.record(context, eventId, sb == null ? null : sb.toString());
    }

    public static void onLogin(Context context) {
        // Event ids are the keys the counts are kept under, so renaming one starts a new count and
        // leaves the old entries in storage.
        event(context, "login");
    }

    /** Registration, by way (e.g. "手机"). */
    public static void onReg(Context context, String way) {
        event(context, "reg", way);
    }

    /** The circle "id.name" was entered. */
    public static void onGroupAccess(Context context, String group, String url) {
        // Stored as "group|url", for example "12.news|u".
        event(context, "group_access", group, url);
    }

    /** The circle "id.name" was quit. */
    public static void onGroupQuit(Context context, String group, String url) {
        event(context, "group_quit", group, url);
    }

    public static void onNewsComment(Context context, String channel, String keyword, String srpId, String title,
                                     String url) {
        // The detail follows the parameter order: channel|keyword|srpId|title|url.
        event(context, "news_comment", channel, keyword, srpId, title, url);
    }

    public static void onHotRecommend(Context context, String tag) {
        event(context, "hot_recommend", tag);
    }

    public static void onHotRecommendFrame(Context context, String title, String srpId, String keyword, String tag) {
        event(context, "hot_recommend_frame", title, srpId, keyword, tag);
    }

    public static void onBBSHotRecommend(Context context) {
        event(context, "bbs_hot_recommend");
    }

    public static void onBBSHotRecommendFrame(Context context, String title, String srpId, String keyword) {
        event(context, "bbs_hot_recommend_frame", title, srpId, keyword);
    }

    public static void onHomePageEnterButton(Context context) {
        event(context, "homepage_enter_button");
    }

    public static void onHomePageMiddleBall(Context context) {
        event(context, "homepage_middle_ball");
    }

    public static void onHomePageInMiddleBall(Context context) {
        event(context, "homepage_in_middle_ball");
    }

    public static void onZSHomePagerLongClick(Context context) {
        event(context, "homepager_long_click");
    }

    public static void onZSMenuShortcut(Context context) {
        event(context, "menu_shortcut");
    }

    public static void onZSDevBallLeftClick(Context context, String title, String srpId, String keyword) {
        event(context, "ball_left_click", title, srpId, keyword);
    }

    public static void onZSDevBallLeftSelected(Context context, String title, String srpId, String keyword) {
        event(context, "ball_left_selected", title, srpId, keyword);
    }

    public static void onZSDevBallMiddleClick(Context context, String title, String srpId, String keyword) {
        event(context, "ball_middle_click", title, srpId, keyword);
    }

    public static void onZSDevBallRightClick(Context context, String title, String srpId, String keyword) {
        event(context, "ball_right_click", title, srpId, keyword);
    }

    public static void onZSDevBallRightSelected(Context context, String title, String srpId, String keyword) {
        event(context, "ball_right_selected", title, srpId, keyword);
    }

    public static void onZSDevDiscoverItem(Context context, String title) {
        event(context, "discover_item", title);
    }

    public static void onZSIMServiceItemClick(Context context, Object msgId, Object chatId, String title, Object type) {
        // Object arguments are appended through their string form. Example: msgId 7, chatId 3,
        // title "hi" and type 1 give "7|3|hi|1".
        event(context, "im_service_item_click", msgId, chatId, title, type);
    }
}

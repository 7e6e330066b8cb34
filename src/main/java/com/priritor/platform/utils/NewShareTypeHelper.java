/*
 * Builds share menu lists from NewShareType and flattens them into parallel arrays: the list
 * methods pick or drop enum constants, and getTitles, getDrawables and getIds map one list to
 * arrays whose index i describes the same target. Every list method returns a new ArrayList, so
 * callers may change it without affecting later calls.
 */
package com.priritor.platform.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The share target lists of the share menu, in menu order, and their parallel title, icon and id
 * arrays. Only the targets in {@link NewShareType} are offered; a list "without" a target that is
 * not among them (interest circle, recommend area, Tencent Weibo, e-mail) is the full list.
 */
public class NewShareTypeHelper {

    private static final NewShareType[] THIRD_PARTY = {NewShareType.SINA_WEIBO, NewShareType.WEIXIN,
            NewShareType.WEIXIN_FRIENDS, NewShareType.QQ_FRIEND, NewShareType.QQ_ZONE};

    private static List<NewShareType> without(NewShareType... removed) {
        // Starts from values() in declaration order (IM_FRIEND, SINA_WEIBO, WEIXIN,
        // WEIXIN_FRIENDS, QQ_FRIEND, QQ_ZONE) and removes the given ones, so the survivors keep
        // that order; with no arguments all six come back.
        List<NewShareType> list = new ArrayList<>(Arrays.asList(NewShareType.values()));
        list.removeAll(Arrays.asList(removed));
        return list;
    }

    public static List<NewShareType> hasAll() {
        return without();
    }

    public static List<NewShareType> re_share_names2() {
        return hasAll();
    }

    public static List<NewShareType> re_share_names_code2() {
        return hasAll();
    }

    public static List<NewShareType> has微信And微博And邮件() {
        return new ArrayList<>(Arrays.asList(NewShareType.SINA_WEIBO, NewShareType.WEIXIN,
                NewShareType.WEIXIN_FRIENDS));
    }

    /**
     * Drops QQ_FRIEND and QQ_ZONE, leaving IM_FRIEND, SINA_WEIBO, WEIXIN and WEIXIN_FRIENDS;
     * getIds on this list gives 9, 1, 2, 3.
     */
    public static List<NewShareType> withoutQQ() {
        return without(NewShareType.QQ_FRIEND, NewShareType.QQ_ZONE);
    }

    public static List<NewShareType> without网友推荐区AndQQ() {
        return withoutQQ();
    }

    public static List<NewShareType> without搜悦AndQQ() {
        // Leaves SINA_WEIBO, WEIXIN and WEIXIN_FRIENDS, the same three that has微信And微博And邮件 lists.
        return without(NewShareType.IM_FRIEND, NewShareType.QQ_FRIEND, NewShareType.QQ_ZONE);
    }

    public static List<NewShareType> without腾讯() {
        return hasAll();
    }

    public static List<NewShareType> without网友推荐区And腾讯() {
        return hasAll();
    }

    public static List<NewShareType> without网友推荐区() {
        return hasAll();
    }

    public static List<NewShareType> without兴趣圈() {
        return hasAll();
    }

    public static List<NewShareType> noInteresse() {
        return hasAll();
    }

    public static List<NewShareType> without搜悦() {
        return without(NewShareType.IM_FRIEND);
    }

    public static List<NewShareType> without搜悦And兴趣圈() {
        return without搜悦();
    }

    public static List<NewShareType> without搜悦网友And网友推荐区() {
        return without搜悦();
    }

    public static List<NewShareType> without搜悦好友And第三方() {
        // Removing every constant returns an empty list, so the menu arrays built from it have
        // length 0.
        return without(NewShareType.values());
    }

    public static List<NewShareType> withThirdpartAndCircle() {
        return new ArrayList<>(Arrays.asList(THIRD_PARTY));
    }

    public static List<NewShareType> getShareVideoOption() {
        return hasAll();
    }

    public static String[] getTitles(List<NewShareType> types) {
        // Sized from the list, so an empty list gives an empty array and a null list throws
        // NullPointerException.
        String[] titles = new String[types.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = types.get(i).getTitle();
        }
        return titles;
    }

    public static int[] getDrawables(List<NewShareType> types) {
        int[] drawables = new int[types.size()];
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = types.get(i).getDrawable();
        }
        return drawables;
    }

    public static int[] getIds(List<NewShareType> types) {
        int[] ids = new int[types.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = types.get(i).getId();
        }
        return ids;
    }
}

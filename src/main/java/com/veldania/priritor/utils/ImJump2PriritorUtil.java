package com.veldania.priritor.utils;

import android.content.Context;

import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.SearchResultItem;

/**
 * Handles the clicks a web page or IM message sends to the app.
 */
public class ImJump2PriritorUtil {
    private static long groupId;

    public static void setGroupId(long id) {
        groupId = id;
    }

    /** The pending IM group id, cleared once read. */
    public static long getGroupId() {
        long id = groupId;
        groupId = 0;
        return id;
    }

    /** The pending IM group id, left in place. */
    public static long getGroupIdOnly() {
        return groupId;
    }

    /**
     * Acts on the click: "login" opens sign-in, a click with a url opens it, one with a keyword or
     * srp id opens that srp. Returns 1 when the click was handled, else 0.
     */
    public static int IMAndWebJump(Context context, JSClick click, SearchResultItem item) {
        if (context == null || click == null) {
            return 0;
        }
        if ("login".equals(click.getCategory())) {
            IntentUtil.gotoLogin(context);
            return 1;
        }
        if (!StringUtils.isEmpty(click.url())) {
            IntentUtil.gotoWeb(context, click.url(), "interactWeb");
            return 1;
        }
        if (!StringUtils.isEmpty(click.srpId()) || !StringUtils.isEmpty(click.keyword())) {
            IntentUtil.gotoSRP(context, click.keyword(), click.srpId(), null, click.md5(), null);
            return 1;
        }
        return 0;
    }
}

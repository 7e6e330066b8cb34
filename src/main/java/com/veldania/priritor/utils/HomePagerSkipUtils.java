package com.veldania.priritor.utils;

import android.content.Context;

import com.veldania.priritor.module.listmodule.BaseInvoke;

/**
 * Opens the page a home-list item points at.
 */
public class HomePagerSkipUtils {
    /** A page with a url opens as a web page, otherwise the srp of its keyword. */
    public static void skip(Context context, BaseInvoke invoke) {
        if (context == null || invoke == null) {
            return;
        }
        if (!StringUtils.isEmpty(invoke.getUrl())) {
            IntentUtil.gotoWeb(context, invoke.getUrl(), "interactWeb");
        } else if (!StringUtils.isEmpty(invoke.getSrpId()) || !StringUtils.isEmpty(invoke.getKeyword())) {
            IntentUtil.gotoSRP(context, invoke.getKeyword(), invoke.getSrpId(), null, null, null);
        }
    }

    /** Home ball click: type 8 opens the page named by the id, 0 the srp of the keyword. */
    public static void homeSkipTo(int type, Context context, String keyword, String srpId, String image) {
        IntentUtil.gotoPririTorSRP(context, keyword, srpId, image);
    }

    public static void homeSkipTo(int type, Context context, String id) {
        IntentUtil.gotoSRP(context, null, id, null, null, null);
    }
}

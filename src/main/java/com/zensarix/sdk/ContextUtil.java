package com.zensarix.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * App-wide identity: the app id the servers know this build by, and the community (org) alias
 * the user is currently inside.
 */
public class ContextUtil {

    /** Alias of the community being viewed; screens set it on entry and clear it on leaving. */
    public static String org_alias = "";

    /** The app id is the application's package name. */
    public static String getAppId(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    /** The current community alias, or the app id when no community is open. */
    public static String getOrg_alias(Context context) {
        if (TextUtils.isEmpty(org_alias)) {
            return getAppId(context);
        }
        return org_alias;
    }
}

// Stand-in for the Inke live plugin SDK (com.meelive.ingkee.sdk.plugin), which cannot be had here.
package com.meelive.ingkee.sdk.plugin;

import com.meelive.ingkee.sdk.plugin.entity.UserInfo;

/** Tells the live plugin who is signed in; the plugin itself is not part of this build. */
public final class InKeSdkPluginAPI {
    private static UserInfo currentUser;

    private InKeSdkPluginAPI() {
    }

    public static synchronized void login(UserInfo userInfo) {
        currentUser = userInfo;
    }

    public static synchronized void logout() {
        currentUser = null;
    }

    public static synchronized UserInfo getUserInfo() {
        return currentUser;
    }
}

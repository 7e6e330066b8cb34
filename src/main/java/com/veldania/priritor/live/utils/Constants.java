package com.veldania.priritor.live.utils;

import android.content.Context;

/**
 * Instant-messaging app ids of the live module; ZSLiveSDKManager.setTXAppId fills them.
 */
public class Constants {

    public static int SDK_APPID_TEST;
    public static int SDK_APPID_DEV;
    public static int SDK_APPID_ONLINE;
    public static int ACCOUNT_TYPE;

    /** Picks the app id by the "priritor_interface_env" code (0 test, 3 developer, else online). */
    public static int GET_SDK_APPID(Context context) {
        switch (UrlConfig.getPriritorService(context)) {
            case UrlConfig.PRIRITOR_TEST:
                return SDK_APPID_TEST;
            case UrlConfig.PRIRITOR_DEVLOPER:
                return SDK_APPID_DEV;
            default:
                return SDK_APPID_ONLINE;
        }
    }
}

package com.veldania.priritor.platform;

/**
 * The app's ids at the share and login platforms. They are settings of the build, read from the
 * system properties named here; empty when not set.
 */
public class ShareApi {

    public static final String WEIXIN_APP_ID = System.getProperty("priritor.weixin.appid", "");
    public static final String SINA_CONSUMER_KEY = System.getProperty("priritor.sina.key", "");
    public static final String SINA_REDIRECT_URL = System.getProperty("priritor.sina.redirect", "");
}

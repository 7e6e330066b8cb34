package com.veldania.priritor.platform;

import com.veldania.priritor.countUtils.AppInfoUtils;

/**
 * Which app this build is.
 */
public class ConfigApi {

    /** True for the main app, false for the apps built on it. */
    public static boolean isPriritor() {
        return AppInfoUtils.is(AppInfoUtils.APP_NEWPRIRITOR);
    }
}

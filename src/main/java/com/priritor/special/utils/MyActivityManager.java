package com.priritor.special.utils;

import android.app.Activity;

import com.veldania.priritor.utils.VeldaNiaActivityMgr;

/**
 * The activity on top of the app's stack, as kept by {@link VeldaNiaActivityMgr}.
 */
public class MyActivityManager {

    private static final MyActivityManager INSTANCE = new MyActivityManager();

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return VeldaNiaActivityMgr.getInstance().getLastActivity();
    }
}

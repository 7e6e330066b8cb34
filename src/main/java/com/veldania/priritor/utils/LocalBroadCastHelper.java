package com.veldania.priritor.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class LocalBroadCastHelper {
    public static final String ACTION_GONE_LOADING = "com.veldania.priritor.action.GONE_LOADING";

    /** Tells listeners in the app that the loading view can be hidden. */
    public static void sendGoneLoading(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_GONE_LOADING));
    }
}

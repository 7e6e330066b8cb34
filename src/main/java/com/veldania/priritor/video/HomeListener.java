package com.veldania.priritor.video;

import android.content.Context;

import com.veldania.priritor.live.utils.SysChangeListener;

/**
 * Tells a video page when Home, the recent-apps key or the power key sends the app away, so the
 * page can stop playing; the watching is done by {@link SysChangeListener}.
 */
public class HomeListener extends SysChangeListener {

    public HomeListener(Context context) {
        super(context);
    }
}

package com.veldania.priritor.ui;

import android.app.Activity;

import com.priritor.platform.newsouyue.view.PlatformCommenListView;

/**
 * The pull-to-refresh content list that loads whatever URL setNetUrl gives it; all the work is
 * done by {@link PlatformCommenListView}.
 */
public class CommenListView extends PlatformCommenListView {

    public CommenListView(Activity activity, String url) {
        super(activity, url);
    }
}

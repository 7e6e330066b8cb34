package com.priritor.platform.fragment;

import android.app.Activity;

import com.priritor.platform.newsouyue.view.PlatformCommenListView;

/**
 * The pull-to-refresh list of the info publish page; it loads whatever URL setNetUrl gives it.
 */
public class CommenListView_priritor extends PlatformCommenListView {

    public CommenListView_priritor(Activity activity, String url) {
        super(activity, url);
    }
}

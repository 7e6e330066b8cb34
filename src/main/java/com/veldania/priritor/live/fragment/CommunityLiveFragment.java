package com.veldania.priritor.live.fragment;

import android.content.Context;

import com.priritor.platform.fragment.CommunityLiveFragment_priritor;

/**
 * Lives of a circle (srp id): the page is {@link CommunityLiveFragment_priritor}.
 */
public class CommunityLiveFragment extends CommunityLiveFragment_priritor {

    public static CommunityLiveFragment newInstance(Context context) {
        // the page's own factory keeps the context it opens lives with
        CommunityLiveFragment_priritor.newInstance(context);
        return new CommunityLiveFragment();
    }
}

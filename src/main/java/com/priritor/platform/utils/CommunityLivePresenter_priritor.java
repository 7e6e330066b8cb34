package com.priritor.platform.utils;

import android.content.Context;

import com.priritor.platform.fragment.CommunityLiveFragment_priritor;
import com.veldania.priritor.live.presenters.CommunityLivePresenter;

/**
 * The community live list presenter for {@link CommunityLiveFragment_priritor}. The fragment asks
 * with 2025 (first load), 2026 (refresh) and 2027 (next page); these are the shared presenter's
 * 1008, 1009 and 10010.
 */
public class CommunityLivePresenter_priritor extends CommunityLivePresenter {

    public CommunityLivePresenter_priritor(Context context, CommunityLiveFragment_priritor fragment, String srpId) {
        super(context, fragment, srpId);
    }

    @Override
    public void start(int key) {
        switch (key) {
            case 2025:
                super.start(1008);
                break;
            case 2026:
                super.start(1009);
                break;
            case 2027:
                super.start(10010);
                break;
        }
    }
}

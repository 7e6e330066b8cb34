package com.veldania.priritor.fragment;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The tab host of the main screens: each tab shows one fragment in the real tab content.
 */
public class MyFragmentTabHost extends FragmentTabHost {

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Implemented by the screens that host tabs, so their pages can switch tab, ask for login and
     * set a tab's badge.
     */
    public interface OnTabClickListener {
        void setCurrentTabByTag(String tag);

        void setCurrentTabByIndex(int index);

        boolean checkLogin(String tag);

        void setTabViewBageTips(int tab, int count);
    }
}

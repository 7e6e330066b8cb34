package com.veldania.priritor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * The tab host of the main screens: each tab shows one fragment in the real tab content. A page
 * left for another tab is hidden, not detached, so it keeps its views (and what they show) for
 * the user's return; the support host would destroy them on each switch.
 */
public class MyFragmentTabHost extends FragmentTabHost {

    private final Map<String, Class<?>> mClasses = new HashMap<String, Class<?>>();
    private final Map<String, Bundle> mArgs = new HashMap<String, Bundle>();
    private Context mContext;
    private FragmentManager mManager;
    private int mContainerId;
    private OnTabChangeListener mListener;
    private String mShownTag;
    /** The page last shown by this host (its adding transaction may not have run yet, so a tag lookup can miss it). */
    private Fragment mShown;

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        mContext = context;
        mManager = manager;
        mContainerId = containerId;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        mClasses.put(tabSpec.getTag(), clss);
        mArgs.put(tabSpec.getTag(), args);
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mListener = l;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // the support host has shown the current tab's page by now
        mShownTag = getCurrentTabTag();
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mManager != null && isAttachedToWindow() && tabId != null && !tabId.equals(mShownTag)) {
            FragmentTransaction ft = mManager.beginTransaction();
            Fragment last = mShown != null ? mShown : mShownTag == null ? null : mManager.findFragmentByTag(mShownTag);
            if (last != null) {
                ft.hide(last);
                last.setUserVisibleHint(false);
            }
            Fragment page = mManager.findFragmentByTag(tabId);
            if (page == null) {
                page = Fragment.instantiate(mContext, mClasses.get(tabId).getName(), mArgs.get(tabId));
                ft.add(mContainerId, page, tabId);
            } else {
                if (page.isDetached()) {
                    ft.attach(page);
                }
                ft.show(page);
                page.setUserVisibleHint(true);
            }
            mShownTag = tabId;
            mShown = page;
            ft.commit();
        }
        if (mListener != null) {
            mListener.onTabChanged(tabId);
        }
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

/*
 * Serves a fixed list of fragments to a pager in list order; a null list gives zero pages.
 */
package com.priritor.special.views.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.priritor.fragment.BaseFragment;

import java.util.List;

/**
 * Pages of the red packet records: received and sent.
 */
public class RedPacketPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragments;

    public RedPacketPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instances held in the list instead of creating new fragments.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}

/*
 * Feeds a FragmentPagerAdapter with the given fragments, one page each, and takes each page's
 * title from the title list at the same index.
 */
package com.priritor.platform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.priritor.fragment.BaseFragment;

import java.util.List;

/**
 * Pages of the personal centre: one fragment per tab title.
 */
public class PercenterAdapter extends FragmentPagerAdapter {

    private List<String> mTitles;
    private List<BaseFragment> mFragments;

    public PercenterAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
        super(fm);
        this.mTitles = titles;
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragments alone; titles do not limit it.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title gives empty text, e.g. with 3 fragments and 2 titles, page 2 shows "".
        return mTitles == null || position >= mTitles.size() ? "" : mTitles.get(position);
    }
}

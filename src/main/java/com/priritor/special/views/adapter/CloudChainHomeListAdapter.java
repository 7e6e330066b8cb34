/*
 * Backs a FragmentPagerAdapter with parallel lists. The page count comes from the data list. Each
 * page's fragment is built from its own group of org details plus the shared alias list, and its
 * title is read from the titles list at the same index.
 */
package com.priritor.special.views.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.priritor.special.fragment.CCCommunityGuideItemFragment;
import com.priritor.special.models.entity.CloudChainGuideData;

import java.util.List;

/**
 * Guide pages of recommended communities: page i shows data[i] under titles[i]. All pages share
 * the list of picked org aliases.
 */
public class CloudChainHomeListAdapter extends FragmentPagerAdapter {

    private List<String> mTitles;
    private List<List<CloudChainGuideData.OrgDetailBean>> mData;
    private List<String> mOrgAlias;

    public CloudChainHomeListAdapter(FragmentManager fm, List<String> titles,
                                     List<List<CloudChainGuideData.OrgDetailBean>> data, List<String> orgAlias) {
        super(fm);
        this.mTitles = titles;
        this.mData = data;
        this.mOrgAlias = orgAlias;
    }

    @Override
    public Fragment getItem(int position) {
        // Every page is given the same mOrgAlias reference.
        return CCCommunityGuideItemFragment.getNewInstance(mData.get(position), mOrgAlias);
    }

    @Override
    public int getCount() {
        // Null data gives no pages. getPageTitle reads mTitles at the same index, so titles needs
        // an entry for each data page.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}

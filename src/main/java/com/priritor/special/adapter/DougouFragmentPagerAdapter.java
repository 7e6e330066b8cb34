/*
 * Pager adapter whose fragments and optional tab titles are both supplied from outside through
 * setters. The page count follows the fragment list, and titles, when set, are read by the same
 * position.
 */
package com.priritor.special.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.priritor.special.fragment.DougouSubFragment;
import com.priritor.special.models.DougouSubTitleBar;

import java.util.ArrayList;
import java.util.List;

public class DougouFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty, so the pager shows no pages until setFragments or a direct add to
     * getFragments().
     */
    private ArrayList<DougouSubFragment> fragments = new ArrayList<DougouSubFragment>();

    private List<DougouSubTitleBar> titles;
    public DougouFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragments().get(position);
    }

    public List<DougouSubTitleBar> getTitles() {
        return titles;
    }

    public void setTitles(List<DougouSubTitleBar> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return getFragments().size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public ArrayList<DougouSubFragment> getFragments() {
        return fragments;
    }

    public void setFragments(ArrayList<DougouSubFragment> fragments) {
        this.fragments = fragments;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles set every tab is labelled with an empty string; when titles are set the
        // list must have at least as many entries as there are fragments.
        if (titles != null){
            return titles.get(position).getName();
        }else {
            return "";
        }
    }
}

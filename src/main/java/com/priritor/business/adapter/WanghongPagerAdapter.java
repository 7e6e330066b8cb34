/*
 * Pages through a list of fragments held by this adapter. setList replaces the whole list and
 * tells the pager to refresh, and getItemPosition lets the pager keep fragments that are still
 * listed and drop the rest.
 */
package com.priritor.business.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class WanghongPagerAdapter extends  FragmentPagerAdapter {
	List<Fragment> allFragment = new ArrayList<Fragment>();

	public WanghongPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Passes the fragment from the adapter's list at this position, not the object the pager
		// supplied.
		super.setPrimaryItem(container, position, getFragment(position));
	}

	public void setList(List<Fragment> list) {
		allFragment.clear();
		allFragment.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return allFragment.get(position);
	}

	@Override
	public int getCount() {
		return allFragment.size();
	}

	private Fragment getFragment(int position) {
		return allFragment.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		try {
			String substr = ((Fragment) object).getArguments().getString("KEY");
			int index = allFragment.indexOf(object);
			// A fragment still in the list keeps its index, and one no longer there gets
			// POSITION_NONE so the pager removes it. Any exception, such as a fragment with no
			// arguments, returns -1, which the pager reads as POSITION_UNCHANGED.
			return index >= 0 ? index : POSITION_NONE;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}

package com.veldania.juli.autoscroll;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that hands pages removed from the pager back to getView as convertView, like a
 * list adapter does, so pages are recycled instead of inflated again.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final SparseArray<List<View>> scrap = new SparseArray<List<View>>();

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		int type = getItemViewType(position);
		View convertView = null;
		List<View> views = scrap.get(type);
		if (views != null && !views.isEmpty()) {
			convertView = views.remove(views.size() - 1);
		}
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		int type = getItemViewType(position);
		List<View> views = scrap.get(type);
		if (views == null) {
			views = new ArrayList<View>();
			scrap.put(type, views);
		}
		views.add(view);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** All pages share one type unless a subclass says otherwise. */
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * @param convertView a page of the same type to reuse, or null
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);
}

/*
 * Pages through prebuilt CommGridView instances in a ViewPager. Each list element is itself the
 * page, added to the container on instantiate and removed on destroy, so isViewFromObject only
 * needs an identity check. setAdapterData only swaps the list; POSITION_NONE makes the pager drop
 * and rebuild every page on the next notifyDataSetChanged.
 */
package com.veldania.priritor.activeshow.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.activeshow.view.CommGridView;

import java.util.List;

public class MyCommPagerAdapter extends PagerAdapter {
	
	private List<CommGridView> mLists;
	
	public MyCommPagerAdapter(Context cxt, List<CommGridView> lists){
		this.mLists = lists;
	}
	
	public void setAdapterData(List<CommGridView> lists){
		this.mLists = lists;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public Object instantiateItem(ViewGroup container, int position) {
		
		CommGridView commGrid = mLists.get(position);
		container.addView(commGrid);
		return commGrid;
	}
	
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		
	}
	
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}	

}

/*
 * Shows a list of FrameLayouts given by the caller as ViewPager pages, adding and removing those
 * same view objects rather than creating any.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 直播--内部viewPage
 */
public class LiveValueInnerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Kept by reference, so later changes to the caller's list show only after
     * notifyDataSetChanged.
     */
    private List<FrameLayout> mList;

    public LiveValueInnerAdapter(Context context, List<FrameLayout> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mList.get(position));
        return mList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mList.get(position));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity works because instantiateItem returns the page view itself.
        return arg0 == arg1;
    }

}

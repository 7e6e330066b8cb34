/*
 * Serves a fixed list of prebuilt page views to a ViewPager: a page is added to the container when
 * instantiated and removed when destroyed. The view itself is the page key, so isViewFromObject
 * compares by identity.
 */
package com.veldania.priritor.live.emoji;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the emoji panel.
 */
public class EmojiPagerAdapter extends PagerAdapter {
    private List<View> pageViews;

    public EmojiPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the same object is added again when the pager returns to that
        // position.
        container.removeView((View) object);
    }
}

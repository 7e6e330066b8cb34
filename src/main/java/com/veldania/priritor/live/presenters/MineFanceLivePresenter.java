/*
 * Supplies a pager adapter with one LiveFanceFragment per entry of CONTENT, plus a shortcut that
 * opens LiveListActivity from the hosting activity.
 */
package com.veldania.priritor.live.presenters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.priritor.live.activity.LiveListActivity;
import com.veldania.priritor.live.base.BaseActivity;
import com.veldania.priritor.live.fragment.LiveFanceFragment;

/**
 * Module:   MineFanceLivePresenter
 *
 * Adapter生成
 * 进入直播列表的控制
 */
public class MineFanceLivePresenter {

    private BaseActivity mContext;

    /**
     * Page i builds its fragment with CONTENT[i], so position 0 gets 1 and position 1 gets 2, and
     * the page count is the array length.
     */
    public static final int[] CONTENT = new int[]{1, 2};

    public MineFanceLivePresenter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    public FragmentPagerAdapter getAdapter(){
        // Each call makes a new adapter bound to the activity's support fragment manager.
        FragmentPagerAdapter mAdapter = new PagerAdapter(mContext.getSupportFragmentManager());
        return mAdapter;
    }

    public void invokeToLive(){
        LiveListActivity.invoke(mContext);
    }

    class PagerAdapter extends FragmentPagerAdapter{

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return LiveFanceFragment.newInstance(CONTENT[position]);
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }
}

/*
 * Shows search results in three tabs (policy, general search page, web) as a ViewPager driven by a
 * PagerSlidingTabStrip. The tab titles come from TITLES, matched by index. A keyword handed to
 * doRequest goes to every page, but only the current page is asked to load. Selecting another tab
 * makes that page load. initPagers is called before this fragment's view exists, and onCreateView
 * keeps the list it built. instantiateItem swaps list entries for the fragments the pager actually
 * attaches.
 */
package com.veldania.priritor.GreenChina.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.fragment.SearchDataPageFragment;

import java.util.ArrayList;

public class GCSearchDataFragment extends BaseFragment{
    private static final int SEARCH_INSIDE = 1;
    private static final String PAGER_TYPE="PAGER_TYPE";
    /**
     * Tab titles by index. The page order in initPagers has to match: policy, then news, then
     * people.
     */
    public static final String[] TITLES = {"政策", "新闻", "人物"};

    private PagerAdapter mPagerAdapter;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager mViewPager;
    private ArrayList<SearchDataPageView> mFragments;

    /**
     * Runs before the fragment is attached, so the list is created here, and onCreateView only
     * creates one if it is still null. Each call appends another three pages.
     */
    public void initPagers() {
        // 初始化中间的fragments
        if (mFragments == null)
            mFragments = new ArrayList<SearchDataPageView>();
        //站内 Tab 第一个政策，第二个新闻，第三个人物
        GCSearchPolicyFragment searchPoliceFragment=GCSearchPolicyFragment.newInstance();
        SearchDataPageFragment searchDataPageFragment=SearchDataPageFragment.newInstance(SEARCH_INSIDE);
        GCWebFragment gcWebFragment = new GCWebFragment();
        mFragments.add(searchPoliceFragment);
        mFragments.add(searchDataPageFragment);
        mFragments.add(gcWebFragment);

        // adapter已创建时需要手动notify
        if (mPagerAdapter != null)
            mPagerAdapter.notifyDataSetChanged();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_data, container, false);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.search_index_indicator);
        initPagerSlidingTabStrip();
        if (mFragments == null)
            mFragments = new ArrayList<SearchDataPageView>();
        mViewPager = (ViewPager) view.findViewById(R.id.search_index_viewpager);
        // The adapter reads mFragments directly, so the pages added by initPagers become its
        // pages.
        mPagerAdapter = new PagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        pagerSlidingTabStrip.setViewPager(mViewPager);

        return view;
    }

    private void initPagerSlidingTabStrip() {
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
        pagerSlidingTabStrip.setIndicatorColorResource(R.color.green_5fdaa4);
        pagerSlidingTabStrip.setTextSelectedColor(getResources().getColor(R.color.green_5fdaa4));
        pagerSlidingTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_15));
        pagerSlidingTabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));
        pagerSlidingTabStrip.setIndicatorWidth(getResources().getDimensionPixelSize(R.dimen.space_15)*3);
        pagerSlidingTabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_2));
        pagerSlidingTabStrip.setUnderlineColorResource(R.color.bar_line_color);
    }
    @Override
    public void onStart() {
        super.onStart();
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A newly selected page loads using the keyword that doRequest already gave to
                // every page.
                mFragments.get(position).doRequest();
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }
    public void setLoadingAnim(){
        for (SearchDataPageView dataPageView : mFragments) {
            dataPageView.setLoadingAnim();
        }
    }
    /**
     * Every page gets the keyword and the loading animation, but only the current page requests
     * now; the others request when selected. mViewPager must exist, so the view has to be created
     * first.
     */
    public void doRequest(String keyword){
        setLoadingAnim();
        for (SearchDataPageView dataPageView : mFragments) {
            dataPageView.setSearchKeyWord(keyword);
        }
        mFragments.get(mViewPager.getCurrentItem()).doRequest();
    }
    public void setSearchProperty(String channel_list){
        for (SearchDataPageView dataPageView : mFragments) {
            dataPageView.setSearchProperty(channel_list);
        }
    }
    public void setSortType(String sortType) {
        for (SearchDataPageView dataPageView : mFragments) {
            dataPageView.setSorttype(sortType);
        }
    }
    public class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the three titles get an empty title; a second initPagers call, for
            // example, makes tabs 3 to 5 blank.
            if (position < TITLES.length) {
                return TITLES[position];
            }
            else {
                return "";
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the list entry cast to Fragment, so every page in mFragments must also be a
            // Fragment.
            return (Fragment) mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored by the FragmentManager replaces the entry in mFragments, so searches reach the attached page.
            Object item = super.instantiateItem(container, position);
            mFragments.set(position, (SearchDataPageView) item);
            return item;
        }

        @Override
        public int getCount() {
            // The page count follows the list, so three pages after a single initPagers call.
            return mFragments.size();
        }
    }

    public void clearOldData() {
        // The null check allows this to be called before initPagers or onCreateView has created
        // the list.
        if (mFragments != null) {
            for (SearchDataPageView dataPageView : mFragments) {
                dataPageView.clearOldData();
            }
        }
    }

}

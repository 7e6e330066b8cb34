/*
 * Shows search results in a ViewPager of SearchDataPageFragment pages: in-app, whole network, or
 * both behind a tab strip, as chosen by setPagerType. The parent sets the type, channel list and
 * sort type before this view exists, so the page list can fill before onCreateView. doRequest
 * gives the keyword to every page but asks only the current page to load; the others load when
 * paged to, through the listener installed in onStart. clearOldData, setSearchProperty and
 * setSortType pass the call on to every page.
 */
package com.veldania.priritor.fragment;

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

import java.util.ArrayList;

public class SearchDataFragment extends BaseFragment {

    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager mViewPager;

    private PagerAdapter mPagerAdapter;

    private ArrayList<SearchDataPageFragment> mFragments;

    private static final int SEARCH_INSIDE = 1;
    private static final int SEARCH_OUTSIDE = 2;
    /**
     * Page kinds passed to SearchDataPageFragment.newInstance: index 0 builds the in-app page and
     * index 1 the whole-network page.
     */
    public static final int[] CONTENT = new int[] {SEARCH_INSIDE,SEARCH_OUTSIDE};

    /**
     * UN_INIT means no type has been chosen yet; INSIDE_FR and OUTSIDE_FR give one page each, and
     * ALL_FR gives both, in-app first.
     */
    public static final int UN_INIT = 0;
    public static final int INSIDE_FR = 1;
    public static final int OUTSIDE_FR = 2;
    public static final int ALL_FR = 3;
    private static final String PAGER_TYPE = "PAGER_TYPE";

    private int type = UN_INIT;

    /**
     * Kept so that onStart, which can run many times, removes the previous listener before adding
     * a new one.
     */
    private ViewPager.OnPageChangeListener mSinglePageListener;

    /**
     * Pages are appended to any already in the list; SearchAllFragment calls this at most once on
     * each new instance.
     */
    public void setPagerType(int type) {
        this.type = type;
        initPagers();
    }

    private void initPagers() {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        SearchDataPageFragment f1, f2;
        switch (type) {
            case INSIDE_FR:
                f1 = SearchDataPageFragment.newInstance(CONTENT[0]);
                mFragments.add(f1);
                break;
            case OUTSIDE_FR:
                f2 = SearchDataPageFragment.newInstance(CONTENT[1]);
                mFragments.add(f2);
                break;
            case ALL_FR:
                f1 = SearchDataPageFragment.newInstance(CONTENT[0]);
                f2 = SearchDataPageFragment.newInstance(CONTENT[1]);
                mFragments.add(f1);
                mFragments.add(f2);
                break;
            default:
                break;
        }
        // Before onCreateView no adapter exists yet, and it picks up the list when it is created.
        if (mPagerAdapter != null)
            mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_data, container, false);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.search_index_indicator);
        initPagerSlidingTabStrip();
        // setPagerType may already have filled the list before this view is created, so the list
        // is only created when absent.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        mViewPager = (ViewPager) view.findViewById(R.id.search_index_viewpager);
        mPagerAdapter = new PagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        pagerSlidingTabStrip.setViewPager(mViewPager);
        return view;
    }

    private void initPagerSlidingTabStrip() {
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
        pagerSlidingTabStrip.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
        pagerSlidingTabStrip.setTextSelectedColor(getResources().getColor(R.color.pstrip_text__normal_color));
        pagerSlidingTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_15));
        pagerSlidingTabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));
        pagerSlidingTabStrip.setIndicatorWidth(getResources().getDimensionPixelSize(R.dimen.space_15) * 3);
        pagerSlidingTabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_2));
        pagerSlidingTabStrip.setUnderlineColorResource(R.color.bar_line_color);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A type never set, or left unset by an unmatched scope, falls back to a single in-app
        // page.
        if (type == UN_INIT)
            setPagerType(INSIDE_FR);
        // With one page the tab strip is hidden and the listener goes straight onto the ViewPager.
        if (type != ALL_FR)
            pagerSlidingTabStrip.setVisibility(View.GONE);
        if (type != ALL_FR) {
            if (mSinglePageListener != null)
                mViewPager.removeOnPageChangeListener(mSinglePageListener);
            mSinglePageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mFragments.get(position).doRequest();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            mViewPager.addOnPageChangeListener(mSinglePageListener);
            return;
        }
        // In ALL_FR mode the listener goes to the tab strip instead; selecting a tab makes that
        // page request results for the keyword doRequest already stored on it.
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mFragments.get(position).doRequest();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setLoadingAnim(){
        for (SearchDataPageFragment fragment : mFragments) {
            fragment.setLoadingAnim();
        }
    }

    /**
     * Shows loading on every page and stores the keyword on each, then requests only the page
     * currently on screen. It reads mViewPager, so the view must exist.
     */
    public void doRequest(String keyword) {
        setLoadingAnim();
        for (SearchDataPageFragment fragment : mFragments) {
            fragment.setSearchKeyWord(keyword);
        }
        mFragments.get(mViewPager.getCurrentItem()).doRequest();
    }

    /**
     * Reaches only pages already created, so the pager type must be set first.
     */
    public void setSearchProperty(String channel_list) {
        for (SearchDataPageFragment fragment : mFragments) {
            fragment.setSearchProperty(channel_list);
        }
    }

    public void setSortType(String s) {
        for (SearchDataPageFragment fragment : mFragments) {
            fragment.setSorttype(s);
        }
    }

    /**
     * The null check lets this run before any page list exists.
     */
    public void clearOldData() {
        if (mFragments != null) {
            for (SearchDataPageFragment fragment : mFragments) {
                fragment.clearOldData();
            }
        }
    }

    public class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Titles appear only in ALL_FR mode, where position 0 is the in-app page and 1 the
         * whole-network page.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "应用内";
            } else {
                return "全网";
            }
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * The count follows mFragments, so notifyDataSetChanged in initPagers lets the pager see
         * pages added later.
         */
        @Override
        public int getCount() {
            return mFragments.size();
        }

    }
}

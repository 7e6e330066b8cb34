/*
 * Builds a home screen whose tab strip and ViewPager pages come from a tab list fetched from the
 * server. onCreateView creates the empty tab list, sets up the pager and strip, then sends the tag
 * request. onHttpResponse replaces the list, notifies the adapter and binds the strip to the
 * pager. The adapter picks a page kind by position (web page, mixed module page, value list) and
 * caches each built fragment in a SparseArray.
 */
package com.priritor.special.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.models.HomeIndexTagInfo;
import com.priritor.special.net.GetHomeTagReq;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;
import com.veldania.priritor.ydypt.fragment.WebSrcViewFragment;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.List;

public class RaceCarHomePageFragment extends BaseTabFragment {

    /**
     * Shared by the response handler, which fills it, and the adapter, which reads its size,
     * titles and per-position URLs.
     */
    private List<HomeIndexTagInfo.TablistBean> tablistBeans;
    private PagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mcirclepageindicator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mcontentView = inflater.inflate(R.layout.fragment_racecar_home_page, container, false);
        // Created before initView because the adapter attached there reads this list's size.
        tablistBeans = new ArrayList<>();
        initView(mcontentView);
        getData();
        return mcontentView;
    }


    private void initView(View mcontentView) {
        mPagerAdapter = new PagerAdapter(getChildFragmentManager());
        mViewPager = (ViewPager) mcontentView.findViewById(R.id.view_pager);
        // 设置预加载数量
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mPagerAdapter);
        mcirclepageindicator = (PagerSlidingTabStrip) mcontentView.findViewById(R.id.pageCircleIndicator);
        titleBarBgColorConfigure(mcirclepageindicator);
        mcirclepageindicator.setTextColor(getResources().getColor(com.zensarix.sdk.R.color.white));
        mcirclepageindicator.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
        mcirclepageindicator.setDividerColor(Color.TRANSPARENT);
        mcirclepageindicator.setTextSelectedColor(ColorConfigureUtils.getTitleColor());
        mcirclepageindicator.setTextSize(getResources().getDimensionPixelSize(com.zensarix.sdk.R.dimen.space_15));
        mcirclepageindicator.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));
        mcirclepageindicator.setTabViewCenter();
        mcirclepageindicator.setIndicatorGradient(true);
        mcirclepageindicator.setUnderlineBottomPadding(25);
        mcirclepageindicator.setUnderlineLeftPadding(55);
        mcirclepageindicator.setTabPadding(34);
    }

    private void getData() {
        GetHomeTagReq.send(this);
    }

    @Override
    public void onHttpError(IRequest request) {
    }

    @Override
    public void onHttpResponse(IRequest request) {
        // Cleared first so a repeated response replaces the tabs rather than appending to them.
        tablistBeans.clear();
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        HomeIndexTagInfo homeTagInfo = new Gson().fromJson(response.getBody(), new TypeToken<HomeIndexTagInfo>() {
        }.getType());
        // A null parse result or missing tablist leaves the list empty, so the pager shows no
        // pages and the strip no titles.
        if (homeTagInfo != null && homeTagInfo.getTablist() != null) {
            tablistBeans.addAll(homeTagInfo.getTablist());
        }
        // The adapter is notified before setViewPager so the strip reads the new count and titles
        // when it builds its tabs.
        mPagerAdapter.notifyDataSetChanged();
        mcirclepageindicator.setViewPager(mViewPager);
    }


    public class PagerAdapter extends FragmentPagerAdapter {

        SparseArray<Fragment> mFragments = new SparseArray<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns null for a position whose fragment has not been built yet.
         */
        public Fragment getFragmentAt(int position) {
            return mFragments.get(position, null);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // The cache returns the same fragment instance on every later call for a position, in
            // addition to the FragmentManager's own reuse.
            if (mFragments.get(position) != null)
                return mFragments.get(position);
            // Cases 0 and 1 read the bean at the same index, which the capped getCount keeps in
            // range.
            switch (position) {
                case 0:
                    HomeIndexTagInfo.TablistBean bean = tablistBeans.get(position);
                    fragment = new WebSrcViewFragment();
                    Bundle bundle = new Bundle();
                    // The "titleBarHind" flag is passed so the embedded web page runs without its
                    // own title bar.
                    bundle.putBoolean("titleBarHind", true);
                    fragment.setArguments(bundle);
                    ((WebSrcViewFragment) fragment).setJustPageUrl(bean.getUrl());
                    break;
                case 1:
                    bean = tablistBeans.get(position);
                    fragment = MixedModuleFragment.newInstance(bean.getUrl(), bean.getModuleUuid(),
                            bean.getTitle(), "0", false);
                    break;
                case 2:
                    fragment = new RaceCarValueListFragment();
                    break;
                default:
                    break;
            }
            mFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Only positions 0 to 2 have a page kind, so extra server tabs are not shown.
            return Math.min(tablistBeans.size(), 3);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Guards the empty list; with entries present the position is assumed to be below
            // getCount.
            if (tablistBeans.size() > 0)
                return tablistBeans.get(position).getTitle();
            return "";
        }

    }


}

/*
 * Shows an auto-scrolling image banner with dot indicators above a tabbed pager of category pages.
 * onCreateView builds both widgets and sends two requests: the image response fills the banner and
 * starts scrolling, and the list response replaces the categories, rebinds the tab strip, notifies
 * the adapter and triggers refreshTab through onPageSelected(0). refreshTab, posted to the pager,
 * unloads every live page except the current one and asks the current one to load its list.
 * HomeListAdapter inflates AFragmentBaseView pages, keeps the live ones in mPageViews keyed by
 * position and reuses destroyed ones through a pool.
 */
package com.priritor.special.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.models.RaceCarGuessInfo;
import com.priritor.special.models.RaceCarImgInfo;
import com.priritor.special.net.GetGuessImgsReq;
import com.priritor.special.net.GetGuessListReq;
import com.priritor.special.views.adapter.AFragmentBaseView;
import com.priritor.special.views.adapter.AutoScrollAdapter;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RaceCarValueListFragment extends BaseTabFragment implements AutoScrollAdapter.ClickItemListener, ViewPager.OnPageChangeListener {
    /**
     * Set back to true by each list response, so the next onPageSelected call triggers exactly one
     * refreshTab; later swipes only record the index.
     */
    private boolean mFirstIn = true;
    private AutoScrollAdapter mAutoScrollAdapter;
    private AutoScrollViewPager mValueScrollViewPager;
    private ArrayList<RaceCarImgInfo> rollImgLists;
    private ViewPager viewPager;
    private LinearLayout mBannerIndicator;
    private ImageView[] indicators;
    /**
     * Stays -1 until the first posted refreshTab run stores the pager's current item.
     */
    private int mCurIndex = -1;
    /**
     * Position passed to the latest onPageSelected call.
     */
    private int mPreChangeIndex;
    private PagerSlidingTabStrip mcirclepageindicator;
    private List<RaceCarGuessInfo.CategorysBean> categorysBeans;
    private HomeListAdapter mViewPagerAdapter;
    /**
     * Skips refreshTab on the first onResume, since the list response already refreshes; every
     * later resume reloads the current tab.
     */
    private boolean isRefresh = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_race_car_value_list, container, false);
        initView(contentView);
        getDataFromServer();
        return contentView;
    }

    private void initView(View contentView) {
        // Both lists are created before the adapters that are given or read them.
        rollImgLists = new ArrayList<>();
        categorysBeans = new ArrayList<>();
        mAutoScrollAdapter = new AutoScrollAdapter(getContext(), rollImgLists);
        mAutoScrollAdapter.setImageRound(0);
        mAutoScrollAdapter.setImgRatio(3.0);
        mcirclepageindicator = (PagerSlidingTabStrip) contentView.findViewById(R.id.pageCircleIndicator);
        mcirclepageindicator.setTextColorResource(R.color.gray_62);
        mcirclepageindicator.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
        mcirclepageindicator.setDividerColor(Color.TRANSPARENT);
        mcirclepageindicator.setTextSelectedColorResource(R.color.black_1b);
        mcirclepageindicator.setTextSize(getResources().getDimensionPixelSize(com.zensarix.sdk.R.dimen.space_15));
        mcirclepageindicator.setUnderlineColorResource(com.zensarix.sdk.R.color.transparent);
        mcirclepageindicator.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));
        mcirclepageindicator.setIndicatorGradient(true);
        mcirclepageindicator.setUnderlineBottomPadding(15);
        mcirclepageindicator.setUnderlineLeftPadding(40);
        mcirclepageindicator.setTabPadding(50);
        mValueScrollViewPager = (AutoScrollViewPager) contentView.findViewById(R.id.value_scroll_viewpager);
        mBannerIndicator = (LinearLayout) contentView.findViewById(R.id.value_banner_ll_indicator);
        // Needs mValueScrollViewPager and mAutoScrollAdapter, so it must run after both are set up
        // above.
        setListener();
        viewPager = (ViewPager) contentView.findViewById(R.id.pager);
        // Tab swipes reach this fragment's onPageSelected, which only refreshes while mFirstIn is
        // set.
        viewPager.addOnPageChangeListener(this);
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new HomeListAdapter(getActivity());
            viewPager.setAdapter(mViewPagerAdapter);
        }
    }

    private void getDataFromServer() {
        GetGuessImgsReq.send(this);
        GetGuessListReq.send(this, 1001, 1, "0");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh) {
            refreshTab();
        } else {
            isRefresh = true;
        }
    }

    @Override
    public void onHttpResponse(IRequest request) {
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        if (request instanceof GetGuessImgsReq) {
            // A non-array body leaves the banner unchanged.
            if (response.isJsonArray()) {
                List<RaceCarImgInfo> items = new Gson().fromJson(response.getBodyArray(),
                        new TypeToken<List<RaceCarImgInfo>>() {
                        }.getType());
                setBannerData(items);
            }
        } else if (request instanceof GetGuessListReq) {
            // Re-armed so the onPageSelected(0) call below reloads the current tab for the new
            // categories.
            mFirstIn = true;
            RaceCarGuessInfo raceCarGuessInfo = new Gson().fromJson(response.getBody(), new TypeToken<RaceCarGuessInfo>() {
            }.getType());
            List<RaceCarGuessInfo.CategorysBean> temp = raceCarGuessInfo.getCategorys();
            // Clear then addAll replaces the categories, which both the strip and the adapter
            // read.
            categorysBeans.clear();
            categorysBeans.addAll(temp);
            mcirclepageindicator.setViewPager(viewPager);
            if (mViewPagerAdapter != null)
                mViewPagerAdapter.notifyDataSetChanged();
            // Called directly rather than through a swipe, so the first tab's list loads even
            // though the pager's selection did not change.
            onPageSelected(0);
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
    }

    /**
     * The adapter is reattached after its data is replaced, and auto scrolling and dots start only
     * when at least one image arrived.
     */
    private void setBannerData(List<RaceCarImgInfo> items) {
        rollImgLists.clear();
        rollImgLists.addAll(items);
        mAutoScrollAdapter.replaceData(items);
        mValueScrollViewPager.setAdapter(mAutoScrollAdapter);
        if (items != null && items.size() > 0) {
            startScrollViewPager();
        }
    }

    private void startScrollViewPager(){
        // 4秒切换图片
        mValueScrollViewPager.startAutoScroll(4 * 1000);
        // 设置循环间隔时间
        mValueScrollViewPager.setInterval(4 * 1000L);
        // true循环滚动，false不循环
        mValueScrollViewPager.setCycle(true);
        // Runs only for a non-empty image list, so the indicators array exists before setIndicator
        // reads it.
        initBannerFoot();
    }

    private void initBannerFoot() {
        initIndicator();
        setIndicator(0);
    }

    private void setIndicator(int index) {
        // Entries left null by initIndicator are skipped, so with a single image no dot is styled
        // at all.
        for (int i = 0; indicators.length > 0 && i < indicators.length; i++) {
            ImageView indicator = indicators[i];
            if (indicator != null) {
                if (i == index) {
                    indicator.setBackgroundResource(R.drawable.shape_circle_dot);
                } else {
                    indicator.setBackgroundResource(R.drawable.shape_circle_ring);
                }
            }
        }
    }

    private void initIndicator() {
        if (rollImgLists == null) return;
        if (rollImgLists.size() <= 0) return;
        // The array is sized to the image count, but its views are created only for two or more
        // images; for example, 3 images give three 8dp views with a 10px left margin.
        indicators = new ImageView[rollImgLists.size()];
        mBannerIndicator.removeAllViews();
        if (indicators.length > 1) {
            for (int i = 0; i < indicators.length; i++) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DeviceUtils.dip2px(getActivity(), 8.0F), DeviceUtils.dip2px(getActivity(), 8.0F));
                params.leftMargin = 10;
                indicators[i] = imageView;
                imageView.setLayoutParams(params);
                mBannerIndicator.addView(imageView);
            }
        }
    }

    private void setListener() {

        mValueScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (rollImgLists == null) return;
                if (rollImgLists.size() == 0) return;
                // Maps the banner's cyclic page position onto an image index; with 3 images,
                // position 7 selects dot 1.
                i = i % rollImgLists.size();
                setIndicator(i);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        if (mAutoScrollAdapter != null) {
            mAutoScrollAdapter.setClickItemListener(this);
        }
    }

    @Override
    public void onPagerItemClick(RaceCarImgInfo object, int position) {
        // A null item or empty URL does nothing; otherwise the web activity opens with the URL,
        // sharing disabled and the description as its title.
        if (object != null) {
            if (StringUtils.isEmpty(object.getUrl())) {
                return;
            }
            Intent intent = new Intent(getActivity(), WebSrcViewActivity.class);
            intent.putExtra("source_url", object.getUrl());
            intent.putExtra("no_share", "1");
            intent.putExtra("web_center_title", object.getDescription());
            startActivity(intent);
        }
    }

    @Override
    public void onPageSelected(int i) {
        mPreChangeIndex = i;
        if (mFirstIn) {
            mFirstIn = false;
            refreshTab();
        }
    }

    protected void refreshTab() {
        // Posted so it runs after the pager has processed the data change and instantiated its
        // pages.
        viewPager.post(new Runnable() {

            @Override
            public void run() {
                int curIndex = viewPager.getCurrentItem();
                // With no categories, current item 0 still passes this check; mPageViews then has
                // no entry, so curFragment is null and only resetFragment runs.
                if (curIndex > categorysBeans.size()) {
                    return;
                }
                mCurIndex = curIndex;
                AFragmentBaseView curFragment = mViewPagerAdapter.getCurrentFragment(mCurIndex);
                // Every other live page is unloaded, so only the current tab keeps loaded list
                // state.
                mViewPagerAdapter.resetFragment(mCurIndex);
                if (curFragment != null) {
                    //初始化加载Fragment中的列表
                    curFragment.pullToRefresh(false);
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Pages are plain views rather than fragments; each position gets a view inflated from one
     * layout and bound to the category at that position.
     */
    class HomeListAdapter extends PagerAdapter {


        public static final int TYPE_LIST = 0;//列表
        public static final int TYPE_SPECIAL = 1;//专题
        public static final int TYPE_COUNT = 2;
        /**
         * getPageType always returns TYPE_LIST, and the pool ignores the type, so every page
         * shares one view kind.
         */
        public static final int TYPE_CHANNEL = 3;

        /**
         * Set by notifyDataSetChanged and used up by getItemPosition to force existing pages to be
         * rebuilt.
         */
        private int mChildCount = 0;
        private HashSet<View> mViewPoolNew = new HashSet<>();
        /**
         * Live pages keyed by position, read by getCurrentFragment, resetFragment and updateView.
         */
        Map<Integer, View> mPageViews;
        private android.content.Context mContext;
        private LayoutInflater mInflater;

        public HomeListAdapter(Context context) {
            mContext = context;
            mPageViews = new HashMap<>();
            this.mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categorysBeans.get(position).getTitle();
        }

        /**
         * A view stored here is kept out of the reuse pool when destroyed.
         */
        private AFragmentBaseView savedView;

        public AFragmentBaseView getSavedView() {
            return savedView;
        }

        public void setSavedView(AFragmentBaseView savedView) {
            this.savedView = savedView;
        }

        // 设置页面
        private View getView(View convertView, int position) {
            // A new view is attached and initialized once, a pooled view is reused as is, and both
            // are then rebound to the category at this position.
            int type = getPageType(position);
            AFragmentBaseView view;
            if (convertView == null) {
                view = getFragmentView(type);
                view.attachActivity(getActivity());
                view.initView();
            } else {
                view = (AFragmentBaseView) convertView;// 取出了转移到废弃缓存中的view
            }
            view.setData(categorysBeans.get(position), RaceCarValueListFragment.this);
            return view;
        }

        private AFragmentBaseView getFragmentView(int type) {
            AFragmentBaseView view = null;
            // Inflated without a parent; instantiateItem adds it to the pager container.
            view = (AFragmentBaseView) mInflater.inflate(R.layout.fragment_bingchehui_tab, null);
            return view;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View convertView = null;
            int type = getPageType(position);
            convertView = pullViewFromPool(type);
            View view = getView(convertView, position);
            mPageViews.put(position, view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Unless it is savedView, the removed page is marked destroyed and pooled for the next
            // instantiateItem.
            View view = mPageViews.remove(position);
            AFragmentBaseView view2 = (AFragmentBaseView) view;
            int type = getPageType(position);
            if (!view2.equals(savedView)) {
                view2.setDestory(true);
                pushViewToPool(view, type);
            }
            container.removeView(view);
        }


        public AFragmentBaseView getCurrentFragment(int position) {
            return (AFragmentBaseView) this.mPageViews.get(position);
        }

        public void resetFragment(int position) {
            Iterator<Map.Entry<Integer, View>> it = this.mPageViews.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, View> entry = it.next();
                int curPos = entry.getKey();
                if (curPos != position) {
                    AFragmentBaseView fragment = ((AFragmentBaseView) entry.getValue());
                    fragment.unInitView();
                }
            }
        }

        @Override
        public int getCount() {
            mChildCount = 0;
            if (null != categorysBeans)
                mChildCount = categorysBeans.size();
            else
                mChildCount = 0;
            return mChildCount;
        }

        public void updateView() {
            Iterator<Map.Entry<Integer, View>> it = this.mPageViews.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, View> entry = it.next();
                View ft = entry.getValue();
                AFragmentBaseView fragment = ((AFragmentBaseView) ft);
                fragment.updateViewList();
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Stores the page count so the next that many getItemPosition calls return
            // POSITION_NONE, making ViewPager destroy and recreate every live page against the new
            // categories.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // For example, with 3 categories the first 3 calls after a notify return POSITION_NONE
            // and later calls fall back to the default.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * 获取view
         */
        private View pullViewFromPool(int pageType) {
            // Drains the whole pool and returns the last view visited, so at most one pooled view
            // is reused and the rest are dropped; returns null when empty.
            View result = null;
            Iterator ite = mViewPoolNew.iterator();
            while (ite.hasNext()) {
                result = (View) ite.next();
                ite.remove();
            }
            return result;
        }

        /**
         * 添加view
         */
        private void pushViewToPool(View view, int pageType) {
            mViewPoolNew.add(view);
        }

        /**
         * 获取页面的type
         */
        public int getPageType(int position) {
            return TYPE_LIST;
        }


        public int getPageTypeCount() {
            return TYPE_COUNT;
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Matches because instantiateItem returns the page view itself as the key object.
            return view == o;
        }
    }
}

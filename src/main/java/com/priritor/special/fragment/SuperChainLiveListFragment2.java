/*
 * Shows live-stream categories as swipeable pages under a tab strip, and offers a button to start
 * publishing a live stream. The view is built first, then a category request goes out; the
 * response fills the shared categorysBeans list that both the adapter and the tab titles read.
 * Each page is an AFragmentBaseView inflated by the inner adapter, kept in a position map, and
 * recycled through a pool when it leaves the pager. After each load the visible page is refreshed
 * and the other live pages are un-initialised; the progress helper shows loading, network error,
 * or hides itself.
 */
package com.priritor.special.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.priritor.special.views.adapter.AFragmentBaseView;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.activity.PublishLiveActivity;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveSuperChainListRequest;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.platform.CommonStringsApi;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SuperChainLiveListFragment2 extends BaseFragment implements ViewPager.OnPageChangeListener, IRequst, ProgressBarHelper.ProgressBarClickListener, View.OnClickListener{
    private ViewPager viewPager;
    private PagerSlidingTabStrip mcirclepageindicator;
    private List<LiveValueBean.LiveCategroyListBean> categorysBeans;
    private HomeListAdapter mViewPagerAdapter;

    /**
     * Makes the refresh in onPageSelected run at most once per load; getDataFromServer sets it
     * back to true.
     */
    private boolean mFirstIn = true;
    /**
     * Holds -1 until the first posted refreshTab runs, then the pager index that was refreshed.
     */
    private int mCurIndex = -1;

    public static SuperChainLiveListFragment2 newInstance() {
        SuperChainLiveListFragment2 fragment = new SuperChainLiveListFragment2();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_super_chain_live_list2, container, false);
        initView(view);
        // The request needs the progress helper and adapter that initView creates, so the order
        // matters.
        getDataFromServer();
        return view;
    }


    private void initView(View view) {
        categorysBeans = new ArrayList<LiveValueBean.LiveCategroyListBean>();

        View startlive = view.findViewById(R.id.tb_start_live);
        pbHelp = new ProgressBarHelper(getActivity(),  view.findViewById(R.id.ll_data_loading));
        pbHelp.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                getDataFromServer();
            }
        });

        startlive.setOnClickListener(this);
        mcirclepageindicator = (PagerSlidingTabStrip) view.findViewById(R.id.pageCircleIndicator);
        ((LinearLayout) view.findViewById(R.id.ll_page_title)).setBackgroundColor(StringUtils.getColorList(CommonStringsApi.getStringResourceValue(R.string.YdyptTitleOrTabbarBackColor)).get(0));
        mcirclepageindicator.setTextColor(ColorConfigureUtils.getTitleColor());
        mcirclepageindicator.setIndicatorColorResource(com.zensarix.sdk.R.color.white);
        mcirclepageindicator.setDividerColor(0);
        mcirclepageindicator.setTextSelectedColor(ColorConfigureUtils.getTitleColor());
        mcirclepageindicator.setTextSize(getResources().getDimensionPixelSize(com.zensarix.sdk.R.dimen.space_15));
        mcirclepageindicator.setUnderlineColorResource(com.zensarix.sdk.R.color.transparent);
        mcirclepageindicator.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));
        mcirclepageindicator.setIndicatorGradient(false);
        mcirclepageindicator.setUnderlineBottomPadding(13);
        mcirclepageindicator.setUnderlineLeftPadding(50);
        mcirclepageindicator.setTabPadding(50);

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(this);
        // The adapter is created once per fragment instance and set on every newly inflated pager.
        if (mViewPagerAdapter == null){
            mViewPagerAdapter = new HomeListAdapter(getActivity());
        }
        viewPager.setAdapter(mViewPagerAdapter);
    }

    private void getDataFromServer() {
        pbHelp.showLoading();
        mFirstIn = true;

        // The callbacks come back to this fragment through onHttpResponse and onHttpError, since
        // it is passed as the IRequst.
        LiveSuperChainListRequest catListRequest = new LiveSuperChainListRequest(150001, this);
        catListRequest.setParams(null, 0);
        OKhttpHelper.getInstance().doRequest(context, catListRequest);
        // The first page is refreshed straight away, because ViewPager does not call
        // onPageSelected when it is first filled; mFirstIn was just set, so this call goes
        // through.
        onPageSelected(0);//主动刷新
    }

    @Override
    public void onPageSelected(int prepareSelectPageIndex) {
        // Later page swipes arrive with mFirstIn already false and change nothing, so swiping
        // alone never refreshes a page.
        if(mFirstIn) {  //在初始化时不会直接调用onPageSelect
            mFirstIn = false;
            refreshTab();
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onHttpResponse(BaseRequst requst) {
        LiveValueBean parser = (LiveValueBean) requst.getBaseResponse();
        List<LiveValueBean.LiveCategroyListBean> categoryList = parser.getLiveCategroyList();
        // A null or empty list leaves the current tabs as they are, while the loading view is
        // still hidden below.
        if(categoryList != null && categoryList.size() > 0) {
            categorysBeans.clear();
            categorysBeans.addAll(categoryList);
            // The strip is bound only after titles exist, so it reads getPageTitle against the new
            // list.
            mcirclepageindicator.setViewPager(viewPager);
            if (mViewPagerAdapter != null) {
                mViewPagerAdapter.notifyDataSetChanged();
            }
        }
        pbHelp.goneLoading();

    }

    @Override
    public void onHttpError(BaseRequst requst) {
        // Tapping the error view calls getDataFromServer through the click listener set in
        // initView.
        pbHelp.showNetError();
    }


    protected void refreshTab() {
        // Posting waits until the pager has laid out and created its pages; otherwise
        // getCurrentFragment would find no entry in the map.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                int selectedItem = viewPager.getCurrentItem();
                // An index beyond the category count stops here; an equal index goes on, and the
                // map lookup then gives null.
                if(selectedItem > categorysBeans.size()) {
                    return;
                }
                mCurIndex = selectedItem;
                AFragmentBaseView mCurrentFragment = mViewPagerAdapter.getCurrentFragment(mCurIndex);
                // Every other page in the map is un-initialised, so after a reload only the
                // selected page keeps its content and is pulled to refresh.
                mViewPagerAdapter.resetFragment(mCurIndex);
                if(mCurrentFragment != null) {
                    mCurrentFragment.pullToRefresh(false);
                }
            }
        });
    }

    @Override
    public void clickRefresh() {
        getDataFromServer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Publishing needs a Priritor login; otherwise the login flow starts and nothing is
            // published.
            case R.id.tb_start_live://发布直播
                if(LiveInit.isPriritorLogin()) {
                    invokePublish();
                }else {
                    LiveServicesHelper.doPriritorLogin(context);
                }
                break;
        }
    }

    /**
     * 发布直播
     */
    public void invokePublish() {
        PublishLiveActivity.invoke(context, MySelfInfo.getInstance().getAvatar());
    }

    class HomeListAdapter extends PagerAdapter{
        public static final int TYPE_LIST = 0;
        public static final int TYPE_SPECIAL = 1;
        public static final int TYPE_CHANNEL = 3;
        /**
         * Reported by getPageTypeCount; getPageType always returns TYPE_LIST, so all pages share
         * one layout and one pool.
         */
        public static final int TYPE_COUNT = 2;

        private Context mContext;
        /**
         * Countdown that getItemPosition uses; getCount and notifyDataSetChanged reset it to the
         * category count.
         */
        private int mChildCount = 0;
        /**
         * Page views that left the pager, kept for instantiateItem to rebind instead of inflating
         * again.
         */
        private HashSet<View> mViewPoolNew = new HashSet<View>();
        private LayoutInflater mInflater;

        /**
         * Page views the pager currently holds, keyed by position; it is filled by instantiateItem
         * and emptied by destroyItem.
         */
        Map<Integer, View> mPageViews;

        public HomeListAdapter(Context context) {
            mContext = context;
            mPageViews = new HashMap<Integer, View>();

            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on position being below the category count, which getCount supplies to the
            // pager and tab strip.
            return categorysBeans.get(position).getCategory();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * destroyItem never pools or marks this view, so it keeps its state after leaving the
         * pager.
         */
        private AFragmentBaseView savedView;
        public AFragmentBaseView getSavedView() {
            return savedView;
        }
        public void setSavedView(AFragmentBaseView savedView) {
            this.savedView = savedView;
        }

        private View getView(View convertView, int position) {
            AFragmentBaseView fBaseView;
            // A new page is inflated, tied to the activity and initialised once; a pooled one
            // skips this and is only given new data.
            if(convertView == null) {
                fBaseView = getFragmentView(getPageType(position));
                fBaseView.attachActivity(getActivity());
                fBaseView.initView();
            } else {
                fBaseView = (AFragmentBaseView) convertView;
            }
            LiveValueBean.LiveCategroyListBean category = categorysBeans.get(position);
            fBaseView.setData(category, SuperChainLiveListFragment2.this);
            return fBaseView;
        }

        private AFragmentBaseView getFragmentView(int pageType) {
            AFragmentBaseView fragmentView = (AFragmentBaseView) mInflater.inflate(R.layout.fragment_honglian_live_tab, null);
            return fragmentView;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Returns a view from the pool, or null when the pool is empty, in which case getView
            // inflates a fresh page.
            View recycleView = pullViewFromPool(getPageType(position));
            View view = getView(recycleView, position);
            mPageViews.put(position, view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks up by position, not by the passed object, and removes the map entry.
            View view = mPageViews.remove(position);
            AFragmentBaseView baseView = (AFragmentBaseView)view;
            // A page marked destroyed goes to the pool and can come back through instantiateItem;
            // it is removed from the container in either case.
            if(!baseView.equals(savedView)) {
                // 如果释放了当前选中的，将如何？
                baseView.setDestory(true);
                pushViewToPool(view, getPageType(position));
            }
            container.removeView(view);
        }

        public AFragmentBaseView getCurrentFragment(int item) {
            // Returns null when the pager has not created the page at that position.
            return (AFragmentBaseView) mPageViews.get(item);
        }

        public void resetFragment(int item) {
            for (Map.Entry<Integer, View> entry : mPageViews.entrySet()) {
                if(entry.getKey() != item) {
                    ((AFragmentBaseView)entry.getValue()).unInitView();
                }
            }
        }

        @Override
        public int getCount() {
            mChildCount = 0;
            if(categorysBeans != null) {
                mChildCount = categorysBeans.size();
            } else {
                mChildCount = 0;
            }
            return mChildCount;
        }

        public void updateView() {
            for (Map.Entry<Integer, View> entry : mPageViews.entrySet()) {
                ((AFragmentBaseView)entry.getValue()).updateViewList();
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // ViewPager calls getItemPosition once per held page after this, and the countdown set
            // here decides their answers.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // For 3 categories, mChildCount is 3, so the first three pages asked get POSITION_NONE
            // and are destroyed and built again with the new category data; later calls fall back
            // to the default answer, which keeps the page.
            if (mChildCount > 0) {
                mChildCount --;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }


        private View pullViewFromPool(int pageType) {
            View view = null;

            // pageType is not consulted, so any pooled view can be given to any position.
            for (Iterator iterator = mViewPoolNew.iterator(); iterator.hasNext();) {
                view = (View) iterator.next();
                iterator.remove();
            }
            return view;
        }

        private void pushViewToPool(View view, int pageType) {
            mViewPoolNew.add(view);
        }

        public int getPageType(int prepareSelectPageIndex) {
            return TYPE_LIST;
        }

        public int getPageTypeCount() {
            return TYPE_COUNT;
        }
    }
}

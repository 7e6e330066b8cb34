/*
 * Builds the community tab's screen in code and serves as the view that CommunityPresenter drives.
 * The presenter is created in onActivityCreated and issues the first request, then calls back into
 * the public setters and fill methods. Those bind the adapter, the carousel, the my-community grid
 * and the recommend block. Paging state lives in three flags shared by the scroll listener and the
 * presenter: mHasMore decides whether reaching the end asks for more, mLoadMore blocks a second
 * request while one is pending, and mForceRefresh marks a refresh until onRefreshComplete clears
 * it.
 */
package com.veldania.priritor.activeshow.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldania.priritor.activeshow.module.CommunityBean;
import com.veldania.priritor.activeshow.presenter.CommunityPresenter;
import com.veldania.priritor.activeshow.view.CommRecommendView;
import com.veldania.priritor.activeshow.view.MyCommView;
import com.veldania.priritor.activeshow.view.NetworkErrorView;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollAdapter;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.db.HomePageDBHelper;
import com.veldania.priritor.db.homepage.UserHomeList;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.HotRecommendItemBean;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.utils.SYUserManager;

import java.util.HashMap;
import java.util.List;

/**
 * 社区首页: 列表头部依次是轮播图、我的社区、热门推荐, 下面是内容列表. 数据由 CommunityPresenter 请求并填进来;
 * 滚到底且还有更多时加载下一页, 首次失败时显示网络错误页, 点一下重试.
 */
public class CommunityTabFragment extends BaseTabFragment {

    /** 已读状态在本地缓存里的分类名. */
    private static final String READ_TITLE = "社区";

    /** 轮播、推荐和内容都为空时为 true. */
    public boolean LEFT_EMPTY;

    private CommunityPresenter mPresenter;
    private ListView mListView;
    private ListViewAdapter mContentAdapter;
    private AutoScrollViewPager mScrollViewPager;
    private MyCommView mMyCommView;
    private CommRecommendView mRecommendView;
    private NetworkErrorView mNetErrorView;
    private ProgressBarHelper mBarHelper;
    private CFootView mFooter;
    /**
     * Set by refresh and cleared only by onRefreshComplete; isForceRefresh exposes it to whoever
     * handles the response.
     */
    private boolean mForceRefresh;
    /**
     * Whether the server has more pages; written through setListHasMore and read by both the
     * scroll listener and setFootFinished.
     */
    private boolean mHasMore;
    /**
     * True while a next-page request is pending; it stays true until setLoadMore(false) is called,
     * so later scroll-to-end events send no duplicate request.
     */
    private boolean mLoadMore;
    /**
     * One past the last visible row, counting header and footer rows, updated on every scroll
     * callback.
     */
    private int visibleLast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns the 160dp carousel height into pixels; the divider height below is set in raw
        // pixels instead.
        float d = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(getActivity());
        mListView = new ListView(getActivity());
        mListView.setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
        mListView.setDividerHeight(1);
        mListView.setFooterDividersEnabled(false);
        // FrameLayout stacks children in add order, so the loading overlay and then the error view
        // are drawn over the list.
        root.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout header = new LinearLayout(getActivity());
        header.setOrientation(LinearLayout.VERTICAL);
        mScrollViewPager = new AutoScrollViewPager(getActivity());
        mScrollViewPager.setVisibility(View.GONE);
        // The carousel starts hidden and only shows once handleViewVisibility gets a non-empty
        // carousel list.
        header.addView(mScrollViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * d)));
        mMyCommView = new MyCommView(getActivity());
        mMyCommView.fillViewToLinear(header);
        mRecommendView = new CommRecommendView(getActivity());
        mRecommendView.fillViewToLinear(header);
        // The header is added here, before setContentAdapter sets any adapter; older ListView
        // versions reject addHeaderView after setAdapter.
        mListView.addHeaderView(header);

        LinearLayout loading = new LinearLayout(getActivity());
        loading.setOrientation(LinearLayout.VERTICAL);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mBarHelper = new ProgressBarHelper(getActivity(), loading);

        mNetErrorView = new NetworkErrorView(getActivity());
        mNetErrorView.setVisibility(View.GONE);
        // Tapping the error view retries: it hides itself, shows the loading overlay again and
        // asks for the first page with true, the same flag refresh passes.
        mNetErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNetErrorView();
                mBarHelper.showLoading();
                mPresenter.doCommunityRequest(true);
            }
        });
        root.addView(mNetErrorView);

        // The footer is built now but only attached to the list when the first load-more starts.
        mFooter = new CFootView(getActivity());
        mFooter.initView();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter exists only from here on, so a refresh that arrives earlier does nothing.
        mPresenter = new CommunityPresenter(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when all of these hold: scrolling has stopped, the last visible
                // row has reached the last non-footer row, the server reported more, and no
                // request is pending. Example: one header plus 20 items and no footer give a count
                // of 21; with firstVisibleItem 15 and 6 visible rows, visibleLast is 21, which
                // meets 21 - 0. Once the footer is attached the count is 22 with one footer, so
                // the threshold stays at 21.
                if (scrollState == SCROLL_STATE_IDLE && visibleLast >= mListView.getCount() - mListView.getFooterViewsCount()
                        && mHasMore && !mLoadMore) {
                    // Set before the request so a quick second idle event cannot start another
                    // one.
                    setLoadMore(true);
                    // The footer is attached only once; later load-more rounds reuse it.
                    if (mListView.getFooterViewsCount() == 0) {
                        mListView.addFooterView(mFooter);
                    }
                    mFooter.setLoading();
                    mPresenter.doCommunityMoreRequest();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleLast = firstVisibleItem + visibleItemCount;
            }
        });
        // The first load passes false, unlike refresh and the error retry.
        mBarHelper.showLoading();
        mPresenter.doCommunityRequest(false);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Guards against refresh arriving before onActivityCreated has made the presenter.
        if (mPresenter != null) {
            setForceRefresh(true);
            mPresenter.doCommunityRequest(true);
        }
    }

    public void setContentAdapter(ListViewAdapter adapter) {
        mContentAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    public ListView getContentListView() {
        return mListView;
    }

    public void setForceRefresh(boolean forceRefresh) {
        mForceRefresh = forceRefresh;
    }

    public boolean isForceRefresh() {
        return mForceRefresh;
    }

    public void showNetErrorView() {
        // The loading overlay is cleared before the error view shows, and the retry path hides the
        // error view before showing loading, so the two are not shown together.
        mBarHelper.goneLoading();
        mNetErrorView.setVisibility(View.VISIBLE);
    }

    public void hideNetErrorView() {
        mNetErrorView.setVisibility(View.GONE);
    }

    public void onRefreshComplete() {
        mForceRefresh = false;
    }

    public void clearLoadingAnim() {
        mBarHelper.goneLoading();
    }

    public void setListHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
    }

    public void setFootFinished() {
        // Reads mHasMore, so setListHasMore must run before this for the footer to show the right
        // end state.
        if (mHasMore) {
            mFooter.setLoadDone();
        } else {
            mFooter.setLoadDoneNoMore();
        }
    }

    /** 按本地缓存的已读记录标出已读的内容. */
    public void setListHasRead(List<BaseListData> list) {
        String userId = SYUserManager.getInstance().getUserId();
        // Read state is kept per user, so with no user id, or no list, the items are left
        // unchanged.
        if (list == null || userId == null) {
            return;
        }
        HashMap<String, UserHomeList> map = HomePageDBHelper.getInstance().getUserListDaoReadCache(userId);
        for (BaseListData data : list) {
            // Cache keys are "0", the category name and the item id joined by underscores. Every
            // item's flag is overwritten, so an item marked read earlier turns unread when its
            // entry is missing or its read value is anything but "1".
            UserHomeList uhl = map.get("0" + "_" + READ_TITLE + "_" + data.getId());
            data.setHasRead(uhl != null && uhl.getRead() != null && uhl.getRead().equals("1"));
        }
    }

    public void setScrollViewPagerAdapter(AutoScrollAdapter adapter) {
        mScrollViewPager.setAdapter(adapter);
    }

    /** 有轮播图时开始自动轮播; 只有一张时不循环. */
    public void initScrollViewPager(int size) {
        // Cycling and auto-scroll both need at least two pages; with 0 or 1 the pager only resets
        // to the first page.
        mScrollViewPager.setCycle(size > 1);
        mScrollViewPager.setCurrentItem(0);
        if (size > 1) {
            mScrollViewPager.startAutoScroll();
        }
    }

    public void fillMyCommunityData(List<CommunityBean.MyCommunityListBean> list) {
        // Only null hides the grid; an empty list keeps it visible and is passed on to
        // fillMyCommunity.
        if (list == null) {
            mMyCommView.setVisibility(View.GONE);
            return;
        }
        mMyCommView.setVisibility(View.VISIBLE);
        mMyCommView.fillMyCommunity(list);
    }

    /** 热门推荐的圈子随 fillHotData 一起由推荐区显示, 这里只在没有推荐时把推荐区收起. */
    public void fillHotCommunityData(List<HotRecommendItemBean.RecommendListBean> list) {
        if (mRecommendView.getRootView() != null && (list == null || list.isEmpty())) {
            mRecommendView.getRootView().setVisibility(View.GONE);
        }
    }

    public void fillHotData(List<CommunityBean.HotBlogListBean> hotBlogList, CommunityBean.BannerAdBean adBanner,
                            List<HotRecommendItemBean.RecommendListBean> recommendList) {
        // Shows the recommend block again in case fillHotCommunityData hid it after an earlier
        // empty response.
        if (mRecommendView.getRootView() != null) {
            mRecommendView.getRootView().setVisibility(View.VISIBLE);
        }
        mRecommendView.fillData(hotBlogList, adBanner, recommendList);
    }

    /** 轮播图没有时收起; 全部为空时显示空页. */
    public void handleViewVisibility(List<CommunityBean.CarouselImageListBean> carouselList,
                                     List<CommunityBean.MyCommunityListBean> myList, List<BaseListData> contentList) {
        // Null and empty carousel lists are treated the same.
        mScrollViewPager.setVisibility(carouselList == null || carouselList.isEmpty() ? View.GONE : View.VISIBLE);
        // The no-data page needs LEFT_EMPTY set by the caller and no my-community entries as well.
        if (LEFT_EMPTY && (myList == null || myList.isEmpty())) {
            mBarHelper.showNoData();
        }
    }

    @Override
    public void onDestroyView() {
        // Auto-scroll is stopped before the view goes away; the null check covers a view that was
        // never created.
        if (mScrollViewPager != null) {
            mScrollViewPager.stopAutoScroll();
        }
        super.onDestroyView();
    }
}

/*
 * Drives the community tab: sends the main community request or a load-more request through
 * CommListRequest and pushes the parsed CommunityBean into the fragment's carousel,
 * recommendation, followed-community and content sections. initData, run once from the
 * constructor, builds the carousel and content adapters and binds the content adapter to the
 * fragment's list view through a ListManager. Responses are told apart by request id, 550001 for a
 * full load and 550002 for more; the full load replaces mContentList, while load-more appends to
 * it, so load-more is ignored until a full load has stored a list.
 */
package com.veldania.priritor.activeshow.presenter;

import android.content.Context;
import android.view.View;

import com.veldania.priritor.activeshow.fragment.CommunityTabFragment;
import com.veldania.priritor.activeshow.module.CommunityBean;
import com.veldania.priritor.activeshow.net.CommListRequest;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListUtils;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.HotRecommendItemBean;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import java.util.List;

/**
 * 社区presenter
 */
public class CommunityPresenter implements IVolleyResponse {

    private static int RECOMMEND_CYCLE = 1;

    /**
     * Preference key under which the time of the last pull-down refresh is stored per user.
     */
    public static final String COMM_LAST_REFRESH_TIME = "community_last_refresh_time";

    //banner图列表
    private List<CommunityBean.CarouselImageListBean> mCarouselImageList;
    //热门推荐列表
    private List<CommunityBean.HotBlogListBean> mHotBlogList;
    //广告
    private CommunityBean.BannerAdBean mAdBannerBean;
    //推荐列表
    private List<HotRecommendItemBean.RecommendListBean> mRecommendCircleLists;
    //我的社区列表
    private List<CommunityBean.MyCommunityListBean> mMyCommunityList;
    //内容列表
    private List<BaseListData> mContentList;
    //图片轮播图图集适配器
    private AutoScrollAdapter mScrollAdapter;
    //内容列表适配器
    private ListViewAdapter contentListAdapter;
    private CommunityTabFragment mFragment;

    private Context mContext;

    public CommunityPresenter(CommunityTabFragment fragment) {
        mFragment = fragment;
        // The context is the fragment's activity, so the presenter has to be created while the
        // fragment is attached.
        mContext = fragment.getActivity();
        initData();
    }

    /**
     * 初始化
     */
    private void initData() {
        mScrollAdapter = new AutoScrollAdapter(mContext, null);
        contentListAdapter = new ListViewAdapter(mContext, null);
        mFragment.setContentAdapter(contentListAdapter);
        ListManager m = new ListManager(mFragment.getActivity());
        contentListAdapter.setManager(m);
        m.setFromCommunity(true);
        m.setView(contentListAdapter, mFragment.getContentListView());
    }

    /**
     * 发送社区请求
     * @param refresh 是否用下拉刷新
     */
    public void doCommunityRequest(boolean refresh) {
        if (refresh) {
            // A refresh records the current time under the current user's id; the id string is
            // parsed as a long, so a non-numeric id throws NumberFormatException.
            CommSharePreference.getInstance().putValue(Long.parseLong(SYUserManager.getInstance().getUserId()), COMM_LAST_REFRESH_TIME, System.currentTimeMillis());
        }
        CommListRequest.sendRequest(this, refresh);
    }

    /**
     * 加载更多
     */
    public void doCommunityMoreRequest() {
        // Load-more is skipped until a full load has stored a content list.
        if (mContentList == null)
            return;

        CommListRequest.sendMoreRequest(getLastId(mContentList), this);
    }

    /**
     * 从数组中找到有效的最后一条数据id
     */
    private String getLastId(List<BaseListData> infoList) {
        // Walks back from the end past rows without a positive id; e.g. ids 12, 30, 0 give "30".
        // If no id is positive, the first row's id is returned, and an empty or null list gives
        // "0".
        long r = 0;
        if (infoList != null) {
            for (int i = infoList.size() - 1; i >= 0; i--) {
                BaseListData dt = infoList.get(i);
                r = dt.getId();
                if (r > 0)
                    return String.valueOf(r);
            }
        }

        return String.valueOf(r);
    }

    /**
     * 请求完成后回调
     */
    @Override
    public void onHttpResponse(IRequest request) {
        switch (request.getmId()) {

            case 550001:
                if (mFragment != null) {
                    // Clears the fragment's force-refresh flag before the new data is applied; the
                    // net error view is hidden afterwards.
                    mFragment.setForceRefresh(false);
                }
                handleCommunityData((CommunityBean)request.getResponse());
                mFragment.hideNetErrorView();
                break;

            case 550002:
                handleMoreData((CommunityBean)request.getResponse());
                break;

            default:
                break;
        }
    }

    /**
     * 处理第一次刷新里面数据
     */
    private void handleCommunityData(CommunityBean bean) {
        mFragment.onRefreshComplete();
        mFragment.getContentListView().setVisibility(View.VISIBLE);
        mFragment.clearLoadingAnim();
        mFragment.setListHasMore(bean.isHasMore());
        mCarouselImageList = bean.getCarouselImageList();
        mHotBlogList = bean.getHotBlogList();
        mAdBannerBean = bean.getGuess();
        mRecommendCircleLists = bean.getRecommendList();
        mMyCommunityList = bean.getMyCommunityList();
        mContentList = bean.getContentList();
        //记录全部数据为空
        mFragment.LEFT_EMPTY = (ListUtils.isEmpty(mCarouselImageList) && ListUtils.isEmpty(mHotBlogList) && ListUtils.isEmpty(mRecommendCircleLists) && ListUtils.isEmpty(mContentList) && mAdBannerBean == null);
        //设置列表已读状态
        mFragment.setListHasRead(mContentList);
        //轮播图
        mScrollAdapter.replaceData(mCarouselImageList);
        mFragment.setScrollViewPagerAdapter(mScrollAdapter);
        // The pager is set up only when there is at least one carousel image, sized to the image
        // count.
        if (mCarouselImageList != null && mCarouselImageList.size() > 0) {
            mFragment.initScrollViewPager(mCarouselImageList.size());
        }
        //热门频道推荐列表数据
        setHotRecommendData();
        //我关注的社区列表
        mFragment.fillMyCommunityData(mMyCommunityList);
        //热门频道推荐列表
        mFragment.fillHotCommunityData(mRecommendCircleLists);
        //内容列表
        contentListAdapter.setData(mContentList);
        notifyListData();
        //处理列表View
        mFragment.handleViewVisibility(mCarouselImageList, mMyCommunityList, mContentList);
    }

    /**
     * 处理更多里面的数据
     */
    private void handleMoreData(CommunityBean bean) {
        // hasMore is updated before the footer is finished, so the fragment knows whether further
        // pages can be requested.
        mFragment.setListHasMore(bean.isHasMore());
        //设置脚布局，结束加载更多
        mFragment.setFootFinished();
        mFragment.setLoadMore(false);
        //内容列表
        mContentList.addAll(bean.getContentList());
        notifyListData();
    }

    /**
     * 社区请求发送失败
     */
    @Override
    public void onHttpError(IRequest request) {
        if (mFragment != null) {
            mFragment.clearLoadingAnim();
        }
        int msgId = request.getmId();
        // The error response can be null, in which case keyid stays 0 and the net-error view is
        // shown.
        HttpJsonResponse nettingjson = (HttpJsonResponse) request.getResponse();
        int keyid = 0;
        if (nettingjson != null) {
            keyid = nettingjson.getCode();
        }
        switch (msgId) {
            case 550001:
                mFragment.setForceRefresh(false);
                mFragment.onRefreshComplete();
                // Code 601 skips the net-error view and keeps the list visible, but every
                // full-load failure still marks the tab as empty.
                if (keyid != 601) {
                    mFragment.showNetErrorView();
                    mFragment.getContentListView().setVisibility(View.INVISIBLE);
                }
                mFragment.LEFT_EMPTY = true;
                break;

            case 550002:
                // A failed load-more only ends the footer loading state; rows already shown stay.
                mFragment.setFootFinished();
                mFragment.setLoadMore(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    /**
     * 获取banner图原始数据
     */
    public List<CommunityBean.CarouselImageListBean> getBannerList() {
        return mCarouselImageList;
    }

    /**
     * 填充热门推荐列表数据
     */
    private void setHotRecommendData() {
        if (mFragment != null) {
            mFragment.fillHotData(mHotBlogList, mAdBannerBean, mRecommendCircleLists);
        }
    }

    /**
     * 获取列表数据量
     */
    public int getContentListNum() {
        // Returns 0 before any full load has stored the content list.
        return mContentList != null ? mContentList.size() : 0;
    }

    /**
     * 更新列表数据
     */
    public void notifyListData() {
        contentListAdapter.notifyDataSetChanged();
    }

    private void handleRecommendData(CommunityBean bean) {

    }

    private void handleRecommendMoreData(CommunityBean bean) {

    }
}

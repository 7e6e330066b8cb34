/*
 * Loads a community's post list page by page for the view behind ICommunityPost, using the blog
 * time from each response as the cursor for the next page. start decides whether to show the
 * loading state and passes the request code (1002, 1003 or 1004) to getCategoryContentList, which
 * sends a CirclePostListReq with this presenter as listener. onHttpResponse parses the JSON body
 * with Gson and either replaces the adapter contents or appends to them, depending on the
 * first-load, pull-to-refresh and click-refresh flags, which are cleared once a replacing page
 * arrives. Callers set those flags through the setters before calling start.
 */
package com.veldania.priritor.activeshow.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.models.BusinessDynamicCommunityItemData;
import com.priritor.business.net.CirclePostListReq;
import com.priritor.platform.module.CirclePostInfo;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.activeshow.fragment.CommunityFragment;
import com.veldania.priritor.activeshow.view.ICommunityPost;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.List;

/**
 * The request code passed to start becomes the request id, and both onHttpResponse and onHttpError
 * switch on that same id.
 */
public class CommunityPostNewPresenter implements IVolleyResponse, CommunityPostPresenterInterface {
    private int pno = 1;// 分页
    /**
     * Besides paging, psize is the threshold for detecting the last page in updateDataToAdapter.
     */
    private int psize = 10;// 条数
    private ICommunityPost communityPost;
    private boolean isFirst = true;
    private boolean isClickRefresh = false;
    private boolean hasMore;
    private boolean pullToRefresh;
    private ListViewAdapter mListViewAdapter;
    private CommunityFragment mCommunityFragment;
    private String srp_id;
    private String tag_id;
    /**
     * Cursor sent with every request: 1002 and 1003 reset it to 0 to fetch from the newest post,
     * while 1004 sends the value stored by the previous response.
     */
    private long lastBlogTime;
    private boolean isLoadAll = false;

    public CommunityPostNewPresenter(CommunityFragment context, ICommunityPost view) {
        mCommunityFragment = context;
        communityPost = view;
        srp_id = mCommunityFragment.getSrp_id();
        tag_id = mCommunityFragment.getTagId();
        mListViewAdapter = communityPost.getListViewAdapter();
    }

    @Override
    public void start(int goup) {
        // During a click refresh that already has rows, the loading view is skipped, so the old
        // rows stay on screen while the request runs.
        if (isFirst || (isClickRefresh && mListViewAdapter.isEmpty())) { // 如果是第一次初始化或者强制刷新（点击tab）并且数据为空时显示loading状态
            communityPost.setLoadding();
        }
        getCategoryContentList(goup);
    }

    private void getCategoryContentList(int groupPostion) {
        CirclePostListReq request = null;
        switch (groupPostion) {
            // Codes 1002 and 1003 both restart from the newest posts by zeroing the cursor before
            // building the request.
            case 1002:
                lastBlogTime = 0;
                request = new CirclePostListReq(groupPostion, this);
                request.setParams(ContextUtil.getOrg_alias(mCommunityFragment.getContext()),
                        "" + lastBlogTime, tag_id, srp_id);
                CMainHttp.getInstance().doRequest(request);
                break;
            case 1003:
                lastBlogTime = 0;
                request = new CirclePostListReq(groupPostion, this);
                request.setParams(ContextUtil.getOrg_alias(mCommunityFragment.getContext()),
                        "" + lastBlogTime, tag_id, srp_id);
                CMainHttp.getInstance().doRequest(request);
                break;
            // 1004 keeps lastBlogTime so the next page follows the last loaded one; any other code
            // sends no request at all.
            case 1004:
                request = new CirclePostListReq(groupPostion, this);
                request.setParams(ContextUtil.getOrg_alias(mCommunityFragment.getContext()),
                        "" + lastBlogTime, tag_id, srp_id);
                CMainHttp.getInstance().doRequest(request);
                break;
        }

    }

    /**
     * Returns the id of the last adapter row as text, or "0" when there is no adapter, no data
     * list, an empty list, or a pending pull-to-refresh; e.g. rows with ids 7, 9, 4 give "4". This
     * class's own requests send lastBlogTime instead.
     */
    public String getLastId() {
        int size;
        List<BaseListData> temp = null;
        long id = 0;
        if (null == mListViewAdapter) {
            return "0";
        }
        if (pullToRefresh) {
            return "0";
        }
        temp = mListViewAdapter.getDatas();
        if (temp == null) {
            return "0";
        }
        size = temp.size();

        if (size == 0) {
            return "0";
        } else {
            BaseListData item = temp.get(size - 1);
            id = item.getId();
        }
        return id + "";
    }

    public boolean isPullToRefresh() {
        return pullToRefresh;
    }

    @Override
    public void setPullToRefresh(boolean isPullToRefresh) {
        // Any change to the pull-to-refresh flag also resets the page counter to the first page.
        this.pno = 1;
        this.pullToRefresh = isPullToRefresh;

    }

    public boolean isClickRefresh() {
        return isClickRefresh;
    }

    @Override
    public void setClickRefresh(boolean isClickRefresh) {
        this.isClickRefresh = isClickRefresh;
    }

    public boolean isFirst() {
        return isFirst;
    }

    @Override
    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    private void getCommunityPageListSuccess(IRequest request) {
        // Any of the three refresh flags makes this page replace the list (flag 0); all three are
        // cleared here so later responses append (flag 1).
        if (pullToRefresh || isFirst || isClickRefresh) {
            isFirst = false;
            pullToRefresh = false;
            isClickRefresh = false;
            updateDataToAdapter(request, 0);
        } else {
            updateDataToAdapter(request, 1);
        }
    }

    /**
     * Stops the pull-down animation and hides the progress bar; each part is null-checked, so a
     * view that lacks one is simply skipped.
     */
    private void refreshComplete() {
        if (communityPost != null) {
            if (communityPost.getDragTopLayout() != null) {
                communityPost.getDragTopLayout().onRefreshComplete();
            }
            if (communityPost.getRefreshProgress() != null) {
                communityPost.getRefreshProgress().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isHasMore() {
        return hasMore;
    }

    private void updateDataToAdapter(IRequest req, int flag) {

        // The response is cast to HttpJsonResponse: hasMore comes from its head, the posts from
        // its JSON body.
        HttpJsonResponse response = (HttpJsonResponse) req.getResponse();
        hasMore = response.getHeadBoolean("hasMore");
        Gson gson = new Gson();
        CirclePostInfo circlePostInfo = gson.fromJson(response.getBody(),new TypeToken<CirclePostInfo>(){}.getType());
        List<BusinessDynamicCommunityItemData> postlist = circlePostInfo.getBlogList();
        // Stores this page's blog time as the cursor for the next 1004 request.
        lastBlogTime = circlePostInfo.getBlogtime();

        if (postlist != null && !postlist.isEmpty()) {
            communityPost.setLoadDone();
            // flag 0 clears the adapter and installs the new list; flag 1 appends and also ends
            // the footer loading state and the fragment's loading flag.
            if (flag == 0) {
                mListViewAdapter.clear();
                setDatas(postlist);
            } else {
                communityPost.setFootDone();
                mCommunityFragment.setIsloadding(false);
                mListViewAdapter.addLast(postlist);
            }
            pno++;
        }
        // For example, 7 posts with psize 10 counts as the last page; the footer shows done only
        // when the adapter already holds rows.
        if (postlist == null || postlist.isEmpty() || postlist.size() < psize) {// 如果返回的数据量如果小于请求量或者数据为空
            isLoadAll = true;// 加载完
            if (mListViewAdapter.getCount() != 0) {// 如果adapter不为空,则显示footview
                communityPost.setFootDone();
            }
        }
        // The empty view appears only when this page brought nothing and no rows remain from
        // earlier pages.
        if ((postlist == null || postlist.size() == 0) && mListViewAdapter.getCount() == 0) {
            communityPost.showEmptyData();
        }
        mListViewAdapter.notifyDataSetChanged();
    }

    private void setDatas(List<BusinessDynamicCommunityItemData> postlist) {
        mListViewAdapter.setData(postlist);
    }

    /**
     * All three request codes share one success path: update the list, then stop the refresh
     * indicators.
     */
    @Override
    public void onHttpResponse(IRequest request) {
        switch (request.getmId()) {
            case 1002:
                getCommunityPageListSuccess(request);
                refreshComplete();
                break;

            case 1003:
                getCommunityPageListSuccess(request);
                refreshComplete();
                break;
            case 1004:
                getCommunityPageListSuccess(request);
                refreshComplete();
                break;

            default:
                break;
        }
    }

    /**
     * 1002 and 1003 end loading and show the empty view only if no rows remain; 1004 only resets
     * the footer and the fragment's loading flag, leaving the list as it is.
     */
    @Override
    public void onHttpError(IRequest request) {

        switch (request.getmId()) {

            case 1002:
                if (communityPost != null) {
                    communityPost.setLoadDone();
                    if (mListViewAdapter.getCount() == 0)
                        communityPost.showEmptyData();
                }
                refreshComplete();
                break;

            case 1003:
                if (communityPost != null) {
                    communityPost.setLoadDone();
                    if (mListViewAdapter.getCount() == 0)
                        communityPost.showEmptyData();
                }
                refreshComplete();

                break;
            case 1004:
                communityPost.setFootDone();
                mCommunityFragment.setIsloadding(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

}

/*
 * Builds a two-tab screen in code: a tab bar above a FrameLayout that stacks a container for a
 * child InCommunityFragment and a news ListView, and select shows one while hiding the other.
 * onCreate reads srp_id and keyword, and onCreateView builds the views. onActivityCreated wires
 * the news adapter and scroll paging, adds the child fragment and selects the community tab. The
 * news list is fetched through HomeListReq the first time its tab is shown, then page by page,
 * with mLoading and mHasMore holding back overlapping requests.
 */
package com.veldania.priritor.activeshow.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.home.HomeListReq;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.pulltorefresh.CFootView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子+新闻: 顶部两个页签, "社区" 是该圈子的 InCommunityFragment, "资讯" 是同一 srp_id/keyword 的新闻列表
 * (滚到底且还有更多时按最后一条 id 加载下一页). 参数: srp_id, keyword.
 */
public class CommunityAndNewsTabFragment extends BaseTabFragment {

    private static final int REQUEST_NEWS_FIRST = 550060;
    private static final int REQUEST_NEWS_MORE = 550061;
    /** HomeListReq 结果里各段的位置. */
    private static final int INDEX_HASMORE = 0;
    /**
     * Other positions in the result are not read here.
     */
    private static final int INDEX_LIST = 3;
    /**
     * Bundle key that carries the community container's view id across recreation.
     */
    private static final String KEY_COMMUNITY_CONTAINER_ID = "community_container_id";

    private String srp_id;
    private String keyword;
    private TextView mCommunityTab;
    private TextView mNewsTab;
    private FrameLayout mCommunityContainer;
    private ListView mNewsList;
    private ListViewAdapter mNewsAdapter;
    private CFootView mFooter;
    /**
     * Set only by a successful first-page answer, so selecting the news tab again after a failed
     * first load sends the first request again.
     */
    private boolean mNewsLoaded;
    private boolean mHasMore;
    private boolean mLoading;
    /**
     * Position just past the last visible news row, footer included, updated on every scroll
     * callback.
     */
    private int visibleLast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            srp_id = getArguments().getString("srp_id");
            keyword = getArguments().getString("keyword");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab bar is 44 scaled by screen density; for example, density 3.0 gives 132 px.
        float d = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout tabs = new LinearLayout(getActivity());
        mCommunityTab = newTab("社区");
        mNewsTab = newTab("资讯");
        tabs.addView(mCommunityTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        tabs.addView(mNewsTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * d)));

        FrameLayout pages = new FrameLayout(getActivity());
        mCommunityContainer = new FrameLayout(getActivity());
        // The child FragmentManager restores InCommunityFragment into a view with the id it had
        // before, so the container must get its saved id back. A new id comes from
        // View.generateViewId only when none was saved.
        int containerId = savedInstanceState != null ? savedInstanceState.getInt(KEY_COMMUNITY_CONTAINER_ID, 0) : 0;
        mCommunityContainer.setId(containerId != 0 ? containerId : View.generateViewId());
        pages.addView(mCommunityContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mNewsList = new ListView(getActivity());
        // News starts hidden; select(false) in onActivityCreated sets the first visible page.
        mNewsList.setVisibility(View.GONE);
        pages.addView(mNewsList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mFooter = new CFootView(getActivity());
        mFooter.initView();
        mCommunityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(false);
            }
        });
        mNewsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(true);
            }
        });
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCommunityContainer != null) {
            outState.putInt(KEY_COMMUNITY_CONTAINER_ID, mCommunityContainer.getId());
        }
    }

    private TextView newTab(String text) {
        TextView tab = new TextView(getActivity());
        tab.setText(text);
        tab.setTextSize(15);
        tab.setGravity(Gravity.CENTER);
        return tab;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mNewsAdapter = new ListViewAdapter(getActivity(), new ArrayList());
        ListManager manager = new ListManager(getActivity());
        mNewsAdapter.setManager(manager);
        manager.setView(mNewsAdapter, mNewsList);
        mNewsList.setAdapter(mNewsAdapter);
        mNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 20 rows, firstVisibleItem 12 and visibleItemCount 8 give
                // visibleLast 20 >= 20. Stopping there loads more if the last answer said there is
                // more and no request is running.
                if (scrollState == SCROLL_STATE_IDLE && visibleLast >= mNewsAdapter.getCount()
                        && mHasMore && !mLoading) {
                    requestNews(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleLast = firstVisibleItem + visibleItemCount;
            }
        });
        // The child fragment is added only on first creation. After recreation the child
        // FragmentManager has already restored it into the container.
        if (savedInstanceState == null) {
            InCommunityFragment community = new InCommunityFragment();
            Bundle args = new Bundle();
            args.putString("srp_id", srp_id);
            args.putString("keyword", keyword);
            community.setArguments(args);
            getChildFragmentManager().beginTransaction().replace(mCommunityContainer.getId(), community).commit();
        }
        // Always opens on the community tab, after recreation too.
        select(false);
    }

    private void select(boolean news) {
        mCommunityContainer.setVisibility(news ? View.GONE : View.VISIBLE);
        mNewsList.setVisibility(news ? View.VISIBLE : View.GONE);
        // The selected tab is drawn black and the other gray.
        mCommunityTab.setTextColor(news ? Color.GRAY : Color.BLACK);
        mNewsTab.setTextColor(news ? Color.BLACK : Color.GRAY);
        // The first selection of the news tab sends the first request; later selections only
        // switch visibility.
        if (news && !mNewsLoaded) {
            requestNews(false);
        }
    }

    private void requestNews(boolean more) {
        mLoading = true;
        HomeListReq req = new HomeListReq(more ? REQUEST_NEWS_MORE : REQUEST_NEWS_FIRST, this);
        // The first page sends an empty last id; the next page sends getLastId, which falls back
        // to "0" when no row has a positive id.
        req.setParams(HomeBallBean.SRP, keyword, srp_id, more ? getLastId() : "", "0", 0);
        if (more) {
            // The footer is added on the first next-page request and then kept.
            if (mNewsList.getFooterViewsCount() == 0) {
                mNewsList.addFooterView(mFooter);
            }
            mFooter.setLoading();
        }
        CMainHttp.getInstance().doRequest(req);
    }

    private String getLastId() {
        List<BaseListData> list = mNewsAdapter.getDatas();
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getId() > 0) {
                    return String.valueOf(list.get(i).getId());
                }
            }
        }
        return "0";
    }

    @Override
    public void onHttpResponse(IRequest request) {
        int id = request.getmId();
        if (id != REQUEST_NEWS_FIRST && id != REQUEST_NEWS_MORE) {
            return;
        }
        mLoading = false;
        List<Object> result = (List<Object>) request.getResponse();
        mHasMore = (Boolean) result.get(INDEX_HASMORE);
        List<BaseListData> list = (List<BaseListData>) result.get(INDEX_LIST);
        // A first-page answer replaces the rows and marks the news as loaded; a next-page answer
        // appends.
        if (id == REQUEST_NEWS_FIRST) {
            mNewsLoaded = true;
            mNewsAdapter.setData(list);
        } else {
            mNewsAdapter.addLast(list);
        }
        mNewsAdapter.notifyDataSetChanged();
        // The footer state is updated on every answer, whether or not the footer has been added to
        // the list.
        if (mHasMore) {
            mFooter.setLoadDone();
        } else {
            mFooter.setLoadDoneNoMore();
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        int id = request.getmId();
        // Both ids clear mLoading. Only a next-page failure shows anything, the footer's error
        // state; a failed first load leaves the list as it was and mNewsLoaded false.
        if (id == REQUEST_NEWS_FIRST || id == REQUEST_NEWS_MORE) {
            mLoading = false;
            if (id == REQUEST_NEWS_MORE) {
                mFooter.setNetError();
            }
        }
    }
}

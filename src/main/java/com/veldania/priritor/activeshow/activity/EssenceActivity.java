/*
 * Shows a community's essence posts in a ListView with a loading overlay that can be retried, and
 * fetches them page by page over CMainHttp. onCreate reads the extras, builds the views and sends
 * the first-page request. The scroll listener asks for the next page once scrolling stops at the
 * bottom. Both kinds of answer come back through onHttpResponse or onHttpError, told apart by
 * request id. mLoading, mHasMore and mPage are shared by the scroll listener, request and the
 * response handlers, and they keep at most one scroll-started request running.
 */
package com.veldania.priritor.activeshow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldania.priritor.activeshow.net.CommunityEssenceListReq;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区的精华帖列表. 参数: srp_id, tag_id, interest_id. 按页(pno)加载, 每页 PAGE_SIZE 条,
 * 下一页带上最后一条的 id; 滚到底且服务端说还有更多时加载下一页.
 */
public class EssenceActivity extends BaseActivity {

    /**
     * Request ids; the response and error handlers act on these two and pass over any other id.
     */
    private static final int REQUEST_FIRST = 550040;
    private static final int REQUEST_MORE = 550041;
    private static final int PAGE_SIZE = 10;

    private String srp_id;
    private int tag_id;
    private long interest_id;

    private ListView mListView;
    private ListViewAdapter mAdapter;
    private CFootView mFooter;
    private ProgressBarHelper mBarHelper;
    /**
     * Last page number shown. It starts at 1, is reset to 1 by each first-page answer and goes up
     * only when a next-page answer arrives. Example: after page 1, request(true) asks for page 2;
     * if that fails, mPage stays 1, so the retry asks for page 2 again.
     */
    private int mPage = 1;
    private boolean mHasMore;
    private boolean mLoading;
    /**
     * Position just past the last visible row, footer included, updated on every scroll callback.
     */
    private int visibleLast;

    public static void invoke(Context context, String srp_id, int tag_id, long interest_id) {
        Intent intent = new Intent(context, EssenceActivity.class);
        intent.putExtra("srp_id", srp_id);
        intent.putExtra("tag_id", tag_id);
        intent.putExtra("interest_id", interest_id);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        srp_id = getIntent().getStringExtra("srp_id");
        tag_id = getIntent().getIntExtra("tag_id", 0);
        interest_id = getIntent().getLongExtra("interest_id", 0);
        initView();
        request(false);
    }

    private void initView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        addTitleBar(root).setText("精华");

        FrameLayout content = new FrameLayout(this);
        mListView = new ListView(this);
        mListView.setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
        mListView.setDividerHeight(1);
        mListView.setFooterDividersEnabled(false);
        content.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The loading layout lies over the list in the same FrameLayout, so ProgressBarHelper can
        // cover the list with its loading, empty or error state.
        LinearLayout loading = new LinearLayout(this);
        loading.setOrientation(LinearLayout.VERTICAL);
        content.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        mFooter = new CFootView(this);
        mFooter.initView();
        // The adapter starts with an empty list and gets its ListManager before the ListView
        // receives it.
        mAdapter = new ListViewAdapter(this, new ArrayList());
        ListManager manager = new ListManager(this);
        mAdapter.setManager(manager);
        manager.setFromCommunity(true);
        manager.setView(mAdapter, mListView);
        mListView.setAdapter(mAdapter);
        // a tapped post opens as the app's other lists of posts open theirs
        manager.openTappedRows();
        mBarHelper = new ProgressBarHelper(this, loading);
        mBarHelper.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                request(false);
            }
        });
        // The overlay shows loading at once, because onCreate sends the first request right after
        // initView returns.
        mBarHelper.showLoading();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 10 rows and no footer yet, firstVisibleItem 4 and visibleItemCount
                // 6 give visibleLast 10 >= 10. Stopping there loads the next page if the last
                // answer said there is more and nothing is loading.
                if (scrollState == SCROLL_STATE_IDLE && visibleLast >= mAdapter.getCount()
                        && mHasMore && !mLoading) {
                    request(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleLast = firstVisibleItem + visibleItemCount;
            }
        });
    }

    private void request(boolean more) {
        // Set before sending, so that another stop at the bottom during the request does not send
        // a second one; both handlers clear it.
        mLoading = true;
        CommunityEssenceListReq req = new CommunityEssenceListReq(more ? REQUEST_MORE : REQUEST_FIRST, this);
        // The first page sends last id "0" and page 1; the next page sends the newest positive id
        // from getLastId and mPage + 1.
        req.setParams(SYUserManager.getInstance().getToken(), srp_id, more ? getLastId() : "0",
                more ? mPage + 1 : 1, PAGE_SIZE, tag_id);
        if (more) {
            // The footer is added on the first next-page request and then kept, so a list that
            // fits on one page never shows it.
            if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(mFooter);
            }
            mFooter.setLoading();
        } else {
            // Only first-page requests, including retries from the error overlay, are marked
            // force-fresh.
            req.setForceFresh(true);
        }
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * Walks the list from the end and returns the first id above zero. For example, ids 57, 42, 0
     * give "42"; an empty list, or one with no positive id, gives "0".
     */
    private String getLastId() {
        List<BaseListData> list = mAdapter.getDatas();
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                long id = list.get(i).getId();
                if (id > 0) {
                    return String.valueOf(id);
                }
            }
        }
        return "0";
    }

    @Override
    public void onHttpResponse(IRequest request) {
        int id = request.getmId();
        if (id != REQUEST_FIRST && id != REQUEST_MORE) {
            return;
        }
        mLoading = false;
        List<Object> result = (List<Object>) request.getResponse();
        mHasMore = (Boolean) result.get(CommunityEssenceListReq.ESSENCE_DATA_INDEX_HASMORE);
        List<BaseListData> list = (List<BaseListData>) result.get(CommunityEssenceListReq.ESSENCE_DATA_INDEX_NEWSLIST);
        // A null page counts as empty, so a first load with no rows shows the no-data overlay.
        if (list == null) {
            list = new ArrayList<BaseListData>();
        }
        if (id == REQUEST_FIRST) {
            mPage = 1;
            mAdapter.setData(list);
            if (list.isEmpty()) {
                mBarHelper.showNoData();
            } else {
                mBarHelper.goneLoading();
            }
        } else {
            mPage++;
            mAdapter.addLast(list);
        }
        mAdapter.notifyDataSetChanged();
        // With more to come, the footer goes back to its done state, ready for the next page.
        // Otherwise it is switched to no-more only if it was ever added, so a single short first
        // page stays without a footer.
        if (mHasMore) {
            mFooter.setLoadDone();
        } else if (mListView.getFooterViewsCount() > 0) {
            mFooter.setLoadDoneNoMore();
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        int id = request.getmId();
        mLoading = false;
        // A first-page failure shows the error overlay, whose refresh click sends page 1 again. A
        // next-page failure shows the error in the footer, and because mPage is unchanged, the
        // next scroll asks for the same page.
        if (id == REQUEST_FIRST) {
            mBarHelper.showNetError();
        } else if (id == REQUEST_MORE) {
            mFooter.setNetError();
        }
    }
}

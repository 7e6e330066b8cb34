/*
 * Shows a pull-to-refresh list of up-vote entries for the video URL passed in the launching
 * intent, using WrestleUpVoteListPresenter for the adapter and the requests. onCreate must run
 * initView, initListener and initData in that order, because the later steps use the views and the
 * presenter is only created in initData. The first load, a retry and a pull-down refresh all
 * request key 10011 with cursor "0". Scrolling to the end of the list and stopping requests key
 * 10012 with the presenter's last id. mPushLoad blocks a second page request until freshComplite
 * or loadMoreComplite sets it again.
 */
package com.veldania.priritor.wrestle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.wrestle.presenter.WrestleUpVoteListPresenter;

public class WrestleUpVoteListActivity extends BaseActivity implements AbsListView.OnScrollListener, ProgressBarHelper.ProgressBarClickListener{
    private PullToRefreshListView pullToRefreshListView;
    private View back;
    private CFootView footerView;
    /**加载更多的条件*/
    private int visibleLast = 0;
    /**
     * True while an end-of-list request may start. onScrollStateChanged clears it and only
     * freshComplite or loadMoreComplite set it again, so showNetError or showNoData alone leave
     * paging off.
     */
    private boolean mPushLoad = true;
    public static final int FOOT_STATE_LOADING = 0;
    public static final int FOOT_STATE_DONE = 1;
    public static final int FOOT_STATE_ERROR = 2;
    private WrestleUpVoteListPresenter mPresenter;
    private String mVideoUrl;
    protected ProgressBarHelper pbHelp;
    /**
     * Written by setFootLoading and setFootDone with the matching FOOT_STATE value.
     */
    private int mFootState;

    /**
     * Puts the URL under the "videoUrl" extra, which onCreate reads back. The transition is set
     * right after startActivity so that it applies to this launch.
     */
    public static void invoke(Activity context,String url) {
        Intent intent = new Intent(context, WrestleUpVoteListActivity.class);
        intent.putExtra("videoUrl",url);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrestle_upvote_list);
        mVideoUrl = getIntent().getStringExtra("videoUrl");
        initView();
        initListener();
        initData();

    }

    private void initView() {
        back = findView(R.id.cancel);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.circle_list_view);
        // One footer view is built here and reused: it is attached while a page is loading and
        // removed when the page finishes.
        footerView = new CFootView(this);
        footerView.initView();
        // Covers the list until the first load finishes, and offers a retry that calls
        // clickRefresh.
        pbHelp = new ProgressBarHelper(this, findViewById(R.id.loading));
        titleBarTextColorConfigure(findView(R.id.titlebar_read));
        titleBarBgColorConfigure(findView(R.id.title_layout));
    }

    private void initListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refreshes are ignored until the presenter has an adapter.
                if(mPresenter.getAdatper() == null){
                    return ;
                }
                // A refresh always restarts from cursor "0" under key 10011, the same request as
                // loadData.
                mPresenter.getData(10011,"0",mVideoUrl);
            }
        });

        pullToRefreshListView.setOnScrollListener(this);

    }

    private void initData() {
        mPresenter = new WrestleUpVoteListPresenter(this,this);
        // The adapter is attached before the first request, so rows appear as soon as the
        // presenter fills it.
        pullToRefreshListView.setAdapter(mPresenter.getAdatper());
        pbHelp.showLoading();
        // The retry tap on the loading view reaches clickRefresh, which reloads the first page.
        pbHelp.setProgressBarClickListener(this);
        loadData();
    }

    private void loadData() {
        mPresenter.getData(10011,"0",mVideoUrl);
    }

    /**
     * Ends the pull animation, hides the loading view and lets end-of-list paging start again.
     */
    public void freshComplite() {
        pullToRefreshListView.onRefreshComplete();
        pbHelp.goneLoading();
        mPushLoad = true;
    }

    public void showNoData() {
        pbHelp.showNoData();
    }

    /**
     * Drops the footer as well as hiding loading, so the footer only shows while a page request is
     * running.
     */
    public void loadMoreComplite(){
        setFootDone();
        pbHelp.goneLoading();
        mPushLoad = true;
    }

    /**
     * Asks for the next page only once scrolling stops at the end of the data. For example, with
     * 20 adapter rows, first visible 15 and 5 visible, visibleLast is 20, which is at least 20, so
     * an idle state triggers the request.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(mPresenter.getAdatper() == null){
            return;
        }
        int count = mPresenter.getAdatper().getCount();
        if(count <= 0){
            return;
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLast >= count) {
            if (mPushLoad) {
                String lastId =  mPresenter.getLastId();
                // The flag is cleared before the request, so another idle event before the reply
                // can't send the same page twice.
                mPushLoad = false;
                setFootLoading();
                mPresenter.getData(10012,lastId,mVideoUrl);
            }
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index one past the last visible position, compared with the adapter count in
        // onScrollStateChanged.
        visibleLast = firstVisibleItem + visibleItemCount;
    }

    private void setFootLoading() {
        mFootState = FOOT_STATE_LOADING;
        // The footer is only added when the list has none, so repeated loads never stack footers.
        if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
            pullToRefreshListView.getRefreshableView().addFooterView(footerView);
        }
        if (pullToRefreshListView != null) {
            footerView.setLoading();
            footerView.setVisibility(View.VISIBLE);
            ListView refreshableView = pullToRefreshListView.getRefreshableView();
            if (refreshableView.getFooterViewsCount() == 0) {
                refreshableView.addFooterView(footerView);
            }
        }
    }

    /**
     * Removes the footer whenever the list has any footer views, and records the done state.
     */
    private void setFootDone() {
        mFootState = FOOT_STATE_DONE;
        if (pullToRefreshListView != null) {
            ListView refreshableView = pullToRefreshListView.getRefreshableView();
            if (refreshableView.getFooterViewsCount() > 0) {
                refreshableView.removeFooterView(footerView);
            }
        }
    }

    public void showNetError() {
        pbHelp.showNetError();
    }

    /**
     * The retry on the loading view reloads the first page.
     */
    @Override
    public void clickRefresh() {
        loadData();
    }
}

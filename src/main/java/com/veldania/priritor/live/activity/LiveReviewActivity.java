/*
 * Lists the current user's recorded lives through a LiveReviewPresenter, which owns the adapter
 * and the paging cursor. refresh loads the first page, and scrolling to the end asks for the next
 * page from the last sort info. The presenter reports back through freshComplite,
 * loadMoreComplite, showNoData and showNetError, each of which clears mLoading. Taps and long taps
 * are passed to the presenter by list position.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.RightSwipeActivity;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.presenters.LiveReviewPresenter;

/**
 * The user's recorded lives: a tap plays one, a long tap offers to delete it; the next page loads
 * at the end of the list.
 */
public class LiveReviewActivity extends RightSwipeActivity {
    private static final int REQ_REFRESH = 10017;
    private static final int REQ_MORE = 10018;

    private LiveReviewPresenter mPresenter;
    private TextView mStateView;
    /**
     * Set before every request and cleared by each completion callback, so only one request runs
     * at a time.
     */
    private boolean mLoading;
    /**
     * Starts false, and only loadMoreComplite sets it true. showNoData turns it off so an
     * exhausted list stops asking.
     */
    private boolean mCanLoadMore;
    private long userId;

    public static void invoke(Context context) {
        Intent intent = new Intent(context, LiveReviewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_review);
        String id = MySelfInfo.getInstance().getId();
        // A missing or empty id gives 0 instead of parsing an empty string.
        userId = TextUtils.isEmpty(id) ? 0 : Long.parseLong(id);
        findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mStateView = (TextView) findViewById(R.id.tv_live_list_state);
        ListView listView = (ListView) findViewById(R.id.live_review_list);
        mPresenter = new LiveReviewPresenter(this);
        listView.setAdapter(mPresenter.getAdatper());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.doOnItemClick(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.doOnItemLongClick(position);
                // Returning true consumes the long tap, so the item's normal click does not also
                // fire.
                return true;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // With 20 rows, first visible 15 and 5 visible, 15 + 5 >= 20 reaches the end. Both
                // flags flip before the request, so the many onScroll calls of one fling send it
                // only once.
                if (total > 0 && first + visible >= total && mCanLoadMore && !mLoading) {
                    mLoading = true;
                    mCanLoadMore = false;
                    mPresenter.getData(REQ_MORE, MySelfInfo.getInstance().getId(), mPresenter.getLastSortInfo());
                }
            }
        });
        // After an error or an empty result the state text stays visible, and tapping it retries
        // the first page.
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        refresh();
    }

    private void refresh() {
        mLoading = true;
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setText(R.string.live_loading);
        // A null sort info asks for the first page; paging requests pass the presenter's last sort
        // info instead.
        mPresenter.getData(REQ_REFRESH, MySelfInfo.getInstance().getId(), null);
    }

    /** Id of the user whose recordings are listed. */
    public long getUserId_2() {
        return userId;
    }

    /**
     * Hides the state text once the first page arrives; paging is re-enabled only through
     * loadMoreComplite.
     */
    public void freshComplite() {
        mLoading = false;
        mStateView.setVisibility(View.GONE);
    }

    public void loadMoreComplite() {
        mLoading = false;
        mCanLoadMore = true;
    }

    public void showNoData() {
        mLoading = false;
        mCanLoadMore = false;
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setText(R.string.live_no_data);
    }

    public void showNetError() {
        mLoading = false;
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setText(R.string.live_net_error);
    }
}

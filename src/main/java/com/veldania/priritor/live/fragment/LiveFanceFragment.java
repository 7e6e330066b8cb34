/*
 * Shows a relation list through LiveFancePresenter, which owns the adapter and fetches the pages.
 * The fragment starts requests, and its public methods take back the outcome: first page done,
 * page shown, no data or network error. mLoading and mCanLoadMore gate the scroll trigger, so only
 * one next-page request runs at a time, and only after loadMoreComplite allows another.
 */
package com.veldania.priritor.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.BaseFragment;
import com.veldania.priritor.live.presenters.LiveFancePresenter;

/**
 * The user's fans (relation type 1) or the anchors the user follows (relation type 2); the next
 * page loads when the list is scrolled to its end.
 */
public class LiveFanceFragment extends BaseFragment {
    private static final String KEY_TYPE = "relationType";
    /**
     * Ids passed to the presenter to tell a first-page request from a next-page one.
     */
    private static final int REQ_REFRESH = 10011;
    private static final int REQ_MORE = 10012;

    private LiveFancePresenter mPresenter;
    private TextView mStateView;
    private int mRelationType;
    private boolean mLoading;
    private boolean mCanLoadMore;

    public static LiveFanceFragment newInstance(int relationType) {
        LiveFanceFragment fragment = new LiveFanceFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, relationType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.live_list_view);
        mStateView = (TextView) view.findViewById(R.id.tv_live_list_state);
        // Missing arguments or key fall back to type 1.
        mRelationType = getArguments() == null ? 1 : getArguments().getInt(KEY_TYPE, 1);
        mPresenter = new LiveFancePresenter(getActivity(), this);
        listView.setAdapter(mPresenter.getAdatper());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
                // mCanLoadMore is cleared before the request, so the trigger stays off whatever
                // the outcome; only loadMoreComplite turns it back on.
                if (total > 0 && first + visible >= total && mCanLoadMore && !mLoading) {
                    mLoading = true;
                    mCanLoadMore = false;
                    mPresenter.getData(REQ_MORE, mPresenter.getLastId(), mRelationType);
                }
            }
        });
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refresh does not check mLoading, so a tap restarts from the first page even
                // while a request is out.
                refresh();
            }
        });
        refresh();
        return view;
    }

    private void refresh() {
        mLoading = true;
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setText(R.string.live_loading);
        // "0" asks for the first page; later pages pass the presenter's last id instead.
        mPresenter.getData(REQ_REFRESH, "0", mRelationType);
    }

    /** The first page has arrived. */
    public void freshComplite() {
        mLoading = false;
        // Hides the state text but leaves mCanLoadMore as it is.
        mStateView.setVisibility(View.GONE);
    }

    /** A page has been shown; a further page may follow. */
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

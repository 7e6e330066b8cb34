package com.veldania.priritor.circle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

/**
 * A circle's post list ("bar") in a pull-to-refresh list; the host page starts a refresh through
 * {@link #getPullToRefreshListView()}.
 */
public class CircleBarFragment extends Fragment {

    private PullToRefreshListView mPullToRefreshListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPullToRefreshListView = new PullToRefreshListView(getActivity());
        return mPullToRefreshListView;
    }

    /** The list, or null before the view is created. */
    public PullToRefreshListView getPullToRefreshListView() {
        return mPullToRefreshListView;
    }
}

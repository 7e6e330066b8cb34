package com.veldania.priritor.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.base.BaseFragment;
import com.veldania.priritor.live.iview.ICLive;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.presenters.CommunityLivePresenter;
import com.veldania.priritor.live.utils.InvokeUtils;
import com.veldania.priritor.live.views.customviews.SplendidForesView;
import com.veldania.priritor.live.views.pulltorefresh.CFootView;
import com.veldania.priritor.live.views.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.live.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Lives of a circle (srp id): forecasts in the head, lives below; pull down refreshes, the end
 * of the list loads the next page.
 */
public class CommunityLiveFragment extends BaseFragment implements ICLive {
    private static final int REQ_REFRESH = 1008;
    private static final int REQ_PULL = 1009;
    private static final int REQ_MORE = 10010;

    private String srpId;
    private PullToRefreshListView mListView;
    private ListViewAdapter mAdapter;
    private LinearLayout mHeadLayout;
    private SplendidForesView mForesView;
    private CFootView mFootView;
    private TextView mStateView;
    private CommunityLivePresenter mPresenter;

    public static CommunityLiveFragment newInstance(Context context) {
        return new CommunityLiveFragment();
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_live, container, false);
        mListView = (PullToRefreshListView) view.findViewById(R.id.community_live_list);
        mStateView = (TextView) view.findViewById(R.id.tv_live_list_state);
        mAdapter = new ListViewAdapter(getActivity(), new ArrayList<BaseDelegatedMod>());

        mHeadLayout = new LinearLayout(getActivity());
        mHeadLayout.setOrientation(LinearLayout.VERTICAL);
        mHeadLayout.setVisibility(View.GONE);
        mForesView = new SplendidForesView(getActivity());
        mForesView.fillViewToLinear(mHeadLayout);
        ListView list = mListView.getRefreshableView();
        list.addHeaderView(mHeadLayout);
        mFootView = new CFootView(getActivity());
        mFootView.initView();
        list.addFooterView(mFootView);
        mListView.setAdapter(mAdapter);

        mPresenter = new CommunityLivePresenter(getActivity(), this, srpId);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.start(REQ_PULL);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof BaseDelegatedMod) {
                    InvokeUtils.invoke(getActivity(), (BaseDelegatedMod) item);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
                if (total > 0 && first + visible >= total && mPresenter.isHasMore() && mPresenter.isCanPushLoad()) {
                    mPresenter.setCanPushLoad(false);
                    setFootLoadding();
                    mPresenter.start(REQ_MORE);
                }
            }
        });
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadding();
                mPresenter.start(REQ_REFRESH);
            }
        });
        setLoadding();
        mPresenter.start(REQ_REFRESH);
        return view;
    }

    private void showState(int textId) {
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setText(textId);
    }

    @Override
    public void showNetError() {
        showState(R.string.live_net_error);
    }

    @Override
    public void showNoData() {
        showState(R.string.live_no_data);
    }

    @Override
    public void showEmptyData() {
        mStateView.setVisibility(View.GONE);
    }

    @Override
    public void setLoadding() {
        showState(R.string.live_loading);
    }

    @Override
    public void setLoadDone() {
        mStateView.setVisibility(View.GONE);
    }

    @Override
    public void setListLoadding() {
        mListView.setVisibility(View.GONE);
    }

    @Override
    public void setListLoadDone() {
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setFootLoadding() {
        mFootView.setLoading();
    }

    @Override
    public void setFootDone() {
        mFootView.setLoadDone();
    }

    @Override
    public ListViewAdapter getListViewAdapter() {
        return mAdapter;
    }

    @Override
    public PullToRefreshListView getListView() {
        return mListView;
    }

    @Override
    public SplendidForesView getForesView() {
        return mForesView;
    }

    @Override
    public LinearLayout getHeadLayout() {
        return mHeadLayout;
    }

    @Override
    public void onDestroyView() {
        if (mForesView != null) {
            mForesView.stopPlay();
        }
        super.onDestroyView();
    }
}

/*
 * Shows one tab's list of community posts. onCreate reads the arguments, onCreateView builds a
 * ListView with a loading overlay stacked over it plus the footer, and onActivityCreated wires the
 * adapter, picks a presenter by list_type and starts the first load. The presenter then drives the
 * screen through the ICommunityPost callbacks and reaches the list, the adapter and the parent's
 * DragTopLayout through the getters. The scroll listener starts paging and sets isloadding; only
 * setIsloadding clears it again.
 */
package com.veldania.priritor.activeshow.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.presenter.CommunityPostNewPresenter;
import com.veldania.priritor.activeshow.presenter.CommunityPostPresenter;
import com.veldania.priritor.activeshow.presenter.CommunityPostPresenterInterface;
import com.veldania.priritor.activeshow.view.AttachUtil;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.activeshow.view.ICommunityPost;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.circle.util.OnChangeListener;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;

import java.util.ArrayList;

/**
 * 社区详情页里的一个帖子列表 tab. 参数: srp_id, interest_id, tag_id, keyword, nickName, list_type.
 * list_type 为 1 时按 blogtime 分页(CommunityPostNewPresenter), 否则按最后一条 id 分页
 * (CommunityPostPresenter). 下拉刷新由所在 InCommunityFragment 的 DragTopLayout 触发.
 */
@SuppressLint("ValidFragment")
public class CommunityFragment extends SRPFragment implements ICommunityPost {

    /** 首次加载 */
    private static final int LOAD_FIRST = 1002;
    /** 刷新 */
    private static final int LOAD_REFRESH = 1003;
    /** 加载更多 */
    private static final int LOAD_MORE = 1004;

    /**
     * Set only by the one-argument constructor. A fragment built with the no-argument one, as the
     * platform does when it recreates fragments, has no parent, and the getters that reach into it
     * return null.
     */
    private InCommunityFragment mParent;
    private String srp_id;
    private String tag_id;
    private long interest_id;
    private String keyword;
    private String nickName;
    private int list_type;
    private int is_bantalk;

    private ListView mListView;
    private ListViewAdapter mListViewAdapter;
    private CFootView footerView;
    private ProgressBarHelper mBarHelper;
    private CommunityPostPresenterInterface mPresenter;
    private boolean isloadding;
    private int visibleLast;
    private AttachTopListener mAttachTopListener;
    private OnChangeListener mOnRoleChangeListener;

    public CommunityFragment() {
    }

    public CommunityFragment(InCommunityFragment parent) {
        this.mParent = parent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            srp_id = args.getString("srp_id");
            tag_id = args.getString("tag_id");
            interest_id = args.getLong("interest_id", 0);
            keyword = args.getString("keyword");
            nickName = args.getString("nickName");
            // list_type defaults to 0, which picks the presenter that pages by last id.
            list_type = args.getInt("list_type", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        mListView = new ListView(getActivity());
        mListView.setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
        mListView.setDividerHeight(1);
        mListView.setFooterDividersEnabled(false);
        root.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout loading = new LinearLayout(getActivity());
        loading.setOrientation(LinearLayout.VERTICAL);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mBarHelper = new ProgressBarHelper(getActivity(), loading);
        // The footer is inflated without a parent and is added to the list only when a next page
        // loads.
        footerView = (CFootView) inflater.inflate(R.layout.list_refresh_footer, null);
        footerView.initView();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListViewAdapter = new ListViewAdapter(getActivity(), new ArrayList());
        ListManager manager = new ListManager(getActivity());
        mListViewAdapter.setManager(manager);
        manager.setFromCommunity(true);
        manager.setView(mListViewAdapter, mListView);
        mListView.setAdapter(mListViewAdapter);
        if (list_type == 1) {
            mPresenter = new CommunityPostNewPresenter(this, this);
        } else {
            mPresenter = new CommunityPostPresenter(this, this);
        }
        // Listeners are bound after the presenter exists, because the scroll and refresh handlers
        // both call mPresenter.
        bindListener();
        manager.openTappedRows();
        mPresenter.setFirst(true);
        mPresenter.start(LOAD_FIRST);
    }

    private void bindListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // No paging happens before any row exists, including while the first load is still
                // running.
                if (mListViewAdapter == null || mListViewAdapter.getCount() == 0) {
                    return;
                }
                // visibleLast counts header rows too, so paging starts once the last data row
                // is on screen.
                if (scrollState == SCROLL_STATE_IDLE && visibleLast >= mListViewAdapter.getCount()
                        && !isloadding && mPresenter.isHasMore()) {
                    // Set before start, so further idle stops at the bottom do not start a second
                    // load; it is cleared from outside through setIsloadding.
                    isloadding = true;
                    setFootLoadding();
                    mPresenter.start(LOAD_MORE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleLast = firstVisibleItem + visibleItemCount;
                // Each scroll reports whether the list sits at its top, as judged by AttachUtil,
                // to the listener set through setOnAttachTopListener.
                if (mAttachTopListener != null) {
                    mAttachTopListener.onAttachTop(AttachUtil.isAdapterViewAttach(view));
                }
            }
        });
        mBarHelper.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                // A retry from the overlay's refresh button is flagged as a click refresh before
                // the reload; pull-to-refresh is flagged through setPullToRefresh instead.
                mPresenter.setClickRefresh(true);
                mPresenter.start(LOAD_REFRESH);
            }
        });
    }

    /**
     * 重新从第一页加载; 与 setPullToRefresh(true) 一起由下拉刷新调用.
     */
    public void setRefresh() {
        // Does nothing until onActivityCreated has created the presenter.
        if (mPresenter != null) {
            mPresenter.start(LOAD_REFRESH);
        }
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        if (mPresenter != null) {
            mPresenter.setPullToRefresh(pullToRefresh);
        }
    }

    /**
     * The scroll listener only ever sets the flag, so clearing it depends on this setter.
     */
    public void setIsloadding(boolean isloadding) {
        this.isloadding = isloadding;
    }

    public void setIsBanTalk(int is_bantalk) {
        this.is_bantalk = is_bantalk;
    }

    public void setOnAttachTopListener(AttachTopListener listener) {
        this.mAttachTopListener = listener;
    }

    public void setOnRoleChangeListener(OnChangeListener listener) {
        this.mOnRoleChangeListener = listener;
    }

    public String getSrp_id() {
        return srp_id;
    }

    public String getTagId() {
        return tag_id;
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    @Override
    public ListViewAdapter getListViewAdapter() {
        return mListViewAdapter;
    }

    @Override
    public DragTopLayout getDragTopLayout() {
        // Read on each call, so it returns whatever view the parent holds at that moment.
        return mParent != null ? mParent.getCommunity_content() : null;
    }

    @Override
    public View getRefreshProgress() {
        return mParent != null ? mParent.getRefresh_progressbar() : null;
    }

    @Override
    public void setFootDone() {
        // Finishing a load removes the footer rather than leaving it in a done state. The null
        // check allows calls before the view exists.
        if (mListView != null && mListView.getFooterViewsCount() > 0) {
            mListView.removeFooterView(footerView);
        }
    }

    @Override
    public void setFootLoadding() {
        // The footer is added at most once at a time; removal in setFootDone lets the next page
        // load add it again.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(footerView);
        }
        footerView.setLoading();
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadDone() {
        mBarHelper.goneLoading();
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadding() {
        mBarHelper.showLoading();
    }

    @Override
    public void showEmptyData() {
        // The list stays visible beneath the overlay's no-data state.
        mListView.setVisibility(View.VISIBLE);
        mBarHelper.showNoData();
    }

    /**
     * Receives, on every scroll, whether the list is at its top.
     */
    public interface AttachTopListener {
        void onAttachTop(boolean isAttach);
    }
}

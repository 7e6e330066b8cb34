/*
 * Shows a scrollable list of content items for a person page and loads it through a
 * ContentPresenter, which reports back through the IPercenterContentView callbacks below.
 * onActivityCreated builds the views, creates the presenter and starts the first load, then
 * attaches listeners, so every listener can rely on the presenter existing. Scrolling to the end
 * starts a paged load behind a footer row. Item clicks open the item through the ListManager, and
 * pull-to-refresh is borrowed from the hosting person page view.
 */
package com.priritor.platform.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.priritor.platform.net.ContentPresenter;
import com.priritor.platform.net.IPercenterContentView;
import com.priritor.platform.view.percenter.IPercenterView;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.view.AttachUtil;

public class ContentFragment extends BaseFragment implements IPercenterContentView {
    private ListView content_list;
    private View rootView;
    private ContentPresenter contentPresenter;
    private ProgressBarHelper mBarHelper;
    private LinearLayout ll_data_loading;
    private CFootView footerView;
    private ListViewAdapter mAdapter;
    private ListManager mListManager;
    /**
     * Index just past the last visible row, as of the latest scroll callback; the load-more check
     * compares it with the adapter count.
     */
    private int visibleLast;//加载更多的时候显示用
    private int mRankListType;
    private static final String RANKLISTTYPE = "RANKLISTTYPE";
    private static final String PARAM = "PARAM";
    public static final int FOOT_STATE_LOADING = 0;
    public static final int FOOT_STATE_DONE = 1;
    public static final int FOOT_STATE_ERROR = 2;
    /**
     * Set to one of the FOOT_STATE constants whenever the footer is shown or removed.
     */
    private int mFootState;
    private OnAttachListener mOnAttachListener;
    /**
     * Set directly by newInstance rather than through the arguments Bundle, so it is missing when
     * the fragment is recreated by the system.
     */
    private IPercenterView mPercenterView;
    private PersonPageParam mParam;

    public interface OnAttachListener {
        void onAttach(boolean flag);
    }

    /**
     * The list type and page parameter travel in the arguments Bundle, so they survive recreation;
     * the view reference does not.
     */
    public static ContentFragment newInstance(int rankListType, IPercenterView iPercenterView, PersonPageParam param) {
        ContentFragment mine = new ContentFragment();
        mine.mPercenterView = iPercenterView;
        Bundle args = new Bundle();
        args.putInt(RANKLISTTYPE, rankListType);
        args.putSerializable(PARAM, param);
        mine.setArguments(args);
        return mine;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Falls back to -1 when the argument is absent.
            mRankListType = args.getInt(RANKLISTTYPE, -1);
            mParam = (PersonPageParam) args.getSerializable(PARAM);
        }
        if (mPercenterView == null) {
            // A restored page is not built by newInstance; its activity is the person page view.
            mPercenterView = (IPercenterView) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied.
        rootView = inflater.inflate(R.layout.priritor_precenter_content, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData creates the presenter, which the listeners in bindListener call
        // without a null check.
        initView();
        initData();
        bindListener();
    }

    private void initView() {
        content_list = (ListView) rootView.findViewById(R.id.content_list);
        ll_data_loading = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
        mBarHelper = new ProgressBarHelper(getActivity(), ll_data_loading);
        mAdapter = new ListViewAdapter(getActivity(), null);
        // The footer is only inflated here; it is added to the list on the first load-more.
        footerView = (CFootView) context.getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        footerView.initView();
        content_list.setFooterDividersEnabled(false);
        mListManager = new ListManager(getActivity(), 0);
        // The manager and adapter hold references to each other, and the adapter is set on the
        // list only after both are linked.
        mListManager.setView(mAdapter, content_list);
        mListManager.setFromCommunity(true);
        mAdapter.setManager(mListManager);
        content_list.setAdapter(mAdapter);
    }

    private void initData() {
        getDataFromNet();
    }

    /**
     * Does nothing if called before onActivityCreated, because the presenter is not yet created.
     * It sends the same code as the retry click.
     */
    public void setRefresh() {
        if (contentPresenter != null) {
            contentPresenter.start(2023);
        }
    }

    private void getDataFromNet() {
        contentPresenter = new ContentPresenter(getActivity(), mParam, mRankListType, this);
        contentPresenter.start(2022);
    }

    private void bindListener() {
        content_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mAdapter == null)
                    return;
                int count = mAdapter.getCount();
                if (count < 0)
                    return;
                // Fires only when scrolling stops with the last row in view. Example: 20 items,
                // first visible 15, 6 visible gives visibleLast 21, which is at least 20, so a
                // page load may start.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLast >= count) {
                    if (contentPresenter.isCanPushLoad() && contentPresenter.isHasMore()) {
                        // Cleared before the request so that later idle events send no second page
                        // request while this flag stays false.
                        contentPresenter.setCanPushLoad(false);
                        setFootLoadding();
                        contentPresenter.start(2024);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The attach state is reported on every scroll callback, not only when it changes.
                boolean attach = AttachUtil.isAdapterViewAttach(content_list);
                if (mOnAttachListener != null) {
                    mOnAttachListener.onAttach(attach);
                }
                visibleLast = firstVisibleItem + visibleItemCount;
            }
        });
        mBarHelper.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                if (contentPresenter != null) {
                    contentPresenter.start(2023);
                }
            }
        });

        content_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network the click only shows a toast and nothing is marked as read.
                if (!CMainHttp.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                    PririTorToast.makeText(MainApplication.getInstance(),
                            R.string.cricle_manage_networkerror,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Positions at or past the adapter count belong to the footer row, which has no
                // data item.
                if (position >= mAdapter.getCount()) {
                    return;
                }
                Object obj = parent.getAdapter().getItem(position);
                if (obj != null) {
                    BaseListData data = (BaseListData) obj;
                    // Marked as read before the manager handles the click, and the adapter is
                    // notified afterwards so the row redraws in its read state.
                    data.setHasRead(true);
                    mListManager.clickItem(data);
                }
                // Applies a slide animation to the transition started by the click handling above.
                getActivity().overridePendingTransition(com.zensarix.sdk.R.anim.left_in, com.zensarix.sdk.R.anim.left_out);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setOnAttachListener(OnAttachListener onAttachListener) {
        mOnAttachListener = onAttachListener;
    }

    @Override
    public void setLoadding() {
        mBarHelper.showLoading();
        // Hides the list while the progress view is shown; setLoadDone reverses both.
        content_list.setVisibility(View.GONE);
    }

    @Override
    public void setLoadDone() {
        mBarHelper.goneLoading();
        content_list.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyData() {
        // With no data, the progress area shows a network error when offline and a no-data message
        // otherwise.
        if (!CMainHttp.getInstance().isNetworkAvailable(getActivity())) {
            mBarHelper.showNetError();
        } else {
            mBarHelper.showNoData();
        }
    }

    @Override
    public void setFootLoadding() {
        mFootState = FOOT_STATE_LOADING;
        // The footer count check keeps the footer from being added twice on repeated load-more
        // calls.
        if (content_list.getFooterViewsCount() == 0) {
            content_list.addFooterView(footerView);
        }
        if (content_list != null) {
            footerView.setLoading();
            footerView.setVisibility(View.VISIBLE);
            if (content_list.getFooterViewsCount() == 0) {
                content_list.addFooterView(footerView);
            }
        }
    }

    @Override
    public void setFootDone() {
        mFootState = FOOT_STATE_DONE;
        // Removes the footer whenever any footer is attached; setFootLoadding adds it again on the
        // next page load.
        if (content_list != null && content_list.getFooterViewsCount() > 0) {
            content_list.removeFooterView(footerView);
        }
    }

    @Override
    public ListViewAdapter getListViewAdapter() {
        return mAdapter;
    }


    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        // Uses the hosting view's refresh layout, which after recreation is the activity cast in
        // onCreate.
        return mPercenterView.getRefreshLayout();
    }
}

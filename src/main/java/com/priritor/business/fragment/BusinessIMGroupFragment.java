/*
 * Shows the IM groups of the organisation named by the org_alias argument as a list that loads
 * further pages when scrolled to its end, and joins a group when its row is tapped. onCreate reads
 * the alias before onCreateView builds the views, creates the presenter and wires the listeners.
 * The presenter fetches pages and reports back through getIMGroupSuccess or getIMGroupFail.
 * isFirstLoad decides whether a page replaces or extends the adapter's list, and mPushLoad holds
 * off a new scroll-triggered request until the last page has arrived.
 */
package com.priritor.business.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priritor.business.adapter.BusinessIMGroupListAdapter;
import com.priritor.business.interfaceviews.BusinessIMGroupView;
import com.priritor.business.presenters.BusinessCommunityIMGroupPresenter;
import com.priritor.special.fragment.BusinessMineFragment;
import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.views.pulltorefresh.CFootView;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.CollectionUtils;

import java.util.List;

/**
 * Function:IM群列表fragment
 * 
 */
public class BusinessIMGroupFragment extends BaseFragment implements
		BusinessIMGroupView, View.OnClickListener {

	private ProgressBarHelper progress; // 加载、无数据、网络异常页面

	/**
	 * Stays true until the first non-empty page arrives; while it is true, an empty page shows the
	 * no-data view and a non-empty one replaces the list.
	 */
	private boolean isFirstLoad = true;
	private boolean showToast = true;

	private BusinessCommunityIMGroupPresenter mPresenter;
	private PullToRefreshListView listView;
	private BusinessIMGroupListAdapter adapter;
	private CFootView footerView;
	private int visibleLast = 0;
	/**
	 * Whether reaching the end may start another page request; it is cleared when one starts and
	 * set again when a page arrives.
	 */
	private boolean mPushLoad = true;
	/** 商会标识 */
	private String org_alias;
	BusinessMineFragment.ImCallBack callBack;

	public void setCallBack(BusinessMineFragment.ImCallBack callBack) {
		this.callBack = callBack;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(),
				R.layout.activity_business_community_im_group, null);
		initView(view);
		initData();
		bindListener();
		return view;
	}

	public void initView(View view) {
		view.findViewById(R.id.rl_newsignture_titlebar).setVisibility(View.GONE);
		progress = new ProgressBarHelper(getActivity(),
				view.findViewById(R.id.ll_data_loading));
		listView = (PullToRefreshListView) view
				.findViewById(R.id.group_list_view);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);// 禁用下拉刷新
		footerView = new CFootView(getActivity());
		footerView.initView();
		view.findViewById(R.id.goBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Read here because onCreate runs before onCreateView, so initData already has the
			// alias when it builds the presenter.
			org_alias = bundle.getString("org_alias");
		}
	}

	public void initData() {
		mPresenter = new BusinessCommunityIMGroupPresenter(getActivity(),
				org_alias, 1, this);
		mPresenter.getData();
		adapter = mPresenter.getAdapter();
		adapter.setEnterType(true);
		listView.setAdapter(adapter);
	}

	public void bindListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Clicked positions run one ahead of the adapter's, so position p maps to item p -
				// 1; position 0 and anything past the last item are ignored. With 5 items,
				// positions 1 to 5 join items 0 to 4.
				if (position > 0 && position <= adapter.getCount()) {
					mPresenter.joinIMGroup(adapter.getItem(position - 1));
				}
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting the page and isFirstLoad makes the next result replace the list
				// instead of appending to it.
				mPresenter.resetCurrentPage();
				isFirstLoad = true;
				getData();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (adapter == null) {
					return;
				}
				int count = adapter.getCount();
				if (count < 0) {
					return;
				}
				// Loads the next page only when scrolling has stopped (state 0 is idle), the last
				// visible position has reached the item count and no request is pending. For 20
				// items, firstVisibleItem 12 with 8 visible gives visibleLast 20, which triggers a
				// load.
				if (scrollState != 0 || visibleLast < count || !mPushLoad) {
					return;
				}
				mPushLoad = false;
				getData();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				visibleLast = firstVisibleItem + visibleItemCount;
			}
		});

		progress.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
			@Override
			public void clickRefresh() {
				// Retrying from the error view asks the presenter directly, without touching the
				// footer or mPushLoad.
				mPresenter.getData();
			}
		});

	}

	@Override
	public void getIMGroupSuccess(List list) {

		progress.goneLoading();
		if (callBack != null) {
			// The callback receives the size of this page only, not the total shown.
			callBack.callBack(list.size());
		}
		// An empty page marks the footer done and allows loading again; a non-empty page removes
		// the footer through loadMoreComplite instead.
		if (list.size() == 0) {
			mPushLoad = true;
			listView.onRefreshComplete();
			footerView.setLoadDone();
		} else {
			loadMoreComplite();
		}
		if (CollectionUtils.isEmpty(list)) {
			if (isFirstLoad) {
				progress.showNoData();
			}
		} else {
			showToast = false;
			if (isFirstLoad) {
				adapter.setList(list);
				isFirstLoad = false;
			} else {
				adapter.addList(list);
			}
		}
	}

	public void loadMoreComplite() {
		setFootDone();
		mPushLoad = true;
	}

	@Override
	public void getIMGroupFail() {
		listView.onRefreshComplete();
		progress.showNetError();
	}

	@Override
	public void finishThis() {
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private void getData() {
		// The loading footer appears only when rows already exist, so a first load shows none.
		if (adapter != null && adapter.getCount() > 0) {
			setFootLoading();
		}
		mPresenter.getData();
	}

	private void setFootDone() {
		listView.onRefreshComplete();
		if (listView != null) {
			ListView refreshableView = listView.getRefreshableView();
			if (refreshableView.getFooterViewsCount() > 0) {
				refreshableView.removeFooterView(footerView);
			}
		}
	}

	private void setFootLoading() {
		if (listView.getRefreshableView().getFooterViewsCount() == 0) {
			listView.getRefreshableView().addFooterView(footerView);
		}
		if (listView != null) {
			footerView.setLoading();
			footerView.setVisibility(View.VISIBLE);
			ListView refreshableView = listView.getRefreshableView();
			if(refreshableView.getFooterViewsCount() == 0){
				refreshableView.addFooterView(footerView);
			}
		}
	}
}

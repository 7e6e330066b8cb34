/*
 * Shows a merchant community's IM groups in a pull-to-refresh list with paged loading, and lets
 * users join a group by tapping it or open group creation. The activity reads its extras and
 * builds a presenter that owns the adapter and fetches pages; the presenter reports back through
 * getIMGroupSuccess or getIMGroupFail. isFirstLoad decides whether a returned page replaces the
 * list or is appended to it. mPushLoad lets only one scroll-triggered load run until a result
 * arrives. Pull-down refresh and returning to the screen both reset the presenter's page and
 * reload from the start.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.business.adapter.BusinessIMGroupListAdapter;
import com.priritor.business.interfaceviews.BusinessIMGroupView;
import com.priritor.business.presenters.BusinessCommunityIMGroupPresenter;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.live.views.pulltorefresh.CFootView;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.CollectionUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.List;

/**
 * 商家IM群组列表
 */
public class BusinessIMGroupActivity extends BaseActivity implements BusinessIMGroupView, View.OnClickListener {

	private String org_alias;

	private String communityName;
	
	private String communityLogo;

	private PullToRefreshListView listView;

	private ProgressBarHelper progress;

	private BusinessCommunityIMGroupPresenter mPresenter;

	private BusinessIMGroupListAdapter adapter;

	private CFootView footerView;

	private TextView mCreateGroup;

	private int mRole;

	private String mIsVip;

	private boolean canLoadMore = true;
	
	/**
	 * 是否第1次加载
	 */
	private boolean isFirstLoad = true;
	

	private boolean showToast = true;

	private int lastItem;
	
	private boolean isLoading;
	
	private int  visibleLast  = 0;

	private boolean  mPushLoad = true;

	/**
	 * Starts this screen with the community values as extras, which initData reads back under the
	 * same keys; outside an Activity context the new-task flag is added because Android requires
	 * it there.
	 */
	public static void newInstance(Context context, String org_alias, String communityName, String communityLogo, int role, String IsVip) {
		Intent intent = new Intent(context, BusinessIMGroupActivity.class);
		intent.putExtra("org_alias", org_alias);
		intent.putExtra("communityName", communityName);
		intent.putExtra("communityLogo", communityLogo);
		intent.putExtra("Role", role);
		intent.putExtra("Vip", IsVip);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_community_im_group);
		
		initView();
		initData();
		bindListener();
	}

	public void initView() {
		// title栏背景
		ColorConfigureUtils.setTitleBarBackgroundWithOutChangeSize(findViewById(R.id.rl_newsignture_titlebar));
		progress = new ProgressBarHelper(this, findViewById(R.id.ll_data_loading));
		listView = (PullToRefreshListView) this.findView(R.id.group_list_view);
		mCreateGroup = (TextView) findViewById(R.id.business_header_im_create_group);
		mCreateGroup.setOnClickListener(this);
		footerView = new CFootView(this);
		footerView.initView();
	}

	public void initData() {
		Intent intent = getIntent();
		org_alias = intent.getStringExtra("org_alias");
		communityName = intent.getStringExtra("communityName");
		communityLogo = intent.getStringExtra("communityLogo");
		mRole = intent.getIntExtra("Role", 0);
		mIsVip = intent.getStringExtra("Vip");
		// Role 0 gets no create-group entry; any other role keeps the button.
		if (mRole == 0) {
			mCreateGroup.setVisibility(View.GONE);
		}

		// The presenter is built and its first fetch started before the adapter it owns is
		// attached to the list.
		mPresenter = new BusinessCommunityIMGroupPresenter(this, org_alias, communityName, communityLogo, 1, this);
		mPresenter.getData();
		mPresenter.setUserState(mIsVip);
		adapter = mPresenter.getAdapter();
		listView.setAdapter(adapter);
		findView(R.id.goBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void bindListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/**
				 * 点击了群组，加入群组
				 */
				if (position > 0) {
					mPresenter.joinIMGroup(adapter.getItem(position - 1));
				}
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting the page and setting isFirstLoad makes the next result replace the
				// list instead of being appended.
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
				int size = adapter.getCount();
				if (size < 0) {
					return;
				}
				// visibleLast comes from onScroll: with 10 items, first visible 3 and 8 visible
				// gives 11, which is at least 10, so the next page loads once scrolling stops.
				// mPushLoad is cleared here and restored in getIMGroupSuccess, which blocks repeat
				// loads in the meantime.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLast >= size) {
					if(mPushLoad)
					{
						mPushLoad = false;
					    getData();
					}
				}
					
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				visibleLast = firstVisibleItem + visibleItemCount;
			}

		});
		progress.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {

			@Override
			public void clickRefresh() {
				// Retrying from the error view fetches again with the presenter's current page
				// state.
				mPresenter.getData();
				isLoading = true;
			}
		});
	}

	@Override
	protected void onDestroy() {

		// The presenter is released before the base class teardown.
		mPresenter.onDestroy();
		super.onDestroy();
	}

	@Override
	public void getIMGroupSuccess(List list) {
		progress.goneLoading();
		// An empty page re-enables scroll loading and marks the footer done; a non-empty page
		// removes the footer through loadMoreComplite.
		if(list.size() ==0)
		{
			mPushLoad = true;
			listView.onRefreshComplete();
			footerView.setLoadDone();
		}else
		{
			loadMoreComplite();
		}
		// On an empty result the first load shows the no-data view. A later load shows the
		// all-loaded toast only if no page with items has arrived yet, since the first non-empty
		// page clears showToast.
		if (CollectionUtils.isEmpty(list)) {
			if (isFirstLoad) {
				progress.showNoData();
			} else {
				if (showToast) {
					Toast.makeText(mContext, "已加载全部", Toast.LENGTH_SHORT).show();
				}
			}
			canLoadMore = false;
			return;
		}

		// A page with fewer than 10 items is taken as the last one: 7 items sets canLoadMore
		// false, while 10 sets it true.
		if (list.size() < 10) {
			canLoadMore = false;
		} else {
			canLoadMore = true;
		}
		showToast = false;
		// The first page after a refresh or restart replaces the adapter contents; later pages are
		// appended.
		if (isFirstLoad) {
			adapter.setList(list);
			isFirstLoad = false;
		} else {
			isLoading = false;
			adapter.addList(list);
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
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.business_header_im_create_group:
			if (!IntentUtil.isLogin()) {
				IntentUtil.gotoLogin(this);
				return;
			}
			CreateIMGroupActivity.invoke(this, org_alias, communityName, mRole);
			break;

		default:
			break;
		}

	}
	
	private void getData() {
		// The loading footer is shown only when items already exist, so an empty list relies on
		// the progress view instead.
		if(adapter != null && adapter.getCount() > 0) {
			setFootLoading();	
		}
		mPresenter.getData();
	}
	
	private void setFootDone() {
		listView.onRefreshComplete();
		if (listView != null) {
			ListView mListView = listView.getRefreshableView();
			if (mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(footerView);
			}
		}
	}
	
	private void setFootLoading() {
		// A footer is added only when none exists, so repeated loads never stack footers.
		if (listView.getRefreshableView().getFooterViewsCount() == 0) {
			listView.getRefreshableView().addFooterView(footerView);
		}
		if (listView != null) {
			footerView.setLoading();
			footerView.setVisibility(View.VISIBLE);
			ListView mListView = listView.getRefreshableView();
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(footerView);
			}
		}
	}
	
	/**
	 * 返回页面时重新加载群组列表
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen reloads from the first page and replaces the list.
		isFirstLoad = true;
		mPresenter.resetCurrentPage();
		mPresenter.getData();
	}
}

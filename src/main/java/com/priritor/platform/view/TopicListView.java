/*
 * Shows a paged list of circle posts for one tag inside a pull-to-refresh list with a loading
 * footer. setData stores the tag id and starts a full reload. Pull-down, the reload click and
 * scrolling to the bottom all call getCategoryContentList with an operation code. That code rides
 * on the request and comes back through onHttpResponse or onHttpError, which parse the JSON with
 * Gson. Reload codes replace the list and 1004 appends to it, while the shared flags mIsInLoading
 * and mPushLoad and the lastBlogTime cursor control when the next page is fetched. initView must
 * run before setData, because setData uses the list view it creates.
 */
package com.priritor.platform.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.models.BusinessDynamicCommunityItemData;
import com.priritor.business.net.CirclePostListReq;
import com.priritor.platform.module.BusinessCircleInfo;
import com.priritor.platform.module.CirclePostInfo;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.enterprise.api.PriritorAPIManager;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.DetailItem;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.view.AFragmentBaseView;
import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;

import java.util.ArrayList;
import java.util.List;

public class TopicListView extends AFragmentBaseView<BusinessCircleInfo.TagBean>
		implements ProgressBarHelper.ProgressBarClickListener, AbsListView.OnScrollListener, IVolleyResponse {
	/**
	 * These values are written into mFootState by setFootLoading, setFootDone and
	 * setFootLoadingError.
	 */
	public final static int FOOT_STATE_LOADING = 0;
	public final static int FOOT_STATE_DONE = 1;
	public final static int FOOT_STATE_ERROR = 2;
	/**
	 * A page shorter than this marks the last page: for example, 7 items mark the footer done and
	 * turn off loading more.
	 */
	public final static int PAGE_SIZE = 10;// 每页加载的数据量
	private BusinessCircleInfo.TagBean mCategorysBean;
	/**
	 * When true, onHttpResponse closes the refresh header and drops the result. setDestory sets it
	 * and setData clears it.
	 */
	protected boolean mIsDestory;
	/**
	 * Reset to 0 by setData; onCompleteRefresh turns pull-down back on only while this is 0 or
	 * less.
	 */
	protected int mShowCount;
	private int mFootState;
	/**
	 * Set before a request and cleared when its response or error arrives. While it is true, a new
	 * pull-down refresh or load-more is not started.
	 */
	private boolean mIsInLoading;
	/**
	 * Backing list shared with the adapter; the click handler skips position 0 and reads index
	 * position - 1.
	 */
	private ArrayList<BusinessDynamicCommunityItemData> mNewsListBeans;
	private ListViewAdapter adapter;
	private String mId;

	protected ProgressBarHelper pbHelp;

	private PullToRefreshListView pullToRefreshListView;
	private ListManager mListManager;
	// 每次上拉刷新后返回的时间戳，用来继续加载
	private long lastBlogTime = 0;
	/**
	 * True only after a full page arrives. Load-more clears it before requesting, and a load-more
	 * error sets it again so the request can be retried.
	 */
	private boolean mPushLoad;
	/**
	 * Index just past the last visible row, written by onScroll and compared with the adapter
	 * count when scrolling stops.
	 */
	private int visibleLast = 0;
	/**
	 * Set after opening a detail page so that the next pullToRefresh call is skipped once.
	 */
	private boolean isItemClick;
	private CFootView footerView;
	private boolean refreshing;

	public TopicListView(Context context) {
		super(context);
	}

	public TopicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initView() {
		initView(this);
	}

	@Override
	public void setData(BusinessCircleInfo.TagBean categorysBean) {
		mCategorysBean = categorysBean;
		mId = mCategorysBean.getTag_id();// 标签ID
		mIsDestory = false;
		pullToRefreshListView.resetTitle();
		mShowCount = 0;
		initData();
	}

	@Override
	public void pullToRefresh(boolean isDestory) {
		// 从详情页返回时跳过一次刷新
		if (isItemClick) {
			isItemClick = false;
			return;
		}
		mIsInLoading = true;
		getCategoryContentList(1002);
	}


	@Override
	public void updateViewList() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setDestory(boolean isDestory) {
		mIsDestory = isDestory;
		pbHelp.showLoadingUI();
		pullToRefreshListView.setVisibility(View.INVISIBLE);
	}

	/**
	 * The spinner appears only when the list is empty, so a reload over existing posts keeps them
	 * on screen.
	 */
	private void initData() {

		pullToRefreshListView.setVisibility(View.VISIBLE);
		if (mNewsListBeans.size() == 0) {
			pbHelp.showLoadingUI();
		}
		mIsInLoading = true;
		getCategoryContentList(1003);
	}

	/**
	 * Creates the backing list, adapter, footer and listeners; ListManager is wired to the adapter
	 * and list after the adapter is attached.
	 */
	private void initView(View view) {
		mNewsListBeans = new ArrayList<BusinessDynamicCommunityItemData>();
		mMainView = view;

		pullToRefreshListView = (PullToRefreshListView) mMainView
				.findViewById(R.id.pull_to_refresh_list);
		pbHelp = new ProgressBarHelper(mActivity,
				mMainView.findViewById(R.id.ll_data_loading));
		pbHelp.setProgressBarClickListener(this);
		adapter = new ListViewAdapter(mActivity, mNewsListBeans);
		pullToRefreshListView.setAdapter(adapter);

		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mListManager = new ListManager(mActivity);
		mListManager.setView(adapter, pullToRefreshListView.getRefreshableView());
		adapter.setManager(mListManager);

		// 添加监听
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position 0 is not a post row and is ignored.
				if (position == 0) {
					return;
				}
				// 点击的是底部加载视图
				if (position > adapter.getCount()) {
					return;
				}

				// Opening a post requires login; otherwise the login screen is shown.
				if (PriritorAPIManager.isLogin()) {
					BusinessDynamicCommunityItemData iData = mNewsListBeans.get(position - 1);

					if (iData == null || iData.getBlogjson() == null) {
						ToastUtil.show(mContext, "获取信息失败，请刷新重试");
						return;
					}

					CommunityItemData info = iData.getBlogjson();
					DetailItem di = new DetailItem();
					di.setInterestId(info.getInterestId());
					di.setBlogId(info.getBlogId());
					di.setSrpId(info.getSrpId());
					di.setId("" + info.getId());
					di.setCategory(info.getCategory());
					di.setDescription(info.getDesc());
					di.setTitle(info.getTitle());
					// Opens the detail page with request code 10001; isItemClick then makes the
					// refresh on return a no-op.
					IntentUtil.skipSRPDetailPage(mContext, di, 10001);
					isItemClick = true;
				} else {
					IntentUtil.gotoLogin(mContext);
				}

			}
		});
		// The footer is inflated without a parent and attached here once; setFootLoading attaches
		// it again if the list has none.
		footerView = (CFootView) mActivity.getLayoutInflater().inflate(
				R.layout.list_refresh_footer, null);
		footerView.initView();
		pullToRefreshListView.getRefreshableView().addFooterView(footerView);
		pullToRefreshListView.setOnScrollListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting visibleLast stops an old scroll position from starting a load-more.
				// Without a network the header closes at once. A pull during a load also just
				// closes the header, and otherwise pull-down is disabled until the reload
				// finishes.
				if (adapter == null)
					return;
				visibleLast = 0;
				if (!CMainHttp.getInstance().isNetworkAvailable(mContext)) {
					UIHelper.ToastMessage(mContext,
							R.string.cricle_manage_networkerror);
					pullToRefreshListView.onRefreshComplete();
					return;
				}
				if (!mIsInLoading) {
					pullToRefreshListView.setCanPullDown(false);
					mIsInLoading = true;
					getCategoryContentList(1003);
				} else {
					pullToRefreshListView.onRefreshComplete();
				}

			}
		});
		pullToRefreshListView.setOncompleteListener(new PullToRefreshBase.OnCompleteRefreshListener() {

			@Override
			public void onCompleteRefresh() {
				// Turns pull-down back on after the header closes.
				if (mShowCount <= 0) {
					pullToRefreshListView.setCanPullDown(true);
				}
			}
		});
	}

	// 得到子页面展示数据：1002 下拉刷新，1003 列表刷新，1004 上拉加载更多
	private void getCategoryContentList(int optionType) {
		// Reload codes reset the cursor to 0, while 1004 sends the lastBlogTime saved from the
		// previous full page. Unknown codes return without sending anything.
		CirclePostListReq request;
		CMainHttp httpInstance;
		switch (optionType) {
			case 1002:
			case 1003:
				lastBlogTime = 0;
				request = new CirclePostListReq(optionType, this);
				request.setParams(ContextUtil.org_alias, "" + lastBlogTime, mId);
				httpInstance = CMainHttp.getInstance();
				break;
			case 1004:
				request = new CirclePostListReq(optionType, this);
				request.setParams(ContextUtil.org_alias, "" + lastBlogTime, mId);
				httpInstance = CMainHttp.getInstance();
				break;

			default:
				return;
		}
		httpInstance.doRequest(request);
	}


	@Override
	public void clickRefresh() {
		// Reloads page one from the loading, error or no-data view.
		getCategoryContentList(1003);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Every scroll state falls into default, but only idle with visibleLast at or past the
		// adapter count loads more. For example, first 5 plus 6 visible gives 11, which is at
		// least a count of 10.
		switch (scrollState) {
			default:
				if (adapter == null)
					return;
				int count = adapter.getCount();
				if (count < 0)
					return;
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& visibleLast >= count) {
					if (mPushLoad && !mIsInLoading) {
						// Clearing mPushLoad first stops further idle events from sending a second
						// page request.
						mPushLoad = false;
						setFootLoading();
						mIsInLoading = true;
						getCategoryContentList(1004);
					}
				}
				break;
		}
	}

	/**
	 * Shows the footer spinner and adds the footer again if the list lost it.
	 */
	private void setFootLoading() {
		mFootState = FOOT_STATE_LOADING;
		if (pullToRefreshListView != null) {
			footerView.setLoading();
			footerView.setVisibility(View.VISIBLE);
			ListView lv = pullToRefreshListView.getRefreshableView();
			if (lv.getFooterViewsCount() == 0) {
				lv.addFooterView(footerView);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Kept for the bottom check in onScrollStateChanged.
		visibleLast = firstVisibleItem + visibleItemCount;
	}


	@Override
	public void onHttpStart(IRequest request) {

	}

	@Override
	public void onHttpResponse(IRequest request) {
		if (mIsDestory) {
			pullToRefreshListView.onRefreshComplete();
			return;
		}
		int getmId = request.getmId();
		switch (getmId) {
			case 1004:
			case 1003:
			case 1002:
				doResponse(getmId, request);
				adapter.notifyDataSetChanged();
				// Reloads jump back to the top; load-more keeps the scroll position.
				if (getmId == 1003
						|| getmId == 1002) {
					pullToRefreshListView.getRefreshableView().setSelection(0);
				}
				mIsInLoading = false;
				break;
			default:
				break;
		}
	}

	/**
	 * Both paths store blogtime only when a full page arrives. For example, 10 items set mPushLoad
	 * and save the cursor, while 4 items mark the footer done and stop paging.
	 */
	private void doResponse(int requestId, IRequest request) {
		HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
		Gson gson = new Gson();
		CirclePostInfo info = gson.fromJson(response.getBody(), new TypeToken<CirclePostInfo>() {
		}.getType());
		switch (requestId) {
			case 1002:
			case 1003:
				pullToRefreshListView.onRefreshComplete();
				List<BusinessDynamicCommunityItemData> blogList = info.getBlogList();
				// Replaces the old posts instead of merging them.
				mNewsListBeans.clear();
				mNewsListBeans.addAll(blogList);
				if (blogList.size() < PAGE_SIZE) {
					setFootDone();
					mPushLoad = false;
				} else {
					mPushLoad = true;
					lastBlogTime = info.getBlogtime();
				}
				// An empty result shows the no-data view and returns before the loading view is
				// hidden.
				if (mNewsListBeans.size() == 0) {
					pbHelp.showNoData();
					return;
				}
				pbHelp.goneLoadingUI();
				break;
			case 1004:
				List<BusinessDynamicCommunityItemData> blogLists = info.getBlogList();
				// Appends the next page after the existing posts.
				mNewsListBeans.addAll(blogLists);
				// 最后一页
				if (blogLists.size() < PAGE_SIZE) {
					setFootDone();
					mPushLoad = false;
				} else {
					mPushLoad = true;
					lastBlogTime = info.getBlogtime();
				}
				break;
		}
	}

	private void setFootDone() {
		mFootState = FOOT_STATE_DONE;
		if (pullToRefreshListView != null) {
			// The footer text changes only while a footer is attached to the list.
			if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
				footerView.setVisibility(View.VISIBLE);
				footerView.setLoadDoneNoMore();
			}
		}
	}

	@Override
	public void onHttpError(IRequest request) {
		// A failed reload shows the error view only when there are no posts to keep showing. A
		// failed load-more sets mPushLoad again so the next idle scroll at the bottom retries.
		switch (request.getmId()) {
			case 1002:
			case 1003:
				pullToRefreshListView.onRefreshComplete();
				ToastUtil.show(mContext, "加载失败");
				if (mNewsListBeans.size() == 0) {
					pbHelp.showNetError();
				}
				break;
			case 1004:
				ToastUtil.show(mContext, "加载失败");
				mPushLoad = true;
				setFootLoadingError();
				break;
		}
		// Cleared for every request id so that later loads are not blocked.
		mIsInLoading = false;
	}

	private void setFootLoadingError() {
		mFootState = FOOT_STATE_ERROR;
		if (pullToRefreshListView != null) {
			// Hides the footer after a failed load-more; setFootLoading shows it again on retry.
			footerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void unInitView() {
	}

	@Override
	public void setData(BusinessCircleInfo.TagBean mCategorysBean, BaseTabFragment baseTabFragment) {

	}

	@Override
	public void setData(BusinessCircleInfo.TagBean mCategorysBean, MixedModuleFragment mixedModuleFragment) {

	}
}

/*
 * Shows the lives of one category on a pager page that may be reused for another category. setData
 * clears the rows, reads the category id and starts a first load; pull-to-refresh reloads;
 * stopping at the list end requests the next page, keyed by the last row's sort info. Every
 * request goes through getLiveList, which records it in mLastRequest. onHttpResponse and
 * onHttpError act only on that latest request, and only while the page is not marked destroyed.
 * Replies replace or append rows, then update the footer, the mPushLoad flag and the loading,
 * empty or error state.
 */
package com.priritor.special.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.priritor.special.views.adapter.AFragmentBaseView;
import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveDoubleInfo;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveSuperChainListRequest;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.utils.InvokeUtils;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the super-chain live pager: the lives of one category, with pull-to-refresh and
 * load-more. Request 150001 is the first load, 150002 a refresh and 150003 the next page.
 */
public class LiveCategoryListView extends AFragmentBaseView<LiveValueBean.LiveCategroyListBean> implements IRequst, ProgressBarHelper.ProgressBarClickListener, AbsListView.OnScrollListener {

	private PullToRefreshListView pullToRefreshListView;
	private ListViewAdapter adapter;
	private CFootView footerView;
	protected ProgressBarHelper pbHelp;
	/**
	 * Parsed from the category in setData; stays 0 when the id is not a number.
	 */
	private int mCateId;
	/**
	 * Whether reaching the list end may start a load-more. getLiveList clears it, so repeated idle
	 * stops cannot send a second page request while one is out.
	 */
	private boolean mPushLoad;
	/**
	 * Set through setDestory; while true, every reply is ignored.
	 */
	private boolean mIsDestory;
	/**
	 * Index just past the last visible list row, updated in onScroll and compared with the row
	 * count to detect the end.
	 */
	private int visibleLast = 0;
	/** Only the reply to the latest request is shown, so a reused page drops its old category's replies. */
	private BaseRequst mLastRequest;

	public LiveCategoryListView(Context context) {
		super(context);
	}

	public LiveCategoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LiveCategoryListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initView() {
		mMainView = this;
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
		pbHelp = new ProgressBarHelper(mActivity, findViewById(R.id.ll_data_loading));
		pbHelp.setProgressBarClickListener(this);
		adapter = new ListViewAdapter(mContext, new ArrayList());
		pullToRefreshListView.setAdapter(adapter);
		// Inflated once here; setFooter attaches and detaches this same view.
		footerView = (CFootView) mActivity.getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
		footerView.initView();
		pullToRefreshListView.setOnScrollListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getLiveList(150002, null);
			}
		});
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include header rows, so these are subtracted to get the adapter index;
				// with one header, position 3 is row 2.
				int index = position - pullToRefreshListView.getRefreshableView().getHeaderViewsCount();
				// Header rows and the footer open nothing.
				if (index < 0 || index >= adapter.getCount()) {
					return;
				}
				InvokeUtils.invoke(mContext, adapter.getDatas().get(index));
			}
		});
	}

	@Override
	public void setData(LiveValueBean.LiveCategroyListBean category, BaseFragment fragment) {
		mIsDestory = false;
		// Reset first so that a failed parse leaves 0 rather than the previous category's id.
		mCateId = 0;
		try {
			mCateId = Integer.parseInt(category.getCateId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rows of the previous category are cleared so they never show under the new one while it
		// loads.
		adapter.setData(new ArrayList());
		adapter.notifyDataSetChanged();
		pullToRefreshListView.setVisibility(VISIBLE);
		pbHelp.showLoading();
		getLiveList(150001, null);
	}

	@Override
	public void pullToRefresh(boolean isFooter) {
		pullToRefreshListView.startRefresh();
	}

	@Override
	public void updateViewList() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void unInitView() {
	}

	@Override
	public void setDestory(boolean isDistory) {
		mIsDestory = isDistory;
		// A pooled page shows loading, not its old rows, until it is given a category again.
		pbHelp.showLoading();
		pullToRefreshListView.setVisibility(INVISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void clickRefresh() {
		pbHelp.showLoading();
		getLiveList(150001, null);
	}

	private void getLiveList(int requestId, JsonObject sortInfo) {
		mPushLoad = false;
		LiveSuperChainListRequest request = new LiveSuperChainListRequest(requestId, this);
		request.setParams(sortInfo, mCateId);
		// Replacing this reference makes every reply to an older request stale.
		mLastRequest = request;
		OKhttpHelper.getInstance().doRequest(mContext, request);
	}

	@Override
	public void onHttpResponse(BaseRequst requst) {
		// The refresh spinner is stopped for stale replies too, before the checks below.
		pullToRefreshListView.onRefreshComplete();
		if (mIsDestory || requst != mLastRequest) {
			return;
		}
		LiveValueBean bean = (LiveValueBean) requst.getBaseResponse();
		// A null list counts as empty, so the reply still clears the rows and can lead to the
		// no-data view.
		List lives = bean.getLiveList() == null ? new ArrayList() : bean.getLiveList();
		// Next-page replies append; first-load and refresh replies replace every row.
		if (requst.getRequestId() == 150003) {
			adapter.addLast(lives);
		} else {
			adapter.setData(lives);
		}
		adapter.notifyDataSetChanged();
		setFooter(bean.isHasMore());
		// Load-more stays off once the reply reports no further page.
		mPushLoad = bean.isHasMore();
		if (adapter.getCount() == 0) {
			pbHelp.showNoData();
		} else {
			pbHelp.goneLoading();
		}
	}

	@Override
	public void onHttpError(BaseRequst requst) {
		pullToRefreshListView.onRefreshComplete();
		if (mIsDestory || requst != mLastRequest) {
			return;
		}
		// Re-enabled so that scrolling to the end again retries after a failure.
		mPushLoad = true;
		// Existing rows stay on screen; the network error view appears only when the list is
		// empty.
		setFooter(false);
		if (adapter.getCount() == 0) {
			pbHelp.showNetError();
		}
	}

	/** The loading footer is on the list only while another page may follow. */
	private void setFooter(boolean hasMore) {
		ListView lv = pullToRefreshListView.getRefreshableView();
		if (hasMore && lv.getFooterViewsCount() == 0) {
			footerView.setLoading();
			lv.addFooterView(footerView);
		} else if (!hasMore && lv.getFooterViewsCount() > 0) {
			lv.removeFooterView(footerView);
		}
	}

	/**
	 * Example: with 20 rows, scrolling until visibleLast reaches 20 and then stopping sends a
	 * 150003 request. Because that request clears mPushLoad, later stops wait for its reply.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stopping at the end of the list asks for the page after the last item's sort info.
		if (scrollState == SCROLL_STATE_IDLE && mPushLoad && adapter.getCount() > 0
				&& visibleLast >= adapter.getCount()) {
			getLiveList(150003, getLastSortInfo());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		visibleLast = firstVisibleItem + visibleItemCount;
	}

	/**
	 * Returns the sort info when the last row is one of the five live model types checked below;
	 * otherwise it returns null, which is passed to the request unchanged.
	 */
	private JsonObject getLastSortInfo() {
		List<BaseDelegatedMod> datas = adapter.getDatas();
		Object last = datas == null || datas.isEmpty() ? null : datas.get(datas.size() - 1);
		if (last instanceof LiveListInfo) return ((LiveListInfo) last).getSortInfo();
		if (last instanceof LiveStatInfo) return ((LiveStatInfo) last).getSortInfo();
		if (last instanceof LiveSeries) return ((LiveSeries) last).getSortInfo();
		if (last instanceof ForecastInfo) return ((ForecastInfo) last).getSortInfo();
		if (last instanceof LiveDoubleInfo) return ((LiveDoubleInfo) last).getSortInfo();
		return null;
	}
}

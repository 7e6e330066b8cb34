/*
 * Shows a pull-to-refresh list of live entries for one category and loads it page by page over
 * HTTP. The category id comes from the "cid" argument. loadData installs an empty adapter and
 * sends the first request. Pulling down re-sends that request without the cache, and stopping a
 * scroll at the end of the list sends a paging request that carries the last item's sort info.
 * Responses arrive in onHttpResponse or onHttpError and are passed to doResponse, which replaces
 * or appends adapter data after removing DumpDataInfo entries. The mPushLoad flag is cleared when
 * a request is sent and set again when its result is handled, so the scroll path waits for the
 * previous page before asking for another.
 */
package com.priritor.special.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.veldania.priritor.R;
import com.veldania.priritor.live.adapters.AutoScrollAdapter;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.base.BaseFragment;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.DumpDataInfo;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveDoubleInfo;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.model.RollImgList;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveValueRequest;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.InvokeUtils;
import com.veldania.priritor.live.utils.LiveSharedPreferenceUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.UpEventUtils;
import com.veldania.priritor.live.views.LiveCustomLoading;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class LiveValueListItemFragment extends BaseFragment implements AbsListView.OnScrollListener, ProgressBarHelper.ProgressBarClickListener, IRequst, View.OnClickListener, AutoScrollAdapter.ClickItemListener {

	/**
	 * Footer states are kept in mFootState; a tap on the footer row starts a refresh only in
	 * FOOT_STATE_DONE.
	 */
	public static final int FOOT_STATE_LOADING = 0;
	// 完成
	public static final int FOOT_STATE_DONE = 1;
	// 错误
	public static final int FOOT_STATE_ERROR = 2;
	public static final String ACTION_CHANGE_STATE = "ACTION_CHANGE_STATE";
	private static final String SP_VALUE_TIME_NAME = "SP_VALUE_TIME_NAME";
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Set in onScroll to firstVisibleItem + visibleItemCount; onScrollStateChanged compares it
	 * with the adapter count to detect the end of the list.
	 */
	private int visibleLast = 0;
	private ListViewAdapter adapter;
	private CFootView footerView;
	/**
	 * Gate for load-more: getLiveListInfo clears it, and doResponse, onHttpError and the offline
	 * branch of onHttpResponse set it back to true.
	 */
	private boolean mPushLoad = true;
	/**
	 * Sent with every request and compared with the request's tag in onHttpResponse; it stays 0
	 * when "cid" is missing or not an integer.
	 */
	private int mCurrentCateId = 0;
	private ImageView mExceptionImage;
	private int mFootState;
	private boolean mHasMore;
	// 创建按钮
	private LiveValueBean.CreateButtonBean createButtonBean;
	protected ProgressBarHelper pbHelp;
	private LiveCustomLoading innerLoading;
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	/**
	 * Scratch copy reused by dumpData so entries can be removed from the caller's list while this
	 * copy is iterated.
	 */
	ArrayList dumpList = new ArrayList();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static LiveValueListItemFragment newInstance() {
		LiveValueListItemFragment fragment = new LiveValueListItemFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root of this layout must be a FrameLayout, because initView casts it and adds
		// overlays to it.
		View view = View.inflate(mContext, R.layout.fragment_value_item_list, null);
		initView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Listeners are attached here because they need the views that initView found during
		// onCreateView.
		setListener();
		Bundle arguments = getArguments();
		if (arguments != null) {
			String cid = arguments.getString("cid", "0");
			try {
				mCurrentCateId = Integer.parseInt(cid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs after the category id is parsed so that the first request carries it.
		loadData();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.onResume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The empty adapter is installed before the network check, so later callbacks that read
	 * adapter find it non-null even when offline. The broadcast receiver is registered only after
	 * that check passes.
	 */
	private void loadData() {
		ArrayList<BaseDelegatedMod> datas = new ArrayList<>();
		pbHelp.showLoading();
		pbHelp.setProgressBarClickListener(this);
		adapter = new ListViewAdapter(mContext, datas);
		pullToRefreshListView.setAdapter(adapter);
		if (!NetWorkUtils.isNetworkAvailable(mContext)) {
			pbHelp.showNetError();
			return;
		}
		getLiveListInfo(1008, false);
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		localBroadcastManager.registerReceiver(receiver, new IntentFilter(ACTION_CHANGE_STATE));
	}


	/**
	 * Clears mPushLoad before sending, so scrolling cannot start another paging request until a
	 * response or error is handled.
	 */
	private void getLiveListInfo(int requestId, boolean b) {
		mPushLoad = false;
		sendValueRequest(requestId, b);
	}

	/**
	 * 发送请求
	 *
	 * @param requestId
	 * @param b
	 */
	private void sendValueRequest(int requestId, boolean b) {
		// The request is tagged with the current category so that a late reply for another
		// category can be told apart in onHttpResponse.
		LiveValueRequest liveValueRequest = new LiveValueRequest(requestId, this);
		liveValueRequest.setTagCateId(mCurrentCateId);
		if (b) {//刷新时不使用缓存，并记录刷新时间
			liveValueRequest.setNoCacheParams(String.valueOf(Math.random() * 100));
			LiveSharedPreferenceUtils.getInstance().putLong(getActivity(), SP_VALUE_TIME_NAME, System.currentTimeMillis());
		}
		switch (requestId) {
			case 1008:
				liveValueRequest.setParams(null, mCurrentCateId, "");
				OKhttpHelper.getInstance().doRequest(mContext, liveValueRequest);
				break;
			case 1009:
				liveValueRequest.setParams(null, mCurrentCateId, "");
				OKhttpHelper.getInstance().doRequest(mContext, liveValueRequest);
				break;
			// The cursor for the next page is the sort info of the adapter's last item, or null
			// when none can be found.
			case 10010: //上拉加载更多
				setFootLoading();
				liveValueRequest.setParams(getLastSortInfo(), mCurrentCateId, "");
				OKhttpHelper.getInstance().doRequest(mContext, liveValueRequest);
				break;
		}
	}

	private void setListener() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		// Marks the footer done before it is attached, so a tap on it in this state triggers a
		// refresh.
		setFootDone();
		pullToRefreshListView.getRefreshableView().addFooterView(footerView);
		pullToRefreshListView.setOnScrollListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				if (adapter == null) {
					return;
				}
				if (!NetWorkUtils.isNetAvailable(mContext)) {
					SXBToast.showWhiteShort(mContext, R.string.live_loading_error);
					pullToRefreshListView.onRefreshComplete();
					return;
				}

				getLiveListInfo(1008, true);
			}
		});
		pullToRefreshListView.setOnTimeRefreshListener(new PullToRefreshBase.OnTimeRefreshListener() {
			@Override
			public void onTimeRefresh() {
			}
		});
		pullToRefreshListView.setOncompleteListener(new PullToRefreshBase.OnCompleteRefreshListener() {

			@Override
			public void onCompleteRefresh() {
			}
		});

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// The offset of 1 counts one header row. For example, with one header and 5 items,
				// position 6 gives index 5 >= 5, so the tap landed on the footer.
				int index = position - 1;
				// The click is dropped if it comes within 2 seconds of the last accepted click.
				if (isFastDoubleClick())
					return;
				if (index >= adapter.getCount()) {
					if (mFootState == FOOT_STATE_DONE) {
						pullToRefresh(true);
					}
					return;
				}
				// The item index subtracts the list's real header count, not the fixed 1 used
				// above.
				BaseDelegatedMod itemObj = adapter.getDatas().get(position - pullToRefreshListView.getRefreshableView().getHeaderViewsCount());
				if (itemObj instanceof ForecastInfo)
					UpEventUtils.liveTrailerClick(getActivity());
				InvokeUtils.invoke(mContext, itemObj);
			}
		});
	}

	private void showNoDataView() {
		mExceptionImage.setImageResource(R.drawable.loading_no_data_tip);
		mExceptionImage.setVisibility(View.VISIBLE);
	}


	private void showNetErrorView() {
		mExceptionImage.setImageResource(R.drawable.loading_net_error_tip);
		mExceptionImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Static, so the double-click window is shared by every instance of this fragment.
	 */
	private static long lastClickTime = 0L;

	/**
	 * 是否为连续点击
	 *
	 * @return true false
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 2000L) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	private void initView(View view) {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.live_listview);
		// The exception overlay is built in code. Tapping it while offline first shows the
		// network-error image and empties the list, then always starts a refresh.
		mExceptionImage = new ImageView(mContext);
		mExceptionImage.setImageResource(R.drawable.loading_no_data_tip);
		mExceptionImage.setPadding(0, DeviceUtils.dip2px(mContext, 50f), 0, 0);
		mExceptionImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetWorkUtils.isNetAvailable(mContext)) {
					pullToRefreshListView.onRefreshComplete();
					showNetErrorView();
					setDatas(null);
				}
				pullToRefresh(true);
			}
		});
		mExceptionImage.setVisibility(View.GONE);

		// Inflated without a parent, so setListener and setFootLoading can add it to and remove it
		// from the ListView.
		footerView = (CFootView) getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
		footerView.initView();

		pbHelp = new ProgressBarHelper(mContext, view.findViewById(R.id.ll_data_loading));

		innerLoading = new LiveCustomLoading(getActivity(), com.zensarix.sdk.R.color.transparent);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		innerLoading.setLayoutParams(lp);
		FrameLayout container = (FrameLayout) view;
		container.addView(mExceptionImage, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
		container.addView(innerLoading);
		innerLoading.clearLoadingAnim();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (adapter == null) {
			return;
		}

		int adpterCount = adapter.getCount();

		if (adpterCount < 0) {
			return;
		}

		// Example: with 20 adapter items, first visible 14 and 7 visible rows, visibleLast is 21
		// >= 20, so a page is requested when scrolling stops. Header and footer rows count in
		// visibleLast.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (visibleLast >= adpterCount)) {
			if (mPushLoad && adapter.getCount() > 0) {
				if (mPushLoad) {
					mPushLoad = false;
					setFootLoading();
					getLiveListInfo(10010, false);
				}
			}
		}
	}

	/**
	 * Returns the sort info of the last adapter item when it is one of five known model types; an
	 * empty list, null data or any other type gives null.
	 */
	public JsonObject getLastSortInfo() {
		List<BaseDelegatedMod> datas = adapter.getDatas();
		if (datas == null) {
			return null;
		}
		if (datas.size() > 0) {
			BaseDelegatedMod baseInfo = datas.get(datas.size() - 1);
			if (baseInfo instanceof LiveListInfo) {
				LiveListInfo info = (LiveListInfo) baseInfo;
				return info.getSortInfo();
			}
			if (baseInfo instanceof LiveStatInfo) {
				LiveStatInfo info = (LiveStatInfo) baseInfo;
				return info.getSortInfo();
			}
			if (baseInfo instanceof LiveSeries) {
				LiveSeries info = (LiveSeries) baseInfo;
				return info.getSortInfo();
			}
			if (baseInfo instanceof ForecastInfo) {
				ForecastInfo info = (ForecastInfo) baseInfo;
				return info.getSortInfo();
			}
			if (baseInfo instanceof LiveDoubleInfo) {
				LiveDoubleInfo info = (LiveDoubleInfo) baseInfo;
				return info.getSortInfo();
			}
		}
		return null;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		visibleLast = firstVisibleItem + visibleItemCount;
	}


	public void pullToRefresh(boolean showProgress) {
		pullToRefreshListView.startRefresh();
	}

	/**
	 * The footer is added again if a response removed it, since onHttpResponse and onHttpError
	 * both detach it.
	 */
	private void setFootLoading() {
		mFootState = FOOT_STATE_LOADING;
		if (pullToRefreshListView != null) {
			footerView.setLoading();
			footerView.setVisibility(View.VISIBLE);
			ListView listView = pullToRefreshListView.getRefreshableView();
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footerView);
			}
		}
	}

	/**
	 * The footer is made visible only while it is still attached to the list.
	 */
	private void setFootDone() {
		mFootState = FOOT_STATE_DONE;
		if (pullToRefreshListView != null) {
			if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
				footerView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Requests 1008 and 1009 replace the list and 10010 appends to it, with DumpDataInfo entries
	 * filtered out first. The empty or loaded overlay is then updated from the adapter count, and
	 * mPushLoad is set back so paging can resume.
	 */
	private void doResponse(int requestId, boolean isHasMore, LiveValueBean.LiveNotice liveNotice, List<LiveValueBean.LiveCategroyListBean> liveCategroy, List liveListDatas, int forecastCount, List rolllist, List foreshow) {
		mHasMore = isHasMore;
		switch (requestId) {
			case 1008:
				// The network is checked again when the reply is handled; offline, the error page
				// is shown and the reply's data is not applied.
				if (!NetWorkUtils.isNetworkAvailable(mContext)) {
					pbHelp.showNetError();
					pullToRefreshListView.onRefreshComplete();
					return;
				}
				if (!isHasMore) {
					setFootDone();
				}

				setDatas(liveListDatas);
				List<BaseDelegatedMod> datas = adapter.getDatas();
				if (datas == null || datas.size() == 0) {
					showNoDataView();
				} else {
					pbHelp.goneLoading();
					mExceptionImage.setVisibility(View.GONE);
				}
				break;
			case 1009:
				if (!isHasMore) {
					setFootDone();
				}
				setDatas(liveListDatas);
				break;
			case 10010://上拉加载更多
				if (!isHasMore) {
					setFootDone();
				}
				if (liveListDatas.size() > 0) {
					dumpData(liveListDatas);
					adapter.addLast(liveListDatas);
				}
				break;
		}
		if (adapter.getCount() == 0) {
			showNoDataView();
		} else {
			pbHelp.goneLoading();
			mExceptionImage.setVisibility(View.GONE);
		}
		mPushLoad = true;
	}

	/**
	 * A null list becomes an empty one, so the adapter is cleared rather than left unchanged.
	 */
	private void setDatas(List datas) {
		if (datas == null) {
			datas = new ArrayList();
		}
		dumpData(datas);
		adapter.setData(datas);
	}

	// 去掉列表中的 DumpDataInfo 项
	private void dumpData(List datas) {
		dumpList.clear();
		dumpList.addAll(datas);
		for (Object obj : dumpList) {
			if (obj instanceof DumpDataInfo) {
				datas.remove(obj);
			}
		}
	}

	@Override
	public void clickRefresh() {
		// Retries only when no request is pending; otherwise the tap is ignored.
		if (mPushLoad) {
			getLiveListInfo(1008, false);
		}
	}

	@Override
	public void onHttpResponse(BaseRequst requst) {
		// Loading indicators and the footer are cleared before the category check, so a stale
		// reply still ends the spinner.
		innerLoading.clearLoadingAnim();
		if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
			pullToRefreshListView.getRefreshableView().removeFooterView(footerView);
		}
		pullToRefreshListView.onRefreshComplete();
		if (requst instanceof LiveValueRequest) {
			// Replies for a category other than the current one are discarded without touching the
			// data.
			if (((LiveValueRequest) requst).getTagCateId() != mCurrentCateId)
				return;
		}
		switch (requst.getRequestId()) {
			case 1008:
				// With a network, case 1008 has no break and falls through to the shared parsing
				// used by 10010 and 1009.
				if (!NetWorkUtils.isNetworkAvailable(mContext)) {
					pullToRefreshListView.onRefreshComplete();
					pbHelp.showNetError();
					mPushLoad = true;
					return;
				}
			case 10010:
			case 1009:
				LiveValueBean baseResponse = (LiveValueBean) requst.getBaseResponse();
				// The create-button data is kept from the latest handled reply.
				createButtonBean = baseResponse.getCreateButton();
				List<LiveValueBean.LiveCategroyListBean> liveCategroyList = baseResponse.getLiveCategroyList();
				List liveList = baseResponse.getLiveList();
				int foreshowCount = baseResponse.getForeshowCount();
				List rollImgList = baseResponse.getRollImgList();
				List foreshowViewList = baseResponse.getForeshowViewList();
				doResponse(requst.getRequestId(), requst.getBaseResponse().isHasMore(), null, liveCategroyList, liveList, foreshowCount, rollImgList, foreshowViewList);
				pullToRefreshListView.onRefreshComplete();
				pbHelp.goneLoading();
				adapter.notifyDataSetChanged();
				break;
		}

		if (adapter.getCount() == 0) {
			showNoDataView();
		} else {
			mExceptionImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHttpError(BaseRequst requst) {
		innerLoading.clearLoadingAnim();
		if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
			pullToRefreshListView.getRefreshableView().removeFooterView(footerView);
		}
		// Paging is re-enabled on every error so the next scroll to the end can try again.
		mPushLoad = true;
		switch (requst.getRequestId()) {
			case 1008:
				if (!NetWorkUtils.isNetworkAvailable(mContext)) {
					pbHelp.showNetError();
					pullToRefreshListView.onRefreshComplete();
					return;
				}
				break;
			case 10010://上拉加载更多
				if (!NetWorkUtils.isNetworkAvailable(mContext)) {
					pullToRefreshListView.onRefreshComplete();
					// When paging fails offline, the footer goes back to done, so tapping it
					// starts a refresh.
					setFootDone();
					return;
				}
				break;
		}

		pullToRefreshListView.onRefreshComplete();
		// The empty image is left as it was when no data has loaded.
		if (adapter.getCount() != 0) {
			mExceptionImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from unregistering is ignored.
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The adapter is created in loadData, which onViewCreated always runs before detach can
		// happen.
		adapter.onDestroy();
	}


	@Override
	public void onPagerItemClick(RollImgList dataItemInfo, int position) {
		if (dataItemInfo == null) {
			return;
		}
		InvokeUtils.invoke(mContext, dataItemInfo);
	}
}

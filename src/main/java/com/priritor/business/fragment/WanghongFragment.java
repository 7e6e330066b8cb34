/*
 * Shows a short-video grid for the user id and type taken from the arguments, loaded in pages of
 * 12, with pull down to reload and pull up for the next page. loadData sends a request for
 * pageIndex; onHttpResponse parses the JSON array and merges it into mDougouSubListInfos, skipping
 * ids already present. It then updates hasMore and pageIndex and hands the whole list to the
 * adapter. Tapping a cell opens the player with the full list and the tapped position. When the
 * fragment becomes visible with a non-empty user id, it reloads from page 1.
 */
package com.priritor.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.activity.DougouPlayerActivity;
import com.priritor.special.fragment.BusinessMineFragment;
import com.priritor.special.models.DougouSubListInfo;
import com.priritor.special.net.GetShortVideoInfoByUidReq;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.WangHongAdapter;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.HeaderGridView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshHeaderViewGridView;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WanghongFragment extends BaseFragment {
	private String mCid;
	public final static String BUNDLE_KEY_CID = "cid";
	private PullToRefreshHeaderViewGridView pullToRefreshGView;
	private WangHongAdapter mAdapter;
	/**
	 * Page to request next; it starts at 1, goes up only after a reply is parsed, and pull down or
	 * onVisible reset it to 1.
	 */
	private int pageIndex = 1;
	private LinearLayout ll_no_data;
	private boolean hasMore;
	/**
	 * A reply holding fewer than this many items ends paging (hasMore false), unless mCid is "0".
	 */
	public static final int PAGE_COUNT = 12;
	private ArrayList<DougouSubListInfo> mDougouSubListInfos = new ArrayList<DougouSubListInfo>();
	private Handler mainHandler;
	private String type = "";
	private String userId = "";

	public void setCallBack(BusinessMineFragment.ImCallBack callBack) {
		this.callBack = callBack;
	}

	BusinessMineFragment.ImCallBack callBack;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wanghong_sub, container,
				false);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (null != args) {
			type = getArguments().getString("TYPE");
			userId = getArguments().getString("USERID");
		}
	}

	private void initView(View view) {
		pbHelp = new ProgressBarHelper(getActivity(),
				view.findViewById(R.id.ll_data_loading));
		pbHelp.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {

			@Override
			public void clickRefresh() {
				loadData();
			}
		});
		ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
		ll_no_data.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mainHandler is only created further down in initView, but this runs on click, so
				// it exists by then. The 500 ms delay hides the empty view before the reload
				// starts.
				mainHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						ll_no_data.setVisibility(View.GONE);
						loadData();
					}
				}, 500);

			}
		});
		mainHandler = new Handler(Looper.getMainLooper());

		pullToRefreshGView = (PullToRefreshHeaderViewGridView) view
				.findViewById(R.id.recyclerview);
		pullToRefreshGView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new WangHongAdapter(getContext());
		pullToRefreshGView.setAdapter(mAdapter);
		pullToRefreshGView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<HeaderGridView> refreshView) {
				if (mAdapter == null) {
					return;
				}
				pageIndex = 1;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<HeaderGridView> refreshView) {
				// Pull up does nothing until at least one page has loaded.
				if (mAdapter == null || mDougouSubListInfos == null) {
					return;
				}
				if (mDougouSubListInfos.size() == 0) {
					return;
				}
				loadData();

			}
		});
		view.findViewById(R.id.duanshipin_pub).setVisibility(View.GONE);// 关闭发布视频
		pullToRefreshGView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						DougouPlayerActivity.class);
				intent.putExtra("cid", mCid);
				intent.putExtra("dougouinfo", mDougouSubListInfos);
				intent.putExtra("page_index", pageIndex);
				// The player gets the current list and page, with more loading switched off.
				intent.putExtra("hasMore", false);
				intent.putExtra("load", false);
				intent.putExtra("play_position", position);
				context.startActivity(intent);
			}
		});

	}

	private void initData() {
		Bundle args = getArguments();
		if (null != args) {
			// cid falls back to "0" when the key is missing; with no arguments at all mCid stays
			// null.
			mCid = args.getString(BUNDLE_KEY_CID, "0");
		}
		SYSharedPreferences.getInstance().getLong(
				"M_CID_TIME", 0);
		loadData();

	}

	/**
	 * The field is static, so one throttle is shared by every instance of this fragment.
	 */
	private static long lastClickTime1;

	/**
	 * Page 1 always resets hasMore; mCid "0" skips the hasMore check. The loading overlay shows
	 * only before the first load. A call within 200 ms of the last accepted one sends nothing and
	 * falls through to onRefreshComplete, so the pull indicator still stops.
	 */
	private void loadData() {
		if (pageIndex == 1) {
			hasMore = true;
		}
		if (hasMore || "0".equals(mCid)) {
			if (null != pbHelp && (!pbHelp.isLoading) && pageIndex == 1
					&& !hasLoad) {
				pbHelp.showLoading();
			}
			hasLoad = true;
			if (!isFastDoubleClick200()) {
				GetShortVideoInfoByUidReq request = new GetShortVideoInfoByUidReq(
						100002, this);
				request.setParams(userId, type, pageIndex);
				CMainHttp.getInstance().doRequest(request);
				return;
			}
		}
		pullToRefreshGView.onRefreshComplete();
	}

	public synchronized boolean isFastDoubleClick200() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime1;
		// With accepted calls at 1000 ms and 1150 ms, timeD is 150 and the second is throttled,
		// keeping 1000 as the base. A call at 1250 ms gives 250 and goes through. A zero or
		// negative difference is also let through.
		if (0 < timeD && timeD < 200) {
			return true;
		}
		lastClickTime1 = time;
		return false;
	}

	/**
	 * Ids already in the list, or seen earlier in this batch, are skipped. flag 0 walks the batch
	 * from its end and inserts each item at index 0, so [A,B,C] added to [X] gives [A,B,C,X]; any
	 * other flag appends in order.
	 */
	public void dealAddData(List<DougouSubListInfo> list, int flag) {
		Map<String, String> m1 = new HashMap<String, String>();
		if (mDougouSubListInfos != null && mDougouSubListInfos.size() > 0) {
			for (DougouSubListInfo item : mDougouSubListInfos) {
				m1.put(item.getId(), item.getId());
			}
		}
		if (flag == 0) {
			for (int i = list.size() - 1; i >= 0; i--) {
				DougouSubListInfo data = list.get(i);
				if (!m1.containsKey(data.getId())) {
					m1.put(data.getId(), data.getId());
					mDougouSubListInfos.add(0, data);
				}
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				DougouSubListInfo data = list.get(i);
				if (!m1.containsKey(data.getId())) {
					m1.put(data.getId(), data.getId());
					mDougouSubListInfos.add(data);
				}
			}
		}
	}

	@Override
	public void onHttpResponse(IRequest request) {
		super.onHttpResponse(request);
		pullToRefreshGView.onRefreshComplete();
		HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
		dealResponese(response.getBodyArray());
	}

	public void dealResponese(Object body) {
		try {
			if (null != pbHelp) {
				pbHelp.goneLoading();
			}
			// The list is cleared for page 1, so both page 1 branches below give the batch in its
			// original order.
			if (pageIndex == 1) {
				mDougouSubListInfos.clear();
			}
			// The body is turned into a string for Gson. A parse error or a missing list throws
			// into the catch below, which still updates the adapter and the empty view.
			List<DougouSubListInfo> list = new Gson().fromJson("" + body,
					new TypeToken<List<DougouSubListInfo>>() {
					}.getType());
			if (pageIndex == 1) {
				if (list.size() == PAGE_COUNT) {
					mDougouSubListInfos.clear();
					dealAddData(list, 1);
				} else {
					dealAddData(list, 0);
				}
			} else {
				dealAddData(list, 1);
			}
			// For example, a batch of 12 keeps hasMore true and a batch of 7 sets it false; mCid
			// "0" then forces it back to true.
			if (list.size() < PAGE_COUNT) {
				hasMore = false;
			} else {
				hasMore = true;
			}
			pageIndex++;
			if ("0".equals(mCid)) {
				hasMore = true;
			}
			if (mDougouSubListInfos.size() == 0) {
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				ll_no_data.setVisibility(View.GONE);
			}
			if (null != pbHelp) {
				pbHelp.goneLoading();
			}
			mAdapter.setData(mDougouSubListInfos);
		} catch (Exception e) {
			e.printStackTrace();
			mAdapter.setData(mDougouSubListInfos);
			ll_no_data.setVisibility(mDougouSubListInfos.size() == 0 ? View.VISIBLE
					: View.GONE);
		}
	}

	@Override
	public void onHttpError(IRequest request) {
		super.onHttpError(request);
		pullToRefreshGView.onRefreshComplete();
		if (null != pbHelp) {
			pbHelp.goneLoading();
		}
		ll_no_data
				.setVisibility(mDougouSubListInfos.size() == 0 ? View.VISIBLE
						: View.GONE);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			onVisible();
		}
	}

	/**
	 * Set on the first loadData call so the full-screen loading overlay is shown only once.
	 */
	private boolean hasLoad = false;

	protected void onVisible() {

		// Without a user id nothing is requested; otherwise paging restarts at 1 through initData,
		// which also rereads cid.
		if (StringUtils.isEmpty(userId)) {
			return;
		}
		pageIndex = 1;
		initData();
	}

}

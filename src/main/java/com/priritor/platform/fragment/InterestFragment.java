/*
 * Shows a person's subscriptions in a four-column grid RecyclerView, asking for them with
 * UserSubscribeInfoReq through CMainHttp and filling the grid from onHttpResponse. newInstance
 * stores the percenter view and page param in static fields, so they are shared by every instance
 * and the latest call wins. Request parameters and the refresh-indicator reset read those fields.
 * onActivityCreated runs initView, initData and bindListener in that order, because the listeners
 * need the RecyclerView and progress helper built by initView. Responses with id 2020 or 2021
 * replace the list and adapter, and 2028 appends to the current list.
 */
package com.priritor.platform.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.priritor.platform.module.SubscribeInfo;
import com.priritor.platform.req.UserSubscribeInfoReq;
import com.priritor.platform.view.percenter.BaseLoadingAdapter;
import com.priritor.platform.view.percenter.GridSpacingItemDecoration;
import com.priritor.platform.view.percenter.IPercenterView;
import com.priritor.platform.view.percenter.InterestLoadAdapter;
import com.priritor.platform.view.percenter.SubscribeManager;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.view.AttachUtil;

import java.util.ArrayList;
import java.util.List;

public class InterestFragment extends BaseFragment {
	private View rootView;
	private RecyclerView mRecyclerView;
    private  InterestLoadAdapter mLoadAdapter;
	private List<SubscribeInfo> subscribeInfos;
	/**
	 * Static: onHttpResponse and onHttpError stop the refresh indicator through it for ids 2020
	 * and 2021, so it must be set by newInstance before those responses arrive.
	 */
	private static IPercenterView mPercenterView;
	private static PersonPageParam mParam;
	/**
	 * Stays 0 unless the param's from is 1; it is sent as a request parameter.
	 */
	private int from;
	/**
	 * Stays 0 when the lookup fails or is skipped; a value of 3 adds a trailing hint item to the
	 * list and turns grid scrolling off.
	 */
	private int imStatus;
	private SubscribeManager manager;
	private boolean hasMore;
	private LinearLayout ll_data_loading;
	private ProgressBarHelper mBarHelper;

	public static InterestFragment newInstance(IPercenterView percenterView, PersonPageParam param){
		mPercenterView = percenterView;
		mParam =param;
		InterestFragment fragment = new InterestFragment();
		return  fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.interest_layout, null);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
		bindListener();
	}


	private void initView() {
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
		// Four spans, vertical, not reversed; getSubscribeListSuccess later turns scrolling off or
		// on again depending on imStatus.
		manager = new SubscribeManager(getActivity(), 4 ,GridLayoutManager.VERTICAL,false);
		manager.setScrollEnable(true);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getActivity(),4));
		ll_data_loading = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
		mBarHelper = new ProgressBarHelper(getActivity(), ll_data_loading);
	}
	private void initData() {
		User user = SYUserManager.getInstance().getUser();
		// from and imStatus are filled in only when both the param and a logged-in user exist;
		// otherwise they keep their current values.
		if (mParam != null && user != null) {
			if (mParam.getFrom() == 1){
				from = 1;
			}
			try {
				// If the lookup throws, imStatus keeps its previous value.
				imStatus = IMApi.getPersonStatus(mParam.getViewerUid());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// The first load uses 2020, so an empty result while offline shows the net-error view
		// instead of a toast.
		loadDataFromNet(2020);

	}

	private void loadDataFromNet(int type) {
		// The type passed in is the value that the response and error handlers compare with
		// getmId: 2020, 2021 or 2028.
		UserSubscribeInfoReq subscribeInfoReq = new UserSubscribeInfoReq(type,this);
		// Without a param from newInstance there is nothing to request.
		if (mParam == null) {
			return;
		}
		subscribeInfoReq.setParams(mParam.getSrp_id(),imStatus,mParam.getViewerUid(),from,mParam.getComment_id());
		CMainHttp.getInstance().doRequest(subscribeInfoReq);
	}

	/**
	 * Public refresh entry point; with 2020 or 2021 the response handler also stops the
	 * percenter's refresh indicator.
	 */
	public void setRefresh(int type){
		loadDataFromNet(type);
	}
	private void bindListener() {
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Runs on every scroll and reports the result to the listener; with no listener
				// set, the result is dropped.
				boolean canScrollBottom = AttachUtil.isRecyclerViewAttach(recyclerView);
				if(mOnAttachListener != null){
					mOnAttachListener.onAttach(canScrollBottom);
				}
			}
		});
		mBarHelper.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
			@Override
			public void clickRefresh() {
				// The retry tap on the progress helper repeats the first-load request.
				loadDataFromNet(2020);
			}
		});
	}

	public interface  OnAttachListener{
		void onAttach(boolean canScrollBottom);
	}

	private OnAttachListener mOnAttachListener;
	@Override
	public void onHttpResponse(IRequest request) {
		int mId = request.getmId();
		switch (mId) {
		case 2020:
			getSubscribeListSuccess(request,mId);
			mPercenterView.getRefreshLayout().setRefreshing(false);
			break;
		case 2028:
			getMoreSubscribeSuccess(request);
			break;
		case 2021:
			getSubscribeListSuccess(request,mId);
			mPercenterView.getRefreshLayout().setRefreshing(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Expects the response list as [Boolean hasMore, List<SubscribeInfo>] and appends to the list
	 * the current adapter was built with; for example, 12 shown items plus 8 new ones gives 20. A
	 * full load must have run first.
	 */
	private void getMoreSubscribeSuccess(IRequest request) {
		mLoadAdapter.setLoadingComplete();
		List<Object> response = (List<Object>) request.getResponse();
		List<SubscribeInfo> infos = (List<SubscribeInfo>) response.get(1);
		hasMore = (boolean) response.get(0);
		mLoadAdapter.setHasMore(hasMore);
		subscribeInfos.addAll(infos);
		mLoadAdapter.notifyDataSetChanged();

	}

	/**
	 * The response has the same layout as a load-more response, but here the list and the adapter
	 * are replaced rather than extended.
	 */
	private void getSubscribeListSuccess(IRequest request,int type) {
		List<Object> response = (List<Object>) request.getResponse();
		subscribeInfos = (List<SubscribeInfo>) response.get(1);
		hasMore = (boolean) response.get(0);
		// A null or empty list goes to showEmptyData, which decides between the no-data view, the
		// net-error view and a toast.
		if (subscribeInfos != null && subscribeInfos.size() > 0) {
			mBarHelper.goneLoading();
		}else {
			showEmptyData(type);
		}
		// Example: 5 items with imStatus 3 become 6, the last being a hint item, and the grid
		// stops scrolling; a null list becomes a list holding only the hint.
		if(imStatus == 3){
			if (subscribeInfos == null) {
				subscribeInfos = new ArrayList<SubscribeInfo>();
			}
			SubscribeInfo subscribeInfo = new SubscribeInfo();
			subscribeInfo.setShowSubHint(true);
			subscribeInfos.add(subscribeInfos.size(), subscribeInfo);
			manager.setScrollEnable(false);
		}else {
			manager.setScrollEnable(true);
		}

		// A new adapter is built on each full load, so the item click listener is attached again
		// below.
		mLoadAdapter = new InterestLoadAdapter(getActivity(),mRecyclerView,subscribeInfos);
		mLoadAdapter.setHasMore(hasMore);
		mRecyclerView.setAdapter(mLoadAdapter);
		mLoadAdapter.notifyDataSetChanged();
		setOnItemClick();
	}

	private void setOnLoading() {
		mLoadAdapter.setOnLoadingListener(new BaseLoadingAdapter.OnLoadingListener() {
			@Override
			public void loading() {
				Toast.makeText(context, "加载中。。。", Toast.LENGTH_SHORT).show();
				loadDataFromNet(2028); //处理加载更多
			}
		});
	}

	private void setOnItemClick() {
		mLoadAdapter.setOnItemClickListener(new InterestLoadAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(SubscribeInfo info) {
				String category = info.getCategory();
				// Items whose category is neither "interest" nor "srp" do nothing when tapped.
				if ( "interest".equals(category)) {
					UIHelper.showCircleIndex(getActivity(), info.getId(), info.getKeyword(),info.getName(),info.getImage());
				} else if ( "srp".equals(category)) {
					IntentUtil.gotoPririTorSRP(getActivity(), info.getKeyword(),info.getSrpId(), info.getImage());
				}
			}

			@Override
			public void onLongItemClick() {
			}
		});
	}

	/**
	 * With a network, an empty result shows the no-data view. Without one, 2021 only shows a toast
	 * and leaves the current view; any other type shows the net-error view.
	 */
	private void showEmptyData(int type) {
		if(CMainHttp.getInstance().isNetworkAvailable(getActivity())) {
			mBarHelper.showNoData();
		}else {
			if(2021 == type){
				PririTorToast.makeText(getActivity(), R.string.network_error, 500).show();
			}else{
				mBarHelper.showNetError();
			}
		}
	}
	@Override
	public void onHttpError(IRequest request) {
		int mId = request.getmId();
		// Errors for 2028 and any other id fall to default and change nothing.
		switch (mId) {
			case 2020:
				mBarHelper.showNetError();
				mPercenterView.getRefreshLayout().setRefreshing(false);
				break;
			case 2021:
				PririTorToast.makeText(getActivity(), R.string.network_error, 500).show();
				mPercenterView.getRefreshLayout().setRefreshing(false);
				break;
			default:
				break;
		}

	}

	public void setOnAttachListener(OnAttachListener onAttachListener){
		mOnAttachListener = onAttachListener;
	}

	/**
	 * Sleeps three seconds on a background thread, then marks loading complete and refreshes the
	 * adapter on the main thread.
	 */
	private class LoadAsyncTask extends AsyncTask<Void,Void,Void>{
		@Override
		protected Void doInBackground(Void... voids) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			mLoadAdapter.setLoadingComplete();
			mLoadAdapter.notifyDataSetChanged();
		}
	}

}

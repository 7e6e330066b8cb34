/*
 * Shows a list of dynamic items supplied by the parent fragment and turns taps into navigation.
 * Items arrive from the parent through initData, setData and addListData. Refresh and load-more
 * requests go back to the parent by casting getParentFragment() to
 * CloudChainCommunityValueFragment, so any other parent fails with a ClassCastException. onScroll
 * records how far the user has scrolled, and onScrollStateChanged uses that, once scrolling stops
 * at the end, to show a loading footer and ask for the next page. Taps dispatch on the item's
 * dytype to a web page, a detail page, or a live screen decoded from the item's JSON.
 */
package com.priritor.special.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.priritor.business.models.BusinessDynamicBaseBean;
import com.priritor.business.models.BusinessDynamicCommunityItemData;
import com.priritor.business.models.BusinessDynamicItemBean;
import com.priritor.business.models.BusinessDynamicListBean;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.live.activity.LiveActivity;
import com.veldania.priritor.live.activity.LiveReViewPlayActivity;
import com.veldania.priritor.live.activity.LiveSeriesDetailActivity;
import com.veldania.priritor.live.activity.LiveSkipActivity;
import com.veldania.priritor.live.activity.LiveWebActivity;
import com.veldania.priritor.live.adapters.baseadapter.BaseListDeserializer;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.LiveRoom;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.module.DetailItem;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshNestedListView;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CCCommunityMenuDynamicFragment extends BaseFragment implements
		AbsListView.OnScrollListener {

	private PullToRefreshNestedListView mPullToRefreshListView;
	/**
	 * The adapter is pointed at this same list in onViewCreated, so initData can add to it in
	 * place and only needs to notify. setData replaces it with the bean's own list.
	 */
	private List<BaseListData> mData = new ArrayList<BaseListData>();
	private ListViewAdapter adapter;
	/**
	 * Static, so one one-second window is shared by every instance and by both item taps and
	 * load-more requests. It holds the last accepted time in milliseconds.
	 */
	private static double lastClickTime;
	/**
	 * Never changed in this class, so onItemClick treats p as the raw tap position.
	 */
	private int headerCount = 0;

	/** 上啦加载更多显示的View */
	private CFootView footerView;
	private ListView mRefreshableView;
	private FrameLayout mRefreshHeader;
	/**
	 * 0 while a load-more is shown as in flight (setFootLoading) and 1 after setFootDone. A tap on
	 * the footer starts a refresh only in state 1.
	 */
	private int mFootState;
	/**
	 * First visible position plus the number of visible rows, rewritten on every scroll and
	 * compared with the adapter count when scrolling stops.
	 */
	private int visibleLast = 0;
	private BusinessDynamicListBean mDynamicListBean;
	private ListManager mListManager;
	private NestedScrollView progress_container;
	private View refresh_layout;

	public CCCommunityMenuDynamicFragment() {
	}


	public static CCCommunityMenuDynamicFragment getNewInstance(BusinessDynamicListBean list){
		CCCommunityMenuDynamicFragment fragment=new CCCommunityMenuDynamicFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		Log.d("111111","Dynamic onViewCreated");
		return fragment;
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
			container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_community_dynamic, container, false);
		// Kept so initData and setData can hide this container once items arrive.
		progress_container = (NestedScrollView) view.findViewById(R.id.progress_container);
		return view;
	}


	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view,savedInstanceState);
		Log.d("111111","Dynamic onViewCreated");
		mPullToRefreshListView = (PullToRefreshNestedListView) view.findViewById(R.id.pull_to_refresh_list);
		pbHelp = new ProgressBarHelper(context, view.findViewById(R.id.ll_data_loading));
		adapter = new ListViewAdapter(context, new ArrayList<>());
		pbHelp.goneLoading();
		// The adapter, created with an empty list, now reads mData, so changes to that list show
		// after notifyDataSetChanged.
		adapter.setData(mData);
		mListManager = new ListManager(getActivity());
		mListManager.setView(adapter,
				mPullToRefreshListView.getRefreshableView());
		adapter.setManager(mListManager);
		mPullToRefreshListView.setAdapter(adapter);
		// The pull gesture is off, so refreshes start only through pullToRefresh, whose
		// startRefresh fires the OnRefreshListener set in setListener.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mRefreshableView = mPullToRefreshListView.getRefreshableView();
		mRefreshableView.setDividerHeight(DeviceUtils.dip2px(context, 0));
		mRefreshHeader = (FrameLayout) View.inflate(context, R.layout.business_list_refresh_layout, null);
		footerView = (CFootView) getActivity().getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
		footerView.initView();
		// Runs after the adapter and footerView exist, because the listeners use both.
		setListener();

		// Only switches to the error state; nothing here retries when the network returns.
		if (!NetWorkUtils.isNetworkAvailable(context)) {
			pbHelp.showNetError();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void initData(BusinessDynamicListBean mDynamicListBean){
		// Fills the list only once: if it already has items, for example from an earlier setData,
		// the call is ignored. A null bean or empty list shows the no-data state instead.
		if (mData != null && mData.size() > 0) {
			return;
		}
		mData.clear();
		if (mDynamicListBean != null &&
				mDynamicListBean.getDynamic() != null && mDynamicListBean.getDynamic().size() > 0) {
			mData.addAll(mDynamicListBean.getDynamic());
			pbHelp.goneLoading();
			progress_container.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else {
			pbHelp.showNoData();
		}
	}

	private void setListener() {
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						if (adapter == null)
							return;
						// Without network the refresh is ended at once, so the indicator does not
						// keep spinning.
						if (!NetWorkUtils.isNetAvailable(context)) {
							SXBToast.showWhiteShort(context, R.string.live_loading_error);
							mPullToRefreshListView.onRefreshComplete();
							return;
						}
						((CloudChainCommunityValueFragment)CCCommunityMenuDynamicFragment.this.getParentFragment())
								.getValueListData(150003);
					}
				});

		// 监听滚动到底部自动加载
		mPullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true, this));

		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int position, long id) {
						// Positions at or below headerCount count as header rows. Positions past
						// the adapter count are the footer row.
						int p = position - headerCount;

						// 快速点击
						if (isFastDoubleClick())
							return;

						// 头部
						if (p <= 0)
							return;
						// 尾部
						if (p > adapter.getCount()) {
							// Only after setFootDone does a footer tap start a refresh. While
							// loading, the tap is ignored.
							if (mFootState == 1)
								pullToRefresh(true);
							return;
						}

						// This index subtracts the list view's actual header count rather than
						// headerCount. The cast assumes every row is a BusinessDynamicBaseBean.
						BusinessDynamicBaseBean baseBean = (BusinessDynamicBaseBean)adapter.getDatas().get
								(position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount());
						// dytype 1 opens the item's link in a web page titled with the item's
						// title, 3 opens the detail page, and any other value is read as a live
						// entry from its JSON.
						if (baseBean.getDytype() == 1) {
							String url = ((BusinessDynamicItemBean) baseBean).getLink();
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("web_title", baseBean.getTitle());
							IntentUtil.gotoWebWithMapParams(getActivity(), url, "interactWeb", params);
						} else if (baseBean.getDytype() == 3) {
							BusinessDynamicCommunityItemData communityItemData = (BusinessDynamicCommunityItemData) baseBean;
							invokeToSRPDetailPage(communityItemData);
						} else {
							JsonObject jsonObject = ((BusinessDynamicItemBean) baseBean).getLivejson();
							invokeLiveFromJson(jsonObject);
						}

					}
				});

	}


	/**
	 * Example: a click at 5000 ms is accepted and stored. One at 5600 ms is 600 ms later, so it
	 * returns true and the stored time is not updated. One at 6100 ms is 1100 ms later, so it
	 * returns false and 6100 is stored.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}


	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {
		if (adapter == null)
			return;
		// Load-more needs the idle state with visibleLast at or past the count. With first visible
		// 8 and 5 visible rows, visibleLast is 13, so a count of 12 triggers it. The visible count
		// includes header and footer rows.
		int count = adapter.getCount();
		if (count < 0)
			return;
		/** 加载更多 */
		if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLast >= count) {
			// 还有更多
			if(((CloudChainCommunityValueFragment)CCCommunityMenuDynamicFragment.this.getParentFragment()).getHasMore()
					&& adapter.getCount() > 0){
				// Runs before the one-second check, so the footer shows loading even when the
				// request itself is throttled.
				setFootLoading();
				// 1秒内只请求服务1次
				if (isFastDoubleClick())
					return;
				((CloudChainCommunityValueFragment)CCCommunityMenuDynamicFragment.this.getParentFragment())
						.getValueListData(150003);
			}
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {
		// 保存最后一个可见的项目位置
		visibleLast = i + i1;
	}

	// 下拉刷新
	public void pullToRefresh(boolean isrefresh) {
		// startRefresh runs the OnRefreshListener from setListener, which asks the parent for data
		// with getValueListData.
		mPullToRefreshListView.startRefresh();
	}

	public void setData(BusinessDynamicListBean mDynamicListBean) {
		if (mDynamicListBean != null)  {
			pbHelp.goneLoading();
			progress_container.setVisibility(View.GONE);
			// Replaces rather than appends: a null dynamic list becomes an empty list. The new
			// list becomes mData, so a later initData sees it as already filled.
			mData = mDynamicListBean.getDynamic() != null ? mDynamicListBean.getDynamic() : new ArrayList<BaseListData>();
			adapter.setData(mData);
			adapter.notifyDataSetChanged();
		}
	}

	public void addListData(BusinessDynamicListBean dynamicListBean) {
		if (dynamicListBean != null) {
			if (dynamicListBean.getDynamic() != null && dynamicListBean
					.getDynamic().size() > 0) {
				// Appends the page to the adapter's data. A null bean or an empty page leaves the
				// list unchanged.
				adapter.addLast(dynamicListBean.getDynamic());
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 加载更多,显示加载状态
	 */
	private void setFootLoading() {
		mFootState = 0;

		// The footer is added only when the list has no footer yet, so repeated calls do not stack
		// copies.
		if (mPullToRefreshListView.getRefreshableView()
				.getFooterViewsCount() == 0)
			mPullToRefreshListView.getRefreshableView().addFooterView(footerView);
		if (mPullToRefreshListView != null) {
			footerView.setLoading();
			footerView.setVisibility(View.VISIBLE);
			ListView listView = mPullToRefreshListView.getRefreshableView();
			if (listView.getFooterViewsCount() == 0)
				listView.addFooterView(footerView);
		}
	}

	/**
	 * 请求返回成功,去掉加载更多
	 */
	public void setFootDone() {
		mFootState = 1;

		if (mPullToRefreshListView != null) {
			ListView listView = mPullToRefreshListView.getRefreshableView();
			// Removing the footer takes the loading row away, so the next load-more needs another
			// setFootLoading.
			if (listView.getFooterViewsCount() > 0)
				listView.removeFooterView(footerView);
		}
	}

	/**
	 * 跳转到SRP详情页
	 *
	 * @param communityItemData
	 */
	public void invokeToSRPDetailPage(BusinessDynamicCommunityItemData communityItemData) {
		// 进行判空处理
		CommunityItemData blogjson = communityItemData.getBlogjson();

		// Without blog data no detail page can be built, so the user is asked to refresh.
		if (blogjson == null) {
			ToastUtil.show(getActivity(), "获取信息失败，请刷新重试");
			return;
		}
		DetailItem item = new DetailItem();
		item.setInterestId(blogjson.getInterestId());
		item.setBlogId(blogjson.getBlogId());
		item.setSrpId(blogjson.getSrpId());
		item.setId("" + blogjson.getId());
		item.setCategory(blogjson.getCategory());
		item.setDescription(blogjson.getDesc());
		item.setTitle(blogjson.getTitle());
		item.setIsComment(blogjson.getIsComment());
		// Opened with request code 10001, so the activity's result comes back to the caller under
		// that code.
		IntentUtil.skipSRPDetailPage(getActivity(), item, 10001);
	}

	public void invokeLiveFromJson(JsonObject jsonObject) {
		try{
			GsonBuilder gsonBuilder = new GsonBuilder();
			// The deserializer is registered for the base type so it can build the concrete
			// subclass that invokeToLive later casts to.
			gsonBuilder.registerTypeAdapter(BaseDelegatedMod.class, new BaseListDeserializer());
			Gson gson = gsonBuilder.create();
			BaseDelegatedMod baseDelegatedMod = gson.fromJson(jsonObject, BaseDelegatedMod.class);
			invokeToLive(baseDelegatedMod);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the screen by invoke type, casting the object to the subclass that type implies:
	 * 10000 opens a live room, 10001 and 85 open a preview, 10002 plays a review, 10003 opens a
	 * series, and 10004 and 10005 enter a live meeting.
	 */
	private void invokeToLive(BaseDelegatedMod baseDelegatedMod){
		if(baseDelegatedMod.getInvokeType() == 10000){
			LiveListInfo ml;
			ml = (LiveListInfo) baseDelegatedMod;
			LiveRoom liveRoom = ml.getLiveRoom();
			// Both the anchor and the room are needed for the launch arguments. Without them
			// nothing opens.
			if(ml.getAnchorInfo() ==null || liveRoom == null){
				return;
			}
			LiveActivity.invoke(getActivity(), 0, false, ml.getAnchorInfo().getUserId()+"",
					ml.getAnchorInfo().getNickname(),
					ml.getAnchorInfo().getUserImage(), ml.getLiveRoom().getRoomId(), ml.getLiveRoom().getWatchCount(),
					ml.getShortUrl(), ml.getTitle(), ml.getLiveId(),0);
		}else if(baseDelegatedMod.getInvokeType() == 10001
				|| baseDelegatedMod.getInvokeType() == 85){
			// viewType 10004 is read as LiveStatInfo and any other value as ForecastInfo. In both,
			// liveStatus 1 opens LiveSkipActivity and any other status opens the web page with its
			// reminder flag.
			if(baseDelegatedMod.getViewType() == 10004){
				LiveStatInfo st = (LiveStatInfo) baseDelegatedMod;
				if(st.getLiveStatus() == 1){
					LiveSkipActivity.invoke(getActivity(), st.getForeshowId()+ "", st.getLiveThumb());
				}else{
					LiveWebActivity.invoke(getActivity(), st.getUrl(), st.getBeginTime(), st.getTitle(),
							st.getIsHost() == 1, st.getForeshowId()+"", st.getIsOpenRemind() == 1);
				}
			}else{
				ForecastInfo fst = (ForecastInfo) baseDelegatedMod;
				if(fst.getLiveStatus() == 1){
					LiveSkipActivity.invoke(getActivity(), fst.getForeshowId()+"", fst.getLiveThumb());
				}else{
					LiveWebActivity.invoke(getActivity(), fst.getUrl(), fst.getBeginTime(), fst.getTitle(),
							fst.getIsHost() == 1, fst.getForeshowId()+"", fst.getIsOpenRemind() == 1);
				}

			}
		}else if(baseDelegatedMod.getInvokeType() == 10002){
			LiveForshow forshow = (LiveForshow) baseDelegatedMod;
			LiveAnchorInfo liveAnchorInfo = forshow.getAnchorInfo();
			if(liveAnchorInfo != null){
				liveAnchorInfo.getNickname();
			}
			// The foreshow fields are copied into a LiveReviewInfo, the type the playback screen
			// takes.
			LiveReviewInfo liveReviewInfo = new LiveReviewInfo();
			liveReviewInfo.setForeshowId(forshow.getForeshowId() + "");
			liveReviewInfo.setWatchCount(forshow.getWatchCount());
			liveReviewInfo.setLiveThumb(forshow.getLiveThumb());
			liveReviewInfo.setTitle(forshow.getTitle());
			liveReviewInfo.setAnchorInfo(forshow.getAnchorInfo());
			liveReviewInfo.setShortUrl(forshow.getShortUrl());
			liveReviewInfo.setLiveId(forshow.getLiveId());
			/**
			 * 传入已经为LiveReviewInfo
			 */
			LiveReViewPlayActivity.invoke(getActivity(), liveReviewInfo);
		}else if(baseDelegatedMod.getInvokeType() == 10003){
			LiveSeries dForshow = (LiveSeries) baseDelegatedMod;
			if(dForshow == null){
				return;
			}
			LiveSeriesDetailActivity.invoke(getActivity(), dForshow.getForeshowId());
		}else if(baseDelegatedMod.getInvokeType() == 10004){
			// The last argument is true only when chargeType is 3. viewType 10001 is read as
			// ForecastInfo, any other as LiveStatInfo.
			if(baseDelegatedMod.getViewType() == 10001){
				//正在预告中的直播间
				ForecastInfo fstInfo = (ForecastInfo) baseDelegatedMod;
				ZSLiveSDKManager.getInstance().invokeToLiveMeeting(getActivity(), String.valueOf(fstInfo.getForeshowId()),
						fstInfo.getLiveThumb(), "", fstInfo.getChargeType() == 3);
			}else{
				//正在直播中的直播间
				LiveStatInfo st = (LiveStatInfo) baseDelegatedMod;
				ZSLiveSDKManager.getInstance().invokeToLiveMeeting(getActivity(), String.valueOf(st.getForeshowId()),
						st.getLiveThumb(), "", st.getChargeType() == 3);
			}
		}else if(baseDelegatedMod.getInvokeType() == 10005){
            LiveForshow forshowInfo = (LiveForshow) baseDelegatedMod;
			ZSLiveSDKManager.getInstance().invokeToLiveMeeting(getActivity(), String.valueOf(forshowInfo.getForeshowId()),
					forshowInfo.getLiveThumb(), "", forshowInfo.getChargeType() == 3);
		}else if(baseDelegatedMod instanceof ForecastInfo){
			ForecastInfo fst = (ForecastInfo) baseDelegatedMod;
			if(fst.getLiveStatus() == 1){
				LiveSkipActivity.invoke(getActivity(), fst.getForeshowId()+"", fst.getLiveThumb());
			}
		}
	}

	public void setRefreshComplete(){
		// mRefreshableView is set in onViewCreated, so before the view exists this does nothing.
		if(mRefreshableView != null){
			mPullToRefreshListView.onRefreshComplete();
		}
	}
}

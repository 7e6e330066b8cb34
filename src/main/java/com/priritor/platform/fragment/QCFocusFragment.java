/*
 * Shows a pull-to-refresh list of community items. The items come from QCPresenter, which reports
 * back through the BusinessValueView callbacks. Request code 150001 is the first load, 150002 a
 * pull or tap refresh and 150003 the next page, and both result callbacks branch on these codes.
 * Scrolling to the end while idle asks for the next page only when mHasMore and mPushLoad are both
 * true, and mPushLoad stays false until a callback resets it, so a second next-page request waits
 * for the first. The footer view is attached on demand and switched between loading and no-more
 * states, while the header stays hidden until data arrives.
 */
package com.priritor.platform.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.priritor.business.adapter.BusinessOrganAdapter;
import com.priritor.business.interfaceviews.BusinessValueView;
import com.priritor.business.models.BusinessCarouseImageBean;
import com.priritor.business.models.BusinessValueListBean;
import com.priritor.business.views.AutoScrollAdapter;
import com.priritor.business.views.CardAutoScrollAdapter;
import com.priritor.platform.net.QCPresenter;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.views.LiveCustomLoading;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class QCFocusFragment extends BaseFragment implements AbsListView.OnScrollListener,
 		ProgressBarHelper.ProgressBarClickListener, View.OnClickListener, AutoScrollAdapter.ClickItemListener,
 		BusinessValueView, CardAutoScrollAdapter.ClickItemListener
{


    /**
     * Footer states kept in mFootState; only FOOT_STATE_DONE is ever checked, when a tap past the
     * data rows decides whether to start a refresh.
     */
    public static final int FOOT_STATE_LOADING = 0;
    public static final int FOOT_STATE_DONE = 1;
    public static final int FOOT_STATE_ERROR = 2;
    protected ProgressBarHelper pbHelp;
	private static final String LIST_TYPE = "list_type";
	private QCPresenter qCPresenter;
	private CardAutoScrollAdapter mAutoScrollAdapter;
	private BusinessOrganAdapter mOrganAdapter;

	private PullToRefreshListView pullToRefreshListView;
	private ListManager mListManager;
	private Activity mActivity;
	private int mFootState;
	private ListViewAdapter adapter;
	private boolean mHasMore;
	/**
	 * Shared image display options that cache on disk but not in memory.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false) //默认禁用内存缓存
			.cacheOnDisk(true)
			.build();
	private long user_id;
	/**
	 * One past the last visible position, header rows included, set by onScroll and compared with
	 * the adapter count to detect the end of the list.
	 */
	private int visibleLast = 0;

	private LinearLayout mHeaderLayout;

	private LiveCustomLoading innerLoading;
	private CFootView footerView;
	private int headerCount; // onCreateView中要设置该值
	private ListView mRefreshableView;
	private List mRollImgLists;
	public int renderType;
	private View mBusinessHeaderPart1Root;

	/**
	 * onCreate reads these arguments back from getArguments, so the fragment has to be created
	 * through this method.
	 */
	public static QCFocusFragment newInstance(int type,long user_id, int renderType){
		QCFocusFragment fragment = new QCFocusFragment();
		Bundle bundle=new Bundle();
		bundle.putInt(LIST_TYPE, type);

		bundle.putLong("user_id",user_id);
		bundle.putInt("renderType",renderType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		listType = bundle.getInt(LIST_TYPE);

		user_id = bundle.getLong("user_id");

		renderType = bundle.getInt("renderType");

		// The presenter gets this fragment as its view, so its results come back through
		// getListDataSuccess and getListDataFail.
		qCPresenter = new QCPresenter(getContext(),this,listType,user_id);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflates with the context held by BaseFragment rather than the supplied inflater, and
		// without a parent.
		View view = View.inflate(context, R.layout.fragment_business_main, null);
		initView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Listeners and the first load run here, after onCreateView, because both use the views
		// that initView looked up.
		setListener();
		loadData();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}



	@Override
	public void onStop() {
		super.onStop();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}



	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void setListener() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulls before loadData has built the adapter are ignored, and without network the
				// refresh is closed at once so the list does not stay in its refreshing state.
				if(adapter==null) return;
				if(!NetWorkUtils.isNetAvailable(context)) {
					SXBToast.showWhiteShort(context, R.string.live_loading_error);
					pullToRefreshListView.onRefreshComplete();
					return;
				}
				getValueListData(150002); // 下拉刷新
			}
		});
		// Pauses image loading during scroll and fling and forwards scroll events to this
		// fragment, so onScroll and onScrollStateChanged still run.
		pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true,true,this));
		pullToRefreshListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted by the added headers: zero or less means the header was
				// tapped, and past the adapter count means the footer, which starts a refresh only
				// in the no-more-data state.
				int index = position - headerCount;
				// Taps within 2000 ms of the last accepted tap are dropped.
				if (!QCFocusFragment.isFastDoubleClick()) {
					if (index <= 0) return;
					if(index>adapter.getCount()) {
						if(mFootState == FOOT_STATE_DONE)
							pullToRefresh(true);
						return;
					}
					// The tapped item is read from the adapter's data and handed to the presenter
					// to open its detail page.
					CommunityItemData bean=(CommunityItemData) adapter.getDatas().get(position-2);
					qCPresenter.invokeToSRPDetailPage(bean);
				}
			}
		});
		if (mAutoScrollAdapter != null) {
			mAutoScrollAdapter.setClickItemListener(this);
		}
	}

	private void loadData() {
		// Sends the first-load request (150001), then shows the loading view and binds a new empty
		// adapter and ListManager to the inner ListView.
		initPresenter();
		pbHelp.showLoading();
		pbHelp.setProgressBarClickListener(this);
		adapter=new ListViewAdapter(context, new ArrayList());
		adapter.setAllowEmpty(true);
		mListManager=new ListManager(mActivity);
		mListManager.setView(adapter, pullToRefreshListView.getRefreshableView());
		adapter.setManager(mListManager);
		pullToRefreshListView.setAdapter(adapter);

		// Without network the loading view is replaced by the network-error view, whose clicks
		// come back to clickRefresh.
		if(!NetWorkUtils.isNetworkAvailable(context)){
			pbHelp.showNetError();
		}
	}

	public void getValueListData(int type) {
		qCPresenter.getData(type);
	}

	//解决双击事件
	private static long lastClickTime;
	/**
	 * lastClickTime is static, so the 2000 ms window is shared by every instance and caller; a
	 * rejected click does not move it. For example, clicks at 0, 1500 and 2100 ms pass, fail and
	 * pass.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * The argument is not used; this always starts the pull-to-refresh list's refresh.
	 */
	public void pullToRefresh(boolean b) {
		pullToRefreshListView.startRefresh();
	}

	private void initPresenter() {
		getValueListData(150001); // 首次加载
	}

	private void initView(View view) {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.business_listview);
		// The header is inflated first because listViewAddHeader adds it to the inner ListView and
		// counts it in headerCount. It stays hidden until a successful load shows it.
		initHeaderView();
		mRefreshableView = pullToRefreshListView.getRefreshableView();
		mRefreshableView.setDividerHeight(DeviceUtils.dip2px(context,0));
		mHeaderLayout.setVisibility(View.GONE);
		listViewAddHeader(mHeaderLayout);
		// The footer is only inflated here; setFootDone or setFootLoading attaches it the first
		// time either runs.
		footerView = (CFootView) mActivity.getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
		footerView.initView();
		pbHelp = new ProgressBarHelper(context, view.findViewById(R.id.ll_data_loading));
		FrameLayout content_layout = (FrameLayout) findView(view,com.zensarix.sdk.R.id.content_layout);
		// A transparent loading view is centred over the content layout with its animation cleared
		// at once; getListDataFail clears it again.
		innerLoading = new LiveCustomLoading(mActivity, com.zensarix.sdk.R.color.transparent);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		flp.gravity = Gravity.CENTER;
		innerLoading.setLayoutParams(flp);
		content_layout.addView(innerLoading);
		innerLoading.clearLoadingAnim();
	}

	private void initHeaderView() {
		mHeaderLayout = (LinearLayout) LinearLayout.inflate(context, R.layout.qc_focus_header, null);
		// The carousel adapter gets mRollImgLists as it stands at this point; setListener later
		// registers this fragment for its item clicks.
		mAutoScrollAdapter = new CardAutoScrollAdapter(context, mRollImgLists);
		mBusinessHeaderPart1Root = findView(mHeaderLayout, R.id.business_header_part1_root);
	}

	private void listViewAddHeader(View v) {
		// Counted for each header added, so item clicks can map list positions back to data rows.
		headerCount++;
		mRefreshableView.addHeaderView(v);
	}

	private int listType;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (QCFocusFragment.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.business_header_refresh:
				clickRefresh();
				break;
		}
	}

    /**
     * Called through ProgressBarClickListener from the error view, by the header refresh button
     * and by the parent page; it reloads from the start with code 150002.
     */
    @Override
    public void clickRefresh() {
        getValueListData(150002);
    }

	public void refresh(){
		getValueListData(150002);
	}



    @Override
    public void onPagerItemClick(BusinessCarouseImageBean bean, int pageIndex) {
        if (bean != null) {
            // Image type "2" is opened as a live entry from its JSON; any other type opens its
            // link with its title.
            if ("2".equals(bean.getImgtype())) {
                qCPresenter.invokeLiveFromJson(bean.getLivejson());
            } else {
                qCPresenter.invokeToDynamic(bean.getLink(), bean.getTitle());
            }
        }
    }

	@Override
	public void getListDataSuccess(int type, List<CommunityItemData> list) {
		// With renderType 1 every item is marked before it is shown.
		if(renderType == 1){
			for(CommunityItemData data:list){
				data.setUserInfo(1);
			}
		}
        if (NetWorkUtils.isNetworkAvailable(context)) {
            // An empty result ends paging, and if nothing is shown yet the no-data view appears
            // instead. Fewer than 10 items also end paging, while 10 or more keep it open; for
            // example 9 items set mHasMore false and 10 set it true.
            if (list == null || list.size() == 0) {//数据无满一屏，隐藏上拉加载更多
                mHasMore = false;
                if(adapter.getCount() == 0) {//如果请求第一屏就没有数据就显示无数据界面
                    pbHelp.showNoData();
                    pullToRefreshListView.onRefreshComplete();
                    return;
                }
            }
            else if(list != null && list.size() < 10){
                mHasMore = false;
            }
            else{
                mHasMore = true;//有数据是才显示下一页,因为隐藏下一页是添加的一个footView
            }
            mHeaderLayout.setVisibility(View.VISIBLE);
            // 150001 and 150002 replace the whole list and 150003 appends to it; in each case the
            // footer switches to no-more-data when mHasMore is false.
            switch (type) {
                case 150001:
                case 150002:
                    pullToRefreshListView.onRefreshComplete();
                    if(!mHasMore)
                        setFootDone();
                    setDatas(list);
					if(!mHasMore)
						setFootDone();
					pbHelp.goneLoading(); // 新加载1页
                    break;
                case 150003: // 上拉加载更多
					if(!mHasMore)
						setFootDone();
					if(list.size()>0)
                    	adapter.addLast(list);
                    break;
            }
			adapter.notifyDataSetChanged();
			// Re-enables next-page loading, which onScrollStateChanged turned off when it sent
			// 150003.
			mPushLoad = true;
        } else {// 无网络
            mPushLoad = true;
            pbHelp.showNetError();
            pullToRefreshListView.onRefreshComplete();
        }
    }

	private void setFootDone() {
		mFootState = FOOT_STATE_DONE;
		// The footer is attached only while the list has none, so repeated calls do not stack it.
		if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
			pullToRefreshListView.getRefreshableView().addFooterView(footerView);
		}
		if(pullToRefreshListView != null) {
			footerView.setLoadDoneNoMore();
			footerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void getListDataSuccess(int type, BusinessValueListBean list) {

	}


	private void setDatas(List data) {
		// A null list is shown as an empty one.
		List list = data==null ? new ArrayList() : data;
		adapter.setData(list);
	}

	@Override
	public void getListDataFail(int type) {
		// Every failure re-enables next-page loading. Without network, a failed first load shows
		// the network error and a failed next page marks the footer done, both returning early; a
		// failed refresh closes its indicator. In the other cases an empty list then shows the
		// network error.
		innerLoading.clearLoadingAnim();
		mPushLoad = true;
		switch (type) {
			case 150001:
				if(!NetWorkUtils.isNetworkAvailable(context)){
					pbHelp.showNetError();
					pullToRefreshListView.onRefreshComplete();
					return;
				}
				break;
			case 150003:
				if(!NetWorkUtils.isNetworkAvailable(context)) {
					setFootDone();
					return;
				}
				break;
			case 150002:
				pullToRefreshListView.onRefreshComplete();
				break;

			default:
				break;

		}
		if(adapter.getCount()==0)
			pbHelp.showNetError();
	}

	@Override
	public void getCarouselSuccess(int type, List<BusinessCarouseImageBean> data, String category) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(adapter == null)
			return;
		// Example: with 10 items, a first visible position of 5 and 6 visible rows give
		// visibleLast 11, which is at least 10, so 150003 is requested and mPushLoad is cleared to
		// block repeats.
		int itemLastIndex = adapter.getCount();
		if(itemLastIndex < 0)
			return;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLast >= itemLastIndex && mPushLoad && mHasMore && adapter.getCount()>0) {
			mPushLoad = false;
			setFootLoading();
			getValueListData(150003);
		}
	}

	/**
	 * True while no next-page request is pending.
	 */
	private boolean mPushLoad =true;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		visibleLast = firstVisibleItem + visibleItemCount;
	}

	private void setFootLoading() {
		mFootState = FOOT_STATE_LOADING;
		// Attaches the footer once and switches it to the loading state.
		if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
			pullToRefreshListView.getRefreshableView().addFooterView(footerView);
		}
		if(pullToRefreshListView != null) {
			footerView.setLoading();
			footerView.setVisibility(View.VISIBLE);
			ListView listView = pullToRefreshListView.getRefreshableView();
			if (listView.getFooterViewsCount() == 0)
				listView.addFooterView(footerView);
		}
	}

}

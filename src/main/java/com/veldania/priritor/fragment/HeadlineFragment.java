/*
 * Shows a pull-to-refresh news list for one channel, described by a HomeBallBean. setData takes
 * the channel's srp id, id and type, rebuilds the adapter and ListManager, and registers a
 * broadcast receiver. For channels where isSmartUpdate holds, it then reads a page from a local
 * database cache before any network request. First load, pull-down and pull-up send requests
 * tagged 150001, 150002 and 150003; onHttpResponse drops replies for another channel, and
 * doResponse merges tops, a focus carousel and items into the adapter and sets the footer, hasMore
 * and mPushLoad. mKVO is created with a count of 2 and gets doDone from both the cache read and
 * pullToRefresh. Read flags are written to the database on background threads and applied again
 * after each response.
 */
package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.BaseSavedState;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.openapi.models.User;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.countUtils.UmengStatisticUtil;
import com.veldania.priritor.db.HomePageDBHelper;
import com.veldania.priritor.db.homepage.HomeList;
import com.veldania.priritor.db.homepage.UserHomeList;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.net.AsyncTask;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.Http;
import com.veldania.priritor.net.home.HomeListReq;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.platform.CommonStringsApi;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase.OnCompleteRefreshListener;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase.OnTimeRefreshListener;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.ui.webview.CBaseWebView;
import com.veldania.priritor.utils.CVariableKVO;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 头条列表页面<br>
 */
@SuppressLint("NewApi")
public class HeadlineFragment extends BaseTabFragment implements
		ProgressBarHelper.ProgressBarClickListener,
		OnScrollListener, IVolleyResponse {

	public static final int HOT_NOT = 0;
	public static final int HOT_IS = 1;
	
	/**
	 * Set false by setData and true by onDestroy. The response handlers, the error handler and the
	 * delayed tip runnable check it so they stop changing list state once the fragment is
	 * destroyed.
	 */
	protected boolean mIsDestory;
	/**
	 * 页面view
	 */
	private PullToRefreshListView pullToRefreshListView;
	/** 普通适配器设置 */
	private ListViewAdapter adapter;
	private TextView activity_bar_title;
	private CMainHttp mMainHttp;
	private View mMainView;
	protected ProgressBarHelper pbHelp;
	/** 头条列表逻辑管理 */
	private ListManager mListManager;
	
	/**
	 * Singleton taken in initView. It is used from background threads in addCache and setHasRead,
	 * in DBhelperAsync, and on the main thread in setListHasRead.
	 */
	HomePageDBHelper mDBHelper;
	
	/**
	 * Holds the server's latest "has more" flag. onScrollStateChanged starts a pull-up only while
	 * this is true.
	 */
	private boolean hasMore;
	public final static int PAGE_SIZE = 20;
	/**
	 * Latch that keeps pull-up loads from overlapping. onScrollStateChanged clears it before
	 * sending a 1004 request; the response, the cache callback or any HTTP error sets it again.
	 */
	private boolean mPushLoad;
	
	// 频道相关的id，srpid等
	private long mId;
	/**
	 * mSrpId is passed in every list request; when the bean has no srp id, the bean id is used as
	 * text (for example id 5 gives "5").
	 */
	private String mSrpId, mUrl;
	private String mType;

	/**
	 * Once set, later pull-ups page through the database cache instead of the network. A pull-down
	 * request, or a 150001/150002 reply with more data, clears it again.
	 */
	private boolean mLoadDataFromLocal;

	/**
	 * Static, so every instance shares it. It maps mType+mId (joined with no separator) to the
	 * time of the last pull-down, in milliseconds as text, and feeds the "updated ago" label in
	 * onTimeRefresh.
	 */
	private static Map<String, String> mTimer = new HashMap<String, String>();

	public static final int FOOT_STATE_LOADING = 0;
	public static final int FOOT_STATE_DONE = 1;
	public static final int FOOT_STATE_ERROR = 2;
	public static final int FOOT_STATE_INVISIBLE = 3;
	/**
	 * Written by setFootLoading, setFootDone and setFootError. A tap on the footer row starts a
	 * refresh only when this is FOOT_STATE_DONE.
	 */
	private int mFootState;
	protected ImageLoader imageLoader;

	/** 是否在网络请求状态 */
	private boolean mIsInLoading;
	/** 是否在刷新状态 */
	private boolean refreshing;
	/**
	 * 公用的刷新部分
	 */
	private CFootView footerView;
	/** 滚动列表位置 */
	private int visibleLast = 0;

	/**
	 * The in-animation slides the new-count tip down from NEW_TAB_HEIGHT dp above its place. The
	 * out-animation is run on the whole main view, and its end handler closes the tip.
	 */
	private Animation mTextNewInAnim;
	protected Animation mTextNewOutAnim;
	protected TextView mTextNew;
	private CBaseWebView mWebView;
	private SYSharedPreferences sysp = SYSharedPreferences.getInstance();// 本地存储
	private String hasPic = SYSharedPreferences.getInstance().getLoadWifi(
			getContext()) ? "0" : "1";// 判断是否load图片
	private String wifi = Http.isWifi(getContext()) ? "1" : "0";
	/**
	 * Height in dp of the new-count tip. It is converted with dip2px, and both the animations and
	 * setSpaceTop use it, so the tip and the list shift by the same amount.
	 */
	public static final int NEW_TAB_HEIGHT = 35;

	/**
	 * Number of tips on screen. showNewTabs raises it; the end of the out-animation or the delayed
	 * runnable lowers it. While it is above 0, onCompleteRefresh does not enable pull-down again.
	 */
	protected int mShowCount;

	private String params;
	/**
	 * showBack defaults to true and newInstance sets it to false; initView hides the back button
	 * when it is false. needLoad is only set from arguments and makes onViewCreated trigger a
	 * load.
	 */
	private boolean showBack = true;
	private boolean needLoad = false;
	private HomeBallBean homeBallBean;

	/**
	 * True while initCache's database read is pending; the cache callback sets it back to false.
	 */
	protected boolean mIsReadingCache;

	/**
	 * Created in initData with a count of 2. Its callback either starts the list's refresh, when
	 * the adapter already has items, or sends a pull-down request itself.
	 */
	protected CVariableKVO mKVO;

	/**
	 * Hands a database page from DBhelperAsync.onPostExecute back to the caller on the main
	 * thread.
	 */
	public interface DataCallBack<T> {
		public void callback(T data);
	}

	/**
	 * Only "showBack" is put in the arguments, so onCreate reads needLoad as false and no initial
	 * pullToRefresh is triggered from onViewCreated.
	 */
	public static HeadlineFragment newInstance() {
		HeadlineFragment fragment = new HeadlineFragment();

		Bundle args = new Bundle();
		args.putBoolean("showBack", false);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, showBack keeps its default true and needLoad stays false; a key
		// missing from the bundle reads as false.
		if (getArguments() != null) {
			showBack = getArguments().getBoolean("showBack");
			needLoad = getArguments().getBoolean("needLoad");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, Bundle savedInstanceState) {
		// initView runs here so the list, footer and progress helper exist before onViewCreated
		// calls setData, which uses pullToRefreshListView and mTextNew at once.
		View view = inflater.inflate(R.layout.ydy_headline_fragment, null);
		initView(view);
		return view;
	}

	@Override
	public void onViewCreated(final View mMainView,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(mMainView, savedInstanceState);
		this.imageLoader = ImageLoader.getInstance();

		this.mMainView = mMainView;
		// The channel is fixed to a "headline" bean. setData takes the srp id, id and type from
		// it, so every request and cache key below is built from these values.
		HomeBallBean homebeanBall = new HomeBallBean();
		homebeanBall.setCategory("headline");
		homebeanBall.setTitle("我的头条");
		homebeanBall.setIsStop(0);
		homebeanBall.setLastFixed(0);
		homebeanBall.setSy_channel("我的头条");
		homebeanBall.setImage("http://sns-img.example/dunzd/1510/2215/48/11445500104.png");
		setData(homebeanBall);
		// Only when the arguments asked for it does an interval-checked refresh run right after
		// setup.
		if(needLoad){
			pullToRefresh(false);
		}
	}

	/**
	 * 数据设置
	 * 
	 * @param homeBallBean
	 *            数据源
	 */
	public void setData(final HomeBallBean homeBallBean) {
		this.homeBallBean = homeBallBean;
		mSrpId = this.homeBallBean.getSrpId() == null ? this.homeBallBean
				.getId() + ""
				: this.homeBallBean.getSrpId();
		mId = this.homeBallBean.getId();
		mType = this.homeBallBean.getCategory();
		// Cleared again so a fragment can be set up once more after being destroyed.
		mIsDestory = false;

		// The order matters. resetNewsTab clears refreshing and any tip, initData replaces the
		// adapter and starts the cache read, and initReceiver swaps in a fresh receiver. Calling
		// setData again, as the receiver does, drops the old adapter and its items.
		pullToRefreshListView.resetTitle();
		mShowCount = 0;
		resetNewsTab();
		initData();
		initReceiver();
	}

	private BroadcastReceiver broadcast;
	private void initReceiver() {
		// Unregisters the earlier receiver so a repeated setData does not leave two registered.
		// Failures, such as a receiver that was never registered, are only printed.
		if (broadcast != null) {
			try {
				getContext().unregisterReceiver(broadcast);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		broadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, final Intent intent) {
				Log.v(getClass().getName(), "收到广播");
				String action = intent.getAction();
				// A logout or the SDK action rebuilds the channel through setData and asks
				// pullToRefresh for a reload. pullToRefresh(false) still returns early unless
				// Utils.isTimeExpire allows it.
				if (action.equals("ACTION_LOGOUT_TO_HOME")) {
					 setData(homeBallBean);
					 pullToRefresh(false);
					 Utils.clearTimeMap();
				}else if (action.equals("com.zensarix.sdk.action.priritor")) {
					 setData(homeBallBean);
					 pullToRefresh(false);
					 Utils.clearTimeMap();
				}else if (action.equals("HOME_LIST_DELETE")) {
					String time = intent.getStringExtra("time");
					if (adapter != null && (mType.equals(HomeBallBean.RECOMMEND) || mType.equals(HomeBallBean.HEADLINE))) {
						long delTime = 0;
						try {
							delTime = Long.valueOf(time);
						} catch (Exception e) {
						}
						BaseListData delData = null;
						for (BaseListData data : adapter.getDatas()) {
							if (data.getId() == delTime) {
								delData = data;
								break;
							}
						}
						if (delData != null) {
							adapter.deleteData(delData);
						}
						adapter.notifyDataSetChanged();
					}
				}
			};
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("HOME_LIST_DELETE");
		filter.addAction("ACTION_LOGOUT_TO_HOME");
		filter.addAction("com.zensarix.sdk.action.priritor");
		getContext().registerReceiver(broadcast, filter);
	}

	private void initData() {

		ListView listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.getRefreshableView().setDivider(
				getResources().getDrawable(R.drawable.listview_divider));
		listView.setDividerHeight(1);

		// A pull-down request sent from here uses getFirstId, so a list that is still empty asks
		// from "0".
		mKVO = new CVariableKVO(2, new CVariableKVO.KVOCallback() {

			@Override
			public void doCallback() {
				if (pullToRefreshListView != null && adapter.getCount() > 0) {
					pbHelp.goneLoadingUI();
					pullToRefreshListView.startRefresh();
				} else {
					pbHelp.showLoadingUI();
					refreshing = true;
					getHomeBallContentList(1003, "0", getFirstId(), true);
				}
			}
		});

		// The adapter starts with no data. ListManager is bound to it and to the inner ListView,
		// so item clicks can be dispatched through mListManager.
		adapter = new ListViewAdapter(getContext(), null);
		mListManager = new ListManager(getActivity());
		mListManager.setView(adapter, pullToRefreshListView.getRefreshableView());
		mListManager.setChannel(mType);
		mListManager.setBallTitle(homeBallBean.getTitle());
		adapter.setManager(mListManager);
		pullToRefreshListView.setAdapter(adapter);
		// Must run after the adapter exists, because the cache callback fills it.
		initCache();
	}

	/**
	 * Returns the id of the first item not marked local top, which skips the carousel that
	 * addFirst inserts. Example: [carousel, 900, 880] gives "900". A null or empty list gives "0";
	 * a list made only of local-top items gives "".
	 */
	public String getFirstId() {
		String id = "";
		List<BaseListData> datas = adapter.getDatas();
		if (datas == null) {
			return "0";
		}
		if (datas.size() == 0) {
			return "0";
		}
		for (BaseListData data : datas) {
			if (!data.isLocalTop()) {
				id = data.getId() + "";
				break;
			}
		}
		return id;
	}

	/**
	 * Id of the last item, used as the paging cursor for pull-up. Example: [900, 880] gives "880";
	 * a null or empty list gives "0".
	 */
	public String getLastId() {
		List<BaseListData> datas = adapter.getDatas();
		if (datas == null) {
			return "0";
		}
		if (datas.size() == 0) {
			return "0";
		}
		return datas.get(datas.size() - 1).getId() + "";
	}

	private void initCache() {
		mIsReadingCache = true;
		// Channels without smart update skip the database. mKVO.reset(0) is called instead of
		// doDone, a first-load request (150001) is sent, and paging is enabled right away.
		if (!isSmartUpdate(mType)) {
			mKVO.reset(0);
			getHomeBallContentList(1002, "0", "0", false);
			mPushLoad = true;
			mLoadDataFromLocal = false;
			hasMore = true;
			setFootDone();
			return;
		}
		// This text is Long.MAX_VALUE, passed in the same cursor slot that pull-up fills with the
		// last item's id.
		getCache("9223372036854775807", new DataCallBack<List<BaseListData>>() {

			@Override
			public void callback(List<BaseListData> data) {
				int size = data == null ? 0 : data.size();
				// An empty cache keeps the loading UI. A cache hit shows items at once, and
				// handler message 0 makes the list visible. In both cases mKVO gets its doDone.
				if (size == 0) {
					if (pbHelp != null) {
						pbHelp.showLoadingUI();
					}
				} else {
					setFootDone();
					hasMore = true;
					mPushLoad = true;
					adapter.setData(data);
					adapter.notifyDataSetChanged();
					handler.sendEmptyMessage(0);
				}
				mKVO.doDone();
				mIsReadingCache = false;
			}
		});
	}

	/**
	 * typeflag picks the request: 1002 is first load (reply id 150001), 1003 is pull-down (150002)
	 * and 1004 is pull-up (150003). onHttpResponse and onHttpError branch on those reply ids.
	 */
	private void getHomeBallContentList(int typeflag, String lastId,
			String firstId, boolean pushDown) {
		if (typeflag == 1002) {
			HomeListReq request = new HomeListReq(150001, this);
			request.setParams(mType, homeBallBean.getKeyword(), mSrpId, "", firstId, homeBallBean.getInvokeType());
			// The type and id tags let onHttpResponse drop replies that arrive after setData has
			// switched to another channel.
			request.addKeyValueTag("type", mType);
			request.addKeyValueTag("id", mId);
			request.setmForceRefresh(pushDown);
			mMainHttp.doRequest(request);
		} else if (typeflag == 1003) {
			mLoadDataFromLocal = false;
			if (mType.equals("headline")) {
				UmengStatisticUtil.onEvent(getContext(), "home_headline_pull_down_click");
			}else {
				UmengStatisticUtil.onEvent(getContext(), "home_pull_down_click");
			}
			// Pull-down in non-smart channels always asks from firstId "0", so their results
			// replace the list instead of being merged.
			if (!isSmartUpdate(mType)) {
				firstId = "0";
			}
			// "masternews" goes through getHomeBallNewsList unless
			// AppInfoUtils.isChengdushagnbao() is true; every other case builds a HomeListReq.
			if (mType.equals("masternews") && !AppInfoUtils.isChengdushagnbao()) {
				mMainHttp.getHomeBallNewsList(150002, mType, mId, lastId, pushDown, this, firstId);
			} else {
				HomeListReq request = new HomeListReq(150002, this);
				request.setParams(mType, homeBallBean.getKeyword(), mSrpId, lastId, firstId, homeBallBean.getInvokeType());
				request.addKeyValueTag("type", mType);
				request.addKeyValueTag("id", mId);
				request.setmForceRefresh(pushDown);
				mMainHttp.doRequest(request);
			}
			// 下拉刷新
		} else if (typeflag == 1004) {
			// 上拉获取更多也可能来自自身
			if (!CMainHttp.getInstance().isNetworkAvailable(getContext())
					|| mLoadDataFromLocal) {
				// When offline, or once paging has moved to local data, smart channels read the
				// next 20 cached items after lastId. Non-smart channels show the error footer and
				// unlock the latch.
				if (isSmartUpdate(mType)) {
					mLoadDataFromLocal = true;
					setFootLoading();
					getCache(lastId + "", new DataCallBack<List<BaseListData>>() {

						@Override
						public void callback(List<BaseListData> data) {
							// An empty cache page ends with the done footer. mPushLoad is set
							// again either way, so a later scroll to the end tries again.
							if (data.size() == 0) {
								setFootDone();
							} else {
								adapter.addLast(data);
							}
							mPushLoad = true;
						}
					});
				} else {
					mPushLoad = true;
					setFootError();
				}
			} else {
				if (mType.equals("headline")) {
					UmengStatisticUtil.onEvent(getContext(), "home_headline_pull_up_click");
				}else {
					UmengStatisticUtil.onEvent(getContext(), "home_pull_up_click");
				}
				setFootLoading();
				if (mType.equals("masternews") && !AppInfoUtils.isChengdushagnbao()) {
					mMainHttp.getHomeBallNewsList(150003, mType, mId, lastId, pushDown, this, firstId);
				} else {
					HomeListReq request = new HomeListReq(150003, this);
					request.setParams(mType, homeBallBean.getKeyword(), mSrpId, lastId, firstId, homeBallBean.getInvokeType());
					request.addKeyValueTag("type", mType);
					request.addKeyValueTag("id", mId);
					request.setmForceRefresh(pushDown);
					mMainHttp.doRequest(request);
				}
			}
		}
	}

	/**
	 * Puts the footer back if it has been detached. setFootDone and setFootError only change the
	 * footer while it is attached.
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

	private void setFootDone() {
		mFootState = FOOT_STATE_DONE;
		if (pullToRefreshListView != null) {
			if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
				footerView.setVisibility(View.VISIBLE);
				footerView.setLoadDoneClick();
			}
		}
	}

	private void setFootError() {
		mFootState = FOOT_STATE_ERROR;
		if (pullToRefreshListView != null) {
			if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
				footerView.setVisibility(View.VISIBLE);
				footerView.setNetError();
			}
		}
	}

	/**
	 * 初始化界面
	 * 
	 * @param mMainView
	 *            根目录view
	 */
	private void initView(final View mMainView) {

		// The list stays hidden until data arrives; handler message 0 or onHttpResponse makes it
		// visible. Until then the loading UI is shown.
		this.mMainView = mMainView;
		mMainHttp = CMainHttp.getInstance();
		mDBHelper = HomePageDBHelper.getInstance();
		pullToRefreshListView = (PullToRefreshListView) mMainView.findViewById(R.id.pull_to_refresh_list);
		pullToRefreshListView.setVisibility(View.GONE);

		pbHelp = new ProgressBarHelper(getActivity(), mMainView.findViewById(R.id.ll_data_loading));
		pbHelp.setProgressBarClickListener(this);
		pbHelp.showLoadingUI();
		// 左上角顶部标题栏用到的控件
		activity_bar_title = (TextView) mMainView.findViewById(R.id.activity_bar_title);
		activity_bar_title.setText("推荐");

		titleBarBgColorConfigure((RelativeLayout) mMainView.findViewById(R.id.titlebar_tab_ac));
		titleBarTextColorConfigure(activity_bar_title);
		ImageButton imageButton = (ImageButton) mMainView.findViewById(R.id.goBack);
		if(!showBack){
			imageButton.setVisibility(View.GONE);
		}
		// 新内容数量提示条
		mTextNew = (TextView) mMainView.findViewById(R.id.homepage_recommend);
		// Both animations run for 500 ms over NEW_TAB_HEIGHT dp; at 2x density that is 70 px.
		mTextNewInAnim = new TranslateAnimation(0, 0, -DeviceUtil.dip2px(
				getContext(), NEW_TAB_HEIGHT), 0);
		mTextNewOutAnim = new TranslateAnimation(0, 0, 0, -DeviceUtil.dip2px(
				getContext(), NEW_TAB_HEIGHT));
		mTextNewOutAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTextNew.clearAnimation();
				// Posted so the count drop and reset run on a later pass of the main loop, after
				// the animation callback has returned.
				mTextNew.post(new Runnable() {

					@Override
					public void run() {
						/** 关闭一个tab */
						mShowCount--;
						resetNewsTab();
					}
				});
			}
		});

		mTextNewOutAnim.setDuration(500);
		mTextNewInAnim.setDuration(500);
		mTextNewInAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTextNew.clearAnimation();
			}
		});

		pullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adpterView, View view, int position, long id) {
				// Positions are shifted by one because of the refresh header. With 20 items, rows
				// 1 to 20 are items and row 21 is the footer, which refreshes only when the footer
				// is done.
				if (position == 0) {// 如果点击ListView下拉刷新的head布局,直接返回
					return;
				} else if (position > adapter.getCount()) {// 防止越界
					if (mFootState != FOOT_STATE_DONE) {
						return;
					} else {
						pullToRefresh(true);
					}
				} else {// 处理内容点击事件
					BaseListData data = (BaseListData) adpterView
							.getItemAtPosition(position);
					// View type 61 is the "tap to refresh" row that doResponse appends for
					// RECOMMEND.
					if (data.getViewType() == 61) {
						pullToRefresh(true);
						return;
					} else {
						// Marks the item read in memory and in the database, and stamps the bean's
						// channel on its invoke before ListManager handles the click.
						data.setHasRead(true);
						data.getInvoke().setChan(homeBallBean.getSy_channel());
						mListManager.clickItem(data);
						setHasRead(data);
						adapter.notifyDataSetChanged();
						UmengStatisticUtil.onEvent(getContext(), "home_item_click");
					}
				}
			}
		});

		// The footer is put in the done state before it is attached, so an empty list does not
		// show a spinner.
		footerView = (CFootView) getActivity().getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
		footerView.initView();
		setFootDone();
		pullToRefreshListView.getRefreshableView().addFooterView(footerView);
		pullToRefreshListView.setOnScrollListener(this);

		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				mListManager.setmRefreshing(true);
				if (adapter == null) {
					return;
				}
				// visibleLast is reset so a pull-up cannot fire on the old scroll position during
				// the refresh.
				visibleLast = 0;
				refreshing = true;
				if (!CMainHttp.getInstance().isNetworkAvailable(getContext())) {
					UIHelper.ToastMessage(getContext(),
							R.string.cricle_manage_networkerror);
					refreshing = false;
					pullToRefreshListView.onRefreshComplete();
					return;
				}
				// mIsInLoading lets only one pull-down request be in flight. Pull-down stays
				// disabled until onCompleteRefresh.
				if (!mIsInLoading) {
					pullToRefreshListView.setCanPullDown(false);
					mIsInLoading = true;
					String firstId = getFirstId();
					String key = mType + mId;
					// Records the refresh time under mType+mId for the time label. Utils.resetTime
					// in doResponse uses a different key, mType+"_"+mId.
					setTimeValue(key);
					getHomeBallContentList(1003, "0", firstId, true);
				}
			}
		});

		pullToRefreshListView.setOnTimeRefreshListener(new OnTimeRefreshListener() {

			@Override
			public void onTimeRefresh() {
				if (adapter != null) {
					String key = mType + mId;
					// When the channel has never been pulled down, getTimeValue returns "", and
					// that is what convertDate receives.
					String timePast = StringUtils.convertDate(getTimeValue(key));
					pullToRefreshListView.setTimeLabel(timePast);
				}
			}

		});

		pullToRefreshListView
				.setOncompleteListener(new OnCompleteRefreshListener() {

					@Override
					public void onCompleteRefresh() {
						// 提示条显示期间不恢复下拉
						if (mShowCount <= 0) {
							pullToRefreshListView.setCanPullDown(true);
						}
						mListManager.setmRefreshing(false);
						mIsInLoading = false;
					}

				});
	}

	public boolean isCard(HomeBallBean bean) {
		String title = bean.getTitle();
		// True only for invokeType 70 with one of the three listed titles.
		if (bean.getInvokeType() == 70) {
			return (title.equals("图集") || title.equals("段子")
					|| title.equals("GIF"));
		} else
			return false;
	}

	private String getTimeValue(String key) {
		if (!mTimer.containsKey(key)) {
			return "";
		}
		return mTimer.get(key);
	}

	private void setTimeValue(String key) {
		long now = System.currentTimeMillis();
		mTimer.put(key, now + "");
	}

	/**
	 * Message 0 comes from the cache callback in initCache. It makes the list visible and hides
	 * the loading UI.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			if (pbHelp != null) {
				pbHelp.goneLoadingUI();
			}
		}

	};

	/**
	 * 下拉刷新
	 * 
	 * @param checkupdate1
	 *            为true时不检查刷新间隔是否到期
	 */
	public void pullToRefresh(boolean checkupdate1) {
		HomeBallBean.isEnable(homeBallBean.getCategory());
		// Key is category_id, as used by Utils. With checkupdate1 false, the call returns unless
		// the refresh interval has expired; true skips that check. Both return while a refresh is
		// running.
		String key = homeBallBean.getCategory() + "_" + homeBallBean.getId();
		if (checkupdate1) {
			if (refreshing) {
				return;
			}
		} else {
			if (!Utils.isTimeExpire(key)) {
				return;
			}
			if (refreshing) {
				return;
			}
		}
		refreshing = true;
		// If the cache step is done and items are shown, the list's refresh starts directly.
		// Otherwise doDone counts toward mKVO, whose callback then decides.
		if (mKVO.isDone() && pullToRefreshListView != null
				&& adapter.getCount() > 0) {
			pullToRefreshListView.startRefresh();
		} else {
			mKVO.doDone();
		}
	}

	/***
	 * 不需要刷新了，将恢复以前状态
	 */
	public void resetNewsTab() {
		// Clears refreshing and any tip state, and allows pull-down again.
		refreshing = false;
		pullToRefreshListView.setCanPullDown(true);
		pullToRefreshListView.resetTitle();
		mTextNew.setVisibility(View.GONE);
		mTextNew.clearAnimation();
		mMainView.clearAnimation();
		mShowCount = 0;
	}

	/**
	 * 显示紧邻tab头的提示
	 * 
	 * @param resultCount
	 *            显示数量
	 * @param type
	 *            类型
	 */
	private void showNewTabs(int resultCount, String type) {
			// Example: 5 new RECOMMEND items set homepage_recommend with 5. The text is set before
			// the early returns: when a tip is showing and the view is hidden, when no refresh is
			// running, or for YAOWEN with 20 or more. Otherwise the list top moves up 35 dp and
			// the tip slides in. After 2000 ms, the view slides out, or the tip resets if the
			// fragment was destroyed.
			if (resultCount > 0) {
				String count = getString(
						type.equals(HomeBallBean.RECOMMEND) ? R.string.homepage_recommend
								: R.string.homepage_update, resultCount);
				mTextNew.setText(count);
				
				if (mShowCount > 0 && !mMainView.isShown()) {
					return;
				}
				
				if (refreshing == false) {
					return;
				}
				if (type.equals(HomeBallBean.YAOWEN) && (resultCount <= 0 || resultCount >= 20)) {
					refreshing = false;
					return;
				}
				pullToRefreshListView.setSpaceTop(-DeviceUtil.dip2px(getContext(), NEW_TAB_HEIGHT));

				mShowCount++;
				mTextNew.setVisibility(View.VISIBLE);
				mTextNew.startAnimation(mTextNewInAnim);
				mTextNew.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (mIsDestory) {
							mShowCount--;
							resetNewsTab();
						} else {
							if (mShowCount > 0) {
								mMainView.startAnimation(mTextNewOutAnim);
							}
						}
					}
				}, 2000);
			} else {
				pullToRefreshListView.setSpaceTop(0);
				refreshing = false;
			}
	}

	/**
	 * 头条刷新
	 */
	@Override
	public void clickRefresh() {
		// Retry from the progress bar sends a first-load request (reply 150001).
		getHomeBallContentList(1002, "0", getFirstId(), true);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (adapter == null) {
			return;
		}
		int itemCount = adapter.getCount();
		if (itemCount < 0) {
			return;
		}

		// visibleLast counts ListView rows, including the header. Example: 20 items, first visible
		// 12 and 10 visible give 22, which is at least 20, so the next page is asked for after
		// getLastId.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLast >= itemCount && mPushLoad) {
			String lastId = getLastId();
			if (hasMore) {
				mPushLoad = false;
				getHomeBallContentList(1004, lastId, "0", true);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Set before unregistering, so replies that arrive late only complete the refresh
		// animation.
		mIsDestory = true;
		try {
			if (broadcast != null) {
				getContext().unregisterReceiver(broadcast);
				broadcast = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		visibleLast = firstVisibleItem + visibleItemCount;
	}

	public boolean getRefreshing() {
		return refreshing;
	}

	public void setHeight(int height) {
		pullToRefreshListView.setMinimumHeight(height);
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
		int id = request.getmId();
		switch (id) {
		case 1002:
		case 1003:
		case 1004:
		case 150001:
		case 150002:
		case 150003:
			long reqId = (Long) request.getKeyValueTag("id");
			Object reqType = request.getKeyValueTag("type");
			// Replies whose tags do not match the current channel are dropped and only release the
			// pull-down lock. Matching replies are merged, then read flags from the database are
			// applied and the adapter is notified.
			if ((reqId == mId) && mType.equals(reqType)) {
				doResponse(id, request.getResponse());
				List<BaseListData> datas = adapter.getDatas();
				if (datas.size() > 0) {
					pullToRefreshListView.setVisibility(View.VISIBLE);
				}
				setListHasRead(datas);
				adapter.notifyDataSetChanged();
			} else {
				mIsInLoading = false;
			}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void doResponse(int id, Object object) {
		List<Object> list = (List<Object>) object;
		boolean hasMoreServer = (Boolean) list.get(0);
		List<BaseListData> tops = (List<BaseListData>) list.get(1);
		List<BaseListData> focuses = (List<BaseListData>) list.get(2);
		List<BaseListData> datas = (List<BaseListData>) list.get(3);
		String key = mType + "_" + mId;
		int count;
		if (isSmartUpdate(mType)) {
			addCache(datas);
		}
		switch (id) {
		case 150001:
			setDatas(tops, focuses, datas);
			if (adapter.getCount() == 0) {
				pbHelp.showNoData();
			} else {
				pbHelp.goneLoadingUI();
			}
			if (hasMoreServer) {
				mPushLoad = true;
				mLoadDataFromLocal = false;
				hasMore = true;
			} else {
				mPushLoad = false;
				setFootDone();
			}
			refreshing = false;
			break;
		// Pull-down: if the server has more, the list is replaced, since merging would leave a
		// gap. Otherwise the new items are merged at the head. RECOMMEND first removes the old
		// refresh row and then adds a new one after the new items.
		case 150002:
			pullToRefreshListView.onRefreshComplete();
			// The count is taken before the refresh row is appended, so the tip counts only real
			// items.
			count = datas.size();
			if (hasMoreServer) {
				setDatas(tops, focuses, datas);
				mPushLoad = true;
				mLoadDataFromLocal = false;
				hasMore = true;
			} else {
				if (!isSmartUpdate(mType)) {
					adapter.clear();
					addFirst(tops, focuses, datas, false);
					mPushLoad = false;
				} else if (mType.equals(HomeBallBean.RECOMMEND)) {
					clearClickRefresh();
					if(datas.size() != 0){
						// 列表末尾的“点击刷新”条目
						BaseListData data = new BaseListData();
						data.setViewType(61);
						datas.add(data);
					}
					addFirst(tops, focuses, datas, false);
				}else {
					addFirst(tops, focuses, datas, false);
				}
			}
			if (isSmartUpdate(mType)) {
				showNewTabs(count, mType);
			} else {
				refreshing = false;
			}
			if (adapter.getCount() == 0) {
				pbHelp.showNoData();
			} else {
				pbHelp.goneLoadingUI();
				// The refresh interval restarts only when the list ended up with items.
				Utils.resetTime(key);
			}
			break;
		case 150003:
			// Pull-up: items are appended and the latch reopens only while the server still has
			// more.
			hasMore = hasMoreServer;
			if (datas.size() > 0) {
				adapter.addLast(datas);
			}

			if (!hasMore) {
				setFootDone();
				mPushLoad = false;
			} else {
				mPushLoad = true;
			}
			break;
		}
	}

	private void setDatas(List<BaseListData> tops, List<BaseListData> focuses,
			List<BaseListData> datas) {
		// The focus list is wrapped as one carousel item of view type 20 and put first among the
		// tops. Unlike addFirst, it is not marked local top here.
		if (focuses != null && focuses.size() > 0) {
			CrouselItemBean focusBean = new CrouselItemBean();
			focusBean.setViewType(20);
			focusBean.setFocus(focuses);
			tops.add(0, focusBean);
		}

		adapter.setData(datas);
		adapter.addFirst(tops);
	}

	private void addFirst(List<BaseListData> tops, List<BaseListData> focuses,
			List<BaseListData> datas, boolean isSearch) {
		if (focuses != null && focuses.size() > 0) {
			CrouselItemBean focusBean = new CrouselItemBean();
			focusBean.setViewType(20);
			focusBean.setFocus(focuses);
			focusBean.setLocalTop(true);
			tops.add(0, focusBean);
		}
		// Earlier local-top items, such as the old carousel, are taken out before the new head is
		// added, so carousels do not pile up on repeated pull-downs.
		List<BaseListData> old = adapter.getDatas();
		if (old != null) {
			if (!isSearch) {
				List<BaseListData> removed = new ArrayList<>();
				for (BaseListData data : old) {
					if (data.isLocalTop()) {
						removed.add(data);
					}
				}
				for (BaseListData remove : removed) {
					old.remove(remove);
				}
				adapter.setData(old);
			} else {
				adapter.clear();
			}
		}
		// The new items are added before the tops, and the tops last, at the head of the list.
		adapter.addFirst(datas);
		adapter.addFirst(tops);
	}

	public void clearClickRefresh() {
		List<BaseListData> old = adapter.getDatas();

		List<BaseListData> removed = new ArrayList<>();
		// Collects first and removes afterward, because removing while iterating with for-each
		// throws ConcurrentModificationException. The adapter is not notified here; onHttpResponse
		// does that after doResponse.
		for (BaseListData data : old) {
			if (data.getViewType() == 61) {
				removed.add(data);
			}
		}
		for (BaseListData remove : removed) {
			old.remove(remove);
		}
	}

	private void getCache(String time, final DataCallBack<List<BaseListData>> callBack) {
		// Each call runs a new DBhelperAsync. time is the cursor handed to getData.
		DBhelperAsync homePageDBhelperAsync = new DBhelperAsync(callBack);
		homePageDBhelperAsync.execute(time);
	}

	private void addCache(List<BaseListData> datas) {
		int count = datas.size();
		final List<HomeList> homeLists = new ArrayList<HomeList>(count);
		final String userid = SYUserManager.getInstance().getUserId();
		// Without a user id nothing is cached.
		if (userid == null) {
			return;
		}
		for (int i = 0; i < count; i++) {
			BaseListData data = datas.get(i);
			String id = data.getId() + "";
			String json = data.getJsonResource();
			// Cache key example: mId 7, category headline, item 123 give "7_headline_123".
			// setListHasRead looks up read state with the same form.
			String cacheId = mId + "_" + homeBallBean.getCategory() + "_" + id;
			HomeList homeList = new HomeList(cacheId, mId + "",
					homeBallBean.getCategory(), id, json);
			homeLists.add(homeList);
		}

		// The database write runs on a new thread so the response handler does not wait on it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mDBHelper.addData(userid, homeLists);
			}
		}).start();
	}

	private void setListHasRead(List<BaseListData> datas) {
		String userid = SYUserManager.getInstance().getUserId();
		if (userid == null) {
			Log.e(getClass().getName(), "userid is null");
			return;
		}
		// The read-state map is loaded once per reply, and each item is looked up by its
		// id-category-item key.
		HashMap<String, UserHomeList> cache = mDBHelper
				.getUserListDaoReadCache(userid);
		// Only a stored read state is applied, so flags set in memory are kept.
		for (BaseListData data : datas) {
			UserHomeList userHome = cache.get(mId + "_"
					+ homeBallBean.getCategory() + "_" + data.getId());
			if (userHome != null && userHome.getRead() != null && userHome
					.getRead().equals("1")) {
				data.setHasRead(true);
			}
		}
	}

	private void setHasRead(BaseListData data) {
		// Without a user id the read flag stays in memory only. The database write runs on its own
		// thread.
		final String id = SYUserManager.getInstance().getUserId();
		if (id == null) {
			return;
		}
		final String dataid = data.getId() + "";
		new Thread(new Runnable() {

			@Override
			public void run() {
				mDBHelper.setHasRead(id, mId + "", mType, dataid);
			}
		}).start();
	}

	/**
	 * Loads one page of PAGE_SIZE cached items on a background thread and hands it to the callback
	 * in onPostExecute. With no user id it returns an empty list; if getData throws, the result is
	 * null.
	 */
	class DBhelperAsync extends
			AsyncTask<String, Integer, List<BaseListData>> {
		DataCallBack<List<BaseListData>> mCallBack;

		public DBhelperAsync(DataCallBack<List<BaseListData>> callBack) {
			super();
			mCallBack = callBack;
		}

		@Override
		protected List<BaseListData> doInBackground(String... params) {
			String userid = SYUserManager.getInstance().getUserId();
			if (userid == null) {
				Log.e(getClass().getName(), "userid is null");
				return new ArrayList<BaseListData>();
			}
			List<BaseListData> datas = null;
			try {
				datas = mDBHelper.getData(userid,
						homeBallBean.getCategory(), mId + "", params[0],
						PAGE_SIZE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return datas;
		}

		@Override
		protected void onPostExecute(List<BaseListData> result) {
			super.onPostExecute(result);
			mCallBack.callback(result);
		}
	}

	@Override
	public void onHttpError(IRequest request) {
		if (mIsDestory) {
			pullToRefreshListView.onRefreshComplete();
			return;
		}
		int id = request.getmId();
		switch (id) {
		case 1002:
		case 1003:
		case 1004:
			long reqId = (Long) request.getKeyValueTag("id");
			Object reqType = request.getKeyValueTag("type");
			if ((reqId != mId) && !mType.equals(reqType)) {
				mIsInLoading = false;
				return;
			}
		}
		// Any accepted error reopens the pull-up latch, so the next scroll to the end retries.
		mPushLoad = true;
		switch (id) {
		// First-load and pull-down errors show the network error page only when nothing is listed.
		// Pull-up errors toast and switch the footer to its error state.
		case 150001:
			if (adapter.getCount() == 0) {
				pbHelp.showNetError();
			} else {
				pbHelp.goneLoadingUI();
			}
			refreshing = false;
			break;
		case 150002:
			if (adapter.getCount() == 0) {
				pbHelp.showNetError();
			}
			refreshing = false;
			pullToRefreshListView.onRefreshComplete();
			break;
		case 150003:
			UIHelper.ToastMessage(getContext(),
					R.string.cricle_manage_networkerror);
			setFootError();
			break;
		default:
			UIHelper.ToastMessage(getContext(),
					R.string.cricle_manage_networkerror);
			break;
		}
	}

	/**
	 * SRP, SPECIAL_TOPIE, HISTORY and YAOWEN channels skip the database cache and send pull-down
	 * requests from firstId "0". Their pull-down replies replace the list instead of merging into
	 * it.
	 */
	private boolean isSmartUpdate(String type) {
		return (!type.equals(HomeBallBean.SRP)
				&& !type.equals(HomeBallBean.SPECIAL_TOPIE)
				&& !type.equals(HomeBallBean.HISTORY) && !type
					.equals(HomeBallBean.YAOWEN));
	}

	private StringBuilder setParams(StringBuilder sb, User user,
			boolean anonymous) {
		sb.append(mUrl.contains("?") ? (mUrl.endsWith("&") ? "userid="
				: "&userid=") : "?userid=");
		sb.append(user != null ? user.id : "");
		sb.append("&anonymous=").append(anonymous ? 1 : 0);
		sb.append("&wifi=").append(Http.isWifi(MainApplication.getInstance()) ? 1: 0);
		sb.append("&imei=").append(DeviceUtil.getDeviceId(MainApplication.getInstance()));
		sb.append("&pfAppName=").append(ContextUtil.getAppId(MainApplication.getInstance()));
		sb.append("&appname=").append(CommonStringsApi.APP_NAME_SHORT);
		sb.append("&api_appname=").append(ContextUtil.getAppId(MainApplication.getInstance()));
		sb.append("&v=").append(DeviceInfo.getAppVersion());
		sb.append("&type=").append(DeviceInfo.osName);
		sb.append("&lat=").append(SYSharedPreferences.getInstance().getString("KEY_LAT", ""));
		sb.append("&long=").append(SYSharedPreferences.getInstance().getString("KEY_LNG", ""));
		sb.append("&province=").append(SYSharedPreferences.getInstance().getString("KEY_PROVINCE", ""));
		sb.append("&city=").append(SYSharedPreferences.getInstance().getString("KEY_CITY", ""));
		return sb;
	}

	public void intiTitle(String homeTitle) {
		// A null or empty title falls back to "推荐".
		activity_bar_title.setText(StringUtils.isEmpty(homeTitle) ? "推荐" : homeTitle);
	}

	class SavedState extends BaseSavedState {
		int mSaveKvo;

		SavedState(Parcelable superState) {
			super(superState);
		}

		public void saveKvo(int save) {
			mSaveKvo = save;
		}

		public int getKvo() {
			return mSaveKvo;
		}

		@Override
		public String toString() {
			return "CPriritorTabInner SavedState{" + mSaveKvo + "}";
		}
	}
}

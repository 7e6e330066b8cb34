/*
 * Runs the home tab: a ViewPager of subscription "balls" with a PagerSlidingTabStrip above it, a
 * title bar with search, scan and edit buttons, and a horizontal app row that collapses and
 * expands. Ball lists are requested under id 150005, from cache or network, and come back through
 * onHttpResponse. There they are merged with or saved to the local SuberDaoImp store and passed to
 * doRefreshBall, which fills mBeans, the list shared by the pager adapter, the tab strip and the
 * broadcast receiver. Preference flags such as "home_update", "user_update" and "registerSuccess"
 * decide in initBall whether to reload. Broadcasts registered in onViewCreated and unregistered in
 * onDestroy trigger reloads, font updates and ball removal. Splash-ad data (id 1006) is fetched 3
 * s after the first ball refresh and kept in preferences.
 */
package com.priritor.platform.newsouyue.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.priritor.platform.dialog.GuideDialog;
import com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity;
import com.priritor.platform.newsouyue.activity.UserSubscribeActivity;
import com.priritor.platform.newsouyue.adapter.HomeBigAppAdapter;
import com.priritor.platform.newsouyue.module.SubGroupModel;
import com.priritor.platform.newsouyue.module.firstleader.ChildGroupItem;
import com.priritor.platform.newsouyue.module.firstleader.UserGuideInfo;
import com.priritor.platform.newsouyue.net.req.FirstGuideSubReq;
import com.priritor.platform.newsouyue.net.req.GuideTabListRequest;
import com.priritor.platform.newsouyue.net.req.group.GroupTitleReq;
import com.priritor.platform.newsouyue.presenters.PriritorNewTabHeaderPresenter;
import com.priritor.platform.newsouyue.view.GuideLoadding;
import com.priritor.platform.newsouyue.viewinterface.PriritorNewTabHeaderView;
import com.priritor.platform.view.CPriritorTabInnerSpecial;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.util.TemplateUtils;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.SplashActivity;
import com.veldania.priritor.adapter.HorazAdapter;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.circle.util.CustomProgress;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.component.HomeTitleView;
import com.veldania.priritor.db.SuberDaoImp;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.im.util.Slog;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.SplashAd;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.view.AFragmentBaseView;
import com.veldania.priritor.view.CPriritorTabWeb;
import com.veldania.priritor.view.FaceRelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import log.HttpLog;

public class NewPriritorTabFragment extends BaseTabFragment implements
		ProgressBarHelper.ProgressBarClickListener,
		ViewPager.OnPageChangeListener, FaceRelativeLayout.onTitleLensiter, View.OnClickListener,
		PriritorNewTabHeaderView, AFragmentBaseView.MoveListener {


	public static final int SCROLL_DEFAULT = 1;
	public static final int SCROLL_SETDATA = 0;// 滑动到选中
	public static final int UPDATE_ALL = 1;
	public static final int HOME_ENTER_HEIGHT = 126;
	
	/**
	 * Bundle keys written in onSaveInstanceState and read back in onCreateView.
	 */
	public static final String SAVE_STATE_VISIBLE="visible";
	public static final String SAVE_STATE_CIRCLELIST="circlelist";
	public static final String SAVE_STATE_SRPID="srpid";
	
	/**
	 * Broadcast actions handled by UpdateBroadCastRecever; setReciever subscribes to all of them.
	 */
	public static final String ACTION_CHANGER_FONT = "update_font";
	public static final String REFRESH_HOMEBALL_FROMCACHE = "refresh_ball_from_cache";
	public static final String REFRESH_HOMEGROUP_DATA = "refresh_homegroup_data";
	public static final String ACTION_UNSUB_BALL = "action_unsub_ball";
	public static final String SHOW_GUIDE_LOADDING = "show_guide_loadding";
	public static final String GONE_GUIDE_LOADDING = "gone_guide_loadding";

	/**
	 * Last scroll state passed to scrollTo; resetTitle sets it back to 0.
	 */
	protected int mScrollState;

	/**
	 * Upper bound of the upward offset: scrollTo clamps mOffsety to the range -mTitleHeight..0.
	 */
	protected int mTitleHeight;
	protected int mTitleSpeed;
	protected boolean isScroll;
	/**
	 * Set by the first scrollTo call and cleared by resetTitle.
	 */
	protected boolean mDoWork;
	protected int mPrePosition; //上一次滑动值
	/**
	 * Accumulated vertical offset of the container; after each scrollTo it lies between
	 * -mTitleHeight and 0.
	 */
	public int mOffsety;

	/*
	 * 圆点指示器
	 */
	private PagerSlidingTabStrip mcirclepageindicator;

	/**
	 * Balls now shown. The adapter count and page titles are read from this list; doRefreshBall
	 * replaces it and initBall empties it before a reload.
	 */
	private List<HomeBallBean> mBeans;
	/**
	 * Receives the same list as mBeans in doRefreshBall; the ACTION_UNSUB_BALL handler removes
	 * entries from its data.
	 */
	private HorazAdapter circleAdapter;
	private HomeListAdapter mViewPagerAdapter;
	private ViewPager viewPager;
	private CMainHttp mMainHttp;

	/**
	 * Page index recorded by refreshTab once the pager settles; -1 until the first refresh.
	 */
	private int mCurIndex = -1;// 当前选中
	/**
	 * Page last passed to onPageSelected; its video is stopped on the next selection, and
	 * loadGroupInfo and getFabButtonInfo use it.
	 */
	private int mPreChangeIndex; //上次改变
	private int mCurChangeIndex; //当前改变
	/**
	 * Decremented by onPageScrolled, never below 0.
	 */
	private int mFreshCount = 0; //刷新标识，
	/**
	 * Set by doRefreshBall so that the next onPageSelected runs refreshTab exactly once.
	 */
	private boolean mFirstIn = true; //首次进入

	/**
	 * sp数据存储
	 */

	private SYSharedPreferences sysp = SYSharedPreferences.getInstance();

	/**
	 * Local subscription store, created in onCreate and used to merge, save and delete balls.
	 */
	private SuberDaoImp mSuberDao;
	
	public HomeTitleView mTitleView;
	private FrameLayout rv_big_app_root;
	private View ico_home_title_left;
	private TextView search_channel;
	private View manager_btn_edit;
	private RecyclerView rv_big_app_list;
	/**
	 * Search hint supplied by the header presenter; it is passed on to the search screen on click.
	 */
	private String mHintText;
	private PriritorNewTabHeaderPresenter mPriritorNewTabHeaderPresenter;
	//切换到首页是否需要加载缓存
	private boolean mIsLoadCache = true;
	/**
	 * Built in initBigAppRootLayoutAnim. They animate the app row's height down to 0 and back up.
	 */
	private ValueAnimator mOutAnimator;
	private ValueAnimator mInAnimator;
	
	/**
	 * Limits the splash request to the first doRefreshBall.
	 */
	private boolean isLoadSplashImg = true;
	
	private boolean mIsFreshFromNet;  //圆点指示器获取数据是否来自网络
	

	/**
	 * True when setUserVisibleHint has already loaded data, so the following onResume skips
	 * initBall; onPause and onResume clear it.
	 */
	private boolean mResumeAble;
	
	/**
	 * Value of the "suber_id" preference held together with mHomesCache until the fragment becomes
	 * visible.
	 */
	private String mSrpidCache;
	/**
	 * 广播接收器
	 */
	private UpdateBroadCastRecever receiver;

	/**
	 * Set in onCreate. setUserVisibleHint loads data only after it, because visibility can be
	 * reported before the fragment is created.
	 */
	private boolean mCreate;
	/**
	 * 根布局
	 */
	private ViewGroup mRootView;

	/**
	 * Network ball list received while the fragment was hidden; setUserVisibleHint applies it, and
	 * it is kept across state saves.
	 */
	private List<HomeBallBean> mHomesCache;

	private boolean mVisible;
	/**
	 * Last ViewPager scroll state reported to onPageScrollStateChanged.
	 */
	private int mVPScrollState;

	/**
	 * Image URL of the cached splash, read from preferences in getSplashImageSuccess and used by
	 * deleteCacheFile to find the file.
	 */
	private String lastSplashUrl;


	/**
	 * 子分组信息
	 */
	private Map<Long, List<SubGroupModel>> mGroupInfos = Collections.synchronizedMap(new HashMap<Long, List<SubGroupModel>>());
	private FaceRelativeLayout mTotalLayout;

	/**
	 * Dismissed after every unsubscribe response or error.
	 */
	private CustomProgress mLoading;

	/**
	 * Group type from the latest group-title response, copied onto the selected bean.
	 */
	private int mGroupType;


	/**
	 * 时间格式
	 */
	public static final String DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 当前选中的分组id
	 */
	private Long mCurrentGroupId = -1l;

	/**
	 * Neither parameter is read; the fragment gets an empty argument bundle.
	 */
	public static NewPriritorTabFragment newInstance(String param1, String param2) {
		NewPriritorTabFragment fragment = new NewPriritorTabFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Sets up the views in order. The container starts with vertical scrolling disabled until
	 * onResume or setUserVisibleHint enables it. initTitleView creates the header presenter and
	 * requests header data. The pager adapter and the broadcast receiver are set up here, and the
	 * kick-user check is posted so it runs after layout, only while an activity is attached.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.mRootView = (ViewGroup) getView();
		pbHelp = new ProgressBarHelper(getActivity(),
				view.findViewById(R.id.ll_data_loading));
		mTotalLayout = (FaceRelativeLayout) view
				.findViewById(R.id.priritor_tab_container);

		mTotalLayout.setOnTitleLensiter(this);
		mTotalLayout.setIsCanScroll(false);

		initTitleView(view);
		// 5 dp converted to pixels, e.g. 15 px at density 3.
		mTitleSpeed = DeviceUtil.dip2px(context, 5);
		pbHelp.setProgressBarClickListener(this);
		mcirclepageindicator = (PagerSlidingTabStrip) view.findViewById(R.id.pageCircleIndicator);
		mcirclepageindicator.setTextColorResource(R.color.gray_62);
		mcirclepageindicator.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
		mcirclepageindicator.setDividerColor(0);
		mcirclepageindicator.setTextSelectedColorResource(R.color.black_1b);
		mcirclepageindicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_16));
		mcirclepageindicator.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));

		viewPager = (ViewPager) view.findViewById(R.id.pager);
		viewPager.addOnPageChangeListener(this);
		this.circleAdapter = new HorazAdapter(getActivity());
		// Created only once per fragment instance, so later calls keep the existing adapter and
		// its page views.
		if (this.mViewPagerAdapter == null) {
			this.mViewPagerAdapter = new HomeListAdapter(getActivity());
			viewPager.setAdapter(this.mViewPagerAdapter);
		}
		setReciever();
		// The new-user guide: shows itself when the server offers interest groups (8005).
		GuideDialog.showBottonDialog(getActivity());
		if (getActivity() != null) {
			mTotalLayout.post(new Runnable() {
				@Override
				public void run() {
					IntentUtil.checkKickUserMsg(getActivity());
				}
			});
		}
	}

	@Override
	public void onPause() {
		mResumeAble = false;
		super.onPause();
	}
	/**
	 * Uses the per-token cache key. When CMainHttp reports a cache state above 0, it requests the
	 * cached list (forceCache true) and returns true; false tells the caller to go to the network.
	 */
	private boolean initTitleBall() {
		String cacheKey = Utils.getCacheKey(SYUserManager.getInstance()
				.getToken());
		int cacheState = mMainHttp.getCacheState(cacheKey);
		if (cacheState > 0) {
			getBallList(false, true);
			return true;
		}
		return false;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * A pending "clear_homeball_cache" flag is consumed once and drops the cached ball list for
	 * the current token, so the next initTitleBall finds no cache and goes to the network.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainHttp = CMainHttp.getInstance();
		if (SYSharedPreferences.getInstance().getBoolean("clear_homeball_cache", false)){
			SYSharedPreferences.getInstance().remove("clear_homeball_cache");
			String cacheKey = Utils.getCacheKey(SYUserManager.getInstance().getToken());
			mMainHttp.removeCache(cacheKey);
		}
		mSuberDao = new SuberDaoImp();
		mCreate = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restores the visibility flag, any list held back while hidden, and its suber_id.
		if (savedInstanceState!=null) {
			mVisible=savedInstanceState.getBoolean(SAVE_STATE_VISIBLE);
			mHomesCache=(List<HomeBallBean>) savedInstanceState.getSerializable(SAVE_STATE_CIRCLELIST);
			mSrpidCache=savedInstanceState.getString(SAVE_STATE_SRPID);
		}
		View root = inflater.inflate(R.layout.fragment_priritor_new_tab, container, false);
		return root;
	}

	/**
	 * An empty mBeans forces a cache load. initBall is skipped when setUserVisibleHint has already
	 * loaded. The title is then reset, scrolling is enabled, and the presenter resumes unless the
	 * kick check returns true.
	 */
	@Override
	public void onResume() {
		if (mBeans==null||mBeans.size()==0) {
			mIsLoadCache=true;
		}
		if (!mResumeAble) {
			initBall();
		}
		Log.v(getClass().getName(), "resumeable "+mResumeAble);
		super.onResume();
		resetTitle();
		mResumeAble = false;
		if(mTotalLayout!=null){
			mTotalLayout.setIsCanScroll(true);
		}
		if (mPriritorNewTabHeaderPresenter != null) {
			if (UIHelper.checkKickUserMsg())
				return;
			mPriritorNewTabHeaderPresenter.onResume();
		}
	}

	/**
	 * Gives the app row a horizontal layout. The presenter created here calls back setSearchHint,
	 * setBigAppListAdapter and showBigAppHistory.
	 */
	private void initTitleView(View view) {
		mTitleView = (HomeTitleView) view.findViewById(R.id.title_layout);
		ico_home_title_left = view.findViewById(R.id.ico_home_title_left);
		manager_btn_edit = view.findViewById(R.id.manager_btn_edit);
		search_channel = (TextView) view.findViewById(R.id.search_channel);
		rv_big_app_root = (FrameLayout) view.findViewById(R.id.rv_big_app_root);
		rv_big_app_list = (RecyclerView) view.findViewById(R.id.rv_big_app_list);
		LinearLayoutManager mLayoutManager =
				new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		rv_big_app_list.setLayoutManager(mLayoutManager);
		mPriritorNewTabHeaderPresenter = new PriritorNewTabHeaderPresenter(getContext(), this);
		mPriritorNewTabHeaderPresenter.getHeaderData();
		search_channel.setOnClickListener(this);
		ico_home_title_left.setOnClickListener(this);
		manager_btn_edit.setOnClickListener(this);
		initBigAppRootLayoutAnim();
	}

	/**
	 * Both animators run between 80 dp and 0 over 300 ms, writing the row's LayoutParams height on
	 * each frame; at density 3, h is 240 px.
	 */
	private void initBigAppRootLayoutAnim() {
		int h = DeviceUtil.dip2px(getContext(), 80);

		mOutAnimator = ValueAnimator.ofInt(h, 0);
		mOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				//获取当前执行实类，这里只有高度的改变.
				int cureInt = (int) animation.getAnimatedValue();
				rv_big_app_root.getLayoutParams().height = cureInt; //设置当前所需要的高度。
				rv_big_app_root.requestLayout();
			}
		});
		mOutAnimator.setDuration(300);

		mInAnimator = ValueAnimator.ofInt(0, h);
		mInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				//获取当前执行实类，这里只有高度的改变.
				int cureInt = (int) animation.getAnimatedValue();
				rv_big_app_root.getLayoutParams().height = cureInt; //设置当前所需要的高度。
				rv_big_app_root.requestLayout();
			}
		});
		mInAnimator.setDuration(300);
	}

	/**
	 * Expands only from a height of 0 or below; the negative MATCH_PARENT and WRAP_CONTENT
	 * constants also count as collapsed here.
	 */
	@Override
	public void onMoveDown() {
		if (rv_big_app_root.getLayoutParams().height > 0) {
			return;
		}
		mInAnimator.start();
	}

	/**
	 * Collapses only when the height is positive, so a row still at MATCH_PARENT or WRAP_CONTENT
	 * is left alone.
	 */
	@Override
	public void onMoveUp() {
		if (rv_big_app_root.getLayoutParams().height <= 0) {
			return;
		}
		mOutAnimator.start();
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(SAVE_STATE_VISIBLE, mVisible);
		// The cast requires mHomesCache to be an ArrayList or null.
		outState.putSerializable(SAVE_STATE_CIRCLELIST, (ArrayList) mHomesCache);
		outState.putString(SAVE_STATE_SRPID, mSrpidCache);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Requests a layout only when the measured height differs from the target.
	 */
	private void setTotalLayoutHeight(int height) {
		if (mTotalLayout.getHeight() != height) {
			mTotalLayout.getLayoutParams().height = height;
			mTotalLayout.requestLayout();
		}
	}
	
	//获得活动球List
	public void getBallList(boolean refresh, boolean forceCache) {
		unzipTemplate();
		if (pbHelp != null) {
			pbHelp.showLoadingUI();
		}
		HttpLog.e("getBallList","refresh:"+refresh+" cache"+forceCache);
		GuideTabListRequest request = new GuideTabListRequest(150005, this);
		
		request.setParams(SYUserManager.getInstance().getToken(), 1, refresh, forceCache);
		mMainHttp.doRequest(request);
		
		
	}
	
	/**
	 * Runs on a new thread; an IOException is only printed.
	 */
	private void unzipTemplate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TemplateUtils.unZipTemplate(
							MainApplication.getInstance().getResources().getAssets().open("priritor_detail_content_2.zip"),
							TemplateUtils.getTemplatePath(getActivity()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 重试
	 */
	@Override
	public void clickRefresh() {

		try{
			subUserGuideInfo();
		}catch (Exception e){
		}

	}

	/**
	 * With a saved guide selection, it sends the selection (8002). On success a worker thread
	 * writes the chosen items to the local store, broadcasts REFRESH_HOMEBALL_FROMCACHE, clears
	 * the saved selection, then on the UI thread sets "home_update" and calls initBall. With no
	 * selection, or on error, it fetches the network list.
	 */
	private void subUserGuideInfo() {
		final UserGuideInfo savedUser = UserGuideInfo.getSavedUser();
		if (savedUser != null) {
			FirstGuideSubReq.send(8002, new IVolleyResponse() {
				@Override
				public void onHttpStart(IRequest request) {

				}

				@Override
				public void onHttpResponse(IRequest request) {
					new Thread(){
						@Override
						public void run() {
							List<SuberedItemInfo> saveInfo = new ArrayList<>();
							for (ChildGroupItem item : savedUser.getSubItems()) {
								SuberedItemInfo itemInfo = new SuberedItemInfo();
								itemInfo.setCategory(item.getCategory());
								itemInfo.setKeyword(item.getKeyword());
								itemInfo.setSrpId(item.getSrpId());
								saveInfo.add(itemInfo);
							}
							SuberDaoImp suberDaoImp = new SuberDaoImp();
							suberDaoImp.addAll(saveInfo);

							Intent intent = new Intent();
							intent.setAction(REFRESH_HOMEBALL_FROMCACHE);
							final Activity activity = getActivity();
							if (activity != null) {
								activity.sendBroadcast(intent);
							}
							// Runs even when the activity is gone, so the selection is not sent
							// again.
							UserGuideInfo.clearSavedInfo();
							if (activity == null) {
								return;
							}

							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									sysp.putBoolean("home_update", true);
									initBall();
								}
							});
						}
					}.start();
				}

				@Override
				public void onHttpError(IRequest request) {
					getBallList(true, false);
				}
			}, savedUser);
		} else {
			getBallList(true, false);
		}
	}

	/**
	 * @param y y方向上得偏移量
	 * @param scrollState
	 */
	@Override
	public boolean scrollTo(float y, int scrollState) {

		// Adds y to mOffsety and scrolls only when the sum stays inside the range. Example:
		// mTitleHeight 100, mOffsety -90, y -20 gives -110, which is clamped to -100, returns
		// false and makes no scroll call, so the container stays at its last position.
		this.mScrollState = scrollState;
		isScroll = false;  //首页是否可以滚动
		mOffsety = (int) (y + mOffsety);
		if (mOffsety < -mTitleHeight) {
			mOffsety = -mTitleHeight;
			isScroll = false;
		} else if (mOffsety > 0) {
			mOffsety = 0;
			isScroll = false;
		} else {
			scrollToPosition(mOffsety);
			isScroll = true;
		}

		if (!mDoWork) {
			mDoWork = true;
		}
		return isScroll;
	}

	/**
	 * Zeroes the offset and flags and sets the tab widget to 0 %. The context cast requires a
	 * MainActivity. The container is then scrolled back to the top.
	 */
	public void resetTitle() {
		mOffsety = 0;
		isScroll = false;
		mDoWork = false;
		if (context != null)
			((MainActivity) context).updateTabWidget(0);//设置tab 0%显示

		if (mTotalLayout != null) {
			mTotalLayout.scrollTo(0, 0);
			mScrollState = 0;
			scrollToPosition(mOffsety);
		}

	}

	/**
	 * Posted to the container's queue. The container scrolls to -y, e.g. y -40 gives scrollTo(0,
	 * 40), and a repeat of the same position is skipped through mPrePosition.
	 */
	protected void scrollToPosition(final float y) {
		mTotalLayout.post(new Runnable() {
			@Override
			public void run() {
				if (mPrePosition == -(int) y) //防止首页重复上下滚动
					return;
				mTotalLayout.scrollTo(0, -(int) y);
				mPrePosition = -(int) y;
			}
		});
	}

	@Override
	public void onHttpResponse(IRequest request) {
		int mId = request.getmId();
		switch (mId) {
		case 150005:
			// Read before branching; the preference is removed only after the list is applied, so
			// a deferred list carries it in mSrpidCache.
			final String suberId = sysp.getString("suber_id", "");
			List<HomeBallBean> homeBalls = (List<HomeBallBean>) request.getResponse();
			boolean forceCache = (boolean) request.getKeyValueTag("forceCache");
			// The cache path merges the list with local subscriptions. The network path saves the
			// tail to the database and defers when the fragment is hidden.
			if (forceCache) {
				if (homeBalls.size() > 0) {
					homeBalls = dealWithHomeBalls(homeBalls);
				}
			} else {
				// 将title球保存到数据库之中
				saveTitleBall(homeBalls);
				if(!mVisible){//判断当前fragment可见再加载
					mHomesCache=homeBalls;
					if (!TextUtils.isEmpty(suberId)) {
						mSrpidCache=suberId;
					}
					return;
				}
			}
			doRefreshBall(homeBalls, suberId);
			sysp.remove("suber_id");

			if (pbHelp != null)
				pbHelp.goneLoading();
			break;
		// 启动页广告
		case 1006:
			Object response = request.getResponse();
			if (response != null) {
				getSplashImageSuccess((HttpJsonResponse) response);
			}
			break;
		// 下载图片完成
		case 1007:
			Log.e(getClass().getName(), "下载完毕");
			PririTorToast.makeText(getActivity(), "下载完成",
					Toast.LENGTH_LONG).show();
			break;
		// Three parse attempts in turn. First getBodyInt, where any value counts as success. If
		// that throws, the body's "result" field is read, with 200 success, 500 failure and 501
		// circle admin. If that also throws, isOk decides. Each success removes the ball locally
		// and reloads through initBall.
		case 13034://取消订阅
		case 1008: // 取消订阅/保存订阅
			HomeBallBean keyValueTag = ((HomeBallBean) request
					.getKeyValueTag("homeball"));
			HttpJsonResponse response1 = (HttpJsonResponse)request.getResponse();
			int bodyInt;
			try {
				 bodyInt = response1.getBodyInt();
				PririTorToast.makeText(getActivity(),
						keyValueTag.getTitle()
								+ NewPriritorTabFragment.this
										.getString(R.string.subscibe_cancel_success),
						Toast.LENGTH_LONG).show();
				mSuberDao.clearOne(convertHomeBall(keyValueTag));
				sysp.putBoolean("home_update", true);
				initBall();
				mLoading.dismiss();
			} catch (Exception e) {
				try {
					bodyInt = response1.getBody().get("result").getAsInt();
					if (bodyInt == 200) {
						PririTorToast.makeText(getActivity(),
								keyValueTag.getTitle()
										+ NewPriritorTabFragment.this
												.getString(R.string.subscibe_cancel_success),
								Toast.LENGTH_LONG).show();
						mSuberDao.clearOne(convertHomeBall(keyValueTag));
						sysp.putBoolean("home_update", true);
						initBall();
						mLoading.dismiss();
					} else if (bodyInt == 500) {
						PririTorToast.makeText(getActivity(),
								R.string.subscibe_delete_fail,
								Toast.LENGTH_LONG).show();
						mLoading.dismiss();
					} else if (bodyInt == 501) { // 圈子的管理员无法删除订阅
						PririTorToast.makeText(getActivity(),
								R.string.cricle_admin_no_quit_setting_text,
								Toast.LENGTH_LONG).show();
						mLoading.dismiss();
					}
				} catch (Exception e1) {
					if (response1.isOk()) {
						PririTorToast.makeText(getActivity(),
								keyValueTag.getTitle()
										+ NewPriritorTabFragment.this
												.getString(R.string.subscibe_cancel_success),
								Toast.LENGTH_LONG).show();
						mSuberDao.clearOne(convertHomeBall(keyValueTag));
						sysp.putBoolean("home_update", true);
						initBall();
						mLoading.dismiss();
					}
				}
			}
			break;
		default:
			break;
		}

	}

	// 将固定位之后的title球保存到数据库
	private void saveTitleBall(List<HomeBallBean> balList) {
		List<SuberedItemInfo> lists = new ArrayList<SuberedItemInfo>();
		int startIndex = getLastChanged(balList)+1;
		for (int i = startIndex, len = balList.size(); i < len; i++) {
			SuberedItemInfo itemInfo = convertHomeBall(balList.get(i));
			lists.add(itemInfo);
		}
		mSuberDao.updateDb(lists);
		mSuberDao.getResultCode();
	}

	/**
	 * Copies the display fields only; groupType, isStop and lastFixed are not carried over.
	 */
	private SuberedItemInfo convertHomeBall(HomeBallBean model) {
		SuberedItemInfo suberInfo = new SuberedItemInfo();
		suberInfo.setSrpId(model.getSrpId());
		suberInfo.setCategory(model.getCategory());
		suberInfo.setImage(model.getImage());
		suberInfo.setId(model.getId());
		suberInfo.setTitle(model.getTitle());
		suberInfo.setKeyword(model.getKeyword());
		suberInfo.setUrl(model.getUrl());
		suberInfo.setInvokeType(model.getInvokeType());
		return suberInfo;
	}

	// 对加载的Baellist进行动态的处理
	private List<HomeBallBean> dealWithHomeBalls(List<HomeBallBean> balList) {
		List<HomeBallBean> homeballs = new ArrayList<HomeBallBean>();
		List<SuberedItemInfo> result = mSuberDao.queryAll();
		int code = mSuberDao.getResultCode();
		if (result == null || code == -1) {
			return balList;
		}
		int uCount = result.size();
		String onLineSrpId = null;
		int lastChanged = getLastChanged( balList);
		for (int i = 0,len =lastChanged+1; i <len; i++) {
			onLineSrpId = balList.get(i).getSrpId();
			boolean isExitedId = false;
			for (int j = 0; j < uCount; j++) {
				if (onLineSrpId != null
						&& onLineSrpId.equals(result.get(j).getSrpId())) {
					isExitedId = true;
					break;
				}
			}
			if (!isExitedId) {
				homeballs.add(balList.get(i));
			}
		}
		for (int oi = 0; oi < uCount; oi++) {
			SuberedItemInfo item = result.get(oi);
			HomeBallBean homeBallBeans = getHomeBallBeans(item);
			if ("rss".equals(item.getCategory())) {
				continue;
			}
			homeballs.add(homeBallBeans);
		}
		return homeballs;
	}

	/**
	 * Field-by-field inverse of convertHomeBall.
	 */
	public HomeBallBean getHomeBallBeans(SuberedItemInfo suberInfo) {
		HomeBallBean ball = new HomeBallBean();
		ball.setId(suberInfo.getId());
		ball.setCategory(suberInfo.getCategory());
		ball.setImage(suberInfo.getImage());
		ball.setKeyword(suberInfo.getKeyword());
		ball.setSrpId(suberInfo.getSrpId());
		ball.setImage(suberInfo.getImage());
		ball.setTitle(suberInfo.getTitle());
		ball.setUrl(suberInfo.getUrl());
		ball.setInvokeType(suberInfo.getInvokeType());
		return ball;
	}

	/**
	 * Sends the "ACTION_HASLOAD_HEADLINE" broadcast for any message, whatever its content.
	 */
	public static class HighlightHandler extends Handler {
		private NewPriritorTabFragment fragment;

		public HighlightHandler(NewPriritorTabFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent("ACTION_HASLOAD_HEADLINE");
			fragment.getContext().sendBroadcast(intent);
		}
	}

	/**
	 * A non-empty list is copied into a new mBeans. setTitleHeader marks its isStop values on the
	 * same bean objects. The adapter is notified, the strip is re-bound to the pager, and
	 * onPageSelected(0) runs refreshTab because mFirstIn was just set. An empty list leaves the
	 * pages untouched but still clears "home_update" and may start the splash request.
	 */
	private void doRefreshBall(List<HomeBallBean> homeBalls, String suberId) {


		pbHelp.goneLoading();
		mFirstIn = true;
		if (homeBalls.size() > 0) {
			mBeans = new ArrayList<HomeBallBean>();
			mBeans.addAll(homeBalls);
			setTitleHeader(homeBalls);
			
			if (circleAdapter != null) {
				circleAdapter.setData(homeBalls);
			}
			mIsFreshFromNet = true;
			if (mViewPagerAdapter != null) {
				mViewPagerAdapter.notifyDataSetChanged();
				mcirclepageindicator.setViewPager(this.viewPager);
			}
			// 重绘当前的
			onPageSelected(0);
		}
		sysp.remove("home_update");

		if (isLoadSplashImg) {
			isLoadSplashImg = false;
			getSplashImg();
		}
		Log.v(getClass().getName(), "resumeable goneloading");
	}

	/**
	 * Unsubscribe failures show a network-error toast. When request 150005 fails and nothing is
	 * shown, a network fetch is retried after 200 ms; each failure schedules another retry.
	 * Otherwise loading is hidden.
	 */
	@Override
	public void onHttpError(IRequest request) {
		int mId = request.getmId();
		switch (mId) {
		case 1008:
		case 13034: // 取消订阅/保存
			PririTorToast.makeText(getActivity(), R.string.neterror,
					Toast.LENGTH_LONG).show();
			mLoading.dismiss();
			break;
		}

		if (mBeans == null || mBeans.size() == 0) {
			if (mId == 150005) {
				request.getVolleyError();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getBallList(true,false);
					}
				}, 200);
				
			}
		} else {
			pbHelp.goneLoading();
		}
		Log.v(getClass().getName(), "resumeable goneloading");

	}

	/**
	 * Does nothing when mBeans is null or empty; otherwise it refreshes the current page and the
	 * header.
	 */
	public void PullListRefresh() {
		if (mBeans != null) {
			if (mBeans.size() == 0)
				return;
			// Fragment当前页
			int currentItem = viewPager.getCurrentItem();
			AFragmentBaseView curFragment = mViewPagerAdapter.getCurrentFragment(currentItem);
			if (curFragment != null) {
				curFragment.pullToRefresh(true);
			}
			
			if (mPriritorNewTabHeaderPresenter != null) {
				mPriritorNewTabHeaderPresenter.getHeaderData();
			}
		}
	}


//	根据选中好的page去调用onActivityResult
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (this.viewPager != null) {
			int currentItem = viewPager.getCurrentItem();
			AFragmentBaseView curFragment = mViewPagerAdapter
					.getCurrentFragment(currentItem);
			if (curFragment != null) {
				curFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 用于控制当前position是否可变（head）
	 */
	class HomeListAdapter extends PagerAdapter {
		public static final int TYPE_LIST = 0;
		public static final int TYPE_SPECIAL = 1;
		public static final int TYPE_CHANNEL = 3;
		public static final int TYPE_COUNT = 2;
		/**
		 * Countdown that getItemPosition uses to report POSITION_NONE for each page after
		 * notifyDataSetChanged.
		 */
		private int mChildCount = 0;
		// 新闻池
		private HashSet<View> mViewPoolNew = new HashSet<View>();
		private Context mContext;
		private LayoutInflater mInflater;
		Map<Integer, View> mPageViews;

		public HomeListAdapter(Context context) {
			this.mContext = context;
			this.mPageViews = new HashMap<Integer, View>();

			this.mInflater = LayoutInflater.from(this.mContext);
		}

		/**
		 * Uses the keyword when the title is empty, shortened by StringUtils.getWordByCount with a
		 * count of 6.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			HomeBallBean balls = mBeans.get(position);
			String title = balls.getTitle();
			title = TextUtils.isEmpty(title) ? balls.getKeyword() : title;
			title = StringUtils.getWordByCount(title, 6);
			return title;
		}

		/**
		 * Page view kept through a data change. The unsubscribe handler sets it, and
		 * instantiateItem consumes it for a HEADLINE bean.
		 */
		private AFragmentBaseView savedView;

		public AFragmentBaseView getSavedView() {
			return savedView;
		}

		public void setSavedView(AFragmentBaseView savedView) {
			this.savedView = savedView;
		}

		/**
		 * A new view is inflated, attached and initialized; a pooled one is reused as is. Both are
		 * rebound to the bean at position and to this fragment's move listener.
		 */
		private View getView(View convertView, int position) {
			AFragmentBaseView fragmentView;
			if (convertView == null) {
				fragmentView = getFragmentView(getPageType(position));
				fragmentView.attachActivity(getActivity());
				fragmentView.initView();
			} else {
				fragmentView = (AFragmentBaseView) convertView;
			}
			fragmentView.setData(mBeans.get(position),
					NewPriritorTabFragment.this);
			fragmentView.setMoveListener(NewPriritorTabFragment.this);
			return fragmentView;
		}

		/**
		 * 构造相应的fragment
		 * 
		 * @param postion
		 * @return
		 */
		private AFragmentBaseView getFragmentView(int postion) {
			View view = null;
			if (postion == TYPE_LIST) {
				view = mInflater.inflate(R.layout.fragment_priritor_tab_recommond_new, null);
			}else if (postion == TYPE_SPECIAL) {
				view = mInflater.inflate(R.layout.fragment_priritor_tab_web, null);
			}else if (postion == TYPE_CHANNEL) {
				view = mInflater.inflate(R.layout.fragment_priritor_tab_channel, null);
			}
			return (AFragmentBaseView)view;
		}

		/**
		 * When the bean is a HEADLINE and savedView is set, the saved view is added and recorded
		 * in place of the one just bound, and savedView is cleared.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int pageType = getPageType(position);
			View view = this.pullViewFromPool(pageType);
			View v = getView(view, position);
			HomeBallBean homeBallBean = mBeans.get(position);
			if (homeBallBean.getCategory().equals(HomeBallBean.HEADLINE) && savedView != null) {
				v = savedView;
				savedView = null;
			}
			mPageViews.put(position, v);
			container.addView(v);
			return v;
		}

		/**
		 * The saved view is not pooled, so no other page can reuse it.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = mPageViews.get(position);
			AFragmentBaseView fragment = (AFragmentBaseView) view;
			if (!fragment.equals(savedView)) {
				fragment.setDestory(true);
				pushViewToPool(view, getPageType(position));
			}
			container.removeView(view);

		}

		/**
		 * Returns the view last recorded at that index, or null if none was instantiated there.
		 */
		public AFragmentBaseView getCurrentFragment(int pageIndex) {
			return (AFragmentBaseView) mPageViews.get(pageIndex);
		}

		/**
		 * Calls unInitView on every tracked page except pageIndex.
		 */
		public void resetFragment(int pageIndex) {

			Set<Integer> keys = this.mPageViews.keySet();
			for (int key : keys) {
				if (key != pageIndex) {
					AFragmentBaseView holder = (AFragmentBaseView) mPageViews
							.get(key);
					holder.unInitView();
				}
			}
		}

		/**
		 * Also resets the getItemPosition countdown to the full size, including when called
		 * through getPageType.
		 */
		@Override
		public int getCount() {
			mChildCount = 0;
			if (mBeans != null) {
				mChildCount = mBeans.size();
			} else {
				mChildCount = 0;
			}
			return mChildCount;
		}
		
		public int getPageTypeCount() {
			return TYPE_COUNT;
		}

		/**
		 * SPECIAL maps to TYPE_SPECIAL and CHANNEL to TYPE_CHANNEL; everything else, including
		 * positions out of range, maps to TYPE_LIST.
		 */
		public int getPageType(int position) {
			int pageType = TYPE_LIST;
			if (position < getCount()) {
				String category = mBeans.get(position).getCategory();
				if (category.equals(HomeBallBean.SPECIAL)) { // web
					pageType = TYPE_SPECIAL;
				} else if(category.equals(HomeBallBean.CHANNEL)){//通栏
					pageType = TYPE_CHANNEL;
				}else {
					pageType = TYPE_LIST; //推荐
				} 
			}
			return pageType;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Asks every tracked page to refresh its list; the font-change broadcast uses this.
		 */
		public void updateView() {
			Set<Integer> keys = mPageViews.keySet();
			for (int key : keys) {
				AFragmentBaseView view = (AFragmentBaseView) mPageViews.get(key);
				view.updateViewList();
			}
		}

		@Override
		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		/**
		 * Example: with 3 beans, notifyDataSetChanged arms the count at 3, so the next three calls
		 * return POSITION_NONE and force those pages to be rebuilt; later calls fall back to the
		 * default.
		 */
		@Override
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			} else {
				return super.getItemPosition(object);
			}
		}

		/**
		 * TYPE_LIST matches CPriritorTabInnerSpecial and TYPE_SPECIAL matches CPriritorTabWeb;
		 * TYPE_CHANNEL matches nothing and so always inflates. Every match is removed during the
		 * loop and the last one found is returned.
		 */
		private View pullViewFromPool(int pageType) {
			View result = null;
			Iterator<View> iterator;
			iterator = mViewPoolNew.iterator();
			while (iterator.hasNext()) {
				View view = iterator.next();
				if (pageType == TYPE_LIST && view instanceof CPriritorTabInnerSpecial) {
					iterator.remove();
					result = view;
				} else if (pageType == TYPE_SPECIAL && view instanceof CPriritorTabWeb) {
					iterator.remove();
					result = view;
				}
			}
			return result;
		}

		/**
		 * pageType is not read; the HashSet ignores a view that is already pooled.
		 */
		private void pushViewToPool(View view, int pageType) {
			mViewPoolNew.add(view);
		}
	}

	/**
	 * scroll回调接口
	 */

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (mFreshCount > 0) {
			mFreshCount--;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// State 1 (dragging) returns with vertical scrolling off. At 0 (idle) the tab is refreshed
		// and scrolling turned back on. Other states leave it off.
		mVPScrollState = state;
		mTotalLayout.setScrollYState(false);
		if (mVPScrollState == 1) {
			return;
		}
		// 当停下来时，进行刷新数据
		if (mVPScrollState == 0) {
			// 更新滑块的位置
			refreshTab();
			mTotalLayout.setScrollYState(true);
		}

	}

	@Override
	public void onPageSelected(int position) {
		// Stops video on the previously selected page before recording the new one. refreshTab
		// runs here only on the first selection after a data refresh; later ones come from the
		// idle state.
		stopPlayVideo(mPreChangeIndex);
		this.mPreChangeIndex = position;
		if (mFirstIn) {
			mFirstIn = false;
			// 刷新Tab
			refreshTab();
		}
	}

	protected void refreshTab() {
		// Posted so the pager's current item has settled. Records mCurIndex, un-initializes the
		// other pages and refreshes the current one without a pull.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				int currentItem = viewPager.getCurrentItem();// 当前fargmnet
				if (currentItem > mBeans.size()) // 当前移除的fragment的问题。
					return;
				mCurIndex = currentItem;
				AFragmentBaseView lastViewHolder = mViewPagerAdapter.getCurrentFragment(mCurIndex);
				mViewPagerAdapter.resetFragment(mCurIndex);
				// 更新刷新
				if (lastViewHolder != null) {
					
					lastViewHolder.pullToRefresh(false);
					
				}
			}
		});
	}

	/**
	 * Applies only to GROUP_NEWS balls; records the group id, then requests its titles.
	 */
	public void loadGroupInfo() {
		HomeBallBean homeBallBean = mBeans.get(mPreChangeIndex);
		Long id = homeBallBean.getId();
		// 只针对gourp（分组）
		if (!HomeBallBean.GROUP_NEWS
				.equals(homeBallBean.getCategory())) {
			return;
		}
		mCurrentGroupId = id;
		// 创建标题信息
		getFabButtonInfo(homeBallBean.getCategory());
	}

	/**
	 * 得到菊花按钮信息
	 */
	private void getFabButtonInfo(final String category) {
		// Titles are cached in mGroupInfos under the id read back from the "gid" tag. The group
		// type is written to whichever page is selected when the response arrives. Errors are
		// ignored.
		GroupTitleReq.send(13030, new IVolleyResponse() {
			@Override
			public void onHttpResponse(IRequest request) {
				GroupTitleReq.DataHolder response = (GroupTitleReq.DataHolder) request.getResponse();
				List<SubGroupModel> titles = response.getTitles();
				mGroupType = response.getGroupType();
				// 设置类型
				mBeans.get(mPreChangeIndex).setGroupType(mGroupType);
				String gid = request.getKeyValueTag("gid").toString();
				Long groupId = Long.decode(gid);
				String cat = (String) request.getKeyValueTag("cat");
				mGroupInfos.put(groupId, titles);
			}

			@Override
			public void onHttpError(IRequest request) {
			}

            @Override
            public void onHttpStart(IRequest request) {

            }
        }, String.valueOf(mCurrentGroupId), category);
	}

	/**
	 * 停止原来正在播放的视频
	 * 
	 * @param position
	 */
	private void stopPlayVideo(int position) {
		// Only CPriritorTabInnerSpecial pages have video to stop.
		AFragmentBaseView view = mViewPagerAdapter.getCurrentFragment(position);
		if (view != null) {
			if (view instanceof CPriritorTabInnerSpecial) {
				((CPriritorTabInnerSpecial) view).stopPlayVideo();
			}
		}
	}

	private void setReciever() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_LOGOUT_TO_HOME");
		filter.addAction(ACTION_CHANGER_FONT);
		filter.addAction(REFRESH_HOMEBALL_FROMCACHE);
		filter.addAction(REFRESH_HOMEGROUP_DATA);
		filter.addAction(ACTION_UNSUB_BALL);
		filter.addAction(SHOW_GUIDE_LOADDING);
		filter.addAction(GONE_GUIDE_LOADDING);
		receiver = new UpdateBroadCastRecever();
		// Requires an attached activity; onDestroy unregisters the same receiver.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		Log.v(getClass().getName(), "取消注册广播");
		super.onDestroy();
	}

	public class UpdateBroadCastRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Font change: every page refreshes its list.
			if (mViewPagerAdapter != null && ACTION_CHANGER_FONT.equals(action)) {
				Slog.d("callback", "-------------刷新字体大小");
				mViewPagerAdapter.updateView();
			} else if (action.equals("ACTION_LOGOUT_TO_HOME")) { //登出
				Utils.clearTimeMap();
				sysp.putBoolean("user_update", true);
				initBall();

				if (mPriritorNewTabHeaderPresenter != null) {
					mPriritorNewTabHeaderPresenter.getHeaderData();
				}

			} else if (action.equals(REFRESH_HOMEBALL_FROMCACHE)) {
				// If cache exists and balls are already shown, initTitleBall's cache request is
				// enough. Otherwise the list is fetched from the network and cache loading is
				// turned off.
				boolean flag = initTitleBall();
				if (flag&&mBeans!=null&&mBeans.size()!=0) {
				}else {
					getBallList(true, false);
					mIsLoadCache=false;
				}
			} else if (action.equals(REFRESH_HOMEGROUP_DATA)) { //刷新
					Log.e("refresh group", "刷新 分组");
				// Drops cached group titles and marks the home list for reload on the next
				// initBall.
				mGroupInfos.clear();
				sysp.putBoolean("home_update", true);
			} else if (action.equals(ACTION_UNSUB_BALL)) { //移除球
				final String srpId = intent.getStringExtra("srpId");
				// After 600 ms on the main looper, matching balls are removed from both lists.
				// count starts at -1, so any removal moves it off -1. The current page view is
				// then saved so the rebuild triggered by notify keeps it.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						Iterator<HomeBallBean> it = circleAdapter.getData().iterator();
						int count = -1;
						while (it.hasNext()) {
							HomeBallBean bean = it.next();
							if (bean.getSrpId() != null && bean.getSrpId().equals(srpId)) {
								it.remove();
							
								mBeans.remove(bean);
								count++;
							}
						}

						circleAdapter.notifyDataSetChanged();
						if (count != -1) {
							AFragmentBaseView savedView =
									mViewPagerAdapter.getCurrentFragment(mCurIndex);
							mViewPagerAdapter.setSavedView(savedView);
							mViewPagerAdapter.notifyDataSetChanged();
						}
					}
				}, 600);
			} else if (action.equals(SHOW_GUIDE_LOADDING)) {
				showGuideLoadding();
			} else if (action.equals(GONE_GUIDE_LOADDING)) {
				goneGuideLoadding();
			}
		}
	}

	@Override
	public void refresh() {
		// Resets the title and forces a cache load, but fetches from the network only when nothing
		// is shown.
		super.refresh();
		resetTitle();
		mIsLoadCache=true;
		if (mBeans==null||mBeans.size()==0) {
			getBallList(true, false);
		}
	}

	/**
	 * Replaced on every show; hiding acts on the latest instance only.
	 */
	private GuideLoadding mGuideLoadding;

	private void goneGuideLoadding() {
		if (mGuideLoadding != null)
			mGuideLoadding.goneLoadding();
	}

	private void showGuideLoadding() {
		mGuideLoadding = new GuideLoadding(getActivity());
		mGuideLoadding.showLoadding();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// On becoming visible after onCreate: marks the fragment resume-able, enables scrolling,
		// and applies a held-back list on the UI thread or else calls initBall. On hiding,
		// scrolling is disabled and the container returns to the top.
		super.setUserVisibleHint(isVisibleToUser);
		mVisible = isVisibleToUser;
		if (isVisibleToUser&&mCreate) {
			mResumeAble = true;
			Log.v(getClass().getName(), "resumeable "+mResumeAble);
			if(mTotalLayout!=null){
				mTotalLayout.setIsCanScroll(true);
			}
			if (mHomesCache!=null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						doRefreshBall(mHomesCache,TextUtils.isEmpty(mSrpidCache)?"":mSrpidCache);
						mHomesCache=null;
						mSrpidCache=null;
					}
				});
			}else {
				initBall();
			}
		} else {
			mResumeAble = false;
			if(mTotalLayout!=null){
				mTotalLayout.setIsCanScroll(false);
				scrollToPosition(0);
			}
		}
		
	}
	
	/**
	 * Any trigger flag sets "home_update"; "user_update" or "registerSuccess" also clear the time
	 * map and force a cache load. Trace: mIsLoadCache true with cache present sends a cache
	 * request and then a network request. With no cache, only the network request goes out and the
	 * second block is skipped. The shown pages are emptied until a response arrives; doRefreshBall
	 * clears "home_update".
	 */
	private void initBall() {
		// 登陆注册时触发，显示首页数据
		if (sysp.getBoolean("registerSuccess", false)
				|| sysp.getBoolean("update", false) || sysp.getBoolean("updateCircle", false)
				|| sysp.getBoolean("user_update", false)) {
			sysp.putBoolean("home_update", true);
			sysp.remove("update");
			sysp.remove("updateCircle");
			if (sysp.getBoolean("user_update",false)||sysp.getBoolean("registerSuccess",false)) {
				Utils.clearTimeMap();
				mIsLoadCache=true;
				sysp.remove("user_update");
				sysp.remove("registerSuccess");
			}
		}
		
		if (sysp.getBoolean("home_update", false)||mIsLoadCache) {
			boolean flag=false;
			flag=initTitleBall();
			if (flag) {
			}else {
				getBallList(true, false);
				mIsLoadCache=false;
				flag=true;
			}
			// 已从缓存加载时，仍需从网络刷新
			if (mIsLoadCache&&flag) {
				mIsLoadCache=false;
				getBallList(true, false);
			}
			if (mBeans!=null&&mBeans.size() > 0) {
				mBeans.clear();
				mViewPagerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sent 3 s later as request 1006.
	 */
	private void getSplashImg() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mMainHttp.getSplashImage(1006, NewPriritorTabFragment.this);
			}
		}, 3000);
	}

	/**
	 * Splash settings and jump data are saved immediately. With start, end and url all empty, the
	 * cached splash is deleted. Otherwise the image is downloaded when the server offset plus the
	 * current time lies strictly between start and end and the url is new. On completion the old
	 * file is removed and the new id and url are stored. Any exception, including a bad date, is
	 * only printed.
	 */
	private void getSplashImageSuccess(HttpJsonResponse response) {
		SplashAd model = new Gson().fromJson(response.getBody(),
				new TypeToken<SplashAd>() {
				}.getType());

		lastSplashUrl = sysp.getString("last_splash_image_url", "");
		try {
			String startTime = model.getExpiredStartTime();
			String endTime = model.getExpiredEndTime();
			String url = model.getUrl();
			String id = model.getId();
			SplashAd.JumpData jumpData = model.getJumpData();
			long offset = model.getOffsetTime();
			long start = Utils.getTimeMillis(startTime, DATE_FORMAT_STR);
			long end = Utils.getTimeMillis(endTime, DATE_FORMAT_STR);
			// 加载图片， 如果没有时间与id和图片, 就删除本地缓存
			offset = offset + System.currentTimeMillis();
			putSplashSettings(model);
			sysp.saveObject("splash_jump_data", jumpData);

			// 没有填写画面， 且没有本地url
			if (start == 0 && end == 0 && StringUtils.isEmpty(url)) {
				deleteCacheFile();
			} else {
				// 画面就是最近的url,
				if (offset > start && offset < end && StringUtils.isNotEmpty(url)
						&& !url.equals(lastSplashUrl)) {
					// 更新图片
					imageLoader.loadImage(url, SplashActivity.options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									deleteCacheFile();
									putSplashSettings(model);
									sysp.putString("splash_last_id", id);
									sysp.putString("last_splash_image_url",
											imageUri);
								}
							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes only the cached file; the preferences are kept.
	 */
	private void deleteCacheImage() {
		if (StringUtils.isNotEmpty(lastSplashUrl)) {
			File f = imageLoader.getDiskCache().get(lastSplashUrl); // 先从缓存中根据地址取
			if (f != null && f.exists()) {
				f.delete();
			}
		}
	}

	/**
	 * Stores the splash's display time, jump settings and id, the keys that deleteCacheFile removes.
	 */
	private void putSplashSettings(SplashAd model) {
		sysp.putInt("splash_display_time", model.getExhibitionTime());
		sysp.putInt("splash_is_display_jump", model.getIsJump());
		sysp.putInt("splash_jump_type", model.getJumpType());
		sysp.putString("splash_jump_url", model.getJumpUrl());
		sysp.putString("splash_id", model.getId());
	}

	/**
	 * Does nothing when lastSplashUrl is empty; otherwise it removes the file and every splash
	 * preference key.
	 */
	private void deleteCacheFile() {
		if (StringUtils.isNotEmpty(lastSplashUrl)) {
			File f = imageLoader.getDiskCache().get(lastSplashUrl); // 先从缓存中根据地址取
			if (f != null && f.exists()) {
				f.delete();
			}
			sysp.remove("last_splash_image_url");
			sysp.remove("splash_display_time");
			sysp.remove("splash_is_display_jump");
			sysp.remove("splash_jump_type");
			sysp.remove("splash_jump_url");
			sysp.remove("splash_last_id");
			sysp.remove("splash_id");
		}
	}

	/**
	 * Search opens with the current hint; the left icon goes to the presenter's scan screen; edit
	 * opens the subscription manager.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_channel:
				PlatformSearchAllActivity.gotoSearchAll(context, getClass().getName(), mHintText);
				break;
			case R.id.ico_home_title_left:
				if (mPriritorNewTabHeaderPresenter != null) {
					mPriritorNewTabHeaderPresenter.jumpToSaoYiSao();
				}
				break;
			case R.id.manager_btn_edit:
				UserSubscribeActivity.invoke(getContext());
				break;
		}
	}

	@Override
	public void setSearchHint(String hintText) {
		this.mHintText = hintText;
		search_channel.setHint(context.getResources().getString(R.string.always_search) + mHintText);
	}

	@Override
	public void setBigAppListAdapter(HomeBigAppAdapter adapter) {
		if (rv_big_app_list != null) {
			rv_big_app_list.setAdapter(adapter);
		}
	}

	@Override
	public void showBigAppHistory(boolean show) {
		rv_big_app_list.setVisibility(show ? View.VISIBLE : View.GONE);
		rv_big_app_root.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	
	/**
	 * First index with isStop 2, else the first with isStop 1, else 0. Example: isStop values
	 * [0,1,2] give 2, and [0,1,1] give 1.
	 */
	public int getTitleHeader(List<HomeBallBean> beans){
		int size = beans.size();
		
		for (int i = 0; i < size; i++) {
			HomeBallBean bean = beans.get(i);
			if (bean.getIsStop()==2) {
				return i;
			}
		}
		for (int i = 0; i < size; i++) {
			HomeBallBean bean = beans.get(i);
			if (bean.getIsStop()==1) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * The stored HOMEBALL_MAIN value for the current user is compared with id plus category; for
	 * id 12 that key is "12" followed by the category. A match gets isStop 2. Others keep 1 if
	 * already set and otherwise get 0.
	 */
	public void setTitleHeader(List<HomeBallBean> beans){
		String stringValue = CommSharePreference.getInstance().getValue(getCurrentUid(), "HOMEBALL_MAIN","");
		for (int i = 0,len=beans.size(); i < len; i++) {
			HomeBallBean homeBallBean = beans.get(i);
			String homeCacheId = homeBallBean.getId()+homeBallBean.getCategory();
			boolean equals = homeCacheId.equals(stringValue);
			if (equals) {
				homeBallBean.setIsStop(2);
			}else {
				if (homeBallBean.getIsStop()!=1) {
					homeBallBean.setIsStop(0);
				}
			}
			
		}
	}
	
	/**
	 * Returns 0 when there is no user id or it is empty; a non-numeric id throws
	 * NumberFormatException.
	 */
	private long getCurrentUid() {
		long uid = 0;
		String id = SYUserManager.getInstance().getUserId();
		if (id != null) {
			if (!id.equals("")) {
				uid = Long.parseLong(id);
			}
		}
		return uid;
	}
	
	/**
	 * First index with lastFixed 1, else getTitleHeader. Example: lastFixed [0,0,1,0] gives 2.
	 */
	public int getLastChanged(List<HomeBallBean> beans){
		int size = beans.size();
		for (int i = 0;  i< size; i++) {
			HomeBallBean bean = beans.get(i);
			if (bean.getLastFixed()==1) {
				return i;
			}
		}
		int titleHeader = getTitleHeader(beans);
		return titleHeader;
	}
}

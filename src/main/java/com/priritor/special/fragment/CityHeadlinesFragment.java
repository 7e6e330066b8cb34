/*
 * Runs a city headlines tab: a ViewPager of column pages backed by a list of HomeBallBean columns,
 * kept in step with a ball-style title strip (CirlTitleView) and a sliding tab strip, plus up to
 * four city shortcut tiles. getLocationCityInfo sends request 38004 built from the saved province,
 * city and street names; its response fills the tiles and the city label and then calls
 * getBallList (request 1001), whose result is merged with subscriptions stored in SuberDaoImp and
 * passed to doRefreshBall to rebuild mBeans, the ball adapter and the pager. mBeans is shared by
 * the pager adapter, the tab strip and the enter-button alpha logic, while the ball strip holds
 * the same list padded by mLeftCount placeholders on each end, so ball index minus mLeftCount
 * gives the pager index. A self-reposting Runnable (run) collapses or reveals the title by
 * mOffsety. The class also fetches splash-ad settings three seconds after onCreate and reacts to
 * font, logout and cache-refresh broadcasts.
 */
package com.priritor.special.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.priritor.business.activity.BusinessSnsActivity;
import com.priritor.business.models.TradeCity;
import com.priritor.business.models.TradeCityTItle;
import com.priritor.special.activity.ScaningFullScreenActivity;
import com.priritor.special.activity.TradeCityActivity;
import com.priritor.special.net.CityInfoReq;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.SplashActivity;
import com.veldania.priritor.adapter.HorazAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.circle.adapter.CircleMemberListGridAdapter;
import com.veldania.priritor.circle.util.CustomProgress;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip1;
import com.veldania.priritor.common.dialog.CommDialog;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.component.HomeTitleView;
import com.veldania.priritor.countUtils.UmengStatisticUtil;
import com.veldania.priritor.countUtils.UpEventAgent;
import com.veldania.priritor.db.SuberDaoImp;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.im.util.MyDisplayImageOption;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.SplashAd;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.Http;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.ui.webview.onMeasureChangedListener;
import com.veldania.priritor.ui.webview.onScrollChangedListener;
import com.veldania.priritor.utils.AppLifecycleHandler;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.HomePagerSkipUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.view.AFragmentBaseView;
import com.veldania.priritor.view.CirlTitleView;
import com.veldania.priritor.view.FaceRelativeLayout;
import com.veldania.priritor.view.YDYCommenDialog;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;
import com.veldania.priritor.ydypt.ui.StatusBarCompat;
import com.veldania.priritor.ydypt.view.YdyPairScrollView;
import com.veldania.priritor.ydypt.view.YdySecondScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityHeadlinesFragment extends BaseTabFragment implements CirlTitleView.OnItemClickListener, CirlTitleView.OnItemChanged, ProgressBarHelper.ProgressBarClickListener, ViewPager.OnPageChangeListener, Runnable,
        CirlTitleView.OnItemChangedStop, FaceRelativeLayout.onTitleLensiter,
        PagerSlidingTabStrip1.OnItemClickListener, View.OnClickListener, CirlTitleView.onItemLongClickListener, CirlTitleView.OnScrollListener, onScrollChangedListener, onMeasureChangedListener {
    /**
     * Broadcast action that makes every live pager page redraw its list through
     * HomeListAdapter.updateView.
     */
    public static final String ACTION_CHANGER_FONT = "update_font";
    /**
     * Broadcast action that re-requests city info; without a cached ball list for the token it
     * also clears mIsLoadCache.
     */
    public static final String REFRESH_HOMEBALL_FROMCACHE = "refresh_ball_from_cache";
    /**
     * Bundle keys for saved state; onSaveInstanceState and onCreateView write the same literal
     * strings, so a change here has to be mirrored there.
     */
    public static final String SAVE_STATE_CIRCLELIST = "circlelist";
    public static final String SAVE_STATE_SRPID = "srpid";
    public static final String SAVE_STATE_VISIBLE = "visible";
    /**
     * Static, so the city-switch dialog is shared by every instance of this fragment; update
     * replaces it each time it runs.
     */
    public static YDYCommenDialog updataDialog;
    public RelativeLayout mLeagueTitleView;
    public RelativeLayout mHuiaiTitleView;
    /**
     * Created once in onViewCreated; reused on later view creations because of the null check.
     */
    private HomeListAdapter mViewPagerAdapter;
    /**
     * Number of placeholder balls getSubscription adds on each end of the ball list; ball index
     * minus this value is the pager index. Stays -1 until the first doRefreshBall.
     */
    private int mLeftCount = -1;
    private SYSharedPreferences sysp = SYSharedPreferences.getInstance();
    private TextView circle_center_title_text;
    public HomeTitleView mTitleView;
    protected ProgressBarHelper pbHelp;
    /**
     * Ball index of the anchor (main) column, used as the strip's stop index and as the reference
     * point for the side arrows and click statistics.
     */
    private int mMiddlePosition;
    /**
     * Page position reported by onPageScrolled while dragging; compared with mPreChangeIndex in
     * getAlpha to tell the drag direction.
     */
    private int mCurChangeIndex;
    /**
     * Position of the last page selected in onPageSelected.
     */
    private int mPreChangeIndex;
    /**
     * Last alpha given to the enter button; starting at 1 means the setEnterAphla(0f) call in
     * onViewCreated is not skipped as a repeat.
     */
    private float mPreAlpha = 1f;
    /**
     * Pager index whose page was last refreshed by refreshTab; -1 makes the first refresh always
     * run.
     */
    private int mCurIndex = -1;
    /**
     * Set to 3 by doRefreshBall; while positive, onPageScrolled only counts down and does not move
     * the ball strip or the enter button.
     */
    private int mFreshCount = 0;
    /**
     * True after each doRefreshBall; the next onPageSelected clears it and forces refreshTab on
     * the selected page.
     */
    private boolean mFirstIn = true;
    /**
     * True at start and after a user change; initBall then reloads even when the home_update flag
     * is not set.
     */
    private boolean mIsLoadCache = true;
    private YdyPairScrollView pairScrollView;
    private CirlTitleView mcirclepageindicator;// 自定义控件 球状标题栏
    private ViewPager viewPager;
    private ImageView mHomeEnter;
    private ImageView mIndicaterLeft;
    private ImageView mIndicaterRight;
    private HorazAdapter circleAdapter;
    /**
     * mCircleState becomes 1 when the user starts dragging the pager and returns to 0 when the
     * ball strip stops; only while it is 1 does onPageScrolled drive the ball strip.
     */
    private int mVPScrollState;
    private int mCircleState;
    private List<HomeBallBean> mBeans;
    /**
     * Ball list and srpId restored from saved state; setUserVisibleHint replays them into
     * doRefreshBall once and then sets both to null.
     */
    private List<HomeBallBean> mHomesCache;

    private String mSrpidCache;
    private UpdateBroadCastRecever receiver;
    private Animation mLeftIn;
    private Animation mLeftOut;

    private Animation mRightIn;
    private Animation mRightOut;
    private boolean mCurEnable;
    /**
     * Whether the last selected page's column category allows the enter button; set in
     * onPageSelected and read by getAlpha.
     */
    private boolean mPreEnable;
    /**
     * Set by scrollTo and cleared by run once the title rests at 0 or -mTitleHeight, so exactly
     * one final scrollToPosition is posted at rest.
     */
    protected boolean mDoWork;
    /**
     * Snap speed of the title in pixels per animation frame, 5dp converted in onViewCreated.
     */
    protected int mTitleSpeed;
    /**
     * Title offset in pixels, kept between -mTitleHeight (title fully hidden) and 0 (fully shown).
     */
    public int mOffsety;
    protected boolean isScroll;
    /**
     * Measured lazily on the first scrollTo; 0 before that, which makes the snap range in run
     * empty.
     */
    protected int mTitleHeight;
    /**
     * State passed with the last scrollTo; run only auto-snaps the title when this is 0.
     */
    protected int mScrollState;
    /**
     * Last scrollY applied to mTotalLayout, used to skip repeated scrollTo calls with the same
     * value.
     */
    protected int mPrePosition;
    private FaceRelativeLayout mTotalLayout;
    private CustomProgress mLoading;
    private RelativeLayout ballLayout;
    private PagerSlidingTabStrip1 pagerSlidingTabStrip1;
    /**
     * Set in onCreate; setUserVisibleHint loads data only after this is true.
     */
    private boolean mCreate;
    /**
     * Set by doRefreshBall and consumed by the next onChangedMiddlePositionStop, which then jumps
     * the pager without animation.
     */
    private boolean mIsFreshFromNet;
    private boolean isLoadSplashImg = true;
    private YdySecondScrollView mPairSecond;
    /**
     * 1 selects tab-strip mode; any other value takes the ball-layout branches in doRefreshBall
     * and onPageScrolled.
     */
    private int showType = 1;
    private String titleType = "10";
    private int tabBackColor;
    public View rootView;
    private LinearLayout ll_userlevel;
    private LinearLayout rl_home_subcribe;
    /**
     * True when a city id was saved before; after the first city response it triggers one location
     * check (request 38003) and is cleared.
     */
    private boolean mFisrtComeInCity = false;
    private String lastSaveCityId;

    private String lastSplashUrl;
    private TextView cityName;
    /**
     * The four tile containers; menu entries beyond the fourth in a city response are not shown.
     */
    private int[] titleLayouts = new int[]{R.id.city_title_layout1, R.id.city_title_layout2, R.id.city_title_layout3, R.id.city_title_layout4};
    private CMainHttp mMainHttp;
    private String uuid;
    /**
     * City picked in TradeCityActivity; when non-null its id is sent instead of the last saved
     * city id.
     */
    TradeCity tradeCity;
    private SuberDaoImp mSuberDao;
    /**
     * Layout params shared by the pager; onViewCreated gives them a 34dp top margin for the tab
     * strip and doRefreshBall zeroes it when there is a single page.
     */
    private FrameLayout.LayoutParams striplayout;
    private Http http;
    private LinearLayout input_bg_view;
    public static final int HOME_ENTER_HEIGHT = 126;
    public static final String DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss";
    public static final int SCROLL_SETDATA = 0;
    public static final int SCROLL_DEFAULT = 1;

    /**
     * Set when the tab becomes visible and loads data, so the following onResume skips a second
     * initBall.
     */
    private boolean mResumeAble;
    private boolean mVisible;
    private boolean isClicked;
    /**
     * Set to true in onStop when the application is no longer in the foreground; this class only
     * ever sets it.
     */
    public static boolean ISNOTFORWORD;
    boolean localVisible = false;

    public static final String REFRESH_WEB_DATA = "com.updatehomeWebview";// 刷新首页的webview

    /**
     * Returns a new fragment with an empty arguments bundle; all setup is done by the lifecycle
     * callbacks.
     */
    public static CityHeadlinesFragment newInstance(String param1, String param2) {
        CityHeadlinesFragment fragment = new CityHeadlinesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads balls only when setUserVisibleHint has not just done so, then resets the title to
     * fully shown, colours the status bar and disables outer scrolling.
     */
    @Override
    public void onResume() {
        if (!mResumeAble) {
            if (showType == 0 || showType == 1) {
                initBall();
            }
        }
        super.onResume();
        resetTitle();
        StatusBarCompat.compat(getActivity(), Color.parseColor("#da4644"));
        mResumeAble = false;
        if (mTotalLayout != null) {
            mTotalLayout.setIsCanScroll(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!AppLifecycleHandler.isApplicationInForeground()) {
            ISNOTFORWORD = true;
        }
    }

    /**
     * Scans the running processes for one with this package name at foreground importance; returns
     * false when the system returns no process list.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getActivity().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clearing mResumeAble makes the next onResume check again whether balls need reloading.
     */
    @Override
    public void onPause() {
        mResumeAble = false;
        super.onPause();
        boolean localVisible = this.localVisible;
    }

    /**
     * @return boolean
     * @Description:是否包含所经订栏目缓存
     */
    private boolean initTitleBall() {
        // The cache key is derived from the user token; a positive cache state means a stored ball
        // list exists, and city info is requested again before returning true.
        String key = Utils.getCacheKey(SYUserManager.getInstance().getToken());
        if (mMainHttp.getCacheState(key) > 0) {
            getLocationCityInfo();
            return true;
        }
        return false;
    }

    /**
     * Creates the network helpers and sets mCreate before any visibility callback can load data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        http = new Http(this);
        mMainHttp = CMainHttp.getInstance();
        // When the clear_homeball_cache flag is set, the flag is removed first and then the stored
        // ball list for the current token is dropped, so this runs once per setting.
        if (SYSharedPreferences.getInstance().getBoolean(
                "clear_homeball_cache", false)) {
            SYSharedPreferences.getInstance().remove("clear_homeball_cache");
            String key = Utils.getCacheKey(SYUserManager.getInstance()
                    .getToken());
            mMainHttp.removeCache(key);
        }
        mSuberDao = new SuberDaoImp();
        mCreate = true;
        // isLoadSplashImg limits the delayed splash fetch to one per fragment instance.
        if (isLoadSplashImg) {
            isLoadSplashImg = false;
            getSplashImg();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (bundle != null) {
            mVisible = bundle.getBoolean("visible");
            mHomesCache = (List<HomeBallBean>) bundle.getSerializable("circlelist");
            mSrpidCache = bundle.getString("srpid");
        }
        lastSaveCityId = SYSharedPreferences.getInstance().getString("KEY_SAVE_CITY_ID", "");
        if (TextUtils.isEmpty(lastSaveCityId)) {
            mFisrtComeInCity = false;
        } else {
            mFisrtComeInCity = true;
        }
        return inflater.inflate(R.layout.fragment_priritor_tab_city, container, false);
    }

    /**
     * Binds views and listeners, puts the floating enter button into the activity's main_content,
     * styles the tab strip from the saved ball style, creates the pager adapter and starts the
     * title animation loop.
     */
    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        pbHelp = new ProgressBarHelper(getActivity(), view.findViewById(R.id.ll_data_loading));
        mTotalLayout = (FaceRelativeLayout) view.findViewById(R.id.priritor_tab_container);
        mTotalLayout.setOnTitleLensiter(this);
        mTotalLayout.setIsCanScroll(false);

        ll_userlevel = (LinearLayout) rootView.findViewById(R.id.ll_userlevel);
        ll_userlevel.setOnClickListener(this);

        rl_home_subcribe = (LinearLayout) rootView.findViewById(R.id.rl_home_subcribe);
        rl_home_subcribe.setOnClickListener(this);

        input_bg_view = (LinearLayout) rootView.findViewById(R.id.input_bg_view);
        input_bg_view.setOnClickListener(this);

        cityName = (TextView) rootView.findViewById(R.id.cityName);
        // The enter button is added to the activity's container, outside this fragment's view, so
        // an old one must be detached before a new one is added when the view is recreated.
        if (mHomeEnter != null && mHomeEnter.getParent() != null) {
            ((ViewGroup) mHomeEnter.getParent()).removeView(mHomeEnter);
        }
        mHomeEnter = new ImageView(getActivity());
        mHomeEnter.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.homepage_enter_selector));
        mHomeEnter.setOnClickListener(this);
        // Starts the enter button hidden; it works because mPreAlpha starts at 1.
        setEnterAphla(0f);
        FrameLayout.LayoutParams enterParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // -1 is MATCH_PARENT for both width and height.
        striplayout = new FrameLayout.LayoutParams(-1, -1);
        enterParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        enterParams.bottomMargin = 50;
        // The hosting activity must contain a FrameLayout with id main_content.
        FrameLayout fl_content = (FrameLayout) getActivity().findViewById(R.id.main_content);
        fl_content.addView(mHomeEnter, enterParams);

        pbHelp.setProgressBarClickListener(this);

        pagerSlidingTabStrip1 = (PagerSlidingTabStrip1) view.findViewById(R.id.circle_index_indicator);
        pagerSlidingTabStrip1.setDividerColor(0);
        pagerSlidingTabStrip1.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_14));
        pagerSlidingTabStrip1.setUnderlineHeight(1);
        pagerSlidingTabStrip1.setOnItemClickListener(this);

        SYSharedPreferences sharePre = SYSharedPreferences.getInstance();
        // The QIUQIU preference selects a ball style, defaulting to "0"; that style supplies the
        // tab strip and ball adapter colours.
        String qiqiucolorType = sharePre.getString("QIUQIU", "0");
        CloudingConfigBean.BallStyle ballStyle = CloudingConfigBean.getInstance(getActivity()).getBallConfigList().get(qiqiucolorType);
        tabBackColor = Color.parseColor(ballStyle.getBackColor());
        pagerSlidingTabStrip1.setTextColor(Color.parseColor(ballStyle.getClickBeforeColor()));
        pagerSlidingTabStrip1.setIndicatorColor(Color.parseColor(ballStyle.getClickAfterColor()));
        pagerSlidingTabStrip1.setTextSelectedColor(Color.parseColor(ballStyle.getClickAfterColor()));
        pagerSlidingTabStrip1.setBackgroundColor(Color.parseColor(ballStyle.getBackColor()));

        if (titleType.equals("10")) {

        } else if (titleType.equals("11")) {

        }
        loadAnimIndicater(view);

        mTitleSpeed = DeviceUtil.dip2px(context, 5);
        mcirclepageindicator = (CirlTitleView) view.findViewById(R.id.pageCircleIndicator);
        circle_center_title_text = (TextView) view.findViewById(R.id.circle_center_title_text);
        mcirclepageindicator.setOnItemClickListener(this);
        mcirclepageindicator.setOnItemChange(this);
        mcirclepageindicator.setOnItemChangedStop(this);
        mcirclepageindicator.setOnItemLongClickListener(this);
        mcirclepageindicator.setOnScrollListener(this);
        ballLayout = (RelativeLayout) view.findViewById(R.id.ball_layout);

        circleAdapter = new HorazAdapter(getActivity(), ballStyle.getClickBeforeColor(), ballStyle.getBackColor());
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        pairScrollView = (YdyPairScrollView) view.findViewById(R.id.pair_scroll);
        pairScrollView.setmTouchEnable(true);
        pairScrollView.setVisibility(View.VISIBLE);
        mPairSecond = (YdySecondScrollView) view.findViewById(R.id.pair_second);
        mPairSecond.init(context);

        viewPager.setVisibility(View.VISIBLE);

        // Tab-strip mode: the strip is shown and the ball layout is hidden.
        pagerSlidingTabStrip1.setVisibility(View.VISIBLE);
        ballLayout.setVisibility(View.GONE);

        // Pushes the pager 34dp down so the tab strip does not cover it.
        striplayout.setMargins(0, DeviceUtil.dip2px(getActivity(), 34), 0, 0);
        viewPager.setLayoutParams(striplayout);

        viewPager.setOnPageChangeListener(this);
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new HomeListAdapter(getActivity());
            viewPager.setAdapter(mViewPagerAdapter);
        }
        // Starts run as a per-frame loop: postOnAnimation on API 16 and above, otherwise a 10ms
        // delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mTotalLayout.postOnAnimation(this);
        } else {
            mTotalLayout.postDelayed(this, 10);
        }
        if (getActivity() != null) {
            // Posted so the check runs after the view hierarchy has been laid out.
            mTotalLayout.post(new Runnable() {
                @Override
                public void run() {
                    IntentUtil.checkKickUserMsg(getActivity());
                }
            });
        }
        setReciever();
    }

    /**
     * Both arrows scroll the ball strip back to the anchor column; the left arrow enters with
     * right_in and leaves with left_out, the right arrow the reverse.
     */
    private void loadAnimIndicater(View view) {
        mTitleView = (HomeTitleView) view.findViewById(R.id.title_layout);
        mIndicaterLeft = (ImageView) view.findViewById(R.id.iv_home_page_indicater_arrow_left);
        mIndicaterRight = (ImageView) view.findViewById(R.id.iv_home_page_indicater_arrow_right);
        mIndicaterLeft.setVisibility(View.INVISIBLE);
        mIndicaterRight.setVisibility(View.INVISIBLE);

        mIndicaterLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mcirclepageindicator.smoothScrollToMiddleIndex(mMiddlePosition);
            }
        });

        mIndicaterRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatisticUtil.onEvent(getActivity(), "home_headline_back");
                mcirclepageindicator.smoothScrollToMiddleIndex(mMiddlePosition);
            }
        });

        mLeftIn = AnimationUtils.loadAnimation(getActivity(), com.zensarix.sdk.R.anim.left_in);
        mLeftOut = AnimationUtils.loadAnimation(getActivity(), com.zensarix.sdk.R.anim.left_out);

        mRightIn = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
        mRightOut = AnimationUtils.loadAnimation(getActivity(), R.anim.right_out);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("visible", mVisible);
        outState.putSerializable("circlelist", (ArrayList<HomeBallBean>) mHomesCache);
        outState.putString("srpid", mSrpidCache);
        super.onSaveInstanceState(outState);
    }

    /**
     * Changes the height only when it differs, avoiding a layout pass on every call.
     */
    private void setTotalLayoutHeight(int height) {
        if (mTotalLayout.getHeight() != height) {
            mTotalLayout.getLayoutParams().height = height;
            mTotalLayout.requestLayout();
        }

    }

    /**
     * Shown when the middle ball lies left of the anchor band; the visibility check keeps repeated
     * calls from restarting the animation.
     */
    private void showLeft() {
        if (mIndicaterLeft.getVisibility() == View.INVISIBLE) {
            mIndicaterLeft.startAnimation(mRightIn);
            mIndicaterLeft.setVisibility(View.VISIBLE);
            mIndicaterRight.setVisibility(View.INVISIBLE);
        }
    }

    private void showRight() {
        if (mIndicaterRight.getVisibility() == View.INVISIBLE) {
            mIndicaterRight.startAnimation(mLeftIn);
            mIndicaterRight.setVisibility(View.VISIBLE);
            mIndicaterLeft.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides whichever arrow is visible, checking the right one first; at most one is visible since
     * showLeft and showRight hide the other.
     */
    private void hideAll() {
        if (mIndicaterRight.getVisibility() == View.VISIBLE) {
            mIndicaterRight.setVisibility(View.INVISIBLE);
            mIndicaterRight.startAnimation(mRightOut);
        } else if (mIndicaterLeft.getVisibility() == View.VISIBLE) {
            mIndicaterLeft.setVisibility(View.INVISIBLE);
            mIndicaterLeft.startAnimation(mLeftOut);
        }
    }

    public static final int UPDATE_ALL = 1;

    /**
     * Registered by setReciever for the fragment's lifetime; handles font changes, logout and
     * cache-refresh actions.
     */
    public class UpdateBroadCastRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_CHANGER_FONT.equals(action)) {
                if (mViewPagerAdapter != null) {
                    mViewPagerAdapter.updateView();
                }
            } else if (action.equals("ACTION_LOGOUT_TO_HOME")) {
                Utils.clearTimeMap();
                sysp.putBoolean("user_update", true);
                if (showType == 0 || showType == 1) {
                    initBall();
                }
            } else if (action.equals(CityHeadlinesFragment.REFRESH_HOMEBALL_FROMCACHE)) {
                if (!initTitleBall()) {
                    getLocationCityInfo();
                    mIsLoadCache = false;

                }
            }
        }

    }

    /**
     * 已订阅和推荐栏目
     */
    public void getBallList(String uuid, String srpId) {
        this.uuid = uuid;
        mMainHttp.getMixedHomeBallList(1001, SYUserManager.getInstance().getToken(), 1, true, false, this, "city", srpId);
    }


    /**
     * Builds a request key from the token, type 1, app id and channel over the home-ball URL.
     */
    public String getCacheKey() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SYUserManager.getInstance().getToken());
        params.put("type", "1");
        params.put("appName", ContextUtil.getAppId(
                MainApplication.getInstance()));
        params.put("channel", DeviceInfo.getUmengChannel(MainApplication.getInstance()));
        return mMainHttp.getKey(UrlConfig.GET_SHOW_HOME_BALL, params);
    }

    /**
     * Retry hook of the progress helper; repeats the city request.
     */
    @Override
    public void clickRefresh() {
        getLocationCityInfo();
    }

    /**
     * Accumulates y into mOffsety and clamps it; for example with title height 120, offset -100
     * and y -30 the result -130 is clamped to -120 and false is returned. Only a move that stays
     * inside the range scrolls the layout and returns true.
     */
    @Override
    public boolean scrollTo(float y, int state) {
        mScrollState = state;
        isScroll = false;
        // On the first call the height is taken from the league title if present, otherwise from
        // the main title when no huiai title exists, otherwise from the huiai title; the outer
        // layout then grows by that height so content can fill the space the title leaves.
        if (mTitleHeight == 0) {
            if (mLeagueTitleView != null) {
                mTitleHeight = mLeagueTitleView.getHeight();
            } else if (mHuiaiTitleView == null) {
                mTitleHeight = mTitleView.getHeight();
            } else {
                mTitleHeight = mHuiaiTitleView.getHeight();
            }
            setTotalLayoutHeight(mTotalLayout.getHeight() + mTitleHeight);
        }
        mOffsety += y;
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
        // Marks that a scroll happened so run posts one final position once the title comes to
        // rest.
        if (!mDoWork) {
            mDoWork = true;
        }
        return isScroll;
    }

    // 重置title高度
    public void resetTitle() {
        mOffsety = 0;
        isScroll = false;
        mDoWork = false;
        if (context != null && context instanceof MainActivity) {
            ((MainActivity) context).updateTabWidget(0);
        }
        if (mTotalLayout != null) {
            mTotalLayout.scrollTo(0, 0);
            mScrollState = 0;
            scrollToPosition(mOffsety);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
        if (mScrollState == 0) {
            if (mOffsety > -mTitleHeight / 2 && mOffsety < 0) {
                mOffsety += mTitleSpeed;
            } else if (mOffsety <= -mTitleHeight / 2 && mOffsety > -mTitleHeight) {
                mOffsety -= mTitleSpeed;
            }
            if (mOffsety < -mTitleHeight) {
                mOffsety = -mTitleHeight;
            } else if (mOffsety > 0) {
                mOffsety = 0;
            }
        }
        // At either rest position the layout is moved only once, using mDoWork; between them it is
        // moved every frame and the top height is updated.
        if (mOffsety == 0 || mOffsety == -mTitleHeight) {
            if (mDoWork) {
                scrollToPosition(mOffsety);
                mDoWork = false;
            }
        } else {
            scrollToPosition(mOffsety);
            mTotalLayout.setTopHeight(mTitleHeight + mOffsety);
        }
        // Reposts itself each time, so the loop has no exit of its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mTotalLayout.postOnAnimation(this);
        } else {
            mTotalLayout.postDelayed(this, 10);
        }
    }

    /**
     * Posts the move to the layout's queue; the title offset is negated into a scrollY, so -40
     * gives scrollY 40, and a value equal to the last applied one is skipped.
     */
    protected void scrollToPosition(final float position) {
        mTotalLayout.post(new Runnable() {

            @Override
            public void run() {
                if (mPrePosition == -(int) position) {
                    return;
                }
                mTotalLayout.scrollTo(0, -(int) position);
                mPrePosition = -(int) position;
            }
        });
    }

    /**
     * @param beans
     * @Description:保存所经订栏目
     */
    private void saveTitleBall(List<HomeBallBean> beans) {
        int lastTitle = getLastChanged(beans);

        List<SuberedItemInfo> items = new ArrayList<SuberedItemInfo>();
        int length = beans.size() - 1;
        for (int i = lastTitle + 1; i < length + 1; i++) {
            HomeBallBean bean = beans.get(i);
            items.add(convertHomeBall(bean));
        }

        mSuberDao.updateDb(items);
        mSuberDao.getResultCode();
    }

    /**
     * Copies the fields that getHomeBallBeans copies back, so a bean can round-trip through the
     * subscription database.
     */
    private SuberedItemInfo convertHomeBall(HomeBallBean bean) {
        SuberedItemInfo info = new SuberedItemInfo();
        info.setSrpId(bean.getSrpId());
        info.setCategory(bean.getCategory());
        info.setImage(bean.getImage());
        info.setId(bean.getId());
        info.setTitle(bean.getTitle());
        info.setKeyword(bean.getKeyword());
        info.setUrl(bean.getUrl());
        info.setInvokeType(bean.getInvokeType());
        return info;
    }

    /**
     * Returns null when the database query fails. Otherwise keeps the beans up to the last fixed
     * or anchor index whose srpId is not stored, then appends every stored item except category
     * rss; beans [A,B,C(anchor),D] with stored [B,E] give [A,C,B,E].
     */
    private List<HomeBallBean> dealWithHomeBalls(List<HomeBallBean> beans) {
        List<HomeBallBean> newBeans = new ArrayList<HomeBallBean>();
        List<SuberedItemInfo> suberItemInfo = mSuberDao.queryAll();
        int result = mSuberDao.getResultCode();
        if (suberItemInfo == null || result == -1) {
            return null;
        }
        int subSize = suberItemInfo.size();
        int lastTitle = getLastChanged(beans);
        for (int i = 0; i < lastTitle + 1; i++) {
            HomeBallBean bean = beans.get(i);
            String srpid = bean.getSrpId();
            boolean isOK = false;
            for (int j = 0; j < subSize; j++) {
                SuberedItemInfo info = suberItemInfo.get(j);
                if (srpid != null && srpid.equals(info.getSrpId())) {
                    isOK = true;
                    break;
                }
            }
            if (!isOK) {
                newBeans.add(beans.get(i));
            }
        }
        for (SuberedItemInfo info : suberItemInfo) {
            HomeBallBean bean = getHomeBallBeans(info);
            if ("rss".equals(info.getCategory())) {
                continue;
            }
            newBeans.add(bean);
        }
        return newBeans;
    }

    /**
     * @param info
     * @return
     * @Description:所经订栏目SuberedItemInfo转换为HomeBallBean
     */
    public HomeBallBean getHomeBallBeans(SuberedItemInfo info) {
        // Inverse of convertHomeBall; fields added to one conversion belong in the other too.
        HomeBallBean bean = new HomeBallBean();
        bean.setId(info.getId());
        bean.setCategory(info.getCategory());
        bean.setImage(info.getImage());
        bean.setKeyword(info.getKeyword());
        bean.setSrpId(info.getSrpId());
        bean.setImage(info.getImage());
        bean.setTitle(info.getTitle());
        bean.setUrl(info.getUrl());
        bean.setInvokeType(info.getInvokeType());
        return bean;
    }

    /**
     * Drops one trailing 省 (province), 市 (city), 区 (district) or 县 (county), so 广东省 becomes 广东;
     * names without such a suffix are cut to four characters, and suffixed names are not cut.
     */
    private String getReduceStr(String middleName) {
        if (middleName.endsWith("省") || middleName.endsWith("市") || middleName.endsWith("区") || middleName.endsWith("县")) {
            middleName = middleName.substring(0, middleName.length() - 1);
        } else {
            if (middleName.length() > 4) {
                middleName = middleName.substring(0, 4);
            }
        }
        return middleName;
    }

    /**
     * Keeps the first four characters; shorter strings come back unchanged.
     */
    public static String getFourReduceStr(String middleName) {
        if (middleName.length() > 4) {
            middleName = middleName.substring(0, 4);
        }
        return middleName;
    }

    /**
     * Sends request 38004 with the shortened saved place names and a city id taken from tradeCity
     * when set, else the last saved id; that id is written back first so it survives a restart.
     * onHttpResponse handles the reply.
     */
    private void getLocationCityInfo() {
        pbHelp.showLoading();
        String provinceName = SYSharedPreferences.getInstance().getString("KEY_PROVINCE", "");
        String middleName = SYSharedPreferences.getInstance().getString("KEY_CITY", "");
        String cityName = SYSharedPreferences.getInstance().getString("KEY_STREET", "");
        String cityId = tradeCity != null ? tradeCity.getId() : lastSaveCityId;
        SYSharedPreferences.getInstance().putString("KEY_SAVE_CITY_ID", cityId);
        CityInfoReq cityInfoReq = new CityInfoReq(38004, this);
        cityInfoReq.setParams(getReduceStr(provinceName), getReduceStr(middleName), getReduceStr(cityName), cityId);
        CMainHttp.getInstance().doRequest(cityInfoReq);
    }

    /**
     * Like getLocationCityInfo but without a city id or loading view, so the server locates by
     * names only; returns without a request when no province is saved.
     */
    private void getCityInfo(int reqid) {
        String provinceName = SYSharedPreferences.getInstance().getString("KEY_PROVINCE", "");
        String middleName = SYSharedPreferences.getInstance().getString("KEY_CITY", "");
        String cityName = SYSharedPreferences.getInstance().getString("KEY_STREET", "");
        if (provinceName.length() == 0) {
            return;
        }
        CityInfoReq cityInfoReq = new CityInfoReq(reqid, this);
        cityInfoReq.setParams(getReduceStr(provinceName), getReduceStr(middleName), getReduceStr(cityName), "");
        CMainHttp.getInstance().doRequest(cityInfoReq);
    }

    /**
     * mBeans receives a copy of the list before padding so pager positions map to real columns;
     * the padded list drives the ball strip.
     */
    private void doRefreshBall(List<HomeBallBean> beans, String srpId) {
        // 每次第一屏显示类型
        mFirstIn = true;
        if (beans.size() > 0) {
            mPairSecond.setVisibility(View.VISIBLE);
            mBeans = new ArrayList<HomeBallBean>();
            mBeans.addAll(beans);
            mFreshCount = 3;
            mLeftCount = mcirclepageindicator.getLeftcount();
            // getSubscription adds mLeftCount placeholders to each end of the passed list itself,
            // so the caller's list grows by twice mLeftCount.
            beans = getSubscription(beans, mLeftCount);
            setTitleHeader(beans);
            circleAdapter.setData(beans);
            mcirclepageindicator.setAdapter(circleAdapter);
            mIsFreshFromNet = true;
            // With no srpId the anchor column becomes both the selected ball and the new stop
            // index; with one, its position is selected, falling back to the anchor when absent,
            // and mMiddlePosition keeps its previous value.
            int title = 2;
            if (srpId.equals("")) {
                title = getTitleHeader(beans);
                mMiddlePosition = title;
                mcirclepageindicator.setMiddleStopIndex(mMiddlePosition);
            } else {
                title = getTitleHeader(beans, srpId);
                if (title == -1) {
                    title = getTitleHeader(beans);
                }
            }
            mCurIndex = title;
            mcirclepageindicator.setCurrentMiddleItem(title);
            mViewPagerAdapter.notifyDataSetChanged();

            if (showType == 1) {
                pagerSlidingTabStrip1.setViewPager(viewPager, titleType, tabBackColor, mBeans);
                pagerSlidingTabStrip1.notifyDataSetChanged();

                // A single page needs no tab strip, so it is hidden and the pager moves back to
                // the top.
                if (mViewPagerAdapter.getCount() == 1) {
                    pagerSlidingTabStrip1.setVisibility(View.GONE);
                    striplayout.setMargins(0, 0, 0, 0);
                    viewPager.setLayoutParams(striplayout);
                }
            } else {
                if (mViewPagerAdapter.getCount() == 1) {
                    striplayout.setMargins(0, 0, 0, 0);
                    ballLayout.setVisibility(View.GONE);
                    viewPager.setLayoutParams(striplayout);
                }
            }
        } else if (showType == 1) {
            if (mViewPagerAdapter == null || mViewPagerAdapter.getCount() <= 1) {
                mPairSecond.setVisibility(View.GONE);
            }
        } else {
            if (mViewPagerAdapter == null || mViewPagerAdapter.getCount() <= 1) {
                mPairSecond.setVisibility(View.GONE);
            }
        }
        // Clears home_update so initBall does not reload again until something sets the flag.
        sysp.remove("home_update");
        pbHelp.goneLoadingUI();
    }

    @Override
    public void onHttpError(IRequest request) {
        pbHelp.goneLoading();
        if (request.getmId() == 1008 && mLoading != null) {
            mLoading.dismiss();
        }
    }

    @Override
    public void onHttpResponse(IRequest request) {
        switch (request.getmId()) {
            case 1001:
                String srpId = "";
                List<HomeBallBean> beans = (List<HomeBallBean>) request.getResponse();
                // When the forceCache tag is true the list is merged with stored subscriptions and
                // a pending suber_id is consumed as the page to show; otherwise the tail of the
                // list is saved to the database.
                boolean forceCache = (Boolean) request.getKeyValueTag("forceCache");
                if (forceCache) {
                    if (beans.size() > 0) {
                        List<HomeBallBean> merged = dealWithHomeBalls(beans);
                        if (merged != null) {
                            beans = merged;
                        }
                    }
                    srpId = sysp.getString("suber_id", "");
                    sysp.remove("suber_id");
                } else {
                    saveTitleBall(beans);
                }
                doRefreshBall(beans, srpId);
                break;
            case 1006:
                // 开屏广告
                HttpJsonResponse httpJsonResponse = (HttpJsonResponse) request.getResponse();
                if (httpJsonResponse != null) {
                    getSplashImageSuccess(httpJsonResponse);
                }
                break;
            case 1008:
                HomeBallBean ball = (HomeBallBean) request.getKeyValueTag("homeball");
                HttpJsonResponse res = (HttpJsonResponse) request.getResponse();
                // Success is first read as an integer body. When that throws, the "result" field
                // decides: 200 is handled as success, while 500 and 501 show their messages and
                // close the loading dialog.
                try {
                    res.getBodyInt();
                    PririTorToast.makeText(getActivity(), ball.getTitle() + getString(R.string.subscibe_cancel_success), Toast.LENGTH_LONG).show();
                    mSuberDao.clearOne(convertHomeBall(ball));
                    sysp.putBoolean("home_update", true);
                    initBall();
                    mLoading.dismiss();
                } catch (Exception e) {
                    int result = res.getBody().get("result").getAsInt();
                    if (result == 200) {
                        PririTorToast.makeText(getActivity(), ball.getTitle() + getString(R.string.subscibe_cancel_success), Toast.LENGTH_LONG).show();
                        mSuberDao.clearOne(convertHomeBall(ball));
                        sysp.putBoolean("home_update", true);

                        initBall();
                        mLoading.dismiss();
                    } else if (result == 500) {
                        PririTorToast.makeText(getActivity(), R.string.subscibe_delete_fail, Toast.LENGTH_LONG).show();
                        mLoading.dismiss();
                    } else if (result == 501) {
                        PririTorToast.makeText(getActivity(), R.string.cricle_admin_no_quit_setting_text, Toast.LENGTH_LONG).show();
                        mLoading.dismiss();
                    }
                }
                break;
            case 38003:
                // A different appuuid for the current location offers to switch to the saved
                // street name, cut to four characters.
                HttpJsonResponse response38003 = (HttpJsonResponse) request.getResponse();
                if (response38003.getBody().has("appuuid")) {
                    String newUUID = response38003.getBody().get("appuuid").getAsString();
                    if (newUUID != null && !newUUID.equals(uuid)) {
                        String shortname = getFourReduceStr(SYSharedPreferences.getInstance().getString("KEY_STREET", ""));
                        update(shortname);
                    }
                }
                break;
            case 38004:
                HttpJsonResponse response38004 = (HttpJsonResponse) request.getResponse();
                Gson gson = new Gson();
                // The menus array becomes the tile list; tiles are hidden first so entries missing
                // from the new response do not remain.
                ArrayList<TradeCityTItle> responsetitlelist = gson.fromJson(response38004.getBody().getAsJsonArray("menus"), new TypeToken<ArrayList<TradeCityTItle>>() {
                }.getType());
                // hideAllTitle also clears the saved app name and empties the pager, so the
                // previous city's pages disappear before the new ball list arrives.
                hideAllTitle();
                if (responsetitlelist != null && responsetitlelist.size() > 0) {
                    if (response38004.getBody().has("app_alias")) {
                        String appName=response38004.getBody().get("app_alias").getAsString();
                        SYSharedPreferences.getInstance().putString("KEY_SAVE_CITY_APPNAME",appName);
                    }
                    rootView.findViewById(R.id.rv_big_app_root).setVisibility(View.VISIBLE);
                    for (int i = 0; i < responsetitlelist.size(); i++) {
                        if (i < titleLayouts.length) {
                            initTitleShow(rootView.findViewById(titleLayouts[i]), responsetitlelist.get(i));
                        }
                    }
                } else {
                    rootView.findViewById(R.id.rv_big_app_root).setVisibility(View.GONE);
                }
                // The ball list is requested only when both appuuid and app_alias are present;
                // without them the pager stays empty.
                if (response38004.getBody().has("appuuid") && response38004.getBody().has("app_alias")) {
                    getBallList(response38004.getBody().get("appuuid").getAsString(), response38004.getBody().get("app_alias").getAsString());
                }
                if (response38004.getBody().has("show_name")) {
                    String cityNametemp = response38004.getBody().get("show_name").getAsString();
                    if (cityNametemp != null) {
                        //最多显示四个汉字
                        cityName.setText(getFourReduceStr(cityNametemp));
                    }
                }
                // Runs once after the first city response when a city was saved before, asking
                // whether the current location matches.
                if (mFisrtComeInCity) {
                    mFisrtComeInCity = false;
                    getCityInfo(38003);
                }
                break;
        }
    }

    /**
     * Request 100 with RESULT_OK carries the city picked in TradeCityActivity and reloads city
     * info; any other result goes to the current page, and any exception from that forward,
     * including a missing page, is printed and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            tradeCity = (TradeCity) data.getSerializableExtra("TRADECITY");
            getLocationCityInfo();
        } else {
            try {
                int curIndex = viewPager.getCurrentItem();
                AFragmentBaseView fragment = mViewPagerAdapter.getCurrentFragment(curIndex);
                fragment.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the ball currently in the middle reacts; for the yaowen category the dialog is withheld
     * while the first-visit flag is still true.
     */
    @Override
    public void onItemLongClick(BaseAdapter adapter, View view, int position, long id) {
        if (mcirclepageindicator.getCurMiddleIndex() != position) {
            return;
        }
        HomeBallBean bean = circleAdapter.getItem(position);
        if (bean.getCategory().equals(HomeBallBean.YAOWEN)) {
            if (isVisitNewsFirst()) return;
        }
        showDialogSelect(bean);
        UpEventAgent.onZSHomePagerLongClick(getActivity());
        UmengStatisticUtil.onEvent(getActivity(), "ball_long_click");
    }

    /**
     * Flag 1 records a slide statistic; other flags are ignored.
     */
    @Override
    public void onScrollChange(int flag) {
        if (flag == 1) {
            UmengStatisticUtil.onEvent(getActivity(), "ball_slide");
        }
    }

    /**
     * @param beans
     * @return
     * @Description:获取所经订中锚点title的index
     */
    public int getTitleHeader(List<HomeBallBean> beans) {
        if (beans == null || beans.size() == 0) {
            return 0;
        }
        int length = beans.size();
        for (int i = 0; i < length; i++) {
            HomeBallBean bean = beans.get(i);

            if (bean.getIsStop() == 2) {
                return i;
            }
        }

        for (int i = 0; i < length; i++) {
            HomeBallBean bean = beans.get(i);
            if (bean.getIsStop() == 1) {
                return i;
            }
        }
        beans.get(0).setIsStop(1);
        return 0;
    }

    /**
     * The saved main column is stored per user as id followed by category; the matching bean gets
     * 2, and every other bean is reset to 0 unless it is already 1.
     */
    public void setTitleHeader(List<HomeBallBean> beans) {
        String currentHeader = CommSharePreference.getInstance().getValue(getCurrentUid(), "HOMEBALL_MAIN", "");
        int size = beans.size();
        for (int i = 0; i < size; i++) {
            HomeBallBean bean = beans.get(i);
            String id = bean.getId() + bean.getCategory();
            if (id.equals(currentHeader)) {
                bean.setIsStop(2);
            } else {
                if (bean.getIsStop() != 1) {
                    bean.setIsStop(0);
                }
            }
        }
    }

    /**
     * A null or empty user id gives 0; a non-numeric id makes Long.parseLong throw
     * NumberFormatException.
     */
    private long getCurrentUid() {
        String strUid = SYUserManager.getInstance().getUserId();
        long uid = 0L;
        if (strUid != null) {
            if (strUid.equals("")) {
                return 0L;
            } else {
                uid = Long.parseLong(strUid);
            }
        }
        return uid;
    }

    /**
     * Prefers the first bean with lastFixed 1; otherwise falls back to the anchor index from
     * getTitleHeader, which may mark bean 0.
     */
    public int getLastChanged(List<HomeBallBean> beans) {
        int i = 0;
        int len = beans.size();
        for (i = 0; i < len; i++) {
            if (beans.get(i).getLastFixed() == 1) {
                return i;
            }
        }
        return getTitleHeader(beans);
    }

    /**
     * Returns the first position with a matching non-null srpId, or -1 when none matches.
     */
    public int getTitleHeader(List<HomeBallBean> beans, String srpId) {
        int size = beans.size();
        for (int i = 0; i < size; i++) {
            HomeBallBean bean = beans.get(i);
            String beansrpId = bean.getSrpId();
            if (beansrpId != null && beansrpId.equals(srpId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Pads the passed list itself with count srp placeholders at the front and count interest
     * placeholders at the end; the first end placeholder is marked sub, the others subscription.
     * count 2 turns [A,B] into [S,S,A,B,U,S]; a count of 0 or less adds nothing.
     */
    public List<HomeBallBean> getSubscription(List<HomeBallBean> beans, int count) {
        HomeBallBean bean;
        int i;
        for (i = 0; i < count; i++) {
            bean = new HomeBallBean();
            bean.setCategory("srp");
            bean.setSubscription(true);
            beans.add(0, bean);
        }

        for (i = 0; i < count; i++) {
            bean = new HomeBallBean();
            bean.setCategory("interest");
            if (i == 0) {
                bean.setSubscription(false);
                bean.setSub(true);
            } else {
                bean.setSubscription(true);
            }
            beans.add(beans.size(), bean);
        }
        return beans;
    }

    /**
     * Records which side of the anchor was tapped. A non-middle ball either opens the fixed sub
     * target or scrolls into the middle and returns true; subscription placeholders return false.
     * The middle ball opens its target through doSkipBall.
     */
    @Override
    public boolean onItemClick(BaseAdapter adapter, View view, int position, long id) {
        int currIndex = mcirclepageindicator.getCurMiddleIndex();
        HomeBallBean bean = circleAdapter.getItem(position);
        isClicked = true;
        if (position < mMiddlePosition) {
            UmengStatisticUtil.onEvent(getActivity(), "ball_left_click");
            UpEventAgent.onZSDevBallLeftClick(getActivity(), bean.getTitle(), bean.getSrpId(), bean.getKeyword());
        } else if (position > mMiddlePosition) {
            UmengStatisticUtil.onEvent(getActivity(), "ball_right_click");
            UpEventAgent.onZSDevBallRightClick(getActivity(), bean.getTitle(), bean.getSrpId(), bean.getKeyword());
        } else {
            UpEventAgent.onZSDevBallMiddleClick(getActivity(), bean.getTitle(), bean.getSrpId(), bean.getKeyword());
        }
        boolean issubscription = bean.isSubscription();
        boolean issub = bean.isSub();
        if (currIndex != position) {
            if (!issubscription) {
                if (issub) {
                    HomePagerSkipUtils.homeSkipTo(8, getActivity(), "2131428393");
                } else {
                    UpEventAgent.onHomePageInMiddleBall(getActivity());
                    mcirclepageindicator.smoothScrollToMiddleIndex(position);
                }
                return true;
            }
        } else {
            UpEventAgent.onHomePageMiddleBall(getActivity());
            UmengStatisticUtil.onEvent(getActivity(), "ball_middle_click");
            doSkipBall(bean, issubscription);
        }
        return false;
    }

    /**
     * Invoke types 70 and 23 take precedence over the category; srp, special and otherweb columns
     * open by keyword and srpId unless issub selects the fixed target, interest columns go through
     * a BaseInvoke, and other categories do nothing.
     */
    private void doSkipBall(HomeBallBean bean, boolean issub) {
        String category = bean.getCategory();
        bean.getMD5();
        int invokeType = bean.getInvokeType();
        if (invokeType == 70) {
            IntentUtil.gotoPririTorYaoWen(getActivity(), bean.getTitle());
        } else if (invokeType == 23) {
            InCommunityActivity.invoke(getActivity(), bean.getSrpId(), bean.getKeyword(), "", "", "", "", 0L);
        } else {
            if ((category.equals(HomeBallBean.SRP)) || (category.equals(HomeBallBean.SPECIAL)) || (category.equals(HomeBallBean.OTHERWEB))) {
                if (issub) {
                    HomePagerSkipUtils.homeSkipTo(8, getActivity(), "2131428393");
                } else {
                    HomePagerSkipUtils.homeSkipTo(0, getActivity(), bean.getKeyword(), bean.getSrpId(), bean.getImage());
                }
            } else if (category.equals(HomeBallBean.INTEREST)) {
                BaseInvoke invoke = new BaseInvoke();
                invoke.setType(bean.getInvokeType());
                invoke.setSrpId(bean.getSrpId());
                invoke.setKeyword(bean.getKeyword());
                HomePagerSkipUtils.skip(getActivity(), invoke);
            }
        }
    }

    /**
     * Vertical scrolling of the outer layout is disabled while the pager moves and enabled again
     * at idle, when the selected page is refreshed.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        mVPScrollState = state;
        mTotalLayout.setScrollYState(false);
        if (mVPScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            mCircleState = 1;
        } else {
            if (mVPScrollState == ViewPager.SCROLL_STATE_IDLE) {
                refreshTab();// 下拉刷新
                mTotalLayout.setScrollYState(true);
            }

        }
    }

    /**
     * Posted so the pager's current item has settled; acts only when the page changed,
     * uninitialising every other live page before asking the current one to refresh.
     */
    protected void refreshTab() {
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                int currIndex = viewPager.getCurrentItem();
                if (mCurIndex != currIndex) {
                    if (currIndex > mBeans.size()) {
                        return;
                    }
                    mCurIndex = currIndex;
                    AFragmentBaseView fragment = mViewPagerAdapter.getCurrentFragment(mCurIndex);
                    mViewPagerAdapter.resetFragment(mCurIndex);
                    if (fragment != null) {
                        fragment.pullToRefresh(false);
                    }
                }
            }
        });
    }

    /**
     * The tab strip always follows the pager, but the ball strip follows only while the user drags
     * and after the post-refresh skip window.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (showType == 1) {
            pagerSlidingTabStrip1.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (mFreshCount > 0) {
            mFreshCount--;
            return;
        }
        if (mCircleState == 1) {
            mcirclepageindicator.smoothScrollTo(true, position, positionOffset);
            mCurChangeIndex = position;
            // When the reported position equals the last selected page the user is moving toward
            // position + 1, so that page's enabled state is used; otherwise the position itself is
            // used.
            setEnterAphla(getAlpha((mCurChangeIndex == mPreChangeIndex) ? mCurChangeIndex + 1 : mCurChangeIndex, positionOffset));
        }
    }

    /**
     * Blends the enter button between pages: enabled to enabled gives 1, disabled to disabled 0,
     * and mixed cases fade with the offset. Moving right from an enabled page 2 to a disabled page
     * 3 at offset 0.3 gives 1 - 0.3 = 0.7.
     */
    private float getAlpha(int index, float offset) {
        boolean curEnable = isCurEnable(index);
        boolean preEnable = isPreEnable();
        float alpha = 1f;

        if (curEnable && !preEnable) {
            alpha = (mCurChangeIndex < mPreChangeIndex) ? (1 - offset) : offset;
        }
        if (curEnable && preEnable) {
            alpha = 1f;
        }
        if (!curEnable && !preEnable) {
            alpha = 0f;
        }
        if (!curEnable && preEnable) {
            alpha = (mCurChangeIndex < mPreChangeIndex) ? offset : (1 - offset);
        }
        return alpha;
    }

    /**
     * Applies the alpha only while the current page allows the enter button.
     */
    @Override
    public void setEnterButtonAphla(float offset) {
        if (isCurEnable(mCurIndex)) {
            setEnterAphla(offset);
        }
    }

    /**
     * Caches the result in mCurEnable as a side effect.
     */
    private boolean isCurEnable(int index) {
        mCurEnable = isEnable(index);
        return mCurEnable;
    }

    private boolean isPreEnable() {
        return mPreEnable;
    }

    /**
     * @param index 数据index
     * @return
     * @Description: 根据index判断logo是否状态
     */
    private boolean isEnable(int index) {
        // Indexes past the list, such as the position + 1 probe on the last page, count as
        // enabled.
        if (index >= mBeans.size()) {
            return true;
        }

        return HomeBallBean.isEnable(mBeans.get(index).getCategory());
    }

    /**
     * Equal values are skipped; below 0.01 the button is removed from view so it takes no taps.
     * Above API 11 the float setter is used, otherwise the 0 to 255 integer one, so 0.5 becomes
     * 127.
     */
    @SuppressLint({"NewApi"})
    public void setEnterAphla(float aphla) {
        if (aphla == this.mPreAlpha) {
            return;
        }

        if (aphla < 0.01) {
            this.mHomeEnter.setVisibility(View.GONE);
        } else {
            this.mHomeEnter.setVisibility(View.VISIBLE);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            this.mHomeEnter.setAlpha(aphla);
        } else {
            this.mHomeEnter.setAlpha((int) (aphla * 255));
        }
        this.mPreAlpha = aphla;
    }

    /**
     * 返回当前中间主栏目的srpId
     *
     * @return
     */
    public String getCurrentMiddleSrpId() {
        // The middle index counts the placeholders, so a placeholder in the middle returns its
        // unset srpId.
        int currIndex = mcirclepageindicator.getCurMiddleIndex();
        HomeBallBean bean = circleAdapter.getItem(currIndex);
        return bean.getSrpId();
    }

    /**
     * Records the selection for getAlpha, shows the enter button fully or hides it, and on the
     * first selection after a refresh refreshes the page.
     */
    @Override
    public void onPageSelected(int position) {
        int currIndex = mcirclepageindicator.getCurMiddleIndex();
        if (position >= mBeans.size()) {
            return;
        }
        HomeBallBean bean = mBeans.get(position);
        // Side statistics are recorded only for swipes; a click sets isClicked so the selection it
        // causes is not counted twice.
        if (!isClicked) {
            if (currIndex < mMiddlePosition) {
                UmengStatisticUtil.onEvent(getActivity(), "ball_left_selected");
                UpEventAgent.onZSDevBallLeftSelected(getActivity(), bean.getTitle(), bean.getSrpId(), bean.getKeyword());
            } else if (currIndex > mMiddlePosition) {
                UmengStatisticUtil.onEvent(getActivity(), "ball_right_selected");
                UpEventAgent.onZSDevBallRightSelected(getActivity(), bean.getTitle(), bean.getSrpId(), bean.getKeyword());
            }
        }
        isClicked = false;
        UmengStatisticUtil.onEvent(getActivity(), "");
        mPreChangeIndex = position;
        float aphla = 0;
        mPreEnable = isEnable(mPreChangeIndex);
        if (mPreEnable) {
            mHomeEnter.setEnabled(mPreEnable);
            aphla = 1f;
        }
        setEnterAphla(aphla);

        if (mFirstIn) {
            mFirstIn = false;
            refreshTab();
        }
    }

    /**
     * Arrows appear only when the middle ball leaves the band of mLeftCount around the anchor:
     * with anchor 5 and mLeftCount 2, position 2 shows the left arrow, 8 the right one and 4 hides
     * both. The centre title follows the middle ball.
     */
    @Override
    public void onChangedMiddlePosition(int position) {
        if (position < mMiddlePosition - mLeftCount) {
            showLeft();
        } else if (position > mMiddlePosition + mLeftCount) {
            showRight();
        } else {
            hideAll();
        }
        HomeBallBean bean = circleAdapter.getItem(position);
        if (bean != null) {
            circle_center_title_text.setText(bean.getTitle());
        }
    }

    @Override
    public void onChangedMiddlePositionStop(final int middleItem) {
        // Clamps the ball index into the adapter range, so with 10 balls 12 becomes 9 and -1
        // becomes 0.
        final int pos = middleItem >= circleAdapter.getCount() ? circleAdapter.getCount() - 1 : ((middleItem < 0) ? 0 : middleItem);
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (circleAdapter == null || viewPager == null)
                    return;

                mCircleState = 0;
                // After a network refresh the pager jumps without animation; if it is already on
                // that page setCurrentItem would not report a selection, so onPageSelected is
                // called directly. With mLeftCount 2, ball 5 maps to page 3.
                if (mIsFreshFromNet) {
                    mIsFreshFromNet = false;
                    int curIndex = viewPager.getCurrentItem();
                    if (curIndex == pos - mLeftCount) {
                        onPageSelected(pos - mLeftCount);
                    } else {
                        viewPager.setCurrentItem((pos - mLeftCount) > 0 ? (pos - mLeftCount) : 0, false);
                    }
                } else {
                    viewPager.setCurrentItem(pos - mLeftCount);
                }
                CityHeadlinesFragment.this.onChangedMiddlePosition(pos);
            }
        });
    }

    /**
     * The tile's TradeCityTItle is stored as its tag so onClick can tell tiles apart from other
     * views.
     */
    private void initTitleShow(View inflate, TradeCityTItle tradeCityTitle) {
        inflate.setTag(tradeCityTitle);
        inflate.setOnClickListener(CityHeadlinesFragment.this);
        inflate.setVisibility(View.VISIBLE);
        ImageView titleIcon = (ImageView) inflate.findViewById(R.id.title_icon);
        PhotoUtils.showCard(PhotoUtils.UriType.HTTP, tradeCityTitle.getLogo(), titleIcon, CircleMemberListGridAdapter.options);
        TextView titleName = (TextView) inflate.findViewById(R.id.title_name);
        titleName.setText(getFourReduceStr(tradeCityTitle.getName()));
    }

    /**
     * Resets the saved app name, hides the four tiles and empties the pager until new data
     * arrives.
     */
    private void hideAllTitle() {
        SYSharedPreferences.getInstance().putString("KEY_SAVE_CITY_APPNAME","");
        for (int i : titleLayouts) {
            rootView.findViewById(i).setVisibility(View.INVISIBLE);
        }
        if (mBeans != null)
            mBeans.clear();
        if (mViewPagerAdapter != null)
            mViewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only on a tap on the already selected tab; mBeans is indexed directly because tab
     * positions equal pager positions, which have no placeholders.
     */
    @Override
    public void onItemClickListener(int position, int clickedPosition) {
        if (mcirclepageindicator != null) {
            if (circleAdapter == null || position != clickedPosition) {
                return;
            }
            HomeBallBean bean = mBeans.get(clickedPosition);
            if (bean == null) {
                return;
            }
            boolean issub = bean.isSubscription();
            doSkipBall(bean, issub);
        }
    }

    /**
     * Pages are AFragmentBaseView views, one per mBeans entry; destroyed pages go to a pool per
     * page type and are rebound by instantiateItem, and mPageViews maps the positions currently
     * attached.
     */
    class HomeListAdapter extends PagerAdapter {
        Map<Integer, View> mPageViews;
        private Context mContext;
        private LayoutInflater mInflater;
        private int mChildCount = 0;
        /**
         * Page types: TYPE_LIST for list columns and TYPE_SPECIAL for special and otherweb
         * columns, which use the web layout.
         */
        final public static int TYPE_LIST = 0;
        final public static int TYPE_SPECIAL = 1;
        final public static int TYPE_COUNT = 2;
        private Map<Integer, List<View>> mPageViewPool = new HashMap<Integer, List<View>>();

        public HomeListAdapter(Context context) {
            mContext = context;
            mPageViews = new HashMap<Integer, View>();
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * A pooled view is reused as is; otherwise a view of the right type is inflated, attached
         * and initialised. Either way the bean for the position is bound again.
         */
        private View getView(View view, int position) {
            AFragmentBaseView fragment = null;
            if (view == null) {
                int type = getPageType(position);
                fragment = getFragmentView(type);
                fragment.attachActivity(getActivity());
                fragment.initView();
            } else {
                fragment = (AFragmentBaseView) view;
            }
            HomeBallBean bean = mBeans.get(position);
            fragment.setData(bean, CityHeadlinesFragment.this);
            return fragment;
        }

        /**
         * The inflated layout's root must be an AFragmentBaseView for the cast to succeed.
         */
        private AFragmentBaseView getFragmentView(int type) {
            View inflate = null;
            if (type == TYPE_LIST) {
                inflate = mInflater.inflate(R.layout.fragment_priritor_tab_recommond, null);
            } else if (type == TYPE_SPECIAL) {
                inflate = mInflater.inflate(R.layout.fragment_priritor_tab_web, null);
            }
            return (AFragmentBaseView) inflate;
        }

        /**
         * Takes a pooled page of the matching type when one exists and records it under its
         * position for getCurrentFragment.
         */
        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            int type = getPageType(position);
            View pull = pullViewFromPool(type);
            View pager = getView(pull, position);

            mPageViews.put(position, pager);
            view.addView(pager);
            return pager;
        }

        /**
         * Destroyed pages are flagged and returned to the pool for their type. The entry in
         * mPageViews is removed.
         */
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            View page = mPageViews.remove(position);
            ((AFragmentBaseView) page).setDestory(true);
            view.removeView(page);
            int type = getPageType(position);
            pushViewToPool(page, type);
        }

        public AFragmentBaseView getCurrentFragment(int index) {
            return (AFragmentBaseView) mPageViews.get(index);
        }

        /**
         * Calls unInitView on every live page except the one at index.
         */
        public void resetFragment(int index) {
            for (Map.Entry<Integer, View> entry : mPageViews.entrySet()) {
                if (entry.getKey() != index) {
                    ((AFragmentBaseView) entry.getValue()).unInitView();
                }
            }
        }

        /**
         * Recomputed from mBeans on every call; zero while mBeans is null.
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

        /**
         * Positions outside the list fall back to TYPE_LIST.
         */
        public int getPageType(int index) {
            int count = getCount();
            if (index < count) {
                HomeBallBean bean = mBeans.get(index);
                String category = bean.getCategory();
                if (category != null && category.equals(HomeBallBean.SPECIAL)) {
                    return TYPE_SPECIAL;
                }
                if (category.equals(HomeBallBean.OTHERWEB)) {
                    return TYPE_SPECIAL;
                }
            }
            return TYPE_LIST;
        }

        public void updateView() {
            for (Map.Entry<Integer, View> entry : mPageViews.entrySet()) {
                AFragmentBaseView fragmentBaseView = (AFragmentBaseView) entry.getValue();
                fragmentBaseView.updateViewList();
            }

        }

        @Override
        public void notifyDataSetChanged() {
            // Together with getItemPosition this forces a rebuild: after a change the next
            // mChildCount calls, for example five with five beans, return POSITION_NONE so every
            // attached page is recreated and rebound; later calls use the default.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * Removes and returns the first pooled view of the type, or null when the pool is missing
         * or empty.
         */
        private View pullViewFromPool(int type) {
            List<View> list = mPageViewPool.get(type);
            if (list == null)
                return null;
            View view = null;
            for (View v : list) {
                view = v;
                break;
            }
            if (view != null)
                list.remove(view);
            return view;
        }

        /**
         * Creates the pool for a type on first use and never adds the same view twice.
         */
        private void pushViewToPool(View view, int type) {
            List<View> list = mPageViewPool.get(type);
            if (list == null) {
                list = new ArrayList<View>();
                list.add(view);
                mPageViewPool.put(type, list);
                return;
            }
            if (!list.contains(view)) {
                list.add(view);
            }
        }

        /**
         * instantiateItem returns the page view itself, so identity comparison is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            HomeBallBean bean = mBeans.get(position);
            return bean.getTitle();
        }
    }

    /**
     * Dispatches the city selector (request 100), search with the first configured tab uuid, the
     * scan screen, tiles (orgsquare opens the business screen, others open their extension URL)
     * and, for any other view such as the enter button, the middle ball's target.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_userlevel) {
            startActivityForResult(new Intent(getActivity(), TradeCityActivity.class), 100);
        }else if(v.getId()==R.id.input_bg_view){
            if (!MainApplication.getInstance().getTitleConfigList().isEmpty())
                IntentUtil.startNewSearchActivity(getActivity(), MainApplication.getInstance().getTitleConfigList().get(0).getTabUUID());
        } else if (v.getId() == R.id.rl_home_subcribe) {
            startActivity(new Intent(getActivity(), ScaningFullScreenActivity.class));
        } else {
            if (v.getTag() != null && v.getTag() instanceof TradeCityTItle) {
                TradeCityTItle tradeCityTItle = (TradeCityTItle) v.getTag();
                if ("orgsquare".equals(tradeCityTItle.getType())) {
                    BusinessSnsActivity.invoke(getActivity());
                } else {
                    IntentUtil.gotoWeb(getActivity(), tradeCityTItle.getExtension(), "");
                }
                return;
            }

            if (mcirclepageindicator == null) {
                return;
            }
            if (circleAdapter == null) {
                return;
            }
            int position = mcirclepageindicator.getCurMiddleIndex();
            HomeBallBean bean = circleAdapter.getItem(position);
            if (bean == null) {
                return;
            }
            UmengStatisticUtil.onEvent(getActivity(), "home_right_down_click");
            boolean subscribe = bean.isSubscription();
            // 统计首页右下角点击次数
            UpEventAgent.onHomePageEnterButton(getActivity());
            doSkipBall(bean, subscribe);// 点击界面跳转到新界面
        }
    }


    /**
     * Registers on the activity; an earlier receiver is unregistered first so repeated view
     * creation does not register it twice. Actions without a branch in onReceive are received and
     * ignored.
     */
    private void setReciever() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_LOGOUT_TO_HOME");
        filter.addAction(ACTION_CHANGER_FONT);
        filter.addAction(REFRESH_HOMEBALL_FROMCACHE);
        filter.addAction("MA_YI_LIAN_SHOW_ANIM");
        filter.addAction("com.zensarix.sdk.action.priritor");
        filter.addAction(REFRESH_WEB_DATA);
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new UpdateBroadCastRecever();
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Pairs with setReciever; the receiver is registered on the activity, not the fragment.
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Resets the title to fully shown after the base refresh.
     */
    @Override
    public void refresh() {
        super.refresh();
        resetTitle();
    }

    /**
     * When shown after onCreate, replays a restored ball list once or runs initBall, and sets
     * mResumeAble so onResume skips a second load; when hidden, the title scrolls back to 0. The
     * current page's list manager gets refreshing true while hidden and false when shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mVisible = isVisibleToUser;
        if (isVisibleToUser && mCreate) {
            mResumeAble = true;
            if (mTotalLayout != null) {
                mTotalLayout.setIsCanScroll(false);
            }
            if (mHomesCache != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doRefreshBall(mHomesCache, mSrpidCache);
                        mHomesCache = null;
                        mSrpidCache = null;
                    }
                });
            } else {
                if (showType == 0 || showType == 1) {
                    initBall();
                }
            }
        } else {
            mResumeAble = false;
            if (mTotalLayout != null) {
                mTotalLayout.setIsCanScroll(false);
                scrollToPosition(0);
            }
        }

        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            AFragmentBaseView baseFragment = mViewPagerAdapter.getCurrentFragment(position);
            if (baseFragment != null) {
                ListManager manager = baseFragment.getListManager();
                if (isVisibleToUser) {
                    if (manager != null) {
                        manager.setmRefreshing(false);
                    }
                } else {
                    if (manager != null) {
                        manager.setmRefreshing(true);
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 长按title title弹框
     *
     * @param bean
     */
    @SuppressWarnings("deprecation")
    private void showDialogSelect(final HomeBallBean bean) {
        final CommDialog dialog = new CommDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_circle_select_dialog, null);
        dialog.setTitleColor(getResources().getColor(R.color.reply_title_color))
                .setView(view).setMiddleLineViewColor(getResources().getColor(R.color.homepage_dialog_line))
                .setPositiveButton(R.string.dialog_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();
        TextView setMain = (TextView) view.findViewById(R.id.tv_home_dialog_setmain);
        TextView unsubscribe = (TextView) view.findViewById(R.id.tv_home_dialog_dissubcrib);

        if (!HomeBallBean.isEnableSub(bean.getCategory())) {
            unsubscribe.setEnabled(false);
        }
        // 设为主栏目点击监听事件
        setMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String message = getString(R.string.home_title_dialog_comfirm_message, bean.getTitle());
                View content = LayoutInflater.from(getActivity()).inflate(R.layout.homepage_dialog_confirm_message, null);
                ImageView subIcon = (ImageView) content.findViewById(R.id.home_title_dialog_subicon);
                TextView tvMessage = (TextView) content.findViewById(R.id.tv_home_dialog_message);
                PhotoUtils.showCard(PhotoUtils.UriType.HTTP, bean.getImage(), subIcon, MyDisplayImageOption.homeTitle);
                tvMessage.setText(message);
                final CommDialog confirmDialog = new CommDialog(getActivity());
                confirmDialog.setTitle(R.string.home_title_dialog_setmain).setTitleColor(getResources().getColor(R.color.reply_title_color))
                        .setView(content).setMiddleLineViewColor(getResources().getColor(R.color.homepage_dialog_line))
                        .setNegativeButton(R.string.tg_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                CommSharePreference.getInstance().putValue(getCurrentUid(), "HOMEBALL_MAIN", bean.getId() + bean.getCategory());
                                List<HomeBallBean> data = circleAdapter.getData();
                                setTitleHeader(data);
                                mMiddlePosition = getTitleHeader(data);
                                mcirclepageindicator.setMiddleStopIndex(mMiddlePosition);
                                PririTorToast.makeText(getActivity(), getString(R.string.homepage_sethome_sucess), Toast.LENGTH_LONG).show();
                            }
                        }).setPositiveButton(R.string.dialog_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }).show();
            }
        });

        // 删除点击事件
        unsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The loading dialog is dismissed when the 1008 request completes or fails.
                mLoading = new CustomProgress(context, "", false, null);
                mMainHttp.doDeleteSuberItem(1008, SYUserManager.getInstance().getToken(), bean, CityHeadlinesFragment.this);
                mLoading.show();
            }
        });
    }

    /**
     * @Description: 打开、刷新界面时，是否要重新获取球
     */
    private void initBall() {
        boolean registerSuccess = sysp.getBoolean("registerSuccess", false);
        boolean isChangeCircle = sysp.getBoolean("update", false);
        boolean isManagerCircle = sysp.getBoolean("updateCircle", false);
        boolean isChangeUser = sysp.getBoolean("user_update", false);

        if (registerSuccess || isChangeCircle || isManagerCircle || isChangeUser) {
            sysp.putBoolean("updateFRAGMENT", true);
            sysp.putBoolean("home_update", true);

            sysp.remove("update");
            sysp.remove("updateCircle");
            // Reads registerSuccess again, the same value held in the local.
            if (isChangeUser || sysp.getBoolean("registerSuccess", false)) {
                Utils.clearTimeMap();
                mIsLoadCache = true;
                sysp.remove("user_update");
                sysp.remove("registerSuccess");
            }
        }
        if (sysp.getBoolean("home_update", false) || mIsLoadCache) {
            boolean initOver = initTitleBall();// 首先在本地取缓存，
            boolean needReload = true;
            if (!initOver) {
                getLocationCityInfo();

                mIsLoadCache = false;
            } else {
                needReload = false;
            }
            if (mIsLoadCache && !needReload) {
                mIsLoadCache = false;
                getLocationCityInfo();
            }
            if (mBeans != null && mBeans.size() > 0) {
                mBeans.clear();
                mViewPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取启动页图片
     */
    private void getSplashImg() {
        // Fetches the splash settings (request 1006) three seconds later on the handler's looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMainHttp.getSplashImage(1006, CityHeadlinesFragment.this);
            }
        }, 3000);
    }

    /**
     * 处理返回信息
     *
     * @param response
     */
    private void getSplashImageSuccess(HttpJsonResponse response) {
        Gson gson = new Gson();
        final SplashAd splashAd = gson.fromJson(response.getBody(), new TypeToken<SplashAd>() {
        }.getType());

        lastSplashUrl = sysp.getString("last_splash_image_url", "");
        try {

            String startTime = splashAd.getExpiredStartTime();
            String endTime = splashAd.getExpiredEndTime();
            String splashUrl = splashAd.getUrl();
            splashAd.getId();
            long offsetTime = splashAd.getOffsetTime();

            long startTimeMillis = Utils.getTimeMillis(startTime, CityHeadlinesFragment.DATE_FORMAT_STR);
            long endTimeMillis = Utils.getTimeMillis(endTime, CityHeadlinesFragment.DATE_FORMAT_STR);
            long currTimeMillis = System.currentTimeMillis();
            long expiredTime = currTimeMillis + offsetTime; // 当前时间+offset
            sysp.putInt("splash_display_time", splashAd.getExhibitionTime());//广告的显示时间
            sysp.putInt("splash_is_display_jump", splashAd.getIsJump());
            sysp.putInt("splash_jump_type", splashAd.getJumpType());
            sysp.putString("splash_jump_url", splashAd.getJumpUrl());
            sysp.putString("splash_id", splashAd.getId());
            sysp.putInt("detail_is_show", splashAd.getTopMenuStart());
            if (startTimeMillis == 0 && endTimeMillis == 0 && StringUtils.isEmpty(splashUrl)) {
                deleteCacheFile();
            } else if (expiredTime > startTimeMillis && expiredTime < endTimeMillis && StringUtils.isNotEmpty(splashUrl) && !splashUrl.equals(lastSplashUrl)) {
                imageLoader.loadImage(splashUrl, SplashActivity.options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        deleteCacheFile();
                        sysp.putInt("splash_display_time", splashAd.getExhibitionTime());
                        sysp.putInt("splash_is_display_jump", splashAd.getIsJump());
                        sysp.putInt("splash_jump_type", splashAd.getJumpType());
                        sysp.putString("splash_jump_url", splashAd.getJumpUrl());
                        sysp.putString("splash_id", splashAd.getId());
                        sysp.putString("splash_last_id", splashAd.getId());
                        sysp.putString("last_splash_image_url", imageUri);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除缓存图
     */
    private void deleteCacheFile() {
        if (StringUtils.isNotEmpty(lastSplashUrl)) {
            File file = imageLoader.getDiskCache().get(lastSplashUrl);
            if (file != null && file.exists()) {
                file.delete();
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
     * Defaults to true; the flag is stored under uid 0, so it is shared by all users.
     */
    private boolean isVisitNewsFirst() {
        return CommSharePreference.getInstance().getValue(0L, "isFirstVisitNews", true);
    }

    /**
     * Builds a file URL for test.html in the app's private files directory.
     */
    public String getLoadUrl() {
        String urlPath;
        urlPath = "file:///data/data/" + getActivity().getPackageName()
                + "/files/test.html";
        return urlPath;
    }

    /**
     * Shows a non-cancelable dialog; names over four characters are cut and marked, so ABCDEF
     * becomes ABCD... in both text and button. Confirming ignores fast double taps, shows the name
     * and requests city info for the located place.
     */
    public void update(final String city) {
        String shortname = city;
        if (shortname != null && shortname.length() > 4) {
            shortname = shortname.substring(0, 4) + "...";
        }
        updataDialog = new YDYCommenDialog(getActivity(), R.layout.ydy_city_change_dialog, null);
        updataDialog.show();
        final String finalCity = shortname;
        ((TextView) updataDialog.findViewById(R.id.common_dialog_content)).setText("当前定位您在" + finalCity + "，是否切换？");
        Button button = (Button) updataDialog.findViewById(R.id.common_dialog_btn_sure);
        button.setText("切换到" + finalCity);
        Button cancelUpdate = (Button) updataDialog.findViewById(R.id.common_dialog_btn_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastDoubleCliceUtils.isFastDoubleClick())
                    return;
                pbHelp.showLoading();
                cityName.setText(finalCity);
                getCityInfo(38004);
                if (updataDialog != null)
                    updataDialog.dismiss();
            }
        });
        cancelUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (updataDialog != null)
                    updataDialog.dismiss();
            }
        });
        updataDialog.setCancelable(false);
    }

    @Override
    public void measureChanged(int w, int h) {

    }

    @Override
    public void scrollChanged(int l, int t, int oldl, int oldt) {
    }
}

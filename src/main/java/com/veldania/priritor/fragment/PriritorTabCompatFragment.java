/*
 * Drives the home tab: getHomeType reads the first tab-bar config entry to pick a showType, either
 * a lone web view (4, 5) or a web view stacked over a ball row and a ViewPager of list or web
 * pages (0, 1). Balls flow from initBall or getBallList through request 1001 into onHttpResponse,
 * which merges them with the local subscription store and passes them to doRefreshBall to fill the
 * padded indicator adapter and the unpadded pager list. Indicator and pager steer each other,
 * translating positions by mLeftCount, while the self-reposting run() loop snaps the collapsing
 * title. Web freshness goes through getSudokuUpdateTime, HtmlParser and
 * PriritorTabFragmentHandler, linked by shared-preference flags.
 */
package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.priritor.special.activity.BaseAppCompat.StatusBarUtil;
import com.priritor.special.net.MyYiLianAnimReq;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.SplashActivity;
import com.veldania.priritor.adapter.HorazAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.circle.ui.CPairFirstListView;
import com.veldania.priritor.circle.util.CustomProgress;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip1;
import com.veldania.priritor.common.dialog.CommDialog;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.component.HomeTitleView;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.countUtils.UmengStatisticUtil;
import com.veldania.priritor.countUtils.UpEventAgent;
import com.veldania.priritor.db.SuberDaoImp;
import com.veldania.priritor.depushuyuan.net.DepuHomeUrlRequest;
import com.veldania.priritor.enterprise.api.PriritorAPIManager;
import com.veldania.priritor.im.util.MyDisplayImageOption;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.im.util.Slog;
import com.veldania.priritor.league.util.DensityUtil;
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
import com.veldania.priritor.net.ydypt.LeagueRegisterCountReq;
import com.veldania.priritor.service.download.Md5Util;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.ui.highlight.Highlight;
import com.veldania.priritor.ui.webview.CBaseWebView;
import com.veldania.priritor.ui.webview.onMeasureChangedListener;
import com.veldania.priritor.ui.webview.onScrollChangedListener;
import com.veldania.priritor.utils.AppLifecycleHandler;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.HomePagerSkipUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.MakeCookie;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.view.AFragmentBaseView;
import com.veldania.priritor.view.CirlTitleView;
import com.veldania.priritor.view.FaceRelativeLayout;
import com.veldania.priritor.view.YDYCommenDialog;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;
import com.veldania.priritor.ydypt.module.CloudingConfigBean.BallStyle;
import com.veldania.priritor.ydypt.module.CloudingConfigBean.CloudingTab;
import com.veldania.priritor.ydypt.module.SudoKuUpdateTime;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;
import com.veldania.priritor.ydypt.utils.DataFileRWUtil;
import com.veldania.priritor.ydypt.utils.HtmlParser;
import com.veldania.priritor.ydypt.view.YdyPairScrollView;
import com.veldania.priritor.ydypt.view.YdySecondScrollView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 综合频道布局
 */
public class PriritorTabCompatFragment extends BaseTabFragment implements CirlTitleView.OnItemClickListener,
        CirlTitleView.OnItemChanged, ProgressBarHelper.ProgressBarClickListener, ViewPager.OnPageChangeListener,
        Runnable, CirlTitleView.OnItemChangedStop, FaceRelativeLayout.onTitleLensiter,
        PagerSlidingTabStrip1.OnItemClickListener, View.OnClickListener, CirlTitleView.onItemLongClickListener,
        CirlTitleView.OnScrollListener, onScrollChangedListener, onMeasureChangedListener {

    /**
     * Height in dp; onViewCreated subtracts the same 126 dp from the screen height when it places
     * the enter-button tip (mEnterOffsetY).
     */
    public static final int HOME_ENTER_HEIGHT = 126;

    /**
     * 字体改变广播
     */
    public static final String ACTION_CHANGER_FONT = "update_font";

    /**
     * 首次进入
     */
    public static boolean FIRSTCOMEIN = true;

    /**
     * mTitleSpeed is how many pixels run() moves the title per frame (5 dp, set for showType 0 and
     * 1); mScrollState is the last state passed to scrollTo, and only 0 (idle) lets run() snap the
     * title and lets mHandler resize the layout.
     */
    protected int mTitleSpeed, mScrollState;

    /**
     * 滑动，每次滑动的时候，设置为true
     */
    protected boolean isScroll;

    private ViewGroup mRootView;

    /**
     * 是否设置动画
     */
    protected boolean mDoWork;

    /**
     * Loading and error overlay; this fragment registers itself as its click listener, so a tap on
     * the error view lands in clickRefresh.
     */
    protected ProgressBarHelper pbHelp;

    /**
     * Outer scroll view that holds the web view above the pager; only looked up for showType 0 and
     * 1, and used by scrollChanged, measureChanged and PullListRefresh.
     */
    private YdyPairScrollView pairScrollView;

    /**
     * Second half of the paired scroll area; doRefreshBall hides it when the server sends no balls
     * and the pager has at most one page.
     */
    private YdySecondScrollView mPairSecond;

    /**
     * Background color of the tab strip, parsed from the ball style in the showType 1 branch of
     * onViewCreated and handed to the strip in doRefreshBall.
     */
    private int tabBackColor;

    /**
     * Set by getHomeType for showType 0 and 1, falling back to a built-in style when the config
     * has no entry for the stored "QIUQIU" key; getHomeType returns before setting it for showType
     * 4 and 5.
     */
    private BallStyle ballStyle;

    /**
     * First entry of the title config list; the search box click does nothing while this is null,
     * that is when the list is empty.
     */
    private CloudingTab searchCloudingTab;

    /**
     * Alternative title bars; scrollTo measures mLeagueTitleView first, then mTitleView when
     * mHuiaiTitleView is null, otherwise mHuiaiTitleView.
     */
    public RelativeLayout mHuiaiTitleView;

    public RelativeLayout mLeagueTitleView;

    /**
     * Number of placeholder items padded on each side of the balls, read from the indicator in
     * doRefreshBall. Pager page = indicator position - mLeftCount, e.g. with 2 the ball at
     * position 4 is page 2. Stays -1 until the first refresh.
     */
    private int mLeftCount = -1;

    /**
     * Whether the page being dragged to (mCurEnable) and the last selected page (mPreEnable) allow
     * the enter button; getAlpha combines both into the button's fade.
     */
    private boolean mCurEnable, mPreEnable;

    /**
     * 当前选中的下标值
     */
    private int mCurIndex = -1;

    /**
     * 引导控件
     */
    private Highlight newsHighlight;

    /**
     * While true, initBall loads balls even without the "home_update" flag; cleared once a network
     * request has been issued, and set again after a user switch.
     */
    private boolean mIsLoadCache = true;

    /**
     * 进入首页的按钮
     */
    private ImageView mHomeEnter;
    /**
     * 切换头条之后保存上一个透明度
     */
    private float mPreAlpha = 1;

    /**
     * 当前选中的下标值
     */
    private int mCurChangeIndex, mPreChangeIndex;

    /**
     * Types 0 and 1 create this view in code and add it to mFirstView; types 4 and 5 take
     * cover_webview from the layout.
     */
    private CBaseWebView baseWebView;

    /**
     * 宫格数据源
     */
    private List<HomeBallBean> mBeans;

    /**
     * 缓存宫格数据源
     */
    private List<HomeBallBean> mHomesCache;
    /**
     * Saved srpid restored with mHomesCache; setUserVisibleHint passes both to doRefreshBall once
     * and then nulls them.
     */
    private String mSrpidCache;
    /**
     * Dialog shown by showMyYiLianAnim; any earlier one is dismissed before a new one is built.
     */
    YDYCommenDialog updataDialog;

    /**
     * Last parsed update-time response; PriritorTabFragmentHandler stores its latest time as the
     * new flag when a fetch was started with from "0".
     */
    private SudoKuUpdateTime sudoKuUpdateTime;
    /**
     * Local store of subscribed balls: dealWithHomeBalls reads it, saveTitleBall writes it and the
     * unsubscribe response clears single entries.
     */
    private SuberDaoImp mSuberDao;

    /**
     * 左箭头
     */
    private ImageView mIndicaterLeft;

    /**
     * 右箭头
     */
    private ImageView mIndicaterRight;
    /**
     * Arrow animations loaded in loadAnimIndicater; showLeft, showRight and hideAll play them when
     * an arrow changes visibility.
     */
    private Animation mLeftIn, mLeftOut, mRightIn, mRightOut;
    /**
     * Container moved by the title animation; scrollToPosition scrolls it and setTotalLayoutHeight
     * grows it by the title height.
     */
    private FaceRelativeLayout mTotalLayout;

    /**
     * Pager adapter, created once in onViewCreated for showType 0 and 1; it reads mBeans on every
     * call.
     */
    private HomeListAdapter mViewPagerAdapter;
    private CPairFirstListView mFirstView;
    /**
     * Registered on the activity by setReciever and unregistered in onDestroy, so its lifetime is
     * tied to this fragment's.
     */
    private UpdateBroadCastRecever receiver;

    public HomeTitleView mTitleView;
    private ViewPager viewPager;

    /**
     * The horizontal ball row; its middle index is the selected ball, and positions in it include
     * the placeholder padding.
     */
    private CirlTitleView mcirclepageindicator;
    private PagerSlidingTabStrip1 pagerSlidingTabStrip1;
    /**
     * Adapter of the ball row; holds the padded list from getSubscription, so its positions are
     * offset by mLeftCount from pager pages.
     */
    private HorazAdapter circleAdapter;
    public static final int COMPARE_OFFSET = 1;
    public static final String DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss";
    public static final String GONE_GUIDE_LOADDING = "gone_guide_loadding";
    public static final String SHOW_GUIDE_LOADDING = "show_guide_loadding";
    /**
     * Broadcast action; the receiver reloads the balls from cache, or from the network when no
     * cache entry exists.
     */
    public static final String REFRESH_HOMEBALL_FROMCACHE = "refresh_ball_from_cache";
    /**
     * Broadcast action; when a user id exists the receiver sets needRefreshWebData, and the next
     * onResume reloads the web page.
     */
    public static final String REFRESH_WEB_DATA = "com.updatehomeWebview";
    /**
     * Set true in onStop when the app has left the foreground; checkMayiLian reads it once and
     * always clears it.
     */
    public static boolean ISNOTFORWORD;
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateView.
     */
    public static final String SAVE_STATE_CIRCLELIST = "circlelist";
    public static final String SAVE_STATE_SRPID = "srpid";
    public static final String SAVE_STATE_VISIBLE = "visible";
    public static final int SCROLL_DEFAULT = 1;
    public static final int SCROLL_SETDATA = 0;
    /**
     * Only looked up for showType 0; doRefreshBall hides it when the pager has a single page.
     */
    private RelativeLayout split_layout;
    private RelativeLayout ballLayout;
    /**
     * Layout params reused for the pager: top margin stripHeight under the tab strip in showType
     * 1, zero margins when only one page exists.
     */
    private FrameLayout.LayoutParams striplayout;
    /**
     * Strip height set by getHomeType: 90 dp for title styles "6" and "7", 40 dp for every other
     * style.
     */
    private int stripHeight;
    public static final int REQUEST_CODE_TO_SUBCRIBLE = 10101;
    /**
     * Title style, set by getHomeType only when the show style is not "qq"; styles "10" and "11"
     * cut the ball list to its first 3 entries and stretch the strip tabs.
     */
    private String titleType;
    /**
     * Title offset in pixels, kept within [-mTitleHeight, 0]; 0 shows the whole title,
     * -mTitleHeight hides it.
     */
    public int mOffsety;
    /**
     * 当前标题的高度
     */
    protected int mTitleHeight;

    /**
     * 1 while the user drags the pager (set in onPageScrollStateChanged), which lets
     * onPageScrolled move the ball row; back to 0 when the ball row reports a stop.
     */
    private int mCircleState;

    private SYSharedPreferences sysp = SYSharedPreferences.getInstance();
    /**
     * Last y scroll applied by scrollToPosition, used to skip repeated scrolls to the same spot.
     */
    protected int mPrePosition;

    /**
     * Message codes; mHandler only handles UPDATE_SCREEN.
     */
    public static final int UPDATE_SCREEN = 0;
    public static final int UPDATE_ALL = 1;
    public static final int UPDATE_LEFT_MAIN = 2;

    /**
     * Index in circleAdapter of the main ("home") ball; the arrows scroll back to it, and clicks
     * and swipes are logged as left or right relative to it.
     */
    private int mMiddlePosition;
    protected int mRelativeHeight;
    /**
     * Set by the REFRESH_WEB_DATA broadcast; onResume reloads the web view and clears it.
     */
    private boolean needRefreshWebData;
    /**
     * While true, onPageSelected calls refreshTab once and clears it; doRefreshBall sets it again
     * so the first selection after new data refreshes the page.
     */
    private boolean mFirstIn = true;

    /**
     * Set by onItemClick so the next onPageSelected skips the left/right swipe events;
     * onPageSelected clears it.
     */
    private boolean isClicked;

    private CMainHttp mMainHttp;
    private Http http;
    private String lastSplashUrl;

    /**
     * Makes onCreate fetch the splash data only once per fragment instance.
     */
    private boolean isLoadSplashImg = true;

    /**
     * Pixel positions of the enter button computed in onViewCreated; initFeatureGuide places its
     * tips from them.
     */
    private int mEnterOffsetX;
    private int mEnterOffsetY;
    private int mTipEnterOffsetY;
    private int mInitFaceHeight;

    /** 是否已经请求过首页地址 */
    boolean hasGetDepuHomeUrl = false;

    /**
     * Resizes the container when UPDATE_SCREEN arrives and the title is idle: height = screen
     * height - status bar + title height, e.g. 1920 - 60 + 150 = 2010 px, so content still fills
     * the screen when the title scrolls away.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == UPDATE_SCREEN && mScrollState == 0) {
                int deviceHeight = Utils.getDeviceWH(context)[1];
                mRelativeHeight = deviceHeight - Utils.mStutas + mTitleHeight;
                setTotalLayoutHeight(mRelativeHeight);
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    @Override
    public void onItemClickListener(int index1, int index2) {
    }

    public static PriritorTabCompatFragment newInstance(String title, String url) {
        PriritorTabCompatFragment f = new PriritorTabCompatFragment();
        Bundle bundle = new Bundle();
        f.setArguments(bundle);
        return f;
    }

    public void setFirstIn(boolean firstIn) {
        mFirstIn = firstIn;
    }

    /**
     * Layout mode from getHomeType, set in onCreateView: 0 ball row, 1 tab strip, 4 sudoku web
     * page, 5 interactive web page.
     */
    private int showType;

    @Override
    public void onResume() {
        // mResumeAble is true only when setUserVisibleHint(true) has just loaded the balls, so
        // this skips a second load for the same appearance.
        if (!mResumeAble && (showType == 0 || showType == 1)) {
            initBall();
        }
        super.onResume();
        // Every resume starts with the title fully shown.
        resetTitle();
        if (AppInfoUtils.isQingNianZhiSheng()) {
            // Request 220007 asks for the volunteer count; onHttpResponse passes the result to
            // initVounteerNum.
            LeagueRegisterCountReq req = new LeagueRegisterCountReq(220007, this);
            CMainHttp.getInstance().doRequest(req);

        }

        // Cleared so that a later resume, not preceded by a visibility change, loads the balls
        // again.
        mResumeAble = false;
        if (mTotalLayout != null) {
            if(AppInfoUtils.isDongYingJianChaYuan() || AppInfoUtils.isYueMeiHui()){
                mTotalLayout.setIsCanScroll(false);
            }else{
                mTotalLayout.setIsCanScroll(true);
            }
        }


        // Removes any guide overlay so it is not left over the page after returning.
        if (newsHighlight != null) {
            newsHighlight.remove();
        }

        // localVisible is maintained by onHiddenChanged, so the update check only runs while the
        // fragment is shown.
        if (localVisible && (showType == 0 || showType == 1 || showType == 4)) {
            getSudokuUpdateTime();
        }

        if(needRefreshWebData ||
                (AppInfoUtils.isDongbeiDami() && !PriritorAPIManager.isLogin())
                || AppInfoUtils.isAnXun()) {
            try {
                // Refresh settings and a fresh cookie sync come before loading so the page is
                // fetched again with the current session.
                baseWebView.setWebSettings2Refresh();
                MakeCookie.synCookies(getActivity(), getWebUrl());
                // loadUrl fetches getWebUrl anew, picking up a changed address, while reload
                // repeats the page already shown.
                if (AppInfoUtils.isHuiai() || (AppInfoUtils.isDongbeiDami() && !PriritorAPIManager.isLogin())) {
                    FastDoubleCliceUtils.isFastDoubleClick();
                    baseWebView.loadUrl(getWebUrl());
                } else {
                    baseWebView.reload();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when the reload threw, so a failed attempt is not retried on every
            // resume.
            needRefreshWebData = false;
        }
        checkMayiLian();
    }

    /**
     * 展示动画
     */
    public void checkMayiLian() {
        // Runs only for that flavor, after a return from the background, and when the
        // fast-double-click check reports false; the work is posted so it runs after the web
        // view's pending tasks.
        if (AppInfoUtils.isMayilian() && ISNOTFORWORD && !FastDoubleCliceUtils.isFastDoubleClick() ) {
            baseWebView.post(new Runnable() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    // A stored stamp of 0 means none was saved yet, so the first run only records
                    // the time and calls no script; later runs pass the previous and current times
                    // and the user id to isPushAnimation.
                    long l = SYSharedPreferences.getInstance().getLong("MA_YI_LAST_STAMP", 0);
                    if(l != 0 && SYUserManager.getInstance().getUser() != null) {
                        baseWebView.loadUrl("javascript:isPushAnimation('" + l + "','" + currentTimeMillis + "','" + SYUserManager.getInstance().getUser().userId() + "')");
                    }
                    SYSharedPreferences.getInstance().putLong("MA_YI_LAST_STAMP",currentTimeMillis);
                }
            });
        }
        // Cleared on every call, so one return from the background triggers at most one check.
        ISNOTFORWORD = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // ISNOTFORWORD only becomes true when the whole application, not just this screen, leaves
        // the foreground.
        if (!AppLifecycleHandler.isApplicationInForeground()) {
            ISNOTFORWORD = true;
        }

    }

    public void showMyYiLianAnim() {
        if (updataDialog != null) {
            updataDialog.dismiss();
        }
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        updataDialog = new YDYCommenDialog(getActivity(), R.layout.ydy_mayilian_home_dialog, null);
        updataDialog.show();
        // The dialog layout must contain spinnerImageView whose drawable is an AnimationDrawable,
        // or the cast fails.
        AnimationDrawable spinner = (AnimationDrawable) ((ImageView) updataDialog.findViewById(R.id.spinnerImageView))
                .getDrawable();
        spinner.start();
        // The dialog closes itself 2000 ms after showing and cannot be cancelled by the user
        // meanwhile.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updataDialog.dismiss();
            }
        }, 2000);
        updataDialog.setCancelable(false);
    }

    /**
     * Walks the running processes for one named like this package with IMPORTANCE_FOREGROUND; a
     * null process list counts as background.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(getActivity().ACTIVITY_SERVICE);
        String packageName = getActivity().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo
                    .IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        // Cleared so the next onResume loads the balls unless a visibility change sets it again
        // first.
        mResumeAble = false;
        if (newsHighlight != null) {
            newsHighlight.remove();
        }
        super.onPause();
    }

    /**
     * Looks up the ball cache entry by a key built from the user token; a state above 0 means an
     * entry exists, so the list is requested from cache only and true tells callers no network
     * request was made.
     */
    private boolean initTitleBall() {
        String cacheKey = Utils.getCacheKey(SYUserManager.getInstance().getToken());
        int state = mMainHttp.getCacheState(cacheKey);
        if (state > 0) {
            Log.e(getClass().getName(), "ggg 强取缓存");
            getBallList(false, true);
            return true;
        }
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both HTTP helpers are built before any load: http serves the update-time check,
        // mMainHttp the ball, splash and other requests.
        http = new Http(this);
        mMainHttp = CMainHttp.getInstance();
        // One-shot flag: it is removed first, then the ball cache entry for the current token is
        // dropped, so the next initTitleBall finds no cache and the network is used.
        if (SYSharedPreferences.getInstance().getBoolean("clear_homeball_cache", false)) {
            SYSharedPreferences.getInstance().remove("clear_homeball_cache");
            String cacheKey = Utils.getCacheKey(SYUserManager.getInstance().getToken());
            mMainHttp.removeCache(cacheKey);
        }
        mSuberDao = new SuberDaoImp();
        // Lets setUserVisibleHint act only after creation.
        mCreate = true;//创建完毕
        if(isLoadSplashImg) {
            isLoadSplashImg = false;
            getSplashImg();
        }
    }


    /**
     * The saved list and srpid are held until setUserVisibleHint(true) replays them through
     * doRefreshBall.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mVisible = savedInstanceState.getBoolean(SAVE_STATE_VISIBLE);
            mHomesCache = (List<HomeBallBean>) savedInstanceState.getSerializable(SAVE_STATE_CIRCLELIST);
            mSrpidCache = savedInstanceState.getString(SAVE_STATE_SRPID);
        }
        // Computed before inflation because getHomeType also sets ballStyle, titleType and
        // stripHeight, which onViewCreated reads.
        showType = getHomeType();
        return inflater.inflate(R.layout.fragment_priritor_tab_mixed_compat, container, false);
    }

    @Override
    @SuppressLint("NewApi")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRootView = (ViewGroup) getView();

        // 设置状态栏高度为实际状态栏
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        final View state_bar = findView(mRootView,R.id.state_bar);
        state_bar.setVisibility(View.VISIBLE);
        // The spacer must sit in a LinearLayout for this cast; its height becomes the real status
        // bar height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) state_bar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        state_bar.setLayoutParams(layoutParams);


        ArrayList<CloudingTab> tabConfigLists = MainApplication.getInstance().getTitleConfigList();
        if (tabConfigLists.size() != 0) {
            searchCloudingTab = tabConfigLists.get(0);
        }

        findView(mRootView,R.id.ll_input_bg_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchCloudingTab == null) {
                    return;
                }
                IntentUtil.startNewSearchActivity(getActivity(), searchCloudingTab.getTabUUID());
            }
        });

        pbHelp = new ProgressBarHelper(getActivity(), view.findViewById(R.id.ll_data_loading), null);

        mTotalLayout = (FaceRelativeLayout) view.findViewById(R.id.priritor_tab_container);
        mTotalLayout.setOnTitleLensiter(this);
        if(AppInfoUtils.isDongYingJianChaYuan() || AppInfoUtils.isYueMeiHui()){
            mTotalLayout.setIsCanScroll(false);
        }else{
            mTotalLayout.setIsCanScroll(true);
        }

        // The enter button lives in the activity's main_content frame, not in this fragment's
        // view, and setEnterAphla(0) hides it at start because 0 differs from the initial
        // mPreAlpha of 1 and is below 0.01.
        mHomeEnter = new ImageView(getActivity());
        mHomeEnter.setImageDrawable(getActivity().getResources()
                .getDrawable(R.drawable.homepage_enter_selector));
        mHomeEnter.setOnClickListener(this);
        setEnterAphla(0);


        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        striplayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final int deviceWidth = dm.widthPixels;
        final int deviceHeight = dm.heightPixels;
        // Enter offsets from the bottom right, e.g. on 1080x1920 px at density 3: Y = 1920 - 378 =
        // 1542, X = 1080 - 168 = 912.
        mEnterOffsetY = deviceHeight - DeviceUtil.dip2px(getActivity(), 126);
        mEnterOffsetX = deviceWidth - DeviceUtil.dip2px(getActivity(), 56);
        mTipEnterOffsetY = mEnterOffsetY;
        params.rightMargin = DeviceUtil.dip2px(getActivity(), 15);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // The bottom margin is 50 raw pixels, while the right margin is converted from 15 dp.
        params.bottomMargin = 50;

        final FrameLayout content = (FrameLayout) getActivity().findViewById(R.id.main_content);
        content.addView(mHomeEnter, params);

        pbHelp.setProgressBarClickListener(this);

        // Ball-row mode: colors come from ballStyle, which getHomeType guaranteed non-null before
        // returning 0.
        if (showType == 0) {
            loadAnimIndicater(view);
            split_layout = (RelativeLayout) view.findViewById(R.id.split_layout);
            split_layout.setVisibility(View.VISIBLE);
            mTitleSpeed = DeviceUtil.dip2px(context, 5);
            mcirclepageindicator = (CirlTitleView) view.findViewById(R.id.pageCircleIndicator);
            circle_center_title_text = (TextView) view.findViewById(R.id.circle_center_title_text);
            mcirclepageindicator.setOnItemClickListener(this);
            mcirclepageindicator.setOnItemChange(this);
            mcirclepageindicator.setOnItemChangedStop(this);
            mcirclepageindicator.setOnItemLongClickListener(this);
            mcirclepageindicator.setOnScrollListener(this);
            ballLayout = (RelativeLayout) view.findViewById(R.id.ball_layout);
            circle_center_title_text.setTextColor(Color.parseColor(ballStyle.getClickAfterColor()));

            if (AppInfoUtils.isChaoJiHongLian()) {
                circle_center_title_text.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            mcirclepageindicator.setBackgroundColor(Color.parseColor(ballStyle.getBackColor()));
            circleAdapter = new HorazAdapter(getActivity(), ballStyle.getClickBeforeColor(), ballStyle.getBackColor());
        } else if (showType == 1) {
            pagerSlidingTabStrip1 = (PagerSlidingTabStrip1) view.findViewById(R.id.circle_index_indicator);
            // stripHeight was set by getHomeType when it returned 1.
            pagerSlidingTabStrip1.getLayoutParams().height = stripHeight;

            pagerSlidingTabStrip1.setDividerColor(0);
            pagerSlidingTabStrip1.setIndicateRect(true);
            pagerSlidingTabStrip1.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_16));
            pagerSlidingTabStrip1.setTextSelectedSize(getResources().getDimensionPixelSize(R.dimen.space_21));
            pagerSlidingTabStrip1.setIndicatorWidth(getResources().getDimensionPixelSize(R.dimen.space_21));
            pagerSlidingTabStrip1.setChangeTextSize(true);
            pagerSlidingTabStrip1.setUnderlineLeftPadding(100);
            pagerSlidingTabStrip1.setUnderlineHeight(1);
            pagerSlidingTabStrip1.setOnItemClickListener(this);

            String QIUQIU = SYSharedPreferences.getInstance().getString("QIUQIU", "0");
            CloudingConfigBean bean = CloudingConfigBean.getInstance(getActivity());

            Map<String, BallStyle> ballConfigList = bean.getBallConfigList();
            // A local ballStyle read again from the config by the stored "QIUQIU" key shadows the
            // field inside this branch.
            BallStyle ballStyle = ballConfigList.get(QIUQIU);
            tabBackColor = Color.parseColor(ballStyle.getBackColor());

            pagerSlidingTabStrip1.setTextColor(Color.parseColor("#4a4a4a"));
            pagerSlidingTabStrip1.setIndicatorColor(Color.parseColor("#daceb4"));
            pagerSlidingTabStrip1.setTextSelectedColor(Color.parseColor("#000000"));
            pagerSlidingTabStrip1.setBackgroundColor(Color.parseColor(ballStyle.getBackColor()));
            // Styles "10" and "11" also trim the ball list to three entries in onHttpResponse, so
            // three tabs share the strip width.
            if (titleType.equals("10") || titleType.equals("11")) {
                pagerSlidingTabStrip1.setShouldExpand(true);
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
        } else {
            // Web-only modes (4 and 5): the flavor decides which title bar shows; the alternative
            // bar hides mTitleView.
            if(AppInfoUtils.isHuiai()) {
                mHuiaiTitleView = (RelativeLayout) view.findViewById(R.id.title_layout_huiai);
                mHuiaiTitleView.setVisibility(View.VISIBLE);
                mTitleView = (HomeTitleView) view.findViewById(R.id.title_layout);
                mTitleView.setVisibility(View.GONE);
            } else if (AppInfoUtils.isYueMeiHui()) {
                mTitleView = (HomeTitleView) view.findViewById(R.id.title_layout);
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.init(this);
                mTitleView.findViewById(R.id.rl_home_scan).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.toScaning(context);
                    }
                });
            }else if(!AppInfoUtils.isNanjixingqiu()) {
                mTitleView = (HomeTitleView) view.findViewById(R.id.title_layout);
                mTitleView.init(this);
            }else{
                mHuiaiTitleView = (RelativeLayout) view.findViewById(R.id.title_layout_huiai);
                mHuiaiTitleView.setVisibility(View.VISIBLE);
                mTitleView = (HomeTitleView) view.findViewById(R.id.title_layout);
                mTitleView.setVisibility(View.GONE);
            }
        }


        // Looked up for all modes, but made visible and given an adapter only for showType 0 and
        // 1.
        viewPager = (ViewPager) view.findViewById(R.id.pager);

        RelativeLayout.LayoutParams pparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        if (showType == 0 || showType == 1) {
            mFirstView = (CPairFirstListView) view.findViewById(R.id.pair_first);
            // Web view added in code; wrap-content height lets the outer pair scroll view scroll
            // through the web page and into the pager below.
            baseWebView = new CBaseWebView(context);
            mFirstView.addView(baseWebView);
            baseWebView.setmScrollChanged(this);
            baseWebView.setmMeasureChanged(this);
            if (!AppInfoUtils.isAnXun()) {
                baseWebView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mFirstView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            pairScrollView = (YdyPairScrollView) view.findViewById(R.id.pair_scroll);
            pairScrollView.setmTouchEnable(true);
            pairScrollView.setVisibility(View.VISIBLE);
            if (AppInfoUtils.isQingNianZhiSheng()) {
                RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) pairScrollView.getLayoutParams();
                rparams.removeRule(RelativeLayout.BELOW);
                rparams.addRule(RelativeLayout.BELOW, R.id.title_layout_league);
            }

            if (AppInfoUtils.isChaoJiHongLian()) {
                int paddingx = DeviceUtil.dip2px(context, 10);
                pairScrollView.setPadding(paddingx, 0, paddingx, 0);
            }
            mPairSecond = (YdySecondScrollView) view.findViewById(R.id.pair_second);
            mPairSecond.init(context);
        }

        // Interactive web mode loads the page right away with refresh settings and shows loading
        // until the update check answers.
        if (showType == 5) {
            baseWebView = (CBaseWebView) view.findViewById(R.id.cover_webview);
            if (AppInfoUtils.isHuiai()) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) baseWebView.getLayoutParams();
                params1.removeRule(RelativeLayout.BELOW);
                params1.addRule(RelativeLayout.BELOW, R.id.title_layout_huiai);
            }
            baseWebView.setVisibility(View.VISIBLE);
            baseWebView.setFirstFlag(true);
            baseWebView.setWebSettings2Refresh();
            baseWebView.loadUrl(getWebUrl());

            pbHelp.showLoadingUI();
			getSudokuUpdateTime();
        } else if (showType == 4) {
            baseWebView = (CBaseWebView) view.findViewById(R.id.cover_webview);
            baseWebView.setVisibility(View.VISIBLE);
            baseWebView.setFirstFlag(true);

            // First run ever (preference defaults to true): nothing is loaded until the update
            // check decides; later runs show the cached page at once and check in the background.
            if (SYSharedPreferences.getInstance().getBoolean("sudoku_first_add", true)) {
                SYSharedPreferences.getInstance().putBoolean("sudoku_first_add", false);
                pbHelp.showLoadingUI();
				getSudokuUpdateTime();
            } else {
                pbHelp.goneLoadingUI();
                baseWebView.setWebSettings2Cache();
                baseWebView.loadUrl(getWebUrl());
				getSudokuUpdateTime();
            }
        } else if (showType == 0 || showType == 1) {
            baseWebView.setVisibility(View.VISIBLE);
            baseWebView.setFirstFlag(true);
            if (SYSharedPreferences.getInstance().getBoolean("sudoku_first_add", true)) {
                SYSharedPreferences.getInstance().putBoolean("sudoku_first_add", false);
                pbHelp.showLoadingUI();
				getSudokuUpdateTime();
            } else {
                // Loading is shown and hidden straight away except for one flavor, which keeps it
                // until the web view's progress, passed in below, ends it.
                pbHelp.showLoadingUI();
                if (!AppInfoUtils.isAnXun()) {
                    pbHelp.goneLoadingUI();
                }
                baseWebView.setmProcess(pbHelp);
                baseWebView.setWebSettings2Cache();
                baseWebView.loadUrl(getWebUrl());
				getSudokuUpdateTime();
            }

            viewPager.setVisibility(View.VISIBLE);

            if (showType == 0) {
                ballLayout.setVisibility(View.VISIBLE);
            } else if (showType == 1) {
                pagerSlidingTabStrip1.setVisibility(View.VISIBLE);
                ballLayout.setVisibility(View.GONE);
                striplayout.setMargins(0, stripHeight, 0, 0);
                viewPager.setLayoutParams(striplayout);
            }

            viewPager.setOnPageChangeListener(this);

            // Created once; later calls of this method keep the existing adapter and pages.
            if (mViewPagerAdapter == null) {
                mViewPagerAdapter = new HomeListAdapter(getActivity());
                viewPager.setAdapter(mViewPagerAdapter);
            }

            // Starts the title snap loop; run() reposts itself every animation frame on API 16+,
            // or every 10 ms on older releases.
            if (Build.VERSION.SDK_INT >= 16) {
                mTotalLayout.postOnAnimation(this);
            } else {
                mTotalLayout.postDelayed(this, 10L);
            }

            if (getActivity() != null) {
                // Posted so the kick-user check runs after the layout pass.
                mTotalLayout.post(new Runnable() {

                    @Override
                    public void run() {
                        IntentUtil.checkKickUserMsg(getActivity());
                    }
                });
            }
        }

        // The receiver is registered in every mode, so every mode answers the broadcasts.
        setReciever();
        String YdyptHeadHide = getResources().getString(R.string.YdyptHeadHide);
        // A build resource value of "1" hides the default title bar.
        if (YdyptHeadHide.equals("1")) {
            if (mTitleView != null){
                mTitleView.setVisibility(View.GONE);
            }
        }

        if(AppInfoUtils.isChaoJiHongLian()){
            // This restyle relies on split_layout, ballLayout and mcirclepageindicator, which are
            // looked up only in the showType 0 branch.
            mFirstView = (CPairFirstListView) view.findViewById(R.id.pair_first);
            mFirstView.setVisibility(View.GONE);
            view.findViewById(R.id.bottom_line).setVisibility(View.GONE);
            RelativeLayout rl_sc_title_bg_bottom = (RelativeLayout) view.findViewById(R.id.rl_sc_title_bg_bottom);
            rl_sc_title_bg_bottom.setVisibility(View.VISIBLE);
            ColorConfigureUtils.setTitleBarBackgroundWithOutChangeSize(rl_sc_title_bg_bottom);

            mcirclepageindicator.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            ballLayout.setBackgroundResource(R.drawable.shape_bg_white_super_chain_ball);
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) split_layout.getLayoutParams();
            layoutParams1.setMargins(0,DeviceUtil.dip2px(context,55),0,0);
            split_layout.setLayoutParams(layoutParams1);

            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) ballLayout.getLayoutParams();
            layoutParams2.height = DeviceUtil.dip2px(context,67.0f);
            ballLayout.setLayoutParams(layoutParams2);

            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams3.setMargins(0,DeviceUtil.dip2px(context,67.0f),0,0);
            viewPager.setLayoutParams(layoutParams3);

        }

        //动画检测
        if (FIRSTCOMEIN) {
            // The animation check runs only while the static FIRSTCOMEIN is true and only for that
            // flavor; the reply comes back as request 38002.
            if(AppInfoUtils.isMayilian()) {
                checkMayiAnim();
            }
        }
    }

    private void checkMayiAnim() {
        // Request 38002 with the user id; onHttpResponse shows the animation dialog when the
        // reply's msg has one specific value.
        MyYiLianAnimReq request = new MyYiLianAnimReq(38002, this);
        request.setParams(SYUserManager.getInstance().getUserId());
        CMainHttp.getInstance().doRequest(request);
    }

    /**
     * 加载指示器动画
     */
    private void loadAnimIndicater(View view) {
        // Picks the title bar by flavor like the web-only branch of onViewCreated, and for one
        // flavor also fills the volunteer count and city from saved preferences.
        if (AppInfoUtils.isQingNianZhiSheng()) {
            mLeagueTitleView = (RelativeLayout) view.findViewById(R.id.title_layout_league);
            mLeagueTitleView.setVisibility(View.VISIBLE);
            ColorConfigureUtils.setTitleBarBackground(mLeagueTitleView);
            mTitleView = (HomeTitleView) view.findViewById(R.id.title_layout);
            mTitleView.setVisibility(View.GONE);
            ydy_league_home_vounteer_num_tv = (TextView) view.findViewById(R.id.ydy_league_home_vounteer_num_tv);
            initVounteerNum(SYSharedPreferences.getInstance().getInt("KEY_VOUNTEER_NUM", 0));
            ydy_league_home_location_tv = (TextView) view.findViewById(R.id.ydy_league_home_location_tv);
            setJLQNZSLocation();
        } else if (AppInfoUtils.isYueMeiHui()) {
            mTitleView = (HomeTitleView) view.findViewById(R.id.title_layout);
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.init(this);
            mTitleView.findViewById(R.id.rl_home_scan).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.toScaning(context);
                }
            });
        } else {
            mTitleView = (HomeTitleView) view.findViewById(R.id.title_layout);
            mTitleView.init(this);
        }

        if(AppInfoUtils.isDepushuyuan()){
            ColorConfigureUtils.wrapContentToFixValue(mTitleView);
            mTitleView.setBackgroundResource(R.drawable.depu_home_page_bg);
        }
        mIndicaterLeft = (ImageView) view.findViewById(R.id.iv_home_page_indicater_arrow_left);
        mIndicaterRight = (ImageView) view.findViewById(R.id.iv_home_page_indicater_arrow_right);
        // Both arrows start invisible; onChangedMiddlePosition shows one when the middle ball
        // moves far enough from mMiddlePosition, and tapping either scrolls back to it.
        mIndicaterLeft.setVisibility(View.INVISIBLE);
        mIndicaterRight.setVisibility(View.INVISIBLE);
        mIndicaterLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mcirclepageindicator.smoothScrollToMiddleIndex(mMiddlePosition);
            }
        });
        mIndicaterRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatisticUtil.onEvent(getActivity(),"home_headline_back");
                mcirclepageindicator.smoothScrollToMiddleIndex(mMiddlePosition);

            }
        });
        mLeftIn = AnimationUtils.loadAnimation(getActivity(), R.anim.left_in);
        mLeftOut = AnimationUtils.loadAnimation(getActivity(), R.anim.left_out);
        mRightIn = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
        mRightOut = AnimationUtils.loadAnimation(getActivity(), R.anim.right_out);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(SAVE_STATE_VISIBLE, mVisible);
        // The cast needs mHomesCache to be an ArrayList or null; it is only ever set from
        // getSerializable.
        outState.putSerializable(SAVE_STATE_CIRCLELIST, (ArrayList<HomeBallBean>) mHomesCache);
        outState.putString(SAVE_STATE_SRPID, mSrpidCache);
        super.onSaveInstanceState(outState);
    }


    /**
     * 根据移动的距离，重新计算ViewPager的高度
     */
    private void caculateViewPageHeight(int yscrollvalue) {
        // New top height = ball row height + title height + title offset, e.g. 200 + 150 + (-50) =
        // 300 px.
        int indicaterHeigh = mcirclepageindicator.getHeight();
        mTotalLayout.setTopHeight(indicaterHeigh + mTitleHeight + mOffsety);
    }

    private void setTotalLayoutHeight(int relativeHeight) {
        // Skips the layout pass when the height already matches, since mHandler can call this
        // repeatedly.
        if (mTotalLayout.getHeight() != relativeHeight) {
            mTotalLayout.getLayoutParams().height = relativeHeight;
            mTotalLayout.requestLayout();
        }
    }

    private void showLeft() {
        // Animates only on a change of state; the two arrows are never shown together.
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

    private void hideAll() {
        // Hides whichever arrow is visible, checking the right one first.
        if (mIndicaterRight.getVisibility() == View.VISIBLE) {
            mIndicaterRight.setVisibility(View.INVISIBLE);
            mIndicaterRight.startAnimation(mRightOut);
        } else if (mIndicaterLeft.getVisibility() == View.VISIBLE) {
            mIndicaterLeft.setVisibility(View.INVISIBLE);
            mIndicaterLeft.startAnimation(mLeftOut);
        }
    }

    /**
     * Number of onPageScrolled callbacks to ignore; doRefreshBall sets 3 so the pager's own jumps
     * after new data do not drag the ball row.
     */
    private int mFreshCount = 0;

    /**
     * 刷新当前列表
     */
    public void PullListRefresh() {
        // Does nothing before balls arrive or when the list is empty; otherwise refreshes the
        // current page, resets the title and scrolls the outer view and web view to the top.
        if (mBeans != null) {
            if (mBeans.size() == 0) {
                return;
            }
            int index = viewPager.getCurrentItem();
            AFragmentBaseView attacView = mViewPagerAdapter.getCurrentFragment(index);
            if (attacView != null) {
                attacView.pullToRefresh(true);
            }

            resetTitle();
            if (pairScrollView != null) {
                pairScrollView.scrollTo(0, 0);
                baseWebView.scrollTo(0, 0);
            }
        }
    }

    public void getBallList(boolean forceReflush, boolean isCatheOnly) { // 从网络获取宫格列表
        boolean forceCache = forceReflush;
        // Request 1001; forceReflush is passed as forceCache, and onHttpResponse reads the
        // request's "forceCache" tag to tell a cache-only answer from a network one.
        mMainHttp.getHomeBallList(1001, SYUserManager.getInstance().getToken(), 1, forceCache,
                isCatheOnly, this);
    }

    /**
     * 缓存的key
     */
    public String getCacheKey() {
        // Key built from the token, type "1", app id and channel through CMainHttp.getKey;
        // initTitleBall and onCreate build their key with Utils.getCacheKey instead.
        Map<String, String> params = new HashMap<String, String>();
        String token = SYUserManager.getInstance().getToken();
        params.put("token", token);
        params.put("type", "1");
        params.put("appName", (ContextUtil.getAppId(MainApplication.getInstance())));
        params.put("channel", DeviceInfo.getUmengChannel(MainApplication.getInstance()));
        String key = mMainHttp.getKey(UrlConfig.GET_SHOW_HOME_BALL, params);
        return key;
    }

    @Override
    public void clickRefresh() {
        // Retry from the error view: a visible web view repeats the update check, otherwise the
        // ball list is fetched from the network.
        if (baseWebView.getVisibility() == View.VISIBLE) {
            getSudokuUpdateTime();
        } else {
            getBallList(true, false);
        }
    }

    /**
     * 滑动时更新标题栏的偏移
     */
    @Override
    public boolean scrollTo(float x, int scrollState) {

        // scrollState 0 means the finger has lifted, which lets run() snap the title.
        mScrollState = scrollState;
        isScroll = false;
        // The title height is 0 until the first scroll after layout; it is measured once and added
        // to the container's height so content still fills the screen with the title hidden.
        if (mTitleHeight == 0) { // 最新初始化的时候就是0。
            int height = 0;
            if (mLeagueTitleView != null) {
                height = mLeagueTitleView.getHeight();
            } else if(mHuiaiTitleView == null) {
                height = mTitleView.getHeight();
            }else{
                height = mHuiaiTitleView.getHeight();
            }
            mTitleHeight = height;
            setTotalLayoutHeight(mTotalLayout.getHeight() + mTitleHeight);
        }
        // Accumulates x and clamps: with a 150 px title, -100 + (-80) = -180 becomes -150 and
        // returns false; -100 + 30 = -70 is applied and returns true.
        mOffsety = (int) (x + mOffsety);
        if (mOffsety < -mTitleHeight) {
            mOffsety = -mTitleHeight;
        } else if (mOffsety > 0) {
            mOffsety = 0;
        } else {
            // Only in-range offsets are applied here; at either end run() applies the clamped
            // offset once through the mDoWork branch.
            scrollToPosition(mOffsety);
            isScroll = true;
        }

        if (!mDoWork) {
            mDoWork = true;
        }

        return isScroll;

    }

    /**
     * Shows the title fully: offset 0, bottom tab widget 0 in MainActivity, container back at the
     * top.
     */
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

    /**
     * 标题栏自动归位的动画循环
     */
    @SuppressLint("NewApi")
    @Override
    public void run() {
        if (mScrollState == 0) {
            // Snap rule when idle: above half the title height the offset moves toward 0, at or
            // below half toward -mTitleHeight. With 150 px and 15 px steps, -60 climbs -45, -30
            // ... 0; -80 falls -95 ... -150.
            if (mOffsety > -mTitleHeight / 2 && mOffsety < 0) {
                mOffsety = mOffsety + mTitleSpeed;
            } else if (mOffsety <= -mTitleHeight / 2 && mOffsety > -mTitleHeight) {
                mOffsety = mOffsety - mTitleSpeed;
            }

            if (mOffsety < -mTitleHeight) {
                mOffsety = -mTitleHeight;
            } else if (mOffsety > 0) {
                mOffsety = 0;
            }
        }

        // Between the ends the scroll and top height follow every frame; at an end the offset is
        // applied once more and mDoWork is cleared so idle frames do no work.
        if (mOffsety != 0 && mOffsety != -mTitleHeight) {
            scrollToPosition(mOffsety);
            mTotalLayout.setTopHeight(mTitleHeight + mOffsety);
        } else if (mDoWork) {
            scrollToPosition(mOffsety);
            mDoWork = false;
        }

        // Reposts itself, so the loop runs for as long as mTotalLayout keeps running posted tasks.
        if (Build.VERSION.SDK_INT >= 16) {
            mTotalLayout.postOnAnimation(this);
        } else {
            mTotalLayout.postDelayed(this, 10);
        }
    }

    /**
     * 首先判断偏移量是否改变了，如果没有改变，那么久直接return掉
     *
     * @param scrollValue
     */
    protected void scrollToPosition(final float scrollValue) {
        // Posted so it runs in the view's message order; the container scrolls by the negated
        // offset, e.g. -45 becomes scrollTo(0, 45), and a repeat of the last value is skipped.
        mTotalLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mPrePosition == -(int) scrollValue) {
                    return;
                }
                mTotalLayout.scrollTo(0, -(int) scrollValue);
                mPrePosition = -(int) scrollValue;
            }
        });
    }

    private void saveTitleBall(List<HomeBallBean> home) {
        // Only balls after the last fixed index are stored, e.g. with 8 balls and index 2 fixed,
        // balls 3 to 7 go to the database.
        int lastChanged = getLastChanged(home);
        List<SuberedItemInfo> others = new ArrayList<>();
        for (int i = lastChanged + 1, len = home.size(); i < len; i++) {
            others.add(convertHomeBall(home.get(i)));
        }
        mSuberDao.updateDb(others);
        int result = mSuberDao.getResultCode();

    }
    /**
     * Copies the eight fields that getHomeBallBeans copies back.
     */
    private SuberedItemInfo convertHomeBall(HomeBallBean ball) {
        SuberedItemInfo item = new SuberedItemInfo();
        item.setSrpId(ball.getSrpId());
        item.setCategory(ball.getCategory());
        item.setImage(ball.getImage());
        item.setId(ball.getId());
        item.setTitle(ball.getTitle());
        item.setKeyword(ball.getKeyword());
        item.setUrl(ball.getUrl());
        item.setInvokeType(ball.getInvokeType());
        return item;
    }

    /**
     * 将网络返回的宫格与本地订阅数据合并
     */
    private List<HomeBallBean> dealWithHomeBalls(List<HomeBallBean> homes) {

        // Keeps the server balls up to and including the last fixed index, dropping any already in
        // the local subscriptions. All stored subscriptions except "rss" are then appended.
        // Returns the server balls unchanged when the database query fails.
        List<HomeBallBean> homeslist = new ArrayList<HomeBallBean>();
        // A null list or result code -1 returns the server list as it is.
        List<SuberedItemInfo> others = mSuberDao.queryAll();
        int result = mSuberDao.getResultCode();
        if (others == null || result == -1) {
            return homes;
        }
        int otherSize = others.size();
        String kewordSuberid;
        // Server balls up to the last fixed index are compared by srpId; a ball with a null srpId
        // never matches and is always kept.
        for (int i = 0, len = getLastChanged(homes) + 1; i < len; i++) {
            kewordSuberid = homes.get(i).getSrpId();
            boolean has = false;
            for (int j = 0; j < otherSize; j++) {
                if (kewordSuberid == null || !(kewordSuberid.equals(others.get(j).getSrpId()))) {
                    continue;
                }
                has = true;
                break;
            }
            if (!has) {
                homeslist.add(homes.get(i));
            }
        }
        for (SuberedItemInfo info : others) {
            HomeBallBean infoBall = getHomeBallBeans(info);
            // Stored subscriptions are appended in database order, except "rss" entries.
            if ("rss".equals(info.getCategory())) {
                continue;
            }
            homeslist.add(infoBall);
        }
        return homeslist;
    }

    public HomeBallBean getHomeBallBeans(SuberedItemInfo info) {
        HomeBallBean infoBall = new HomeBallBean();
        infoBall.setId(info.getId());
        infoBall.setCategory(info.getCategory());
        infoBall.setImage(info.getImage());
        infoBall.setKeyword(info.getKeyword());
        infoBall.setSrpId(info.getSrpId());
        infoBall.setImage(info.getImage());
        infoBall.setTitle(info.getTitle());
        infoBall.setUrl(info.getUrl());
        infoBall.setInvokeType(info.getInvokeType());
        return infoBall;
    }

    private void doRefreshBall(List<HomeBallBean> home, String suberId) {
		// Set so the first onPageSelected after this refresh calls refreshTab.
		mFirstIn = true;

        if (home.size() > 0) {
            // mBeans takes a copy before getSubscription pads home in place, so pager pages stay
            // unpadded: with 5 balls and mLeftCount 2 the ball row has 9 items and the pager 5
            // pages.
            mBeans = new ArrayList<HomeBallBean>();
            mBeans.addAll(home);
            mFreshCount = 3;
            mLeftCount = mcirclepageindicator.getLeftcount();
            List<HomeBallBean> result = getSubscription(home, mLeftCount);

            setTitleHeader(result);
            circleAdapter.setData(result);
            mcirclepageindicator.setAdapter(circleAdapter);

            int temp = 0;
            // A non-empty suberId centers that ball if found, otherwise the header ball; only an
            // empty suberId also moves mMiddlePosition and the row's stop index.
            if (!"".equals(suberId)) {
                temp = getTitleHeader(result, suberId);
                if (temp == -1) {
                    temp = getTitleHeader(result);
                }
            } else {
                temp = getTitleHeader(result);
                mMiddlePosition = temp;
                mcirclepageindicator.setMiddleStopIndex(mMiddlePosition);
            }
            // Makes the next onChangedMiddlePositionStop jump the pager without animation, or call
            // onPageSelected when the pager is already there.
            mIsFreshFromNet = true;
            mCurIndex = temp;
            mcirclepageindicator.setCurrentMiddleItem(temp);
            mViewPagerAdapter.notifyDataSetChanged();

            if (showType == 1) {
                pagerSlidingTabStrip1.setViewPager(viewPager, titleType, tabBackColor, mBeans);
                pagerSlidingTabStrip1.notifyDataSetChanged();
                // With a single page the strip or ball row is hidden and the pager takes its space
                // with zero margins.
                if(mViewPagerAdapter.getCount() ==1) {
                    pagerSlidingTabStrip1.setVisibility(View.GONE);
                    striplayout.setMargins(0, 0, 0, 0);
                    viewPager.setLayoutParams(striplayout);
                }
            } else {
                if (mViewPagerAdapter.getCount() == 1) {
                    striplayout.setMargins(0, 0, 0, 0);
                    ballLayout.setVisibility(View.GONE);
                    split_layout.setVisibility(View.GONE);
                    viewPager.setLayoutParams(striplayout);
                }
            }
        } else {
            // No balls: the second scroll area is hidden unless the pager still holds more than
            // one page.
            if (showType == 1) {
                if (mViewPagerAdapter == null || mViewPagerAdapter.getCount() <= 1) {
                    mPairSecond.setVisibility(View.GONE);
                }
            } else {
                if (mViewPagerAdapter == null || mViewPagerAdapter.getCount() <= 1) {
                    mPairSecond.setVisibility(View.GONE);
                }
            }
        }

        // The update flag is cleared for every response; one of the flavor checks keeps the
        // loading UI up.
        sysp.remove("home_update");
        if (!AppInfoUtils.isAnXun() && !AppInfoUtils.isPBH()) {
            pbHelp.goneLoadingUI();
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        // Request 1008 is the unsubscribe started from showDialogSelect, which showed mLoading.
        if (request.getmId() == 1008) {
            mLoading.dismiss();
        }
        // The error view is kept only when the web view is gone and no balls are loaded; otherwise
        // loading is just hidden.
        if (baseWebView.getVisibility() == View.GONE) {
            if (mBeans == null || mBeans.size() == 0) {
                pbHelp.showNetError();
                return;
            }
        }
        pbHelp.goneLoading();
    }

    private ArrayList<HomeBallBean> getHomeDefaultList() {
        // Three built-in balls with categories masternews, headline and recommend and empty
        // images.
        ArrayList<HomeBallBean> defaultList = new ArrayList<HomeBallBean>();
        HomeBallBean nav = new HomeBallBean();
        nav.setCategory("masternews");
        nav.setTitle("要闻");
        nav.setImage("");
        defaultList.add(nav);
        nav = new HomeBallBean();
        nav.setCategory("headline");
        nav.setTitle("我的头条");
        nav.setImage("");
        defaultList.add(nav);
        nav = new HomeBallBean();
        nav.setCategory("recommend");
        nav.setTitle("推荐");
        nav.setImage("");
        defaultList.add(nav);
        return defaultList;
    }

    @Override
    public void onHttpResponse(IRequest request) {
        switch (request.getmId()) {
            case 1001: { // 分类列表接口
                List<HomeBallBean> home = (List<HomeBallBean>) request.getResponse();
                // subList returns a view of the first three balls, so later padding in
                // getSubscription writes into the backing list.
                if (home != null && titleType != null && (titleType.equals("10") || titleType.equals("11")) && home.size() > 3) {
                    List<HomeBallBean> homeBallBeans = home.subList(0, 3);
                    home = homeBallBeans;
                }
                boolean isCatheOnly = (Boolean) request.getKeyValueTag("forceCache");
                String suberId = "";
                // 强制缓存的时候是从数据库
                if (isCatheOnly) {
                    // Cache answers are merged with local subscriptions and consume the stored
                    // "suber_id"; network answers are saved to the database instead.
                    if (home.size() > 0) {
                        home = dealWithHomeBalls(home);
                    }
                    suberId = sysp.getString("suber_id", "");
                    sysp.remove("suber_id");
                } else {
                    saveTitleBall(home);
                }

                doRefreshBall(home, suberId);
                break;
            }
            case 1008:
                HomeBallBean ball1 = (HomeBallBean) request.getKeyValueTag("homeball");
                HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
                int result = 500;
                try {
                    // A plain integer body counts as success; when getBodyInt throws, the JSON
                    // "result" field decides: 200 success, 500 failure message, 501 its own
                    // message.
                    result = response.getBodyInt();
                    PririTorToast.makeText(getActivity(), ball1.getTitle() + getString(R.string.subscibe_cancel_success),
                            Toast.LENGTH_LONG).show();
                    SuberedItemInfo recomendItem = convertHomeBall(ball1);
                    // Success in either path removes the ball locally, sets "home_update" and
                    // calls initBall, which reloads the list.
                    mSuberDao.clearOne(recomendItem);
                    sysp.putBoolean("home_update", true);
                    initBall();
                    mLoading.dismiss();
                } catch (Exception e) {
                    JsonObject responseObject = response.getBody();
                    result = responseObject.get("result").getAsInt();
                    if (result == 200) {
                        PririTorToast.makeText(getActivity(),
                                ball1.getTitle() + getString(R.string.subscibe_cancel_success), Toast.LENGTH_LONG).show();
                        SuberedItemInfo recomendItem = convertHomeBall(ball1);
                        mSuberDao.clearOne(recomendItem);
                        sysp.putBoolean("home_update", true);
                        initBall();
                    } else if (result == 500) {
                        PririTorToast.makeText(getActivity(), R.string.subscibe_delete_fail, Toast.LENGTH_LONG).show();
                    } else if (result == 501) {
                        PririTorToast.makeText(getActivity(), R.string.cricle_admin_no_quit_setting_text, Toast.LENGTH_LONG).show();
                    }
                    mLoading.dismiss();
                }
                break;
            case 1006:
                Object res2 = request.getResponse();
                if (res2 != null)
                    getSplashImageSuccess((HttpJsonResponse) res2);
                break;
            case 1007:
                Log.e(getClass().getName(), "下载完毕");
                PririTorToast.makeText(getActivity(),"下载完成",Toast.LENGTH_LONG).show();
                break;
            case 220007:
                HttpJsonResponse response1 = (HttpJsonResponse) request.getResponse();
                // The count arrives as a string; a non-numeric value makes Integer.valueOf throw.
                initVounteerNum(Integer.valueOf(response1.getBodyJson().get("cnt").getAsString()));
                break;
            case 2022:
                HttpJsonResponse hresponse = (HttpJsonResponse) request.getResponse();
                JsonObject body = hresponse.getBody();
                String url = body.get("url").getAsString();

                // The received address is stored into the first tab-bar config, so later getWebUrl
                // calls find it, and loaded at once.
                CloudingTab ydyHome = CloudingConfigBean.getInstance(getActivity()).getTabBarConfigList().get(0);
                ydyHome.setTabUrl(url);
                //加载网页
                baseWebView.loadUrl(url);
                // Cleared so that a later empty address can start another request.
                hasGetDepuHomeUrl = false;
                break;
            case 38002:
                JsonObject responseJson = ((HttpJsonResponse)request.getResponse()).getBody();
                if(responseJson.has("msg")) {
                    if ("播放动画".equals(responseJson.get("msg").getAsString())){
                        showMyYiLianAnim();
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the page currently shown; the pager and its adapter must exist
        // and that page must be instantiated.
        int index = viewPager.getCurrentItem();
        AFragmentBaseView attacView = mViewPagerAdapter.getCurrentFragment(index);
        attacView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemLongClick(BaseAdapter adapterView, View view, int position, long id) {
        // Long press only acts on the ball in the middle slot.
        if (mcirclepageindicator.getCurMiddleIndex() != position) {
            return;
        }
        HomeBallBean bean = circleAdapter.getItem(position);
        // The news ball gets no dialog while isVisitNewsFirst is true (its preference defaults to
        // true).
        if (bean.getCategory().equals(HomeBallBean.YAOWEN)) {
            if (isVisitNewsFirst()) {
                return;
            }
        }
        showDialogSelect(bean);
        UpEventAgent.onZSHomePagerLongClick(getActivity());
        UmengStatisticUtil.onEvent(getActivity(),"ball_long_click");
    }


    @Override
    public void onScrollChange(int state) {
        if(state == 1){
            UmengStatisticUtil.onEvent(getActivity(),"ball_slide");
        }
    }

    public int getTitleHeader(List<HomeBallBean> list) {
        // Chooses the header: first ball with isStop 2 (the user's chosen main ball), else the
        // first with 1, else marks ball 0 with 1 and returns 0; a null or empty list gives 0.
        if (list == null || list.size() == 0) {
            return 0;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getIsStop() == 2) {
                return i;
            }
        }
        // 处理第一次
        for (int i = 0; i < size; i++) {
            if (list.get(i).getIsStop() == 1) {
                return i;
            }
        }
        list.get(0).setIsStop(1);
        return 0;
    }

    public void setTitleHeader(List<HomeBallBean> list) {
        // The stored value per user is id + category as text, e.g. id 12 and category "srp" give
        // "12srp".
        String id = CommSharePreference.getInstance().getValue(getCurrentUid(), "HOMEBALL_MAIN", "");
        int size = list.size();
        for (int i = 0; i < size; i++) {
            HomeBallBean bean = list.get(i);
            String sid = (bean.getId() + bean.getCategory());
            // The matching ball gets 2; others drop a stale 2 to 0 but keep a 1, so getTitleHeader
            // can still fall back to it.
            if (sid.equals(id)) {
                bean.setIsStop(2);
            } else {
                // 要保证只有一个有stop
                if (bean.getIsStop() != 1) {
                    bean.setIsStop(0);
                }
            }
        }
    }

    /**
     * 获取当前uid
     */
    private long getCurrentUid() {
        // An empty or null user id gives 0; any other text goes to Long.parseLong, which throws
        // NumberFormatException for non-digits.
        String uidstr = SYUserManager.getInstance().getUserId();
        long uid = 0;
        if ((uidstr != null && uidstr.equals(""))) {
            uid = 0;
        } else {
            if (uidstr != null) {
                uid = Long.parseLong(uidstr);
            }
        }
        return uid;
    }

    public int getLastChanged(List<HomeBallBean> list) {
        // First ball flagged lastFixed, else the header index, whose lookup can mark ball 0.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            HomeBallBean bean = list.get(i);
            if (bean.getLastFixed() == 1) {
                return i;
            }
        }
        return getTitleHeader(list);
    }

    public int getTitleHeader(List<HomeBallBean> list, String srpid) {
        // Exact srpId match, skipping balls without one; -1 when absent, which doRefreshBall
        // treats as use the header.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            HomeBallBean bean = list.get(i);
            String tid = bean.getSrpId();
            if (tid == null) {
                continue;
            }
            if (tid.equals(srpid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 在数据左右两边各补上引导项，然后设置进适配器。
     *
     * @param data
     * @param length 左右两边各需添加的数量
     */
    public List<HomeBallBean> getSubscription(List<HomeBallBean> data, int length) {
        // Each front placeholder is inserted at 0 and the back ones appended: length 2 turns [A,
        // B, C] into [srp, srp, A, B, C, interest*, interest], where the first back item (*) is
        // the add entry (subscription false, sub true). A negative length adds nothing.
        for (int i = 0; i < length; i++) {
            HomeBallBean bean = new HomeBallBean();
            bean.setCategory("srp");
            bean.setSubscription(true);
            data.add(0, bean);
        }
        for (int i = 0; i < length; i++) {
            HomeBallBean bean = new HomeBallBean();
            bean.setCategory("interest");
            // 默认加入的设置
            if (i == 0) {
                bean.setSubscription(false);
                bean.setSub(true);
            } else {
                bean.setSubscription(true);
            }
            data.add(data.size(), bean);
        }
        return data;
    }

    /**
     * 判断当前的点击动作并做相关处理
     *
     * @return 是否已处理点击
     */
    @Override
    public boolean onItemClick(BaseAdapter adapterView, View view, int position, long id) {
        int curIndex = mcirclepageindicator.getCurMiddleIndex();
        HomeBallBean track = circleAdapter.getItem(position);

        isClicked = true;

        // Logs the click as left, right or middle relative to mMiddlePosition.
        if (position < mMiddlePosition) {
            UmengStatisticUtil.onEvent(getActivity(),"ball_left_click");
            UpEventAgent.onZSDevBallLeftClick(getActivity(), track.getTitle(), track.getSrpId(), track.getKeyword());
        } else if (position > mMiddlePosition) {
            UmengStatisticUtil.onEvent(getActivity(),"ball_right_click");

            UpEventAgent.onZSDevBallRightClick(getActivity(), track.getTitle(), track.getSrpId(), track.getKeyword());

        } else {
            UpEventAgent.onZSDevBallMiddleClick(getActivity(), track.getTitle(), track.getSrpId(), track.getKeyword());
        }
        boolean isSub = track.isSubscription();
        boolean isLast = track.isSub();
        // A tap on the middle slot opens the ball and reports the click as not handled.
        if (curIndex == position) { // 中轴框的选中状态
            UpEventAgent.onHomePageMiddleBall(getActivity());
            UmengStatisticUtil.onEvent(getActivity(),"ball_middle_click");

            doSkipBall(track, isSub);
            return false;
        }
        // Off-middle taps: the add entry opens route 8 and a real ball scrolls into the middle,
        // both handled; placeholders return false.
        if (!isSub) {
            if (isLast) {
                HomePagerSkipUtils.homeSkipTo(8, getActivity(), "2131428393");
                return true;
            }
            UpEventAgent.onHomePageInMiddleBall(getActivity());
            mcirclepageindicator.smoothScrollToMiddleIndex(position);

            return true;
        }
        return false;
    }

    /**
     * 宫格跳转
     *
     * @param track
     * @param isSub
     */
    private void doSkipBall(HomeBallBean track, boolean isSub) {
        String category = track.getCategory();
        String md5 = track.getMD5();
        int type = track.getInvokeType();
        // Invoke types 70 and 23 are checked before the category; srp, special and otherweb open
        // route 8 for placeholders or route 0 with keyword, srpId and image; interest builds a
        // BaseInvoke; other categories do nothing. category must not be null.
        if (type == 70) {// 要闻
            IntentUtil.gotoPririTorYaoWen(getActivity(), track.getTitle());
            return;
        } else if (type == 23) {// 群
            InCommunityActivity.invoke(getActivity(), track.getSrpId(), track.getKeyword(), "", "", "", "", 0L);
            return;
        } else if (category.equals(HomeBallBean.SRP)||category.equals(HomeBallBean.SPECIAL)||category.equals(HomeBallBean.OTHERWEB)) {
            if (isSub) {
                HomePagerSkipUtils.homeSkipTo(8, getActivity(), "2131428393");
            } else {
                HomePagerSkipUtils.homeSkipTo(0, getActivity(), track.getKeyword(), track.getSrpId(), track.getImage());
            }
            return;
        } else if (category.equals(HomeBallBean.INTEREST)) {
            BaseInvoke invoke = new BaseInvoke();
            invoke.setType(track.getInvokeType());
            invoke.setSrpId(track.getSrpId());
            invoke.setKeyword(track.getKeyword());
            HomePagerSkipUtils.skip(getActivity(), invoke);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // Vertical scrolling of the container is blocked on every state change and reopened only
        // when the pager goes idle (0); 1 means the user is dragging.
        mVPScrollState = arg0;
        mTotalLayout.setScrollYState(false);
        if (mVPScrollState == 1) {
            mCircleState = 1;
        } else if (mVPScrollState == 0) {
            refreshTab();
            mTotalLayout.setScrollYState(true);
        }
    }

    protected void refreshTab() {
        // Posted so getCurrentItem already shows the settled page; on a change the other live
        // pages are un-initialised and the current one refreshed without pull animation.
        viewPager.post(new Runnable() {

            @Override
            public void run() {
                int index = viewPager.getCurrentItem();
                if (mCurIndex != index) {
                    if (index > mBeans.size()) {
                        return;
                    }
                    mCurIndex = index;
                    AFragmentBaseView attacView = mViewPagerAdapter.getCurrentFragment(mCurIndex);
                    mViewPagerAdapter.resetFragment(mCurIndex);
                    if (attacView != null) {
                        attacView.pullToRefresh(false);
                    }
                }
            }
        });
    }

    private int mVPScrollState;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The tab strip follows every scroll, even during the skipped callbacks.
        if (showType == 1) {
            pagerSlidingTabStrip1.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (mFreshCount > 0) {
            mFreshCount--;
            return;
        }
        // Only a user drag moves the ball row and fades the enter button.
        if (mCircleState == 1) {
            mcirclepageindicator.smoothScrollTo(true, position, positionOffset);
            mCurChangeIndex = position;
            float alpha = 0;
            // ViewPager reports the left page; equal to the selected page means dragging toward
            // the next page. E.g. selected 3: position 3 evaluates page 4 as offset rises;
            // position 2 evaluates page 2 as offset falls toward 0.
            if (mCurChangeIndex == mPreChangeIndex) {
                alpha = getAlpha(mCurChangeIndex + 1, positionOffset);
            } else {
                alpha = getAlpha(mCurChangeIndex, positionOffset);
            }
            setEnterAphla(alpha);

        }

    }

    private float getAlpha(int index, float offset) {
        boolean curIndex = isCurEnable(index);
        boolean preIndex = isPreEnable();
        float alpha = 1;
        // Target enabled, current not: dragging to 4 from 3 gives alpha = offset, fading in;
        // dragging to 2 gives 1 - offset, also fading in as offset falls. Both enabled 1, neither
        // 0, and the last case mirrors the first to fade out.
        if (curIndex && !preIndex) {
            if (mCurChangeIndex < mPreChangeIndex) {
                alpha = 1 - offset;
            } else {
                alpha = offset;
            }
        }
        if (curIndex && preIndex) {
            alpha = 1;
        }
        if (!curIndex && !preIndex) {
            alpha = 0;
        }
        if (!curIndex && preIndex) {
            if (mCurChangeIndex < mPreChangeIndex) {
                alpha = offset;
            } else {
                alpha = 1 - offset;
            }
        }
        return alpha;
    }

    @Override
    public void setEnterButtonAphla(float alpha) {
        // Called through the container's title listener; only applied while the current page
        // allows the button.
        if (isCurEnable(mCurIndex)) {
            setEnterAphla(alpha);
        }
    }

    /**
     * Also stores the answer in mCurEnable.
     */
    private boolean isCurEnable(int index) {
        mCurEnable = isEnable(index);
        return mCurEnable;
    }

    private boolean isPreEnable() {
        return mPreEnable;
    }

    private boolean isEnable(int index) {
        // Indexes past the bean list count as enabled.
        if (index >= mBeans.size()) {
            return true;
        }
        String category = mBeans.get(index).getCategory();
        return HomeBallBean.isEnable(category);
    }

    /**
     * 设置首页的透明度值
     *
     * @param alpha
     */
    @SuppressLint("NewApi")
    public void setEnterAphla(float alpha) {
        // Skips repeats; below 0.01 the button is gone so it takes no taps, and before API 12
        // alpha goes to ImageView.setAlpha(int), e.g. 0.5 becomes 127.
        if (alpha == mPreAlpha) {
            return;
        }
        if (alpha < .01) {
            mHomeEnter.setVisibility(View.GONE);
        } else {
            mHomeEnter.setVisibility(View.VISIBLE);
        }
        if (Build.VERSION.SDK_INT > 11) {
            mHomeEnter.setAlpha(alpha);
        } else {
            mHomeEnter.setAlpha((int) (alpha * 255));
        }
        mPreAlpha = alpha;
    }

    /**
     * 获取当前中间ball的srp
     */
    public String getCurrentMiddleSrpId() {
        // The indicator position indexes the padded adapter list, placeholders included.
        int curIndex = mcirclepageindicator.getCurMiddleIndex();
        HomeBallBean track = circleAdapter.getItem(curIndex);
        String srpId = track.getSrpId();
        return srpId;
    }

    /**
     * 手指左右滑动 ，ViewPager切换完毕才调用
     */
    @Override
    public void onPageSelected(int newIndex) {
        int curIndex = mcirclepageindicator.getCurMiddleIndex();

        // Selections past the bean list are ignored.
        if (newIndex >= mBeans.size()) {
            return;
        }
        HomeBallBean track = mBeans.get(newIndex);
        // Swipe logging compares the row's middle index with mMiddlePosition; pages changed by a
        // tap skip it through isClicked.
        if (!isClicked) {
            if (curIndex < mMiddlePosition) {
                UmengStatisticUtil.onEvent(getActivity(),"ball_left_selected");
                UpEventAgent.onZSDevBallLeftSelected(getActivity(), track.getTitle(), track.getSrpId(), track
                        .getKeyword());
            } else if (curIndex > mMiddlePosition) {
                UmengStatisticUtil.onEvent(getActivity(),"ball_right_selected");
                UpEventAgent.onZSDevBallRightSelected(getActivity(), track.getTitle(), track.getSrpId(), track
                        .getKeyword());
            }
        }
        isClicked = false;
        UmengStatisticUtil.onEvent(getActivity(),"");


        // Recorded for getAlpha; the button is fully shown (and enabled) for enabled categories
        // and hidden otherwise.
        mPreChangeIndex = newIndex;
        mPreEnable = isEnable(mPreChangeIndex);
        float alpha;
        if (mPreEnable) {
            mHomeEnter.setEnabled(mPreEnable);
            alpha = 1;
        } else {
            alpha = 0;
        }
        setEnterAphla(alpha);

        if (mFirstIn) {
            mFirstIn = false;
            refreshTab();
        }
    }


    @Override
    public void onChangedMiddlePosition(int nextIndex) {
        // With mMiddlePosition 5 and mLeftCount 2: index 2 shows the left arrow, 8 the right one,
        // and 3 to 7 hide both.
        if (nextIndex < mMiddlePosition - mLeftCount) {
            showLeft();
        } else if (nextIndex > mMiddlePosition + mLeftCount) {
            showRight();
        } else {
            hideAll();
        }
        HomeBallBean track = circleAdapter.getItem(nextIndex);
        if (track != null) {
            circle_center_title_text.setText(track.getTitle());

        }
    }

    @Override
    public void onChangedMiddlePositionStop(int nextIndex) {
        // Clamps to the adapter: with 9 items, 12 becomes 8 and -1 becomes 0.
        final int pos = nextIndex >= circleAdapter.getCount() ? circleAdapter.getCount() - 1 : (nextIndex < 0 ? 0
                : nextIndex);
        viewPager.post(new Runnable() {

            @Override
            public void run() {
                if (circleAdapter == null || viewPager == null) {
                    return;
                }
                mCircleState = 0;

                // After fresh data the pager jumps without animation to pos - mLeftCount (at least
                // 0); if it is already there, onPageSelected is called directly since ViewPager
                // reports no selection for the same page.
                if (mIsFreshFromNet) { // 第一次，强制刷新
                    mIsFreshFromNet = false;
                    int index = viewPager.getCurrentItem();
                    if (index == pos - mLeftCount) {
                        onPageSelected(pos - mLeftCount);
                    } else {
                        viewPager.setCurrentItem(pos - mLeftCount > 0 ? pos - mLeftCount : 0, false);
                    }
                } else {
                    // Later stops move the pager with its normal animation, e.g. pos 4 with
                    // mLeftCount 2 selects page 2.
                    viewPager.setCurrentItem(pos - mLeftCount);
                }

                onChangedMiddlePosition(pos);
            }
        });
    }

    /**
     * 进入首页的按钮
     */
    @Override
    public void onClick(View v) {
        // Does nothing until the ball row and its adapter exist; otherwise opens the middle ball
        // just like tapping it.
        if (mcirclepageindicator == null) {
            return;
        }
        if (circleAdapter == null) {
            return;
        }

        int curIndex = mcirclepageindicator.getCurMiddleIndex();
        HomeBallBean track = circleAdapter.getItem(curIndex);
        if (track == null) {
            return;
        }
        UmengStatisticUtil.onEvent(getActivity(),"home_right_down_click");
        boolean isSub = track.isSubscription();
        UpEventAgent.onHomePageEnterButton(getActivity());
        doSkipBall(track, isSub);
    }

    /**
     * 注册广播
     */
    private void setReciever() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_LOGOUT_TO_HOME");
        filter.addAction(ACTION_CHANGER_FONT);
        filter.addAction(REFRESH_HOMEBALL_FROMCACHE);//刷新缓存
        filter.addAction("MA_YI_LIAN_SHOW_ANIM");
        filter.addAction("com.zensarix.sdk.action.priritor");
        filter.addAction(REFRESH_WEB_DATA);

        // An earlier receiver is unregistered first so broadcasts are not handled twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new UpdateBroadCastRecever ();
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // Needs the activity still attached; the receiver was registered on it in setReciever.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    public class UpdateBroadCastRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_CHANGER_FONT.equals(action)) {
                Slog.d("callback", "-------------刷新字体大小");

                // A font change redraws every live page and reloads the web page without cache.
                if (mViewPagerAdapter != null) {
                    mViewPagerAdapter.updateView();
                }
                try {
                    baseWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    MakeCookie.synCookies(getActivity(), getWebUrl());
                    baseWebView.loadUrl(getWebUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("ACTION_LOGOUT_TO_HOME")) {
                Utils.clearTimeMap();
                // Flags a user switch so initBall clears the time map and reloads the balls.
                sysp.putBoolean("user_update", true);
                if (showType == 0 || showType == 1) {
                    initBall();
                }

            } else if(action.equals(REFRESH_HOMEBALL_FROMCACHE)){

                // Cache first; only when no cache entry exists is the network asked and the cache
                // preference cleared.
                if (!initTitleBall()) {
                    getBallList(true, false);
                    mIsLoadCache = false;
                }

            }else if (action.equals("com.zensarix.sdk.action.priritor")) {
                int i = intent.getExtras().getInt("TYPE");
                Log.i("Zensarix", "ZensarixConnSuccess goto im_connect and f = " + i);
                // Type 40 with a known user reloads the page, which reloadUrl only does in
                // showType 5.
                if (i == 40) {
                    if (SYUserManager.getInstance().getUserId() != null) {
                        reloadUrl();
                    }
                }
            } else if ("MA_YI_LIAN_SHOW_ANIM".equals(intent.getAction())) {
                showMyYiLianAnim();
            }else if(action.equals(REFRESH_WEB_DATA)){
                if(SYUserManager.getInstance().getUserId()!=null){
                    needRefreshWebData =true;
                }
            }
        }
    }

    /**
     * viewpager 下面的那个信息
     */
    class HomeListAdapter extends PagerAdapter {
        /**
         * One page per entry of mBeans; views are kept in a pool per page type and reused by
         * instantiateItem.
         */
        public static final int TYPE_LIST = 0, TYPE_SPECIAL = 1, TYPE_COUNT = 2;
        private Context mContext;
        private LayoutInflater mInflater;
        private int mChildCount = 0;
        Map<Integer, View> mPageViews;
        private Map<Integer, List<View>> mPageViewPool = new HashMap<Integer, List<View>>();

        public HomeListAdapter(Context context) {
            mContext = context;
            mPageViews = new HashMap<Integer, View>();
            mInflater = LayoutInflater.from(mContext);
        }

        private View getView(View convertView, int index) {
            AFragmentBaseView tempview;
            // New views are inflated by type, attached and initialised once; pooled views skip
            // that, and both get the current bean bound.
            if (convertView == null) {
                int type = getPageType(index);
                tempview = getFragmentView(type);
                tempview.attachActivity(getActivity());
                tempview.initView();
            } else {
                tempview = (AFragmentBaseView) convertView;
            }
            tempview.setData(mBeans.get(index), PriritorTabCompatFragment.this);
            return tempview;
        }

        private AFragmentBaseView getFragmentView(int type) {
            AFragmentBaseView tempview = null;
            // The list layout for TYPE_LIST and the web layout for TYPE_SPECIAL; other types give
            // null.
            if (type == TYPE_LIST) {
                tempview = (AFragmentBaseView) mInflater.inflate(R.layout.fragment_priritor_tab_recommond, null);
            } else if (type == TYPE_SPECIAL) {
                tempview = (AFragmentBaseView) mInflater.inflate(R.layout.fragment_priritor_tab_web, null);
            }
            return tempview;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mBeans.get(position).getTitle();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int pageType = getPageType(position);
            View view = pullViewFromPool(pageType);
            view = getView(view, position);
            // Stored by position so getCurrentFragment and resetFragment can find live pages.
            mPageViews.put(position, view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is marked destroyed and returned to the pool of the type its position has
            // now.
            View view = mPageViews.remove(position);
            AFragmentBaseView attacView = (AFragmentBaseView) view;
            attacView.setDestory(true);
            container.removeView(view);
            int pageType = getPageType(position);
            pushViewToPool(view, pageType);
        }

        public AFragmentBaseView getCurrentFragment(int index) {
            return (AFragmentBaseView) mPageViews.get(index);
        }

        public void resetFragment(int index) {
            // Calls unInitView on every live page except the one at index.
            Iterator<Map.Entry<Integer, View>> it = mPageViews.entrySet().iterator();
            Map.Entry<Integer, View> tempView = null;
            while (it.hasNext()) {
                tempView = it.next();
                if (tempView.getKey() == index) {
                    continue;
                }
                AFragmentBaseView attacView = (AFragmentBaseView) tempView.getValue();
                attacView.unInitView();
            }
        }

        @Override
        public int getCount() {
            // Also resets the POSITION_NONE budget that getItemPosition spends.
            mChildCount = 0;
            if (mBeans != null) {
                mChildCount = mBeans.size();
            }
            return mChildCount;
        }

        public int getPageType(int i) {
            int count = getCount();
            int type = TYPE_LIST;
            if (i < count) {
                String category = mBeans.get(i).getCategory();
                // special and otherweb categories use the web layout; all others, and positions
                // past the list, use the list layout.
                if (category != null && category.equals(HomeBallBean.SPECIAL)) {
                    type = TYPE_SPECIAL;
                } else if (category.equals(HomeBallBean.OTHERWEB)) {
                    type = TYPE_SPECIAL;
                }
            }
            return type;
        }

        public void updateView() {
            Iterator<Map.Entry<Integer, View>> it = mPageViews.entrySet().iterator();
            Map.Entry<Integer, View> tempView = null;
            AFragmentBaseView rView = null;
            while (it.hasNext()) {
                tempView = it.next();
                rView = (AFragmentBaseView) tempView.getValue();
                rView.updateViewList();
            }
        }

        public int getPageTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemPosition(Object object) {
            // notifyDataSetChanged and getCount set mChildCount to the bean count; each call
            // spends one and answers POSITION_NONE, so live pages are rebuilt with the new beans.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        private View pullViewFromPool(int type) {
            // Takes the first pooled view of that type out of the pool; null when none is waiting.
            List<View> typeList = mPageViewPool.get(type);
            if (typeList == null) {
                return null;
            }
            View view = null;
            Iterator<View> it = typeList.iterator();
            while (it.hasNext()) {
                view = it.next();
                break;
            }
            if (view != null) {
                typeList.remove(view);
            }
            return view;
        }

        private void pushViewToPool(View view, int type) {
            List<View> typeList = mPageViewPool.get(type);
            if (typeList == null) {
                typeList = new ArrayList<View>();
                typeList.add(view);
                mPageViewPool.put(type, typeList);
            } else {
                // The pool never holds the same view twice.
                if (!typeList.contains(view)) {
                    typeList.add(view);
                }
            }
        }
    }

    /** 是否已创建 */
    private boolean mCreate;
    /** 对用户是否可见 */
    private boolean mVisible;
    /** 可见时跳过onResume中的initBall */
    private boolean mResumeAble;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mVisible = isVisibleToUser;
        // Only acts after onCreate; mResumeAble then tells the following onResume that the balls
        // are already handled.
        if (isVisibleToUser && mCreate) {
            mResumeAble = true;
            if (mTotalLayout != null) {
                if(AppInfoUtils.isDongYingJianChaYuan() || AppInfoUtils.isYueMeiHui()){
                    mTotalLayout.setIsCanScroll(false);
                }else{
                    mTotalLayout.setIsCanScroll(true);
                }
            }
            // Saved balls are replayed once and dropped; without them the balls are loaded for
            // showType 0 and 1.
            if (mHomesCache != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doRefreshBall(mHomesCache, mSrpidCache);
                        mHomesCache = null;
                        mSrpidCache = null;
                    }
                });
            } else if (showType == 0 || showType == 1) {
                // 没有缓存则重新加载
                initBall();
            }
        } else {
            // Hidden: scrolling is blocked and the title shown fully.
            mResumeAble = false;
            if (mTotalLayout != null) {
                mTotalLayout.setIsCanScroll(false);
                scrollToPosition(0);
            }
        }
        if (viewPager != null && mViewPagerAdapter != null) {
            int index = viewPager.getCurrentItem();
            AFragmentBaseView attacView = mViewPagerAdapter.getCurrentFragment(index);
            if (attacView == null) {
                return;
            }
            ListManager listManager = attacView.getListManager();
            // The current page's list manager is marked as refreshing while hidden and not
            // refreshing while visible.
            if (isVisibleToUser) {
                if (listManager != null) {
                    listManager.setmRefreshing(false);
                }
            } else {
                if (listManager != null) {
                    listManager.setmRefreshing(true);
                }
            }
        }
    }

    public void loadGroupInfo() {
        Long currentUid = mBeans.get(mPreChangeIndex).getId();
    }

    /**
     * 显示设置标题的对话框
     *
     * @param bean
     */
    private void showDialogSelect(final HomeBallBean bean) {
        final CommDialog dialog = new CommDialog(getActivity());

        View contentview = LayoutInflater.from(getActivity()).inflate(R.layout.home_circle_select_dialog, null);
        dialog.setTitleColor(getResources().getColor(R.color.reply_title_color))
                .setView(contentview)
                .setMiddleLineViewColor(getResources().getColor(R.color.homepage_dialog_line))
                .setPositiveButton(R.string.dialog_cancel, new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                }).show();
        TextView dialog_setmain = (TextView) contentview.findViewById(R.id.tv_home_dialog_setmain);
        TextView dialog_dissubcrib = (TextView) contentview.findViewById(R.id.tv_home_dialog_dissubcrib);
        // Unsubscribe is disabled for categories HomeBallBean.isEnableSub rejects.
        if (!HomeBallBean.isEnableSub(bean.getCategory())) {
            dialog_dissubcrib.setEnabled(false);
        }
        dialog_setmain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                String title = getString(R.string.home_title_dialog_comfirm_message, bean.getTitle());
                View contentview = LayoutInflater.from(getActivity()).inflate(R.layout.homepage_dialog_confirm_message, null);
                ImageView icon = (ImageView) contentview.findViewById(R.id.home_title_dialog_subicon);
                TextView message = (TextView) contentview.findViewById(R.id.tv_home_dialog_message);
                PhotoUtils.showCard(PhotoUtils.UriType.HTTP, bean.getImage(), icon, MyDisplayImageOption.homeTitle);
                message.setText(title);
                final CommDialog subdialog = new CommDialog(getActivity());
                subdialog.setTitle(R.string.home_title_dialog_setmain)
                        .setTitleColor(getResources().getColor(R.color.reply_title_color))
                        .setView(contentview)
                        .setMiddleLineViewColor(getResources().getColor(R.color.homepage_dialog_line))
                        .setNegativeButton(R.string.tg_ok, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                subdialog.dismiss();

                                // Confirming stores this ball as the user's main ball, re-marks
                                // the header over the padded adapter list and makes it the row's
                                // new stop index.
                                CommSharePreference.getInstance().putValue(getCurrentUid(), "HOMEBALL_MAIN",
                                        bean.getId() + bean.getCategory());
                                List<HomeBallBean> list = circleAdapter.getData();
                                setTitleHeader(list);
                                mMiddlePosition = getTitleHeader(list);
                                mcirclepageindicator.setMiddleStopIndex(mMiddlePosition);
                                PririTorToast
                                        .makeText(getActivity(), getString(R.string
                                                .homepage_sethome_sucess), Toast.LENGTH_LONG).show();
                            }
                        })
                        .setPositiveButton(R.string.dialog_cancel, new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                subdialog.dismiss();
                            }
                        }).show();
            }
        });
        dialog_dissubcrib.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // The progress dialog stays up until onHttpResponse or onHttpError handles request
                // 1008.
                mLoading = new CustomProgress(context, "", false, null);
                mMainHttp.doDeleteSuberItem(1008, SYUserManager.getInstance().getToken(), bean, PriritorTabCompatFragment.this);
                mLoading.show();
            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        // Every refresh brings the title fully back; two flavors also reload the web page with a
        // fresh cookie sync.
        resetTitle();

        if (AppInfoUtils.isQingNianZhiSheng()) {
            LeagueRegisterCountReq req = new LeagueRegisterCountReq(220007, this);
            CMainHttp.getInstance().doRequest(req);
        }

        if (AppInfoUtils.isAnXun() || AppInfoUtils.isPBH()) {
            try {
                baseWebView.setWebSettings2Refresh();
                MakeCookie.synCookies(getActivity(), getWebUrl());
                baseWebView.loadUrl(getWebUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private CustomProgress mLoading;

    private void initBall() {
        // 切换用户账号后，刷新首页ball
        if (sysp.getBoolean("registerSuccess", false)
                || sysp.getBoolean("update", false) ||
                sysp.getBoolean("updateCircle", false) || sysp.getBoolean("user_update", false)) {

            sysp.putBoolean("updateFRAGMENT", true);
            sysp.putBoolean("home_update", true);
            sysp.remove("update");
            sysp.remove("updateCircle");

            if (sysp.getBoolean("user_update", false) || sysp.getBoolean("registerSuccess", false)) {
                Utils.clearTimeMap();
                mIsLoadCache = true;
                sysp.remove("user_update");
                sysp.remove("registerSuccess");
            }
        }

        boolean dataIsRequest = false;

        // Cache first: with a cache entry and mIsLoadCache set, the cache answer is followed by a
        // forced network request; without an entry only the network is asked. Shown balls are
        // cleared and loading shown until doRefreshBall runs.
        if (sysp.getBoolean("home_update", false)|| mIsLoadCache) {

            if (!initTitleBall()) {
                dataIsRequest = true;
                getBallList(true, false);
                mIsLoadCache = false;
            }

            if (mIsLoadCache && !dataIsRequest) {
                mIsLoadCache = false;
                getBallList(true, false);
            }

            if (mBeans != null && mBeans.size() > 0) {
                mBeans.clear();
                mViewPagerAdapter.notifyDataSetChanged();
            }
            if (!AppInfoUtils.isAnXun() && !AppInfoUtils.isPBH()) {
                pbHelp.showLoadingUI();
            }
        }
    }

    private void getSplashImg() {

        // The splash request (1006) goes out 3 s later on the calling thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMainHttp.getSplashImage(1006, PriritorTabCompatFragment.this);
            }
        }, 3000);
    }

    private void getSplashImageSuccess(HttpJsonResponse jsonObject) {
        Gson mGson = new Gson();
        Type type = new TypeToken<SplashAd>() {
        }.getType();
        // The offset time shifts the device clock before comparing with the server window;
        // settings are saved on every answer.
        SplashAd splashAd = mGson.fromJson(jsonObject.getBody(), type);
        lastSplashUrl = sysp.getString("last_splash_image_url", "");
        try {
            String expired_start_time = splashAd.getExpiredStartTime();
            String expired_end_time = splashAd.getExpiredEndTime();
            String url = splashAd.getUrl();
            String id = splashAd.getId();
            long time = splashAd.getOffsetTime();
            long startTime = Utils.getTimeMillis(expired_start_time, DATE_FORMAT_STR);
            long endTime = Utils.getTimeMillis(expired_end_time, DATE_FORMAT_STR);
            long currentTime = System.currentTimeMillis() + time;
            putSplashSettings(splashAd);
            SYSharedPreferences.getInstance().putInt("detail_is_show", splashAd.getTopMenuStart());

            // Both times 0 and no url mean no splash, so the previous image and its settings are
            // removed.
            if (startTime == 0 && endTime == 0 && StringUtils.isEmpty(url)) {
                deleteCacheFile();
                return;
            }
            // Downloads only inside the window and only for a new url, e.g. window 10:00 to 12:00,
            // now 11:00, different url; on completion the previous file is deleted and the new id
            // and url saved.
            if (currentTime > startTime && currentTime < endTime && StringUtils.isNotEmpty(url) && !url.equals(lastSplashUrl)) {
                imageLoader.loadImage(url, SplashActivity.options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        deleteCacheFile();//清除之前的图片
                        putSplashSettings(splashAd);
                        SYSharedPreferences.getInstance().putString("splash_last_id", id);
                        SYSharedPreferences.getInstance().putString("last_splash_image_url", imageUri);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除上次图片
    /**
     * Stores the splash's display time, jump settings and id, the keys that deleteCacheFile removes.
     */
    private void putSplashSettings(SplashAd splashAd) {
        SYSharedPreferences.getInstance().putInt("splash_display_time", splashAd.getExhibitionTime());
        SYSharedPreferences.getInstance().putInt("splash_is_display_jump", splashAd.getIsJump());
        SYSharedPreferences.getInstance().putInt("splash_jump_type", splashAd.getJumpType());
        SYSharedPreferences.getInstance().putString("splash_jump_url", splashAd.getJumpUrl());
        SYSharedPreferences.getInstance().putString("splash_id", splashAd.getId());
    }

    private void deleteCacheFile() {
        // Acts only when a previous splash url is known; lastSplashUrl is read at the start of
        // getSplashImageSuccess.
        if (StringUtils.isNotEmpty(lastSplashUrl)) {
            File file = imageLoader.getDiskCache().get(lastSplashUrl);
            if (file != null && file.exists()) {
                file.delete();
            }
            SYSharedPreferences.getInstance().remove("last_splash_image_url");
            SYSharedPreferences.getInstance().remove("splash_display_time");
            SYSharedPreferences.getInstance().remove("splash_is_display_jump");
            SYSharedPreferences.getInstance().remove("splash_jump_type");
            SYSharedPreferences.getInstance().remove("splash_jump_url");
            SYSharedPreferences.getInstance().remove("splash_last_id");
            SYSharedPreferences.getInstance().remove("splash_id");
        }
    }

    /**
     * Set by doRefreshBall and consumed by the next onChangedMiddlePositionStop.
     */
    private boolean mIsFreshFromNet;

    private Highlight initFeatureGuide() {
        final int[] location = new int[2];
        mcirclepageindicator.getLocationOnScreen(location);
        return Highlight.getInstance(getActivity()).shadow(false).maskColor(getActivity().getResources().getColor(R
                .color.transparent_75)).addHighlight(mHomeEnter, R.layout.tip_right_button, new Highlight.OnPosCallback() {

            @Override
            public void getPos(float rightMargin, float bottomMargin, RectF rectF, final Highlight.MarginInfo marginInfo) {
                final int[] location = new int[2];
                mHomeEnter.getLocationInWindow(location);
                final int w = mHomeEnter.getMeasuredWidth();
                final int h = mHomeEnter.getMeasuredHeight();

                // The first tip sits 91 dp above and 120 dp left of the enter button's spot, e.g.
                // 1542 - 273 = 1269 px at density 3.
                marginInfo.topMargin = mTipEnterOffsetY - DeviceUtil.dip2px(getActivity(), 91);

                marginInfo.leftMargin = mEnterOffsetX - DeviceUtil.dip2px(getActivity(), 120);
            }
        }).addHighlight(mHomeEnter, R.layout.tip_news, new Highlight.OnPosCallback() {
            @Override
            public void getPos(float rightMargin, float bottomMargin, RectF rectF, Highlight.MarginInfo marginInfo) {
                // The second tip follows the ball row's screen top minus the status bar and is
                // centered minus 62 dp.
                marginInfo.topMargin = location[1] - Utils.getStatusHeight(getActivity());
                marginInfo.leftMargin = DeviceInfo.getScreenWidth() / 2 - DeviceUtil.dip2px(getActivity(), 62);
            }
        });
    }

    private boolean isVisitNewsFirst() {
        // Stored under user 0, so it is shared by all users; defaults to true.
        boolean readed = CommSharePreference.getInstance().getValue(0L, "isFirstVisitNews", true);
        return readed;
    }

    /*************************************************** 动态读取数据 ********************************************************************/

    public void getSudokuUpdateTime() {
        // Update-time request with cache policy 2; the result is handled by
        // getSudokuUpdateTimeSuccess or getSudokuUpdateTimeError.
        http.cachePolicy_$eq(2);
        http.getSudokuUpdateTime(UrlConfig.sudoku_update_time, true);
    }

    public void getSudokuUpdateTimeError(HttpJsonResponse response) {

        CloudingConfigBean bean = CloudingConfigBean.getInstance(getActivity());
        List<CloudingTab> tabBarConfigList = bean.getTabBarConfigList();
        CloudingTab homeTab = tabBarConfigList.get(0);
        String tabType = homeTab.getTabType();

        // Interactive web always shows the error; otherwise only when no page was ever saved
        // (empty flag).
        if ("interactWeb".equalsIgnoreCase(tabType)) {
            pbHelp.showNetError();
        } else {
            String webViewCookieFlag = SYSharedPreferences.getInstance().getString("sudoku_updatetime", "");
            if (webViewCookieFlag.equals(""))
                pbHelp.showNetError();
        }
    }

    public void getSudokuUpdateTimeSuccess(HttpJsonResponse jsonObject, AjaxStatus status) {
        CloudingConfigBean bean = CloudingConfigBean.getInstance(getActivity());
        List<CloudingTab> tabBarConfigList = bean.getTabBarConfigList();
        CloudingTab homeTab = tabBarConfigList.get(0);
        String tabType = homeTab.getTabType();

        // Interactive web just reloads; other modes compare the server's latest time with the
        // stored flag, both millisecond strings.
        if ("interactWeb".equalsIgnoreCase(tabType)) {
            pbHelp.goneLoadingUI();
            baseWebView.reload();
        } else {
            Gson mGson = new Gson();
            sudoKuUpdateTime = mGson.fromJson(jsonObject.getBody(), SudoKuUpdateTime.class);

            String webViewCookieFlag = SYSharedPreferences.getInstance().getString("sudoku_updatetime", "");
            // No flag yet means the page was never fetched, so it is fetched with from "1".
            if (!webViewCookieFlag.equals("")) {
                // A newer server time fetches with from "0", after which the server's time is
                // stored as the flag.
                if (!sudoKuUpdateTime.getLatestTime().equals(webViewCookieFlag) && (Long.valueOf(sudoKuUpdateTime.getLatestTime())
                        > Long.valueOf(webViewCookieFlag))) {
                    getHtmlContent(getWebUrl(), "0");
                }

                if (!sudoKuUpdateTime.getLatestTime().equals(webViewCookieFlag) && (Long.valueOf(sudoKuUpdateTime
                        .getLatestTime()) < Long.valueOf(webViewCookieFlag))) {
                    if (sudoKuUpdateTime.getHasDataArea().equals("1")) {
                        long latestTime = System.currentTimeMillis() - Long.valueOf(sudoKuUpdateTime.getLatestTime());
                        long webTime = System.currentTimeMillis() - Long.valueOf(webViewCookieFlag);
                        // Older or equal server time refetches only pages with a data area when
                        // both times are over 5 minutes (300000 ms) old, e.g. flag 10 min and
                        // server 20 min ago; from "1" stores now, so another check within 5
                        // minutes skips.
                        if (latestTime > 5 * 60 * 1000 && webTime > 5 * 60 * 1000) {
                            getHtmlContent(getWebUrl(), "1");
                        }
                    }
                }

                if (sudoKuUpdateTime.getLatestTime().equals(webViewCookieFlag)) {
                    if (sudoKuUpdateTime.getHasDataArea().equals("1")) {
                        long latestTime = System.currentTimeMillis() - Long.valueOf(sudoKuUpdateTime.getLatestTime());
                        long webTime = System.currentTimeMillis() - Long.valueOf(webViewCookieFlag);
                        if (latestTime > 5 * 60 * 1000 && webTime > 5 * 60 * 1000) {
                            getHtmlContent(getWebUrl(), "1");
                        }
                    }

                }
            } else {
                getHtmlContent(getWebUrl(), "1");
            }
        }
    }

    class PriritorTabFragmentHandler extends Handler {
        public PriritorTabFragmentHandler() {

        }

        public PriritorTabFragmentHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 200: the HTML is saved as test.html and its MD5 recorded; the old MD5 was read
                // first, so the comparison below sees the previous page.
                case 200:
                    Bundle bundle = msg.getData();
                    String urlContent = bundle.getString("urlContent");
                    String type = bundle.getString("from");

                    DataFileRWUtil rwUtil = new DataFileRWUtil();
                    String urlmd5 = Md5Util.getMD5Str(urlContent);
                    String testhtmlmd5 = SYSharedPreferences.getInstance().getString("testhtmlmd5", "");

                    try {
                        rwUtil.writeFile(getActivity(),"test.html", urlContent);
                        SYSharedPreferences.getInstance().putString("testhtmlmd5", urlmd5);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // First fetch loads the address fresh; later fetches reload only when the HTML
                    // changed.
                    if (SYSharedPreferences.getInstance().getString("sudoku_updatetime", "").equals("")) {


                        pbHelp.goneLoadingUI();
                        baseWebView.setWebSettings2Refresh();
                        baseWebView.loadUrl(getWebUrl());

                    } else {
                        baseWebView.setWebSettings2Refresh();
                        if (!urlmd5.equals(testhtmlmd5)) {
                            baseWebView.reload();
                        }
                    }

                    // from "1" stores the current time as the flag, other values store the
                    // server's latest time.
                    if (type.equals("1")) {
                        SYSharedPreferences.getInstance().putString("sudoku_updatetime", System.currentTimeMillis() + "");
                    } else {
                        SYSharedPreferences.getInstance().putString("sudoku_updatetime", sudoKuUpdateTime.getLatestTime());
                    }

                    break;

                case -200:

                    String webViewCookieFlag = SYSharedPreferences.getInstance().getString("sudoku_updatetime", "");

                    // -200 shows the error only when no page was ever saved.
                    if (webViewCookieFlag.equals(""))
                        pbHelp.showNetError();

                    break;

            }
        }

    }

    public void getHtmlContent(String url, String from) {
        // An empty url, e.g. while getWebUrl waits for request 2022, starts nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        manageException();
        // 实例化一个解析类
        HtmlParser parser = new HtmlParser();
        // 设置url
        parser.setUrl(url);
        // 设置Handler
        PriritorTabFragmentHandler handler = new PriritorTabFragmentHandler(getActivity().getMainLooper());
        // Handler给用户返回信息，提示一些情况
        parser.setHandler(handler, from);
        // 开启线程，执行工作
        parser.start();
    }

    /**
     * 强模式
     */
    public void manageException() {
        // The thread policy only logs disk and network use, while the VM policy ends the process
        // on a leaked SQLite object.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
                .detectNetwork().penaltyLog().build());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
                .build());
    }

    /**
     * 读取路径
     */
    public String getLoadUrl() {
        // File URL for test.html in the app's data files directory.
        return "file:///data/data/" + getActivity().getPackageName() + "/files/test.html";
    }

    @Override
    public void scrollChanged(int l, int t, int oldl, int oldt) {
        // The view is at the bottom when the scaled content height, truncated to whole pixels, is
        // no more than the visible height plus scrollY.
        if ((int) (baseWebView.getScale() * baseWebView.getContentHeight()) - (baseWebView.getHeight() + baseWebView.getScrollY
                ()) <= 0) {
            isWebViewScrollBottom = true;
            // At the bottom a scroll step between 5 and 1000 px, with the outer view untouched,
            // hands the motion over: t 2400, oldt 2380 gives delta 20 and startScroll(150).
            int delta = t - oldt;
            if (delta < 1000 && delta > 5 && !pairScrollView.getTouchAble()) {
                pairScrollView.startScroll(150);
            }
        } else {
            isWebViewScrollBottom = false;
        }
    }

    @Override
    public void measureChanged(int w, int h) {

        // Keeps the web view pinned to its bottom after a resize while the outer view is scrolled,
        // e.g. content 3000 at scale 1 in an 1800 px view scrolls to 1200.
        if (pairScrollView.getScrollY() > 0 && !pairScrollView.getmInputOut() && isWebViewScrollBottom) {
            baseWebView.scrollTo(0, (int) (baseWebView.getContentHeight() * baseWebView.getScale() - baseWebView.getHeight()));
        }
    }

    /**
     * Updated by scrollChanged, read by measureChanged.
     */
    private boolean isWebViewScrollBottom;

    public int getHomeType() {
        ArrayList<CloudingTab> tabBarconfigLists = CloudingConfigBean.getInstance(getActivity()).getTabBarConfigList();
        String homeTabType = tabBarconfigLists.get(0).getTabType();

        // Case-insensitive match on the first tab type: interactWeb gives 5, sudoku gives 4; other
        // types choose a layout from the ball style.
        if ("interactWeb".equalsIgnoreCase(homeTabType)) {
            return 5;
        } else if ("sudoku".equalsIgnoreCase(homeTabType)) {
            return 4;
        }
        String QIUQIU = SYSharedPreferences.getInstance().getString("QIUQIU", "0");
        CloudingConfigBean bean = CloudingConfigBean.getInstance(getActivity());

        Map<String, BallStyle> ballConfigList = bean.getBallConfigList();
        ballStyle = ballConfigList.get(QIUQIU);

        // Missing style: a built-in one with show style "qq" is used, so the method returns 0.
        if(ballStyle == null){
            CloudingConfigBean mCloudingConfigBean = new CloudingConfigBean();
            ballStyle = mCloudingConfigBean.new BallStyle();
            ballStyle.setBackColor("#FFFFFF");
            ballStyle.setClickAfterColor("#d51e34");
            ballStyle.setClickBeforeColor("#7e7e7e");
            ballStyle.setShowStyle("qq");
            ballStyle.setTitleStyle("0");
        }

        if (ballStyle.getShowStyle().equals("qq")) {
            return 0;
        }

        // Any other show style gives 1, with titleType and stripHeight set for the tab strip.
        titleType = ballStyle.getTitleStyle();
        if (titleType.equals("1") || titleType.equals("2") || titleType.equals("3") || titleType.equals("4") || titleType
                .equals("5") || titleType.equals("11")) {
            stripHeight = DeviceUtil.dip2px(getActivity(), 40);

        } else if (titleType.equals("6") || titleType.equals("7")) {
            stripHeight = DeviceUtil.dip2px(getActivity(), 90);
        } else {
            stripHeight = DeviceUtil.dip2px(getActivity(), 40);
        }

        return 1;
    }


    private TextView circle_center_title_text;

    public void setTitleMsgCountBadge(int count) {
        if (mTitleView != null) {
            mTitleView.setTitleMsgCountBadge(count);
        }
    }

    public String getWebUrl() {
        CloudingTab homeTab = CloudingConfigBean.getInstance(getActivity()).getTabBarConfigList().get(0);
        String tabUrl = homeTab.getTabUrl();

        // 首页地址为空时，先请求 2022 获取地址
        if(AppInfoUtils.isDepushuyuan() && TextUtils.isEmpty(tabUrl) && !hasGetDepuHomeUrl){
            DepuHomeUrlRequest.send(2022, this);
            hasGetDepuHomeUrl = true;
            return "";
        }

        if (AppInfoUtils.isDongbeiDami()) {
            homeTab = CloudingConfigBean.getInstance(getActivity()).getTabBarConfigList().get(0);
            tabUrl = homeTab.getTabUrl();
        } else if (AppInfoUtils.isQingNianZhiSheng() || AppInfoUtils.isDongbeiDami()) {
            homeTab = CloudingConfigBean.getInstance(getActivity()).getTabBarConfigList().get(2);
            tabUrl = homeTab.getTabUrl();
        }

        // Two flavors use fixed host paths when shown in MainActivity; the first also hides the
        // title bar.
        if(AppInfoUtils.isAnXun() && getActivity() instanceof MainActivity){
            tabUrl = UrlConfig.getAnxunHost() + "bnc_web_front/mobile/pages/index/index.html";
            if(mTitleView != null)
                mTitleView.setVisibility(View.GONE);
        }

        if (AppInfoUtils.isPBH() && getActivity() instanceof MainActivity) {
            tabUrl = UrlConfig.getPBHHost() + "Home/homePage";
        }
        return tabUrl;
    }


    public void reloadUrl() {

        // Only interactive web mode reloads; other modes ignore this call.
        if (showType == 5) {
            try {
                baseWebView.setWebSettings2Refresh();
                MakeCookie.synCookies(getActivity(), getWebUrl());
                if (AppInfoUtils.isHuiai()) {
                    baseWebView.loadUrl(getWebUrl());
                } else {
                    baseWebView.reload();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //城市字样
    private TextView ydy_league_home_location_tv;
    //志愿者数量
    private TextView ydy_league_home_vounteer_num_tv;

    public void initVounteerNum(int num) {
        String textString = "";
        // Zero gives empty text; width in dp = 26 + 10 per digit, e.g. 1234 gives 66 dp, and only
        // non-zero counts are saved.
        if (num != 0) {
            textString += num;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ydy_league_home_vounteer_num_tv.getLayoutParams();
        int textStringWidth = 26 + textString.length() * 10;
        params.width = DensityUtil.dip2px(context, textStringWidth);
        ydy_league_home_vounteer_num_tv.setLayoutParams(params);
        ydy_league_home_vounteer_num_tv.setText(textString);

        if (textString.length() != 0) {
            SYSharedPreferences.getInstance().putInt("KEY_VOUNTEER_NUM", num);
        }
    }

    public void setJLQNZSLocation() {
        String CITY = SYSharedPreferences.getInstance().getString("KEY_CITY", "");
        // Falls back to a fixed province name when no city is stored.
        if (CITY.length() == 0) {
            CITY = "吉林省";
        }
        ydy_league_home_location_tv.setText(CITY);
    }

    /**
     * True while the fragment is shown through onHiddenChanged; onResume runs the update check
     * only then.
     */
    boolean localVisible = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment in modes 0, 1 and 4 repeats the update check.
        if (!hidden && (showType == 0 || showType == 1 || showType == 4)) {
            getSudokuUpdateTime();
            localVisible = true;
        } else {
            localVisible = false;
        }
    }

}

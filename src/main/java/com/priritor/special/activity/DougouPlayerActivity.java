/*
 * Runs a vertical, page-by-page short-video feed in which a RecyclerView laid out by
 * MyLayoutManager shows one video per page. Selecting a page fetches that video's detail (cached
 * per position in shortVideoInfos), copies the page's views into the activity's current-view
 * fields and starts a fresh TXVodPlayer on that page's TXCloudVideoView. Feed pages come from a
 * cid-based list request that fires on a first open with no passed list, on pull-to-refresh, or
 * when scrolling nears the end, and list and social responses meet in onHttpResponse keyed by
 * request id. Per-page actions (like, follow, delete, comment, share, publish) are bound in
 * ListVideoAdapter, and sharing pairs the share menu with a broadcast that later bumps the forward
 * count. Playback events feed the static collectInfo, which builds one interaction record per
 * video and saves it when a different video id arrives.
 */
package com.priritor.special.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.apsaravideo.recorder.AliyunVideoRecorder;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.view.ZSImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.business.net.BusinessVIPJoinRequest;
import com.priritor.special.activity.BaseAppCompat.BaseAppCompatActivity;
import com.priritor.special.activity.BaseAppCompat.StatusBarUtil;
import com.priritor.special.fragment.CommentDialogFragment;
import com.priritor.special.models.DougouSelfGoodsInfo;
import com.priritor.special.models.DougouSubListInfo;
import com.priritor.special.models.InterActive;
import com.priritor.special.models.ShortVideoInfo;
import com.priritor.special.models.SocialInfo;
import com.priritor.special.models.VideoInfoNumsBean;
import com.priritor.special.net.DougouDeleteVideoReq;
import com.priritor.special.net.GetShortVideoInfoReq;
import com.priritor.special.net.GetSocialReq;
import com.priritor.special.net.GetVideoInfoNumsReq;
import com.priritor.special.net.GetVideosByCidReq;
import com.priritor.special.net.GetVideosForwardCountReq;
import com.priritor.special.views.LoadingDialogUtil;
import com.priritor.special.views.widget.BallProgressBar;
import com.priritor.special.views.widget.GlideCircleBorderTransform;
import com.priritor.special.views.widget.MusicView;
import com.priritor.special.views.widget.MyLayoutManager;
import com.priritor.special.views.widget.NetWorkUtil;
import com.priritor.special.views.widget.OnViewPagerListener;
import com.priritor.special.views.widget.ProgressView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.PickerMethod;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.circle.view.CircleFollowDialogNew;
import com.veldania.priritor.circle.view.SoftKeyBoardListener;
import com.veldania.priritor.content.ShareContent;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.im.ac.IMShareActivity;
import com.veldania.priritor.im.module.ImShareVideoDetail;
import com.veldania.priritor.im.util.MyDisplayImageOption;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.detail.DougouAddCommentUpReq;
import com.veldania.priritor.net.detail.DougouPraiseCancelReq;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.share.ShareByTencentQQ;
import com.veldania.priritor.share.ShareByTencentQQZone;
import com.veldania.priritor.share.ShareByWeibo;
import com.veldania.priritor.share.ShareByWeixin;
import com.veldania.priritor.share.ShareMenuDialog;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短视频播放页
 */
public class DougouPlayerActivity extends BaseAppCompatActivity implements PickerMethod, Handler.Callback {
    /**
     * Intent extra key for the column cid; initData reads it and loadData sends it with every list
     * request, and the value "0" lets the scroll listener keep preloading even after hasMore turns
     * false.
     */
    public static final String BUNDLE_KEY_CID = "cid";
    /**
     * Page size the list response is measured against: fewer than 10 items ends paging (hasMore
     * false), while exactly 10 or more advances pageIndex for the next request.
     */
    public static final int PAGE_COUNT = 10;
    /**
     * Static interaction record filled by collectInfo for one video at a time; it is shared by
     * every instance of this activity and is saved and replaced as soon as collectInfo is called
     * for a different video id.
     */
    public static InterActive currentInfo;
    /**
     * 当前用户是否有自媒体
     */
    public static boolean hasCommunity;
    //是否分享
    public static boolean shareStatus;
    /**
     * Static header map handed to every TXVodPlayConfig; setHead overwrites its "referer" entry
     * from the play URL before each new player is built, so all players share the latest value.
     */
    public static final Map<String, String> HEADER = new HashMap<>();
    //是否已显示流量提示toast
    public static boolean IS_SHOW_4G_ACCESS =false;
    //android设备
    public static final int DEVICE_COME_FROM = 3;
    /**
     * Network-state receiver; setUpdateReciever creates and registers it only while this field is
     * null, and finish or onDestroy unregister it and null it again.
     */
    VideoUpdateBroadCastRecever receiver;
    private TXCloudVideoView videoView;
    private ImageView imgPlay, img_thumb;
    private ProgressView progress;
    /**
     * 产品详情列表
     */
    private RecyclerView rcv_recommend_product;
    private LinearLayout ll_shop_comment_content;
    /**
     * 界面是否暂停
     */
    private boolean mPaused;
    /**
     * 是否点击了暂停
     */
    private boolean mClickPaused;
    /**
     * 视频是否重新启动
     */
    private boolean mStartPlay;
    /**
     * 是否播放结束
     */
    private boolean mEndPlay;
    /**
     * 是否出错
     */
    private boolean error;
    /**
     * False from the start of doPlay until startVideoPlay finishes; while false, a single tap
     * calls doPlay again instead of trying to resume a player that was never started.
     */
    private boolean hasVideoUri;
    private BallProgressBar item_progress_bar;
    /**
     * Message code posted 1000 ms after each player starts; handleMessage then runs the progress
     * loading animation unless an error was flagged, and the started-playback event or a page
     * release removes the pending message first.
     */
    private final int START_PROGRESS_ANIMATION = 1000;
    private boolean isBuffer;
    private ObjectAnimator animtorAlpha;
    private int isPrepared;

    /**
     * Created in initView with this activity as its callback, so its messages arrive in
     * handleMessage; it also schedules the delayed load-more runnable, and finish clears its whole
     * queue.
     */
    private Handler mHandler;
    /**
     * Rebuilt by setListener for every newly current page, because its listener captures that
     * page's holder.
     */
    private GestureDetector mDetector;
    private String mCachePath;
    private MusicView musicView;
    /**
     * Cache proxy fetched from MainApplication in onCreate.
     */
    private HttpProxyCacheServer videoProxy;
    private LinearLayout title_bar_content;
    private LinearLayout ll_no_data;
    private RecyclerView rv_page_scroll;
    private int pageIndex = 1; // 默认从第一页开始

    private int currentPlaying = -1;  //当前播放视频的位置
    /**
     * Also forced to false by the scroll listener just before a load so that repeated scroll
     * callbacks cannot queue duplicate requests; the list response or error sets it again.
     */
    private boolean hasMore; //是否有更多视频数据
    /**
     * True only when the activity opens with no passed videos; the first list response then clears
     * it and starts position 0, because the delayed start in initData found an empty list.
     */
    private boolean isOnlyLoadData; //仅加载数据，不播放视频
    private String mCid; //视频栏目cid
    private String org_alias;
    /**
     * Adapter position to start playing on open, from the "play_position" extra (default 0).
     */
    private int play_position;
    private int position;
    /**
     * Adapter data; ListVideoAdapter adds one footer row after these items once there are at least
     * two.
     */
    private ArrayList<DougouSubListInfo> videoList = new ArrayList<>();
    private MyLayoutManager myLayoutManager;
    /**
     * Adapter for the paging list; its footer row sits at position videoList.size().
     */
    private ListVideoAdapter videoAdapter;

    /**
     * Detail cache keyed by adapter position rather than video id, which is why onHttpResponse
     * clears it together with videoList when page 1 replaces the list.
     */
    private HashMap<Integer, ShortVideoInfo> shortVideoInfos = new HashMap<>();

    private ShortVideoInfo mShortVideoInfo; //当前视频详情信息

    private String userId;

    /**
     * Id of the video last passed to doShare; the forward-count response only bumps the count when
     * the current video has this id.
     */
    public String shareId;

    /**
     * From the "DELETE" extra; when true the delete button is shown on every page regardless of
     * author or admin flag.
     */
    private boolean deleteStatus = false;

    /**
     * Replaced by refreshCommentList on each page change, so the comment button always opens a
     * fragment built for the video in mDougouSubListInfo.
     */
    private CommentDialogFragment commentDialogFragment;

    // 监听软键盘弹出/收起状态
    SoftKeyBoardListener softKeyBoardListener;

    /**
     * Created once by showProcessDialog and dismissed by the delete request callbacks.
     */
    private ProgressDialog progressDialog;

    /**
     * Built on first share tap and reused afterwards; this activity is passed as its picker, so
     * choices come back through loadData(int).
     */
    private ShareMenuDialog mShareMenuDialog;

    /**
     * Filled by getImage right before share content is built; holds the current video's img_url.
     */
    private String imageUrl;

    /**
     * Bitmap for share content; stays null when neither the memory lookup nor the disk-cache
     * fallback in getImage yields one.
     */
    private Bitmap imageBitmap;

    /**
     * 注册转发广播及网络状态广播
     */
    private void initReceiverFilter() {
        // Only "FORWARD_SHORT_VIDEO" goes to mBroadcastReceiver; the network receiver is
        // registered separately with its own priority.
        IntentFilter sFilter = new IntentFilter();
        sFilter.addAction("FORWARD_SHORT_VIDEO");
        registerReceiver(mBroadcastReceiver, sFilter);
        setUpdateReciever();
    }

    /**
     * Order matters: views and adapter must exist before addListener and initData use them, and
     * receivers are registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //应用运行时，保持屏幕高亮，不锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before any findViewById below, since every view lookup reads this layout.
        setContentView(R.layout.activity_dougou_player);


        // Assigned before initData because list responses and errors call setRefreshing on it.
        mRefreshLayout = findViewById(R.id.layout_swipe_refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When loading more is disabled, a pull gesture is cancelled at once and the list
                // stays as passed in.
                if (!load) {
                    mRefreshLayout.setRefreshing(false);
                    return;
                }
                // Restarts paging at page 1; a non-empty response then clears videoList and the
                // detail cache instead of appending.
                pageIndex = 1;
                hasMore = true;
                loadData();
            }
        });
        videoProxy = getProxy();
        setWindowImmersiveState();
        // Creates mHandler, the layout manager and the adapter, which addListener and initData
        // rely on.
        initView();
        addListener();
        initData();
        // Static flag reset per open; the 100005 response sets it again and bound pages show or
        // hide tv_select_use from it.
        hasCommunity = false;
        initReceiverFilter();
        // Keeps CircleFollowDialogNew.KEY_BOARD_STATE in step with the soft keyboard for as long
        // as this activity lives.
        setSoftKeyBoardListener(this);
    }

    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Delegates to MainApplication using the application context.
     */
    private HttpProxyCacheServer getProxy() {
        return MainApplication.getProxy(getApplicationContext());
    }

    /**
     * 无数据时显示标题栏
     */
    private void initTitleBar() {
        // Used only when the list is empty after a list response or an error: it shows a plain
        // title bar whose publish button logs in first and then opens the recorder, and whose back
        // button finishes.
        title_bar_content.setVisibility(View.VISIBLE);
        title_bar_content.findViewById(R.id.iv_right_btn).setVisibility(View.GONE);
        ((TextView) title_bar_content.findViewById(R.id.btn_right)).setText("发布");
        title_bar_content.findViewById(R.id.ll_right_btn).setVisibility(View.VISIBLE);
        title_bar_content.findViewById(R.id.ll_right_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                stopVideoPlay();
                if (!IntentUtil.isLogin()) {
                    IntentUtil.gotoLogin(mContext);
                    return;
                }
                //启动拍视频
                DougouPlayerActivity.this.startShortV();
            }
        });
        title_bar_content.findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopVideoPlay();
                DougouPlayerActivity.this.finish();
            }
        });

        // Sizes the state_bar view to the status bar height so the title bar is laid out below the
        // status bar.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        View stateBar = findViewById(R.id.state_bar);
        stateBar.setVisibility(View.VISIBLE);
        stateBar.setBackgroundResource(com.zensarix.sdk.R.color.white);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stateBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        stateBar.setLayoutParams(layoutParams);
    }

    /**
     * 请求当前用户是否有自媒体
     */
    private void initUserCommunity() {
        // Id 100005 is answered in onHttpResponse, which sets hasCommunity and updates
        // tv_select_use on the current page.
        GetSocialReq req = new GetSocialReq(100005, this);
        req.setParams();
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * 界面初始化
     */
    private void initView() {
        // Builds the paging list and a scroll listener that preloads the next page when the last
        // visible row is within four of the end.
        title_bar_content = (LinearLayout) findView(R.id.title_bar_content);
        ll_no_data = (LinearLayout) findView(R.id.ll_no_data);
        // Callback is this activity, so START_PROGRESS_ANIMATION messages are handled in
        // handleMessage.
        mHandler = new Handler(this);
        rv_page_scroll = (RecyclerView) findView(R.id.rv_page_scroll);
        // Vertical pager layout; page changes come back through the OnViewPagerListener set in
        // addListener.
        myLayoutManager = new MyLayoutManager(this, OrientationHelper.VERTICAL, false);
        videoAdapter = new ListVideoAdapter();
        rv_page_scroll.setLayoutManager(myLayoutManager);
        rv_page_scroll.setAdapter(videoAdapter);
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With loading disabled, scrolling never triggers a request.
                if (!load){
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //预加载，用于请求视频数据
                int lastVisibleItemPostion = layoutManager.findLastVisibleItemPosition();
                int itemCount = videoList.size();
                // Example with 10 items: rows 0 to 5 visible returns early because 5 < 6; once row
                // 6 is visible, 6 >= 6 and a load is scheduled if hasMore is true or cid is "0".
                if (lastVisibleItemPostion > 0) {
                    if (lastVisibleItemPostion < itemCount - 4 || !hasMore && !"0".equals(mCid)) {
                        return;
                    }
                    //防止同时多次请求
                    hasMore = false;
                    // Loads 100 ms later on the main thread; loadData itself also drops calls that
                    // come within 500 ms of the previous one.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }, 100);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        };
        rv_page_scroll.addOnScrollListener(onScrollListener);
    }

    /**
     * 添加监听
     */
    private void addListener() {
        // Page changes drive playback: a released page is reset and a selected page starts playing
        // and refreshes its counts.
        myLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {

            }

            // Called for the page leaving the screen; it cancels the pending progress message
            // before anything else so the next page does not inherit it.
            @Override
            public void onPageRelease(boolean isNext, int position) {
                //移除进度动画消息
                mHandler.removeMessages(START_PROGRESS_ANIMATION);
                // Child index among the attached rows, not an adapter position: 0 when isNext,
                // otherwise 1.
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                // stopVideoPlay sets isStop, so the first release after a stop is skipped and the
                // flag is consumed.
                if (isStop) {
                    isStop = false;
                    return;
                }
                //移动到不同视频cell，移除音乐播放
                if (musicView != null) {
                    musicView.stopAnimation();
                }
                // Resets that child's thumbnail, play icon and progress view.
                releaseVideo(index);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Ignores the bottom signal and re-selection of the page already playing, so
                // counts are not re-requested for it.
                if (isBottom || position == currentPlaying) {
                    return;
                }
                //开启视频播放
                startObtainInfoAndPlay(position);
                //更新视频信息和赞数量
                GetVideoInfoNumsReq req = new GetVideoInfoNumsReq(100013, new IVolleyResponse() {
                    // Applies the fetched like state and the like, comment and forward counts to
                    // the row if it is still laid out, and always stores them on the list item.
                    @Override
                    public void onHttpResponse(IRequest request) {
                        HttpJsonResponse jsonResponse = (HttpJsonResponse) request.getResponse();
                        VideoInfoNumsBean videoInfoNumsBean = new Gson().fromJson(jsonResponse.getBody(), new TypeToken<VideoInfoNumsBean>() {
                        }.getType());
                        // The holder is null when the row is not laid out; the numbers saved below
                        // still show up when the row is bound again.
                        DougouPlayerActivity.VideoViewHolder viewHolder = (DougouPlayerActivity.VideoViewHolder) rv_page_scroll.findViewHolderForLayoutPosition(position);
                        if (viewHolder != null) {
                            if ("1".equals(videoInfoNumsBean.getIs_like())) {
                                viewHolder.iv_like.setImageResource(R.drawable.icon_praise_select);
                            } else {
                                viewHolder.iv_like.setImageResource(R.drawable.btn_dianz);
                            }
                            viewHolder.tv_like_num.setText(getNum(videoInfoNumsBean.getLike_num(), true, false));
                            viewHolder.tv_comment_num.setText(getNum(videoInfoNumsBean.getComm_num(), true, false));
                            viewHolder.tv_share_num.setText(getNum(videoInfoNumsBean.getForward_num(), true, false));
                        }

                        // Stored on the model so later onBindViewHolder calls show the fresh
                        // numbers instead of the values from the list response.
                        DougouSubListInfo subListInfo = videoList.get(position);
                        subListInfo.setLike_num(videoInfoNumsBean.getLike_num());
                        subListInfo.setComm_num(videoInfoNumsBean.getComm_num());
                        subListInfo.setForward_num(videoInfoNumsBean.getForward_num());
                        subListInfo.setIs_like(videoInfoNumsBean.getIs_like());
                    }

                    @Override
                    public void onHttpError(IRequest request) {

                    }

                    @Override
                    public void onHttpStart(IRequest request) {

                    }
                });
                // Relies on startObtainInfoAndPlay having just run refreshViewHolder, which points
                // mDougouSubListInfo at videoList.get(position); without that, the previous
                // video's id would be sent.
                req.setParams(mDougouSubListInfo.getId());
                CMainHttp.getInstance().doRequest(req);
            }
        });
    }


    /**
     * 获取视频详情并播放
     */
    private void startObtainInfoAndPlay(final int position) {
        // Guards the list lookup; this is what makes the 100 ms start in initData a no-op while
        // the list is still empty.
        if (videoList.size() <= position) {
            return;
        }
        final DougouSubListInfo itemInfo = videoList.get(position);
        if (position == currentPlaying) {
            //重复播放，不重播
            return;
        }
        // Sets currentPlaying and the current-view fields before the detail arrives, so the
        // response can tell whether the user has since moved on.
        refreshViewHolder(position);
        final DougouPlayerActivity.VideoViewHolder viewHolder = (DougouPlayerActivity.VideoViewHolder) rv_page_scroll.findViewHolderForLayoutPosition(position);
        // The detail is fetched once per position; later selections of the same position replay
        // from shortVideoInfos without a request.
        if (!shortVideoInfos.containsKey(position)) {
            //请求视频数据信息
            GetShortVideoInfoReq req = new GetShortVideoInfoReq(100008, new IVolleyResponse() {
                @Override
                public void onHttpResponse(IRequest request) {
                    HttpJsonResponse jsonResponse = (HttpJsonResponse) request.getResponse();
                    ShortVideoInfo shortVideoInfo = new Gson().fromJson(jsonResponse.getBody(), new TypeToken<ShortVideoInfo>() {
                    }.getType());
                    // Cached even when stale, so returning to this page later plays without
                    // another request.
                    shortVideoInfos.put(position, shortVideoInfo);
                    // A response for a page the user has already scrolled past is not played.
                    if (position != currentPlaying) {
                        return;
                    }
                    mShortVideoInfo = shortVideoInfo;
                    setVideoInfo(viewHolder);

                }

                @Override
                public void onHttpError(IRequest request) {

                }

                @Override
                public void onHttpStart(IRequest request) {

                }
            });
            req.setParams(itemInfo.getId());
            CMainHttp.getInstance().doRequest(req);
            return;
        }
        // Cached path: plays at once with the stored detail.
        mShortVideoInfo = shortVideoInfos.get(position);
        setVideoInfo(viewHolder);
    }

    /**
     * 根据是否有商品去设置当前的详情信息
     */
    private void setVideoInfo(final VideoViewHolder viewHolder) {

        // Sets up the product area from the current detail and then starts playback; with
        // products, the animated dougou_image opens the list of goods and pauses the video.
        final String playUrl = mShortVideoInfo.getVideo_url();
        // With no goods, both the product strip and the animated product button are hidden.
        if (mShortVideoInfo.getShop_info() == null || mShortVideoInfo.getShop_info().size() == 0) {
            //无商品
            viewHolder.ll_product_content.setVisibility(View.GONE);
            viewHolder.dougou_image.setVisibility(View.GONE);
        } else {
            //有商品，默认展示第一个商品
            DougouSelfGoodsInfo.GoodListBean goodListBean = mShortVideoInfo.getShop_info().get(0);
            // The first item's title is set, but the strip stays hidden; the full list is shown
            // through dougou_image or a pausing tap.
            viewHolder.tv_product_title.setText(goodListBean.getTitle());
            viewHolder.ll_product_content.setVisibility(View.GONE);
            viewHolder.dougou_image.setVisibility(View.VISIBLE);
            viewHolder.ll_shop_comment_content.setVisibility(View.VISIBLE);
            // A new layout manager and ProductAdapter are set on each call, so the list always
            // reflects the current detail's shop_info.
            viewHolder.rcv_recommend_product.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            viewHolder.rcv_recommend_product.setNestedScrollingEnabled(true);
            viewHolder.rcv_recommend_product.setAdapter(new ProductAdapter(mShortVideoInfo.getShop_info()));
            // Tapping the product button swaps comment content for the product list and pauses
            // video, progress, rotation and music; any exception from these calls is printed and
            // ignored.
            viewHolder.dougou_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShortVideoInfo.getShop_info().size() > 0) {
                        viewHolder.ll_shop_comment_content.setVisibility(View.GONE);
                        viewHolder.rcv_recommend_product.setVisibility(View.VISIBLE);
                    }
                    try {
                        imgPlay.animate().alpha(0.5f).scaleX(0.4f).scaleY(0.4f).start();
                        progress.pause();
                        pausePlay();
                        musicView.stopAnimation();
                        // ObjectAnimator.pause exists only from API 19, hence the version check.
                        if (Build.VERSION.SDK_INT >= 19) {
                            animtorAlpha.pause();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        playVideo();
    }


    /**
     * Resets the row at a child index after it scrolls away: thumbnail opaque, play icon hidden
     * and progress cancelled; a missing child or progress view ends quietly, and exceptions are
     * printed.
     */
    private void releaseVideo(int index) {
        try {
            View itemView = rv_page_scroll.getChildAt(index);
            int childCount = rv_page_scroll.getChildCount();
            if (itemView == null) {
                return;
            }
            ImageView img_thumb = (ImageView) itemView.findViewById(R.id.img_thumb);
            ImageView img_play = (ImageView) itemView.findViewById(R.id.img_play);
            img_thumb.animate().alpha(1).start();
            img_play.animate().alpha(0).start();
            ProgressView progreview = (ProgressView) itemView.findViewById(R.id.progress);
            if (progreview == null) {
                return;
            }
            progreview.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void playVideo() {
        doPlay();
    }

    /**
     * 刷新viewHolder并记录当前播放视频位置
     */
    @Nullable
    private void refreshViewHolder(int position) {
        if (currentPlaying == position) {
            //重复点击，不做更改
            return;
        }
        currentPlaying = position;
        // Later calls such as the counts request, sharing and collectInfo read mDougouSubListInfo,
        // so it must follow currentPlaying.
        mDougouSubListInfo = videoList.get(position);
        //更新评论列表
        refreshCommentList(true);
        //  正常视频更新信息
        DougouPlayerActivity.VideoViewHolder viewHolder = (DougouPlayerActivity.VideoViewHolder) rv_page_scroll.findViewHolderForLayoutPosition(position);
        if (viewHolder == null || viewHolder.itemView == null) {
            return;
        }

        // These activity fields are what the player, gestures, pause and resume act on, so they
        // are switched to the new page's views here.
        videoView = viewHolder.videoView;
        imgPlay = viewHolder.img_play;
        img_thumb = viewHolder.img_thumb;
        progress = viewHolder.progress;
        item_progress_bar = viewHolder.item_progress_bar;
        animtorAlpha = viewHolder.animtorAlpha;
        musicView = viewHolder.musicView;
        ll_shop_comment_content = viewHolder.ll_shop_comment_content;
        rcv_recommend_product = viewHolder.rcv_recommend_product;
        // Thumbnail stays opaque until the playback-started event fades it out.
        img_thumb.animate().alpha(1).start();
        // Attaches a fresh gesture detector bound to this page's holder.
        setListener(viewHolder);
    }

    /**
     * 刷新comment列表
     *
     * @param visible
     */
    private void refreshCommentList(boolean visible) {
        // Builds a new fragment on every call with the current video's ids and comment count;
        // mDougouSubListInfo must be non-null here.
        commentDialogFragment = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", mDougouSubListInfo.getVideo_id());
        bundle.putString("videoTitle", mDougouSubListInfo.getTitle());
        bundle.putString("authId", mDougouSubListInfo.getUserId());
        bundle.putString("videoId", mDougouSubListInfo.getId());
        bundle.putString("getComm_num", mDougouSubListInfo.getComm_num());
        commentDialogFragment.setArguments(bundle);
        commentDialogFragment.refresh(visible);
    }

    /**
     * On a forward broadcast, clears shareStatus and asks for the forward count of shareId, tagged
     * with the page playing now so the response can decide whether to bump the shown count.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            shareStatus = false;
            GetVideosForwardCountReq getVideosForwardCountReq = new GetVideosForwardCountReq(100012, DougouPlayerActivity.this);
            getVideosForwardCountReq.setParams(shareId);
            getVideosForwardCountReq.addKeyValueTag("100012", currentPlaying);
            CMainHttp.getInstance().doRequest(getVideosForwardCountReq);
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void finish() {
        // Cleanup runs after super.finish; any exception, such as unregistering a receiver twice,
        // is swallowed.
        super.finish();
        try {
            stopVideoPlay();
            shareStatus = false;
            if (progress != null) {
                progress.cancel();
            }
            // Drops pending load-more runnables and progress messages so none runs after the
            // activity finishes.
            mHandler.removeCallbacksAndMessages(null);
            // onDestroy unregisters this receiver again inside a try, which absorbs the
            // IllegalArgumentException Android throws for a receiver that is no longer registered.
            if (mBroadcastReceiver != null) {
                unregisterReceiver(mBroadcastReceiver);
            }
            if (receiver != null) {
                unregisterReceiver(receiver);
                // Nulled so onDestroy does not unregister it a second time.
                receiver = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * 网路监听接收器
     */
    public class VideoUpdateBroadCastRecever extends BroadcastReceiver {
        /**
         * Shows the mobile-data toast when the status extra is "net_status_no", then aborts the
         * broadcast so lower-priority receivers of the ordered broadcast do not handle it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("net_status_action")) {
                if (intent.getStringExtra("net_status").equalsIgnoreCase("net_status_no")) {
                    PririTorToast.showShort(context, "非WiFi环境，请注意流量消耗");
                    abortBroadcast();
                }
            }
        }
    }

    /**
     * 注册并监听网络状况
     */
    public void setUpdateReciever() {
        // Registers once per activity; the high priority places it ahead of lower-priority
        // receivers of an ordered "net_status_action" broadcast.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("net_status_action");
            filter.setPriority(111120);
            receiver = new VideoUpdateBroadCastRecever();
            registerReceiver(receiver, filter);
        }
    }

    private String keyword;
    private String bundleId;
    private DougouSubListInfo mDougouSubListInfo;
    /**
     * From the "load" extra (default true); it gates both pull-to-refresh and scroll preloading.
     */
    private boolean load;

    @Override
    public void onBackPressed() {
        // An open comment fragment handles back itself; otherwise the activity finishes, which
        // also stops playback.
        if (commentDialogFragment.isVisible()) {
            commentDialogFragment.back();
        } else {
            finish();
        }
    }

    /**
     * Opens the player on one video. The imageUrl argument becomes img_url, which fills the page
     * thumbnail and the share image, and imgUrl becomes imageUrl, which fills the author avatar.
     */
    public static void invoke(Context context, String id, String imageUrl, String imgUrl, String title, String commNum, String likeNum, String forwardNum,
                              String alias, String isVOrGm, String type, String nickName) {

        Intent intent = new Intent(context, DougouPlayerActivity.class);
        DougouSubListInfo dougouSubListInfo = new DougouSubListInfo();
        dougouSubListInfo.setId(id);
        dougouSubListInfo.setImageUrl(imgUrl);
        dougouSubListInfo.setImg_url(imageUrl);
        dougouSubListInfo.setTitle(title);
        dougouSubListInfo.setComm_num(commNum);
        dougouSubListInfo.setLike_num(likeNum);
        dougouSubListInfo.setForward_num(forwardNum);
        dougouSubListInfo.setVideo_alias(alias);
        dougouSubListInfo.setIs_vorgm(isVOrGm);
        dougouSubListInfo.setNickName(nickName);
        intent.putExtra("dougouinfoSingle", dougouSubListInfo);
        context.startActivity(intent);
    }

    /**
     * Seeds videoList from the intent (a passed list, a single video, or none, which triggers a
     * page-1 request), then schedules the first play and the community check.
     */
    private void initData() {
        userId = SYUserManager.getInstance().getUserId();
        // Optional search keyword; loadData sends "" when it is empty.
        keyword = getIntent().getStringExtra("keyword");
        commentDialogFragment = new CommentDialogFragment();
        mCid = getIntent().getStringExtra(BUNDLE_KEY_CID);
        deleteStatus = getIntent().getBooleanExtra("DELETE", false);

        // Single-video entry written by invoke; it is used only when no "dougouinfo" list is
        // passed.
        final DougouSubListInfo dougouSubListInfo = (DougouSubListInfo) getIntent().getSerializableExtra("dougouinfoSingle");
        //是否允许加载更多
        load = getIntent().getBooleanExtra("load", true);
        // Passed unchanged with every list request.
        org_alias = getIntent().getStringExtra("org_alias");

        play_position = getIntent().getIntExtra("play_position", 0);
        // A passed list is treated as page 1 already, so paging resumes at page 2 or later: an
        // intent value of 0 or 1 becomes 2, while 3 stays 3.
        pageIndex = getIntent().getIntExtra("page_index", 0);
        if (pageIndex < 2) {
            pageIndex = 2;
        }

        // Defaults to false, so a passed list pages further only when the caller says more exist
        // (or the cid is "0").
        hasMore = getIntent().getBooleanExtra("hasMore", false);

        // 列表页跳转
        ArrayList<DougouSubListInfo> videos = (ArrayList<DougouSubListInfo>) getIntent().getSerializableExtra("dougouinfo");
        // List entry: scrolls to the chosen row and builds the comment fragment for it before any
        // playback starts.
        if (videos != null && videos.size() > 0) {
            videoList.addAll(videos);
            rv_page_scroll.scrollToPosition(play_position);
            videoAdapter.notifyDataSetChanged();
            mDougouSubListInfo = videos.get(play_position);
            refreshCommentList(true);
        } else if (dougouSubListInfo != null) {
            // 当前播放单个视频跳转
            videoList.add(dougouSubListInfo);
            // Single-video entry: the comment fragment only gets the video id here, until
            // refreshViewHolder rebuilds it with full arguments.
            mDougouSubListInfo = dougouSubListInfo;
            videoAdapter.notifyDataSetChanged();
            Bundle bundle = new Bundle();
            bundle.putString("videoUrl", dougouSubListInfo.getVideo_id());
            commentDialogFragment.setArguments(bundle);
        } else {
            // 无传入数据，请求视频列表
            isOnlyLoadData = true;
            // Loading dialog is removed in onHttpResponse or onHttpError.
            LoadingDialogUtil.shoLoaddingTouchCancel(this);
            // No passed data, so paging starts at page 1, which also lets the response replace the
            // list.
            pageIndex = 1;
            loadData();
        }

        // The 100 ms delay lets RecyclerView lay out the rows so the holder at play_position can
        // be found; in the empty-list path this call returns at once and the list response starts
        // position 0 instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startObtainInfoAndPlay(play_position);
            }
        }, 100);

        // The community check is delayed and is also repeated after every list response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initUserCommunity();
            }
        }, 1000);

        // Fetches fresh counts for the starting page only when that position exists in the list.
        if (videoList.size() > play_position) {
            updateNums(play_position);
        }
    }

    /**
     * 请求列表数据
     */
    private void loadData() {
        // Calls within 500 ms of the previous one are dropped, which limits bursts from scrolling
        // and refresh.
        if (FastDoubleCliceUtils.isFastDoubleClick500()) {
            return;
        }

        GetVideosByCidReq getVideosByCidReq = new GetVideosByCidReq(100002, this);
        // Request id 100002; the response is handled in onHttpResponse, which advances pageIndex
        // only after a full page.
        getVideosByCidReq.setParams(mCid, pageIndex, StringUtils.isEmpty(keyword) ? "" : keyword, org_alias);
        CMainHttp.getInstance().doRequest(getVideosByCidReq);
    }

    /**
     * 更新视频点赞数量
     *
     * @param position
     */
    private void updateNums(final int position) {
        // Fetches the like state and counts for the video in mDougouSubListInfo and writes them to
        // the row at position and to its list item; nothing happens without a current video.
        if (mDougouSubListInfo == null) {
            return;
        }
        GetVideoInfoNumsReq req = new GetVideoInfoNumsReq(100013, new IVolleyResponse() {
            @Override
            public void onHttpResponse(IRequest request) {
                HttpJsonResponse jsonResponse = (HttpJsonResponse) request.getResponse();
                VideoInfoNumsBean videoInfoNumsBean = new Gson().fromJson(jsonResponse.getBody(), new TypeToken<VideoInfoNumsBean>() {
                }.getType());
                DougouPlayerActivity.VideoViewHolder viewHolder = (DougouPlayerActivity.VideoViewHolder) rv_page_scroll.findViewHolderForLayoutPosition(position);
                if (viewHolder != null) {
                    if ("1".equals(videoInfoNumsBean.getIs_like())) {
                        viewHolder.iv_like.setImageResource(R.drawable.icon_praise_select);
                    } else {
                        viewHolder.iv_like.setImageResource(R.drawable.btn_dianz);
                    }
                    viewHolder.tv_like_num.setText(getNum(videoInfoNumsBean.getLike_num(), true, false));
                    viewHolder.tv_comment_num.setText(getNum(videoInfoNumsBean.getComm_num(), true, false));
                    viewHolder.tv_share_num.setText(getNum(videoInfoNumsBean.getForward_num(), true, false));
                }
                DougouSubListInfo subListInfo = videoList.get(position);
                subListInfo.setLike_num(videoInfoNumsBean.getLike_num());
                subListInfo.setComm_num(videoInfoNumsBean.getComm_num());
                subListInfo.setForward_num(videoInfoNumsBean.getForward_num());
                subListInfo.setIs_like(videoInfoNumsBean.getIs_like());

            }

            @Override
            public void onHttpError(IRequest request) {

            }

            @Override
            public void onHttpStart(IRequest request) {

            }
        });
        // Uses mDougouSubListInfo's id while updating the row at position, so the two must refer
        // to the same video, as they do after initData.
        req.setParams(mDougouSubListInfo.getId());
        CMainHttp.getInstance().doRequest(req);
    }


    @Override
    public void onHttpResponse(IRequest request) {
        // Every response removes the loading dialog first; work is then chosen by request id.
        super.onHttpResponse(request);
        //移除进度条
        LoadingDialogUtil.goneDialog();
        switch (request.getmId()) {
            case 100002:
                HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
                List<DougouSubListInfo> dougouSubListInfoList = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<DougouSubListInfo>>() {
                }.getType());
                // A page-1 response replaces the list only when it is non-empty, so an empty
                // refresh keeps the videos already shown.
                boolean refreshed = dougouSubListInfoList.size() > 0 && pageIndex == 1 && videoList != null;
                if (refreshed) {
                    //清除历史数据
                    videoList.clear();
                    shortVideoInfos.clear();
                }
                // Example: 7 items stop paging, while 10 items move pageIndex from 2 to 3 for the
                // next scroll-triggered load.
                if (dougouSubListInfoList.size() < PAGE_COUNT) {
                    //全部加载
                    hasMore = false;
                } else {
                    pageIndex += 1;
                    hasMore = true;
                }
                // Ends the pull-to-refresh spinner for both refresh and load-more responses.
                mRefreshLayout.setRefreshing(false);
                // Sizes are taken before appending so the insertion range below can be computed.
                int oldSize = videoList.size();
                int oldCount = videoAdapter.getItemCount();
                // The page goes through filterRepeatData before it is appended.
                videoList.addAll(filterRepeatData(dougouSubListInfoList));
                if (refreshed) {
                    // A replaced list rebinds every row.
                    videoAdapter.notifyDataSetChanged();
                } else if (videoAdapter.getItemCount() > oldCount) {
                    // Appended items, and the footer when it first appears, are reported as
                    // insertions after the old items, so the playing page's holder is left alone.
                    videoAdapter.notifyItemRangeInserted(oldSize, videoAdapter.getItemCount() - oldCount);
                }
                //是否仅加载数据
                if (isOnlyLoadData) {
                    // Cleared so later pages do not restart playback at position 0.
                    isOnlyLoadData = false;
                    // Delayed so the rows from the notify above are laid out before the holder
                    // lookup.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startObtainInfoAndPlay(0);
                        }
                    }, 100);
                }
                // An empty list after this response shows the plain title bar and the empty view;
                // otherwise both are hidden.
                if (videoList.size() == 0) {
                    initTitleBar();
                    ll_no_data.setVisibility(View.VISIBLE);
                } else {
                    title_bar_content.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.GONE);

                }
                // Re-checks the community because hasCommunity also depends on videoList being
                // non-empty.
                initUserCommunity();
                break;
            case 100005:
                // Community list request; hasCommunity is true only when it returns entries and
                // the feed has videos.
                HttpJsonResponse jsonResponse = (HttpJsonResponse) request.getResponse();
                ArrayList<SocialInfo> dataList = new Gson().fromJson(jsonResponse.getBodyArray(), new TypeToken<List<SocialInfo>>() {
                }.getType());
                //有自媒体且有视频时显示
                if (dataList != null && dataList.size() > 0 && videoList.size() > 0) {
                    hasCommunity = true;
                } else {
                    hasCommunity = false;
                }
                // Only the current page's button is updated here; other pages read hasCommunity
                // when they are bound.
                if (currentPlaying >= 0) {
                    DougouPlayerActivity.VideoViewHolder viewHolder = (DougouPlayerActivity.VideoViewHolder) rv_page_scroll.findViewHolderForLayoutPosition(currentPlaying);
                    if (viewHolder == null) {
                        return;
                    }
                    // A null holder returns early above, leaving the button as it was last bound.
                    if (hasCommunity) {
                        viewHolder.tv_select_use.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_select_use.setVisibility(View.GONE);
                    }
                }
                break;
            case 100012:
                // The stored forward count goes up by one when a request sent after a share
                // returns and the current video is the one shared. The label changes only if
                // currentPlaying still equals the page tagged when the request was made.
                int tagIndex = (int) request.getKeyValueTag("100012");
                if (tagIndex >= 0 && mDougouSubListInfo.getId().equals(shareId)) {
                    // Adds one and reformats: "99" becomes "100", and "9999" becomes "1w".
                    mDougouSubListInfo.setForward_num(getNum(mDougouSubListInfo.getForward_num(), false, false));
                    if (currentPlaying >= 0) {
                        if (currentPlaying == tagIndex) {
                            DougouPlayerActivity.VideoViewHolder holder = (DougouPlayerActivity.VideoViewHolder) rv_page_scroll.findViewHolderForLayoutPosition(currentPlaying);

                            if (holder == null) {
                                return;
                            }
                            // Shows the reformatted stored count on the playing page.
                            holder.tv_share_num.setText(getNum(mDougouSubListInfo.getForward_num(), true, false));
                        }
                    }
                }
                break;
        }
    }


    /**
     * 获取操作之后的数值
     *
     * @param num
     * @param isReverse true 不做改变 false 做+1或-1操作
     * @param isCancle  true 做-1操作 false 做+1操作
     * @return
     */
    private String getNum(String num, boolean isReverse, boolean isCancle) {
        // Parses num as a float and either reformats it or adds or subtracts one first; isCancle
        // is ignored when isReverse is true. Input that cannot be parsed, such as "1.2w", comes
        // back unchanged, and null input comes back as null.
        String result = "";
        float number;
        try {
            number = Float.parseFloat(num);
            if (isReverse) {
                // Formatting only: "12" gives "12" and "15000" gives "1.5w".
                result = convertBigNum(number);
            } else if (isCancle) {
                result = convertBigNum(number - 1);
            } else {
                result = convertBigNum(number + 1);
            }
        } catch (Exception e) {
            // Parse failures are logged and the original text is returned.
            Log.e("DougouPlayerActivity", "NumException:-" + num);
            result = num;
        }
        return result;
    }

    /**
     * Below 10000 the integer part is printed ("9999.0" gives "9999"); from 10000 up it is shown
     * in units of 10000 with one decimal cut off (ROUND_DOWN) and a "w" suffix.
     */
    private String convertBigNum(float num) {
        String result = "";
        if (num >= 10000) {
            // Example: 12345 / 10000 = 1.2345, which the next step cuts to 1.2, giving "1.2w".
            BigDecimal bigDecimal = BigDecimal.valueOf(num).divide(BigDecimal.valueOf(10000));
            //保留1位小数，舍去多余位数
            bigDecimal = bigDecimal.setScale(1, 1);
            // toPlainString avoids scientific notation in the label.
            String numStr = bigDecimal.toPlainString();
            // Whole values drop their decimal: 20000 gives "2.0", which becomes "2w", and 100000
            // gives "10.0", which becomes "10w".
            if (numStr.endsWith(".0")) {
                numStr = numStr.replace(".0", "");
            }
            result = numStr + "w";
        } else {
            // The cast drops the fraction, and negative inputs such as -1 print as "-1".
            result = (int) num + "";
        }
        return result;
    }


    /**
     * When bundleId is set, removes the first incoming item with that id and returns at once; with
     * bundleId empty, the page passes through untouched.
     */
    private List<DougouSubListInfo> filterRepeatData(List<DougouSubListInfo> source) {
        if (TextUtils.isEmpty(bundleId)) {
            return source;
        }
        for (DougouSubListInfo subListInfo : source) {
            if (bundleId.equals(subListInfo.getId())) {
                // Returning right after the removal keeps the for-each iterator from advancing
                // over a changed list, which would throw ConcurrentModificationException.
                source.remove(subListInfo);
                return source;
            }
        }
        return source;
    }

    /**
     * Every error removes the loading dialog; a failed list request ends the refresh spinner and
     * sets hasMore so a later scroll can retry.
     */
    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        //移除进度条
        LoadingDialogUtil.goneDialog();
        Log.e("ddd", "player info error");
        switch (request.getmId()) {
            case 100002:
                mRefreshLayout.setRefreshing(false);
                // Restored because the scroll listener set it to false before sending the request.
                hasMore = true;
                break;
        }
        //网络错误 当列表无数据设置无数据页面
        if (videoList.size() == 0) {
            // With nothing loaded yet, the empty view and title bar are shown so the user can
            // still go back or publish.
            initTitleBar();
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            title_bar_content.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * Installs a per-page gesture detector on the video view: any touch first hides the product
     * list, and a confirmed single tap toggles pause and resume.
     */
    private void setListener(final DougouPlayerActivity.VideoViewHolder holder) {
        //通过onTouch监听具体的触发事件并传递给mDetector
        mDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            // Returning true from onDown makes onTouchEvent return true, so the view keeps
            // receiving the rest of the gesture and taps can be confirmed.
            @Override
            public boolean onDown(MotionEvent e) {
                holder.rcv_recommend_product.setVisibility(View.GONE);
                holder.ll_shop_comment_content.setVisibility(View.VISIBLE);
                return true;
            }


            @SuppressLint("NewApi")
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // No player yet (playback never started) means the tap is not handled.
                if (mPlayer == null) {
                    return false;
                }
                // Pausing also stops progress, rotation and music, and reveals the product list
                // when the video has goods.
                if (mPlayer.isPlaying() && !isBuffer) {
                    imgPlay.animate().alpha(0.5f).scaleX(0.4f).scaleY(0.4f).start();
                    pausePlay();
                    progress.pause();
                    animtorAlpha.pause();
                    musicView.stopAnimation();
                    //此时显示商品详情列表
                    if (mShortVideoInfo.getShop_info() != null && mShortVideoInfo.getShop_info().size() > 0) {
                        holder.ll_shop_comment_content.setVisibility(View.GONE);
                        holder.rcv_recommend_product.setVisibility(View.VISIBLE);
                    }
                    return true;
                } else if (!hasVideoUri) {
                    // No player was started for this page, for example because the network check
                    // in doPlay failed, so the whole start is retried.
                    doPlay();
                    return false;
                } else {
                    // Resuming needs a network type other than 0; with 0 only the toast is shown.
                    if (NetWorkUtil.getAPNType(DougouPlayerActivity.this) == 0) {
                        Toast.makeText(DougouPlayerActivity.this, "当前无网络可用,请检查网络!", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    resumePlay();
                    imgPlay.animate().alpha(0f).scaleX(1.0f).scaleY(1.0f).start();
                    animtorAlpha.resume();
                    musicView.startAnimation();
                    // After an error the progress animation is restarted rather than resumed.
                    if (error) {
                        progress.startAnimation();
                    } else {
                        progress.resume();
                    }
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            // Double taps are consumed so they do not reach the single-tap toggle.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }
        });

        // The touch listener hands every event to the detector built above, so its return value
        // decides whether the view keeps the gesture.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Clears the error and started flags, then chooses by network type: 1 plays without a toast, 0
     * only dims the play icon and shows the no-network toast, and any other type plays after a
     * mobile-data toast that is shown once per process through the static flag.
     */
    private void doPlay() {
        error = false;
        hasVideoUri = false;
        if (NetWorkUtil.getAPNType(DougouPlayerActivity.this) == 1) {
            startVideoPlay();
        } else if (NetWorkUtil.getAPNType(DougouPlayerActivity.this) == 0) {
            // The icon is dimmed to the paused look because no player is started in this branch.
            imgPlay.animate().alpha(0.5f).scaleX(0.4f).scaleY(0.4f).start();
            Toast.makeText(this, "当前无网络可用,请检查网络!", Toast.LENGTH_SHORT).show();
        } else {
            // Static, so the toast appears only once across all openings of this screen until the
            // process ends.
            if (!IS_SHOW_4G_ACCESS) {
                IS_SHOW_4G_ACCESS = true;
                PririTorToast.showShort(DougouPlayerActivity.this, "非WiFi环境，请注意流量消耗");
            }
            startVideoPlay();
        }
    }

    /**
     * 根据视频地址设置referer请求头
     *
     * @param url
     */
    public void setHead(String url) {
        String regex = "^((\\w+://)([\\w\\d]+\\.)*([\\w\\d]+\\.[\\w\\d]+))(:\\d+)?/";
        String referer = null;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher((CharSequence) url);
        if (matcher.find()) {
            referer = matcher.group(1);
        }
        // When the URL does not match, for example without a slash after the host, the referer
        // entry is set to null.
        HEADER.put("referer", referer);
    }


    /**
     * Opens the video recorder with fixed capture settings; setup exceptions are printed, and a
     * second tap soon after the first is ignored.
     */
    private void startShortV() {
        //修改发布状态
        MainAppCompatActivity.ISHOME = false;
        // Stays null if the builder throws, in which case the catch below runs before the recorder
        // call.
        AliyunSnapVideoParam recordParam = null;
        try {
            // The maximum duration is 30 * 2000 = 60000 and the minimum 1000, in the units
            // setMaxDuration and setMinDuration expect.
            recordParam = new AliyunSnapVideoParam.Builder().
                    //分辨率
                            setResolutionMode(3).
                    //宽高比
                            setRatioMode(2).
                    //拍录模式
                            setRecordMode(2).
                    //滤镜列表
                            setFilterList(Utils.initAssetPath(this)).
                    //美颜度
                            setBeautyLevel(80).
                    //美颜
                            setBeautyStatus(true).
                    //摄像头
                            setCameraType(CameraType.FRONT).
                    //闪光灯
                            setFlashType(FlashType.ON).
                    //是否裁剪
                            setNeedClip(true).
                    //最大时长
                            setMaxDuration(30 * 2000).
                    //最小时间
                            setMinDuration(1000).
                    //视频质量
                            setVideoQuality(VideoQuality.HD).
                    //关键帧间隔
                            setGop(5).
                    //视频编码器
                            setVideoCodec(VideoCodecs.H264_SOFT_OPENH264).
                    //帧率
                            setFrameRate(25).
                    //裁剪模式
                            setCropMode(VideoDisplayMode.FILL).
                    //场景类型
                            setSortMode(0).build();
            // The fast-double-click guard keeps a quick second tap from opening the recorder
            // twice.
            if (!FastDoubleCliceUtils.isFastDoubleClick()) {
                AliyunVideoRecorder.startRecord(this, recordParam, SYUserManager.getInstance().getImage(), AppInfoUtils.getAPPId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On return to the screen, only an existing player that is not playing is resumed, with the
     * play icon hidden and the comment content shown instead of the product list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null && !mPlayer.isPlaying()) {
            imgPlay.animate().alpha(0f).scaleX(1f).scaleY(1f).start();
            // Assumes mShortVideoInfo is set whenever a player exists, which holds because
            // startVideoPlay reads it before creating the player.
            if (mShortVideoInfo.getShop_info() != null && mShortVideoInfo.getShop_info().size() > 0) {
                ll_shop_comment_content.setVisibility(View.VISIBLE);
                rcv_recommend_product.setVisibility(View.GONE);
            }
            resumePlay();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        stopVideoPlay();
    }

    /**
     * 更新评论数量
     *
     * @param num 评论数量
     */
    public void initCommentData(String num) {
        // Writes the given count to the playing page's comment label; currentPlaying must have a
        // laid-out holder.
        DougouPlayerActivity.VideoViewHolder viewHolder = (DougouPlayerActivity.VideoViewHolder) rv_page_scroll.findViewHolderForLayoutPosition(currentPlaying);
        viewHolder.tv_comment_num.setText(num);
    }

    /**
     * 软键盘监听设置
     *
     * @param activity
     */
    private void setSoftKeyBoardListener(Activity activity) {
        // Only a static keyboard flag is updated; nothing in this activity reads it.
        softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                CircleFollowDialogNew.KEY_BOARD_STATE = true;

            }

            @Override
            public void keyBoardHide(int height) {
                CircleFollowDialogNew.KEY_BOARD_STATE = false;
            }
        });
    }

    private boolean isBackHome;
    private boolean isStop;



    @SuppressLint("NewApi")
    private void stopVideoPlay() {
        isBackHome = true;
        isStop = true;
        if (mPlayer != null) {
            imgPlay.animate().alpha(0.5f).scaleX(0.4f).scaleY(0.4f).start();
            mPlayer.pause();
            progress.pause();
            animtorAlpha.pause();
            musicView.stopAnimation();
            // Saves the page that was playing.
            position = currentPlaying;
        }
        // Pauses progress even without a player, covering the period before startVideoPlay.
        if (progress != null) {
            progress.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Action 11 falls through to the default branch of collectInfo, which only refreshes the
        // video and user ids and saves the previous record if the video changed.
        collectInfo(mDougouSubListInfo, 11, "");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs the loading animation only when playback has not reported an error; the
        // started-playback event removes this message if it comes first.
        if (msg != null && START_PROGRESS_ANIMATION == msg.what) {
            if (!error && progress != null) {
                progress.startAnimation();
            }
        }
        // Every message is reported as handled, including codes other than
        // START_PROGRESS_ANIMATION.
        return true;
    }

    /**
     * 分享按钮事件
     */
    private void showShareWindow() {
        // The third argument "43" is passed to the dialog unchanged.
        if (mShareMenuDialog == null) {
            mShareMenuDialog = new ShareMenuDialog(this, this, "43");
        }
        mShareMenuDialog.showBottonDialog();
    }


    @SuppressLint("NewApi")
    @Override
    public void loadData(int position) {
        if (!Utils.isSDCardExist()) {
            Toast.makeText(MainApplication.getInstance(), getString(R.string.sdcard_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        if (CMainHttp.getInstance().isNetworkAvailable(mContext)) {
            // Playback visuals are paused before sharing; doShare then pauses the player itself
            // through stopVideoPlay.
            imgPlay.animate().alpha(0.5f).scaleX(0.4f).scaleY(0.4f).start();
            progress.pause();
            animtorAlpha.pause();
            musicView.stopAnimation();
            doShare(position, getNewsShareContent());
        } else {
            PririTorToast.makeText(mContext,
                    getString(R.string.nonetworkerror), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享
     *
     * @param position
     * @param shareContent
     */
    private void doShare(int position, ShareContent shareContent) {
        // Records a share on the current video, pauses playback and stores shareId so the later
        // forward broadcast can match it.
        collectInfo(mDougouSubListInfo, 4, "1");
        stopVideoPlay();
        shareContent.setShareType(ShareContent.SHARE_SHORT_VIDEO);
        shareStatus = true;
        shareId = mDougouSubListInfo.getId();
        boolean isShareWx = true;
        switch (position) {
            // Falls through to case 3 with isShareWx set to false, so both positions use the same
            // sharer with a different flag.
            case 2:

                isShareWx = false;

            case 3:
                ShareByWeixin.getInstance().share(shareContent, isShareWx);
                break;
            case 1:
                ShareByWeibo.getInstance().share(this, shareContent);
                break;
            case 12:
                ShareByTencentQQZone.getInstance().share(this, shareContent);
                break;
            case 11:
                ShareByTencentQQ.getInstance().share(this, shareContent);
                break;
            case 9:
                // Only this target needs a logged-in user; the others share as a guest is allowed
                // to.
                if (!IntentUtil.isLogin()) {
                    IntentUtil.gotoLogin(mContext);
                    return;
                }
                // The page index is computed with makeShareVideoPageIndex so the receiver can page
                // from the same spot.
                ImShareVideoDetail imShareVideoDetail = new ImShareVideoDetail(shareContent.getTitle(), shareContent.getUrl(), AppInfoUtils.getPfAppName(), shareContent.getPicUrl(), mDougouSubListInfo.getImg_url(),
                        mDougouSubListInfo.getImageUrl(), mDougouSubListInfo.getVideo_id(), mDougouSubListInfo.getComm_num(), mDougouSubListInfo.getLike_num(), mDougouSubListInfo.getForward_num(), mDougouSubListInfo.getVideo_alias(),
                        mDougouSubListInfo.getIs_vorgm(), makeShareVideoPageIndex() + "", keyword, mDougouSubListInfo.getId(), mCid, mDougouSubListInfo.getNickName());
                IMShareActivity.startSYIMFriendActWithVideoDetail(this, imShareVideoDetail);
                break;
            // Opens the report screen instead of sharing; any other position does nothing after
            // the common setup above.
            case 14:
                //跳到举报界面
                DougouReportActivity.invoke(this, mDougouSubListInfo.getId());
                break;

        }
    }

    /**
     * 获取分享的内容
     *
     * @return
     */
    public ShareContent getNewsShareContent() {

        // The link is the cloud host's detail page for this video id plus the app id; the title is
        // the URL-decoded video title, or the sharer text when decoding fails or gives an empty
        // string.
        getImage();
        String tempUrl = UrlConfig.getCloudingHost() + "Interface/vdetail?id=";
        String url = tempUrl + mDougouSubListInfo.getId() + "&pfAppName="
                + ContextUtil.getAppId(MainApplication.getInstance());

        // Guests get no name prefix, only the fixed invitation text.
        String desc = (SYUserManager.getInstance().isGuestUser() ? ""
                : SYUserManager.getInstance().getName())
                + "分享给你一条短视频，快来看看吧！";
        String titleDesc = "";
        try {
            // Titles are stored URL-encoded, so they are decoded as UTF-8 before use.
            titleDesc = URLDecoder.decode(mDougouSubListInfo.getTitle(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to desc, so the shared title is never empty.
        titleDesc = !TextUtils.isEmpty(titleDesc) ? titleDesc : desc;
        ShareContent content = new ShareContent(titleDesc, url,
                imageBitmap, desc, imageUrl);
        content.setSharePointUrl(url);
        return content;
    }

    /**
     * 获取分享内容中图片
     */
    private void getImage() {

        // Uses img_url, the same image shown as the page thumbnail.
        imageUrl = mDougouSubListInfo.getImg_url();

        if (!TextUtils.isEmpty(imageUrl)) {

            // First tries the loader's in-memory copy.
            imageBitmap = ZSImageLoader.getImage(imageUrl);

            if (imageBitmap == null) {
                // Asks the image loader to fetch the image into a throwaway view, then reads its
                // disk-cache file; if nothing is cached yet the path is "".
                PhotoUtils.showCard(PhotoUtils.UriType.HTTP, imageUrl,
                        new ImageView(this), MyDisplayImageOption.bigoptions);
                try {
                    File file = ImageLoader.getInstance().getDiskCache()
                            .get(imageUrl);
                    String filePath = file != null ? file.getAbsolutePath() : "";
                    imageBitmap = ImageUtil.getSmallBitmap(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Turns the 0-based currentPlaying into a 1-based page of 10: index 9 gives 10/10 = page 1,
     * index 10 gives 11/10 + 1 = page 2, and -1 gives page 0.
     */
    private int makeShareVideoPageIndex() {
        int page;
        int temp = currentPlaying + 1;
        if (temp % 10 == 0) {
            page = temp / 10;
        } else {
            page = temp / 10 + 1;
        }
        return page;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result for request code 1 rebuilds the comment fragment, passing false
        // to its refresh.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 1) {
                    refreshCommentList(false);
                }
                break;
        }

    }


    /**
     * 进度条
     */
    public void showProcessDialog() {

        // Created once and reused; it cannot be cancelled by the user, so it stays until a delete
        // callback dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("正在删除...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }


    /**
     * 播放器管理方法
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void startVideoPlay() {
        // Replaces any existing player with a new one on the current page's video view and starts
        // the play URL; the order referer, config, listener, view, start is what playback relies
        // on.
        isPrepared = -1;

        final String playUrl = mShortVideoInfo.getVideo_url();
        imgPlay.animate().alpha(0f).scaleX(1f).scaleY(1f).start();
        // Releasing first means only one player exists at a time, tied to the current page.
        if (mPlayer != null) {
            release();
        }
        // Must run before the config below copies HEADER, so the new player sends this video's
        // referer.
        setHead(playUrl);
        mPlayer = new com.tencent.rtmp.TXVodPlayer(mContext);
        //configure
        mTXVodPlayConfig = new TXVodPlayConfig();

        mTXVodPlayConfig.setMaxCacheItems(15);
        mTXVodPlayConfig.setProgressInterval(400);
        // startPlay builds a second config with a cache folder and replaces this one before
        // playback begins.
        mTXVodPlayConfig.setHeaders(HEADER);
        mPlayer.setConfig(mTXVodPlayConfig);
        videoView.setRenderMode(0);
        // Playback begins as soon as startPlay loads the URL.
        mPlayer.setAutoPlay(true);
        mPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txLivePlayer, int event, Bundle param) {
                try {
                    // Event 2003: when the activity paused before this event arrived, playback is
                    // paused to match.
                    if (event == 2003) {
                        //界面已暂停时，收到该事件后暂停播放
                        if (mPaused && mPlayer != null) {
                            mPlayer.pause();
                        }
                    } else if (event == 2004) {
                        // Event 2004 is treated as playback start: thumbnail fades, the pending
                        // loading animation and ball spinner are cleared, and the duration is
                        // recorded with collectInfo action 8.
                        mStartPlay = true;
                        img_thumb.animate().alpha(0.f).setDuration(200).start();
                        mHandler.removeMessages(START_PROGRESS_ANIMATION);
                        progress.cancelAnimation();
                        item_progress_bar.setVisibility(View.GONE);
                        collectInfo(mDougouSubListInfo, 8, mPlayer.getDuration() + "");
                        //更新播放条
                        progress.setProgress(0, mPlayer);
                    } else if (event == 2005) {
                        // Event 2005 is treated as a progress tick: the bar is updated on every
                        // tick, and play time is recorded once per whole second.
                        float time = mPlayer.getCurrentPlaybackTime();
                        progress.setProgress(time, mPlayer);
                        int playtime = (int) time;
                        // Ticks come every 400 ms, so 3.2 s and 3.6 s both truncate to 3 and only
                        // the first is recorded.
                        if (lastPoint == playtime) {
                            return;
                        }
                        lastPoint = playtime;
                        collectInfo(mDougouSubListInfo, 7, playtime + "");
                    } else if (event == 2006) {
                        //播放结束后重新播放
                        replay();
                    } else if (event == 2009) {
                        // Event 2009 carries the new width and height in EVT_PARAM1 and
                        // EVT_PARAM2, with 0 when missing, which onVideoSizeChanged ignores.
                        onVideoSizeChanged(param.getInt("EVT_PARAM1", 0), param.getInt("EVT_PARAM2", 0));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onNetStatus(TXVodPlayer txLivePlayer, Bundle bundle) {
            }
        });
        // The view must be attached before startPlay so rendering goes to the current page.
        mPlayer.setPlayerView(videoView);
        startPlay(mShortVideoInfo.getVideo_url());


        // The disc rotation and music animation start with the request, not with the first frame.
        animtorAlpha.start();
        // 音乐图标动画
        musicView.startAnimation();

        // Set after the start so a tap from now on resumes instead of calling doPlay again.
        hasVideoUri = true;
        Message msg = Message.obtain();
        msg.what = START_PROGRESS_ANIMATION;
        // If the playback-start event has not come within 1000 ms, handleMessage shows the
        // progress loading animation.
        mHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * 配置播放器并开始播放
     *
     * @param url 视频播放地址
     */
    public void startPlay(String url) {
        // Clears the paused and ended flags of the previous video, then applies a config with a
        // local cache folder and starts url; an empty url leaves the player configured but idle.
        mStartPlay = false;
        mClickPaused = false;
        mPaused = false;
        mEndPlay = false;
        //先创建参数配置对象
        mTXVodPlayConfig = new TXVodPlayConfig();
        // 设置缓存目录
        mTXVodPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        //检查sdcard路径
        String cachePath = Environment.getExternalStorageDirectory().getPath() + "/txcache/.nomedia/";
        // Creates the ".nomedia" folder inside the cache path when it is missing.
        if (!new File(cachePath).exists()) {
            new File(cachePath).mkdirs();
        }
        mTXVodPlayConfig.setMaxCacheItems(15);
        mTXVodPlayConfig.setProgressInterval(400);
        mTXVodPlayConfig.setHeaders(HEADER);

        //设置playconfig到点播对象
        mPlayer.setConfig(mTXVodPlayConfig);

        // An empty URL ends here, after the config is applied but before anything plays.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.startPlay(url);
        }

    }

    /**
     * 停止播放视频
     */
    public void stopPlay() {
        // Stops the current player and keeps the instance; release is what also drops it.
        if (mPlayer != null) {
            mPlayer.stopPlay(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the player and unregisters both receivers in case finish did not run; the try
        // swallows the error when finish already unregistered mBroadcastReceiver.
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
        }
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Landscape-ish video gets a height scaled to the view width, and anything at or below 9:16
     * fills the parent (-1 is MATCH_PARENT); sizes of 0 are ignored.
     */
    public void onVideoSizeChanged(float width, float height) {
        if (videoView != null && width > 0 && height > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            int targetHeight = -1;
            // Example: 1280x720 in a 1080-wide view has ratio 1.78 > 0.5625, giving 1080 / 1280 *
            // 720 = 607; 720x1280 has ratio exactly 0.5625 and gives -1.
            if (width / height > (float) 9 / 16) {
                //视频宽高比大于屏幕宽高比
                targetHeight = (int) (((float) videoView.getWidth() / width) * height);
            }
            // Layout is requested only when the height actually changes.
            if (targetHeight != layoutParams.height) {
                layoutParams.height = targetHeight;
                videoView.requestLayout();
            }
        }
    }


    /**
     * Seeking to 0 and resuming loops the video, since the end event calls this.
     */
    private void replay() {
        if (mPlayer != null) {
            mPlayer.seek(0);
            mPlayer.resume();
        }
    }

    private TXVodPlayer mPlayer;
    private TXVodPlayConfig mTXVodPlayConfig;

    /**
     * Stops playback, clears the listener and drops the reference, so later null checks treat
     * playback as not started.
     */
    public void release() {
        if (mPlayer != null) {
            mPlayer.stopPlay(false);
            mPlayer.setPlayListener(null);
        }
        mPlayer = null;
    }

    @Override
    protected void onPause() {
        // pausePlay sets mPaused, which later pauses a player that reaches event 2003 after this
        // point.
        super.onPause();
        pausePlay();
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        // mPaused is set even without a player so that resumePlay and event 2003 can see the
        // paused state.
        mPaused = true;
        if (!mClickPaused && mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * 继续播放
     */
    public void resumePlay() {
        // Resumes only when a pause was recorded, then clears the flag either way.
        if (mPaused && mPlayer != null) {
            mPlayer.resume();
        }
        mPaused = false;
    }

    /**
     * Last whole second of play time passed to collectInfo, used to skip repeats within the same
     * second.
     */
    private int lastPoint;

    /**
     * 收集播放视频信息
     *
     * @param dougouSubListInfo 视频信息
     * @param action            行为类型
     * @param value             行为数值
     */
    public static void collectInfo(DougouSubListInfo dougouSubListInfo, int action, String value) {
        // Static, so one record spans all instances: calling it with another video id first saves
        // the pending record and starts a fresh one with a timestamp in seconds and zeroed
        // actions, then applies the action to the current video. Exceptions, such as a value that
        // cannot be parsed, are printed and ignored.
        try {
            // The previous record is saved only when it has a video id that differs from this one.
            if (currentInfo != null && !StringUtils.isEmpty(currentInfo.getVid()) && !dougouSubListInfo.getId().equals(currentInfo.getVid())) {
                SYSharedPreferences.getInstance().saveInfo(currentInfo);
                currentInfo = null;
            }

            // A new record starts with every action field at 0 and the current time in seconds.
            if (currentInfo == null) {
                currentInfo = new InterActive();
                currentInfo.setTimestamp(System.currentTimeMillis() / 1000);
                InterActive.Action actionBean = new InterActive.Action();
                actionBean.setComment(0);
                actionBean.setLike(0);
                actionBean.setDislike(0);
                actionBean.setDownload(0);
                actionBean.setDuration(0);
                actionBean.setFavorite(0);
                actionBean.setPlaytime(0);
                actionBean.setShare(0);
                currentInfo.setAction(actionBean);
            }
            // Video and user ids are written for every action, including codes the switch ignores.
            currentInfo.setVid(dougouSubListInfo.getId());
            currentInfo.setUid(SYUserManager.getInstance().getUserId());
            switch (action) {
                case 1:
                    // Actions 1 and 2 are exclusive: each sets one of like and dislike and clears
                    // the other.
                    currentInfo.getAction().setLike(0);
                    currentInfo.getAction().setDislike(1);
                    Log.e("VIDEO_UPLOAD", "开始收集不喜欢信息  vid = " + dougouSubListInfo.getId());
                    break;
                case 2:
                    currentInfo.getAction().setLike(1);
                    currentInfo.getAction().setDislike(0);
                    Log.e("VIDEO_UPLOAD", "开始收集喜欢信息  vid = " + dougouSubListInfo.getId());
                    break;
                case 3:
                    break;
                case 4:
                    currentInfo.getAction().setShare(1);
                    Log.e("VIDEO_UPLOAD", "开始收集分享信息  vid = " + dougouSubListInfo.getId());
                    break;
                case 5:
                    currentInfo.getAction().setFavorite(1);
                    Log.e("VIDEO_UPLOAD", "开始收集收藏信息  vid = " + dougouSubListInfo.getId());
                    break;
                case 6:
                    currentInfo.getAction().setComment(1);
                    Log.e("VIDEO_UPLOAD", "开始收集评论信息  vid = " + dougouSubListInfo.getId());
                    break;
                case 7:
                    // Play time only grows: after 5, a report of 3 returns early without changes,
                    // and "12.7" is stored as 12.
                    int playtime = (int) Float.parseFloat(value);
                    if (currentInfo.getAction().getPlaytime() < playtime) {
                        currentInfo.getAction().setPlaytime(playtime);
                        Log.e("VIDEO_UPLOAD", "开始收集播放时长 vid = " + dougouSubListInfo.getId() + " 播放时长 = " + value);
                    } else {
                        return;
                    }

                    break;
                case 8:
                    // Duration is overwritten on every report, truncated to whole units.
                    currentInfo.getAction().setDuration((int) Float.parseFloat(value));
                    Log.e("VIDEO_UPLOAD", "开始收集视频时长信息  vid = " + dougouSubListInfo.getId() + " 视频时长 = " + value);
                    break;
                default:
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds one video page per item plus a footer row at position videoList.size(), which appears
     * only from two items up; each bind wires that page's action buttons to its own list item.
     */
    class ListVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ListVideoAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 is the footer, returned by getItemViewType for the position just past
            // the data.
            if (viewType == 1) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.rcv_list_footer, parent, false);
                FooterHolder holder = new FooterHolder(view);
                return holder;
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_player, parent, false);
                VideoViewHolder holder = new VideoViewHolder(view);
                return holder;
            }
        }

        @Override
        public int getItemViewType(int position) {
            //最后一条为footerView
            return position == videoList.size() ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {

            // The footer only shows its ball progress and binds nothing else.
            if (baseHolder instanceof FooterHolder) {
                FooterHolder holder = (FooterHolder) baseHolder;
                holder.progressBar.setVisibility(View.VISIBLE);
                return;
            }

            final DougouSubListInfo itemInfo = videoList.get(position);
            // Clears the like debounce on every bind, so a rebound row can take a new tap.
            itemInfo.setClicking(false);
            final VideoViewHolder holder = (VideoViewHolder) baseHolder;
            // Rows other than the playing one get an opaque thumbnail; the playing row keeps its
            // faded thumb so the video stays visible.
            if (currentPlaying != position) {
                holder.img_thumb.animate().alpha(1).start();
            }
            Glide.with(mContext)
                    .asBitmap()
                    .load(itemInfo.getImg_url())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.default_gray))
                    .into(holder.img_thumb);
            // 点赞
            holder.rl_click_like.setOnClickListener(new View.OnClickListener() {
                // Toggles like on the server: the debounce flag blocks new taps until the request
                // finishes, and the icon, count and flag are updated only in the callbacks.
                @Override
                public void onClick(View v) {
                    //判断是否登录，无登录则跳转登录页面
                    if (!IntentUtil.isLogin()) {
                        stopVideoPlay();
                        IntentUtil.gotoLogin(mContext);
                        return;
                    }
                    // 防抖动
                    if (itemInfo.isClicking()){
                        return;
                    }
                    // Set before the request and cleared in both callbacks, so a failed request
                    // does not leave the button stuck.
                    itemInfo.setClicking(true);
                    BaseUrlRequest baseRequest;
                    CMainHttp instance;

                    // 已经点赞，取消赞
                    if ("1".equals(itemInfo.getIs_like())) {
                        // Cancelling a like is recorded as action 1 (dislike) before the request
                        // is sent.
                        DougouPlayerActivity.this.collectInfo(itemInfo, 1, "1");
                        DougouPraiseCancelReq baseRequest1 = new DougouPraiseCancelReq(40027, new IVolleyResponse() {
                            @Override
                            public void onHttpResponse(IRequest request) {

                                itemInfo.setIs_like("0");
                                // Subtracts one and reformats: "12" becomes "11".
                                itemInfo.setLike_num(getNum(itemInfo.getLike_num(), false, true));
                                holder.tv_like_num.setText(itemInfo.getLike_num());
                                holder.iv_like.setImageResource(R.drawable.btn_dianz);
                                itemInfo.setClicking(false);
                            }

                            @Override
                            public void onHttpError(IRequest request) {
                                // On failure the like state is put back to "1" and the count is
                                // left unchanged.
                                itemInfo.setIs_like("1");
                                holder.iv_like.setImageResource(R.drawable.icon_praise_select);
                                itemInfo.setClicking(false);
                            }

                            @Override
                            public void onHttpStart(IRequest request) {

                            }
                        });
                        // Request 40027; the video_id field is passed both in the third position
                        // and the last.
                        baseRequest1.setVideoParams("", "", itemInfo.getVideo_id(), SYUserManager.getInstance().getToken(), 3, 10, 0l, itemInfo.getTitle(), "", "", "", "", 0, itemInfo.getVideo_id());
                        baseRequest = baseRequest1;
                        instance = CMainHttp.getInstance();
                    }
                    // 未点赞，执行点赞操作
                    else {
                        // Liking is recorded as action 2 before the request is sent.
                        DougouPlayerActivity.this.collectInfo(itemInfo, 2, "1");
                        DougouAddCommentUpReq baseRequest1 = new DougouAddCommentUpReq(40009, new IVolleyResponse() {
                            @Override
                            public void onHttpResponse(IRequest request) {
                                itemInfo.setIs_like("1");
                                itemInfo.setLike_num(getNum(itemInfo.getLike_num(), false, false));
                                holder.tv_like_num.setText(itemInfo.getLike_num());
                                holder.iv_like.setImageResource(R.drawable.icon_praise_select);
                                itemInfo.setClicking(false);
                            }

                            @Override
                            public void onHttpError(IRequest request) {
                                itemInfo.setIs_like("0");
                                holder.iv_like.setImageResource(R.drawable.btn_dianz);
                                itemInfo.setClicking(false);
                            }

                            @Override
                            public void onHttpStart(IRequest request) {

                            }
                        });
                        // Request 40009 also carries the author's user id, unlike the cancel
                        // request.
                        baseRequest1.setVideoParams("", "", itemInfo.getVideo_id(), SYUserManager.getInstance().getToken(), 3, 1, 0l, itemInfo.getTitle(), "", "", "", "", 0, itemInfo.getVideo_id(), itemInfo.getUserId());
                        baseRequest = baseRequest1;
                        instance = CMainHttp.getInstance();
                    }
                    instance.doRequest(baseRequest);
                }
            });

            // 动弹按钮,进入动弹选择频道页
            holder.tv_select_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopVideoPlay();
                    Intent intent = new Intent(mContext, DougouScialSelectActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("source", itemInfo.getVideo_alias());
                    intent.putExtra("isMoreCheck", true);
                    intent.putExtra("relation_id", itemInfo.getId());
                    startActivity(intent);
                }
            });
            // 有无动弹号判断
            if (hasCommunity) {
                // Reads the static flag at bind time; the 100005 response also updates the playing
                // row directly.
                holder.tv_select_use.setVisibility(View.VISIBLE);
            } else {
                holder.tv_select_use.setVisibility(View.GONE);
            }

            // 作者本人、管理员或允许删除时显示删除按钮
            if (userId.equals(itemInfo.getUserId()) || "1".equals(itemInfo.getIs_vorgm_admin()) || deleteStatus) {
                // Shown to the author, to rows whose is_vorgm_admin is "1", or to every row when
                // the DELETE extra was set.
                holder.tv_delete.setVisibility(View.VISIBLE);
                holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 提示框
                        AlertDialog alert = new AlertDialog.Builder(mContext)
                                .setMessage("是否确认删除视频？").setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        showProcessDialog();
                                        DougouDeleteVideoReq baseRequest = new DougouDeleteVideoReq(100010, new IVolleyResponse() {
                                            @Override
                                            public void onHttpResponse(IRequest request) {
                                                progressDialog.dismiss();
                                                Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                                                DougouPlayerActivity.this.finish();
                                            }

                                            @Override
                                            public void onHttpError(IRequest request) {
                                                progressDialog.dismiss();
                                                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onHttpStart(IRequest request) {

                                            }
                                        });
                                        // Sends "1" when the viewer is the author and "2"
                                        // otherwise; a successful delete closes the whole player.
                                        baseRequest.setParams(itemInfo.getId(), userId.equals(itemInfo.getUserId()) ? "1" : "2");
                                        CMainHttp.getInstance().doRequest(baseRequest);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                        alert.show();
                    }
                });
            } else {
                holder.tv_delete.setVisibility(View.GONE);
            }


            // 发布按钮
            holder.tv_publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopVideoPlay();
                    if (!IntentUtil.isLogin()) {
                        IntentUtil.gotoLogin(mContext);
                        return;
                    }
                    //修改发布状态
                    DougouPlayerActivity.this.startShortV();
                }
            });
            // The media account avatar (imageUrl) wins over the personal avatar (userUrl); with
            // neither, the view keeps whatever it showed before.
            if (!StringUtils.isEmpty(itemInfo.getImageUrl())) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(itemInfo.getImageUrl())
                        .apply(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.default_gray)
                                .optionalTransform(new GlideCircleBorderTransform(2f, getResources().getColor(com.zensarix.sdk.R.color.white))))
                        .into(holder.iv_social_photo);
            } else if (!StringUtils.isEmpty(itemInfo.getUserUrl())) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(itemInfo.getUserUrl())
                        .apply(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.default_gray)
                                .optionalTransform(new GlideCircleBorderTransform(2f, getResources().getColor(com.zensarix.sdk.R.color.white))))
                        .into(holder.iv_social_photo);
            }
            holder.iv_social_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopVideoPlay();
                    // 无自媒体头像时进入个人中心
                    if (StringUtils.isEmpty(itemInfo.getImageUrl())) {
                        // Without a media avatar the personal center opens; a user id that is not
                        // a number is caught and only printed.
                        try {
                            PersonPageParam pageParam = new PersonPageParam();
                            pageParam.setViewerUid(Long.parseLong(itemInfo.getUserId()));
                            UIHelper.startContextToPersonCenter(DougouPlayerActivity.this, pageParam);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        UIHelper.goBusinessHomeNoLoading(mContext, itemInfo.getVideo_alias(), "");
                    }
                }
            });

            // isReverse is true, so the second flag is ignored and the count is only formatted.
            holder.tv_like_num.setText(getNum(itemInfo.getLike_num(), true, true));

            // 评论
            holder.rl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the fragment last built by refreshCommentList, which belongs to the
                    // playing video rather than necessarily this row.
                    commentDialogFragment.show(getFragmentManager(), "comment");
                }
            });

            // 分享
            holder.rl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses mDougouSubListInfo, the playing video, not this row's item.
                    GetVideosForwardCountReq getVideosForwardCountReq = new GetVideosForwardCountReq(100012, DougouPlayerActivity.this);
                    getVideosForwardCountReq.setParams(mDougouSubListInfo.getId());
                    // Tag -1 fails the tagIndex >= 0 check in onHttpResponse, so this request
                    // never bumps the count; only the broadcast-triggered request does.
                    getVideosForwardCountReq.addKeyValueTag("100012", -1);
                    CMainHttp.getInstance().doRequest(getVideosForwardCountReq);

                    showShareWindow();
                }
            });

            holder.iv_go_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DougouPlayerActivity.this.finish();
                }
            });

            holder.tv_comment_num.setText(getNum(itemInfo.getComm_num(), true, false));
            holder.tv_share_num.setText(getNum(itemInfo.getForward_num(), true, false));
            String userName = StringUtils.subMobileNum(itemInfo.getNickName());
            holder.tv_user_name.setText("@" + userName);
            holder.tv_desc.setText(itemInfo.getTitle());
            //不为vip用户，调用接口显示
            if (!"1".equals(itemInfo.getIs_vorgm()) && !StringUtils.isEmpty(itemInfo.getVideo_alias())) {
                // Follow button for rows whose is_vorgm is not "1" and that have an alias; others
                // get it INVISIBLE so the layout keeps its space.
                holder.iv_add_social.setBackgroundResource(R.drawable.btn_add);
                holder.iv_add_social.setVisibility(View.VISIBLE);
                holder.iv_add_social.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!IntentUtil.isLogin()) {
                            stopVideoPlay();
                            IntentUtil.gotoLogin(DougouPlayerActivity.this);
                            return;
                        }
                        DougouPlayerActivity.this.collectInfo(itemInfo, 5, "1");
                        BusinessVIPJoinRequest vipJoinRequest = new BusinessVIPJoinRequest(51007, new IVolleyResponse() {
                            @Override
                            public void onHttpResponse(IRequest request) {
                                // 关注成功改变图片样式
                                holder.iv_add_social.setBackgroundResource(R.drawable.btn_add_select);
                                // After a successful follow the icon switches and fades to alpha 0
                                // over 2000 ms rather than being hidden.
                                holder.iv_add_social.animate().alpha(0.0f).scaleX(1f).scaleY(1f).setDuration(2000).start();
                                // Marks the item followed so later binds of this row hide the
                                // button.
                                videoList.get(position).setIs_vorgm("1");
                            }

                            @Override
                            public void onHttpError(IRequest request) {

                            }

                            @Override
                            public void onHttpStart(IRequest request) {

                            }
                        });
                        vipJoinRequest.setParams(itemInfo.getVideo_alias(), SYUserManager.getInstance().getUserId(), "1", "0");
                        CMainHttp.getInstance().doRequest(vipJoinRequest);
                    }
                });
            } else {
                // Hidden without a click listener, so an earlier listener on this view no longer
                // has a visible button.
                holder.iv_add_social.setVisibility(View.INVISIBLE);
            }
            // icon--已点赞/未点赞
            if ("1".equals(itemInfo.getIs_like())) {
                holder.iv_like.setImageResource(R.drawable.icon_praise_select);
            } else {
                holder.iv_like.setImageResource(R.drawable.btn_dianz);
            }
        }


        @Override
        public int getItemCount() {
            //最后item添加加载loadmore，数据不足两条时不显示
            return videoList.size() + (videoList.size() >= 2 ? 1 : 0);
        }
    }



    /**
     * Holds one page's views; the activity copies these into its current-view fields when the page
     * becomes current.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(view) has set itemView, so these lookups are valid
         * here.
         */
        public TXCloudVideoView videoView = itemView.findViewById(R.id.video_view);
        public ImageView img_thumb = itemView.findViewById(R.id.img_thumb);
        public ImageView img_play = itemView.findViewById(R.id.img_play);
        public ProgressView progress = itemView.findViewById(R.id.progress);
        public BallProgressBar item_progress_bar;
        ObjectAnimator animtorAlpha;
        public TextView tv_delete, tv_select_use, tv_publish, tv_desc, tv_user_name, tv_like_num, tv_comment_num, tv_share_num;

        public ImageView icon_dougou, iv_music, dougou_image;
        public ImageView iv_go_back;
        public RecyclerView rcv_recommend_product;

        /**
         * 作者个人号、公众号头像/点赞/关注按钮
         */
        public ImageView iv_social_photo, iv_like, iv_add_social;
        public RelativeLayout rl_click_like, rl_comment, rl_share;
        public LinearLayout ll_shop_comment_content;
        public MusicView musicView;
        public LinearLayout ll_product_content;
        public TextView tv_product_title;

        public VideoViewHolder(View view) {
            super(view);
            // The ball spinner starts visible and is hidden by the playback-start event.
            item_progress_bar = itemView.findViewById(R.id.item_progress_bar);
            item_progress_bar.setVisibility(View.VISIBLE);
            musicView = (MusicView) itemView.findViewById(R.id.musicView);
            icon_dougou = (ImageView) itemView.findViewById(R.id.icon_dougou);
            dougou_image = itemView.findViewById(R.id.dougou_image);
            iv_music = itemView.findViewById(R.id.iv_music);
            // The logo and music icon depend on which app flavor AppInfoUtils reports.
            if (AppInfoUtils.isDougou()) {
                icon_dougou.setVisibility(View.VISIBLE);
                iv_music.setBackgroundResource(R.drawable.music_dougou);
            } else {
                icon_dougou.setVisibility(View.GONE);
                iv_music.setBackgroundResource(R.drawable.music_yunyue);
            }
            // Frame animation on the product button starts at creation and loops.
            dougou_image.setBackgroundResource(R.drawable.dougou_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) dougou_image.getBackground();
            animationDrawable.start();
            animationDrawable.setOneShot(false);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            tv_select_use = (TextView) itemView.findViewById(R.id.tv_select_use);
            tv_publish = (TextView) itemView.findViewById(R.id.tv_publish);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            ll_product_content = (LinearLayout) itemView.findViewById(R.id.ll_product_content);
            iv_social_photo = (ImageView) itemView.findViewById(R.id.iv_social_photo);
            iv_add_social = (ImageView) itemView.findViewById(R.id.iv_add_social);
            rl_click_like = (RelativeLayout) itemView.findViewById(R.id.rl_click_like);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
            tv_like_num = (TextView) itemView.findViewById(R.id.tv_like_num);
            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
            tv_comment_num = (TextView) itemView.findViewById(R.id.tv_comment_num);
            rl_share = (RelativeLayout) itemView.findViewById(R.id.rl_share);
            tv_share_num = (TextView) itemView.findViewById(R.id.tv_share_num);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            iv_go_back = itemView.findViewById(R.id.iv_go_back);
            rcv_recommend_product = itemView.findViewById(R.id.rcv_recommend_product);
            tv_product_title = (TextView) itemView.findViewById(R.id.tv_product_title);
            ll_shop_comment_content = (LinearLayout) itemView.findViewById(R.id.ll_shop_comment_content);

            // Disc rotation of the music icon: one turn per 6000 ms, linear, repeating without end
            // (-1 is ObjectAnimator.INFINITE); startVideoPlay starts it and pauses stop it.
            animtorAlpha = ObjectAnimator.ofFloat(iv_music, "rotation", 0f, 360f);
            animtorAlpha.setInterpolator(new LinearInterpolator());
            animtorAlpha.setRepeatCount(-1);
            animtorAlpha.setDuration(6000);
            // This flavor hides the music icon, while the animator above is still created.
            if (AppInfoUtils.isRSTX()) {
                iv_music.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Footer row showing a ball progress bar at the end of the list.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        BallProgressBar progressBar;

        FooterHolder(View itemView) {
            super(itemView);
            progressBar = (BallProgressBar) itemView.findViewById(R.id.ball_progress_bar);
        }
    }

    /**
     * Lists a video's goods in the product panel; tapping an item opens its URL after pausing
     * playback.
     */
    class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {

        private ArrayList<DougouSelfGoodsInfo.GoodListBean> selectGoods = new ArrayList<>();

        public ProductAdapter(ArrayList<DougouSelfGoodsInfo.GoodListBean> selectGoods) {
            // Keeps the list from the video detail as is, without a copy.
            this.selectGoods = selectGoods;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_dougou_show_product, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            final DougouSelfGoodsInfo.GoodListBean listBean = selectGoods.get(position);
            Glide.with(mContext)
                    .asBitmap()
                    .load(listBean.getThumb())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.default_gray))
                    .into(holder.iv_product_photo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items without a URL show a toast and keep the video as it is.
                    if (TextUtils.isEmpty(listBean.getUrl())) {
                        Toast.makeText(mContext, "链接已失效", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    stopVideoPlay();
                    IntentUtil.toOpenNoTitleForUrl(mContext, listBean.getUrl(), null);
                }
            });
            // The market price is inserted into the tip_dougou_product_price format string.
            holder.tv_product_price.setText(getString(R.string.tip_dougou_product_price, listBean.getMarketprice()));
            holder.tv_product_name.setText(listBean.getTitle());
        }

        @Override
        public int getItemCount() {
            return selectGoods.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_product_name, tv_product_price;
            private ImageView iv_product_photo;
            private ImageView iv_go_detail;

            public MyViewHolder(View view) {
                super(view);
                tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
                iv_product_photo = (ImageView) view.findViewById(R.id.iv_product_photo);
                tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
                iv_go_detail = (ImageView) view.findViewById(R.id.iv_go_detail);
            }
        }
    }
}

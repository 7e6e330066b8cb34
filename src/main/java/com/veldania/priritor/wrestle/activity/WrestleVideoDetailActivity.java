/*
 * Shows one wrestling video post: it fetches the post by the id passed to invoke, plays the video
 * inline or fullscreen, and lists its upvoters, comments and counts. onCreate builds the views and
 * sends the info request. The 16014 reply fills videoInfo and then starts playback, the comment
 * list, the count request, the receivers and the watchers, so most handlers depend on that reply
 * having arrived. Comment pages, posting, upvotes and counts come back through onHttpResponse and
 * onHttpError, keyed by request id. The camera, the image picker and login return through
 * onActivityResult, and the share menu returns through loadData.
 */
package com.veldania.priritor.wrestle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.ZSImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.priritor.platform.utils.PriritorIntentUtils;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.PickerMethod;
import com.veldania.priritor.adapter.baselistadapter.BaseBottomViewRender;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.adapter.ListViewPostsAdapterNew;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.ui.CPairSecondListView;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.circle.util.OnChangeListener;
import com.veldania.priritor.circle.view.CircleFollowDialogNew;
import com.veldania.priritor.content.ShareContent;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.countUtils.UpEventAgent;
import com.veldania.priritor.dialog.WXShareEnveDialog;
import com.veldania.priritor.enterprise.api.PriritorAPIManager;
import com.veldania.priritor.im.ac.IMShareActivity;
import com.veldania.priritor.im.module.ImShareWrestleVideoDetail;
import com.veldania.priritor.im.util.DensityUtil;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.im.util.MyDisplayImageOption;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.media.ijk.ZSVideoPlayer;
import com.veldania.priritor.media.utils.NetChangeDialog;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.detail.AddCommentUpReq;
import com.veldania.priritor.net.detail.NewsCountReq;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IHttpError;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.service.download.Md5Util;
import com.veldania.priritor.share.ShareByTencentQQ;
import com.veldania.priritor.share.ShareByTencentQQZone;
import com.veldania.priritor.share.ShareByWeibo;
import com.veldania.priritor.share.ShareByWeixin;
import com.veldania.priritor.share.ShareMenuDialog;
import com.veldania.priritor.ydypt.view.YdyPairScrollView;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.AnoyomousUtils;
import com.veldania.priritor.utils.CVariableKVO;
import com.veldania.priritor.utils.CollectionUtils;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.video.FootItemBeanSer;
import com.veldania.priritor.video.HomeListener;
import com.veldania.priritor.video.NewCommentListRequest;
import com.veldania.priritor.video.ScreenListener;
import com.veldania.priritor.video.VideoDetailItem;
import com.veldania.priritor.video.ZSMediaManager;
import com.veldania.priritor.wrestle.adapter.WrestleVideoUpVoteAdapter;
import com.veldania.priritor.wrestle.bean.WrestleUpVoteInfoBean;
import com.veldania.priritor.wrestle.bean.WrestleVideoInfoBean;
import com.veldania.priritor.wrestle.net.WrestleVideoAddWatchNumReq;
import com.veldania.priritor.wrestle.net.WrestleVideoInfoReq;
import com.veldania.priritor.wrestle.presenter.WrestleFollowPersonPresenter;
import com.veldania.priritor.wrestle.presenter.WrestleReportPresenter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WrestleVideoDetailActivity extends BaseActivity implements View.OnClickListener, PickerMethod, WrestleFollowPersonPresenter.FollowCallBack {

    /**
     * Share links append the video id to this base; getNewsShareContent then adds the app id as
     * pfAppName.
     */
    private static final String BASE_SHARE_URL = UrlConfig.HOST_WRESTLE + "WebApi/dynamicvideo?videoId="; // 分享Url
    /**
     * Request code for the login screen; onActivityResult sends the info request again when login
     * succeeded.
     */
    private static final int GO_TO_LOGIN_IN = 10001;  // 跳转到登录页
    /**
     * A comment page with at least this many new comments means more may follow, so the load-more
     * footer stays; a smaller page marks the list as fully loaded.
     */
    public static final long PAGE_SIZE_5 = 5;
    /**
     * Source code sent with the comment, upvote and count requests and given to the comment
     * adapter and the comment dialog.
     */
    public static final int DEVICE_COME_FROM = 3;

    /**
     * Read from the launching intent under the key videoId and used for the info, watch count,
     * upvote, report and share requests.
     */
    private String videoId;         //动态视频Id
    /**
     * Null until the info reply is parsed; the upvote, follow, report and share handlers read it
     * and assume that reply has arrived.
     */
    private WrestleVideoInfoBean videoInfo; //动态视频信息

    // 视频相关
    private String videoUrl, imageUrl, duration;  // duration 时间
    /**
     * Cleared by stopPlay and releasePlay; onResume and onPause read it.
     */
    private boolean isPlaying = false;
    private LinearLayout llPlayerLayoutContainer;// 竖屏layout
    /**
     * Holds videoView only while in landscape; setScreenLandscape and setScreenPortrait move the
     * player between this container and llPlayerLayoutContainer.
     */
    private RelativeLayout videoPlayerContainerLand;// 横屏全屏播放
    /**
     * Sized by initView to a square whose sides are the screen width.
     */
    private RelativeLayout videolayout;// 竖屏layout，有高度
    private ZSVideoPlayer videoView;

    /**
     * 评论
     */
    private ListView commentListView;
    private LinearLayout mHaveNoComment;  //没有评论的提示
    private ViewGroup addIMgView;
    private Dialog showDialogAddImg;
    private WXShareEnveDialog mWxShareDlg;
    private List<CommentsForCircleAndNews> postsList;
    private List<CommentsForCircleAndNews> postsListHot; // 热点评论
    private ListViewPostsAdapterNew commentAdapter;
    private ProgressBarHelper progress;
    /**
     * Once true, getCommentList only toasts and returns. It is set when a page comes back empty or
     * short and reset by initCommentListData.
     */
    private boolean isLoadAll;// 是否已全部加载

    /**
     * Created by doShowComment before the first comment request. getCommentListSuccess calls
     * doDone on it after each page, so it must exist before any page arrives.
     */
    private CVariableKVO mDoneKvo; //评论加载完成后的回调
    /**
     * True while no comment dialog is open; the empty-comment hint opens the dialog only in that
     * state.
     */
    private boolean mHasCommentDismiss;
    // 加载更多相关
    private boolean needLoad = false;
    private int visibleLast = 0;
    private View loadView;
    private ProgressBarHelper list_progress;
    /**
     * Cursor for the next comment page: the comment id of the last item on the previous non-empty
     * page, or 0 for the first page.
     */
    private long last_sort_num;
    /**
     * Starts at 1 and grows with each non-empty page; onHttpError uses pno > 1 to tell a failed
     * load-more from a failed first load.
     */
    private int pno = 1;
    private CircleFollowDialogNew circleFollowDialog;

    /**
     * Holds shareUrl. Its text is the prefix of the draft keys <url>_text and <url>_img in shared
     * preferences.
     */
    private StringBuilder mUrl = new StringBuilder(); // 评论对应的Url
    /**
     * MediaStore row inserted by jumpTakePhoto for the camera to write into; it is deleted again
     * if the capture is cancelled.
     */
    private Uri imageFileUri;  // 拍照图片Uri
    private String mTitle;    // 标题
    /**
     * Stays 0 here. It is passed to the comment adapter and used as the key for the
     * anonymous-posting state.
     */
    private long mInterestId = 0;  //兴趣id
    /**
     * Read by the mDoneKvo callback, which resets it to 0 after scheduling the scroll to the
     * comment section.
     */
    private int mShowComment = 0; // 为1时评论加载完成后滚动到评论区
    private String mChannel = "视频"; // 统计用

    /**
     * When true, finish skips the result and the transition, and onDestroy skips releasing the
     * player and the watchers.
     */
    boolean gotoDetail = false;
    /**
     * Read by the network receiver; while it is false, a network change reloads the comment page
     * and the counts.
     */
    boolean isReqSucess = false;
    /**
     * Tracks whether footerView is attached to commentListView, so it is added and removed only
     * once each.
     */
    boolean ADDFOOTERSTATE = false;
    /**
     * Set from the count reply or by a successful upvote; while it is true, another tap on the
     * upvote button only shows a toast.
     */
    private boolean mHasUp; //赞或踩
    private boolean mHasDown;
    /**
     * Set when an upvote request is sent and cleared on its success or failure, which blocks
     * duplicate requests in between.
     */
    private boolean mUpDowning; //正在赞，正在踩
    /**
     * Keeps the local upvote (count plus one and avatar at the head of the list) from being added
     * twice; reset whenever initUpVoteList rebuilds the adapter.
     */
    private boolean mUpVoteShown; //本地已显示点赞
    /**
     * Bottom-bar counts from the 40002 reply. The up count is shown in ding_count and rises by one
     * on upvote success.
     */
    private int mUpCount;//赞的数目
    private int mDownCount; //踩的数目
    private boolean mHasFavorited;//是否收藏了
    private int mCommentCount;//评论数目
    private View footerView;
    private Bitmap imageBitmap;
    public String shareUrl;//分享的网址
    private RelativeLayout circle_bottom_bar; //底部
    private YdyPairScrollView pairScrollView;
    private CPairSecondListView mPairSecond;
    private ImageButton ding_imagebutton, share_imagebutton; // 赞、分享
    private TextView ding_count; //赞的数目
    private ImageView mHeaderImage; // 头像
    private TextView mHeaderTitle, mHeaderTime, mHeaderDetail; // 昵称，时间，内容
    private ImageButton mHeaderGuanZhu; // 关注按钮
    private LinearLayoutManager mZanLayoutManager;//点赞布局
    private RecyclerView mRvUpVoteList; // 点赞列表
    private LinearLayout mZanLayout; // 赞布局
    private TextView mTvZanCount; // 赞
    private ImageView mIvZanHasMore; // 查看更多点赞

    /**
     * Started in getVideoInfoSuccess and stopped in onDestroy; both watchers pause playback when
     * the user leaves or the screen turns off.
     */
    private HomeListener mHomeWatcher; // Home键监听
    private ScreenListener screenListener;//屏幕状态监听
    /**
     * Registered in onResume and getVideoInfoSuccess, unregistered in onPause and onDestroy; null
     * while not registered.
     */
    VideoUpdateBroadCastRecever receiver;

    /**
     * 点赞动画
     */
    private Animation upVoteAnimation;  //点赞动画
    private ImageView ivUpVoteAnim; // 点赞动画view
    /**
     * Rebuilt by initUpVoteList from the info reply; the upvote click puts the current user at its
     * head.
     */
    private WrestleVideoUpVoteAdapter mUpVoteAdapter; // 点赞列表适配器
    private ShareMenuDialog mCircleShareMenuDialog;//分享菜单dialog
    /**
     * Created on the first more-menu click with the author id and the video id.
     */
    private WrestleReportPresenter mReportPresenter; // 举报投诉操作实例

    /**
     * Created from the follow flag in the info reply. Its callbacks followSuccess and
     * unFollowSuccess switch the follow button image.
     */
    private WrestleFollowPersonPresenter mFollowPersonPresenter; // 关注人操作实例

    /**
     * Starts this screen for one video id. Android needs FLAG_ACTIVITY_NEW_TASK when the context
     * is not an Activity, since there is no task to join, and only an Activity can override the
     * transition.
     */
    public static void invoke(Context context, String videoId) {
        Intent intent = new Intent(context, WrestleVideoDetailActivity.class);
        intent.putExtra("videoId", videoId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the page, and so the video, is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕高亮显示
        setContentView(R.layout.ydy_wrestle_videodetail_activity);
        // initView must run before the request so that the loading view and the list views exist
        // when the reply arrives.
        initView();
        getVideoDetailInfo();
    }

    /**
     * 初始化并播放视频
     */
    private void dealBiliVideo() {
        // Pauses whatever the shared media manager is playing, so only this player plays.
        ZSMediaManager.intance(this).mediaPlayPause();
        videoView.setVisibility(View.VISIBLE);
        // Loads the url, cover and duration from the info reply into the player; this runs once
        // per info reply.
        videoView.setUp(videoUrl, "", imageUrl, duration);
        videoView.setCallBack(new ZSVideoPlayer.ZSVideoPlayCallBack() {
            @Override
            public void firstPlay() {
            }

            // A playback error stops and releases the player; the screen itself stays open.
            @Override
            public void dealError() {
                stopPlay();
                goback();
            }

            @Override
            public void dealClick() {
            }

            // The player's expand button toggles the orientation through swith.
            @Override
            public boolean expand() {
                swith();
                return true;
            }
        });
        // With no network the method only shows a toast and does not start. On mobile data it asks
        // first through NetChangeDialog, where continue starts playback and cancel stops it. On
        // wifi it starts at once.
        if (!CMainHttp.getInstance().isNetworkAvailable(mContext)) {
            PririTorToast.makeText(mContext, R.string.nonetworkerror, Toast.LENGTH_SHORT).show();
        } else if (!CMainHttp.getInstance().isWifi(MainApplication.getInstance()) && CMainHttp.getInstance().isNetworkAvailable(mContext)) {
            NetChangeDialog.getInstance(mContext, new NetChangeDialog.NetClickListener() {
                @Override
                public void continuePlay() {
                    mediaPlayStart();
                }

                @Override
                public void canclePlay() {
                    stopPlay();
                }
            }).show();
        } else {
            mediaPlayStart();
        }
    }

    /**
     * 接收返回的图片地址
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the camera started by jumpTakePhoto.
        if (requestCode == 2) {
            //照相界面返回
            if (resultCode != RESULT_CANCELED) {
                // The path of the captured picture goes to the comment dialog as a one-item list.
                // The rotation degree is read from the file and is 0 when the path is empty.
                if (imageFileUri != null) {
                    String path = Utils.getPicPathFromUri(imageFileUri, this);
                    int degree = StringUtils.isEmpty(path) ? 0 : ImageUtil.readPictureDegree(path);
                    Matrix matrix = new Matrix();
                    if (degree != 0) {
                        matrix.preRotate(degree);
                    }
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(path);
                    circleFollowDialog.addImagePath(list);
                } else {
                    Toast.makeText(this, R.string.self_get_image_error, Toast.LENGTH_LONG).show();
                }
            } else if (imageFileUri != null) {
                getContentResolver().delete(imageFileUri, null, null);
                imageFileUri = null;
            }
        }
        // Result code 400 carries an updated reply list for one comment. Every comment in
        // postsList with that id gets the list, and the adapter refreshes.
        if (resultCode == 400) {
            long commentId = data.getLongExtra("comment_id", 0);
            ArrayList newReplyList = (ArrayList) data.getSerializableExtra("newReplyList");
            for (CommentsForCircleAndNews one : postsList) {
                if (one.getComment_id() == commentId) {
                    one.setReplyList(newReplyList);
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
        // Result code 512 carries the paths chosen in the image picker under imgseldata; they are
        // added to the open comment dialog.
        if (resultCode == 512) {
            ArrayList<String> imgList = data.getStringArrayListExtra("imgseldata");
            circleFollowDialog.addImagePath(imgList);
        }
        // After login the whole info request is sent again, and getVideoInfoSuccess then rebuilds
        // the lists, the listeners and the follow state.
        if (requestCode == GO_TO_LOGIN_IN) {
            if (PriritorAPIManager.isLogin()) {
                getVideoData();
            }
        }
    }

    /**
     * 显示添加图片的dialog
     */
    private void showAddImgMenu() {

        // 初始化添加图片视图
        initAddImgLayout();
        // showAlert reuses the cached addIMgView and detaches it from any earlier dialog first.
        showDialogAddImg = showAlert(WrestleVideoDetailActivity.this,
                addIMgView, Gravity.BOTTOM);
    }

    /**
     * 初始化添加图片视图
     */
    private void initAddImgLayout() {
        // The menu view is inflated once and kept; later calls reuse it along with its listeners.
        if (addIMgView != null) {
            return;
        }
        addIMgView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.circle_follow_add_img_menu, null, false);
        TextView xiangceTextView = (TextView) addIMgView.findViewById(R.id.textView_xiangce);
        TextView paizhaoTextview = (TextView) addIMgView.findViewById(R.id.textView_photo);
        TextView cancelTextview = (TextView) addIMgView.findViewById(R.id.textView_cancel);
        cancelTextview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialogAddImg.dismiss();
            }
        });
        xiangceTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choosing the album releases the player before opening the image picker, which
                // gets the number of images the dialog already holds.
                showDialogAddImg.dismiss();
                releasePlay();
                IntentUtil.jumpImgGroup(WrestleVideoDetailActivity.this, circleFollowDialog.getImgLen());
            }
        });
        paizhaoTextview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialogAddImg.dismiss();
                jumpTakePhoto();
            }
        });
    }

    /**
     * Resets paging (cursor 0, page 1, not fully loaded) and replaces both lists and the adapter,
     * so it must run before the first getCommentList. The adapter holds postsList and
     * postsListHot, and additions to them show after notifyDataSetChanged. The nickname for new
     * comments is the guest label when the user type is "0", otherwise the account name.
     */
    private void initCommentListData() {
        isLoadAll = false;
        last_sort_num = 0;
        pno = 1;
        postsList = new ArrayList<CommentsForCircleAndNews>();
        postsListHot = new ArrayList<CommentsForCircleAndNews>();
        commentAdapter = new ListViewPostsAdapterNew(this, postsList,
                postsListHot, 0, mInterestId, DEVICE_COME_FROM);
        commentListView.setAdapter(commentAdapter);
        commentAdapter.setMain_title(mTitle);
        commentAdapter.setmUrl(shareUrl);
        commentAdapter.setNickName(SYUserManager.getInstance().getUserType().equals("0") ? "游客" : SYUserManager.getInstance().getName());

    }



    /**
     * 获取视频详细信息
     */
    private void getVideoDetailInfo() {
        // The id comes from the intent extra set by invoke; getVideoData can send the request
        // again later with the same id.
        videoId = getIntent().getStringExtra("videoId");
        getVideoData();
    }

    /**
     * 请求视频详细信息
     */
    private void getVideoData() {
        // The reply is parsed by getVideoInfoSuccess from the 16014 case of onHttpResponse; a
        // failure in the 16014 case of onHttpError closes the page.
        WrestleVideoInfoReq.send(WrestleVideoDetailActivity.this, videoId);
    }

    /**
     * 看过评论框后，控制评论框的显示， 避免在评论框已经显示了以后，再调用showComentDialog().
     */
    private void doShowComment() {
        mHasCommentDismiss = true;

        // When mShowComment is 1, the callback resets it and, 300 ms later, scrolls the pair view
        // to the comment list, which gives the list time to lay out its new rows. In every case it
        // enables the empty-comment hint, which initView left disabled.
        mDoneKvo = new CVariableKVO(1, new CVariableKVO.KVOCallback() {
            @Override
            public void doCallback() {

                if (mShowComment == 1) {
                    mShowComment = 0;
                    commentListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pairScrollView.scrollToSecondView();
                        }
                    }, 300);
                }
                mHaveNoComment.setEnabled(true);
            }
        });
    }


    private void initView() {
        // The full-page loading view stays until the info reply arrives.
        progress = new ProgressBarHelper(this, findViewById(R.id.all_loading));
        progress.showLoading();
        getFootView();
        videolayout = (RelativeLayout) findView(R.id.videolayout);
        ViewGroup.LayoutParams layoutParams = videolayout.getLayoutParams();
        //设置竖向高度
        int height = Utils.getScreenWidth();
        // The video area is a square whose two sides equal the screen width, for example 1080 by
        // 1080 on a screen 1080 pixels wide.
        layoutParams.height = height;
        layoutParams.width = Utils.getScreenWidth();
        videolayout.setLayoutParams(layoutParams);
        videolayout.requestLayout();
        llPlayerLayoutContainer = (LinearLayout) findView(R.id.ll_player_layout_container);
        videoPlayerContainerLand = (RelativeLayout) findView(R.id.video_player_container_land);
        videoView = (ZSVideoPlayer) findView(R.id.videoView);
        commentListView = (ListView) findView(R.id.listView);
        mPairSecond = (CPairSecondListView) findView(R.id.pair_second);
        mPairSecond.init(this);
        loadView = findView(R.id.list_loading);
        // A transparent background lets the list-loading view blend with the list.
        loadView.setBackgroundColor(0);
        list_progress = new ProgressBarHelper(this, loadView);
        // A retry from the list error view asks for the same page again, since the cursor has not
        // changed.
        list_progress.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                list_progress.showLoading();
                getCommentList(false);
            }
        });
        // Hidden until a comment page fails.
        list_progress.goneLoading();
        mHaveNoComment = (LinearLayout) findView(R.id.detail_have_no_comment);
        mHaveNoComment.setOnClickListener(this);
        // The empty-comment hint starts hidden and disabled; the doShowComment callback enables it
        // after the first comment page.
        mHaveNoComment.setVisibility(View.INVISIBLE);
        mHaveNoComment.setEnabled(false);
        pairScrollView = (YdyPairScrollView) findViewById(R.id.pair_scroll);
        pairScrollView.setmTouchEnable(true);
        pairScrollView.setVisibility(View.VISIBLE);
        circle_bottom_bar = (RelativeLayout) findViewById(R.id.ll_circle_post_bottom_bar);
        ding_imagebutton = (ImageButton) findViewById(R.id.ding_imagebutton);
        share_imagebutton = (ImageButton) findViewById(R.id.share_imagebutton);
        ding_count = (TextView) findViewById(R.id.ding_count);
        ivUpVoteAnim = (ImageView) findView(R.id.iv_anim_upvote);

        initHeaderLayout();
    }

    private void initHeaderLayout() {
        mHeaderImage = (ImageView) findView(R.id.iv_header_image);
        mHeaderTitle = (TextView) findView(R.id.tv_title);
        mHeaderTime = (TextView) findView(R.id.tv_time);
        mHeaderGuanZhu = (ImageButton) findView(R.id.ib_header_guanzhu);
        mHeaderDetail = (TextView) findView(R.id.tv_detail);

        mZanLayout = (LinearLayout) findView(R.id.wrestle_zan_layout);
        mTvZanCount = (TextView) findView(R.id.tv_count_zan);
        mRvUpVoteList = (RecyclerView) findView(R.id.rv_zan_list);
        // Upvoter avatars scroll horizontally.
        mZanLayoutManager = new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false);
        mRvUpVoteList.setLayoutManager(mZanLayoutManager);
        mIvZanHasMore = (ImageView) findView(R.id.iv_zan_hasmore);

        mIvZanHasMore.setOnClickListener(this);
        mHeaderImage.setOnClickListener(this);
        mHeaderGuanZhu.setOnClickListener(this);
    }

    /**
     * 暂停播放
     */
    private void mediaPlayPause() {
        videoView.pausePlay();
    }

    /**
     * 开始播放
     */
    private void mediaPlayStart() {
        videoView.startPlay();
    }

    /**
     * 恢复播放,只释放资源
     */
    private void mediaPlayResume() {
        videoView.releasePlay();
    }

    /**
     * 释放播放资源
     */
    private void mediaPlayRelease() {
        videoView.releasePlay();
    }

    /**
     * 是否在播放
     *
     * @return true播放
     */
    private boolean mediaPlayIsPlaying() {
        // Asks the shared ZSMediaManager rather than this player, so the answer covers whatever
        // the manager is playing.
        return ZSMediaManager.intance(this).mediaPlayIsPlaying();
    }

    /**
     * seek到
     *
     * @param value 位置
     */
    private void mediaPlaySeekTo(int value) {
        ZSMediaManager.intance(this).mediaPlaySeekTo(value);
    }

    /**
     * 获取视频当前位置
     *
     * @return 当前位置
     */
    private long getCurrentDuration() {
        // Position reported by the shared manager. finish returns it to the caller, and
        // dealWithNoNet treats 0 or less as not yet started.
        return ZSMediaManager.intance(this).getCurrentPosition();
    }

    private void goback() {
        mediaPlayRelease();
    }

    /**
     * 完全停止播放
     */
    private void stopPlay() {
        // Clears isPlaying before releasing the player, so onResume does not act on a stopped
        // video.
        isPlaying = false;
        mediaPlayRelease();
        isViewPlayController(false);
    }


    /**
     * 停止播放并释放资源
     */
    private void releasePlay() {
        isPlaying = false;
        mediaPlayRelease();
        isViewPlayController(false);
    }

    /**
     * 获取评论列表
     *
     * @param isRefresh 是否刷新数据（下拉刷新与加载更多）
     */
    private void getCommentList(boolean isRefresh) {
        // Once everything is loaded, a call only hides a visible loading view, shows a toast and
        // disarms needLoad, so scroll-triggered calls stop.
        if (isLoadAll) {
            if (list_progress.isLoading) {
                list_progress.goneLoading();
            }
            UIHelper.ToastMessage(this, "已全部加载");
            needLoad = false;
            return;
        }
        // Request id 40018. The reply arrives in onHttpResponse as two lists, new comments and
        // then hot ones. The parameters carry the shared url, the device source and the cursor
        // last_sort_num, so each call fetches the page after the last comment already shown.
        NewCommentListRequest req = new NewCommentListRequest(40018, this);// 评论列表
        req.setParams(shareUrl, DEVICE_COME_FROM, last_sort_num, "", "", 1, "");
        mMainHttp.doRequest(req);
    }

    @Override
    public void finish() {
        // Unless the user is moving to another detail page, it returns the player position under
        // the key position with RESULT_OK and plays the reverse of the transition in invoke.
        if (!gotoDetail) {
            Intent intent = new Intent();
            intent.putExtra("position", getCurrentDuration());
            setResult(RESULT_OK, intent);

            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPlaying) {
            mediaPlayResume();
        }
        // When the shared manager reports that nothing is playing, the player view resumes.
        if (!mediaPlayIsPlaying())
            videoView.resumePlay();
        // Registers the receiver again after onPause removed it; the null check keeps it to a
        // single registration.
        setUpdateReciever();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page drops fullscreen, so the activity comes back in portrait with the
        // player in its portrait container.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setScreenPortrait();
        }
        cancelUpdateReciever();

        // Pauses when either the local flag or the shared manager says that a video is playing.
        if (isPlaying || mediaPlayIsPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With gotoDetail set, the player and the watchers are left running for the next page.
        if (!gotoDetail) {
            mediaPlayRelease();
            cancelHomeListener();
            cancelUpdateReciever();
            cancelScreenListener();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back only returns to portrait and consumes the key. In portrait it
        // releases the player and lets the default handling finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setScreenPortrait();
                return true;
            }
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mediaPlayRelease();
            }
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The bottom bar, back and more buttons get this listener from bindListener, which runs
        // only after the info reply. The header avatar, follow button and show-more icon are wired
        // in initHeaderLayout.
        switch (v.getId()) {
            case R.id.follow_post_layout:
                showComment();
                break;
            case R.id.backIv:
                // The back icon behaves like the back key: landscape returns to portrait, and
                // portrait releases the player and finishes.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setScreenPortrait();
                    return;
                }
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mediaPlayRelease();
                    finish();
                }
                break;
            case R.id.detail_have_no_comment:
                // The empty hint opens the dialog only when no dialog is already open.
                if (mHasCommentDismiss) {
                    showComment();
                }
                break;
            case R.id.ding_layout: // 点赞
                // An upvote already recorded only shows a toast. Otherwise one request with id
                // 40009 is sent, and mUpDowning blocks repeats until onHttpResponse or onHttpError
                // clears it.
                if (mHasUp) {
                    Toast.makeText(this, R.string.detail_have_ding, Toast.LENGTH_SHORT).show();
                } else {
                    if (!mUpDowning) {
                        mUpDowning = true;
                        AddCommentUpReq req = new AddCommentUpReq(
                                40009, this);
                        req.setParamsWrestleVideoUpVote("", "", shareUrl, SYUserManager.getInstance().getToken(),
                                DEVICE_COME_FROM, 1, 0, mTitle, "", "", "", "", 0, videoId);
                        CMainHttp.getInstance().doRequest(req);

                        // The page shows the upvote at once instead of waiting for the reply: the
                        // count rises, the layout appears and the user's avatar goes first. For
                        // example, 6 upvotes become 7, which passes the > 6 check and shows the
                        // more icon.
                        if (!mUpVoteShown) {
                            mUpVoteShown = true;
                            if (mZanLayout.getVisibility() != View.VISIBLE) {
                                mZanLayout.setVisibility(View.VISIBLE);
                            }
                            videoInfo.setUpvoteNum(videoInfo.getUpvoteNum() + 1);
                            mTvZanCount.setText(videoInfo.getUpvoteNum() + " 赞");
                            if (videoInfo.getUpvoteNum() > 6) { // 显示 查看更多
                                mIvZanHasMore.setVisibility(View.VISIBLE);
                            }
                            mUpVoteAdapter.addFirst(new WrestleUpVoteInfoBean(Long.valueOf(SYUserManager.getInstance().getUserId()),
                                    SYUserManager.getInstance().getUser().image()));
                        }

                        /**
                         * 点赞动画
                         */
                        upVoteAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_wrestle_video_upvote);
                        // The animation view is visible only while the animation runs and is
                        // hidden again when it ends.
                        upVoteAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                ivUpVoteAnim.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ivUpVoteAnim.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        ivUpVoteAnim.startAnimation(upVoteAnimation);
                    }
                }
                break;
            case R.id.share_imagebutton: // 分享按钮
                showShareWindow();
                break;
            case R.id.controller:

                if (StringUtils.isNotEmpty(videoUrl)) {
                    CMainHttp.getInstance().isNetworkAvailable(mContext);
                    return;
                }
                break;

            case R.id.iv_header_image: //个人中心
                // Opens the author's person page; the author id is parsed with Long.valueOf.
                jumpToPersonCenter(Long.valueOf(videoInfo.getUserId()));
                break;
            case R.id.ib_header_guanzhu: // 关注按钮
                // Guests are sent to login with request code GO_TO_LOGIN_IN. Logged-in users
                // toggle the follow state through the presenter, which answers with followSuccess
                // or unFollowSuccess.
                if (!PriritorAPIManager.isLogin()) {
                    goLogin(this, true);
                } else {
                    if (mFollowPersonPresenter.isFollow()) { // 关注了此人
                        mFollowPersonPresenter.doCancleFollow(videoInfo.getUserId());
                    } else { // 未关注此人
                        mFollowPersonPresenter.doFollow(videoInfo.getUserId());
                    }
                }
                break;
            case R.id.iv_zan_hasmore: // 点击查看更多点赞
                // Passes videoUrl, the same value that serves as shareUrl for the upvote and
                // comment requests.
                WrestleUpVoteListActivity.invoke(this, videoUrl);
                break;
            case R.id.moreIv:
                if (mReportPresenter == null) {
                    mReportPresenter = new WrestleReportPresenter(videoInfo.getUserId(), videoId);
                }
                mReportPresenter.showReportDialog(this);
                break;

        }
    }

    @Override
    public void followSuccess() {
        // Shows the followed image; getVideoInfoSuccess also calls it to set the initial state.
        mHeaderGuanZhu.setImageResource(R.drawable.wrestle_yiguanzhu_selector);
    }

    @Override
    public void unFollowSuccess() {
        mHeaderGuanZhu.setImageResource(R.drawable.wrestle_guanzhu_selector);
    }

    /**
     * Reuses a single dialog and dismisses it if it is open before showing it again.
     */
    private void getSharePrize() {
        if (mWxShareDlg == null) {
            mWxShareDlg = new WXShareEnveDialog(WrestleVideoDetailActivity.this);
        }
        if (mWxShareDlg.isShowing()) {
            mWxShareDlg.dismiss();
        }
        mWxShareDlg.show();
    }

    private void showShareWindow() {
        // A new menu is built each time. This activity is passed as the picker, so the chosen
        // target comes back through loadData.
        mCircleShareMenuDialog = new ShareMenuDialog(mContext, this, "41");
        mCircleShareMenuDialog.showBottonDialog();
    }

    /**
     * 显示评论框
     */
    private void showComment() {
        // The bottom bar hides at once. The dialog opens on the next turn of the message loop, and
        // does not open at all if the activity is finishing by then.
        circle_bottom_bar.setVisibility(View.INVISIBLE);

        commentListView.post(new Runnable() {

            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                showCommentDialog();
            }
        });

    }


    /**
     * 显示评论对话框
     */
    private void showCommentDialog() {
        // A new dialog is built for each opening and stored in circleFollowDialog, which
        // onActivityResult, jumpTakePhoto and the comment reply handlers then use.
        circleFollowDialog = new CircleFollowDialogNew(mContext, this, shareUrl, DEVICE_COME_FROM, "", "", null);
        circleFollowDialog.setMain_title(mTitle);
        circleFollowDialog.setMain_images(imageUrl);
        // Cancelling saves the draft under the mUrl key prefix, so the next opening can restore
        // it.
        circleFollowDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (circleFollowDialog != null) {
                    circleFollowDialog.saveInfo("" + mUrl);
                }
            }
        });
        circleFollowDialog.setListener(new OnChangeListener() {

            @Override
            public void onChange(Object object) {
                // While the dialog holds no images, this change releases the player and opens the
                // album picker directly.
                if (circleFollowDialog.getImgLen() == 0) {
                    releasePlay();
                    IntentUtil.jumpImgGroup(WrestleVideoDetailActivity.this, circleFollowDialog.getImgLen());
                }
            }
        });
        circleFollowDialog.setPhotoListener(new OnChangeListener() {

            @Override
            public void onChange(Object object) {
                jumpTakePhoto();
            }
        });
        circleFollowDialog.setAddImgListener(new OnChangeListener() {

            @Override
            public void onChange(Object object) {
                showAddImgMenu();
            }
        });

        // Dismissal hides the keyboard at once. 500 ms later it marks the dialog closed, restores
        // the bottom bar and the input state, and shows the empty hint only if the adapter has no
        // comments.
        circleFollowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                pairScrollView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mHasCommentDismiss = true;
                        circle_bottom_bar.setVisibility(View.VISIBLE);
                        pairScrollView.setmInputOut(false);
                        commentAdapter.notifyDataSetChanged();
                        if (commentAdapter.getCount() == 0) {
                            mHaveNoComment.setVisibility(View.VISIBLE);
                        } else {
                            mHaveNoComment.setVisibility(View.GONE);
                        }
                    }
                }, 500);
                circleFollowDialog.hideKeyboard();
            }
        });
        // The dialog is marked open before it shows, so the empty hint cannot open a second one.
        mHasCommentDismiss = false;
        pairScrollView.setmInputOut(true);
        circleFollowDialog.showDialog();
        // Restores the draft text and images saved under <mUrl>_text and <mUrl>_img. The image
        // draft is a JSON list of paths and is ignored when empty.
        String text = SYSharedPreferences.getInstance().getString("" + mUrl + "_text", "");
        circleFollowDialog.setEditText(text);

        String imgCache = SYSharedPreferences.getInstance().getString("" + mUrl + "_img", "");
        if (imgCache != null && !imgCache.equals("")) {
            List<String> list = new Gson().fromJson(imgCache, new TypeToken<List<String>>() {
            }.getType());
            if (list != null && list.size() != 0) {
                circleFollowDialog.addImagePath(list);
            }
        }
    }

    /**
     * 跳转到相机
     */
    private void jumpTakePhoto() {
        // A comment holds at most 9 images; the limit is checked before a MediaStore row is
        // created.
        if (circleFollowDialog.getImgLen() >= 9) {
            Toast.makeText(WrestleVideoDetailActivity.this, "最多选择9张图片", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            ContentValues values = new ContentValues();
            // An empty MediaStore row gives the camera a uri to write to. onActivityResult reads
            // its path on success or deletes the row on cancel.
            imageFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (imageFileUri != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                // Checks that some app can handle the capture intent before starting it with
                // request code 2.
                if (Utils.isIntentSafe(WrestleVideoDetailActivity.this, intent)) {
                    startActivityForResult(intent, 2);
                } else {
                    PririTorToast.makeText(WrestleVideoDetailActivity.this, getString(R.string.dont_have_camera_app), Toast.LENGTH_SHORT).show();
                }
            } else {
                PririTorToast.makeText(WrestleVideoDetailActivity.this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure while inserting the row shows the same message as a null uri.
            PririTorToast.makeText(WrestleVideoDetailActivity.this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT).show();
        }

    }

    /*
     * 分享
     * @see
     * com.veldania.priritor.activity.PickerMethod#loadData(int)
     */
    @Override
    public void loadData(int type) {
        // Called by the share menu with the chosen target. Without an SD card or a network it only
        // shows a toast; otherwise it stops playback, builds the share content and dispatches by
        // type.
        if (!Utils.isSDCardExist()) {
            Toast.makeText(MainApplication.getInstance(), getString(R.string.sdcard_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        stopPlay();
        if (CMainHttp.getInstance().isNetworkAvailable(mContext)) {// 有网络的情况
            ShareContent shareContent = getNewsShareContent();
            stopPlay();
            doShare(type, shareContent);
        } else {// 无网络的情况
            PririTorToast.makeText(mContext, getString(R.string.nonetworkerror), Toast.LENGTH_SHORT).show();
        }
    }

    private void doShare(int type, ShareContent shareContent){
        // Type codes: 1 uses ShareByWeibo, 2 and 3 use ShareByWeixin with the flag false and true,
        // 9 opens the in-app IM friend picker with the video id, 11 uses ShareByTencentQQ and 12
        // ShareByTencentQQZone. Any other code does nothing.
        switch (type) {
            case 1:

                ShareByWeibo.getInstance().share(WrestleVideoDetailActivity.this, shareContent);
                break;
            case 2:

                ShareByWeixin.getInstance().share(shareContent, false);
                break;
            case 3:

                ShareByWeixin.getInstance().share(shareContent, true);
                break;
            case 9:
                IMShareActivity.startSYIMFriendActWithWrestleVideoDetail(WrestleVideoDetailActivity.this,
                        new ImShareWrestleVideoDetail(AppInfoUtils.getPfAppName(), shareContent.getTitle(), shareContent.getUrl(), shareContent.getPicUrl(), videoId));
                break;
            case 11:

                ShareByTencentQQ.getInstance().share(WrestleVideoDetailActivity.this, shareContent);
                break;
            case 12:

                ShareByTencentQQZone.getInstance().share(WrestleVideoDetailActivity.this, shareContent);
                break;

            default:
                break;
        }
    }


    /**
     * 构建分享内容
     */
    public ShareContent getNewsShareContent() {
        // Fetches the cover bitmap first so that imageBitmap can go into the content.
        getImage();
        // Example: video id 42 gives BASE_SHARE_URL followed by 42&pfAppName= and the app id.
        String url = BASE_SHARE_URL + videoId
                +"&pfAppName="+ ContextUtil.getAppId(MainApplication.getInstance());
        String content = "";
        String title = videoInfo.getNickname() + " 的动态";
        // The description is URL-decoded as UTF-8; if decoding fails, content stays empty.
        try {
            content=URLDecoder.decode(videoInfo.getDescription(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // With no description, the author line becomes the body and a fixed slogan becomes the
        // title.
        if (TextUtils.isEmpty(content)) {
            content=title;
            title="格斗世界 格斗行业的福布斯";
        }

        ShareContent shareContent = new ShareContent(content, url, imageBitmap, title,
                imageUrl);
        // The same url is also set as the share point url.
        shareContent.setSharePointUrl(url);
        return shareContent;
    }

    /**
     * 获取分享图片
     *
     */
    private void getImage() {
        // Keeps a bitmap cached from an earlier share. It tries ZSImageLoader memory first.
        // Failing that, it starts an ImageLoader display into a throwaway view and decodes the
        // disk-cache file for the url, passing an empty path when nothing is cached yet, so the
        // bitmap can stay null on a first share.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageBitmap == null) {
                imageBitmap = ZSImageLoader.getImage(imageUrl);
            }
            if (imageBitmap == null) {
                ImageView imageView = new ImageView(this);
                PhotoUtils.showCard(PhotoUtils.UriType.HTTP, imageUrl, imageView, MyDisplayImageOption.bigoptions);
                try {
                    File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);
                    String path = "";
                    if (file != null) {
                        path = file.getAbsolutePath();
                    }
                    imageBitmap = ImageUtil.getSmallBitmap(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 重写父类方法，处理网络异常情况
     *
     * @param request 请求参数
     */
    @Override
    public void onHttpError(IRequest request) {
        // The error object is read before the base handling runs.
        IHttpError volleyError = request.getVolleyError();
        super.onHttpError(request);
        int code = 0;
        switch (request.getmId()) {
            // A failed info request closes the page, since nothing else on it can work without
            // videoInfo.
            case 16014:  // 视频详情
                SXBToast.showShort(mContext, "视频不存在");
                finish();
                break;
            case 40012: // 评论
                code = volleyError.getErrorCode();
                if (circleFollowDialog != null)
                    circleFollowDialog.dismissProcessDialog();
                // Error codes below 700 get a generic failure toast; other codes get no toast
                // here.
                if (code < 700) {
                    Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
                }
                break;
            // Up and down vote failures release mUpDowning. Code 700 shows the server's message,
            // and any other code shows the network error string.
            case 40009:
            case 40010:
                mUpDowning = false;
                code = volleyError.getErrorCode();

                (code == 700 ?
                        PririTorToast.makeText(this, volleyError.getmErrorMessage(), Toast.LENGTH_LONG)
                        : PririTorToast.makeText(this, R.string.networkerror, Toast.LENGTH_LONG)).show();
                break;
            // A failed comment page removes the footer. After at least one page (pno > 1) it shows
            // a toast and re-arms needLoad so that scrolling retries; on the first page it shows
            // the retry view.
            case 40018:
                if (ADDFOOTERSTATE) {
                    ADDFOOTERSTATE = false;
                    commentListView.removeFooterView(footerView);
                }
                if (pno > 1) {
                    PririTorToast.makeText(this, "网络异常，请重试！", Toast.LENGTH_SHORT).show();
                    needLoad = true;
                } else {
                    list_progress.showNetError();
                }
                break;
        }
    }

    /*
     * 返回正常数据回调
     */
    @Override
    public void onHttpResponse(IRequest request) {
        Object obj = request.getResponse();
        BaseListData data = null;
        BaseBottomViewRender render = null;
        HttpJsonResponse hjr = null;
        // Dispatch by request id; each case casts the response to the type that request produces.
        switch (request.getmId()) {
            // Info reply: the page is filled first, and then the full-page loading view is hidden.
            case 16014:
                HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
                getVideoInfoSuccess(response);
                progress.goneLoading();
                break;
            case 40009://赞
                render = (BaseBottomViewRender) request.getKeyValueTag("render");
                data = (BaseListData) request.getKeyValueTag("data");
                hjr = (HttpJsonResponse) obj;
                commentUpSuccess(render, data, hjr);
                break;
            case 40012: // 评论
                hjr = (HttpJsonResponse) obj;
                commentDetailSuccess(hjr);
                break;
            case 40018:
                // Index 0 holds the new comments and index 1 the hot ones.
                List<List<CommentsForCircleAndNews>> nLists = (List<List<CommentsForCircleAndNews>>) obj;
                getCommentListSuccess(nLists.get(0), nLists.get(1));
                commentListView.postInvalidate();
                break;
            case 40002: // 获取点踩、踩、评论等的数量
                getCommentCountSuccess((HttpJsonResponse) obj);
                break;
            case 40010:
                hjr = (HttpJsonResponse) obj;
                commentDownSuccess(hjr);
                break;

            default:
                break;
        }

    }

    /**
     * 解析视频信息
     * @param response
     */
    private void getVideoInfoSuccess(HttpJsonResponse response) {
        // Parses the body into videoInfo and then sets everything up in order: header, follow
        // state, upvote list, player, comment list with its first page, listeners, counts,
        // receiver, watchers and the watch-count increment. The callback from doShowComment and
        // the adapter from initCommentListData must exist before getCommentList and bindListener
        // use them. Since login can run this again, the home and screen watchers are cancelled
        // before they restart.
        JsonObject object = response.getBody();
        videoInfo = new Gson().fromJson(object, new TypeToken<WrestleVideoInfoBean>() {
        }.getType());
        videoUrl = videoInfo.getVideoUrl();
        mTitle = videoInfo.getTitle();
        imageUrl = videoInfo.getCoverUrl();
        duration = videoInfo.getDuration();
        mFollowPersonPresenter = new WrestleFollowPersonPresenter(this, this,videoInfo.getIsfollow());
        if (mFollowPersonPresenter.isFollow()) { // 关注状态
            followSuccess();
        } else { // 未关注状态
            unFollowSuccess();
        }
        doShowComment();
        // The video url doubles as the share url and as the comment key for every comment, upvote
        // and count request, and mUrl is refilled with it.
        shareUrl = videoUrl;
        mUrl.setLength(0);
        mUrl.append(shareUrl);
        // Avatar options: a default image for the empty, failed and loading states, memory and
        // disk caching, RGB_565, and rounded corners.
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.news_default_img_c)
                .showImageOnFail(R.drawable.news_default_img_c)
                .showImageOnLoading(R.drawable.news_default_img_c)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(150)).build();
        MyImageLoader.imageLoader.displayImage(videoInfo.getUser_logo(), mHeaderImage, mOptions);
        // A friend's remark name replaces the nickname when one exists.
        String friendIMName = getFriendRemarkName(videoInfo.getUserId());
        mHeaderTitle.setText(TextUtils.isEmpty(friendIMName) ? videoInfo.getNickname() : friendIMName);
        String time = "";
        // createTime is first read as a numeric timestamp and shown as a relative time; any
        // non-numeric value is shown as received.
        try {
            long showTime = Long.valueOf(videoInfo.getCreateTime());
            time = StringUtils.computingTime(showTime);
        } catch (Exception e) {
            time = videoInfo.getCreateTime();
        }

        mHeaderTime.setText(time);
        try {
            mHeaderDetail.setText(URLDecoder.decode(videoInfo.getDescription(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Authors do not see the follow button on their own video.
        if (TextUtils.equals(SYUserManager.getInstance().getUserId(),videoInfo.getUserId())) {
            mHeaderGuanZhu.setVisibility(View.INVISIBLE);
        }

        // The upvote block is hidden at 0, and the more icon shows only above 6, for example at 7
        // upvotes.
        int upNum = videoInfo.getUpvoteNum();
        if (upNum != 0) { // 显示赞
            mZanLayout.setVisibility(View.VISIBLE);
        } else { // 不显示赞
            mZanLayout.setVisibility(View.GONE);
        }
        mTvZanCount.setText(upNum + " 赞");
        if (upNum > 6) { // 显示 查看更多
            mIvZanHasMore.setVisibility(View.VISIBLE);
        } else { // 隐藏 查看更多
            mIvZanHasMore.setVisibility(View.GONE);
        }
        initUpVoteList(videoInfo.getUpvoteList());
        mUpVoteAdapter.notifyDataSetChanged();
        dealBiliVideo();
        initCommentListData();
        getCommentList(true);
        bindListener();
        getCommentCount();
        setUpdateReciever();  // 刷新视频Activity的广播接收器
        cancelHomeListener();
        cancelScreenListener();
        setHomeListener(); // home事件
        setScreenListener();// 屏幕息屏相关监听器
        sendAddWatchNumRequest(); // 视频观看量+1
    }

    /**
     * 视频观看量+1
     */
    private void sendAddWatchNumRequest() {
        // Sent once per info reply, so a reload after login sends it again.
        WrestleVideoAddWatchNumReq.send(this, videoId);
    }

    /**
     * 初始化点赞列表
     * @param upvotes
     */
    private void initUpVoteList(List<WrestleUpVoteInfoBean> upvotes) {
        // Resets mUpVoteShown so the local upvote can be shown once on the new adapter. Tapping an
        // avatar opens that user's page with the id the adapter passes.
        mUpVoteShown = false;
        mUpVoteAdapter = new WrestleVideoUpVoteAdapter(this,upvotes);
        mUpVoteAdapter.setOnItemClickListener(new WrestleVideoUpVoteAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, long data) {
                // 跳转到点赞人主页
                jumpToPersonCenter(data);
            }
        });
        mRvUpVoteList.setAdapter(mUpVoteAdapter);
        mUpVoteAdapter.notifyDataSetChanged();
    }


    /**
     * A down vote success sets the flag and raises the count without touching the views.
     */
    private void commentDownSuccess(HttpJsonResponse hjr) {
        mHasDown = true;
        mDownCount++;
    }

    private void commentDetailSuccess(HttpJsonResponse hjr) {
        UIHelper.ToastMessage(this, R.string.comment_detail_success);
        CommentsForCircleAndNews publish_posts = circleFollowDialog.getPublishPosts();
        long comment_id = 0;
        try {
            // A response without comment_id counts as a failed post. The draft is kept.
            comment_id = hjr.getBody().get("comment_id").getAsLong();
        } catch (Exception e) {
            UIHelper.ToastMessage(this, "评论失败");
            circleFollowDialog.dismissProcessDialog();
            return;
        }
        // Once the reply has a comment id, the saved draft for this url is cleared.
        SYSharedPreferences.getInstance().putString("" + mUrl + "_text", "");
        SYSharedPreferences.getInstance().putString("" + mUrl + "_img", "");
        // The post is filled in locally (id, avatar, nickname, zero likes, role 2 when logged in,
        // otherwise 3) so it can be shown without reloading the list.
        publish_posts.setContent(circleFollowDialog.getPublishPosts().getContent());
        publish_posts.setCreate_time(circleFollowDialog.getPublishPosts().getCreate_time());
        publish_posts.setComment_id(comment_id);
        publish_posts.setImage_url(SYUserManager.getInstance().getImage());
        // When anonymous posting is on for mInterestId, the name, avatar and anonymity flag hide
        // the user.
        if (AnoyomousUtils.getAnoyomouState(mInterestId + "")) {
            publish_posts.setNickname("匿名用户");
            publish_posts.setIs_anonymity(1);
            publish_posts.setImage_url("");
        } else {
            publish_posts.setNickname(SYUserManager.getInstance().getUserType().equals(
                    "0") ? getResources().getString(
                    R.string.user_guest)
                    : SYUserManager.getInstance().getName());
        }
        publish_posts.setGood_num("0");
        publish_posts.setSrp_id("");
        publish_posts.setType(1);
        publish_posts.setRole(PriritorAPIManager.isLogin()?2:3);
        publish_posts.setIs_current_comment(1);
        circleFollowDialog.dismissProcessDialog();
        // Inserted just after the hot comments, at the top of the normal ones; with 2 hot
        // comments, for example, it goes to index 2.
        postsList.add(postsListHot.size(), publish_posts);
        commentAdapter.notifyDataSetChanged();
        mHaveNoComment.setVisibility(View.INVISIBLE);
        UpEventAgent.onNewsComment(this, mChannel, "", "", mTitle,
                videoUrl);
    }

    /**
     * Copies the counts and flags into fields and shows the up count. The red icon shows when the
     * user has upvoted, and the plain icon when the user has neither upvoted nor downvoted; a
     * down-only state leaves the icon unchanged. Exceptions are printed and swallowed.
     */
    private void setViewData(
            final FootItemBeanSer data) {
        try {
            mUpCount = data.getUpCount();
            mDownCount = data.getDownCount();

            mCommentCount = data.getCommentCount();
            mHasUp = data.getIsUp() == 1 ? true : false;
            mHasDown = data.getIsDown() == 1 ? true : false;
            mHasFavorited = data.getIsFavorator() == 1 ? true : false;
            this.ding_count.setText(mUpCount + "");

            if (mHasUp) {
                ding_imagebutton.setImageDrawable(getResources().getDrawable(R.drawable.wrestle_bottom_zan_red));
            }
            if (!mHasDown && !mHasUp) {
                ding_imagebutton.setImageDrawable(getResources().getDrawable(R.drawable.wrestle_bottom_zan));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void commentUpSuccess(BaseBottomViewRender render,
                                  BaseListData data, HttpJsonResponse hjr) {
        // Upvote success adds one up, sets the flag, releases the request lock and turns the
        // button red. This bottom-bar count is separate from the header upvote list.
        mHasUp = true;
        ++mUpCount;
        mUpDowning = false;
        this.ding_count.setText(mUpCount + "");
        ding_imagebutton.setImageDrawable(getResources().getDrawable(R.drawable.wrestle_bottom_zan_red));
    }


    public void getCommentListSuccess(List<CommentsForCircleAndNews> nList,
                                      List<CommentsForCircleAndNews> cLists) {
        // Hot comments go into both lists, so they also appear in the main list. New comments move
        // the cursor to the last one's id and raise pno.
        list_progress.goneLoading();
        if (!cLists.isEmpty()) {
            postsList.addAll(cLists);
            postsListHot.addAll(cLists);
        }
        if (!nList.isEmpty()) {
            last_sort_num = nList.get(nList.size() - 1).getComment_id();
            postsList.addAll(nList);
            commentAdapter.notifyDataSetChanged();
            pno++;
        }
        // There are three outcomes. An empty adapter shows the hint and ends paging. A page with 5
        // or more new comments keeps the footer and arms load-more. A shorter page, for example 3,
        // ends paging and removes the footer.
        if (commentAdapter.getCount() == 0) {
            mHaveNoComment.setVisibility(View.VISIBLE);
            if (ADDFOOTERSTATE) {
                ADDFOOTERSTATE = false;
                commentListView.removeFooterView(footerView);
            }
            isLoadAll = true;
            needLoad = false;
        } else if (!CollectionUtils.isEmpty(nList) && nList.size() >= PAGE_SIZE_5) {
            needLoad = true;
            if (!ADDFOOTERSTATE) { // 正式添加底部
                ADDFOOTERSTATE = true;
                commentListView.addFooterView(footerView);
            }
            mHaveNoComment.setVisibility(View.GONE);
        } else {
            isLoadAll = true;
            needLoad = false;
            if (ADDFOOTERSTATE) {
                ADDFOOTERSTATE = false;
                commentListView.removeFooterView(footerView);
            }
            mHaveNoComment.setVisibility(View.GONE);
        }
        // Signals the comment-done callback from doShowComment after every page.
        mDoneKvo.doDone();
    }

    /**
     * Inflated once from initView and reused, because the add and remove calls must refer to the
     * same view.
     */
    private View getFootView() {
        if (footerView == null) {
            footerView = getLayoutInflater().inflate(
                    R.layout.ent_refresh_footer, null);
            // 设置背景
            footerView.setBackgroundColor(Color.WHITE);
        }

        return footerView;
    }

    private void bindListener() {
        findViewById(R.id.backIv).setOnClickListener(this);
        findViewById(R.id.moreIv).setOnClickListener(this);
        findViewById(R.id.follow_post_layout).setOnClickListener(this);
        findViewById(R.id.ding_layout).setOnClickListener(this);
        findViewById(R.id.share_imagebutton).setOnClickListener(this);

        // When the adapter reports a change that leaves it empty, the empty hint returns and the
        // footer is removed.
        commentAdapter.setChangeListener(new OnChangeListener() {
            @Override
            public void onChange(Object object) {
                if (commentAdapter.getCount() == 0) {
                    mHaveNoComment.setVisibility(View.VISIBLE);
                    if (ADDFOOTERSTATE) {
                        ADDFOOTERSTATE = false;
                        commentListView.removeFooterView(footerView);
                    }
                }
            }
        });
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when scrolling stops on the last row and needLoad is armed.
                // With the footer after size comments and no header views, the footer's index
                // equals size: 20 comments give rows 0 to 20, and visibleLast 20 triggers the
                // load.
                int size = commentAdapter.getCount();
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLast == size && needLoad) {
                    needLoad = false;
                    getCommentList(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last visible row; for example, first row 14 with 7 rows visible
                // gives 20.
                visibleLast = firstVisibleItem + visibleItemCount - 1;

            }
        });

    }

    // 显示添加图片提示框
    public static Dialog showAlert(Context context, ViewGroup view, int gravity) {
        // A view can have only one parent, so it is detached from an earlier dialog before reuse.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The dialog fills the width, wraps its content, sits at the given gravity and closes on a
        // touch outside.
        Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = gravity;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    // -----------------------视频相关------------------------------
    private void setUpdateReciever() {
        // Registers once for the refresh and network actions; the priority orders it among
        // receivers of ordered broadcasts for these actions.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("refresh_video");
            filter.addAction("net_status_action");
            filter.setPriority(111120);
            receiver = new VideoUpdateBroadCastRecever();
            mContext.registerReceiver(receiver, filter);
        }
    }

    private void cancelUpdateReciever() {
        if (receiver != null) {
            // Nulls the field so that a later setUpdateReciever registers afresh.
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public class VideoUpdateBroadCastRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // refresh_video carries a status and a position: play seeks to the position, pause
            // pauses the view, and stop stops and releases the player.
            String action = intent.getAction();
            if (action.equals("refresh_video")) {
                String status = intent.getStringExtra("status");
                int palyPosition = intent.getIntExtra("palyPosition", 0);
                if (status.equals("video_status_play")) {
                    mediaPlaySeekTo(palyPosition);
                } else if (status.equals("video_status_pause")) {
                    videoView.pause();
                } else if (status.equals("video_status_stop")) {
                    stopPlay();
                }
            }
            if (action.equals("net_status_action")) {
                String netStatus = intent
                        .getStringExtra("net_status");
                // On mobile data it warns about data use if a video is playing, then stops
                // lower-priority receivers with abortBroadcast, which takes effect only on an
                // ordered broadcast.
                if (netStatus
                        .equalsIgnoreCase("net_status_phone")) {
                    showNetChangeDialog();
                    abortBroadcast();
                    // While isReqSucess is false, the comment page and the counts are requested
                    // again.
                    if (isReqSucess) {
                        return;
                    }
                    getCommentList(true);
                    getCommentCount();
                } else if (netStatus
                        .equalsIgnoreCase("net_status_no")) {
                    dealWithNoNet();
                } else if (netStatus
                        .equalsIgnoreCase("net_status_wifi")) {
                    if (isReqSucess) {
                        return;
                    }
                    getCommentList(true);
                    getCommentCount();
                }
            }
        }
    }

    /**
     * 处理视频无网的操作
     */
    public void dealWithNoNet() {

        if (videoView != null) {
            // A position of 0 or less means playback has not started, so it is stopped; a video
            // that has started is left to the player.
            if (getCurrentDuration() <= 0) {
                //无网络且尚未播放时，直接停止播放
                stopPlay();
            }
        }
    }

    /**
     * 提醒流量用户网络提示框
     */
    public void showNetChangeDialog() {
        // Only a playing video is paused and the dialog offered; continue resumes playback and
        // cancel stops it. A finishing activity shows no dialog.
        if (mediaPlayIsPlaying()) {
            mediaPlayPause();
            NetChangeDialog dialog = NetChangeDialog.getInstance(this, new NetChangeDialog.NetClickListener() {
                @Override
                public void continuePlay() {
                    mediaPlayStart();
                }

                @Override
                public void canclePlay() {
                    stopPlay();
                }
            });
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * 当锁屏、或者切换到后台时，暂停播放
     */
    @Override
    protected void onUserLeaveHint() {
        // The player pauses before the base handling whenever the user moves away, for example by
        // pressing home.
        videoView.pause();
        super.onUserLeaveHint();
    }

    /**
     * 只接受home事件
     */
    public void setHomeListener() {
        // Home, long home and power each drop fullscreen and pause playback.
        mHomeWatcher = new HomeListener(this);
        mHomeWatcher.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setScreenPortrait();
                }
                mediaPlayPause();
            }

            @Override
            public void onHomeLongPressed() {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setScreenPortrait();
                }
                mediaPlayPause();
            }

            @Override
            public void onPowerOffPressed() {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setScreenPortrait();
                }
                mediaPlayPause();
            }
        });
        mHomeWatcher.startWatch();
    }

    public void cancelHomeListener() {
        if (mHomeWatcher != null)
            mHomeWatcher.stopWatch();
    }

    public void setScreenListener() {
        // Only screen-off acts, by pausing playback.
        screenListener = new ScreenListener(this);
        screenListener.setScreenStateListener(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {
                mediaPlayPause();
            }

            @Override
            public void onUserPresent() {

            }
        });
        screenListener.startWatch();
    }

    public void cancelScreenListener() {
        if (screenListener != null)
            screenListener.stopWatch();
    }

    /**
     * 获取点赞、踩、评论 等的数量
     */
    private void getCommentCount() {

        // Count request with id 40002, keyed by the user token and shareUrl;
        // getCommentCountSuccess handles the reply.
        NewsCountReq req = new NewsCountReq(40002, WrestleVideoDetailActivity.this);
        req.setParams(SYUserManager.getInstance().getToken(), shareUrl);
        CMainHttp.getInstance().doRequest(req);

    }

    public void getCommentCountSuccess(HttpJsonResponse hjr) {
        // The bottom-bar controls are enabled first. Missing JSON fields fall back to 0 or false,
        // and the values pass through FootItemBeanSer into setViewData.
        setLayoutEnabled(true);
        try {
            JsonObject jsonObject = hjr.getBody();
            mUpCount = Utils.getJsonValue(jsonObject, "upCount", 0);
            mDownCount = Utils.getJsonValue(jsonObject, "downCount", 0);
            mCommentCount = Utils.getJsonValue(jsonObject, "commentsCount", 0);
            mHasUp = Utils.getJsonValue(jsonObject, "hasUp", false);
            mHasDown = Utils.getJsonValue(jsonObject, "hasDown", false);
            mHasFavorited = Utils.getJsonValue(jsonObject, "hasFavorited", false);
            FootItemBeanSer item = new FootItemBeanSer();
            item.setCommentCount(mCommentCount);
            item.setUpCount(mUpCount);
            item.setDownCount(mDownCount);
            item.setIsUp(mHasUp ? 1 : 0);
            item.setIsDown(mHasDown ? 1 : 0);
            item.setIsFavorator(mHasFavorited ? 1 : 0);
            setViewData(item);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The comment and upvote layouts toggle their clickability, and the share button its enabled
     * state.
     */
    public void setLayoutEnabled(boolean enabled) {
        findViewById(R.id.follow_post_layout).setClickable(enabled);
        findViewById(R.id.ding_layout).setClickable(enabled);
        findViewById(R.id.share_imagebutton).setEnabled(enabled);
    }

    /**
     * 拼接视频页地址
     *
     * @param baseUrl    基础地址
     * @param keyword    关键字（未使用）
     * @param srpId      srpId（未使用）
     * @param url        视频地址（编码后拼接）
     * @param typeId     typeId
     * @return 返回一个完整的Url
     */
    public static String entryGetUrl(String baseUrl, String keyword, String srpId, String url, String typeId) {

        // keyword and srpId are always appended empty, and only url is URL-encoded. Example:
        // baseUrl b? with url a b gives b?keyword=&srpId=&url=a+b&pfAppName=<app
        // id>&typeid=<typeId>&pfAppVersion=1.0. If encoding fails, url= stays empty.
        StringBuilder builder = new StringBuilder();
        builder.append(baseUrl);
        builder.append("keyword=").append("").append("&").append("srpId=").append("").append("&");
        String urlCode = "";
        try {
            urlCode = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        builder.append("url=").append(urlCode).append("&");
        builder.append("pfAppName=").append(ContextUtil.getAppId(MainApplication.getInstance()))
                .append("&").append("typeid=")
                .append(typeId)
                .append("&").append("pfAppVersion=")
                .append("1.0");
        return builder.toString();
    }

    /**
     * Builds the same query shape on the share video url, but with the item's net url unencoded,
     * and returns the MD5 string of that url rather than the url itself.
     */
    public String getWebUrlMD5(VideoDetailItem item) {
        StringBuilder builder = new StringBuilder();
        builder.append(UrlConfig.getShareVideoUrl());
        builder.append("keyword=").append("").append("&").append("srpId=").append("").append("&");
        builder.append("url=");
        builder.append(item.getNetUrl()).append("&")
                .append("pfAppName=").append(ContextUtil.getAppId(MainApplication.getInstance()))
                .append("&").append("typeid=").append(item.getTypeid()).append("&")
                .append("pfAppVersion=").append("1.0");

        String url = Md5Util.getMD5Str(builder.toString());
        return url;
    }

    /**
     * 跳转到个人中心
     * @param userId
     */
    private void jumpToPersonCenter(Long userId) {
        // 跳转到用户页面
        PersonPageParam param = new PersonPageParam();
        // The person page receives the viewed user's id, with from set to 0.
        param.setViewerUid(userId);
        param.setFrom(0);
        UIHelper.showPersonPage(this, param);
    }

    public void goLogin(Context context,boolean forResult){
        // The context is cast to Activity, so callers must pass an activity; the result returns to
        // onActivityResult under GO_TO_LOGIN_IN.
        PriritorIntentUtils.startLoginForResult(((Activity) context), GO_TO_LOGIN_IN, forResult);
    }

    private String getFriendRemarkName(String userId) {
        // A non-numeric id stays 0. Only a person with status 2 gets the remark name; otherwise
        // the result is empty.
        Long friendUserId = 0L;
        try {
            friendUserId = Long.valueOf(userId);
        } catch (Exception e) {
        }
        String friendIMName = "";
        if (IMApi.getPersonStatus(friendUserId) == 2) { // 好友
            friendIMName = IMApi.getIMCommentName(friendUserId); // 显示备注名
        }
        return friendIMName;
    }


    // -------------------视频横竖屏切换-----------------------
    /**
     * 切换横竖屏状态
     */
    private void swith() {
        // Toggles between the two fixed orientations; any other requested orientation is left as
        // it is.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setScreenPortrait();
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setScreenLandscape();
        }
    }

    /**
     * 从横屏过渡到竖屏
     */
    private void setScreenPortrait() {
        // Returning to portrait clears the fullscreen flags, moves the player from the landscape
        // container to the portrait one, hides the landscape container and shows the bottom bar.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DensityUtil.dip2pxX(200);
        videoPlayerContainerLand.removeView(videoView);
        videoPlayerContainerLand.requestLayout();
        llPlayerLayoutContainer.addView(videoView);
        llPlayerLayoutContainer.requestLayout();
        videoPlayerContainerLand.setVisibility(View.GONE);
        videoView.setScreenPortrait();
        circle_bottom_bar.setVisibility(View.VISIBLE);
    }

    private void isViewPlayController(boolean flag) {

    }


    /**
     * 从竖屏过渡到横屏
     */
    private void setScreenLandscape() {
        // Going to landscape moves the player into the full-screen container, makes the window
        // fullscreen with no layout limits and hides the bottom bar; setScreenPortrait undoes each
        // of these steps.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        llPlayerLayoutContainer.removeView(videoView);
        llPlayerLayoutContainer.requestLayout();
        videoPlayerContainerLand.addView(videoView);
        videoPlayerContainerLand.requestLayout();
        videoPlayerContainerLand.setVisibility(View.VISIBLE);
        videoView.setScreenLandscape();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        circle_bottom_bar.setVisibility(View.GONE);
    }


}

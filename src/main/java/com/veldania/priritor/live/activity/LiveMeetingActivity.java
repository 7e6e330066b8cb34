/*
 * Builds the viewer screen of a meeting live around LiveMeetingPresenter, which is started last in
 * onCreate with the foreshow id, password token and inviter from the intent. The presenter reports
 * back through this screen's interfaces. Meeting data, columns and goods go on to the bottom
 * controller and the function bar, while playback states drive the play buttons, the time labels
 * and the mPlaying flag that the start button acts on. The chat list presenter exists only after
 * the chat page hands over its container through setMsgContainer, so each use of it is
 * null-checked. Function bar actions that need an account send the user to login first.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.PayBottomAdatper;
import com.veldania.priritor.live.base.BaseActivity;
import com.veldania.priritor.live.fragment.LiveMeetingChatLayout;
import com.veldania.priritor.live.iview.ILiveMettigView;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.LiveInfoJson;
import com.veldania.priritor.live.model.SynchronizeInfo;
import com.veldania.priritor.live.net.resp.LiveColumnsResp;
import com.veldania.priritor.live.presenters.BottomControllerPresenter;
import com.veldania.priritor.live.presenters.BottomFunctionBarPresenter;
import com.veldania.priritor.live.presenters.LiveHelper;
import com.veldania.priritor.live.presenters.LiveMeetingPresenter;
import com.veldania.priritor.live.presenters.LiveMessegeListPresenter;
import com.veldania.priritor.live.presenters.LivePresenter;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.presenters.viewinface.LiveMeetView;
import com.veldania.priritor.live.presenters.viewinface.LiveMessageView;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.views.LivingJoinGroupDialog;
import com.veldania.priritor.live.views.PayLiveBottomLayout;
import com.veldania.priritor.live.views.customviews.LiveInputDialog;
import com.veldania.priritor.media.widget.DialogLiveScreen;
import com.ykbjson.lib.screening.bean.DeviceInfo;

/**
 * Viewer screen of a meeting live: the player on top, and below it the pager of description,
 * chat, goods and configured tabs with the function bar (ticket, like, collect, share, chat, the
 * meeting's groups).
 */
public class LiveMeetingActivity extends BaseActivity implements ILiveMettigView, LiveMessageView,
        LiveMeetingPresenter.MeetingInfoListener, BottomFunctionBarPresenter.BottomFunctionView,
        View.OnClickListener {

    private LiveMeetingPresenter mPresenter;
    private BottomControllerPresenter mBottomController;
    private BottomFunctionBarPresenter mFunctionBar;
    private PayBottomAdatper mBottomAdapter;
    private LiveMessegeListPresenter mMessagePresenter;
    private LiveInputDialog mInputDialog;
    private DialogLiveScreen mScreenDialog;
    private LivingJoinGroupDialog mJoinGroupDialog;
    private TXCloudVideoView mVideoView;
    private SeekBar mSeekBar;
    private View mStartBtn, mBigPlayBtn, mRotateBtn, mSmallLoading, mVideoContainer, mController, mBottomDesc;
    private TextView mForecastBtn, mTvCurrent, mTvTotal, mTvTryTime, mTvState;
    private ImageView mCommitBtn;
    private ViewPager mViewPager;
    /**
     * Starts as ROTATE_POLAR; rotate() switches between that and ROTATE_LAND and requests portrait
     * or landscape to match.
     */
    private int mRotateState = ROTATE_STATE.ROTATE_POLAR;
    /**
     * Set to true by changeToPlaying and by onPlayStateChange(1), and cleared by the pause, replay
     * and error callbacks; the start button pauses when it is true and starts play when it is
     * false.
     */
    private boolean mPlaying = false;

    /** Clicks of the bottom pages and pull-to-refresh of the goods list come here. */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Of the event clicks, only the invite id is handled here; other ids in msg.obj are
            // ignored.
            if (msg.what == BottomControllerPresenter.HANDLER_EVENT_CODE) {
                // The instanceof check keeps other payload types from being cast and unboxed.
                if (msg.obj instanceof Integer && (Integer) msg.obj == R.id.paylive_make_invite) {
                    doShare();
                }
            } else if (msg.what == BottomControllerPresenter.HANDLER_EVENT_REFRESH) {
                // A refresh request reloads the meeting through the presenter.
                mPresenter.refresh();
            }
            // Returning true marks each message as handled, unknown what codes included, so the
            // Handler's own handleMessage never runs.
            return true;
        }
    });

    /**
     * This is the plain viewer entry, with an empty inviter.
     */
    public static void invoke(Context context, String foreshowId, String liveThumb, String passwordToken) {
        invoke(context, foreshowId, liveThumb, false, "", passwordToken);
    }

    public static void invoke(Context context, String foreshowId, String liveThumb, boolean isHost,
                              String inviter, String passwordToken) {
        context.startActivity(intent(context, foreshowId, liveThumb, inviter, passwordToken));
    }

    /** Opened from a shared link: the organisation alias, sharing app and sharing user go along. */
    public static void invoke(Context context, String foreshowId, String liveThumb, String passwordToken,
                              String orgAlias, String shareAppName, String shareUserId) {
        // The inviter stays empty; doShare later reads org_alias and share_app_name back through
        // getIntent().
        Intent intent = intent(context, foreshowId, liveThumb, "", passwordToken);
        intent.putExtra("org_alias", orgAlias);
        intent.putExtra("share_app_name", shareAppName);
        intent.putExtra("share_userid", shareUserId);
        context.startActivity(intent);
    }

    /**
     * All the invoke variants build their intent here.
     */
    private static Intent intent(Context context, String foreshowId, String liveThumb, String inviter, String passwordToken) {
        Intent intent = new Intent(context, LiveMeetingActivity.class);
        intent.putExtra("foreshowId", foreshowId);
        intent.putExtra("liveThumb", liveThumb);
        intent.putExtra("inviter", inviter);
        intent.putExtra("passwordToken", passwordToken);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_meeting);
        // initView must run first, because mViewPager and the views found there are used right
        // below.
        initView();
        String foreshowId = getIntent().getStringExtra("foreshowId");
        mPresenter = new LiveMeetingPresenter(this, this);
        mBottomController = new BottomControllerPresenter(mPresenter, this,
                (PayLiveBottomLayout) findViewById(R.id.paylive_bottom_layout));
        mBottomAdapter = new PayBottomAdatper(this, mBottomController);
        // Each time the adapter's page set changes, the offscreen limit is raised to the page
        // count, so built pages stay alive instead of being torn down when the user swipes away.
        mBottomAdapter.setPageDataSetChangeListener(new PayBottomAdatper.PageDataSetChangeListener() {
            @Override
            public void pageDataSetChange() {
                mViewPager.setOffscreenPageLimit(mBottomAdapter.getCount());
            }
        });
        mViewPager.setAdapter(mBottomAdapter);
        // onPageSelected uses mFunctionBar, which is assigned a few statements below, so page
        // changes must not be dispatched before that assignment.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mBottomController.onpageSelected(position);
                mFunctionBar.onpageSelected(position);
            }
        });
        mFunctionBar = new BottomFunctionBarPresenter(this,
                (RelativeLayout) findViewById(R.id.live_bottom_function_bar), this);
        mFunctionBar.setForshowId(foreshowId);
        // Started after both bottom presenters exist, because onMeetingInfo hands the fetched
        // meeting info straight to them.
        mPresenter.start(foreshowId, getIntent().getStringExtra("passwordToken"),
                getIntent().getStringExtra("inviter"), "");
    }

    /**
     * Looks up the views this screen drives and makes this activity the click listener for back,
     * start, big play, rotate and cast; onClick tells them apart by id.
     */
    private void initView() {
        mVideoView = (TXCloudVideoView) findViewById(R.id.live_play_video_view);
        mSeekBar = (SeekBar) findViewById(R.id.meeting_seekbar);
        mStartBtn = findViewById(R.id.meeting_start_btn);
        mBigPlayBtn = findViewById(R.id.meeting_big_play_btn);
        mRotateBtn = findViewById(R.id.meeting_rotate_btn);
        mSmallLoading = findViewById(R.id.meeting_small_loading);
        mVideoContainer = findViewById(R.id.meeting_video_container);
        mController = findViewById(R.id.meeting_video_controller);
        mBottomDesc = findViewById(R.id.meeting_bottom_desc);
        mForecastBtn = (TextView) findViewById(R.id.meeting_forecast_btn);
        mTvCurrent = (TextView) findViewById(R.id.meeting_current_time);
        mTvTotal = (TextView) findViewById(R.id.meeting_total_time);
        mTvTryTime = (TextView) findViewById(R.id.meeting_try_time);
        mTvState = (TextView) findViewById(R.id.meeting_state_text);
        mCommitBtn = (ImageView) findViewById(R.id.meeting_commit_btn);
        mViewPager = (ViewPager) findViewById(R.id.paylive_viewpager);
        mStartBtn.setOnClickListener(this);
        mBigPlayBtn.setOnClickListener(this);
        mRotateBtn.setOnClickListener(this);
        findViewById(R.id.goBack).setOnClickListener(this);
        findViewById(R.id.meeting_screen_btn).setOnClickListener(this);
    }

    /** The chat page hands over its container when it is built; the chat list lives in it. */
    public void setMsgContainer(LiveMeetingChatLayout msgContainer) {
        // Each call replaces the chat presenter with a new one bound to the given container's list
        // view.
        mMessagePresenter = new LiveMessegeListPresenter(this, msgContainer.getMsgListView());
        mMessagePresenter.setLiveMessageView(this);
        mMessagePresenter.init();
    }

    /**
     * Searches the network for screens to cast to. No DLNA stack is available here, so the search
     * ends at once with none found.
     */
    public void startSearchDevice() {
        // Until the cast button has been pressed once there is no dialog, and this does nothing.
        if (mScreenDialog != null) {
            mScreenDialog.initState(2);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goBack) {
            finish();
        } else if (id == R.id.meeting_start_btn) {
            // A pause updates the labels at once from the current time text, while a start leaves
            // the labels to the player's later callbacks.
            if (mPlaying) {
                mPresenter.pause();
                changeToPause(mTvCurrent.getText().toString());
            } else {
                mPresenter.startPlay();
            }
        } else if (id == R.id.meeting_big_play_btn) {
            mPresenter.startPlay();
        } else if (id == R.id.meeting_rotate_btn) {
            rotate();
        } else if (id == R.id.meeting_screen_btn) {
            // A new cast dialog is built on each press and kept in the field, so startSearchDevice
            // can update it.
            mScreenDialog = new DialogLiveScreen();
            mScreenDialog.showAlert(this, new DialogLiveScreen.OnAlertSelectId() {
                @Override
                public void onClick(DeviceInfo device) {
                }
            }, null);
            startSearchDevice();
        }
    }

    // ---- MeetingInfoListener ----

    @Override
    public void onMeetingInfo(LiveInfoJson info) {
        // Both bottom parts get the same meeting info, and the join-group entry is shown once that
        // data has arrived.
        mBottomController.setData(info);
        mFunctionBar.setData(info);
        mFunctionBar.showJoinGroupView();
    }

    @Override
    public void onColumns(LiveColumnsResp columns) {
        mBottomController.setColumnsList(columns.getColumnsList());
    }

    @Override
    public void onGoods(java.util.ArrayList<com.veldania.priritor.live.model.HostShopInfo> goods) {
        mBottomController.setGoodsData(goods);
    }

    @Override
    public void onChatRoom(String chatId) {
        // If the chat page has not been built yet, entering the chat room is reported to no chat
        // list.
        if (mMessagePresenter != null) {
            mMessagePresenter.enterIMSuccessForLisener();
        }
    }

    // ---- BottomFunctionView ----

    @Override
    public void payLive() {
        // Without an account the user is sent to login and nothing is paid; no retry follows, so
        // the user must tap again afterwards.
        if (!LiveInit.isPriritorLogin()) {
            doLogin();
            return;
        }
        mPresenter.payLive();
    }

    @Override
    public void doHeart() {
        if (mMessagePresenter != null) {
            mMessagePresenter.showMessageView();
        }
    }

    @Override
    public void doShare() {
        // For launches that did not come from a shared link, the org alias and app name extras are
        // absent, and getStringExtra returns null for them.
        LivePresenter.shareThisLive(this, 0, "", LivePresenter.FROM_Live_Meeting,
                getIntent().getStringExtra("foreshowId"), 0, getIntent().getStringExtra("org_alias"),
                getIntent().getStringExtra("share_app_name"));
    }

    /** The chat bar: the chat page, and the input that sends to the meeting's chat room. */
    @Override
    public void doChat() {
        // The pager moves to the chat page before the login check, so a user sent to login still
        // ends up on that page.
        mViewPager.setCurrentItem(PayBottomAdatper.POS_LIVE);
        if (!LiveInit.isPriritorLogin()) {
            doLogin();
            return;
        }
        // The input dialog is built once, on first use, and only if the chat list exists; the cast
        // to LiveMeetView throws if the chat presenter does not implement it.
        if (mInputDialog == null && mMessagePresenter != null) {
            LiveHelper helper = new LiveHelper(this, (LiveMeetView) mMessagePresenter);
            // The message listener is keyed by the current room number from CurLiveInfo, given as
            // text.
            helper.initTIMListener(String.valueOf(CurLiveInfo.getRoomNum()));
            mInputDialog = new LiveInputDialog(this);
            mInputDialog.setLiveControlHelper(helper);
            mInputDialog.setSendType(1);
            mInputDialog.initEmojiPatternData(getApplicationContext());
        }
        // If the chat page has not been built yet, no dialog exists and the tap only switches
        // pages.
        if (mInputDialog != null) {
            mInputDialog.showDialog();
        }
    }

    @Override
    public void doJoinGroup() {
        // the meeting's groups: join or leave each, a row opens its group
        if (!LiveInit.isPriritorLogin()) {
            doLogin();
            return;
        }
        // Built once with the live id known at that moment and reused on later taps.
        if (mJoinGroupDialog == null) {
            mJoinGroupDialog = new LivingJoinGroupDialog(this, getLiveId());
        }
        mJoinGroupDialog.showDialog();
    }

    @Override
    public void doLogin() {
        // Login is handled by LiveServicesHelper, which gets this activity as its context.
        LiveServicesHelper.doPriritorLogin(this);
    }

    // ---- LiveMessageView ----

    @Override
    public boolean isAlreadyExits() {
        // The screen counts as gone as soon as it is finishing, so callers can skip work for a
        // closing screen.
        return isFinishing();
    }

    @Override
    public void forceEndLive(int type) {
        // The type is not read; any forced end stops play and offers replay.
        mPresenter.stopPlay();
        changeToPlayReplay();
    }

    @Override
    public void doMemberIn(int watchCount) {
    }

    @Override
    public void synchronizeInfo(SynchronizeInfo info) {
        // Incoming sync info is not read; it only triggers a fresh load through the presenter.
        mPresenter.refresh();
    }

    // ---- ILiveMettigView ----

    @Override
    public TXCloudVideoView getVideoView() {
        return mVideoView;
    }

    @Override
    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    @Override
    public View getStartBtn() {
        return mStartBtn;
    }

    @Override
    public TextView getForecastBtn() {
        return mForecastBtn;
    }

    @Override
    public View getVideoContainerView() {
        return mVideoContainer;
    }

    @Override
    public View getRotateBtn() {
        return mRotateBtn;
    }

    @Override
    public ImageView getCommitBtn() {
        return mCommitBtn;
    }

    @Override
    public int getRotateState() {
        return mRotateState;
    }

    @Override
    public int getSmallLoadingState() {
        // Returns the View visibility constant (VISIBLE, INVISIBLE or GONE) of the small loading
        // view, not a boolean.
        return mSmallLoading.getVisibility();
    }

    @Override
    public void toggleCommitState(boolean enable) {
        mCommitBtn.setEnabled(enable);
    }

    @Override
    public View getBottomDescLayout() {
        return mBottomDesc;
    }

    @Override
    public void rotate() {
        // Example: from portrait, a tap sets ROTATE_LAND and requests landscape; the next tap sets
        // ROTATE_POLAR and requests portrait.
        if (mRotateState == ROTATE_STATE.ROTATE_POLAR) {
            mRotateState = ROTATE_STATE.ROTATE_LAND;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mRotateState = ROTATE_STATE.ROTATE_POLAR;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDescClick() {
        mViewPager.setCurrentItem(PayBottomAdatper.POS_DESC);
    }

    @Override
    public void exitWithMsg(String message) {
        SXBToast.showShort(this, message);
        // The message is shown as a short toast before the screen closes.
        finish();
    }

    @Override
    public void setCurrentDuration(String duration) {
        mTvCurrent.setText(duration);
    }

    @Override
    public void setTotalDuration(String duration) {
        mTvTotal.setText(duration);
    }

    /** 2 is a running meeting (no seeking); any other type shows the seek bar of a recording. */
    @Override
    public void setVideoControlType(int type) {
        // Example: type 2 hides the seek bar and both time labels; type 1 shows them and hooks up
        // the time callbacks below.
        int seek = type == 2 ? View.GONE : View.VISIBLE;
        mSeekBar.setVisibility(seek);
        mTvCurrent.setVisibility(seek);
        mTvTotal.setVisibility(seek);
        if (type != 2) {
            // The player delegate's time events are routed to the two labels only for recordings;
            // a running meeting gets no listener here.
            mPresenter.getDelegate().setListener(new com.veldania.priritor.live.presenters.MultiSourcePlayerDelegate.PlayerEvent() {
                @Override
                public void onDurationTimeChange(String seek) {
                    setCurrentDuration(seek);
                }

                @Override
                public void onGetTotalTime(String total) {
                    setTotalDuration(total);
                }
            });
        }
    }

    @Override
    public void changeToPlaying(String currentTime, int progress) {
        mPlaying = true;
        mTvCurrent.setText(currentTime);
        mSeekBar.setProgress(progress);
        mBigPlayBtn.setVisibility(View.GONE);
    }

    @Override
    public void setBigPlayerBtnState(boolean show, int type) {
        // The type is ignored; only show decides the visibility.
        mBigPlayBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void changeToPause(String currentTime) {
        mPlaying = false;
        mTvCurrent.setText(currentTime);
        mBigPlayBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeToPlayReplay() {
        mPlaying = false;
        // Unlike changeToPause, this leaves the time label as it is.
        mBigPlayBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTryTime(boolean show, String tryTime) {
        mTvTryTime.setVisibility(show ? View.VISIBLE : View.GONE);
        mTvTryTime.setText(tryTime);
    }

    @Override
    public String getLiveId() {
        return mPresenter.getLiveId();
    }

    @Override
    public Activity getCtx() {
        return this;
    }

    /** 0 starting, 1 playing, 2 stopped. */
    @Override
    public void onPlayStateChange(int playState) {
        // Example: state 1 sets mPlaying and hides the big button; state 0 clears mPlaying and
        // also hides it; state 2 clears mPlaying and shows it.
        mPlaying = playState == 1;
        mBigPlayBtn.setVisibility(playState == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getVideoCountrollerView() {
        return mController;
    }

    @Override
    public void onStateChange(int state, String message) {
        mTvState.setText(message);
        // The message is shown and the meeting is reloaded for any state value.
        mPresenter.refresh();
    }

    @Override
    public void onHostOnlyStateChange(boolean checked) {
    }

    @Override
    public void onStartPlayError() {
        mPlaying = false;
        // The big button comes back so the user can try again.
        mBigPlayBtn.setVisibility(View.VISIBLE);
        SXBToast.showShort(this, R.string.live_loading_error);
    }

    @Override
    public void setSmallLoading() {
        mSmallLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeSmallLoading() {
        mSmallLoading.setVisibility(View.GONE);
    }

    @Override
    public void changeToVideoError(int code) {
        mPlaying = false;
        mTvState.setText(R.string.live_loading_error);
        mBigPlayBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPayDialog() {
        // The function bar is also told directly, because setCurrentItem fires onPageSelected only
        // when the page actually changes.
        mViewPager.setCurrentItem(PayBottomAdatper.POS_DESC);
        mFunctionBar.onpageSelected(PayBottomAdatper.POS_DESC);
    }

    @Override
    public void changeToWait(long leftTime) {
        // Only the forecast button is shown; leftTime is not displayed here.
        mForecastBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeTo(int state) {
        mPresenter.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMessagePresenter != null) {
            // Pause and resume reach the chat list only once the chat page has been built.
            mMessagePresenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMessagePresenter != null) {
            mMessagePresenter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenters are released before super.onDestroy, while the activity is still intact.
        mPresenter.onDestroy();
        mBottomAdapter.onDestroy();
        if (mMessagePresenter != null) {
            mMessagePresenter.onDestroy();
        }
        super.onDestroy();
    }
}

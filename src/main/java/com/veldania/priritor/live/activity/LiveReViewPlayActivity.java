/*
 * Replays a recorded live. onCreate reads the LiveReviewInfo from the intent and sends one status
 * request. onHttpResponse stores the returned slice URLs, hands the recorded spans to the
 * presenter so it loads comments, and starts the first slice. Player events move the seek bar and,
 * when a slice ends, chain to the next one, while the presenter posts comments back through
 * setNewCommentList. mRecordUrls, mCurrentSlice and mPlaying hold the playback state that
 * startPlay, stopPlay, the seek bar and the lifecycle methods all read.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.BaseActivity;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveRecordCommentListInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveReviewStatusReq;
import com.veldania.priritor.live.net.resp.LiveReviewStatusResp;
import com.veldania.priritor.live.presenters.LiveReviewPlayPresenter;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.presenters.viewinface.LiveReviewView;
import com.veldania.priritor.live.utils.SXBToast;

import java.util.ArrayList;

/**
 * Replay of a finished live: asks the server for the recording (its slices and recorded spans),
 * plays the slices one after another, and shows the anchor and the comments made during the live.
 */
public class LiveReViewPlayActivity extends BaseActivity implements LiveReviewView, IRequst,
        ITXLivePlayListener, View.OnClickListener {

    /**
     * Request id set on the status request and checked in both response callbacks, so responses to
     * other requests are ignored here.
     */
    private static final int REQ_REVIEW_STATUS = 10033;

    private LiveReviewInfo mLiveReviewInfo;
    private LiveReviewPlayPresenter mPresenter;
    private TXLivePlayer mPlayer;
    private TXCloudVideoView mVideoView;
    private View mPlayBtn;
    private SeekBar mSeekBar;
    private TextView mTvCurrent;
    private TextView mTvTotal;
    private ArrayAdapter<String> mCommentAdapter;
    /**
     * Slice URLs from the last status response, played in list order. Each response clears and
     * refills it.
     */
    private final ArrayList<LiveReviewStatusResp.RecordUrl> mRecordUrls = new ArrayList<LiveReviewStatusResp.RecordUrl>();
    /**
     * Index into mRecordUrls of the slice to play. It goes up only when a slice ends and returns
     * to 0 after the last one, so the play button then restarts from the first slice.
     */
    private int mCurrentSlice = 0;
    /**
     * True only between a start that returned 0 and the next stopPlay. Pause, resume and seeking
     * are skipped while it is false.
     */
    private boolean mPlaying = false;

    /**
     * The info travels as a Serializable extra and is read back with getSerializableExtra in
     * onCreate.
     */
    public static void invoke(Context context, LiveReviewInfo liveReviewInfo) {
        Intent intent = new Intent(context, LiveReViewPlayActivity.class);
        intent.putExtra("liveReviewInfo", liveReviewInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_review_play);
        mLiveReviewInfo = (LiveReviewInfo) getIntent().getSerializableExtra("liveReviewInfo");
        // Without the info there is nothing to request or show, so the screen closes before the
        // presenter and the player are created.
        if (mLiveReviewInfo == null) {
            finish();
            return;
        }
        mPresenter = new LiveReviewPlayPresenter(this, this);
        mPresenter.setLiveReviewInfo(mLiveReviewInfo);
        mPlayer = new TXLivePlayer(this);
        initView();
        requestReviewStatus();
    }

    private void initView() {
        mVideoView = (TXCloudVideoView) findViewById(R.id.live_play_video_view);
        mPlayBtn = findViewById(R.id.review_play_btn);
        mSeekBar = (SeekBar) findViewById(R.id.review_seekbar);
        mTvCurrent = (TextView) findViewById(R.id.review_current_time);
        mTvTotal = (TextView) findViewById(R.id.review_total_time);
        ((TextView) findViewById(R.id.tv_live_title)).setText(mLiveReviewInfo.getTitle());
        ((TextView) findViewById(R.id.tv_watch_count)).setText(String.valueOf(mLiveReviewInfo.getWatchCount()));
        LiveAnchorInfo anchor = mLiveReviewInfo.getAnchorInfo();
        if (anchor != null) {
            ((TextView) findViewById(R.id.tv_host_name)).setText(anchor.getNickname());
            ZSImageView head = (ZSImageView) findViewById(R.id.iv_host_head);
            if (anchor.getUserImage() != null) {
                head.setImageURI(Uri.parse(anchor.getUserImage()),
                        ZSImageOptions.getDefaultConfigCircle(this, R.drawable.live_head_placeholder));
            }
            head.setOnClickListener(this);
        }
        ListView commentList = (ListView) findViewById(R.id.review_comment_list);
        mCommentAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        commentList.setAdapter(mCommentAdapter);
        findViewById(R.id.goBack).setOnClickListener(this);
        findViewById(R.id.review_share).setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        // Progress values are treated as seconds, so formatTime turns 125 into 02:05.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvCurrent.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A stopped player is not seeked; the thumb still moves, and only the time label
                // follows it.
                if (mPlaying) {
                    mPlayer.seek(seekBar.getProgress());
                }
            }
        });
    }

    private void requestReviewStatus() {
        LiveReviewStatusReq request = new LiveReviewStatusReq(REQ_REVIEW_STATUS, this);
        request.setParams(mLiveReviewInfo.getLiveId(), mLiveReviewInfo.getForeshowId());
        OKhttpHelper.getInstance().doRequest(this, request);
    }

    /** Starts the current slice; a refused start leaves the play button up and says so. */
    private void startPlay() {
        // The list is empty when no response has come yet or the server sent no URLs; the same
        // error toast as a refused start is then shown.
        if (mRecordUrls.isEmpty()) {
            SXBToast.showShort(this, R.string.live_loading_error);
            return;
        }
        mPlayer.setPlayerView(mVideoView);
        mPlayer.setPlayListener(this);
        mPlayer.setRenderMode(1);
        // A return of 0 means the player accepted the URL. Any other value counts as refused and
        // keeps the play button visible.
        int ret = mPlayer.startPlay(mRecordUrls.get(mCurrentSlice).getUrl(), TXLivePlayer.PLAY_TYPE_VOD_MP4);
        mPlaying = ret == 0;
        mPlayBtn.setVisibility(mPlaying ? View.GONE : View.VISIBLE);
        if (!mPlaying) {
            SXBToast.showShort(this, R.string.live_loading_error);
        }
    }

    private void stopPlay() {
        // The listener is removed first so no further events from this player reach onPlayEvent
        // after the stop.
        mPlayer.setPlayListener(null);
        mPlayer.stopPlay(true);
        mPlaying = false;
        mPlayBtn.setVisibility(View.VISIBLE);
    }

    private static String formatTime(int seconds) {
        // Minutes are not wrapped into hours: 3725 seconds gives 62:05.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // The bundle of this event carries progress and duration. The seek bar maximum is reset
        // from the duration every time, so it follows each new slice.
        if (event == 2005) {
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");
            mSeekBar.setMax(duration);
            mSeekBar.setProgress(progress);
            mTvTotal.setText(formatTime(duration));
        } else if (event == 2006) {
            // One slice ended: go on with the next one, or stop after the last.
            stopPlay();
            // With three slices, the ends of slices 0 and 1 start slices 1 and 2. The end of slice
            // 2 resets the index to 0 and leaves the play button showing.
            if (mCurrentSlice < mRecordUrls.size() - 1) {
                mCurrentSlice++;
                startPlay();
            } else {
                mCurrentSlice = 0;
            }
        } else if (event < 0) {
            stopPlay();
            SXBToast.showShort(this, R.string.live_loading_error);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    public void onHttpResponse(BaseRequst baseRequst) {
        // A response that arrives while the activity is finishing is dropped, so no playback
        // starts on a closing screen.
        if (baseRequst.getRequestId() != REQ_REVIEW_STATUS || isFinishing()) {
            return;
        }
        LiveReviewStatusResp resp = (LiveReviewStatusResp) baseRequst.getBaseResponse();
        // A null response keeps the slices already stored and starts nothing.
        if (resp == null) {
            return;
        }
        mRecordUrls.clear();
        if (resp.getRecordUrls() != null) {
            mRecordUrls.addAll(resp.getRecordUrls());
        }
        // Comments are placed on the recorded spans, so they are fetched once the spans are known.
        if (resp.getSplitsInfos() != null && !resp.getSplitsInfos().isEmpty()) {
            mPresenter.setAllSplitInfo(resp.getSplitsInfos());
            mPresenter.getMsgData(0);
        }
        // Called even with an empty list, which then only shows the loading error.
        startPlay();
    }

    @Override
    public void onHttpError(BaseRequst baseRequst) {
        if (baseRequst.getRequestId() == REQ_REVIEW_STATUS) {
            SXBToast.showShort(this, R.string.network_error);
        }
    }

    @Override
    public void followHost(String id, String name) {
        // A guest gets the presenter's login dialog instead of a follow request.
        if (!LiveInit.isPriritorLogin()) {
            mPresenter.showTouristLoginDialog();
            return;
        }
        mPresenter.doFollow(id);
    }

    /** Called from the presenter's worker thread. */
    @Override
    public void setNewCommentList(final ArrayList<LiveRecordCommentListInfo> commentList) {
        // The adapter must be changed on the UI thread, hence the post. The time span is clamped
        // to Integer.MAX_VALUE before the int cast, so a very large value cannot wrap to a
        // negative number.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (LiveRecordCommentListInfo info : commentList) {
                    mCommentAdapter.add(formatTime((int) Math.min(info.getTimeSpan(), Integer.MAX_VALUE))
                            + "  " + info.getNickname() + ": " + info.getContent());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goBack) {
            finish();
        } else if (id == R.id.review_share) {
            mPresenter.showShareLiveDetail(this);
        } else if (id == R.id.review_play_btn) {
            startPlay();
        } else if (id == R.id.iv_host_head) {
            // This branch is reachable only when initView found an anchor, because the head's
            // listener is attached only then.
            LiveAnchorInfo anchor = mLiveReviewInfo.getAnchorInfo();
            mPresenter.showMemberDetail(this, new MemberInfo(anchor.getUserId(), anchor.getNickname(), anchor.getUserImage()), true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a slice that actually started is paused, and onResume mirrors this, so a refused
        // start is never resumed.
        if (mPlaying) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlaying) {
            mPlayer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // mPlayer is still null when onCreate closed the screen early for missing info.
        if (mPlayer != null) {
            stopPlay();
        }
        super.onDestroy();
    }
}

/*
 * Plays a video URL inside this view with the framework MediaPlayer drawing on a SurfaceView.
 * setUp resets the view to its cover, and startPlay creates and prepares the player
 * asynchronously; onPrepared starts it if playback is still wanted. onStarted then shows the
 * control bar and runs a 500 ms progress loop on the main thread. A static reference makes
 * starting one player pause the one before it. The player and the surface arrive separately, so
 * whichever comes second attaches the display. releasePlay and onError return everything to the
 * cover state.
 */
package com.veldania.priritor.media.ijk;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

/**
 * 视频播放控件: 封面图和中间的播放键, 点开后在本控件里播放; 底部控制条有播放/暂停、进度、时长和全屏键.
 * 全屏键交给回调的 expand() 处理(由页面切换横竖屏), 页面再用 setScreenLandscape/setScreenPortrait
 * 告诉控件当前方向. 同一时刻只有一个控件在播放, 见 getCurrentPlayer().
 */
public class ZSVideoPlayer extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public interface ZSVideoPlayCallBack {
        /** 第一次开始播放. */
        void firstPlay();

        /** 播放出错. */
        void dealError();

        /** 点击了画面. */
        void dealClick();

        /** 点击了全屏键, 返回是否已处理. */
        boolean expand();
    }

    /**
     * Shared by every instance: the player that started last and is not yet released.
     */
    private static ZSVideoPlayer sCurrentPlayer;

    /**
     * Main-looper handler, so the progress loop always updates views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SurfaceView mSurfaceView;
    private ImageView mThumb;
    private ImageView mStartButton;
    private ProgressBar mLoading;
    private LinearLayout mBottomControl;
    private ImageView mPlayStatus;
    private TextView mCurrent;
    private TextView mTotal;
    private SeekBar mProgress;
    private TextView mFullscreen;

    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mHolder;
    private ZSVideoPlayCallBack mCallBack;
    private String mUrl;
    /**
     * Set only in onPrepared and cleared on release; MediaPlayer position, seek and duration calls
     * are made only while it is true.
     */
    private boolean mPrepared;
    /**
     * Start as soon as preparation ends; pausePlay clears it so a pause during loading sticks.
     */
    private boolean mPlayWhenPrepared;
    /**
     * Makes firstPlay fire once for each setUp, not on every resume.
     */
    private boolean mFirstPlayed;

    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mPrepared) {
                int position = mMediaPlayer.getCurrentPosition();
                int duration = mMediaPlayer.getDuration();
                mCurrent.setText(formatTime(position));
                if (duration > 0) {
                    mTotal.setText(formatTime(duration));
                    // The seek bar runs from 0 to 1000; 30 s into a 120 s video gives 30000 * 1000
                    // / 120000 = 250.
                    mProgress.setProgress((int) (position * 1000L / duration));
                }
                // The loop stops rescheduling itself once playback pauses or ends, and onStarted
                // restarts it.
                if (mMediaPlayer.isPlaying()) {
                    mHandler.postDelayed(this, 500);
                }
            }
        }
    };

    public ZSVideoPlayer(Context context) {
        this(context, null);
    }

    public ZSVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZSVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        float dp = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.BLACK);

        // Children are stacked in adding order: the video surface at the bottom, then the cover
        // image, the spinner, the play button and, on top, the control bar.
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mThumb = new ImageView(context);
        mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumb, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mLoading = new ProgressBar(context);
        mLoading.setVisibility(View.GONE);
        addView(mLoading, new LayoutParams(Math.round(40 * dp), Math.round(40 * dp), Gravity.CENTER));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlay();
            }
        });
        addView(mStartButton, new LayoutParams(Math.round(56 * dp), Math.round(56 * dp), Gravity.CENTER));

        mBottomControl = new LinearLayout(context);
        mBottomControl.setOrientation(LinearLayout.HORIZONTAL);
        mBottomControl.setGravity(Gravity.CENTER_VERTICAL);
        mBottomControl.setBackgroundColor(0x80000000);
        mPlayStatus = new ImageView(context);
        mPlayStatus.setImageResource(android.R.drawable.ic_media_play);
        mPlayStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pausePlay();
                } else {
                    startPlay();
                }
            }
        });
        mBottomControl.addView(mPlayStatus, new LinearLayout.LayoutParams(Math.round(36 * dp), Math.round(36 * dp)));
        mCurrent = newTimeText(context);
        mCurrent.setText(formatTime(0));
        mBottomControl.addView(mCurrent);
        mProgress = new SeekBar(context);
        mProgress.setMax(1000);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mMediaPlayer != null && mPrepared && mMediaPlayer.getDuration() > 0) {
                    // Maps seek-bar units back to milliseconds; 250 on a 120000 ms video seeks to
                    // 30000.
                    seekTo((int) ((long) seekBar.getProgress() * mMediaPlayer.getDuration() / 1000));
                }
            }
        });
        mBottomControl.addView(mProgress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mTotal = newTimeText(context);
        mBottomControl.addView(mTotal);
        mFullscreen = newTimeText(context);
        mFullscreen.setText("全屏");
        mFullscreen.setPadding(Math.round(8 * dp), 0, Math.round(8 * dp), 0);
        mFullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.expand();
                }
            }
        });
        mBottomControl.addView(mFullscreen);
        mBottomControl.setVisibility(View.GONE);
        addView(mBottomControl, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(40 * dp), Gravity.BOTTOM));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The control bar toggles only once the video is prepared, but the callback hears
                // every click.
                if (mPrepared) {
                    mBottomControl.setVisibility(mBottomControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                if (mCallBack != null) {
                    mCallBack.dealClick();
                }
            }
        });
    }

    private TextView newTimeText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(12);
        tv.setPadding(4, 0, 4, 0);
        return tv;
    }

    /**
     * @param url      视频地址
     * @param title    标题(控件不显示标题栏, 留作调用方一致)
     * @param thumbUrl 封面图
     * @param duration 服务端给的时长文字, 播放前显示在控制条上
     */
    public void setUp(String url, String title, String thumbUrl, String duration) {
        // Releases any earlier player first, so a reused view starts from its cover.
        releasePlay();
        mUrl = url;
        mFirstPlayed = false;
        // The server's duration text shows until onPrepared replaces it with the real length.
        mTotal.setText(duration == null ? "" : duration);
        if (!TextUtils.isEmpty(thumbUrl)) {
            ImageLoader.getInstance().displayImage(thumbUrl, mThumb);
        }
    }

    public void setCallBack(ZSVideoPlayCallBack callBack) {
        mCallBack = callBack;
    }

    /** 开始或继续播放; 尚未准备好时先加载, 加载完自动播放. */
    public void startPlay() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // Pauses the other player only; it keeps its MediaPlayer, so it can resume later.
        if (sCurrentPlayer != null && sCurrentPlayer != this) {
            sCurrentPlayer.pausePlay();
        }
        sCurrentPlayer = this;
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            try {
                mMediaPlayer.setDataSource(mUrl);
            } catch (Exception e) {
                e.printStackTrace();
                // A bad data source goes through the same path as a playback error: release and
                // report.
                onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                return;
            }
            // Without a surface yet, surfaceCreated attaches the display later.
            if (mHolder != null) {
                mMediaPlayer.setDisplay(mHolder);
            }
            mPrepared = false;
            mPlayWhenPrepared = true;
            mStartButton.setVisibility(View.GONE);
            mLoading.setVisibility(View.VISIBLE);
            mMediaPlayer.prepareAsync();
            return;
        }
        // Preparation is still running, so only the wish to play is noted.
        if (!mPrepared) {
            mPlayWhenPrepared = true;
            return;
        }
        mMediaPlayer.start();
        onStarted();
    }

    private void onStarted() {
        mThumb.setVisibility(View.GONE);
        mStartButton.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
        mBottomControl.setVisibility(View.VISIBLE);
        mPlayStatus.setImageResource(android.R.drawable.ic_media_pause);
        // Removed before posting so two progress loops never run at once.
        mHandler.removeCallbacks(mProgressUpdater);
        mHandler.post(mProgressUpdater);
        if (!mFirstPlayed) {
            mFirstPlayed = true;
            if (mCallBack != null) {
                mCallBack.firstPlay();
            }
        }
    }

    /** 暂停播放. */
    public void pausePlay() {
        // Also stops a player that is still preparing from starting when it finishes.
        mPlayWhenPrepared = false;
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        mPlayStatus.setImageResource(android.R.drawable.ic_media_play);
        // The play button comes back only while a player exists; before the first start the cover
        // still shows it.
        if (mMediaPlayer != null) {
            mStartButton.setVisibility(View.VISIBLE);
        }
    }

    public void pause() {
        pausePlay();
    }

    /** 从暂停处继续. */
    public void resumePlay() {
        // Does nothing before the first start, so resuming never begins a fresh load.
        if (mMediaPlayer != null) {
            startPlay();
        }
    }

    /** 停止并释放播放器, 回到封面. */
    public void releasePlay() {
        mHandler.removeCallbacks(mProgressUpdater);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mPlayWhenPrepared = false;
        // Clears the shared reference only if it still points here.
        if (sCurrentPlayer == this) {
            sCurrentPlayer = null;
        }
        mThumb.setVisibility(View.VISIBLE);
        mStartButton.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mBottomControl.setVisibility(View.GONE);
        mPlayStatus.setImageResource(android.R.drawable.ic_media_play);
        mProgress.setProgress(0);
        mCurrent.setText(formatTime(0));
    }

    public void setScreenLandscape() {
        mFullscreen.setText("退出全屏");
    }

    public void setScreenPortrait() {
        mFullscreen.setText("全屏");
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    public void seekTo(int position) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo(position);
            mCurrent.setText(formatTime(position));
        }
    }

    public long getCurrentPosition() {
        // Returns 0 when there is no player or it is not prepared.
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /** 最近开始播放且未释放的控件, 没有时为 null. */
    public static ZSVideoPlayer getCurrentPlayer() {
        return sCurrentPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mLoading.setVisibility(View.GONE);
        if (mp.getDuration() > 0) {
            mTotal.setText(formatTime(mp.getDuration()));
        }
        if (mPlayWhenPrepared) {
            // Playback begins only now, because start before preparation has ended is not allowed.
            mp.start();
            onStarted();
        } else {
            mStartButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player stays prepared after completion, so the play button or startPlay plays again.
        mHandler.removeCallbacks(mProgressUpdater);
        mPlayStatus.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the player does not also call
        // onCompletion.
        releasePlay();
        if (mCallBack != null) {
            mCallBack.dealError();
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        // A player created before the surface gets the display here.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        // The display is detached so the player does not draw on a destroyed surface.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the progress loop while off-window without stopping playback.
        mHandler.removeCallbacks(mProgressUpdater);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the progress loop if playback continued while the view was detached.
        if (isPlaying()) {
            mHandler.post(mProgressUpdater);
        }
    }

    private static String formatTime(int millis) {
        // Minutes are not wrapped into hours; 754000 ms gives "12:34" and 3723000 ms gives
        // "62:03".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

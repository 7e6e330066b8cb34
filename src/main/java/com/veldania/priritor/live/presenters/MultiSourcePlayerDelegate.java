/*
 * Plays one or more recorded slices through a single TXLivePlayer as one timeline, and drives a
 * seek bar and time labels from that player. init stores the slice list and mode, sums the slice
 * lengths in seconds for multi-slice review, and stops any current playback; startPlay then opens
 * the current slice. In multi-slice mode initView has to run before init, because init sets the
 * seek bar maximum. Seek bar values are global seconds: seek splits them into a slice index and an
 * offset. Player events advance slices, restore saved positions and pass state to the presenter,
 * which shares the seek and timing flags with this class.
 */
package com.veldania.priritor.live.presenters;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.widget.SeekBar;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.veldania.priritor.live.iview.ILiveMettigView;
import com.veldania.priritor.live.net.resp.LiveReviewStatusResp;
import com.veldania.priritor.live.utils.SxbLog;

import java.util.ArrayList;
import java.util.List;

public class MultiSourcePlayerDelegate implements ITXLivePlayListener{

    private final LiveMeetingPresenter mPresenter;
    private List<LiveReviewStatusResp.RecordUrl> videoUrlList;
    /**
     * Holds a seek for the next stream after a slice switch. The event 2004 handling runs it once
     * and then clears it.
     */
    private Runnable onNextStartListener = null;
    private ILiveMettigView mLiveMeetingView;
    private SeekBar mSeekBar;
    /**
     * Seek bar position saved on event -2301 and replayed after the next event 2004. A value of 0
     * or -1 means there is nothing to restore.
     */
    private int mNeedToSeekProgress;

    interface PLAY_MODE{
        int MUIT_REVIEW = 0;
        int SINGLE_REVIEW = 1;
        int LIVE = 2;
    }

    /**
     * Holds a PLAY_MODE value once init has run, and -1 before that.
     */
    private int MODE = -1;
    private TXLivePlayer mPlayer;
    private int mCurrentSlice = 0;
    private int mTotalSlice = 0;
    private int mTotalDuration = 0;
    /**
     * Time of the last seek that reached the player, used by playerSeek to drop seeks that come
     * too close together.
     */
    private long lastSeekTime = 0;
    private PlayerEvent mListener;

    public MultiSourcePlayerDelegate(LiveMeetingPresenter mPresenter, ILiveMettigView mLiveMeetingView,TXLivePlayer player) {
        this.mLiveMeetingView = mLiveMeetingView;
        this.mPresenter = mPresenter;
        this.mPlayer = player;
        // Starts with a no-op listener, so callbacks that fire before setListener do nothing
        // instead of failing on null.
        if (mListener == null){
            mListener = new PlayerEvent() {
                @Override
                public void onDurationTimeChange(String timeStr) {

                }

                @Override
                public void onGetTotalTime(String totalTime) {

                }
            };
        }
    }

    public void setListener(PlayerEvent listener) {
        mListener = listener;
    }

    public interface PlayerEvent {
        void onDurationTimeChange(String seek);
        void onGetTotalTime(String total);
    }

    /**
     * Resets to slice 0 and recomputes the total. Only multi-slice review sums the lengths, so the
     * other modes keep a total of 0.
     */
    public void init(List<LiveReviewStatusResp.RecordUrl> videoUrlList,int i){
        this.videoUrlList = videoUrlList;
        this.MODE = i;
        mTotalSlice = videoUrlList.size();
        mCurrentSlice  = 0;
        mTotalDuration = 0;
        if (MODE == PLAY_MODE.MUIT_REVIEW){
            for (LiveReviewStatusResp.RecordUrl vi : videoUrlList
                 ) {
                // Each timeSpan is a slice length in seconds, so slices of 60, 90 and 30 give a
                // total of 180.
                mTotalDuration += Long.parseLong(vi.getTimeSpan());
            }
        }
        // This runs after mCurrentSlice is reset to 0. stopPlayRtmp therefore reports state 2 only
        // when there is more than one slice.
        stopPlayRtmp();
        if (MODE == PLAY_MODE.MUIT_REVIEW){
            mSeekBar.setMax(mTotalDuration);
            SxbLog.d("MultiSourcePlayerDelegate", "total = " + mTotalDuration);
            // Minutes are not capped at 60, so a total of 3725 seconds shows as "62:05".
            mListener.onGetTotalTime(String.format("%02d:%02d", mTotalDuration / 60, mTotalDuration % 60));

        }
    }

    /**
     * Wraps one URL into a one-entry list with a length of "0". For these modes seek then always
     * lands on slice 0.
     */
    public void init(String url,int mode) {
        LiveReviewStatusResp.RecordUrl recordUrl = new LiveReviewStatusResp.RecordUrl();
        recordUrl.setTimeSpan("0");
        recordUrl.setUrl(url);
        ArrayList<LiveReviewStatusResp.RecordUrl> recordUrls = new ArrayList<>();
        recordUrls.add(recordUrl);
        init(recordUrls,mode);
    }

    public void initView(){
        mSeekBar = mLiveMeetingView.getSeekBar();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Multi-slice and single-slice review both show progress as mm:ss, while live mode
                // shows no time text.
                if (MODE == 0)
                    mListener.onDurationTimeChange(String.format("%02d:%02d", progress / 60, progress % 60));
                else if(MODE == 1)
                    mListener.onDurationTimeChange(String.format("%02d:%02d", progress / 60, progress % 60));

                // Runs on every progress change, whether it comes from the user or from
                // setProgress during playback.
                if (mPresenter != null)
                    mPresenter.valifyTryTime(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // Sets the shared flag so that onPlayEvent ignores progress events while the thumb
                // is being dragged.
                mPresenter.mStartSeek = true;
            }

            /**
             * 拖动停止后拖动时间
             * @param seekBar
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null) {
                    // first is the seek target and second is the slice index. first is already
                    // slice-relative only when the target is in another slice.
                    final Pair<Integer, Integer> seek = seek(seekBar.getProgress());
                    if(mPresenter.recordTryTimehasEnd(seek.second)) {
                        return;
                    }
                    if (mCurrentSlice != seek.second) {
                        mCurrentSlice = seek.second;
                        stopPlayRtmp();
                        onNextStartListener = new Runnable() {
                            @Override
                            public void run() {
                                playerSeek(seek.first);
                            }
                        };
                        startPlay();
                    } else {
                        // Within the same slice, first is still a global position. The time of the
                        // earlier slices is subtracted, so 100 inside slice 1 after a 60-second
                        // slice 0 seeks to 40.
                        playerSeek(seek.first - caculateSpendTime());
                    }
                }
                // Stamping this time makes onPlayEvent drop progress events for the next 500 ms,
                // so the bar does not jump back to the old position.
                mPresenter.mTrackingTouchTS = System.currentTimeMillis();
                mPresenter.mStartSeek = false;
            }
        });
    }


    public boolean startPlay() {
        if (startPlayRtmp()) {
            mLiveMeetingView.setSmallLoading();
            mLiveMeetingView.onPlayStateChange(0);
            return true;
        }
        return false;
    }

    private void playerSeek(int tempSeek) {
        Log.e("playerSeek", "playerSeek" + tempSeek);
        // Seeks less than 500 ms after the last accepted one are dropped silently and are not
        // queued.
        if (System.currentTimeMillis() - lastSeekTime > 500) {
            mPlayer.seek(tempSeek);

            lastSeekTime = System.currentTimeMillis();
        }
    }

    /**
     * Does the same as the drag-stop handler, for a stored progress value instead of the thumb
     * position.
     */
    public void seekToOldProgress(int progress){
        if (mPlayer != null) {
            final Pair<Integer, Integer> seek = seek(progress);
            if(mPresenter.recordTryTimehasEnd(seek.second)) {
                return;
            }
            if (mCurrentSlice != seek.second) {
                mCurrentSlice = seek.second;
                stopPlayRtmp();
                onNextStartListener = new Runnable() {
                    @Override
                    public void run() {
                        playerSeek(seek.first);
                    }
                };
                startPlay();
            } else {
                playerSeek(seek.first - caculateSpendTime());
            }
        }
        mPresenter.mTrackingTouchTS = System.currentTimeMillis();
        mPresenter.mStartSeek = false;
    }

    /**
     * A single-entry list always maps to slice 0 with the global position. A slice change gets an
     * offset inside that slice, and any other case returns the global position unchanged.
     */
    private Pair<Integer,Integer> seek(int seekBarTo) {
        if (videoUrlList.size() == 1) {
            return new Pair<>(seekBarTo, 0);
        }

        if (mPlayer != null) {

            final int newIndex = calculateSeekToIndex(seekBarTo);
            if (newIndex != mCurrentSlice) {
                final int desPos;
                if (newIndex < videoUrlList.size()) {
                    desPos = calculateSeekToTimeInIndex(newIndex, seekBarTo);
                    return new Pair<>(desPos, newIndex);
                } else {
                    // 本视频到尾
                    return new Pair<>(seekBarTo, newIndex);
                }
            } else {
                // 拉当前视频位置
                return new Pair<>(seekBarTo, newIndex);
            }
        } else {
            return new Pair<>(seekBarTo, 0);
        }
    }

    /**
     * Returns the first slice whose cumulative end is at or after the target. With lengths 60, 90
     * and 30, a target of 100 gives 1 and exactly 60 gives 0. A target past the sum gives the list
     * size.
     */
    private int calculateSeekToIndex(int seekBarTo) {
        int index = 0;
        int total = 0;
        for (LiveReviewStatusResp.RecordUrl videoDetailInfo : videoUrlList) {
            total += Integer.valueOf(videoDetailInfo.getTimeSpan().trim());
            if (total >= seekBarTo) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * Subtracts the lengths of the earlier slices and clamps at 0. For example, slice 1 with a
     * position of 100 after a 60-second slice 0 returns 40.
     */
    private int calculateSeekToTimeInIndex(int newIndex, int position) {
        int total = 0;
        for (int i = 0; i < newIndex; i++) {
            total += Integer.valueOf(videoUrlList.get(i).getTimeSpan().trim());
        }
        int time = position - total;
        if (time < 0) {
            return 0;
        } else {
            return time;
        }
    }


    private boolean startPlayRtmp() {
        String playUrl = "";
        // Multi-review takes its URL from the current slice, where an empty list fails without
        // touching the player; other modes use their single URL.
        if (MODE == PLAY_MODE.MUIT_REVIEW) {
            if (!(videoUrlList.isEmpty()))
                playUrl = videoUrlList.get(mCurrentSlice).getUrl();
            else
                return false;
        } else {
            playUrl = videoUrlList.get(mCurrentSlice).getUrl();
        }

        // The player is configured and started only if the presenter accepts the URL; otherwise
        // the method returns false.
        if (mPresenter.checkPlayUrl(playUrl, 2)) {
            mLiveMeetingView.onPlayStateChange(1);
            mPlayer.setPlayerView(mLiveMeetingView.getVideoView());
            // Reattaches this listener on every start, because stopPlayRtmp detaches it.
            mPlayer.setPlayListener(this);
            mPlayer.enableHardwareDecode(false);

            if (mLiveMeetingView.getRotateState() == 1) {
                mPlayer.setRenderRotation(0);
            }

            mPlayer.setRenderMode(1);
            int ret = mPlayer.startPlay(playUrl, mPresenter.mUrlType); // 0 success
            if (ret != 0) {
                mLiveMeetingView.onPlayStateChange(2);
            } else {
                mPresenter.mStartPlayTS = System.currentTimeMillis();
                return true;
            }

        }
        return false;
    }



    private void stopPlayRtmp() {
        mLiveMeetingView.removeSmallLoading();
        // State 2 is reported only when a later slice still remains.
        if (mCurrentSlice < (mTotalSlice - 1)) {
            mLiveMeetingView.onPlayStateChange(2);
        }
        if (mPlayer != null) {
            // Detaches the listener before stopping, so events from the stopped stream do not
            // reach onPlayEvent.
            mPlayer.setPlayListener(null);
            mPlayer.stopPlay(true);
        }
    }


    /**
     * Returns the seconds before the current slice. With lengths 60 and 90 and slice 2 current, it
     * returns 150.
     */
    private int caculateSpendTime(){
        int total = 0;
        for (int i = 0; i < mCurrentSlice; i++) {
            total += Long.parseLong(videoUrlList.get(i).getTimeSpan());
        }
        return total;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {

        if (event == 2004) {
            mLiveMeetingView.removeSmallLoading();
            // Only the first start in a multi-slice run, or a single-slice start, reaches the
            // presenter, so later slice starts do not notify it again.
            if (MODE == PLAY_MODE.SINGLE_REVIEW || (MODE == PLAY_MODE.MUIT_REVIEW && mCurrentSlice == 0)) {
                mPresenter.onPlayEvent(event,param);
            }
        } else if (event == 2005) {
            // Progress is ignored during a drag, and also within 500 ms of the last drag stop or
            // handled progress event.
            if (mPresenter.mStartSeek) {
                return;
            }
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");
            long prg = System.currentTimeMillis();
            if (Math.abs(prg - mPresenter.mTrackingTouchTS) < 500) {
                return;
            }
            mPresenter.mTrackingTouchTS = prg;

            if (MODE == PLAY_MODE.SINGLE_REVIEW) {
                mListener.onDurationTimeChange(String.format("%02d:%02d", progress / 60, progress % 60));
                mListener.onGetTotalTime(String.format("%02d:%02d", duration / 60, duration % 60));

                if (mSeekBar != null) {
                    mSeekBar.setMax(duration);
                }
            } else if (MODE == PLAY_MODE.MUIT_REVIEW) {
                if (mSeekBar != null) {
                    // Adds the earlier slices to the slice-relative progress. Progress 25 in slice
                    // 1 after a 60-second slice 0 sets the bar to 85 and shows "01:25".
                    mSeekBar.setProgress(caculateSpendTime() + progress);
                }
                mListener.onDurationTimeChange(String.format("%02d:%02d", (caculateSpendTime() + progress)/ 60, (caculateSpendTime() + progress) % 60));
            }

        }	else if (event == -2301) {
            // Before the last slice, the presenter also receives 2007 ahead of the event itself.
            if (MODE == PLAY_MODE.MUIT_REVIEW && mCurrentSlice != (mTotalSlice - 1)) {
                mPresenter.onPlayEvent(2007, param);
            }
            mPresenter.onPlayEvent(event,param);
            // Saves the current position so that the next start can seek back to it.
            mNeedToSeekProgress = mSeekBar.getProgress();
        } else if (event == 2006){
            if (MODE == PLAY_MODE.MUIT_REVIEW && mCurrentSlice != (mTotalSlice - 1)) {
                // 切换到下个状态
                mPresenter.onPlayEvent(2007, param);
            }
            // The player is stopped before the next slice starts.
            stopPlayRtmp();
            if (MODE == PLAY_MODE.SINGLE_REVIEW) {
                mSeekBar.setProgress(0);
                mListener.onGetTotalTime("00:00");
                mListener.onDurationTimeChange("00:00");
                mPresenter.onPlayEvent(event,param);
            } else {
                // Live mode also reaches this branch, and with a single slice it always takes the
                // last-slice path.
                if (mCurrentSlice == (mTotalSlice - 1)) {
                    mPresenter.onPlayEvent(event,param);
                    mLiveMeetingView.changeToVideoError(0);
                } else {
                    mCurrentSlice += 1;
                    startPlay();
                }
            }
        } else if (event == 2007){
            mPresenter.onPlayEvent(event, param);
        }
        // Negative events other than -2301, which is forwarded above, also reach the presenter
        // here, after any handling above.
        if (event >= 0) {
            if (event == 2004) {
                // The deferred seek from a slice switch runs on the first start after the switch.
                if (onNextStartListener != null) {
                    onNextStartListener.run();
                    onNextStartListener = null;
                }

                // Waits 500 ms after the start before restoring the saved position, then marks it
                // as done with -1.
                if(mNeedToSeekProgress > 0) {
                    mSeekBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            seekToOldProgress(mNeedToSeekProgress);
                            mNeedToSeekProgress = -1;
                        }
                    },500);
                }
            }
        } else if (event != -2301) {
            mPresenter.onPlayEvent(event, param);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        // Only logs the bitrate value from the status bundle.
        SxbLog.d("buffersize", "bufferSize -= " + status.getInt("VIDEO_BITRATE"));
    }

    public String getCurrentPlayUrl() {
        return videoUrlList.get(mCurrentSlice).getUrl();

    }

    /**
     * Replaces the URL of the current slice, so the next start of that slice plays the new
     * address. Nothing changes while the list is null.
     */
    public void setNewVideoPartUrl(String rtmpUrl) {
        if (videoUrlList!=null){
            LiveReviewStatusResp.RecordUrl recordUrl = videoUrlList.get(mCurrentSlice);
            recordUrl.setUrl(rtmpUrl);
            videoUrlList.set(mCurrentSlice,recordUrl);
        }

    }
}

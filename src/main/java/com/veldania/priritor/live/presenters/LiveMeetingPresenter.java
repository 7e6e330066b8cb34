package com.veldania.priritor.live.presenters;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.iview.ILiveMettigView;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.ColumnInfo;
import com.veldania.priritor.live.model.HostShopInfo;
import com.veldania.priritor.live.model.LiveInfoJson;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveColumnsReq;
import com.veldania.priritor.live.net.req.LiveMeetingPollingRequest;
import com.veldania.priritor.live.net.req.LivePayliveRequest;
import com.veldania.priritor.live.net.req.LivePlayUrlRequest;
import com.veldania.priritor.live.net.req.LiveReviewStatusReq;
import com.veldania.priritor.live.net.req.LiveShopReq;
import com.veldania.priritor.live.net.resp.LiveColumnsResp;
import com.veldania.priritor.live.net.resp.LivePushUrlResp;
import com.veldania.priritor.live.net.resp.LiveReviewStatusResp;
import com.veldania.priritor.live.net.resp.LiveShopListResp;
import com.veldania.priritor.live.utils.SXBToast;

import java.util.ArrayList;

/**
 * Viewer side of a meeting live. Asks the server for the meeting (its live id, chat room and
 * stream), its state (ticket, price, free part, description), its tabs and, with a goods tab, its
 * goods, then plays the running stream, or the recording once the meeting is over. The seek and
 * play fields are shared with {@link MultiSourcePlayerDelegate}, which plays the recording slice
 * by slice.
 */
public class LiveMeetingPresenter implements IRequst {

    private static final int REQ_PLAY_URL = 10051;
    private static final int REQ_COLUMNS = 10052;
    private static final int REQ_POLL = 10053;
    private static final int REQ_REVIEW = 10054;
    private static final int REQ_PAY = 10055;
    private static final int REQ_GOODS = 10056;

    /** True while the user drags the seek bar. */
    public boolean mStartSeek = false;
    /** Time of the last drag end, and of the last progress update taken from the player. */
    public long mTrackingTouchTS = 0;
    /** Time the current stream was started. */
    public long mStartPlayTS = 0;
    /** Player type of the current url, set by checkPlayUrl. */
    public int mUrlType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;

    private final ILiveMettigView mView;
    private final MeetingInfoListener mListener;
    private final TXLivePlayer mPlayer;
    private final MultiSourcePlayerDelegate mDelegate;
    private final Gson gson = new Gson();
    private String mForeshowId;
    private String mPasswordToken;
    private String mInviter;
    private String mLiveId;
    private String mTitle;
    private String mRtmpUrl;
    private LiveInfoJson mLiveInfo;
    private boolean mTryTimeHasEnd = false;
    private boolean mPayRequestSent = false;

    /** What the screen does with the meeting data the server returns. */
    public interface MeetingInfoListener {
        void onMeetingInfo(LiveInfoJson info);

        void onColumns(LiveColumnsResp columns);

        /** The meeting's goods, once its tabs hold a goods tab (empty when there are none or they failed). */
        void onGoods(ArrayList<HostShopInfo> goods);

        void onChatRoom(String chatId);
    }

    public LiveMeetingPresenter(ILiveMettigView view, MeetingInfoListener listener) {
        mView = view;
        mListener = listener;
        mPlayer = new TXLivePlayer(view.getCtx());
        mDelegate = new MultiSourcePlayerDelegate(this, view, mPlayer);
    }

    public MultiSourcePlayerDelegate getDelegate() {
        return mDelegate;
    }

    public String getLiveId() {
        return mLiveId;
    }

    public LiveInfoJson getLiveInfo() {
        return mLiveInfo;
    }

    /** Loads the meeting; the password token is empty unless the meeting has a password. */
    public void start(String foreshowId, String passwordToken, String inviter, String title) {
        mForeshowId = foreshowId;
        mPasswordToken = passwordToken;
        mInviter = inviter == null ? "" : inviter;
        mTitle = title;
        mDelegate.initView();
        mView.setSmallLoading();
        LivePlayUrlRequest req = new LivePlayUrlRequest(REQ_PLAY_URL, this);
        req.setParams(MySelfInfo.getInstance().getId(), foreshowId);
        OKhttpHelper.getInstance().doRequest(mView.getCtx(), req);
    }

    /** Asks again for the meeting state (ticket, price, free part). */
    public void refresh() {
        if (TextUtils.isEmpty(mLiveId)) {
            return;
        }
        LiveMeetingPollingRequest req = new LiveMeetingPollingRequest(REQ_POLL, this);
        req.setParams(mLiveId);
        OKhttpHelper.getInstance().doRequest(mView.getCtx(), req);
    }

    /**
     * Checks the url and sets mUrlType from it: rtmp is a live stream, flv is live or (type 2,
     * replay) recorded, m3u8 and mp4 are recordings. Anything else cannot be played.
     */
    public boolean checkPlayUrl(String playUrl, int type) {
        if (TextUtils.isEmpty(playUrl)) {
            SXBToast.showShort(mView.getCtx(), R.string.live_loading_error);
            return false;
        }
        if (playUrl.startsWith("rtmp://")) {
            mUrlType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
            mUrlType = type == 2 ? TXLivePlayer.PLAY_TYPE_VOD_FLV : TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".m3u8")) {
            mUrlType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".mp4")) {
            mUrlType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
        } else {
            SXBToast.showShort(mView.getCtx(), R.string.live_loading_error);
            return false;
        }
        return true;
    }

    private boolean canWatchAll() {
        return mLiveInfo == null || mLiveInfo.getLiveMode() != 3 || mLiveInfo.getViewAuthority() == 1
                || mLiveInfo.getTryTime() <= 0;
    }

    /**
     * A viewer without a ticket may watch only the free part of a paid meeting: at its end the
     * play stops and the ticket is offered.
     */
    public void valifyTryTime(int progress) {
        if (canWatchAll() || mTryTimeHasEnd) {
            return;
        }
        if (progress >= mLiveInfo.getTryTime()) {
            mTryTimeHasEnd = true;
            stopPlay();
            mView.setTryTime(false, "");
            mView.showPayDialog();
        }
    }

    /** True once the free part is used up, for whichever slice a seek aims at. */
    public boolean recordTryTimehasEnd(int slice) {
        if (!canWatchAll() && mTryTimeHasEnd) {
            mView.showPayDialog();
            return true;
        }
        return false;
    }

    /** Player events of the running stream and of the recording. */
    public void onPlayEvent(int event, Bundle param) {
        if (event == 2004) {
            mView.removeSmallLoading();
            mView.onPlayStateChange(1);
        } else if (event == 2007) {
            mView.setSmallLoading();
        } else if (event == 2006) {
            mView.removeSmallLoading();
            mView.changeToPlayReplay();
        } else if (event < 0) {
            mView.removeSmallLoading();
            mView.changeToVideoError(event);
        }
    }

    private final ITXLivePlayListener mLiveListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int event, Bundle param) {
            LiveMeetingPresenter.this.onPlayEvent(event, param);
        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    };

    /** Plays the running meeting; a refused start is reported to the screen. */
    public void startPlay() {
        if (mTryTimeHasEnd && !canWatchAll()) {
            mView.showPayDialog();
            return;
        }
        if (TextUtils.isEmpty(mRtmpUrl)) {
            mDelegate.startPlay();
            return;
        }
        if (!checkPlayUrl(mRtmpUrl, 1)) {
            return;
        }
        mPlayer.setPlayerView(mView.getVideoView());
        mPlayer.setPlayListener(mLiveListener);
        mPlayer.setRenderMode(1);
        mView.setSmallLoading();
        if (mPlayer.startPlay(mRtmpUrl, mUrlType) != 0) {
            mView.removeSmallLoading();
            mView.onStartPlayError();
        } else {
            mStartPlayTS = System.currentTimeMillis();
            mView.onPlayStateChange(0);
        }
    }

    public void stopPlay() {
        mPlayer.setPlayListener(null);
        mPlayer.stopPlay(true);
        mView.onPlayStateChange(2);
    }

    public void pause() {
        mPlayer.pause();
    }

    public void resume() {
        mPlayer.resume();
    }

    /** Buys the ticket of a paid meeting; the answer refreshes the meeting state. */
    public void payLive() {
        if (mLiveInfo == null || mPayRequestSent) {
            return;
        }
        mPayRequestSent = true;
        LivePayliveRequest req = new LivePayliveRequest(REQ_PAY, this);
        req.setParams(MySelfInfo.getInstance().getNickname(), mTitle, String.valueOf(mLiveInfo.getPrice()), "1",
                mLiveId, mForeshowId, MySelfInfo.getInstance().getId(), mInviter, "");
        OKhttpHelper.getInstance().doRequest(mView.getCtx(), req);
    }

    /**
     * A goods tab among the meeting's tabs waits for the goods (PayBottomAdatper adds the tabs
     * once they are known), so they are asked for then; without a goods tab nothing is asked.
     */
    private void requestGoods(LiveColumnsResp columns) {
        if (columns.getColumnsList() == null) {
            return;
        }
        for (ColumnInfo column : columns.getColumnsList()) {
            if (TextUtils.equals("goods", column.getCategory())) {
                LiveShopReq req = new LiveShopReq(REQ_GOODS, this);
                req.setParams("", mForeshowId, mLiveId);
                OKhttpHelper.getInstance().doRequest(mView.getCtx(), req);
                return;
            }
        }
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        if (mView.getCtx().isFinishing()) {
            return;
        }
        switch (request.getRequestId()) {
            case REQ_PLAY_URL: {
                LivePushUrlResp resp = (LivePushUrlResp) request.getBaseResponse();
                if (resp == null) {
                    mView.exitWithMsg(mView.getCtx().getString(R.string.live_loading_error));
                    return;
                }
                mLiveId = resp.getLiveId();
                mRtmpUrl = resp.getRtmpUrl();
                CurLiveInfo.setLiveId(mLiveId);
                CurLiveInfo.setChatRoomId(resp.getChatId());
                mListener.onChatRoom(resp.getChatId());
                LiveColumnsReq columnsReq = new LiveColumnsReq(REQ_COLUMNS, this);
                columnsReq.setParams(mForeshowId, mLiveId);
                OKhttpHelper.getInstance().doRequest(mView.getCtx(), columnsReq);
                refresh();
                if (!TextUtils.isEmpty(mRtmpUrl)) {
                    mView.setVideoControlType(2);
                    startPlay();
                } else {
                    // No running stream: the meeting is over, so its recording is played.
                    LiveReviewStatusReq reviewReq = new LiveReviewStatusReq(REQ_REVIEW, this);
                    reviewReq.setParams(mLiveId, mForeshowId);
                    OKhttpHelper.getInstance().doRequest(mView.getCtx(), reviewReq);
                }
                break;
            }
            case REQ_COLUMNS:
                if (request.getBaseResponse() != null) {
                    LiveColumnsResp columns = (LiveColumnsResp) request.getBaseResponse();
                    mListener.onColumns(columns);
                    requestGoods(columns);
                }
                break;
            case REQ_GOODS: {
                LiveShopListResp resp = (LiveShopListResp) request.getBaseResponse();
                mListener.onGoods(resp == null || resp.getGoodList() == null ? new ArrayList<HostShopInfo>() : resp.getGoodList());
                break;
            }
            case REQ_POLL:
                if (request.getBaseResponse() != null && request.getBaseResponse().getBodyJsonObject() != null) {
                    mLiveInfo = gson.fromJson(request.getBaseResponse().getBodyJsonObject(), LiveInfoJson.class);
                    if (!canWatchAll()) {
                        mView.setTryTime(true, String.format("%02d:%02d", mLiveInfo.getTryTime() / 60, mLiveInfo.getTryTime() % 60));
                    } else {
                        mView.setTryTime(false, "");
                    }
                    mListener.onMeetingInfo(mLiveInfo);
                }
                break;
            case REQ_REVIEW: {
                LiveReviewStatusResp resp = (LiveReviewStatusResp) request.getBaseResponse();
                mView.removeSmallLoading();
                if (resp == null || resp.getRecordUrls() == null || resp.getRecordUrls().isEmpty()) {
                    mView.changeToVideoError(0);
                    return;
                }
                mView.setVideoControlType(0);
                mDelegate.init(resp.getRecordUrls(), 0);
                if (!mDelegate.startPlay()) {
                    mView.onStartPlayError();
                }
                break;
            }
            case REQ_PAY:
                mPayRequestSent = false;
                refresh();
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequst request) {
        if (mView.getCtx().isFinishing()) {
            return;
        }
        switch (request.getRequestId()) {
            case REQ_PLAY_URL:
                mView.exitWithMsg(mView.getCtx().getString(R.string.network_error));
                break;
            case REQ_REVIEW:
                mView.removeSmallLoading();
                mView.changeToVideoError(0);
                break;
            case REQ_GOODS:
                mListener.onGoods(new ArrayList<HostShopInfo>());
                break;
            case REQ_PAY:
                mPayRequestSent = false;
                SXBToast.showShort(mView.getCtx(), R.string.network_error);
                break;
        }
    }

    public void onDestroy() {
        mPlayer.setPlayListener(null);
        mPlayer.stopPlay(true);
    }
}

/*
 * Runs one live room for the host or for a viewer. onCreate copies the caller's room data into the
 * static CurLiveInfo and MySelfInfo, which the presenters read, builds the presenters around one
 * LiveHelper, then enters the AV room and the IM group. Room events arrive through the view
 * interfaces and are passed on to the comment, member and function presenters. Back, the close
 * button and a forced end each go through quitRoom. The activity finishes only in readyToQuit, and
 * onDestroy stops the AV context that enterRoom started.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.tencent.av.TIMAvManager;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.GiftMarketPagerAdapter;
import com.veldania.priritor.live.avcontrollers.QavsdkControl;
import com.veldania.priritor.live.base.BaseActivity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.GiftInfo;
import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.model.RewordVeldaNiaBi;
import com.veldania.priritor.live.model.SynchronizeInfo;
import com.veldania.priritor.live.presenters.EnterLiveHelper;
import com.veldania.priritor.live.presenters.LiveCommentPresenter;
import com.veldania.priritor.live.presenters.LiveFunctionViewPresenter;
import com.veldania.priritor.live.presenters.LiveGiftPresenter;
import com.veldania.priritor.live.presenters.LiveHelper;
import com.veldania.priritor.live.presenters.LiveMemberPresenter;
import com.veldania.priritor.live.presenters.LivePresenter;
import com.veldania.priritor.live.presenters.LiveSendCustomMsgPresenter;
import com.veldania.priritor.live.presenters.viewinface.LiveGiftCommView;
import com.veldania.priritor.live.presenters.viewinface.LiveInterView;
import com.veldania.priritor.live.presenters.viewinface.LiveMemberView;
import com.veldania.priritor.live.presenters.viewinface.LiveView;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.views.customviews.LiveGiftMarketView;

import java.util.ArrayList;
import java.util.List;

/**
 * Interactive live room, for the host (type 1) and for viewers (type 0). The room is entered
 * through the AV SDK (camera and microphone for the host, the host's video for a viewer) and its
 * IM group carries chat, member and gift messages. The host card and title come from the caller;
 * the viewer count follows the room's viewer list. The function bar (chat input, goods, share,
 * close) is the LiveFunctionViewPresenter's; goods shows once the host's goods list has some. A
 * viewer's bar also likes the live and opens the gift market (LiveGiftPresenter) over it.
 */
public class LiveActivity extends BaseActivity implements LiveView, LiveInterView, LiveMemberView, LiveGiftCommView, View.OnClickListener {

    /**
     * Decides the host or viewer branch in almost every step, from the buttons shown to how the
     * room is entered and left.
     */
    private boolean mIsHost;
    /**
     * Used for the viewer's video request, for follow and for loading the host's goods list.
     */
    private String mHostId;
    private LivePresenter mLivePresenter;
    private LiveHelper mLiveHelper;
    private EnterLiveHelper mEnterLiveHelper;
    private LiveCommentPresenter mCommentPresenter;
    private LiveMemberPresenter mMemberPresenter;
    private LiveFunctionViewPresenter mFunctionPresenter;
    private LiveSendCustomMsgPresenter mSendCustomMsgPresenter;
    private LiveGiftPresenter mGiftPresenter;
    /**
     * Its visibility decides whether back closes the market or leaves the room.
     */
    private LiveGiftMarketView mGiftMarket;

    /** Opens a room from a live list item or from the publish screen. */
    public static void invoke(Context context, int type, boolean isHost, String hostId, String hostName,
                              String hostAvatar, String roomNum, int watchCount, String shortUrl,
                              String title, String liveId, int cameraPosition) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isHost", isHost);
        intent.putExtra("hostId", hostId);
        intent.putExtra("hostName", hostName);
        intent.putExtra("hostAvatar", hostAvatar);
        intent.putExtra("roomNum", roomNum);
        intent.putExtra("watchCount", watchCount);
        intent.putExtra("shortUrl", shortUrl);
        intent.putExtra("title", title);
        intent.putExtra("liveId", liveId);
        intent.putExtra("cameraPosition", cameraPosition);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void invoke(Context context, int type, boolean isHost, String hostId, String hostName,
                              String hostAvatar, int roomNum, int watchCount, String shortUrl,
                              String title, String liveId, int cameraPosition) {
        invoke(context, type, isHost, hostId, hostName, hostAvatar, String.valueOf(roomNum), watchCount,
                shortUrl, title, liveId, cameraPosition);
    }

    /** Opens a room by its channel as a viewer; the host card is filled in by the room messages. */
    public static void invoke(Context context, String channelId, int playType, String shortCode,
                              String hostId, String hostName, String hostAvatar) {
        // No watchCount, title, liveId or shortUrl is put here, so onCreate stores 0 members and
        // null for the others until room messages fill them in.
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("isHost", false);
        intent.putExtra("roomNum", channelId);
        intent.putExtra("playType", playType);
        intent.putExtra("shortCode", shortCode);
        intent.putExtra("hostId", hostId);
        intent.putExtra("hostName", hostName);
        intent.putExtra("hostAvatar", hostAvatar);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the room is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live);
        Intent intent = getIntent();
        mIsHost = intent.getBooleanExtra("isHost", false);
        mHostId = intent.getStringExtra("hostId");
        String hostName = intent.getStringExtra("hostName");
        String hostAvatar = intent.getStringExtra("hostAvatar");
        String title = intent.getStringExtra("title");

        // Every presenter reads the id status (1 host, 0 viewer) and the CurLiveInfo fields from
        // these statics. They must be set before any presenter is created below.
        MySelfInfo.getInstance().setIdStatus(mIsHost ? 1 : 0);
        CurLiveInfo.setHostID(mHostId);
        CurLiveInfo.setHostName(hostName);
        CurLiveInfo.setHostAvator(hostAvatar);
        CurLiveInfo.setRoomNum(intent.getStringExtra("roomNum"));
        CurLiveInfo.setMembers(intent.getIntExtra("watchCount", 0));
        CurLiveInfo.setShareShortUrl(intent.getStringExtra("shortUrl"));
        CurLiveInfo.setLiveId(intent.getStringExtra("liveId"));
        CurLiveInfo.title = title;

        // initView creates the comment and member presenters. The lines that wire them to the
        // LivePresenter below rely on that, so initView has to run first.
        initView(hostName, hostAvatar, title);

        // One LiveHelper is shared by the LivePresenter, the custom-message presenter and the
        // function bar, so each of them sends through the same room connection.
        mLiveHelper = new LiveHelper(this, this);
        mEnterLiveHelper = new EnterLiveHelper(this);
        mLivePresenter = new LivePresenter(this, LivePresenter.LIVE_TYPE_INTERACTION, this);
        mLivePresenter.setLiveHelperAndLiveTitle(mLiveHelper, title);
        mLivePresenter.setEnterRoomHelper(mEnterLiveHelper);
        mSendCustomMsgPresenter = new LiveSendCustomMsgPresenter(this, mLiveHelper);
        // a tap on a viewer's or a chat row's avatar opens the member card
        mCommentPresenter.setLivePresenter(mLivePresenter);
        mMemberPresenter.setLivePresenter(mLivePresenter);
        mFunctionPresenter = new LiveFunctionViewPresenter(this, (ViewGroup) findViewById(R.id.live_drag_layout),
                mIsHost, mLivePresenter, mLiveHelper);
        // the bar's share and close are the room's own
        findViewById(R.id.share_live).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // a viewer likes the live
        findViewById(R.id.btn_live_heart).setVisibility(mIsHost ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_live_heart).setOnClickListener(this);
        // a viewer's gifts: the market with the balance; a gift dearer than the balance offers the top-up
        mGiftMarket = (LiveGiftMarketView) findViewById(R.id.live_gift_market);
        mGiftPresenter = new LiveGiftPresenter(this, this, this, mGiftMarket);
        findViewById(R.id.btn_live_gift).setVisibility(mIsHost ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_live_gift).setOnClickListener(this);
        mGiftMarket.setOnItemGiftClickListener(new GiftMarketPagerAdapter.onItemGiftClickListener() {
            @Override
            public void onItemGiftClick(GiftInfo gift) {
                // The cost is the price times the count, with a count below 1 taken as 1. For
                // example, price 10 and count 3 cost 30. Against a balance of 25 that opens the
                // top-up dialog; against 30 the gift is sent.
                if (gift.getGiftPrice() * Math.max(1, gift.getGiftCount()) > mGiftMarket.getSybCount()) {
                    mGiftMarket.setGotoPayDialogShowing(true);
                    mGiftPresenter.showGotoPayDialog();
                } else {
                    mGiftPresenter.sendGift(gift);
                }
            }
        });
        // Only a viewer can give gifts, so only a viewer's gift presenter is prepared.
        if (!mIsHost) {
            mGiftPresenter.initLiveGiftPresenter();
        }
        // Relies on the member presenter having already set an adapter on the viewer list. Without
        // one this line would fail.
        final RecyclerView.Adapter<?> viewers = ((RecyclerView) findViewById(R.id.rv_viewer_list)).getAdapter();
        viewers.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Any full change, insert or remove recounts the viewers from the adapter. For
                // example, 5 rows plus 2 inserted set the count to 7, and the bar is redrawn.
                // Range-change and move notifications keep the count, since they can't alter it.
                CurLiveInfo.setMembers(viewers.getItemCount());
                updateMembers();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        });
        // The host needs camera and microphone, so permissions are checked before enterRoom opens
        // them.
        if (mIsHost) {
            LivePresenter.checkPermission(this);
        }
        enterRoom();
        // The answer comes back through showHostShopInfo.
        mLivePresenter.getHostShopInfo(mHostId, CurLiveInfo.getLiveId());
    }

    private void initView(String hostName, String hostAvatar, String title) {
        ((TextView) findViewById(R.id.host_name)).setText(hostName);
        ((TextView) findViewById(R.id.tv_live_title)).setText(title);
        ZSImageView head = (ZSImageView) findViewById(R.id.head_icon);
        if (!TextUtils.isEmpty(hostAvatar)) {
            head.setImageURI(Uri.parse(hostAvatar), ZSImageOptions.getDefaultConfigCircle(this, R.drawable.live_head_placeholder));
        }
        findViewById(R.id.tv_follow).setOnClickListener(this);
        mCommentPresenter = new LiveCommentPresenter(this, (ListView) findViewById(R.id.im_msg_listview));
        mMemberPresenter = new LiveMemberPresenter(this, (RecyclerView) findViewById(R.id.rv_viewer_list), this);
    }

    /**
     * Enters the AV room and the IM group of the room. The host opens camera and microphone, a
     * viewer asks for the host's video; the AV SDK reports success or failure through LiveHelper.
     */
    private void enterRoom() {
        // The AV context must be started before the IM listener or any camera or view request.
        // onDestroy stops it and clears the isInAVRoom flag set on the next line.
        QavsdkControl.getInstance().startContext();
        EnterLiveHelper.isInAVRoom = true;
        mLiveHelper.initTIMListener(String.valueOf(CurLiveInfo.getRoomNum()));
        if (mIsHost) {
            mLiveHelper.openCameraAndMic();
        } else {
            ArrayList<String> ids = new ArrayList<String>();
            // With no host id the request goes out with an empty list.
            if (!TextUtils.isEmpty(mHostId)) {
                ids.add(mHostId);
            }
            mLiveHelper.requestViewList(ids);
            // 1: a member came in.
            mLiveHelper.sendGroupMessage(1, "");
        }
        mCommentPresenter.notifySystem();
        mCommentPresenter.notifySelfIn();
        mMemberPresenter.notifySelfIn();
        mMemberPresenter.loadViewerInfo();
    }

    private void quitRoom() {
        if (!mIsHost) {
            // the others' viewers' list and count lose this viewer
            mSendCustomMsgPresenter.sendLeaveLiveRoom();
        }
        // Only prepares the exit; the screen closes later, in readyToQuit.
        mLiveHelper.perpareQuitRoom(mIsHost);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open gift market. Otherwise it leaves through quitRoom and never
        // calls super, so the room is always quit properly before the screen closes.
        if (mGiftMarket.getVisibility() == View.VISIBLE) {
            mGiftPresenter.dismissLiveGiftMarket();
            return;
        }
        quitRoom();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the gift presenter unfiltered.
        mGiftPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            quitRoom();
        } else if (id == R.id.share_live) {
            mLivePresenter.showShareLiveDetail(this, LivePresenter.FROM_Live);
        } else if (id == R.id.tv_follow) {
            doFollowHost();
        } else if (id == R.id.btn_live_heart && mFunctionPresenter.checkInterval()) {
            mSendCustomMsgPresenter.sendHeart();
            mFunctionPresenter.addHeartFlyAnim("");
        } else if (id == R.id.btn_live_gift) {
            // A tourist gets the login dialog instead of the market.
            if (LiveInit.isPriritorLogin()) {
                mGiftPresenter.showLiveGiftMarket();
            } else {
                mLivePresenter.showTouristLoginDialog();
            }
        }
    }

    private void updateMembers() {
        mFunctionPresenter.showHostInfo();
    }

    /** The host's goods list came (or came empty): the bar's goods shows (or not). */
    @Override
    public void showHostShopInfo(boolean show) {
        // The goods popup needs the button's measured position. The listener waits for a layout in
        // which the view has height, runs once, then removes itself.
        mFunctionPresenter.setShowShopInfo(show);
        if (show) {
            final View goods = findViewById(R.id.shopinfo);
            goods.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (goods.getHeight() > 0) {
                        goods.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // where the goods' popup stands (above the button)
                        mFunctionPresenter.getPopupLocation();
                    }
                }
            });
        }
    }

    @Override
    public void doFollowHost() {
        // Following needs a logged-in user; a tourist is offered the login dialog instead.
        if (!LiveInit.isPriritorLogin()) {
            mLivePresenter.showTouristLoginDialog();
            return;
        }
        mLivePresenter.doFollow(mHostId);
    }

    @Override
    public void followHost(String id, String name) {
        // Adds a follow notice with the followed member's name to the room.
        mLivePresenter.addFollowMsg(name);
    }

    @Override
    public void setSilence(boolean silence) {
        // The result of silencing a member from the member card.
        SXBToast.showShort(this, silence ? R.string.live_silence_success : R.string.live_silence_fail);
        // Only a successful silence with a known member is announced to the room.
        if (silence && mLivePresenter.getSilenceMember() != null) {
            mSendCustomMsgPresenter.sendSetSilence(mLivePresenter.getSilenceMember());
        }
    }

    @Override
    public void setAdmin(boolean admin, int type) {
        // The result of making a member admin (type 1) or taking it back (type 2); the room is told (with its toast).
        if (admin && mLivePresenter.getSetRoleMember() != null) {
            mSendCustomMsgPresenter.sendSetAdmin(mLivePresenter.getSetRoleMember(), type);
        } else if (type == 1) {
            SXBToast.showShort(this, admin ? R.string.live_set_admin_success : R.string.live_set_admin_fail);
        } else {
            SXBToast.showShort(this, admin ? R.string.live_cancel_admin_success : R.string.live_cancel_admin_fail);
        }
    }

    @Override
    public void showVideoView(boolean isHost, String id) {
        // The AV SDK draws the member's video into the room's video layer.
    }

    @Override
    public void forceEnd(boolean isServerEnd) {
        // The room is quit whatever the cause, whether the server or the client ended it.
        SXBToast.showShort(this, R.string.live_loading_error);
        quitRoom();
    }

    @Override
    public void readyToQuit() {
        // The screen finishes after the AV room and group have been left.
        mEnterLiveHelper.quiteLive();
        finish();
    }

    @Override
    public void refreshText(String id, String text, String name) {
        mCommentPresenter.notifyText(id, text, name, "");
    }

    @Override
    public void memberJoin(String id, String name, String headUrl) {
        mMemberPresenter.notifyMemberJoin(id, name, headUrl);
        mCommentPresenter.notifyMemberIn(id, name, headUrl);
    }

    @Override
    public void hostBack(String id, String name) {
        mCommentPresenter.notifyHostBack();
    }

    @Override
    public void memberQuit(String id, String name) {
        mMemberPresenter.notifyMemberOut(id, name);
        mCommentPresenter.notifyMemberOut(id, name);
    }

    @Override
    public void refreshThumbUp(String id, String name, boolean isFirst) {
        // Every like animates a heart, but only a member's first like is written into the chat.
        mFunctionPresenter.addHeartFlyAnim("");
        if (isFirst) {
            mCommentPresenter.notifyHeat(id, name, "");
        }
    }

    @Override
    public void memberSilence(String name) {
        mCommentPresenter.notifySilence(name);
    }

    @Override
    public void memberAdmin(LiveSilenceAndAdminMsgInfo info) {
        // the message's type 2 (set) is notifyAdmin's cmd 1; 3 (taken back) any other
        mCommentPresenter.notifyAdmin(info.getUserId(), info.getNickName(), info.getType() == 2 ? 1 : 0);
    }

    @Override
    public void hostLeave(String id, String name) {
        mCommentPresenter.notifyHostLeave();
    }

    @Override
    public void rewordVeldaNiaBi(RewordVeldaNiaBi info) {
    }

    @Override
    public void synchronizeInfo(SynchronizeInfo info) {
    }

    @Override
    public void refreshInfoText(String id, String text, String name, int type) {
        mCommentPresenter.notifyInfo(id, text, name, "");
    }

    @Override
    public void receiveGift(boolean isOther, GiftWithUerInfo giftInfo) {
        mCommentPresenter.notifyGift(giftInfo.getUserInfo(), giftInfo.getGiftInfo());
        // a gift that arrives raises the host's charm
        mFunctionPresenter.receiveGiftAndChangeCharmCount(giftInfo.getAnchorInfo());
    }

    @Override
    public void showInviteDialog() {
    }

    @Override
    public void hideInviteDialog() {
    }

    @Override
    public void refreshUI(String id) {
    }

    @Override
    public void cancelInviteView(String id) {
    }

    @Override
    public void pushStreamSucc(TIMAvManager.StreamRes streamRes) {
    }

    @Override
    public void stopStreamSucc() {
    }

    @Override
    public void startRecordCallback(boolean isSucc) {
    }

    @Override
    public void stopRecordCallback(boolean isSucc, List<String> files) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The function bar and the AV helper are paused and resumed in step with the screen.
        mFunctionPresenter.onPause();
        mLiveHelper.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFunctionPresenter.onResume();
        mLiveHelper.resume();
    }

    @Override
    protected void onDestroy() {
        // The presenters and helpers are torn down before the AV context is stopped.
        mLivePresenter.onDestroy();
        mLiveHelper.onDestory();
        mEnterLiveHelper.onDestory();
        QavsdkControl.getInstance().stopContext();
        EnterLiveHelper.isInAVRoom = false;
        super.onDestroy();
    }
}

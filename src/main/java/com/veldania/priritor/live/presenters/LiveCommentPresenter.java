/*
 * Builds chat entries for a live room's comment list from text, join, gift, admin and host events,
 * shows them in a ListView, and opens a member dialog when a row with a sender picture and id is
 * tapped. Every notify method goes through refreshTextListView, which picks the sender label and
 * hands the entry to a throttle. The throttle adds queued entries to the adapter's list at most
 * once per half-second window. The first entry refreshes at once, and later ones wait in a holding
 * list. A Timer tick then posts a message back to the Handler, which either refreshes again or
 * ends the window.
 */
package com.veldania.priritor.live.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.ChatMsgListAdapter;
import com.veldania.priritor.live.model.ChatEntity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.GiftInfo;
import com.veldania.priritor.live.model.LiveUserInfo;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SxbLog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播评论基本布局
 */

public class LiveCommentPresenter extends LiveMemberViewerBasePresenter {
    private static final String TAG = LiveCommentPresenter.class.getName();
    /**
     * Entries received while a refresh window is open, waiting to be moved into the displayed
     * list.
     */
    private ArrayList<ChatEntity> mTmpChatList;
    private ChatMsgListAdapter mChatMsgListAdapter;
    /**
     * Backing list shared with the adapter; this class only ever adds to it.
     */
    private ArrayList<ChatEntity> mArrayListChatEntity;
    private ListView mLiveView;
    private MemberInfo currentMember;

    /**
     * Set whenever an entry is queued; tells the next tick whether anything needs moving.
     */
    private boolean mBoolNeedRefresh = false;
    /**
     * True from a refresh until a tick finds nothing pending; while it is true, new entries wait
     * for the timer instead of refreshing at once.
     */
    private boolean mBoolRefreshLock = false;
    private final static int REFRESH_LISTVIEW = 5;
    /**
     * Delay in milliseconds passed to Timer.schedule between a refresh and the next check.
     */
    private final static int MINFRESHINTERVAL = 500;
    private TimerTask mTimerTask = null;
    private final Timer mTimer = new Timer();

    public LiveCommentPresenter(Context context, ListView listView) {
        super(context);
        mLiveView = listView;
        // init runs first so the list already has its adapter before the click listener is
        // attached.
        init();
        initListener();
    }

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the presenter;
     * the Timer thread only posts here, and the list work runs on this thread. Returning true
     * marks the message as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_LISTVIEW) {
                doRefreshListView();
            }
            return true;
        }
    });

    private void init() {
        mTmpChatList = new ArrayList<>();
        mArrayListChatEntity = new ArrayList<>();
        mChatMsgListAdapter = new ChatMsgListAdapter(mContext, mLiveView, mArrayListChatEntity);
        mLiveView.setAdapter(mChatMsgListAdapter);
    }

    private void initListener() {
        mLiveView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh MemberInfo replaces the previous one on every click, even when the
                // checks below stop early.
                currentMember = new MemberInfo();
                ChatEntity entity = (ChatEntity) mChatMsgListAdapter.getItem(position);
                if (entity != null) {
                    // A row opens nothing without network or without a sender picture; silence,
                    // system and admin entries are built with an empty picture, so they are never
                    // clickable.
                    if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                        return;
                    } else if (TextUtils.isEmpty(entity.getSenderImage())) {
                        return;
                    }
                    currentMember.setNickname(entity.getSenderName());
                    currentMember.setUserId(entity.getId());
                    currentMember.setUserImage(entity.getSenderImage());
                    // An entry with an empty user id still gets no dialog.
                    if (!TextUtils.isEmpty(currentMember.getUserId())) {
                        showMemberDialog(currentMember);
                    }
                }
            }
        });
    }

    /**
     * 刷新聊天列表
     *
     * @param user   消息发送者
     * @param name   消息发送者名称
     * @param msg    消息内容
     * @param avator 头像
     * @param type   消息类型
     */
    public void refreshTextListView(String user, String name, String msg, String avator, int type) {
        ChatEntity entity = new ChatEntity();
        // An empty name falls back to the tourist label, and any entry whose user matches the host
        // id gets the host label, whatever name was passed.
        String sendername = TextUtils.isEmpty(name) ? mContext.getString(R.string.live_tourist) : name;
        if (TextUtils.equals(user, CurLiveInfo.getHostID())) {
            sendername = mContext.getString(R.string.live_host_im_name);
        }
        entity.setId(user);
        entity.setSenderName(sendername);
        entity.setSenderImage(avator);
        entity.setContext(msg);
        entity.setType(type);
        notifyRefreshListView(entity);
    }

    private void notifyRefreshListView(ChatEntity entity) {
        // The flag and queue are set first, so an entry that arrives while a window is open is
        // picked up by the next tick.
        mBoolNeedRefresh = true;
        mTmpChatList.add(entity);
        // Inside a window the entry just waits; e.g. entries at 0, 100 and 200 ms: the first shows
        // at once, and the other two show together at the 500 ms tick.
        if (mBoolRefreshLock)
            return;
        doRefreshListView();
    }

    /**
     * 主播离开
     */
    public void notifyHostLeave() {
        refreshTextListView(CurLiveInfo.getHostID(), CurLiveInfo.getHostName(), mContext.getString(R.string.live_host_leave), CurLiveInfo.getHostAvator(), 4);
    }

    /**
     * 主播返回
     */
    public void notifyHostBack() {
        refreshTextListView(CurLiveInfo.getHostID(), CurLiveInfo.getHostName(), mContext.getString(R.string.live_host_back), CurLiveInfo.getHostAvator(), 5);
    }

    /**
     * 全体禁言
     */
    public void notifySilence(String notifyMsg) {
        refreshTextListView("", "", notifyMsg + mContext.getString(R.string.live_member_silence_im), "", 7);
    }


    /**
     * 会员退出
     */
    public void notifyMemberOut(String uid, String name) {
    }

    /**
     * 礼物的通知
     */
    public void notifyGift(LiveUserInfo userInfo, GiftInfo giftInfo) {
        // The message reads as send text, then count, then unit, then gift name, so a count of 3
        // sits between the two resource strings.
        refreshTextListView(userInfo.getUserId(), userInfo.getNickname(), mContext.getString(R.string.live_gift_send) + giftInfo.getGiftCount() + mContext.getString(R.string.live_gift_unit) + giftInfo.getGiftName(), userInfo.getUserImage(), 12);
    }

    public void notifySystem() {
        refreshTextListView("", mContext.getString(R.string.live_system_name), mContext.getString(R.string.live_system_notify), "", 10);
    }

    /**
     * 会员进入的通知
     */
    public void notifyMemberIn(String user, String name, String avator) {
        refreshTextListView(user, name, mContext.getString(R.string.live_join_live), avator, 1);
    }

    /**
     * 自己进入的通知
     */
    public void notifySelfIn() {
        refreshTextListView(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(), mContext.getString(R.string.live_join_live), MySelfInfo.getInstance().getAvatar(), 1);
    }

    /**
     * 首次发送点赞
     */
    public void notifyHeat(String user, String name, String avator) {
        // The "[heart]" token is appended after the resource text.
        refreshTextListView(user, name, mContext.getString(R.string.live_member_first_send_heart) + "[heart]", avator, 9);
    }


    /**
     * 进入群组的通知
     */
    public void notifyMemberIn(ArrayList<MemberInfo> memberInfoList) {
        // Null entries are skipped; a null list itself throws NullPointerException in the
        // for-each.
        for (MemberInfo memberInfo : memberInfoList
                ) {
            if (memberInfo != null) {
                notifyMemberIn(memberInfo.getUserId(), memberInfo.getNickname(), memberInfo.getUserImage());
            }
        }
    }

    /**
     * 文本消息
     *
     * @param user
     * @param msg
     * @param name
     * @param avator
     */
    public void notifyText(String user, String msg, String name, String avator) {
        refreshTextListView(user, (TextUtils.isEmpty(name)) ? mContext.getString(R.string.live_tourist) : name, msg, avator, 0);
    }

    /**
     * 管理员设置
     *
     * @param user
     * @param name
     * @param cmd
     */
    public void notifyAdmin(String user, String name, int cmd) {
        String msg = "";
        String error = "";
        // cmd 1 fills the message with the set text, any other value with the cancel text.
        if (cmd == 1) {
            msg = name + mContext.getString(R.string.live_set_admin);
        } else {
            msg = name + mContext.getString(R.string.live_cancel_admin);
        }
        // The empty error string is passed as the avatar, so admin entries cannot open the member
        // dialog.
        refreshTextListView(user, name, msg, error, 71);
    }

    public void notifyInfo(String user, String info, String name, String avator) {
        refreshTextListView(user, name, info, avator, 17);
    }

    private void doRefreshListView() {
        if (mBoolNeedRefresh) {
            // The lock is set before scheduling, so entries that arrive before the tick are queued
            // rather than refreshed immediately.
            mBoolRefreshLock = true;
            mBoolNeedRefresh = false;
            for (ChatEntity entity : mTmpChatList
                    ) {
                mArrayListChatEntity.add(entity);
            }
            // Clearing after copying keeps each entry from being appended twice.
            mTmpChatList.clear();
            mChatMsgListAdapter.notifyDataSetChanged();
            // Cancelling the earlier task leaves at most one tick pending.
            if (mTimerTask != null) mTimerTask.cancel();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    SxbLog.v(TAG, "doRefreshListView->task enter with need:" + mBoolNeedRefresh);
                    // The tick only posts a message; the refresh itself runs on the Handler's
                    // thread, where it either repeats this branch or, with nothing queued,
                    // releases the lock.
                    mHandler.sendEmptyMessage(REFRESH_LISTVIEW);
                }
            };

            // Continuing the example, the 1000 ms tick finds nothing queued and ends the window,
            // so the next entry refreshes at once.
            mTimer.schedule(mTimerTask, MINFRESHINTERVAL);
        } else
            mBoolRefreshLock = false;
    }

}

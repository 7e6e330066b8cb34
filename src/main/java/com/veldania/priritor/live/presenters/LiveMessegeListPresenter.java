/*
 * Bridges the live-room IM layer and the host's chat ListView. A LiveHelper built with this
 * presenter as its callback delivers chat, member and state events. This class turns them into
 * ChatMeetEntity rows or forwards them to the LiveMessageView. Rows are queued in mTmpChatList and
 * flushed at most once per 500 ms by a Timer that posts back to mHandler, and a daemon timer polls
 * LiveHelper's member cache every 3 s to count arrivals into watchCount. init() must run before
 * events arrive, enterIMSuccessForLisener() starts listening and polling, and onDestroy() cancels
 * the timers.
 */
package com.veldania.priritor.live.presenters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.av.TIMAvManager;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.ChatMeetMsgListAdapter;
import com.veldania.priritor.live.emoji.EmojiPattern;
import com.veldania.priritor.live.model.ChatMeetEntity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.LiveMeetMsgInfo;
import com.veldania.priritor.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.model.RewordVeldaNiaBi;
import com.veldania.priritor.live.model.SynchronizeInfo;
import com.veldania.priritor.live.presenters.viewinface.LiveMeetView;
import com.veldania.priritor.live.presenters.viewinface.LiveMessageView;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SxbLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMessegeListPresenter implements AdapterView.OnItemClickListener, LiveMeetView {

    private Context mContext;
    private LiveHelper mLiveHelper;
    private LiveMessageView mLiveMessageView;
    private ChatMeetMsgListAdapter mChatMsgListAdapter;
    /**
     * Backing list handed to the adapter; only doRefreshListView appends to it, and it notifies
     * the adapter right after.
     */
    private ArrayList<ChatMeetEntity> mArrayListChatEntity;

    // 聊天列表
    private ArrayList<ChatMeetEntity> mTmpChatList;
    /**
     * Pending one-shot flush task; it is cancelled and replaced on every flush, so at most one is
     * scheduled.
     */
    private TimerTask mTimerTask = null;
    private Timer mTimer = null;
    private ListView mListViewMsgItems;

    private static final String TAG = LiveMessegeListPresenter.class.getName();

    /**
     * Codes understood by mHandler; timer threads and IM callbacks post these instead of touching
     * the list or view themselves.
     */
    private static final int REFRESH_LISTVIEW = 0x05;
    private static final int REFRESH_MEMBER = 0x04;
    private static final int REFRESH_SYNCHRONIZEINFO = 0x06;
    private static final int REFRESH_DO_MEMBER_IN = 0x07;

    /**
     * True while a flush timer is pending, so new rows only queue; mBoolNeedRefresh records that
     * rows arrived during that window.
     */
    private boolean mBoolRefreshLock = false;
    private boolean mBoolNeedRefresh = false;
    private boolean officialDeclarationHasBeenSend = false;// 直播官方公告

    /**
     * Minimum gap in milliseconds between two adapter refreshes.
     */
    private static final int MINFRESHINTERVAL = 500;

    public LiveMessegeListPresenter(Context context, ListView listView) {
        this.mContext = context;
        this.mListViewMsgItems = listView;
        // The toggle starts from the ListView's current visibility, so the first showMessageView()
        // call inverts whatever the layout declared.
        this.isShowMessageView = mListViewMsgItems.getVisibility() == View.VISIBLE;
        mLiveHelper = new LiveHelper(mContext, this);
        EmojiPattern.getInstace().getFileText(context);//加载emoji表
    }

    public void setLiveMessageView(LiveMessageView liveView) {
        this.mLiveMessageView = liveView;
    }

    /**
     * Must be called before any message is delivered, because notifyRefreshListView uses
     * mTmpChatList and the adapter list built here. A second call replaces the adapter and its
     * list but keeps the queue and timer.
     */
    public void init() {
        mArrayListChatEntity = new ArrayList<ChatMeetEntity>();
        mChatMsgListAdapter = new ChatMeetMsgListAdapter(mContext, mArrayListChatEntity);
        mListViewMsgItems.setAdapter(mChatMsgListAdapter);
        mListViewMsgItems.setOnItemClickListener(this);

        if (mTmpChatList == null) {
            mTmpChatList = new ArrayList<ChatMeetEntity>();
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
    }

    private boolean isShowMessageView;

    public boolean isShowMessageView() {
        return isShowMessageView;
    }

    public void showMessageView() {
        isShowMessageView = !isShowMessageView;
        mListViewMsgItems.setVisibility(isShowMessageView ? View.VISIBLE : View.GONE);
    }

    public void enterIMSuccessForLisener() {//进入IM房间成功
        // The room number is turned into a string to name the IM group the listener watches, then
        // a type 1 group message with empty text is sent.
        mLiveHelper.initTIMListener(CurLiveInfo.getRoomNum() + "");
        mLiveHelper.sendGroupMessage(1, "");

        // The system notice row (role 4, content type 10) is added only on the first successful
        // entry, even if this method runs again.
        if (!officialDeclarationHasBeenSend) {
            this.refreshTextListView(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(),
                    MySelfInfo.getInstance().getAvatar(), this.mContext.getString(R.string.live_system_meeting_notify), 4, 10);
            officialDeclarationHasBeenSend = true;
        }
        // Starts member polling; later calls do nothing while the member timer exists.
        refreshMember();
    }

    /**
     * Cancels both flush and member timers and nulls them, so a later doRefreshListView or
     * refreshMember creates fresh timers.
     */
    public void onDestroy() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mVideoTimerTask != null) {
            mVideoTimerTask.cancel();
            mVideoTimerTask = null;
        }
        if (mMemberTimer != null) {
            mMemberTimer.cancel();
            mMemberTimer = null;
        }
        mListViewMsgItems = null;

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Viewer count pushed to the view; seeded by setWatchCount and moved by one on each counted
     * join or quit.
     */
    private int watchCount = 0;

    public void setWatchCount(int count) {
        this.watchCount = count;
    }

    /**
     * Sends a type 19 group message whose JSON carries liveId and pgcStatus 1; onPause sends the
     * same shape with pgcStatus 6. Both callbacks are empty, so a failed send is neither retried
     * nor reported.
     */
    public void onResume() {
        //开始直播
        JSONObject json = new JSONObject();
        try {
            json.put("liveId", CurLiveInfo.getLiveId());
            json.put("pgcStatus", 1);
            json.put("message", "开始直播");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        mLiveHelper.sendGroupMessage(19, jsonString, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

            }
        });
    }

    public void onPause() {
        //暂停直播
        JSONObject json = new JSONObject();
        try {
            json.put("liveId", CurLiveInfo.getLiveId());
            json.put("pgcStatus", 6);
            json.put("message", "暂停直播");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        mLiveHelper.sendGroupMessage(19, jsonString, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

            }
        });
    }

    public void stopLive() {
        if (mLiveHelper != null) {
            mLiveHelper.perpareQuitRoom(true);
        }
    }

    public void quitLiveHelper() {
        mLiveHelper.onDestory();
    }

    /**
     * Queues the row and marks work pending; with no flush timer pending the row is shown at once,
     * otherwise it waits for the timer.
     */
    private void notifyRefreshListView(ChatMeetEntity message) {
        mBoolNeedRefresh = true;
        mTmpChatList.add(message);

        if (mBoolRefreshLock)
            return;
        this.doRefreshListView();
    }

    /**
     * Throttled flush. Example: a row at 0 ms is shown at once and a task is set for 500 ms; rows
     * at 100 and 300 ms queue; at 500 ms the task posts REFRESH_LISTVIEW, this runs on the handler
     * thread, shows both and sets another task; at 1000 ms nothing is pending, so the lock clears
     * and the next row shows at once.
     */
    private void doRefreshListView() {
        if (mBoolNeedRefresh) {
            mBoolRefreshLock = true;
            mBoolNeedRefresh = false;
            mArrayListChatEntity.addAll(mTmpChatList);
            mTmpChatList.clear();
            mChatMsgListAdapter.notifyDataSetChanged();
            if (mTimerTask != null)
                mTimerTask.cancel();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so it only posts to mHandler rather than touching
                    // the adapter.
                    SxbLog.v(TAG, "doRefreshListView->task enter with need:" + mBoolNeedRefresh);
                    mHandler.sendEmptyMessage(REFRESH_LISTVIEW);
                }
            };
            // onDestroy may have nulled mTimer, so a new one is created before scheduling.
            if (mTimer == null)
                mTimer = new Timer();
            mTimer.schedule(mTimerTask, MINFRESHINTERVAL);
        } else
            mBoolRefreshLock = false;
    }

    Timer mMemberTimer;
    VideoTimerTask mVideoTimerTask;

    private void refreshMember() {
        if (mMemberTimer == null) {
            // Daemon timer: first poll after 1000 ms, then every 3000 ms; the null check keeps a
            // single poller.
            mMemberTimer = new Timer(true);
            mVideoTimerTask = new VideoTimerTask();
            mMemberTimer.schedule(mVideoTimerTask, 1000, 3000);
        }
    }

    /**
     * Runs on the member timer thread and hands LiveHelper's cached member list to sendMember,
     * which moves the work onto mHandler.
     */
    private class VideoTimerTask extends TimerTask {
        public void run() {
            sendMember(mLiveHelper.dealMemeberStringCache());
        }
    }

    @Override
    public void showInviteDialog() {

    }

    @Override
    public void hideInviteDialog() {

    }

    /**
     * A single join counts as one viewer; the list overload below does nothing, so batches reach
     * doMemberIn only through the poller.
     */
    @Override
    public void memberJoin(String identifier, String name, String headPic) {
        doMemberIn(identifier, name, true);
    }

    @Override
    public void memberJoin(ArrayList<MemberInfo> members) {
    }

    /**
     * 新增成员观看
     */
    private void doMemberIn(String identifier, String name, boolean paramed) {
        // With paramed false nothing changes; otherwise the new count is stored in CurLiveInfo and
        // the view is refreshed through REFRESH_MEMBER.
        if (paramed) {
            watchCount++;
            CurLiveInfo.setMembers(watchCount);
            mHandler.sendEmptyMessage(REFRESH_MEMBER);
        }
    }

    /**
     * 成员退出观看
     */
    private void doMemberOut(String identifier, String name, boolean paramed) {
        if (paramed) {
            // watchCount is not clamped, so it drops below zero if quits outnumber counted joins.
            watchCount--;
            CurLiveInfo.setMembers(watchCount);
            mHandler.sendEmptyMessage(REFRESH_MEMBER);
        }
    }

    @Override
    public void memberQuit(String identifier, String name) {
        doMemberOut(identifier, name, true);
    }

    @Override
    public void memberAdmin(LiveSilenceAndAdminMsgInfo info) {

    }

    @Override
    public void synchronizeInfo(SynchronizeInfo info) {
        // The info travels in a Bundle so the view's synchronizeInfo runs on the handler's thread,
        // not the caller's.
        Message msg = mHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putSerializable("SynchronizeInfo", info);
        msg.setData(data);
        msg.what = REFRESH_SYNCHRONIZEINFO;
        mHandler.sendMessage(msg);
    }

    @Override
    public void followHost(String identify, String headPic) {

    }

    @Override
    public void doFollowHost() {

    }

    @Override
    public void memberSilence(String identify) {
    }

    @Override
    public void startRecordCallback(boolean isSucc) {

    }

    @Override
    public void stopRecordCallback(boolean isSucc, List<String> files) {

    }

    @Override
    public void lossRateHigh(int maxLossRate) {

    }

    @Override
    public void readyToQuit() {

    }

    @Override
    public void pushStreamSucc(TIMAvManager.StreamRes videoId) {

    }

    @Override
    public void stopStreamSucc() {

    }

    @Override
    public void forceEnd(boolean isAssert) {

    }

    @Override
    public void sendEndLiveRequest() {

    }

    @Override
    public void refreshText(String id, String text, String name) {
        // Empty text is dropped; a blank name becomes the tourist label, and the row gets role 0
        // and content type 18.
        if (!TextUtils.isEmpty(text)) {
            refreshTextListView(id, TextUtils.isEmpty(name) ? mContext.getString(R.string.live_tourist) : name, "", text, 0, 18);
        }
    }

    @Override
    public void refreshThumbUp(String id, String name, boolean isAdd) {

    }

    @Override
    public void refreshMeetMsgInfoText(String id, String name, String headIcon, LiveMeetMsgInfo meetMsgBean, int type) {
        // Text and role come from the bean, while type is used as the row's content type.
        refreshTextListView(id, name, headIcon, meetMsgBean.getMessage(), meetMsgBean.getRole(), type);
    }

    @Override
    public void refreshInfoText(String id, String text, String name, int type) {
        // Same as refreshText, except the caller chooses the content type.
        if (!TextUtils.isEmpty(text)) {
            refreshTextListView(id, TextUtils.isEmpty(name) ? mContext.getString(R.string.live_tourist) : name, "", text, 0, type);
        }
    }

    /**
     * The parameter named type becomes the entity's role and contentType becomes its type; a blank
     * name is replaced by the tourist label.
     */
    public void refreshTextListView(String id, String name, String headIcon, String text, int type, int contentType) {
        ChatMeetEntity entity = new ChatMeetEntity();

        String nameT = name;
        if (TextUtils.isEmpty(name))
            nameT = mContext.getString(R.string.live_tourist);
        entity.setId(id);
        entity.setSenderName(nameT);
        entity.setHeadIcon(headIcon);
        entity.setContext(text);
        entity.setRole(type);
        entity.setType(contentType);
        notifyRefreshListView(entity);
    }

    @Override
    public void refreshUI(String name) {

    }

    @Override
    public void hostLeave(String id, String name) {
    }

    @Override
    public void hostBack(String id, String name) {
    }

    @Override
    public boolean showInviteView(String id) {
        return false;
    }

    @Override
    public void cancelInviteView(String id) {

    }

    @Override
    public void cancelMemberView(String id) {

    }

    @Override
    public void setAdmin(boolean isAdmin, int role) {

    }

    @Override
    public void setSilence(boolean s) {
        // Ignores s and posts a content type 7 row, role 0, built from the local user's id,
        // nickname and avatar.
        refreshTextListView(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(), MySelfInfo.getInstance().getAvatar(), MySelfInfo.getInstance().getAvatar(), 0, 7);

    }

    @Override
    public void showVideoView(boolean isLinked, String id) {

    }

    @Override
    public void receiveGift(boolean result, GiftWithUerInfo giftWithUerBean) {

    }

    @Override
    public void rewordVeldaNiaBi(RewordVeldaNiaBi rewordVeldaNiaBi) {

    }

    /**
     * Does nothing without a view or while the view reports it is already exiting. State 6 shows a
     * pause toast and calls forceEndLive(0); states 2 to 5 show an end toast and call
     * forceEndLive(1); other states are ignored.
     */
    @Override
    public void onStateChange(int state, String data) {
        if (this.mLiveMessageView == null) {
            return;
        }
        if (state == 6) {
            if (mLiveMessageView.isAlreadyExits()) {
                return;
            }
            SXBToast.showShort(mContext, "后台强制暂停直播！");
            mLiveMessageView.forceEndLive(0);
        } else if (state == 2 || state == 4 ||
                state == 3 || state == 5) {
            if (mLiveMessageView.isAlreadyExits()) {
                return;
            }
            SXBToast.showShort(mContext, "后台强制结束直播！");
            mLiveMessageView.forceEndLive(1);
        }
    }

    /**
     * Built without a Looper argument, so it dispatches on the looper of the thread that
     * constructs the presenter; timer and IM callbacks funnel through it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_LISTVIEW:
                    doRefreshListView();
                    break;
                case REFRESH_MEMBER:
                    if (mLiveMessageView != null) {
                        mLiveMessageView.doMemberIn(watchCount);
                    }
                    break;
                case REFRESH_SYNCHRONIZEINFO:
                    if (mLiveMessageView != null) {
                        mLiveMessageView.synchronizeInfo((SynchronizeInfo) msg.getData().get("SynchronizeInfo"));
                    }
                    break;
                case REFRESH_DO_MEMBER_IN:
                    // Each non-null member counts as one join and posts its own REFRESH_MEMBER, so
                    // a batch of three raises watchCount by three and refreshes the view three
                    // times.
                    ArrayList<MemberInfo> memberInfos = (ArrayList<MemberInfo>) msg.getData().getSerializable("memberInfos");
                    for (MemberInfo memberInfo : memberInfos) {
                        if (memberInfo != null) {
                            doMemberIn(memberInfo.getUserId(), memberInfo.getNickname(), true);
                        }

                    }
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback too.
            return false;
        }
    });

    private void sendMember(ArrayList<MemberInfo> memberInfos) {
        SxbLog.i(TAG, "sendMember........." + memberInfos);
        // Null or empty polls are dropped, so the handler only receives non-empty batches.
        if (memberInfos != null && memberInfos.size() > 0) {
            Message msg = mHandler.obtainMessage();
            msg.what = REFRESH_DO_MEMBER_IN;
            Bundle data = new Bundle();
            data.putSerializable("memberInfos", memberInfos);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }

}

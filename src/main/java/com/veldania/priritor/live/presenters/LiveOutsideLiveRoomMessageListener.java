/*
 * Watches the shared MessageEvent and asks IM to quit each group a new message comes from, except
 * the current chat room's group. startCheck and stopCheck register and remove the single instance
 * as an observer. update receives each new-message batch, and checkMsgSenderGroupIsCurLive submits
 * the quit calls to a thread pool.
 */
package com.veldania.priritor.live.presenters;

import android.text.TextUtils;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMMessage;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 后台接收im消息推送,防止误删当前房间所在群组
 */
public class LiveOutsideLiveRoomMessageListener implements Observer{

    private String TAG = LiveOutsideLiveRoomMessageListener.class.getSimpleName();

    /**
     * volatile together with the double null check, so other threads see a fully built instance.
     */
    private volatile static LiveOutsideLiveRoomMessageListener instance;

    private LiveOutsideLiveRoomMessageListener(){
    }

    public static LiveOutsideLiveRoomMessageListener getInstance(){
        if (instance == null){
            synchronized (LiveOutsideLiveRoomMessageListener.class) {
            	if(instance == null){
            		instance = new LiveOutsideLiveRoomMessageListener();
            	}
            }
        }
        return instance;
    }

    public void startCheck(){
        //添加监听
    	MessageEvent.getInstance().addObserver(this);
    }

    public void stopCheck(){
        //取消监听
    	MessageEvent.getInstance().deleteObserver(this);
    }

    //检查
    private void checkMsgSenderGroupIsCurLive(List<TIMMessage> list){
        if(list==null){
            return;
        }
        // Local to this call, so duplicate checks span one batch only; entries are added in the
        // quit success callback, not when the task is submitted.
        final List<String> cacheSendGroupIDs = new ArrayList<>();
        for (TIMMessage timMessage : list){
            final String sendGroupId = timMessage.getConversation().getPeer();
            // Messages with an empty peer or from the current chat room are skipped.
            if (!TextUtils.isEmpty(sendGroupId) &&
                    !TextUtils.equals(CurLiveInfo.getChatRoomId(),sendGroupId)) {
                if (!cacheSendGroupIDs.contains(sendGroupId)) {//相同房间接收到多条消息，只退一次
                    ThreadPoolUtils.getThreadPool().submit(new Runnable() {
                        @Override
                        public void run() {
                            TIMGroupManager.getInstance().quitGroup(""+sendGroupId, new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {
                                    SxbLog.e(TAG, "quitGroup :" + sendGroupId + "onError i: " + i + "  " + s);
                                }

                                @Override
                                public void onSuccess() {
                                    SxbLog.e(TAG, "quitGroup onSuccess roomId:"+sendGroupId);
                                    cacheSendGroupIDs.add(sendGroupId);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

	@Override
	public void update(Observable observable, Object data) {
		// data is cast to List<TIMMessage>; null or empty batches are only logged.
		List<TIMMessage> list = (List<TIMMessage>)data;
        if (list != null && list.size() >0){
            checkMsgSenderGroupIsCurLive(list);
        }else {
            SxbLog.i(TAG, "onNewMessages list is null");
        }
	}
}

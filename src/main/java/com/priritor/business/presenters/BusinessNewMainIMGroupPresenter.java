/*
 * Shows up to five recent group chats in a list and opens a chat when one is tapped. A background
 * load reads recent group messages from the IM service and passes them to a Handler, which fills
 * the adapter and tells the view whether any exist. Message broadcasts trigger debounced reloads,
 * and onDestroy must be called to unregister the receiver.
 */
package com.priritor.business.presenters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priritor.business.interfaceviews.BusinessIMGroupView;
import com.zensarix.sdk.BroadcastUtil;
import com.zensarix.sdk.R;
import com.zensarix.sdk.im.db.module.MessageRecent;
import com.veldania.priritor.im.ac.IMChatActivity;
import com.veldania.priritor.im.adapter.ChatAdapter;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.utils.ThreadPoolUtil;

import java.util.Collections;
import java.util.List;

public class BusinessNewMainIMGroupPresenter {
	private View mView;
	private Context mContext;
	private ImserviceHelp service = ImserviceHelp.getInstance();
	private ChatAdapter chatAdapter;

	private BusinessIMGroupView mBusinessIMGroupView;

	public BusinessNewMainIMGroupPresenter(Context context, BusinessIMGroupView businessIMGroupView){
		this.mContext = context;
		this.mBusinessIMGroupView = businessIMGroupView;
		loadData();
		setReciever();
	}

	/**
	 * Bound to the looper of the thread that builds the presenter. A what of 0 delivers a loaded
	 * list, and a what of 1 clears the tap highlight.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what){
				case 0:
					List<MessageRecent> mList = (List<MessageRecent>)msg.obj;
					if (mList != null) {
						// chatAdapter comes from setIMListView, so that call must happen before
						// the first load finishes.
						chatAdapter.setData(mList);
						chatAdapter.notifyDataSetChanged();
						if (mList.size() > 0) {
							mBusinessIMGroupView.getIMGroupSuccess(mList);
						} else {
							mBusinessIMGroupView.getIMGroupFail();
						}
					}
					break;
				case 1:
					if(mView != null) {
						mView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
					}
					break;
			}
		};
	};

	private Runnable mLoadDataRunnable=new Runnable() {
		@Override
		public void run() {
			List<MessageRecent> list = service.db_getGroupMessageRecent();
			if(list != null){
				// The list is reversed and then cut to five: eight entries a..h become h,g,f,e,d.
				Collections.reverse(list);
				if(list.size()>5){
					list = list.subList(0,5);
				}
			}
			Message message = new Message();
			message.obj = list;
			message.what = 0;
			mHandler.sendMessage(message);
		}
	};

	public void loadData(){
		ThreadPoolUtil.getInstance().execute(mLoadDataRunnable);
	}

	private MessageRecentReceiver messageRecentReceiver;

	private double lastTime;

	private void setReciever() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastUtil.ACTION_MSG_ADD);
		filter.addAction(BroadcastUtil.ACTION_CONTACT_AND_MSG);
		filter.addAction(BroadcastUtil.ACTION_CLRAR_MESSAGE_BUBBLE);
		filter.addAction(BroadcastUtil.ACTION_MSG_SEND_SUCCESS);
		messageRecentReceiver = new MessageRecentReceiver();
		mContext.registerReceiver(messageRecentReceiver, filter);
	}

	public void onDestroy(){
		mContext.unregisterReceiver(messageRecentReceiver);
	}

	/**
	 * 消息列表增加修改删除时发此广播 最近联系人和消息发原始消息
	 */
	private class MessageRecentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Debounce: with events at 0 and 400 ms, the second event cancels the reload queued by
			// the first and queues one for 1400 ms, so only one reload runs. Reloads posted here
			// run on the Handler's thread, not in the thread pool.
			if(System.currentTimeMillis()-lastTime<1000){
				mHandler.removeCallbacks(mLoadDataRunnable);
				mHandler.postDelayed(mLoadDataRunnable,1000);
			}else{
				mHandler.postDelayed(mLoadDataRunnable,1000);
				lastTime = System.currentTimeMillis();
			}
		}
	}

	public void setIMListView(ListView lv_share){
		//设置listview adapter
		chatAdapter = new ChatAdapter(mContext, lv_share, null);
		lv_share.setAdapter(chatAdapter);

		lv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				view.setBackgroundColor(mContext.getResources().getColor(com.veldania.priritor.R.color.im_friends_already_friends_status_color));
				mView = view;
				// The pressed colour stays for 50 ms, then case 1 of the Handler resets it to
				// transparent.
				mHandler.sendEmptyMessageDelayed(1, 50);
				MessageRecent mMessageRecent = chatAdapter.getItem(position);


				joinIMGroup(mMessageRecent.getChat_id());
			}
		});
	}

	public void joinIMGroup(long chat_id){
		IMChatActivity.invoke(mContext,1,chat_id);
	}
}

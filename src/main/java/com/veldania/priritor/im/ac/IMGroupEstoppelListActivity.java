/*
 * Shows the silenced members of one group in a five-column grid, plus an add tile and, when anyone
 * is silenced, a remove tile. The group id arrives as an intent extra. refresh reads the group and
 * its members from the local store through ImserviceHelp, keeps the silenced ones, appends the
 * action tiles and moves the owner to the front, then hands mList to the adapter. Each ACTION_MSG
 * broadcast is passed on to IMAddMsgReceiver and runs the same refresh, so the grid follows
 * changes while the screen is open. Tapping a tile opens the add screen, the remove screen or the
 * member's profile.
 */
package com.veldania.priritor.im.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zensarix.sdk.BroadcastUtil;
import com.zensarix.sdk.im.db.module.Group;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.veldania.priritor.R;
import com.veldania.priritor.im.adapter.GroupDetailNewAdapter;
import com.veldania.priritor.im.receiver.IMAddMsgReceiver;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.im.util.ItemTouchListener;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 禁言名单
 */
public class IMGroupEstoppelListActivity extends IMBaseActivity
		implements
			View.OnClickListener {
	private RecyclerView rv_estoppel_list;
	private TextView back;
	public static final String EXTRA_GROUPID = "EXTRA_GROUPID";
	public static final int REQUEST_CODE_ADD_USER = 0;
	private List<GroupMembers> groupMemberses;
	private TextView title;

	/**
	 * Backing list shared with the adapter. refresh clears and refills this same instance instead
	 * of replacing it, so the positions the click listener reads match what the grid shows.
	 */
	private ArrayList<GroupMembers> mList = new ArrayList<GroupMembers>();
	private GroupDetailNewAdapter adapter;
	private Group mGroup;
	public ImserviceHelp service = ImserviceHelp.getInstance();

	private GroupMembers mGroupMembers;
	/**
	 * Group id from EXTRA_GROUPID, or 0 when the extra is missing. It is passed on unchanged to
	 * the add and remove screens.
	 */
	private Long mGroupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_estoppel_list);
		registerReceiver();
		// initView must run before initListener, because initListener attaches to the back view
		// and the adapter that initView creates.
		initView();
		initListener();
	}

	private void initListener() {
		back.setOnClickListener(this);
		adapter.addOnClickListener(new ItemTouchListener() {

			@Override
			public void itemOnClick(View v, int position) {
				// Positions index mList, which also holds the two action tiles; their member ids
				// are the markers that reGetData sets.
				GroupMembers model = mList.get(position);

				// Member id 0 marks the remove tile appended by reGetData.
				if (model.getMember_id() == 0) { // 删除
					IMDeleteNoTalkActivity.invoke(
							IMGroupEstoppelListActivity.this, mGroupId);
					return;
				}

				if (model.getMember_id() == 1) { // 增加
					IMAddNoTalkActivity.invoke(
							IMGroupEstoppelListActivity.this, mGroupId);
					return;
				}
				// Only real members reach this point, and opening their profile needs the network;
				// without it a toast is all that happens.
				if (!CMainHttp.getInstance().isNetworkAvailable(mContext)) {
					PririTorToast.makeText(mContext,
							mContext.getString(R.string.user_login_networkerror),
							Toast.LENGTH_SHORT).show();
					return;
				}
				ImserviceHelp.getInstance().getMemberDetail(
						9, model.getGroup_id(), model.getMember_id());
				IMIntentUtil.gotoIMFriendInfo(mContext, model.getMember_id(),
						model.getGroup_id(), 2);
			}
		});
	}

	/**
	 * @Description: 初始化
	 */
	private void initView() {
		findViewById(R.id.btn_group_back).setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.title_group_name);
		title.setText("禁言用户列表");
		titleBarBgColorConfigure(R.id.rl_layout);
		titleBarTextColorConfigure(title);
		back = (TextView) findView(R.id.tv_group_back);
		back.setText("取消");
		rv_estoppel_list = (RecyclerView) findViewById(R.id.rv_estoppel_list);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
		rv_estoppel_list.setLayoutManager(gridLayoutManager);
		adapter = new GroupDetailNewAdapter(this, mList);
		rv_estoppel_list.setAdapter(adapter);
		mGroupId = getIntent().getLongExtra(EXTRA_GROUPID, 0);
		refresh();
	}

	private void refresh() {
		mGroup = service.db_findGourp(mGroupId);
		// If no locally stored group is found, the list is left as it was and reGetData, which
		// reads mGroup, is never reached.
		if (mGroup == null) {
			return;
		}
		mGroupMembers = service.db_findMemberListByGroupidandUid(mGroupId,
				Long.valueOf(SYUserManager.getInstance().getUserId()));
		groupMemberses = service.db_findMemberListByGroupid(mGroup
				.getGroup_id());
		IMChatActivity.setCommentName(groupMemberses);
		mList.clear();
		// Filters down to the silenced members, then adds the action tiles and reorders. The
		// adapter is given the same mList instance it was built with.
		mList.addAll(reGetData(getList()));
		adapter.setData(mList);
	}

	private List<GroupMembers> getList() {
		List<GroupMembers> list = new ArrayList<GroupMembers>();
		for (GroupMembers model : groupMemberses) {
			// Keeps only members whose silenced flag reads as true; every other member is dropped.
			if (Boolean.valueOf(model.getIsSilenced())) {
				list.add(model);
			}
		}
		return list;
	}

	// 广播接收器
	BroadcastReceiver chatMsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String str = intent.getStringExtra("data");
			Log.e("priritor3.5", "onReceive: " + str);
			String msgAction = intent.getAction();
			if (BroadcastUtil.ACTION_MSG.equals(msgAction)) {
				IMAddMsgReceiver.onReceive(context, intent);
				// Refreshes after forwarding, so a message that changes who is silenced shows up
				// without reopening the screen.
				refresh();
			}
		}
	};

	/**
	 * @Description: 注册广播
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter(BroadcastUtil.ACTION_MSG);
		this.registerReceiver(chatMsgReceiver, filter);
	}

	// 重新规划数据源
	private List<GroupMembers> reGetData(List<GroupMembers> reList) {
		// A null input is treated as an empty list, which yields only the add tile.
		if (reList == null) {
			reList = new ArrayList<GroupMembers>();
		}
		// 添加群员改变 （禁言去除 > < ）
		List<GroupMembers> list = new ArrayList<GroupMembers>();
		list.addAll(reList);
		GroupMembers groupMembers = new GroupMembers();
		// Member id 1 marks the add tile, which the click listener routes to IMAddNoTalkActivity.
		// This tile is appended in every case.
		groupMembers.setMember_id(1);
		groupMembers.setNick_name("");
		groupMembers.setIs_owner(0);
		groupMembers.setBy1("0");
		list.add(groupMembers);
		if (SYUserManager.getInstance().getUserId() != null) {
			if (mGroup != null) {
				// The remove tile appears only when a user id is known, the group is loaded and at
				// least one member is silenced.
				if (reList.size() != 0) {
					GroupMembers deleteGroupMembers = new GroupMembers();
					deleteGroupMembers.setMember_id(0);
					deleteGroupMembers.setNick_name("");
					deleteGroupMembers.setIs_owner(0);
					deleteGroupMembers.setBy1("1");
					list.add(deleteGroupMembers);
				}
			}
		}

		// 将群主放到第一位
		GroupMembers mGroupOwner = new GroupMembers();
		// Moves the first entry whose member id equals the owner id to index 0, then stops.
		// Example: silenced [A, B] with owner B becomes [B, A, add, remove]. If the owner is not
		// in the list, nothing moves.
		for (int i = 0; i < list.size(); i++) {
			if (mGroup.getOwner_id() == list.get(i).getMember_id()) {
				mGroupOwner = list.get(i);
				list.remove(i);
				list.add(0, mGroupOwner);
				break;
			}
		}
		return list;
	}

	public static void invoke(Context context, long groupId) {
		Intent intent = new Intent(context, IMGroupEstoppelListActivity.class);
		intent.putExtra(EXTRA_GROUPID, groupId);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_group_back :
				finish();
				break;
			default :
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}

	/**
	 * 注销广播
	 */
	private void unRegisterReceiver() {
		if (chatMsgReceiver != null)
			this.unregisterReceiver(chatMsgReceiver);
	}
}

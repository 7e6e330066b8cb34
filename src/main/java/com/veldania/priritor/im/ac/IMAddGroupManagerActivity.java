/*
 * Lets the user pick ordinary members of one group and promote them to group manager. initView
 * loads the group and its members through ImserviceHelp, and getList drops the owner and marks
 * current managers in the adapter's static getSelected map. Row taps toggle entries in the static
 * selected map, mirror them as avatars in the horizontal strip and rebuild idList, which drives
 * the save button label. Search text filters the member copy into mList in place. complete asks
 * for confirmation and sends idList to addGroupManager. onDestroy clears both static maps so marks
 * do not carry into the next screen.
 */
package com.veldania.priritor.im.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensarix.sdk.im.db.module.Group;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.veldania.priritor.R;
import com.veldania.priritor.im.adapter.ChangeGroupMembersAdapter;
import com.veldania.priritor.im.adapter.IconHorizontalAdapter;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.ContactModelUtil;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.im.util.ItemImageViewTouchListener;
import com.veldania.priritor.im.util.ItemTouchListener;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.view.YDYCommenDialog;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

//添加管理员
public class IMAddGroupManagerActivity extends IMBaseActivity implements
		View.OnClickListener {
	public static final String EXTRA_GROUPID = "EXTRA_GROUPID";
	private TextView title, title_save, tv_group_back;
	private RecyclerView rv_no_talk;
	private ChangeGroupMembersAdapter adapter;
	private RecyclerView horizon_listview;
	private IconHorizontalAdapter adapter2;
	/**
	 * Avatar strings of the currently toggled members, shared with adapter2; entries are added and
	 * removed by value on each toggle.
	 */
	private ArrayList<String> mIconIDs;
	public ImserviceHelp service = ImserviceHelp.getInstance();
	private Group mGroup;
	private long mGroupId;
	private YDYCommenDialog dialog;
	private EditText search_edit;
	private ImageButton btnSearchClear;
	/**
	 * groupMemberses is the full candidate list after getList; mList is the list the adapter and
	 * click positions index, so it is refilled in place rather than replaced.
	 */
	private List<GroupMembers> groupMemberses, mList;
	private int colour = ColorConfigureUtils.BOTTOMTEXTELECTCOLOR;
	/**
	 * Member ids whose selected flag is true, rebuilt from the whole map on every row tap;
	 * complete sends exactly this list.
	 */
	private List<Long> idList = new ArrayList<Long>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_change_member);
		initView();
		initListener();
	}

	private void initListener() {
		title_save.setOnClickListener(this);
		tv_group_back.setOnClickListener(this);
		adapter.addOnClickListener(new ItemTouchListener() {

			@Override
			public void itemOnClick(View v, int position) {
				// Positions index mList, which after a search holds only the filtered members.
				Long mId = mList.get(position).getMember_id();
				// Members already marked in getSelected are current managers and cannot be
				// toggled.
				if (adapter.getSelected.get(mId) != null
						&& adapter.getSelected.get(mId)) {
					// 已经选中了的 不再添加
					return;
				}
				String name = mList.get(position).getMember_avatar();
				idList.clear();
				// A missing entry counts as unselected, so the flag cycles null to true, true to
				// false, false to true, and the avatar is added or removed to match.
				if (adapter.selected.get(mId) == null) {
					adapter.selected.put(mId, true);
					mIconIDs.add(name);
				} else if (adapter.selected.get(mId)) {
					adapter.selected.put(mId, false);
					mIconIDs.remove(name);
				} else {
					adapter.selected.put(mId, true);
					mIconIDs.add(name);
				}

				// Counts true entries while collecting their ids; with two members picked, i is 2,
				// the button reads "完成(2)" and is enabled, while zero greys and disables it.
				int i = 0;
				for (Map.Entry<Long, Boolean> entry : adapter.selected
						.entrySet()) {
					if (entry.getValue()) {
						i++;
						idList.add(entry.getKey());
					}
				}
				if (i == 0) {
					((GradientDrawable) title_save.getBackground())
							.setColor(gray);
					title_save.setText("完成");
					title_save.setEnabled(false);
					title_save.setTextColor(getResources().getColor(
							R.color.im_group_complete_text));
				} else {
					((GradientDrawable) title_save.getBackground())
							.setColor(colour);
					title_save.setText("完成(" + i + ")");
					title_save.setEnabled(true);
					title_save.setTextColor(getResources().getColor(
							R.color.white));
				}
				adapter.notifyDataSetChanged();
				adapter2.notifyDataSetChanged();
				reLayout();
			}
		});

		adapter.addImageOnClickListener(new ItemImageViewTouchListener() {

			@Override
			public void itemImageViewOnClick(View v, int positon) {
				GroupMembers members = mList.get(positon);
				// Requests the member detail before opening the profile screen for the tapped
				// avatar.
				ImserviceHelp.getInstance().getMemberDetail(
						9,
						members.getGroup_id(), members.getMember_id());
				IMIntentUtil.gotoIMFriendInfo(mContext, members.getMember_id(),
						members.getGroup_id(), 2);
			}
		});

		btnSearchClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search_edit.setText("");
				btnSearchClear.setVisibility(View.GONE);

			}
		});

		search_edit.addTextChangedListener(new TextWatcher() {
			String before = null;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				before = s.toString();

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// An emptied field restores the hint and clears the adapter's highlight keyword
				// before the unchanged-text check runs.
				if (str.length() == 0) {
					search_edit.setHint(R.string.search_net);
					adapter.setKeyWord(null);
				}
				/**
				 * before与after相同说明用户没有编辑仅仅是单击焦点
				 */
				if (before != null && before.equals(str))
					return;
				// The clear button shows only while there is text; clearing through it sets the
				// text to "", which reruns this watcher and restores the full list.
				if (!TextUtils.isEmpty(str))
					btnSearchClear.setVisibility(View.VISIBLE);
				else
					btnSearchClear.setVisibility(View.GONE);

				compare(str);
			}

		});
	}

	/**
	 * Filters groupMemberses by a case-sensitive substring match on the display name from
	 * ContactModelUtil; an empty string keeps every member.
	 */
	private void compare(String content) {
		ArrayList<GroupMembers> members = new ArrayList<GroupMembers>();
		members.clear();
		if ("".equals(content)) {
			members.addAll(groupMemberses);
		} else {
			for (GroupMembers entity : groupMemberses) {
				if (ContactModelUtil.getShowName(entity).contains(content)) {
					members.add(entity);
				}
			}
		}
		mList.clear();
		mList.addAll(members);
		adapter.setData(members);
	}

	/**
	 * Caps the strip at five avatar widths: with six icons and an item width of 100, the strip
	 * becomes 500 wide and scrolls to position 5, while five or fewer let it wrap its content.
	 */
	private void reLayout() {
		int itemWidth = adapter2.getItemWidth();
		if (mIconIDs.size() > 5) {
			((LinearLayout) horizon_listview.getParent()).getWidth();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					5 * itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			horizon_listview.setLayoutParams(params);
			horizon_listview.scrollToPosition(mIconIDs.size() - 1);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			horizon_listview.setLayoutParams(params);
		}
		horizon_listview.requestLayout();
	}

	private int gray;

	private void initView() {
		// A missing extra gives group id 0.
		mGroupId = getIntent().getLongExtra(EXTRA_GROUPID, 0);
		mGroup = service.db_findGourp(mGroupId);
		groupMemberses = service.db_findMemberListByGroupid(mGroup
				.getGroup_id());
		// Must run after loading members and before getList, because search and display use the
		// names set here.
		IMChatActivity.setCommentName(groupMemberses);
		gray = getResources().getColor(R.color.circle_activity_secret_card_divider);
		search_edit = (EditText) findView(R.id.search_edit);
		search_edit.setHint(R.string.search_net);
		search_edit.setHintTextColor(getResources().getColor(
				R.color.im_edit_text_hint_color));
		btnSearchClear = (ImageButton) findView(R.id.btn_search_clear);

		title = (TextView) (findViewById(R.id.title_group_name));
		title.setText("添加群管理员");
		titleBarBgColorConfigure(R.id.rl_layout);
		titleBarTextColorConfigure(title);
		findView(R.id.btn_group_back).setVisibility(View.GONE);
		tv_group_back = (TextView) findView(R.id.tv_group_back);
		tv_group_back.setText("取消");

		title_save = (TextView) findView(R.id.title_group_save);
		title_save.setVisibility(View.VISIBLE);
		title_save.setText("完成");
		title_save.setTextColor(getResources().getColor(
				R.color.im_group_complete_text));
		title_save.setEnabled(false);
		((GradientDrawable) title_save.getBackground()).setColor(gray);
		findView(R.id.rl_search_input).setBackgroundColor(getResources().getColor(R.color.white));

		horizon_listview = (RecyclerView) findView(R.id.horizon_listview);
		// Builds mList and the getSelected marks, so it has to come before the adapter is created
		// with mList.
		getList();
		rv_no_talk = (RecyclerView) findView(R.id.rv_no_talk);
		adapter = new ChangeGroupMembersAdapter(this, mList);
		LinearLayoutManager mLM = new LinearLayoutManager(this);
		rv_no_talk.setLayoutManager(mLM);
		rv_no_talk.setAdapter(adapter);

		mIconIDs = new ArrayList<String>();
		adapter2 = new IconHorizontalAdapter(this, mIconIDs);
		LinearLayoutManager mLM2 = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		horizon_listview.setLayoutManager(mLM2);
		horizon_listview.setAdapter(adapter2);

	}

	/**
	 * Splits the comma-separated manager ids into a set and compares them with each member id as a
	 * string; a null field yields a set holding only an empty string, so no member is marked.
	 * Members whose id equals the owner id are left out, and groupMemberses is then trimmed to the
	 * same list so searches never bring the owner back.
	 */
	private void getList() {
		mList = new ArrayList<GroupMembers>();
		mList.clear();
		String[] mss;
		if (mGroup.getManager_ids() != null) {
			mss = mGroup.getManager_ids().split(",");
		} else {
			mss = new String[] { "" };
		}
		HashSet<String> mHashSet = new HashSet<String>();
		mHashSet.addAll(Arrays.asList(mss));
		for (GroupMembers bean : groupMemberses) {
			if (bean.getMember_id() != mGroup.getOwner_id()) {
				mList.add(bean);
				if (mHashSet.contains(String.valueOf(bean.getMember_id()))) {
					ChangeGroupMembersAdapter.getSelected.put(bean.getMember_id(), true);
				} else {
					ChangeGroupMembersAdapter.getSelected.put(bean.getMember_id(), false);
				}
			}
		}
		groupMemberses.clear();
		groupMemberses.addAll(mList);
	}

	/**
	 * Starts this screen for the given group id, read back in initView.
	 */
	public static void invoke(Context mContext, long groupId) {
		Intent it = new Intent(mContext, IMAddGroupManagerActivity.class);
		it.putExtra(EXTRA_GROUPID, groupId);
		mContext.startActivity(it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_group_save:
			complete();
			break;
		case R.id.tv_group_back:
			finishAnimation(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Stops with a toast when nothing is selected, and dismisses any earlier dialog before
	 * building a new one so only one stays open.
	 */
	private void complete() {
		if (idList.size() == 0) {
			ToastUtil.show(this, "请至少选择一位群成员");
			return;
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new YDYCommenDialog(this, R.layout.ydy_tips_dialog, null);
		dialog.show();
		TextView text = (TextView) dialog.findView(R.id.im_dialog_title);
		Button cancel = (Button) dialog.findView(R.id.im_dialog_cancel);
		Button ok = (Button) dialog.findView(R.id.im_dialog_ok);
		text.setText("确定添加管理员吗？");
		cancel.setText("取消");
		ok.setText("确定");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The screen closes only when addGroupManager returns true; the dialog is
				// dismissed in both cases.
				if(service.addGroupManager(0, mGroupId, idList)){
					finishAnimation(IMAddGroupManagerActivity.this);
				}
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The two maps are static on ChangeGroupMembersAdapter and outlive this activity, so they
		// are emptied here.
		if (ChangeGroupMembersAdapter.selected != null) {
			ChangeGroupMembersAdapter.selected.clear();
		}
		if (ChangeGroupMembersAdapter.getSelected != null) {
			ChangeGroupMembersAdapter.getSelected.clear();
		}
	}
}

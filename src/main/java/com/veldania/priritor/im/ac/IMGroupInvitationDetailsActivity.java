/*
 * Shows one group invitation: who sent it, the reason text and a grid of the invited people, with
 * a button to accept it. setData reads a JoinGroupApply from the intent, splits its inviter info
 * into uid, name and avatar, and loads the invited list for the request id from the local store.
 * onResume works out the inviter's display name again each time the screen becomes visible.
 * Confirm sends an ImGroupApplyDetailsReq tagged MY_REQ_ID, and onHttpResponse matches that id,
 * asks the service to update the group and closes the screen.
 */
package com.veldania.priritor.im.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zensarix.sdk.im.db.module.ApplyGroupMembers;
import com.zensarix.sdk.im.db.module.Contact;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.zensarix.sdk.im.db.module.JoinGroupApply;
import com.zensarix.sdk.im.db.module.NewFriend;
import com.veldania.priritor.R;
import com.veldania.priritor.im.adapter.ImInvitationDetailsAdapter;
import com.veldania.priritor.im.net.ImGroupApplyDetailsReq;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.im.util.ItemTouchListener;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IMGroupInvitationDetailsActivity extends IMBaseActivity
		implements
			View.OnClickListener {

	private static final String EXTRA_BEAN = "EXTRA_BEAN";

	private ImageView btn_back;

	private RelativeLayout rl_invitation;
	private ImageLoader imgloader;// 图片加载器
	private DisplayImageOptions optHeadImg;// 图片缓存设置
	private TextView confirm;
	private TextView title;
	private TextView nickname;
	private TextView info;
	private TextView reason;
	private RecyclerView rv_invitation;
	private List<ApplyGroupMembers> mList;
	private ImInvitationDetailsAdapter mAdapter;
	/**
	 * Inviter user id as text, taken from the inviter info. Long.valueOf converts it wherever a
	 * number is needed, so a non-numeric value throws, and each caller catches that.
	 */
	private String uid;
	private String name;
	private String avatar;
	private String desc;
	/**
	 * The invitation passed in EXTRA_BEAN. setData casts the extra to this type, so callers must
	 * pass a JoinGroupApply.
	 */
	private JoinGroupApply model;
	private ImageView icon;

	private long group_id;
	private long req_id;
	public ImserviceHelp service = ImserviceHelp.getInstance();
	private int gray; // 按钮圆角矩形的颜色(p灰色)
	/**
	 * True when the screen is opened with the isdeal extra; the accept button is then greyed out,
	 * disabled and relabelled.
	 */
	private boolean isDeal;
	private GroupMembers member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_group_invitation_details);
		initView();
		// initListener needs mAdapter, which initView builds through setData, so the order of
		// these calls matters.
		initListener();
	}

	private void initListener() {
		this.btn_back.setOnClickListener(this);
		confirm.setOnClickListener(this);
		mAdapter.addOnClickListener(new ItemTouchListener() {

			@Override
			public void itemOnClick(View v, int position) {
				if (!CMainHttp.getInstance().isNetworkAvailable(mContext)) {
					PririTorToast.makeText(mContext,
							mContext.getString(R.string.user_login_networkerror),
							Toast.LENGTH_SHORT).show();
					return;
				}
				ApplyGroupMembers bean = mList.get(position);

				// The destination depends on whether the invited person already has a member row
				// in this group. Outsiders get a person page built from a NewFriend that carries
				// only the chat id and nickname; members get the group-member profile.
				if (ImserviceHelp.getInstance().db_findMemberListByGroupidandUid(group_id, bean.getUid()) == null) {

					// 非群成员
					NewFriend friend = new NewFriend();
					friend.setChat_id(bean.getUid());
					friend.setNick_name(bean.getNick_name());
					IMApi.IMGotoShowPersonPage(mContext, friend, 0);
				} else {
					// 群成员
					ImserviceHelp.getInstance().getMemberDetail(
							9, group_id, bean.getUid());
					IMIntentUtil.gotoIMFriendInfo(mContext, bean.getUid(),
							group_id, 2);
				}
			}
		});
	}

	/**
	 * @Description: 初始化
	 */
	private void initView() {
		btn_back = (ImageView) findView(R.id.btn_group_back);
		title = (TextView) findViewById(R.id.title_group_name);
		title.setText("邀请详情");
		titleBarBgColorConfigure(R.id.rl_layout);
		titleBarTextColorConfigure(title);
		confirm = (TextView) findViewById(R.id.tv_im_apply_details_confirm);
		((GradientDrawable) confirm.getBackground()).setColor(ColorConfigureUtils.BOTTOMTEXTELECTCOLOR);
		// Grey fill used for the confirm button when the invitation has already been handled.
		gray = getResources().getColor(R.color.circle_activity_secret_card_divider);
		rv_invitation = (RecyclerView) findViewById(R.id.rv_invitation);
		icon = (ImageView) findViewById(R.id.head_photo_imageview1);
		nickname = (TextView) findViewById(R.id.username_tv1);
		reason = (TextView) findViewById(R.id.tv_im_apply_details_reason);
		info = (TextView) findViewById(R.id.tv_im_invitation_info);
		rl_invitation = (RelativeLayout) findViewById(R.id.rl_invitation);
		rl_invitation.setOnClickListener(this);
		imgloader = ImageLoader.getInstance();
		// Head images are cached on disk and in memory and drawn with rounded corners.
		// default_head is shown while loading, on failure, and for an empty uri such as a missing
		// avatar field.
		optHeadImg = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnLoading(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head).build();
		setData();
	}

	private void setData() {
		model = (JoinGroupApply) getIntent().getSerializableExtra(EXTRA_BEAN);
		isDeal = getIntent().getBooleanExtra("isdeal", false);
		if (isDeal) {
			((GradientDrawable) confirm.getBackground()).setColor(gray);
			confirm.setEnabled(false);
			confirm.setText("已通过");
		}
		group_id = model.getGroup_id();
		member = service.db_findMemberListByGroupidandUid(group_id,
				Long.valueOf(SYUserManager.getInstance().getUserId()));

		// The inviter info is read as "uid,name,avatar"; the name is the text between the first and
		// the last comma, and a missing field is empty.
		String inviter = model.getInviterInfo();
		// Example: "7,Li,a.png" gives first 1 and last 4, so uid is "7", name "Li" and avatar
		// "a.png". For "7,Li" first equals last, so the name runs to the end and the avatar is
		// empty. "7" alone gives uid "7" with the other two empty. Any commas inside the name stay
		// in it.
		int first = inviter.indexOf(','), last = inviter.lastIndexOf(',');
		uid = first < 0 ? inviter : inviter.substring(0, first);
		name = first < 0 ? "" : inviter.substring(first + 1, last > first ? last : inviter.length());
		avatar = last > first ? inviter.substring(last + 1) : "";

		req_id = model.getReqId();
		desc = model.getText();
		List<ApplyGroupMembers> list = service.db_applyMembersById(req_id);
		imgloader.displayImage(avatar, icon, optHeadImg);
		reason.setText(desc);
		mList = new ArrayList<ApplyGroupMembers>();
		mList.addAll(list);
		info.setText("想邀请" + mList.size() + "位朋友加入群聊");
		// The column count follows the number of invited people up to four, with a minimum of one
		// so an empty list still gets a valid grid: 0 gives 1, 3 gives 3, 7 gives 4.
		int columns = mList.size() < 4 ? Math.max(mList.size(), 1) : 4;
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this,
				columns);
		rv_invitation.setLayoutManager(gridLayoutManager);
		mAdapter = new ImInvitationDetailsAdapter(this, mList);
		rv_invitation.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on every return to the screen, so a name changed
		// elsewhere, such as a new remark name, shows up here.
		refresh();
	}

	private void refresh() {
		try {
			GroupMembers mGroupMembers = service.db_findMemberListByGroupidandUid(
					group_id, Long.valueOf(uid));
			Contact mContact = service.db_getContactById(Long.valueOf(uid));
			// 如果为好友
			if (mContact != null
					&& !TextUtils.isEmpty(mContact.getComment_name())) {
				nickname.setText(mContact.getComment_name());
			} else if (mGroupMembers != null
					&& !TextUtils.isEmpty(mGroupMembers.getMember_name())) {
				// 成员名
				nickname.setText(mGroupMembers.getMember_name());
			} else {
				nickname.setText(name);
			}
		} catch (Exception e) {
			// Reached when Long.valueOf throws on a non-numeric uid; the name from the inviter
			// info is shown instead.
			e.printStackTrace();
			nickname.setText(name);
		}
		// Asks the invited grid to rebind its tiles, so they show current data each time the
		// screen is resumed.
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_im_apply_details_confirm :
				confirm();
				break;
			case R.id.rl_invitation :
				// A non-numeric uid throws here, and the tap then does nothing beyond printing the
				// stack trace.
				try {
					ImserviceHelp.getInstance().getMemberDetail(
							9, group_id, Long.valueOf(uid));
					IMIntentUtil.gotoIMFriendInfo(mContext, Long.valueOf(uid),
							group_id, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_group_back :
				finishAnimation(this);
				break;
			default :
				break;
		}
	}

	/**
	 * Tags the accept request so that onHttpResponse can tell its reply apart from other replies.
	 */
	public static final int MY_REQ_ID = 1200003;
	private void confirm() {
		// 确认加入群聊
		ImGroupApplyDetailsReq req = new ImGroupApplyDetailsReq(MY_REQ_ID, this);
		// Sends the request id and the inviter's uid, together with the fixed value "1".
		req.setParams(req_id + "", uid, "1");
		mMainHttp.doRequest(req);

	}

	@Override
	public void onHttpResponse(IRequest request) {
		// The base class sees the reply first; only replies tagged MY_REQ_ID act here.
		super.onHttpResponse(request);
		switch (request.getmId()) {
			case MY_REQ_ID :
				// The screen closes as soon as a reply with this id arrives. The reply content is
				// not inspected here.
				// the group with the request handled comes again from the IM server
				service.db_updateGroup(model.getGroup_id());
				finishAnimation(this);
				break;

			default :
				break;
		}
	}

	/**
	 * bean must be a JoinGroupApply, because setData casts the extra back to that type. isDeal
	 * opens the screen with the accept button disabled.
	 */
	public static void invoke(Context context, Serializable bean, boolean isDeal) {

		Intent intent = new Intent(context,
				IMGroupInvitationDetailsActivity.class);
		intent.putExtra(EXTRA_BEAN, bean);
		intent.putExtra("isdeal", isDeal);

		context.startActivity(intent);

	}
}

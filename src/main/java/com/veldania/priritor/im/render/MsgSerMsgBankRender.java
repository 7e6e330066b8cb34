/*
 * Renders a bank-withdrawal service message as a chat-list row. fitEvents looks up the row's views
 * and attaches a click handler. fitDatas parses the message's intent_data JSON into IntentData and
 * fills in the amount, bank, time and a state-dependent title. Both methods use the views found in
 * fitEvents, so fitEvents must run before fitDatas. The click handler reads mChatMsgEntity only
 * when the row is clicked, so it always acts on the entity bound most recently.
 */
package com.veldania.priritor.im.render;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priritor.special.activity.RedPacketActivity;
import com.zensarix.sdk.im.db.module.IntentData;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.countUtils.UpEventAgent;
import com.veldania.priritor.module.ChatMsgEntity;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.Utils;

public class MsgSerMsgBankRender extends MsgItemRender {

	private LinearLayout llBottom;
	private LinearLayout rlItem;
	private LinearLayout ll_remark_layout;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_bank_info;
	private TextView tv_time_info;
	private TextView tv_remark_info;
	private View viewLine;
	private int mScreenWidth;
	public static final String CLICK_FROM_ITEM = "im_service_item_click";
	public static final String STATISTICS_JUMP_POSITION_MSG_LIST = "msglist";

	public MsgSerMsgBankRender(Context context, BaseTypeAdapter<ChatMsgEntity> chatAdapter, int viewType) {
		super(context, chatAdapter, viewType);
		mScreenWidth = Utils.getScreenWidth(context);
	}

	@Override
	public void fitEvents() {
		super.fitEvents();
		// Each lookup goes through mViewHolder against mContentView; fitDatas dereferences rlItem
		// and the text views found here.
		tv_title = mViewHolder
				.obtainView(mContentView, R.id.tv_title);
		tv_content = mViewHolder
				.obtainView(mContentView, R.id.tv_content);
		tv_bank_info = mViewHolder
				.obtainView(mContentView, R.id.tv_bank_info);
		tv_time_info = mViewHolder
				.obtainView(mContentView, R.id.tv_time_info);
		tv_remark_info = mViewHolder
				.obtainView(mContentView, R.id.tv_remark_info);
		ll_remark_layout = mViewHolder
				.obtainView(mContentView, R.id.ll_remark_layout);
		rlItem = mViewHolder.obtainView(mContentView, R.id.rl_sermsgfirst);
		viewLine = mViewHolder.obtainView(mContentView, R.id.view_line);
		llBottom = mViewHolder.obtainView(mContentView, R.id.ll_bottom_view);
		// This is the same view stored in rlItem, so the whole item area takes the click.
		mViewHolder.obtainView(mContentView, R.id.rl_sermsgfirst)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!mChatAdapter.getIsEdit()) {
							if (mChatMsgEntity.getServiceMessage() != null) {
								// A null or empty intent_data skips navigation, but the click is
								// still logged below as long as a service message exists.
								if (mChatMsgEntity.getServiceMessage()
										.getIntent_data() != null
										&& !"".equals(mChatMsgEntity
												.getServiceMessage()
												.getIntent_data())) {
									IntentData intentData = new Gson().fromJson(
											mChatMsgEntity
													.getServiceMessage()
													.getIntent_data(),
											IntentData.class);
									// The URL comes from the parsed intent data; the title and the
									// last two arguments are fixed values.
									IntentUtil.gotoWeb(mContext, "提现详情",
											intentData.getUrl(),
											"interactWeb", 1);

								}
								// This runs whether or not the navigation above happened.
								UpEventAgent.onZSIMServiceItemClick(
										MainApplication.getInstance(),
										mChatMsgEntity.getMid(),
										mChatMsgEntity.chatId,
										mChatMsgEntity.getServiceMessage()
												.getTitle(),
										mChatMsgEntity.getType());
							}
						}else{
							// in edit mode a click toggles the item's selection
				            if (cbCheck.isChecked()) {
				                // The checkbox state, the entity's edit flag and the checkbox
				                // background are changed together so they stay in sync.
				                cbCheck.setChecked(false);
				                mChatMsgEntity.setEdit(false);
				                cbCheck.setBackgroundResource(R.drawable.im_chat_checkbox);
				            } else {
				            	mChatMsgEntity.setEdit(true);
				                cbCheck.setChecked(true);
				                cbCheck.setBackgroundResource(R.drawable.im_chat_checkbox_selected);
				            }
						}
					}
				});
	}

	@Override
	public void fitDatas(int position) {
		super.fitDatas(position);
		// If there is no entity or no service message, nothing is rebound, and a recycled row
		// keeps its previous content.
		if (mChatMsgEntity != null
				&& mChatMsgEntity.getServiceMessage() != null) {
			// Each bind replaces rlItem's params with MATCH_PARENT in both directions.
			RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			rlItem.setLayoutParams(linearParams);
			if(mChatMsgEntity.getServiceMessage().getIntent_data() != null && !"".equals(mChatMsgEntity.getServiceMessage().getIntent_data())){
				IntentData intentData = new Gson().fromJson(mChatMsgEntity.getServiceMessage().getIntent_data(), IntentData.class);
				// The amount is formatted through getTwoPoint for the main content, while the raw
				// amount string goes to the remark for state "1".
				tv_content.setText(RedPacketActivity.getTwoPoint(intentData.getAmount()));
				tv_bank_info.setText(intentData.getBank());
				tv_time_info.setText(intentData.getTime());
				String state = intentData.getState();
				// Putting the literal first means a null state falls through every branch. Any
				// state other than "1", "2" or "3" leaves the title and remark from the previous
				// bind. For example, state "2" sets the arrival title and remark, then hides the
				// remark layout, as every handled state does.
				if("1".equals(state)){
					tv_remark_info.setText(intentData.getAmount());
					ll_remark_layout.setVisibility(View.GONE);
					tv_title.setText("零钱提现发起");
				}else if("2".equals(state)){
					tv_remark_info.setText("你的零钱提现已到账");
					tv_title.setText("零钱提现到账");
					ll_remark_layout.setVisibility(View.GONE);
				}else if("3".equals(state)){
					tv_remark_info.setText("你的零钱提现已退回");
					tv_title.setText("零钱提现退回");
					ll_remark_layout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected int getLeftLayoutId() {
		return R.layout.msg_sermsg_bank_view;
	}

	@Override
	protected int getRightLayoutId() {
		// Returning 0 means only the left-side layout is provided for this message type.
		return 0;
	}
}

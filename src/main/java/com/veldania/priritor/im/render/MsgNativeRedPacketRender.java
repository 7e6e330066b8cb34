/*
 * Renders a native red packet chat item and runs the flow of opening it. A tap either opens the
 * detail screen or shows a loading dialog, builds a NativeRedPacketDialog and sends a status
 * check. The check response shows that dialog. The dialog's receive click comes back through
 * onclick, which sends the receive request, and its response or error updates the stored status
 * and the dialog. Parsed message content is cached per message id. The static mOpenRedPacket and
 * the field nativeRedPacketDialog are both set by a tap, and the HTTP handlers rely on them.
 */
package com.veldania.priritor.im.render;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.priritor.special.net.RedPacketCheckStatusRequest;
import com.priritor.special.net.RedPacketReceiveRequest;
import com.priritor.special.utils.NativeRedPacketDialog;
import com.priritor.special.utils.RpLoadingDialog;
import com.veldania.priritor.R;
import com.veldania.priritor.im.module.MsgNativeContent;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.module.ChatMsgEntity;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class MsgNativeRedPacketRender extends MsgItemRender implements
		NativeRedPacketDialog.OnReceiveListener, IVolleyResponse {

	public MsgNativeRedPacketRender(Context mContext,
			BaseTypeAdapter<ChatMsgEntity> chatAdapter, int li) {
		super(mContext, chatAdapter, li);
	}

	/**
	 * Parsed content keyed by message id narrowed to int; a failed parse stores null, so that
	 * message is parsed again on the next lookup.
	 */
	private SparseArray<MsgNativeContent> mMsgContent = new SparseArray<MsgNativeContent>();

	/**
	 * Static, so it is shared by every render instance; set on tap and used by the response and
	 * error handlers as the message whose status changes.
	 */
	public static ChatMsgEntity mOpenRedPacket;// 打开的红包

	private TextView tvRedPacketContent;// 红包的内容
	private TextView tvRedPacketCoinType;// 红包的金钱种类

	/**
	 * Rebuilt on each tap that takes the open path; the HTTP handlers use it, so they depend on
	 * that tap having happened.
	 */
	private NativeRedPacketDialog nativeRedPacketDialog;

	@Override
	public void fitEvents() {
		super.fitEvents();
		mViewHolder.obtainView(mContentView, R.id.ll_red_packet_item)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MsgNativeContent content = obtainMsgContent(mChatMsgEntity);
						if (content == null) {
							return;
						}
						// Since && binds tighter than ||, this opens the detail screen when chat
						// type is 0 and the message is our own or has status 4, or when chat type
						// is 1 and status is 4; anything else goes to the open flow.
						if (mChatMsgEntity.getChatType() == 0
								&& (!mChatMsgEntity.isComMsg() || (mChatMsgEntity
										.isComMsg() && mChatMsgEntity.status == 4))
								|| mChatMsgEntity.getChatType() == 1
								&& mChatMsgEntity.status == 4) {
							IMIntentUtil.startRedPackrtDetail(mContext,
									content.getOpenId());
						} else {
							mOpenRedPacket = mChatMsgEntity;
							RpLoadingDialog.getInstance()
									.showLoading(mContext);

							// Name shown in the dialog: the current user for our own message, the
							// sender nickname for chat type 1, otherwise the friend name.
							String name = "";
							if (!mChatMsgEntity.isComMsg()) {
								name = SYUserManager.getInstance().getUser()
										.name();
							} else if (mChatMsgEntity.getChatType() == 1) {
								name = mChatMsgEntity.getNickname();
							} else {
								name = mMsgMananger.getFriendName();
							}

							nativeRedPacketDialog = NativeRedPacketDialog
									.build(mContext,
											mChatMsgEntity.getIconUrl(), name,
											content.getOpenId())
									.setReceiveClickListener(
											MsgNativeRedPacketRender.this);
							// Its response is handled in onHttpResponse, which dismisses the
							// loading dialog and shows the dialog built above.
							RedPacketCheckStatusRequest.send(mContext,
									MsgNativeRedPacketRender.this,
									content.getOpenId());
						}
					}

				});

		mViewHolder.obtainView(mContentView, R.id.ll_red_packet_item)
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// Always returns true, so a long press never also fires the click; the
						// menu shows only outside edit mode.
						if (!mChatAdapter.getIsEdit()) {
							showLCDialog(false, true);
						}
						return true;
					}

				});
	}

	@Override
	public void fitDatas(int li) {
		super.fitDatas(li);
		tvRedPacketContent = (TextView) mViewHolder.obtainView(mContentView,
				R.id.tv_red_packet_content);
		tvRedPacketCoinType = (TextView) mViewHolder.obtainView(mContentView,
				R.id.tv_red_packet_coin_type);

		// 已领取或领取失败的红包要置灰
		mViewHolder.obtainView(mContentView, R.id.ll_red_packet_item)
				.setAlpha(mChatMsgEntity.status != 4
						&& mChatMsgEntity.status != 5 ? 1.0f : 0.5f);

		if (obtainMsgContent(mChatMsgEntity) != null) {
			String wishes = "";
			// The content text holds Base64 encoded wishes; if decoding throws, the label stays
			// empty.
			try {
				wishes = new String(Base64.decode(
						obtainMsgContent(mChatMsgEntity).getText(),
						Base64.DEFAULT));
			} catch (Exception e) {
			}
			tvRedPacketContent.setText(wishes);
			Log.d("11111",
					"wishes decode:" + wishes);
			tvRedPacketCoinType.setText(obtainMsgContent(mChatMsgEntity) != null ? obtainMsgContent(
					mChatMsgEntity).getPayType() : "");
		}
	}

	private MsgNativeContent obtainMsgContent(ChatMsgEntity chatMsgEntity) {
		MsgNativeContent obj = mMsgContent.get((int) chatMsgEntity.getId());
		if (obj == null) {
			obj = parseString(chatMsgEntity);
			mMsgContent.put((int) chatMsgEntity.getId(), obj);
		}
		return obj;
	}

	private MsgNativeContent parseString(ChatMsgEntity chatMsgEntity) {
		try {
			Gson gson = new Gson();
			// Parses the raw message text as JSON; any exception yields null, which every caller
			// checks before use.
			return gson.fromJson(chatMsgEntity.getText(),
					MsgNativeContent.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected int getLeftLayoutId() {
		return R.layout.msg_native_red_packet_left_view;
	}

	@Override
	protected int getRightLayoutId() {
		return R.layout.msg_native_red_packet_right_view;
	}

	/**
	 * Persists the status through ImserviceHelp, copies it onto the entity via setIsRead, then
	 * refreshes the list so fitDatas recomputes the alpha.
	 */
	public void changeRedPacketStutas(ChatMsgEntity entity, int status) {
		ImserviceHelp.getInstance().updateStatus(entity.getRetry(),
				entity.getType(), entity.chatId, status);
		entity.setIsRead(status);
		mChatAdapter.notifyDataSetChanged();
	}

	@Override
	public void onclick() {
		MsgNativeContent msgNativeContent = obtainMsgContent(mChatMsgEntity);
		if (msgNativeContent != null) {
			RedPacketReceiveRequest.send(mContext, this,
					msgNativeContent.getOpenId());
		}
	}

	@Override
	public void onHttpStart(IRequest request) {
	}

	@Override
	public void onHttpResponse(IRequest request) {
		HttpJsonResponse hjr = (HttpJsonResponse) request.getResponse();
		hjr.getMessage();
		int code = hjr.getCode();
		switch (request.getmId()) {
		case 38007:
			if (null == hjr) {
				return;
			}
			// Marks the opened packet with status 4, which fitDatas greys out, then passes the
			// red_price string from the body and the response code to the dialog.
			changeRedPacketStutas(mOpenRedPacket, 4);
			JsonObject jsonObject = hjr.getBody();
			Log.d("111111", "onHttpResponse body11:" + jsonObject.toString());
			String redPrice = jsonObject.get("red_price").getAsString();
			nativeRedPacketDialog.stopAnimal();
			nativeRedPacketDialog.setDetailIsShow(true);
			nativeRedPacketDialog.notifyStatus(1, redPrice, code);
			break;
		case 38005:
			if (null == hjr) {
				return;
			}

			// In edit mode a tap toggles the selection checkbox instead of showing the dialog; the
			// loading dialog is dismissed in both branches.
			if (!mChatAdapter.getIsEdit()) {
				RpLoadingDialog.getInstance().dismiss();
				Log.d("111111", "onHttpResponse text:" + mChatMsgEntity.getText());
				MsgNativeContent content = obtainMsgContent(mChatMsgEntity);
				if (content != null) {
					// Starts from the raw text, so if decoding throws the undecoded text is shown,
					// unlike fitDatas, which falls back to empty.
					String wishes = content.getText();
					try {
						wishes = new String(Base64.decode(content.getText(),
								Base64.DEFAULT));
					} catch (Exception e) {

					}

					nativeRedPacketDialog
							.setShowText(wishes)
							.setStatus(code)
							.setDetailIsShow(
									!mChatMsgEntity.isComMsg() ? true : false)
							.showDialog();
				}
			}else {
				RpLoadingDialog.getInstance().dismiss();
				if (cbCheck.isChecked()) {
					cbCheck.setChecked(false);
					mChatMsgEntity.setEdit(false);
					cbCheck.setBackgroundResource(R.drawable.im_chat_checkbox);
				}else {
					mChatMsgEntity.setEdit(true);
					cbCheck.setChecked(true);
					cbCheck.setBackgroundResource(R.drawable.im_chat_checkbox_selected);
				}
				
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpError(IRequest request) {
		// Any exception inside this handler is caught and ignored.
		try {
			int code = request.getVolleyError().getErrorCode();

			switch (request.getmId()) {
			case 38007:
				Log.d("111111", "onHttpResponse REDPACKET_RECEIVE:" + code);
				RpLoadingDialog.getInstance().dismiss();
				// A failed receive sets status 5, which fitDatas also greys out.
				changeRedPacketStutas(mOpenRedPacket, 5);
				nativeRedPacketDialog.stopAnimal();
				nativeRedPacketDialog.notifyStatus(1, "", code);
				break;
			case 38005:
				RpLoadingDialog.getInstance().dismiss();
				changeRedPacketStutas(mOpenRedPacket, 5);
				// Error code 3008 shows the fixed hint alert instead of the packet dialog.
				if (code == 3008) {
					showHint();
				} else {
					nativeRedPacketDialog.setShowText("").setStatus(code)
							.showDialog();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	private void showHint() {
		// Title-only alert; the positive button's listener does nothing, so the click only closes
		// the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("很抱歉，您当前APP与所发红包APP不一致，无法领取红包");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
}

/*
 * Renders a whisper image message and drives its timer state. A tap outside edit mode starts or
 * resumes the timer through the chat activity, then opens the viewer screen for the message. For
 * incoming messages, fitDatas hides the countdown while the detail-open value is 0, and a tap sets
 * that value to 1. An outgoing message starts a timer of 30 on the first tap only, stamping the
 * current time. The delete layout is shown while time remains, and a helper animates a row out
 * before removing it.
 */
package com.veldania.priritor.im.render;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.im.ac.IMChatActivity;
import com.veldania.priritor.im.ac.IMLookWhisperActivity;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.module.ChatMsgEntity;

import java.util.Calendar;

public class MsgWhisperImageRender extends MsgItemRender {

    private LinearLayout llDelete;
    private TextView tvWhisperTime;

    public MsgWhisperImageRender(Context context, BaseTypeAdapter<ChatMsgEntity> baseTypeAdapter, int viewType) {
        super(context, baseTypeAdapter, viewType);
    }

    @Override
    public void fitEvents() {
        super.fitEvents();
        
        mViewHolder.obtainView(mContentView, R.id.ll_msg_whisper).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (!mChatAdapter.getIsEdit()) {
                    if (mChatMsgEntity.isComMsg()) {
                        long second;
                        // A value of 2 keeps the stored remaining length. Any other value restarts
                        // at 30 and pushes that to the chat activity, so the context must be an
                        // IMChatActivity or the cast throws.
                        if (mChatMsgEntity.getIsReceiveDetailOpen() == 2) {
                            second =  mChatMsgEntity.getTimerLength();
                        } else {
                            second = 30L;
                            ((IMChatActivity) mContext).updateWhisper(mChatMsgEntity, second);
                        }
                        mChatMsgEntity.setIsReceiveDetailOpen(1);
                    } else {
                        // The timer starts only once: it needs zero length, no deletion and no
                        // timestamp together, so later taps just reopen the viewer without
                        // resetting it.
                        if (mChatMsgEntity.getTimerLength() == 0 && !mChatMsgEntity.isWhisperDelete() && mChatMsgEntity.getWhisperTimestamp() == 0) {
                            long timestamp = Calendar.getInstance().getTimeInMillis();
                            mChatMsgEntity.setWhisperTimestamp(timestamp);
                            mChatMsgEntity.setTimerLength(30L);
                            ((IMChatActivity) mContext).updateWhisper(mChatMsgEntity, 30L);
                        }
                    }
                    // The entity travels as an intent extra, so ChatMsgEntity must be Serializable
                    // or Parcelable; the result returns to the activity under request code 7.
                    Intent intent = new Intent(mContext, IMLookWhisperActivity.class);
                    intent.putExtra("chatMsgEntity", mChatMsgEntity);
                    ((Activity) mContext).startActivityForResult(intent, 7);
                } else {
                    if (cbCheck.isChecked()) {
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

        llDelete = (LinearLayout) mViewHolder.obtainView(mContentView, R.id.whisper_deletelayout);
        tvWhisperTime = (TextView) mViewHolder.obtainView(mContentView, R.id.im_whisper_time_tv);
        // A positive timer shows the delete layout. Incoming messages hide the countdown until
        // their open value is non-zero, while outgoing ones only have their text updated.
        if (mChatMsgEntity.getTimerLength() > 0) {
            llDelete.setVisibility(View.VISIBLE);
            if (mChatMsgEntity.isComMsg()) {
                if (mChatMsgEntity.getIsReceiveDetailOpen() == 0) {
                    tvWhisperTime.setVisibility(View.INVISIBLE);
                } else {
                    tvWhisperTime.setVisibility(View.VISIBLE);
                    tvWhisperTime.setText(mChatMsgEntity.getTimerLength() + "");
                }
            }else {
                tvWhisperTime.setText(mChatMsgEntity.getTimerLength() + "");
            }
        } else if (!mChatMsgEntity.isWhisperDelete()) {
            llDelete.setVisibility(View.INVISIBLE);
        }
    }

	/**
	 * Slides the row out toward the bubble's side, then after 501 ms disables clicks, removes the
	 * item at mPosition and, when the chat activity's target type is 1, also deletes it from group
	 * history by chatId and retry value. mPosition is read when the runnable runs, not when the
	 * animation starts.
	 */
	private void removeListItem(final View rowView, final ChatMsgEntity entity) {
		Animation am;
		if (entity.isComMsg()) {
			am = AnimationUtils.loadAnimation(mContext, R.anim.im_list_item_remove_anim_left);
		} else {
			am = AnimationUtils.loadAnimation(mContext, R.anim.im_list_item_remove_anim_right);
		}
		rowView.startAnimation(am);
		mContentView.postDelayed(new Runnable() {
			public void run() {
				rowView.setClickable(false);
		 		removeItem(mPosition);
		 		 if (mContext instanceof IMChatActivity && ((IMChatActivity) mContext).getTargetType() == 1) {
                     ImserviceHelp.getInstance().db_deleteGroupSelectedMessageHistory(entity.chatId, entity.getRetry());
                 }
			}
		}, 500 + 1);
	}
	
    @Override
    protected int getLeftLayoutId() {
        return R.layout.msg_whisper_image_left_view;
    }

    @Override
    protected int getRightLayoutId() {
        return R.layout.msg_whisper_image_right_view;
    }

}

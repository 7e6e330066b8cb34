package com.veldania.priritor.im.render;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.im.emoji.EmojiPattern;
import com.veldania.priritor.module.ChatMsgEntity;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.IntentUtil;

/**
 * Row of a message shown as its text, with "[...]" emoji codes as images: received messages on
 * the left, sent ones on the right. It is the row of every message type without a render of its
 * own. A long press offers copy; a tap on a share opens its link.
 */
public class MsgTextRender extends MsgItemRender {

    private TextView mTextView;

    public MsgTextRender(Context context, BaseTypeAdapter<ChatMsgEntity> chatAdapter, int viewType) {
        super(context, chatAdapter, viewType);
    }

    @Override
    protected View createBubbleView(LayoutInflater inflater, ViewGroup parent) {
        mTextView = new TextView(mContext);
        int pad = DeviceUtil.dip2px(mContext, 10);
        mTextView.setPadding(pad, pad, pad, pad);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTextView.setGravity(MsgUtils.isLeftType(mViewType) ? Gravity.LEFT : Gravity.RIGHT);
        return mTextView;
    }

    @Override
    public void fitEvents() {
        super.fitEvents();
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mChatAdapter.getIsEdit() && !TextUtils.isEmpty(mChatMsgEntity.getUrl())) {
                    IntentUtil.gotoWeb(mContext, mChatMsgEntity.getUrl(), "interactWeb");
                }
            }
        });
        mTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!mChatAdapter.getIsEdit()) {
                    showLCDialog(true, false);
                }
                return true;
            }
        });
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        String text = mChatMsgEntity.getText();
        mTextView.setText(EmojiPattern.getInstace().getExpressionString(mContext, text == null ? "" : text));
    }

    @Override
    protected int getLeftLayoutId() {
        return 0;
    }

    @Override
    protected int getRightLayoutId() {
        return 0;
    }
}

/*
 * The row's view type, the number of view types and the render object are all taken from MsgUtils,
 * keyed by the message at that position.
 */
package com.veldania.priritor.im.adapter;

import android.content.Context;

import com.veldania.priritor.im.render.BaseTypeAdapter;
import com.veldania.priritor.im.render.ItemTypeRender;
import com.veldania.priritor.im.render.MsgUtils;
import com.veldania.priritor.module.ChatMsgEntity;

import java.util.List;

/***
 * 聊天消息适配器：按消息类型交给对应的 render 绘制，使 render 同当前 adapter 分离
 */
public class IMChatAdapter extends BaseTypeAdapter<ChatMsgEntity> {
    private Context mContext;

    public IMChatAdapter(Context ctx, List<ChatMsgEntity> list) {
        super(ctx, list);
        mContext = ctx;
    }

    @Override
    public int getItemViewType(int position) {
        return MsgUtils.getItemViewType(getItem(position));
    }

    @Override
    public int getViewTypeCount() {
        return MsgUtils.getItemTypeCount();
    }

    @Override
    public ItemTypeRender getAdapterTypeRender(int position) {
        // The render is picked from this position's view type, keeping it consistent with
        // getItemViewType; the adapter itself is passed along too.
        return MsgUtils.getItemTypeRender(mContext, getItemViewType(position), this);
    }
}

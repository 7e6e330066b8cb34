/*
 * Binds chat messages from a live meeting room to list rows, reusing each row's inflated views
 * through a holder kept in the row's tag. The message type decides how a row looks. Type 18 is a
 * user text message with avatar, name, role badge and emoji-rendered text. Types 17, 7, 10 and 71
 * are system notices prefixed with a system label and shown without sender details. The list is
 * held as the reference passed in, so callers that change it call notifyDataSetChanged afterwards,
 * and taps on a row's avatar are reported to the registered listener by position.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.emoji.EmojiPattern;
import com.veldania.priritor.live.model.ChatMeetEntity;
import com.veldania.priritor.live.utils.SkinUtils;
import com.veldania.priritor.live.utils.SxbLog;

import java.util.ArrayList;
import java.util.List;

public class ChatMeetMsgListAdapter extends BaseAdapter {
    private static String TAG = ChatMeetMsgListAdapter.class.getSimpleName();
    /**
     * Held by reference from the constructor or setData; getCount reads its size directly, so it
     * must not be null.
     */
    private List<ChatMeetEntity> listMessageAllMsg = null;
    private boolean mScrolling = false;
    /**
     * Upper bound used by clearFinishItem; older messages beyond it are dropped from the front.
     */
    private static final int MAXITEMCOUNT = 100;
    private Context context;

    public void setOnMsgItemClickListener(onMsgItemClickListener onMsgItemClickListener) {
        this.mOnMsgItemClickListener = onMsgItemClickListener;
    }

    private onMsgItemClickListener mOnMsgItemClickListener;

    public interface onMsgItemClickListener {
        /**
         * position is the adapter row whose avatar was tapped.
         */
        void MsgItemClick(int position);
    }

    public void setData(ArrayList<ChatMeetEntity> list_messageAllMsg) {
        // Replaces the list reference without refreshing; notifyDataSetChanged must follow for the
        // list to redraw.
        this.listMessageAllMsg = list_messageAllMsg;
    }

    public ChatMeetMsgListAdapter(Context context, ArrayList<ChatMeetEntity> listAllMsg) {
        this.context = context;
        this.listMessageAllMsg = listAllMsg;
    }

    @Override
    public int getCount() {
        return listMessageAllMsg.size();
    }

    @Override
    public Object getItem(int position) {
        return listMessageAllMsg.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when messages are removed from the front.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatMeetMsgListAdapter.ViewHolder holder;
        // A new row is inflated and its views are cached in a holder under tag_first; a recycled
        // row gets its holder back and is made visible again.
        if (convertView == null) {
            holder = new ChatMeetMsgListAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chatmsg_meet, null);
            holder.sendContext = (TextView) convertView.findViewById(R.id.tv_sender_text);
            holder.senderIcon = (ZSImageView) convertView.findViewById(R.id.zs_sender_headicon);
            holder.senderName = (TextView) convertView.findViewById(R.id.tv_sender_name);
            holder.senderRole = (TextView) convertView.findViewById(R.id.tv_sender_role);
            convertView.setTag(R.id.tag_first, holder);
        } else {
            convertView.setVisibility(View.VISIBLE);
            holder = (ChatMeetMsgListAdapter.ViewHolder) convertView.getTag(R.id.tag_first);
        }
        ChatMeetEntity message = listMessageAllMsg.get(position);
        if (message != null) {
            // The avatar, name and role views are shown again because a recycled system-notice row
            // may have hidden them.
            if (message.getType() == 18) {
                // 文字消息
                holder.senderIcon.setVisibility(View.VISIBLE);
                holder.senderName.setVisibility(View.VISIBLE);
                holder.senderRole.setVisibility(View.VISIBLE);
                int role = message.getRole();
                // Text colour depends on role: 4 gives white, 1 gives green, any other gives gray.
                int colornum = setRoleText(role);
                holder.senderName.setText(message.getSenderName());

                // Role 4 gets the host badge and a translucent white rounded bubble, role 1 the
                // presenter badge and the default bubble; other roles hide the badge and keep the
                // default bubble.
                if (message.getRole() == 4) {
                    holder.senderRole.setText(R.string.live_meet_chat_role_host);
                    holder.senderRole.setBackgroundResource(R.drawable.live_msg_role_bg_host);
                    holder.sendContext.setBackgroundDrawable(SkinUtils.setNavigatorShape(Color.parseColor("#99ffffff"), Color.parseColor("#99ffffff"), 10));
                } else if (message.getRole() == 1) {
                    holder.senderRole.setText(R.string.live_meet_chat_role_presenter);
                    holder.senderRole.setBackgroundResource(R.drawable.live_msg_role_bg_presenter);
                    holder.sendContext.setBackgroundResource(R.drawable.live_meet_chat_item_bg);
                }else{
                    holder.senderRole.setVisibility(View.GONE);
                    holder.sendContext.setBackgroundResource(R.drawable.live_meet_chat_item_bg);
                }
                holder.senderIcon.setImageURL(message.getHeadIcon(), ZSImageOptions.getHostConfigCircle(context, R.drawable.live_head_placeholder));
                String strContext = message.getContext();
                // Null content becomes an empty span, while non-empty content is rendered through
                // EmojiPattern's getExpressionString.
                SpannableString span = new SpannableString(strContext == null ? "" : strContext);
                if (!TextUtils.isEmpty(strContext)) {
                    span = EmojiPattern.getInstace().getExpressionString(context, strContext);
                }
                holder.sendContext.setText(span);
                holder.sendContext.setTextColor(colornum);
            } else if (message.getType() == 17) {
                // 内容格式为 "文字,颜色"
                String strContext = message.getContext();
                // Content has the form text,colour, and splitting at the last comma lets the text
                // itself contain commas. For example, "hi, all,#FF0000" gives text "hi, all" and
                // colour "#FF0000".
                int commaIndex = strContext.lastIndexOf(",");
                String text = strContext.substring(0, commaIndex);
                String colorText = strContext.substring(commaIndex + 1, strContext.length());
                int textColor = context.getResources().getColor(R.color.yellow_fffa6a);
                // An unparseable colour keeps the default yellow instead of failing the row.
                try {
                    textColor = Color.parseColor(colorText);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                String str = context.getResources().getString(R.string.live_system_info_text);
                holder.sendContext.setText(str+ text);
                holder.sendContext.setTextColor(textColor);
                holder.sendContext.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                // INVISIBLE keeps the avatar's space in the layout, while GONE on name and role
                // removes theirs.
                holder.senderIcon.setVisibility(View.INVISIBLE);
                holder.senderName.setVisibility(View.GONE);
                holder.senderRole.setVisibility(View.GONE);
            }else if (message.getType() == 7 || message.getType() == 10) {
                String str = context.getResources().getString(R.string.live_system_info_text);
                holder.sendContext.setText(str+ message.getContext());
                holder.sendContext.setTextColor(context.getResources().getColor(R.color.yellow_fffa6a));
                holder.sendContext.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                holder.senderIcon.setVisibility(View.INVISIBLE);
                holder.senderName.setVisibility(View.GONE);
                holder.senderRole.setVisibility(View.GONE);
            } else if (message.getType() == 71) {
                String str = context.getResources().getString(R.string.live_system_info_text);
                holder.sendContext.setText(str+ message.getContext());
                holder.sendContext.setTextColor(context.getResources().getColor(R.color.yellow_fffa6a));
                holder.sendContext.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                holder.senderIcon.setVisibility(View.INVISIBLE);
                holder.senderName.setVisibility(View.GONE);
                holder.senderRole.setVisibility(View.GONE);
            }
        }
        // Set on every bind so a recycled avatar reports this row's position, not the one its view
        // was first built for.
        holder.senderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMsgItemClickListener != null)
                    mOnMsgItemClickListener.MsgItemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Returns only a colour; the role badge text and background are set in getView.
     */
    private int setRoleText(int role) {
        int colornum = context.getResources().getColor(R.color.gray_cdcdcd);
        if (role == 4) {
            colornum = context.getResources().getColor(R.color.colorTextWhite);
        } else if (role == 1) {
            colornum = context.getResources().getColor(R.color.green_5fdaa4);
        }
        return colornum;
    }

    static class ViewHolder {
        public TextView sendContext;
        public ZSImageView senderIcon;
        public TextView senderName;
        public TextView senderRole;
    }

    private void clearFinishItem() {
        // Drops the oldest messages from the front until at most MAXITEMCOUNT remain, so a list of
        // 103 messages loses its first 3.
        while (listMessageAllMsg.size() > MAXITEMCOUNT) {
            listMessageAllMsg.remove(0);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Logs the scrolling flag, then both branches forward to the base adapter, so the list
        // refreshes whether or not it is scrolling.
        SxbLog.v(TAG, "notifyDataSetChanged->scroll: " + mScrolling);
        if (mScrolling) {
            super.notifyDataSetChanged();
        } else {
            super.notifyDataSetChanged();
        }
    }
}

/*
 * Lists join-group requests in a RecyclerView, one row per JoinGroupApply with a name, a
 * description line and a review-status label. While binding, each row queries the ImserviceHelp
 * instance for contacts, group members and request members to choose the name to show, preferring
 * a contact's remark name over other sources. A row tap reaches the ItemTouchListener set through
 * addOnClickListener, along with the row's layout position.
 */
package com.veldania.priritor.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensarix.sdk.im.db.module.ApplyGroupMembers;
import com.zensarix.sdk.im.db.module.Contact;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.zensarix.sdk.im.db.module.JoinGroupApply;
import com.veldania.priritor.R;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.ItemTouchListener;

import java.util.List;

public class IMApplyIntoGroupAdapter extends RecyclerView.Adapter<IMApplyIntoGroupAdapter.ViewHolder> {

    private List<JoinGroupApply> data;

    private Context context;

    /**
     * Every database lookup made while binding goes through this instance, obtained when the
     * adapter is built.
     */
    ImserviceHelp service = ImserviceHelp.getInstance();

    public IMApplyIntoGroupAdapter(Context mContext, List<JoinGroupApply> mData) {
        this.context = mContext;
        this.data = mData;
    }

    /**
     * Swaps in a new list and redraws every row; like the constructor's list, it must not be null
     * because getItemCount reads its size.
     */
    public void setData(List<JoinGroupApply> mData) {
        this.data = mData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_apply_into_group, parent, false);
        return new ViewHolder(v);
    }

    /**
     * The name falls back in this order: contact remark name, then, for invitations only, the
     * member's name in the group, then the nickname carried by the request.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JoinGroupApply joinGroupApply = data.get(position);
        if (joinGroupApply.getMode() == 1) {//邀请别人入群,应当显示邀请者信息
            // Inviter info holds "uid,nickname,avatar". For "1001,Li,http://a/b.png" the uid is 1001
            // and the fallback name is Li, the text between the first and the last comma.
            String info = joinGroupApply.getInviterInfo();
            int first = info.indexOf(','), last = info.lastIndexOf(',');
            // With a single comma, as in "1001,Li", last equals first, so the text runs to the end
            // and gives Li; with no comma the name is empty.
            String inviter_nickname = first < 0 ? "" : info.substring(first + 1, last > first ? last : info.length());//邀请者名称
            try {
                // A uid that is not a number makes Long.valueOf throw, which lands in the catch
                // and shows the parsed nickname instead.
                String uid = joinGroupApply.getInviterInfo().split(",")[0];
                GroupMembers groupMembers = service.db_findMemberListByGroupidandUid(joinGroupApply.getGroup_id(), Long.valueOf(uid));
                Contact contact = service.db_getContactById(Long.valueOf(uid));
                if (!(contact == null || TextUtils.isEmpty(contact.getComment_name()))) {
                    holder.name.setText(contact.getComment_name());
                } else {
                    if (groupMembers != null && !TextUtils.isEmpty(groupMembers.getMember_name()))
                        holder.name.setText(groupMembers.getMember_name());
                    else
                        holder.name.setText(inviter_nickname);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.name.setText(inviter_nickname);
            }
            // Counts the members stored under this request id, so the line reads as the number of
            // friends being invited.
            int size = service.db_applyMemberSizeById(joinGroupApply.getReqId());
            holder.desc.setText("想邀请" + size + "位朋友加入群聊");
        } else {//申请加入群聊,显示申请人信息
            // Only the first member stored for the request is shown, and the catch below covers
            // only the contact lookup, falling back to that member's nickname.
            ApplyGroupMembers applyGroupMembers = service.db_applyMembersById(joinGroupApply.getReqId()).get(0);
            try {
                Contact contact = service.db_getContactById(applyGroupMembers.getUid());
                if (contact != null && !TextUtils.isEmpty(contact.getComment_name())) {
                    holder.name.setText(contact.getComment_name());
                } else {
                    holder.name.setText(applyGroupMembers.getNick_name());
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.name.setText(applyGroupMembers.getNick_name());
            }
            holder.desc.setText("申请加入群聊");
        }

        // Both branches set all three colors and the label, because a recycled holder would
        // otherwise keep the previous row's styling; handled requests read as passed, open ones
        // show a red prompt to review.
        if (Boolean.valueOf(joinGroupApply.getIsDeal())) {//如果已审核,字体颜色置灰
            holder.name.setTextColor(context.getResources().getColor(R.color.gray_808080));
            holder.desc.setTextColor(context.getResources().getColor(R.color.gray_808080));
            holder.checked.setTextColor(context.getResources().getColor(R.color.gray_808080));
            holder.checked.setText("已通过");
        } else {//否则字体默认颜色
            holder.name.setTextColor(context.getResources().getColor(R.color.black_202020));
            holder.desc.setTextColor(context.getResources().getColor(R.color.black_202020));
            holder.checked.setTextColor(context.getResources().getColor(R.color.red_d94644));
            holder.checked.setText("去审核");
        }
    }

    private ItemTouchListener listener;

    /**
     * Must be called before any row is tapped, since the click handler calls the listener without
     * a null check.
     */
    public void addOnClickListener(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name, desc, checked;

        public ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.item_tv_apply_name);
            desc = (TextView) v.findViewById(R.id.item_tv_apply_desc);
            checked = (TextView) v.findViewById(R.id.item_tv_apply_checked);
            // getLayoutPosition is read at click time, so the index reported is where the row sits
            // now, not where it was bound.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.itemOnClick(v, getLayoutPosition());
                }
            });
        }
    }
}

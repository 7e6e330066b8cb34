/*
 * Shows group members found by a search. Each row has an avatar, a display nickname and a group
 * nickname, with the search keyword highlighted in both names. For each name, a first-letter
 * spelling is computed with PingYinUtil and stored on the member with setLocalOrder. That
 * spelling, the name and the keyword are then passed to ImUtils.getHighlightText. The keyword set
 * by setKeyWord applies from the next bind, and a null or empty keyword shows plain text. Row taps
 * go to the listener from addOnClickListener, along with the row's layout position.
 */
package com.veldania.priritor.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zensarix.sdk.im.db.helper.PingYinUtil;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.veldania.priritor.R;
import com.veldania.priritor.im.util.ImUtils;
import com.veldania.priritor.im.util.ItemTouchListener;

import java.util.List;

public class ImSearchMembersAdapter extends
        RecyclerView.Adapter<ImSearchMembersAdapter.ViewHolder> {

    private List<GroupMembers> data;
    private Context mContext;
    private ImageLoader imgloader;
    /**
     * Null or "" turns off highlighting.
     */
    private String keyWord;
    private DisplayImageOptions optHeadImg;

    public ImSearchMembersAdapter(Context mContext,
                                  List<GroupMembers> list) {
        this.mContext = mContext;
        this.data = list;
        imgloader = ImageLoader.getInstance();
        optHeadImg = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10))
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head).build();
    }
    /**
     * Does not notify the adapter, so visible rows change only when they next bind, for example
     * after setData.
     */
    public void setKeyWord(String keyWord){
        this.keyWord = keyWord;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the layout_ attributes on the item's root are not applied while
        // inflating.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_im_search_members, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Must be set before a row is tapped, because the row click handler calls it with no null
     * check.
     */
    private ItemTouchListener listener;

    public void addOnClickListener(ItemTouchListener listener){
        this.listener = listener;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupMembers member = data.get(position);
            imgloader.displayImage(member.getMember_avatar(), holder.icon,optHeadImg);
            //判断会话人员名称
            if (TextUtils.isEmpty(member.getMember_name()) && TextUtils.isEmpty(member.getConmmentName())){
                holder.groupName.setVisibility(View.GONE);
            } else {
                if (member.getNick_name().equals(member.getMember_name())){
                    holder.groupName.setVisibility(View.GONE);
                } else {
                    holder.groupName.setVisibility(View.VISIBLE);
                }
            }
            String nickName = getShowNickName(member);
            // The nickname's spelling is stored first so the highlight call just below can match
            // the keyword against it.
            member.setLocalOrder(PingYinUtil.converter2FirstSpell(nickName));
            if (!"".equals(keyWord) && keyWord != null) {
                holder.nickname.setText(ImUtils.getHighlightText(nickName, member.getLocalOrder(),
                        keyWord));
            }else{
                holder.nickname.setText(nickName);
            }
            String groupName = getShowGroupName(member);
            // This overwrites the spelling stored for the nickname, so after a bind the member
            // holds the group name's spelling.
            member.setLocalOrder(PingYinUtil.converter2FirstSpell(groupName));
            if (!"".equals(keyWord) && keyWord != null) {
                holder.groupName.setText(ImUtils.getHighlightText(groupName, member.getLocalOrder(),
                        keyWord));
            } else {
                holder.groupName.setText(groupName);
            }

    }
    /**
     * Returns the remark name unless it is null or "", in which case it returns the nickname. A
     * whitespace-only remark passes the outer check, but TextUtils.isEmpty is false for it, so "
     * " itself is returned.
     */
    private String getShowNickName(GroupMembers member) {
        String nickName = member.getConmmentName();
        if (nickName == null || "".equals(nickName.trim())) {
            if (TextUtils.isEmpty(member.getConmmentName())) {
                return member.getNick_name();
            } else {
                return member.getConmmentName();
            }
        } else {
            return nickName;
        }

    }
    /**
     * Same rule for the member name: a null or "" member name falls back to the nickname, while a
     * whitespace-only one is returned unchanged.
     */
    private String getShowGroupName(GroupMembers member) {
        String nickName = member.getMember_name();
        if (nickName == null || "".equals(nickName.trim())) {
            if (TextUtils.isEmpty(member.getMember_name())) {
                return member.getNick_name();
            } else {
                return member.getMember_name();
            }
        } else {
            return nickName;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public void setData(List<GroupMembers> list){
        this.data = list;
        notifyDataSetChanged();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nickname;
        private TextView groupName;
        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_item_icon);
            nickname = (TextView) view.findViewById(R.id.tv_item_nick);
            groupName = (TextView) view.findViewById(R.id.tv_item_group_nick);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position indexes the list the rows were last laid out from.
                    listener.itemOnClick(view, getLayoutPosition());
                }
            });
        }
    }
}

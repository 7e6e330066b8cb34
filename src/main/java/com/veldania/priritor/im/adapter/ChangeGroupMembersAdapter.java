/*
 * RecyclerView adapter that lists group members with avatar, highlighted name, a selection mark
 * and an info button. Selection state lives in two static maps keyed by member id, so it is shared
 * by every instance and outlives any one adapter; callers edit the maps and then rebind. Taps on a
 * row and on its info button go, with the row position, to the listeners registered through
 * addOnClickListener and addImageOnClickListener.
 */
package com.veldania.priritor.im.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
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
import com.veldania.priritor.im.util.ContactModelUtil;
import com.veldania.priritor.im.util.ImUtils;
import com.veldania.priritor.im.util.ItemImageViewTouchListener;
import com.veldania.priritor.im.util.ItemTouchListener;
import com.veldania.priritor.live.utils.SkxDrawableHelper;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeGroupMembersAdapter extends RecyclerView.Adapter<ChangeGroupMembersAdapter.ViewHolder>
{
    /**
     * Member ids mapped to true show the tinted checked icon; this map is checked before
     * getSelected.
     */
    public static Map<Long, Boolean> selected = new HashMap<>();
    /**
     * Member ids mapped to true show the gray checked icon, unless selected also marks them.
     */
    public static Map<Long, Boolean> getSelected = new HashMap<>();

    private Context mContext;
    private List<GroupMembers> data;

    private DisplayImageOptions optHeadImg;
    private ImageLoader imgloader;

    private ItemTouchListener listener;
    private ItemImageViewTouchListener imageListener;

    public ChangeGroupMembersAdapter(Context mContext, List<GroupMembers> data)
    {
        this.mContext = mContext;
        this.data = data;

        imgloader = ImageLoader.getInstance();
        // Avatars are cached in memory and on disk and drawn with 10px rounded corners; the
        // default head shows while loading, on failure and for an empty URI.
        optHeadImg = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10))
                .showImageForEmptyUri(R.drawable.default_head).showImageOnLoading(R.drawable.default_head).showImageOnFail(R.drawable.default_head).build();
    }

    /**
     * Search text for highlighting; null or empty shows names plain.
     */
    private String keyWord;

    public void setKeyWord(String keyWord)
    {
        this.keyWord = keyWord;
    }

    /**
     * Replaces the list reference and redraws all rows; later changes to the passed list appear
     * only after another notify.
     */
    public void setData(List<GroupMembers> data)
    {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addOnClickListener(ItemTouchListener listener)
    {
        this.listener = listener;
    }

    public void addImageOnClickListener(ItemImageViewTouchListener listener)
    {
        this.imageListener = listener;
    }

    @Override
    public ChangeGroupMembersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ChangeGroupMembersAdapter.ViewHolder viewHolder = null;

        viewHolder = new ChangeGroupMembersAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_add_group_member, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        GroupMembers mAddGroupMembers = data.get(position);

        imgloader.displayImage(mAddGroupMembers.getMember_avatar(), holder.icon, optHeadImg);

        String showName = ContactModelUtil.getShowName(mAddGroupMembers);

        // Stores the first-letter spelling of the show name on the member; the highlight call
        // below receives it along with the name.
        mAddGroupMembers.setLocalOrder(PingYinUtil.converter2FirstSpell(showName));

        if (!"".equals(keyWord) && keyWord != null)
        {
            holder.name.setText(ImUtils.getHighlightText(showName, mAddGroupMembers.getLocalOrder(), keyWord));
        }
        else
        {
            holder.name.setText(showName);
        }

        // Both a missing entry and false count as unselected; the null check avoids unboxing a
        // missing value.
        if (selected.get(mAddGroupMembers.getMember_id()) != null && selected.get(mAddGroupMembers.getMember_id()))
        {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_checked_add_member);

            drawable = SkxDrawableHelper.tintDrawable(drawable, ColorConfigureUtils.BOTTOMTEXTELECTCOLOR);

            holder.checked.setImageDrawable(drawable);
        }
        else if (getSelected.get(mAddGroupMembers.getMember_id()) != null && getSelected.get(mAddGroupMembers.getMember_id()))
        {
            holder.checked.setImageResource(R.drawable.im_add_group_check_true_gray);
        }
        else
        {
            holder.checked.setImageResource(R.drawable.icon_unchecked);
        }

        // The info icon is tinted with the same color as the checked icon on each bind.
        Drawable mInfo = mContext.getResources().getDrawable(R.drawable.icon_add_member_info);

        mInfo = SkxDrawableHelper.tintDrawable(mInfo, ColorConfigureUtils.BOTTOMTEXTELECTCOLOR);

        holder.info.setImageDrawable(mInfo);

    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView checked;

        private ImageView icon;

        private TextView name;

        private ImageView info;

        public ViewHolder(View itemView)
        {
            super(itemView);

            checked = (ImageView) itemView.findViewById(R.id.iv_item_add_group_checked);

            icon = (ImageView) itemView.findViewById(R.id.iv_item_add_group_icon);

            name = (TextView) itemView.findViewById(R.id.tv_item_add_group_name);

            info = (ImageView) itemView.findViewById(R.id.iv_item_add_group_info);

            info.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // getLayoutPosition gives the row as currently laid out. An image listener
                    // must be registered before any info tap, since it is called without a null
                    // check.
                    imageListener.itemImageViewOnClick(v, getLayoutPosition());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A row listener must be registered before any row tap, since it is called
                    // without a null check.
                    listener.itemOnClick(v, getLayoutPosition());
                }
            });
        }
    }
}

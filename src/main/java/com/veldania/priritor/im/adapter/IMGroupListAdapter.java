/*
 * Shows contacts in a list that can switch into a multi-select mode with a check box per row. Mode
 * and selection flags live on each Contact, with the first contact's flag read as the state of the
 * whole list. setShowSelect toggles the mode, setChange toggles one row, getSelectNum gathers the
 * chat ids of checked rows, and getView draws check state, avatar and the name from
 * ContactModelUtil.
 */
package com.veldania.priritor.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zensarix.sdk.im.db.module.Contact;
import com.veldania.priritor.R;
import com.veldania.priritor.im.util.ContactModelUtil;

import java.util.ArrayList;
import java.util.List;

public class IMGroupListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Contact> groupList = new ArrayList<Contact>();
    private DisplayImageOptions options;


    public IMGroupListAdapter(Context context) {
        this.mContext = context;
        // Avatar loads use disk and memory caches, rounded corners of radius 10 and the default
        // head as a placeholder.
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .showImageOnLoading(R.drawable.default_head).build();
    }

    /**
     * Does not redraw; callers follow it with notifyDataSetChanged.
     */
    public void setData(List<Contact> groupList) {
        this.groupList = groupList;
    }

    /**
     * Clears the held list in place, which is the caller's own list once setData has been used.
     */
    public void clear() {
        groupList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Contact getItem(int position) {
        return groupList.get(position);
    }

    /**
     * The first contact stands for all, since setShowSelect flips every contact's flag at once.
     */
    public boolean isShowSelect() {
        List<Contact> list = new ArrayList<Contact>();
        if (groupList.size() == 0) {
            return false;
        } else {
            return groupList.get(0).isShowSelect();
        }
    }

    /**
     * Each call flips the mode for all contacts and unchecks them, so a fresh mode never carries
     * earlier selections.
     */
    public void setShowSelect() {
        if (groupList == null || groupList.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < groupList.size(); i++) {
            groupList.get(i).setShowSelect(!groupList.get(i).isShowSelect());
            groupList.get(i).setSelect(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Gives null when the list is empty or the mode is off, otherwise the chat ids of checked
     * contacts, possibly none. With two contacts in select mode and only the first checked, the
     * result holds one chat id.
     */
    public List<Long> getSelectNum() {
        List<Long> selectSum = new ArrayList<Long>();
        if (groupList.size() == 0) {
            return null;
        }
        if (groupList.get(0).isShowSelect()) {
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).isSelect()) {
                    selectSum.add(groupList.get(i).getChat_id());
                }
            }
            return selectSum;
        }
        return null;
    }

    /**
     * Toggles one contact's check flag and redraws; pos must be within the list.
     */
    public void setChange(int pos) {
        if (groupList == null || groupList.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        groupList.get(pos).setSelect(!groupList.get(pos).isSelect());
        notifyDataSetChanged();
    }

    private View inflateView(int resource, ViewGroup viewGroup) {
        return ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, viewGroup, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contact group = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflateView(R.layout.im_swipe_contacts_list_layout, parent);
            viewHolder = new ViewHolder();
            viewHolder.iv_check_layout = (LinearLayout) convertView.findViewById(R.id.iv_check_layout);
            viewHolder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            viewHolder.row_iv_image = (ImageView) convertView.findViewById(R.id.row_iv_image);
            viewHolder.row_tv_title = (TextView) convertView.findViewById(R.id.row_tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reapplied on every bind because the holder may come from a row with different flags.
        setData(viewHolder, group, position);

        // Without an avatar, cancelling any pending load stops an earlier request for this reused
        // view from replacing the default head.
        if (TextUtils.isEmpty(group.getAvatar())) {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.row_iv_image);
            viewHolder.row_iv_image.setImageResource(R.drawable.default_head);
        } else {
            ImageLoader.getInstance().displayImage(group.getAvatar(), viewHolder.row_iv_image, options);
        }
        // The shown name comes from ContactModelUtil; an empty result still clears the text left
        // by a reused row.
        String name = ContactModelUtil.getShowName(group);
        if (!TextUtils.isEmpty(name)) {
            viewHolder.row_tv_title.setText(name);
        } else {
            viewHolder.row_tv_title.setText("");
        }


        return convertView;
    }

    public void setData(ViewHolder view, Contact group, int position) {
        if (group.isShowSelect()) {
            view.iv_check_layout.setVisibility(View.VISIBLE);
        } else {
            view.iv_check_layout.setVisibility(View.GONE);
        }
        if (group.isSelect()) {
            view.iv_check.setBackgroundResource(R.drawable.icon_checked_add_member);
        } else {
            view.iv_check.setBackgroundResource(R.drawable.icon_unchecked);
        }
    }

    /**
     * Row ids are positions, so they are not stable across list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        LinearLayout iv_check_layout;
        ImageView iv_check;
        ImageView row_iv_image;
        TextView row_tv_title;
    }
}

/*
 * Lists group chats with avatar, name and a current/max member count. setList replaces the
 * adapter's own copy of the groups, and addList appends further ones. getLastSortNum reads the
 * last row's create time. updateRow raises one group's member count and redraws only that row,
 * which requires the ListView given to setListView. setEnterType switches the join button to a red
 * style.
 */
package com.priritor.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.priritor.business.models.BusinessIMGroup;
import com.veldania.priritor.R;

import java.util.ArrayList;
import java.util.List;

// 群聊列表
public class BusinessIMGroupListAdapter extends BaseAdapter {
    private ListView listView;
    private Context ctx;
    private List<BusinessIMGroup> list = new ArrayList<BusinessIMGroup>();
    private ImageLoader imgLoader;
    private DisplayImageOptions options;
    /**
     * Set through setEnterType; when true, every getView call paints the join button with red text
     * and the red outline background.
     */
    boolean isBusiness ;
    public BusinessIMGroupListAdapter(Context ctx) {
        this.ctx = ctx;
        imgLoader = ImageLoader.getInstance();
        // The same placeholder drawable is used while loading, for an empty URL and on failure;
        // images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .showImageOnLoading(R.drawable.cloud_pingtai_default_cion).showImageForEmptyUri(R.drawable.cloud_pingtai_default_cion).showImageOnFail(R.drawable.cloud_pingtai_default_cion)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

	public void setEnterType(boolean isBusiness){
		this.isBusiness = isBusiness;
	}
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public BusinessIMGroup getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (null == convertView) {
            convertView = View.inflate(ctx, R.layout.business_im_group_item, null);
            vh = new ViewHolder();
            initViewHolder(vh, convertView);
            convertView.setTag(vh);
            convertView.setBackgroundResource(R.drawable.circle_list_item_selector);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        setViewData(vh, position);
        if (isBusiness){
        	vh.btn_join.setTextColor(Color.parseColor("#E93F25"));
        	vh.btn_join.setBackgroundResource(R.drawable.business_shape_im_red_null_bg);
        }
        return convertView;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * alter the rows.
     */
    public void setList(List<BusinessIMGroup> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends further groups after the current ones and redraws.
     */
    public void addList(List<BusinessIMGroup> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * With an empty list, getCount() - 1 is -1 and ArrayList.get throws IndexOutOfBoundsException.
     */
    public String getLastSortNum() {
        return list.get(getCount() - 1).getCreate_time();
    }

    /**
     * updateRow needs this; without a ListView the member count still changes in the data, but no
     * row is redrawn.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Matches the group whose gid string equals the numeric id, e.g. 42 matches gid "42", and adds
     * one to its current members. Only the first match changes.
     */
    public void updateRow(long conversationId) {

        BusinessIMGroup item_new = null;
        for (BusinessIMGroup item : list) {
            if ((conversationId + "").equals(item.getGid())) {
                item_new = item;
                item_new.setCurrentMembers(item_new.getCurrentMembers() + 1);
                break;
            }
        }
        if (item_new != null) {
            updateItemAtPosition(item_new);
        }
    }

    /**
     * Checks only the visible rows and compares items by identity. The child index is position -
     * first because ListView children start at the first visible row, e.g. position 12 with first
     * 10 is child 2. Passing that child to getView rebinds it in place.
     */
    private void updateItemAtPosition(Object itemObject) {
        if (listView != null) {
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();

            for (int position = first; position <= last; position++) {
                if (itemObject != listView.getItemAtPosition(position)) {
                    continue;
                }
                View itemView = listView.getChildAt(position - first);
                listView.getAdapter().getView(position, itemView, listView);
                break;
            }
        }
    }

    class ViewHolder {
        public ImageView logoIv;
        public TextView nameTv;
        public TextView countTv;
        public TextView btn_join;
    }

    private void initViewHolder(ViewHolder vh, View contentView) {
        vh.logoIv = (ImageView) contentView.findViewById(R.id.group_logo_img);
        vh.nameTv = (TextView) contentView.findViewById(R.id.group_name_tv);
        vh.countTv = (TextView) contentView.findViewById(R.id.group_count_tv);
        vh.btn_join = (TextView) contentView.findViewById(R.id.btn_join);
    }

    /**
     * The count shows as current/max, e.g. 7/50.
     */
    private void setViewData(ViewHolder vh, int position) {
        BusinessIMGroup item = list.get(position);
        if (null != item) {
            imgLoader.displayImage(item.getAvatar(), vh.logoIv, options);
            vh.nameTv.setText(item.getName());
            StringBuffer sBuffer = new StringBuffer();
            sBuffer.append(item.getCurrentMembers()).append("/").append(item.getMaxGroupMembers());
            vh.countTv.setText(sBuffer.toString());
        }
    }
}

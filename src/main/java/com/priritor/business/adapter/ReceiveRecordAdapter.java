/*
 * Feeds a list of BusinessMineInfoBean.Org entries to a list view, one row each, showing the
 * entry's logo (loaded through MyImageLoader) and its name. setData hands over a new list and
 * redraws. getView recycles rows through a ViewHolder kept in each row's tag, and picks a
 * background from the row's place in the list.
 */
package com.priritor.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritor.business.models.BusinessMineInfoBean;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.MyImageLoader;

import java.util.ArrayList;

public class ReceiveRecordAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Starts empty, so getCount returns 0 before setData is called; setData then swaps in the
	 * caller's own list by reference.
	 */
	private ArrayList<BusinessMineInfoBean.Org> data = new ArrayList<BusinessMineInfoBean.Org>();

	public ReceiveRecordAdapter(Context context) {
		super();
		this.mContext = context;
	}

	public void setData(ArrayList<BusinessMineInfoBean.Org> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder = null;
		// Only a new row is inflated and its child views looked up; a recycled row reuses the
		// holder stored in its tag.
		if (view == null) {
			view = LinearLayout.inflate(mContext, R.layout.business_community_item, null);
			viewHolder = new ViewHolder();

			viewHolder.mine_head_img = (ImageView)view.findViewById(R.id.mine_head_img);
			viewHolder.business_username = (TextView)view.findViewById(R.id.business_username);
			
			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		MyImageLoader.imageLoader.displayImage(data.get(position).getOrg_logo(),viewHolder.mine_head_img, MyImageLoader.options);
		viewHolder.business_username.setText(data.get(position).getOrgName());
		// With more than one row, the first row gets the top-corner shape, the last the
		// bottom-corner shape and the rest the middle shape; a lone row gets its own background.
		// For three rows, positions 0, 1 and 2 get top, middle and bottom.
		int resourceId = data.size()>1?position==0?R.drawable.rect_corner_top_default_f0f0f2:position==data.size()-1?R.drawable.rect_corner_bottom_default_f0f0f2:R.drawable.rect_corner_middle_default_f0f0f2:R.drawable.ydy_sign_in_adapter_bg;
		view.setBackgroundResource(resourceId);
		return view;
	}
	
	class ViewHolder{
		ImageView mine_head_img;
		TextView business_username;
	}
}

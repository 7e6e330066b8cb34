/*
 * Shows the application name of each PackageInfoMap as a list row, drawing the rows as one rounded
 * group by picking each row's background from its position in the list.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.PackageInfoMap;

import java.util.List;

public class MapAdapter extends BaseAdapter {

	private List<PackageInfoMap> lists;
	private Context mContext;
	private LayoutInflater mInflater;

	public MapAdapter(Context context, List<PackageInfoMap> lists) {
		this.mContext = context;
		this.lists = lists;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return lists != null ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the PackageInfoMap at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a newly inflated row creates a holder; recycled rows reuse the one stored in their
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_map, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv_map);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With three rows, row 0 gets top corners, row 1 the middle shape and row 2 bottom
		// corners; a single row gets its own background instead.
		if (lists.size() > 1) {
			if (position == 0) {
				convertView
						.setBackgroundResource(R.drawable.rect_corner_top_default);
			} else if (position == lists.size() - 1) {
				convertView
						.setBackgroundResource(R.drawable.rect_corner_bottom_default);
			} else {
				convertView
						.setBackgroundResource(R.drawable.rect_corner_middle_default);
			}
		} else {
			convertView
					.setBackgroundResource(R.drawable.ydy_sign_in_adapter_bg);
		}

		holder.tv.setText(lists.get(position).getApplicationName());

		return convertView;
	}

}

/*
 * Feeds a horizontal strip of expression tabs. Position 0 shows the emoji icon and the last
 * position shows a settings icon. Each position between them shows its ExpressionTab's icon.png,
 * decoded from a per-user folder under the app's files directory. The index passed to
 * setIndexSelected is drawn on a gray background and every other position on white.
 */
package com.veldania.priritor.im.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldania.priritor.R;
import com.veldania.priritor.im.module.ExpressionTab;
import com.veldania.priritor.im.util.BitmapUtil;
import com.veldania.priritor.utils.SYUserManager;

import java.io.File;
import java.util.List;

public class HorizonListViewAdapter extends BaseAdapter {

	private List<ExpressionTab> tabs;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private int selectedIndex = 0;

	public HorizonListViewAdapter(Context context,
			List<ExpressionTab> tabs) {
		this.mContext = context;
		this.tabs = tabs;
		mLayoutInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		// Two fixed positions surround the tabs: with 3 tabs there are 5 positions, 0 for emoji, 1
		// to 3 for tabs and 4 for settings.
		return tabs != null ? 2 + tabs.size() : 2;
	}

	/**
	 * A null item is not added, but the strip is still redrawn.
	 */
	public void addItem(ExpressionTab item){
		if(item != null){
			tabs.add(item);
		}
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.im_emoji_hlv_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position p shows tabs.get(p - 1). The icon path is filesDir + "/priritor/gif/" + userId
		// + "/" + fileName + "/icon.png", decoded through convertToBitmap with 112 and 84.
		if(position > 0 && position < getCount() - 1) {
			ExpressionTab item = tabs.get(position - 1);
			Bitmap b = BitmapUtil.convertToBitmap(
					mContext.getFilesDir() + "/priritor/gif" + File.separator
							+ SYUserManager.getInstance().getUserId() + File.separator
							+ item.getFileName() + File.separator + "icon.png", 112, 84);
			holder.iv_icon.setImageBitmap(b);
		} else {
			if (position == 0) {
				holder.iv_icon.setImageResource(R.drawable.bottom_nav_emoji);
			} else if (position == getCount() - 1) {
				holder.iv_icon.setImageResource(R.drawable.tab_setting_icon1);
			}
		}
		// The background is set on every bind, so a recycled view never keeps another position's
		// highlight.
		holder.iv_icon.setBackgroundColor(selectedIndex == position? Color.parseColor("#B3B3B3"):Color.parseColor("#ffffff"));
		return convertView;
	}
	
	public static class ViewHolder{
		ImageView iv_icon;
	}
	
	/**
	 * Only stores the index; the highlight moves after notifyDataSetChanged is called.
	 */
	public void setIndexSelected(int index){
		selectedIndex = index;
	}
	

}

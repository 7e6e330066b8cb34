/*
 * Supplies an AdapterView with six share channels; each row is inflated from item_share_live and
 * shows the icon and label found at the same index in two parallel resource arrays.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.live.R;

public class LiveShareAdapter extends BaseAdapter {

	/**
	 * These codes are not read anywhere in this adapter; codes 0 to 3 equal the row positions of
	 * their channels, but the QQ codes 11 and 12 differ from positions 4 and 5.
	 */
	public static final int SHARE_TO_SYIMFRIEND = 0;
	public static final int SHARE_TO_SINA = 1;
	public static final int SHARE_TO_WEIX = 2;
	public static final int SHARE_TO_FRIENDS = 3;
	public static final int SHARE_TO_QQFRIEND = 11;
	public static final int SHARE_TO_QQZONE = 12;
	
	
	 private Context mContext;
	 //icon - 分享图片
	 private int[] icon = {
			 R.drawable.live_share_dialog_shuoyue,
			 R.drawable.live_share_dialog_weibo,
			 R.drawable.live_share_dialog_weixin,
			 R.drawable.live_share_dialog_friends,
			 R.drawable.live_share_dialog_qq,
			 R.drawable.live_share_dialog_qqzone
			 };
	 //名字
	 private int[] iconName = {
			 R.string.live_share_channel_priritor,
			 R.string.live_share_channel_weibo,
			 R.string.live_share_channel_weixin,
			 R.string.live_share_channel_friends,
			 R.string.live_share_channel_qq,
			 R.string.live_share_channel_qqzone
			 };
	 
	 //初始化
	public LiveShareAdapter(Context context) {
		mContext = context;
	}
	
	@Override
	public int getCount() {
		// The row count comes from iconName alone, so icon must hold at least as many entries or
		// getView throws ArrayIndexOutOfBoundsException.
		return iconName.length;
	}

	@Override
	public Object getItem(int position) {
		// No data object exists per row; callers identify a channel by position or id.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so the weibo row gives id 1.
		return  position;
	}
	public static final int NO_SELECTED_SHARE_CHANNEL = -1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//每次都重新加载item_share_live
		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_live, parent, false);
		//图片
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item_icon);
		//图片对应的text
		TextView textView = (TextView) convertView.findViewById(R.id.item_text);
		// Both arrays are read at the same index, so their orders must match entry for entry.
		imageView.setImageResource(icon[position]);
		textView.setText(mContext.getString(iconName[position]));
		return convertView;
	}


}

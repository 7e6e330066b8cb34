/*
 * Fills a list of cities, one text row each, with rows reused through a ViewHolder tag. Cities
 * that have an appuuid, and "TAG" header rows, are drawn in the darker grey; all other rows use
 * the lighter grey. A letter-to-position map set by the caller lets the alphabet side bar jump to
 * the first row of a letter.
 */
package com.priritor.special.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritor.business.models.TradeCity;
import com.veldania.priritor.R;
import com.veldania.priritor.im.view.AlphaCitySideBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全国城市选择adapter
 */
public class PedAllCityAdapter extends BaseAdapter implements AlphaCitySideBar.AlphaIndexer {

	/**
	 * Maps an index letter to the row where that letter's group starts; it is filled only through
	 * setLetters.
	 */
	HashMap<String, Integer> letters = new HashMap<String, Integer>();
	ArrayList<TradeCity> list;
	Context context;

	public PedAllCityAdapter(Context context, ArrayList<TradeCity> list1) {
		this.list = list1;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return this.list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise the holder stored
		// in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LinearLayout.inflate(context,
					R.layout.ped__allcity_item_layout, null);
			holder.cityName = (TextView) convertView
					.findViewById(R.id.cityName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// cities without an appuuid are greyed out, except "TAG" header rows
		if(TextUtils.isEmpty(list.get(index).getAppuuid())){
			if(!"TAG".equals(list.get(index).getPinyin())){
				holder.cityName
				.setTextColor(Color.parseColor("#DBDBDB"));
			}else{
				holder.cityName.setTextColor(Color
						.parseColor("#727272"));
			}
		}else{
			holder.cityName.setTextColor(Color.parseColor("#727272"));
		}
		holder.cityName.setText(list.get(index).getShow_name());
		return convertView;
	}

	class ViewHolder {
		TextView cityName;
	}

	public void setLetters(HashMap<String, Integer> letters) {
		this.letters = letters;
	}

	/**
	 * Returns -1 when the map is null or lacks the letter, e.g. a letter with no cities.
	 */
	@Override
	public int getPositionForAlpha(String alpha) {
		if (this.letters != null && this.letters.containsKey(alpha)) {
			return this.letters.get(alpha);
		}

		return -1;
	}

}

/*
 * Lists cities in one text row each, greying out entries that have no appuuid, and takes part in
 * the alphabet side bar without supplying any jump positions.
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

public class PedCityAdapter extends BaseAdapter implements AlphaCitySideBar.AlphaIndexer {
	
	ArrayList<TradeCity> list;
	Context context;
	/**
	 * Starts at -1; setSelectItem stores an index here, and getView does not read it.
	 */
	private int selectorId =-1;
	public PedCityAdapter(Context context,ArrayList<TradeCity> list){
		this.list = list;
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
	
	public void setSelectItem(int item){
		this.selectorId = item;
	}
	


	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LinearLayout.inflate(context, R.layout.ped_city_item_layout, null);
			holder.cityName = (TextView)convertView.findViewById(R.id.cityName);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Rows with an appuuid use the darker grey "#727272"; the rest use the lighter "#DBDBDB".
		// Both branches set a colour because recycled rows keep the previous one.
		if(!TextUtils.isEmpty(list.get(index).getAppuuid())){
            holder.cityName.setTextColor(Color.parseColor("#727272"));
        }else{
            holder.cityName.setTextColor(Color.parseColor("#DBDBDB"));
        }
		holder.cityName.setText(list.get(index).getShow_name());
		return convertView;
	}
	class ViewHolder{
		TextView cityName;
	}

	/**
	 * Returns -1 for every letter, so side-bar taps never move this list.
	 */
	@Override
	public int getPositionForAlpha(String alpha) {
		return -1;
	}

}

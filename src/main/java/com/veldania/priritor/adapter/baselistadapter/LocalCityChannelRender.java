/*
 * Renders the local-city row. Both the whole row and the change-city button open
 * ChangeCityActivity with the bound item's keyword.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priritor.platform.activity.ChangeCityActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.module.LocationButtonItemBean;

public class LocalCityChannelRender extends ListTypeRender {

	private LocationButtonItemBean mItem;
	// 切换定位城市
	private View tvButtonChangeCity;
	private View rootView;

	public LocalCityChannelRender(Context context, int listItemNum, int index,
			BaseListViewAdapter baseListViewAdapter) {
		super(context, listItemNum, index, baseListViewAdapter);
	}

	@Override
	public View getConvertView() {
		mConvertView = View.inflate(mContext, R.layout.listitem_loacl_city,
				null);
		tvButtonChangeCity = mConvertView.findViewById(R.id.button_change_city);
		rootView = mConvertView.findViewById(R.id.root_view);
		return super.getConvertView();
	}

	@Override
	public void fitDatas(int position) {
		super.fitDatas(position);
		// The item is stored on every bind, so a later click passes the keyword of the item now
		// shown.
		mItem = (LocationButtonItemBean) mAdaper.getItem(position);
		tvButtonChangeCity.setOnClickListener(this);
		rootView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.root_view:
		case R.id.button_change_city:
			// With a non-Activity context the click has no effect.
			if (mContext instanceof Activity) {
				ChangeCityActivity.invoke(mContext,mItem.getKeyword());
			}
			break;
		}
	}

}

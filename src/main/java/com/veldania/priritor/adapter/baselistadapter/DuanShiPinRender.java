/*
 * Shows a row holding a horizontally scrolling RecyclerView. getConvertView finds the
 * RecyclerView, and each fitDatas builds a new DuanShiPinAdapter from the BaseListData list at
 * that position and attaches it.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.DuanShiPinAdapter;
import com.veldania.priritor.module.listmodule.BaseListData;

public class DuanShiPinRender extends ListTypeRender {

	public DuanShiPinRender(Context ctx, int type, int count, BaseListViewAdapter adapter){
		super(ctx, type, count, adapter);
	}

	RecyclerView listView;
	DuanShiPinAdapter adapter;
	public View getConvertView(){
		mConvertView = View.inflate(mContext, R.layout.listitem_duanshipin, null);

		listView = (RecyclerView)findView(mConvertView, R.id.listView);		
		return super.getConvertView();
	}

	/**
	 * Needs getConvertView to have run, since listView is only assigned there.
	 */
	public void fitDatas(int position){
		super.fitDatas(position);
		BaseListData baseData = (BaseListData) mAdaper.getItem(position);
		adapter = new DuanShiPinAdapter(mContext);
		adapter.setData(baseData.getDataList());
		// A new, non-reversed horizontal layout manager replaces the previous one on every bind.
		LinearLayoutManager ms = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false);
		listView.setLayoutManager(ms);
		listView.setAdapter(adapter);
	}

	@Override
	public void fitEvents() {
		super.fitEvents();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

}

/*
 * Builds a horizontally scrolling row of category buttons and adds it to a ListView as a header.
 * fillViewToListHeader must be called first, because it inflates the layout and finds the
 * container that fillData appends to. Each category then becomes one inflated item whose
 * RadioButton shows the category name.
 */
package com.veldania.priritor.live.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.LiveValueBean;

import java.util.List;

public class LiveScrollCateView implements View.OnClickListener {
	private Context mContext;
	private View mView;
	private List<LiveValueBean.LiveCategroyListBean> mList;
	private LinearLayout mLinearLayout;

	public LiveScrollCateView(Context context){
		this.mContext = context;
	}

	/**
	 * Each call inflates a new header and points mLinearLayout at its container, so calling this
	 * twice adds two headers and fillData fills only the second.
	 */
	public void fillViewToListHeader(ListView listView){
		initView();
		listView.addHeaderView(mView);
	}

	private void initView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.value_scroll_view, null);

		HorizontalScrollView horizontalScrollView = (HorizontalScrollView) mView.findViewById(R.id.live_scroll_view);
		mLinearLayout = (LinearLayout) mView.findViewById(R.id.live_scroll_container);


	}


	public void fillData(List<LiveValueBean.LiveCategroyListBean> list){
		// A null or empty list leaves both the row and mList unchanged.
		if(list == null || list.size() == 0) return;
		this.mList = list;

		// Items are appended without clearing, so a second fillData call adds its categories after
		// the first set.
		for(int i=0; i<list.size(); i++) getView(list.get(i));
	}

	private void getView(LiveValueBean.LiveCategroyListBean bean) {
		RelativeLayout relativeLayout = (RelativeLayout) View.inflate(mContext, R.layout.item_value_cate, null);

		((RadioButton) relativeLayout.findViewById(R.id.live_scroll_item)).setText(bean.getCategory());

		mLinearLayout.addView(relativeLayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}

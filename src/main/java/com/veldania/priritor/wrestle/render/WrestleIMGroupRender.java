/*
 * Inflates an IM-group list row and keeps its icon, title, subtitle and time views in fields;
 * fitDatas binds nothing, so every row shows the layout's own content.
 */
package com.veldania.priritor.wrestle.render;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.BaseListViewAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListTypeRender;

public class WrestleIMGroupRender extends ListTypeRender {

	private ZSImageView mImage;
	private TextView mTimeTv;
	private TextView mBottomTv;

	public WrestleIMGroupRender(Context pContext, BaseListViewAdapter mAdapter) {
		super(pContext, 0, 0, mAdapter);
	}

	@Override
	public View getConvertView() {
		mConvertView = View.inflate(mContext, R.layout.wrestle_listitem_imgroup, null);
		mImage = (ZSImageView) mConvertView.findViewById(R.id.zsiv_icon);
		// mTitleTv is not declared here, so it is the field inherited from ListTypeRender, unlike
		// the other three views.
		mTitleTv = (TextView) mConvertView.findViewById(R.id.tv_top);
		mBottomTv = (TextView) mConvertView.findViewById(R.id.tv_bottom);
		mTimeTv = (TextView) mConvertView.findViewById(R.id.iv_time);

		return mConvertView;
	}

	@Override
	public void fitDatas(int i) {
	}

}

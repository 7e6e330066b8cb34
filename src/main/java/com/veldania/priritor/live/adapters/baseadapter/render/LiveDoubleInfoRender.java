/*
 * Binds one list row that holds one or two live items side by side. getConvertView inflates the
 * row and caches both cells. fitDatas reads a LiveDoubleInfo whose data list holds the items,
 * fills each cell's title, thumbnail and status badge, and sets this render as the click listener.
 * onClick then opens the item that matches the tapped cell.
 */
package com.veldania.priritor.live.adapters.baseadapter.render;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.baseadapter.ListTypeRender;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.model.LiveDoubleInfo;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.utils.InvokeUtils;

public class LiveDoubleInfoRender extends ListTypeRender {
	private TextView title;
	private TextView title2;
	private ZSImageView image;
	private ZSImageView image2;
	private double aspectRatio = 1;
	/**
	 * Holds the item from the most recent fitDatas call, which onClick reads to decide what to
	 * open.
	 */
	private LiveDoubleInfo info;
	private ImageView iv_status;
	private ImageView iv_status2;
	private RelativeLayout gallery_recommend_item_1;
	private RelativeLayout gallery_recommend_item_2;
	public LiveDoubleInfoRender(Context mContext, ListViewAdapter mAdaper) {
		super(mContext, mAdaper);
	}

	public View getConvertView() {
		mConvertView = View.inflate(mContext, R.layout.render_livedoule_item, null);
		title = (TextView) mConvertView.findViewById(R.id.title);
		title2 = (TextView) mConvertView.findViewById(R.id.title2);
		image = (ZSImageView) mConvertView.findViewById(R.id.image);
		image2 = (ZSImageView) mConvertView.findViewById(R.id.image2);
		iv_status = (ImageView) mConvertView.findViewById(R.id.iv_status);
		iv_status2 = (ImageView) mConvertView.findViewById(R.id.iv_status2);
		gallery_recommend_item_1 = (RelativeLayout) mConvertView.findViewById(R.id.gallery_recommend_item_1);
		gallery_recommend_item_2 = (RelativeLayout) mConvertView.findViewById(R.id.gallery_recommend_item_2);
		return mConvertView;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the first cell is treated as the second, and only the second cell
		// gets this listener when the list has two items.
		if (v.getId() == R.id.gallery_recommend_item_1){
			InvokeUtils.invoke(mContext, info.getData().get(0));
		}else {
			InvokeUtils.invoke(mContext, info.getData().get(1));
		}
	}

	public void fitDatas(final int position) {
		super.fitDatas(position);
		info = (LiveDoubleInfo) mAdaper.getItem(position);
		// The data list must hold at least one item, or get(0) throws.
		final LiveListInfo item = info.getData().get(0);
		gallery_recommend_item_1.setOnClickListener(this);
		// With exactly two items the second cell is filled and shown. Otherwise it is made
		// invisible, which keeps its space, so a single item still takes half the row.
		if (info.getData().size() == 2) {
			final LiveListInfo item2 = info.getData().get(1);
			gallery_recommend_item_2.setOnClickListener(this);
			title2.setText(item2.getTitle());
			// Invoke type 10002 uses getLiveThump with the review badge, and 10000 uses
			// getLiveThumb with the on-live badge. Other types leave the image and badge from the
			// last binding.
			if (item2.getInvokeType() == 10002) {
				iv_status2.setImageResource(R.drawable.live_state_review);
				image2.setImageURL(
						item2.getLiveThump(),
						ZSImageOptions.getDefaultConfigList(title.getContext(), R.drawable.live_gray_holder_shape));
			}else if (item2.getInvokeType() == 10000){
				image2.setImageURL(
						item2.getLiveThumb(),
						ZSImageOptions.getDefaultConfigList(title.getContext(), R.drawable.live_gray_holder_shape));
				iv_status2.setImageResource(R.drawable.live_state_onlive);
			}
			gallery_recommend_item_2.setVisibility(View.VISIBLE);
		}else{
			gallery_recommend_item_2.setVisibility(View.INVISIBLE);
		}
		title.setText(item.getTitle());
		// The first cell follows the same type rule as the second.
		if (item.getInvokeType() == 10002) {
			image.setImageURL(
					item.getLiveThump(),
					ZSImageOptions.getDefaultConfigList(title.getContext(), R.drawable.live_gray_holder_shape));
			iv_status.setImageResource(R.drawable.live_state_review);
		}else if (item.getInvokeType() == 10000){
			image.setImageURL(
					item.getLiveThumb(),
					ZSImageOptions.getDefaultConfigList(title.getContext(), R.drawable.live_gray_holder_shape));
			iv_status.setImageResource(R.drawable.live_state_onlive);
		}

	}

	public void fitEvents() {

	}
}

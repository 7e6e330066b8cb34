/*
 * Fills one ListViewAdapter row for a LiveStatInfo item: cover, title, watch count and a state
 * badge. getConvertView inflates the row and keeps its views in fields, and fitDatas binds the
 * item at a position into them. fitEvents and onClick do nothing here.
 */
package com.veldania.priritor.live.adapters.baseadapter.render;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.baseadapter.ListTypeRender;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.model.LiveStatInfo;

/**
 * Renders a meeting live with its state badge (1 forecast, 2 on live, 3 review), cover, title
 * and watch count; the list opens the item on a tap.
 */
public class LiveStatusRender extends ListTypeRender {
	private ZSImageView image;
	private ImageView ivStatus;
	private TextView tvTitle;
	private TextView tvWatchCount;
	private LiveStatInfo info;

	public LiveStatusRender(Context mContext, ListViewAdapter mAdaper) {
		super(mContext, mAdaper);
	}

	public View getConvertView() {
		// Each child is found once here and reused by every later fitDatas on this row.
		mConvertView = View.inflate(mContext, R.layout.listitem_live_status, null);
		image = findView(mConvertView, R.id.status_image);
		ivStatus = findView(mConvertView, R.id.iv_status);
		tvTitle = findView(mConvertView, R.id.status_title);
		tvWatchCount = findView(mConvertView, R.id.status_watchcount);
		return mConvertView;
	}

	public void fitDatas(final int position) {
		super.fitDatas(position);
		// The item at this position must be a LiveStatInfo, or the cast throws.
		info = (LiveStatInfo) mAdaper.getItem(position);
		tvTitle.setText(info.getTitle());
		// The count is followed by a fixed suffix, so 12 shows as "12参与".
		tvWatchCount.setText(info.getWatchCount() + "参与");
		image.setImageURL(info.getLiveThumb(),
				ZSImageOptions.getDefaultConfigList(mContext, R.drawable.live_gray_holder_shape));
		// Status 2 shows the on-live badge and 3 the review badge. Any other value, 1 included,
		// hides the badge. Every branch sets the visibility because a reused row may still show
		// the last item's badge.
		switch (info.getLiveStatus()) {
			case 2:
				ivStatus.setVisibility(View.VISIBLE);
				ivStatus.setImageResource(R.drawable.live_state_onlive);
				break;
			case 3:
				ivStatus.setVisibility(View.VISIBLE);
				ivStatus.setImageResource(R.drawable.live_state_review);
				break;
			default:
				ivStatus.setVisibility(View.GONE);
				break;
		}
	}

	public void fitEvents() {
	}

	@Override
	public void onClick(View v) {
	}
}

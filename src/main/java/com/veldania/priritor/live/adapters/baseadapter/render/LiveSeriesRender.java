/*
 * Fills one ListViewAdapter row for a LiveSeries item. getConvertView inflates the row and keeps
 * its cover, title, description and count views in fields. fitDatas then binds the item at the
 * given position into those views. fitEvents and onClick do nothing here.
 */
package com.veldania.priritor.live.adapters.baseadapter.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.baseadapter.ListTypeRender;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.model.LiveSeries;

/**
 * Renders a live series: cover, title, description and how many lives it holds; the list opens the item on a tap.
 */
public class LiveSeriesRender extends ListTypeRender {
	private ZSImageView image;
	private TextView tvTitle;
	private TextView tvDesc;
	private TextView tvNum;
	private LiveSeries info;

	public LiveSeriesRender(Context mContext, ListViewAdapter mAdaper) {
		super(mContext, mAdaper);
	}

	public View getConvertView() {
		// The row is inflated without a parent, and each child is found once and kept in a field
		// for fitDatas.
		mConvertView = View.inflate(mContext, R.layout.listitem_live_series, null);
		image = findView(mConvertView, R.id.series_image);
		tvTitle = findView(mConvertView, R.id.series_title);
		tvDesc = findView(mConvertView, R.id.series_desc);
		tvNum = findView(mConvertView, R.id.series_live_num);
		return mConvertView;
	}

	public void fitDatas(final int position) {
		super.fitDatas(position);
		// The adapter's item at this position must be a LiveSeries, or the cast throws.
		info = (LiveSeries) mAdaper.getItem(position);
		tvTitle.setText(info.getTitle());
		// Because rows are reused, the description has to be hidden or shown again on every bind.
		// An empty or null description hides it, so it takes no space.
		if (TextUtils.isEmpty(info.getDescription())) {
			tvDesc.setVisibility(View.GONE);
		} else {
			tvDesc.setVisibility(View.VISIBLE);
			tvDesc.setText(info.getDescription());
		}
		// A null or empty live count shows as empty text.
		tvNum.setText(TextUtils.isEmpty(info.getLiveNum()) ? "" : info.getLiveNum());
		// The gray holder shape is used as the placeholder while the cover loads.
		image.setImageURL(info.getLiveThumb(),
				ZSImageOptions.getDefaultConfigList(mContext, R.drawable.live_gray_holder_shape));
	}

	public void fitEvents() {
	}

	@Override
	public void onClick(View v) {
	}
}

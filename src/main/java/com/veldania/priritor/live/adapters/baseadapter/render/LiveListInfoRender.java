/*
 * Binds one list row for a live room. getConvertView inflates the row, caches its views and sets
 * the thumbnail to a 1:1 ratio. fitDatas fills the title, thumbnail, anchor name and avatar, and
 * participant count from a LiveListInfo. It also tightens the image's bottom margin when there is
 * no title and restores it when one returns.
 */
package com.veldania.priritor.live.adapters.baseadapter.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.baseadapter.ListTypeRender;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveRoom;

public class LiveListInfoRender extends ListTypeRender {

	private TextView nickNameTv;
	private TextView titleTv;
	private ZSImageView liveBgIv;
	private ZSImageView userHeadIv;
	private TextView watchCountTv;
	private double aspectRatio = 1;
	/**
	 * The image's bottom margin from the layout, kept before an empty title first changes it.
	 */
	private Integer defaultBottomMargin;

	public LiveListInfoRender(Context mContext, ListViewAdapter mAdaper) {
		super(mContext, mAdaper);
	}

	public View getConvertView() {
		mConvertView = View.inflate(mContext, R.layout.listitem_liveheader_live, null);
		nickNameTv = (TextView) mConvertView.findViewById(R.id.author_nickname);
		titleTv = (TextView) mConvertView.findViewById(R.id.title);
		userHeadIv = (ZSImageView) mConvertView.findViewById(R.id.author_logo);
		liveBgIv = (ZSImageView) mConvertView.findViewById(R.id.image);
		watchCountTv = (TextView) mConvertView.findViewById(R.id.posts_time);
		liveBgIv.setAspectRatio((float) aspectRatio);
		return mConvertView;
	}

	public void fitDatas(final int position) {
		super.fitDatas(position);
		final LiveListInfo item = (LiveListInfo) mAdaper.getItem(position);
		// The bottom margin is saved only on the first empty title, before it is overwritten, so
		// later restores put back the layout's value. setMargins also zeroes the left, top and
		// right margins.
		if (TextUtils.isEmpty(item.getTitle())){
			titleTv.setVisibility(View.GONE);
			LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) liveBgIv.getLayoutParams();
			if (defaultBottomMargin == null) {
				defaultBottomMargin = ps.bottomMargin;
			}
			ps.setMargins(0,0,0,10);
			liveBgIv.setLayoutParams(ps);
		}else {
			titleTv.setVisibility(View.VISIBLE);
			// Saved is null until some item with an empty title has been bound, and in that case
			// the margin was never changed, so there is nothing to restore.
			if (defaultBottomMargin != null) {
				LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) liveBgIv.getLayoutParams();
				ps.bottomMargin = defaultBottomMargin;
				liveBgIv.setLayoutParams(ps);
			}
			titleTv.setTextSize(17);
			titleTv.setText(item.getTitle());
		}

		liveBgIv.setImageURL(
				item.getLiveThumb(),
				ZSImageOptions.getDefaultConfigList(nickNameTv.getContext(), R.drawable.live_gray_holder_shape));
		final LiveAnchorInfo anchor = item.getAnchorInfo();
		// A missing anchor or room leaves the name, avatar or count from the previous binding in
		// place.
		if (anchor != null) {
			nickNameTv.setText(anchor.getNickname());
			userHeadIv.setImageURL(
					anchor.getUserImage(),
					ZSImageOptions.getDefaultConfigCircle(nickNameTv.getContext(), R.drawable.default_head));
		}
		final LiveRoom room = item.getLiveRoom();
		if (room != null) {
			String s = String.valueOf(room.getWatchCount());
			watchCountTv.setText(s + "参与");
		}
	}

	@Override
	public void fitEvents() {

	}

	@Override
	public void onClick(View v) {

	}

}

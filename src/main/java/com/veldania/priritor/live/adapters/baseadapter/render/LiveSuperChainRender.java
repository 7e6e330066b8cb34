/*
 * Fills one ListViewAdapter row for a LiveListInfo item: cover, title, the anchor's name and round
 * avatar, and the room's watch count. getConvertView inflates the row and keeps its views in
 * fields, and fitDatas binds the item at a position into them. fitEvents and onClick do nothing
 * here.
 */
package com.veldania.priritor.live.adapters.baseadapter.render;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.baseadapter.ListTypeRender;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveRoom;

/**
 * Renders a live of a followed anchor (face to face live): the anchor's avatar and name beside
 * the cover and title; the list opens the live on a tap.
 */
public class LiveSuperChainRender extends ListTypeRender {
	private ZSImageView image;
	private ZSImageView userHead;
	private TextView tvNickName;
	private TextView tvTitle;
	private TextView tvWatchCount;
	private LiveListInfo info;

	public LiveSuperChainRender(Context mContext, ListViewAdapter mAdaper) {
		super(mContext, mAdaper);
	}

	public View getConvertView() {
		// Views are looked up once per inflated row and kept in fields for fitDatas.
		mConvertView = View.inflate(mContext, R.layout.listitem_live_super_chain, null);
		image = findView(mConvertView, R.id.image);
		userHead = findView(mConvertView, R.id.author_logo);
		tvNickName = findView(mConvertView, R.id.author_nickname);
		tvTitle = findView(mConvertView, R.id.title);
		tvWatchCount = findView(mConvertView, R.id.posts_time);
		return mConvertView;
	}

	public void fitDatas(final int position) {
		super.fitDatas(position);
		// The item at this position must be a LiveListInfo, or the cast throws.
		info = (LiveListInfo) mAdaper.getItem(position);
		tvTitle.setText(info.getTitle());
		image.setImageURL(info.getLiveThumb(),
				ZSImageOptions.getDefaultConfigList(mContext, R.drawable.live_gray_holder_shape));
		LiveAnchorInfo anchor = info.getAnchorInfo();
		// The name and avatar are set only when anchor info is present. The avatar is loaded in a
		// circle, with default_head as its placeholder.
		if (anchor != null) {
			tvNickName.setText(anchor.getNickname());
			userHead.setImageURL(anchor.getUserImage(),
					ZSImageOptions.getDefaultConfigCircle(mContext, R.drawable.default_head));
		}
		LiveRoom room = info.getLiveRoom();
		// With no room the count is empty; otherwise it is the count followed by the fixed suffix,
		// so 5 shows as "5参与".
		tvWatchCount.setText(room == null ? "" : room.getWatchCount() + "参与");
	}

	public void fitEvents() {
	}

	@Override
	public void onClick(View v) {
	}
}

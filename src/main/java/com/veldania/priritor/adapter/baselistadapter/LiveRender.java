/*
 * Renders a live-stream row from a LiveItemBean. getConvertView caches the cover, nickname,
 * viewer-count and channel-name views, and fitDatas fills them, sizing the cover by aspect ratio
 * only. A click on the channel name goes to the list manager's clickSource, with the bean from the
 * latest bind, when that manager implements IBottomInvoke3.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.util.CircleUtils;
import com.veldania.priritor.module.listmodule.LiveItemBean;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.video.IBottomInvoke3;
import com.veldania.priritor.view.HotConfigView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LiveRender extends ListTypeRender {

	private TextView mChannelNameTv;

	private ZSImageView image;
	private HotConfigView hotConfigView;

	private TextView mNickNameTv;
	private TextView mLiveNumTv;
    private LiveItemBean bean;

    private int deviceWidth;
    private int width;
    
	public LiveRender(Context context, int listItemNum, int index,
			BaseListViewAdapter baseListViewAdapter) {
		super(context, listItemNum, index, baseListViewAdapter);
		deviceWidth = CircleUtils.getDeviceWidth(context);
		width = deviceWidth - DeviceUtil.dip2px(context, 20);
	}

	@Override
	public View getConvertView() {
		mConvertView = View.inflate(mContext, R.layout.listitem_live, null);
		image = (ZSImageView) findView(mConvertView, R.id.image);
		hotConfigView = (HotConfigView) findView(mConvertView,
				R.id.hotconfigView);
		mNickNameTv = (TextView) findView(mConvertView, R.id.live_nick_name);
		mLiveNumTv = (TextView) findView(mConvertView, R.id.live_number);
		mChannelNameTv = (TextView) findView(mConvertView,
				R.id.home_wgd_tv_come);
		mChannelNameTv.setOnClickListener(this);
		return super.getConvertView();
	}

	@Override
	public void fitDatas(int position) {
		super.fitDatas(position);
		bean = (LiveItemBean) mAdaper.getItem(position);
		// The default cover ratio is 1.2; a positive imgRatio replaces it, e.g. 160 becomes 1.6.
		double ratio = 1.2;
		if (bean.getImgRatio() > 0) {
			DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
			String strRatio = df.format(bean.getImgRatio() / (double) 100);
			ratio = Double.parseDouble(strRatio);
		}

		// Anchor info, live room, invoke and foot view are read without null checks, so each must
		// be set on the item.
		mNickNameTv.setText(bean.getAnchorInfo().getNickname());
		mLiveNumTv.setText(bean.getLiveRoom().getWatchCount() + "人观看");

		image.setAspectRatio((float) ratio);
		image.setImageURL(bean.getInvoke().getBigImgUrl(),
				ZSImageOptions.getDefaultConfig(mContext,
						R.drawable.default_big));

		ListUtils.setViewString(mChannelNameTv, bean.getFootView()
				.getChannelName());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == mChannelNameTv.getId()) {
			// List managers that don't implement IBottomInvoke3 ignore the click.
			if (mListManager instanceof IBottomInvoke3) {
				IBottomInvoke3 r_InVoke = (IBottomInvoke3) mListManager;
				r_InVoke.clickSource(bean);
			}
		}

	}

}

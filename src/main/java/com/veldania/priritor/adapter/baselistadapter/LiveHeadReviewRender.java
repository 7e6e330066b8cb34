/*
 * Renders a replay header row with the same layout as the live header. getConvertView caches the
 * views and registers the channel-name click. fitDatas then sets the cover shape, fills both
 * images from the invoke's big image URL, and sets the anchor nickname and the watch count.
 * fitDatas reads the category, invoke, anchor info and live room without null checks, so each must
 * be set on the item.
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
import com.veldania.priritor.view.HotConfigView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LiveHeadReviewRender extends ListTypeRender {
	
	private TextView mChannelNameTv;
	
	private ZSImageView imageIv;
	
	private ZSImageView headImageIv;
	private HotConfigView hotConfigView;
	
	private TextView userTagTv;
    private TextView userNameTv;
    private TextView poststimeTv;
    private int deviceWidth;
    private int width;
	
	public LiveHeadReviewRender(Context context, int listItemNum,
    		int index, BaseListViewAdapter baseListViewAdapter) {
		super(context, listItemNum, index, baseListViewAdapter);
		deviceWidth=CircleUtils.getDeviceWidth(context);
		width=deviceWidth-DeviceUtil.dip2px(context, 20);
	}

	@Override
	public View getConvertView() {
		mConvertView = View.inflate(mContext, R.layout.listitem_liveheader,
				null);
		imageIv = (ZSImageView) findView(mConvertView,
				R.id.image);
		hotConfigView = (HotConfigView) findView(mConvertView,
				R.id.hotconfigView);
		mChannelNameTv = (TextView) findView(mConvertView,
				R.id.home_wgd_tv_come);
		// The click reaches onClick, which here only forwards it to the base handler.
		mChannelNameTv.setOnClickListener(this);
		headImageIv = (ZSImageView) findView(mConvertView,
				R.id.author_logo);
		userNameTv = (TextView) findView(mConvertView,
				R.id.author_nickname);
		poststimeTv=(TextView) findView(mConvertView,
				R.id.posts_time);
		return super.getConvertView();
	}
	

	@Override
	public void fitDatas(int position) {
		super.fitDatas(position);
		LiveItemBean item = (LiveItemBean) mAdaper.getItem(position);
		double ratio=1;
		// GIF or 图集 items take their ratio from imgRatio / 100 (e.g. 200 gives 2.0); all other
		// categories stay 1:1.
		if(item.getCategory().equalsIgnoreCase("GIF")||item.getCategory().equalsIgnoreCase("图集")){
			if(item.getImgRatio()>0){
				DecimalFormat df   = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
				String strRatio=df.format(item.getImgRatio()/(double)100);
				ratio = Double.parseDouble(strRatio);
			}
		}
		// INVISIBLE hides the view but keeps its space, so the header layout does not shift.
		findView(mConvertView, R.id.live_want).setVisibility(View.INVISIBLE);
		imageIv.setAspectRatio((float) ratio);
		imageIv.setImageURL(item.getInvoke().getBigImgUrl(), ZSImageOptions.getDefaultConfig(mContext,R.drawable.default_big));
		// The avatar shows the same image as the cover, drawn with the circular default config.
		headImageIv.setImageURL(item.getInvoke().getBigImgUrl(), ZSImageOptions.getDefaultConfigCircle(mContext,R.drawable.default_head));
		userNameTv.setText(item.getAnchorInfo().getNickname());
		poststimeTv.setText(String.valueOf(item.getLiveRoom().getWatchCount()));

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

}

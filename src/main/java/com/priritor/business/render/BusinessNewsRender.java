/*
 * Binds one business-dynamic list row. getConvertView inflates the row layout and caches its child
 * views in fields, and fitDatas then fills those views from the adapter item at a position. The
 * item's type code picks the cover aspect ratio, the bracketed title tag and its colour, and
 * whether a sign-up count may show. setPrice decides whether a price appears. fitDatas relies on
 * the fields set by getConvertView on the same instance, so it must run after it.
 */
package com.priritor.business.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.priritor.business.models.BusinessDynamicItemBean;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.BaseListViewAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListTypeRender;
import com.veldania.priritor.utils.StringUtils;

public class BusinessNewsRender extends ListTypeRender
{
	/**
	 * These fields point at the views of the most recently inflated row; each getConvertView call
	 * replaces them.
	 */
	private ZSImageView image;
	private ZSImageView authorLogo;
	private TextView authorNickname;
	private View tvHasAuthenticateTag;
	private TextView tvCreateTime;
	private TextView tvLocation;
	private TextView tvTitle;
	private TextView tvPrice;
	private TextView tvNums;
	private TextView tvBeginTime;
	private TextView tvTitleTag;
	/**
	 * Cover width-to-height ratios: the first is for type 1 items, the second for every other
	 * type.
	 */
	private double aspectRatio = 1.867;
	private double aspectRatioLive = 2.5;

	public BusinessNewsRender(Context a_mContext, int a_mListViewType, int a_mLayoutType,
	        BaseListViewAdapter a_mAdapter)
	{
		super(a_mContext, a_mListViewType, a_mLayoutType, a_mAdapter);
	}

	@Override
	public View getConvertView()
	{
		mConvertView = View.inflate(mContext, R.layout.listitem_business_news, null);
		authorLogo = (ZSImageView) mConvertView.findViewById(R.id.author_logo);
		authorNickname = (TextView) mConvertView.findViewById(R.id.author_nickname);
		tvHasAuthenticateTag = mConvertView.findViewById(R.id.iv_has_authenticate_tag);
		tvCreateTime = (TextView) mConvertView.findViewById(R.id.tv_create_time);
		image = (ZSImageView) mConvertView.findViewById(R.id.image);
		tvTitleTag = (TextView) mConvertView.findViewById(R.id.title_tag);
		tvTitle = (TextView) mConvertView.findViewById(R.id.title);
		tvBeginTime = (TextView) mConvertView.findViewById(R.id.tv_begin_time);
		tvLocation = (TextView) mConvertView.findViewById(R.id.tv_location);
		tvPrice = (TextView) mConvertView.findViewById(R.id.tv_coat);
		tvNums = (TextView) mConvertView.findViewById(R.id.tv_nums);
		return mConvertView;
	}

	@Override
	public void fitDatas(int a_mPosition)
	{
		super.fitDatas(a_mPosition);
		// A null item returns early and leaves the row showing whatever it was last bound to.
		BusinessDynamicItemBean listItem = (BusinessDynamicItemBean) mAdaper.getItem(a_mPosition);
		if (null == listItem)
		{
			return;
		}
		// Type 1 gets the 1.867 ratio; any other type, including unknown codes, gets 2.5.
		if(listItem.getDytype() == 1) {
			image.setAspectRatio((float) aspectRatio);
		}else{
			image.setAspectRatio((float) aspectRatioLive);
		}

		authorLogo.setImageURL(listItem.getLogo_url(), ZSImageOptions.getDefaultConfigCircle(mContext, R.drawable.cloud_pingtai_default_cion, 10));
		authorNickname.setText(listItem.getOrganization());
		tvHasAuthenticateTag.setVisibility("1".equals(listItem.getIs_auth()) ? View.VISIBLE : View.GONE );
		tvCreateTime.setText(StringUtils.convertDateWithHHss(listItem.getCtime(), false));
		tvBeginTime.setText(StringUtils.convertDateWithHHss(listItem.getStartTime(), true));
		image.setImageURL(listItem.getCover(), ZSImageOptions.getDefaultConfigList(mContext,R.drawable.cloud_pingtai_default_cion));
		if(listItem.getDytype() == 1) {
			tvTitleTag.setText("[活动]");
			tvTitleTag.setTextColor(mContext.getResources().getColor(R.color.yellow_BB9552));
			String reportMember = listItem.getReportMember();
			// When the count is null or empty the text is made INVISIBLE, which keeps its space in
			// the layout, rather than GONE.
			if(!TextUtils.isEmpty(reportMember)){
				tvNums.setVisibility(View.VISIBLE);
				tvNums.setText(reportMember + "人已报名");
			} else {
				tvNums.setVisibility(View.INVISIBLE);
			}
		} else {
			tvTitleTag.setText("[直播]");
			tvTitleTag.setTextColor(mContext.getResources().getColor(R.color.red_d43630));
			tvNums.setVisibility(View.INVISIBLE);
		}
		tvTitle.setText(listItem.getTitle());
		tvLocation.setText(listItem.getAddress());
		setPrice(listItem.getCost());
	}

	/**
	 * Shows the price only when the string parses to a non-zero number. For example, "12.5" shows
	 * as ¥12.5 using the original text, while "0", "0.00", null or unparsable text leaves cost at
	 * 0 and hides the view.
	 */
	private void setPrice(String c) {
		float cost = 0;
		try {
			cost = Float.valueOf(c);
		} catch (Exception e){
			e.printStackTrace();
		}
		if(cost != 0){
			tvPrice.setVisibility(View.VISIBLE);
			tvPrice.setText("¥" + c);
			tvPrice.setTextColor(mContext.getResources().getColor(R.color.red_DF4A19));
		} else {
			tvPrice.setVisibility(View.GONE);
		}
	}

}

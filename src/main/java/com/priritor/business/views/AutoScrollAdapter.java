/*
 * Feeds a ViewPager with banner pages built from a list of image beans, one inflated page per
 * position. Each page shows its bean's picture and reports clicks to a listener. With two or more
 * beans the count is Integer.MAX_VALUE and positions wrap around the list by remainder, so paging
 * appears endless; with none or one the count is 1. The banner height comes from the screen width
 * and a fixed width-to-height ratio.
 */
package com.priritor.business.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.priritor.business.models.BusinessCarouseImageBean;
import com.veldania.priritor.R;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.utils.DeviceUtil;

import java.util.List;

public class AutoScrollAdapter extends PagerAdapter {

	private ClickItemListener mClickItemListener;
	private List<BusinessCarouseImageBean> mList;
	private Context mContext;
	private int mImageWidth;
	private int mImageHeight;
	private double mAspectRatio;
	private boolean isImageNoCorner;

	public AutoScrollAdapter(Context mContext, List list) {
		this.mContext = mContext;
		this.mList = list;
	}

	/**
	 * A null list keeps the current data but still asks the pager to refresh.
	 */
	public void replaceData(@Nullable List list) {

		if (list != null) {
			this.mList = list;
		}
		notifyDataSetChanged();
	}

	/**
	 * True gives pages the full parent width and the plain image config; false uses the inset
	 * width and the circle config with value 10.
	 */
	public void setImageCorner(boolean isImageNoCorner) {
		this.isImageNoCorner = isImageNoCorner;
	}

	@Override
	public int getCount() {
		// 设置成最大，使用户看不到边界
		if (mList == null || mList.size() <= 1) {
			return 1;
		}
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are matched by identity, since instantiateItem returns the inflated view itself as
		// its key.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = null;
		// With a null or empty list no page is built and null is returned.
		if (mList != null && mList.size() > 0) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.yun_auto_viewpager_item, null);
			ZSImageView bannerImage = (ZSImageView) convertView
					.findViewById(R.id.banner_image);

			// Wraps the pager position onto the list, e.g. position 7 with 3 beans gives index 1;
			// the negative check keeps the index in range should the remainder be negative.
			int pos = position % mList.size();
			if (pos < 0) {
				pos = pos + mList.size();
			}
			final int finalPos = pos;
			final BusinessCarouseImageBean mTopBanner = mList.get(pos);

			if (mTopBanner != null) {
				if (imgRatio > 0) {
					mAspectRatio = imgRatio;
					// Width is the screen width less 12dp on each side. For example, if 12dp is
					// 36px on a 1080px screen, the width is 1008 and the height is 1008 / 2.5 =
					// 403.
					mImageWidth = DeviceInfo.getScreenWidth() - 2 * DeviceUtil.dip2px(mContext, 12);
					mImageHeight = (int) (mImageWidth / imgRatio);

					RelativeLayout.LayoutParams params;
					if(isImageNoCorner)
						params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mImageHeight);
					else
						params = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);

					bannerImage.setLayoutParams(params);
					container.setLayoutParams(params);
				}
				bannerImage.setImageURL(
						mTopBanner.getPicurl(),
						isImageNoCorner ? ZSImageOptions.getDefaultConfig(
								mContext, R.drawable.default_big)
								: ZSImageOptions.getDefaultConfigCircle(
										mContext, R.drawable.default_big, 10),
										null);
				bannerImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The bean shown on this page is passed, even if replaceData was
						// called after the page was built.
						BusinessCarouseImageBean bean = mTopBanner;
						if (mClickItemListener != null) {
							mClickItemListener.onPagerItemClick(bean, finalPos);
						}
					}

				});
				container.addView(convertView, 0, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
		return convertView;
	}

	public List<BusinessCarouseImageBean> getList() {
		return mList;
	}

	public void setClickItemListener(ClickItemListener listener) {
		mClickItemListener = listener;
	}

	public interface ClickItemListener {
		void onPagerItemClick(BusinessCarouseImageBean bean, int position);
	}

	private double imgRatio = 2.5;

}

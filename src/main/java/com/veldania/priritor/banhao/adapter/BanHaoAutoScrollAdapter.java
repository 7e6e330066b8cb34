/*
 * Supplies pages for a looping image carousel. getCount reports a hundred times the list size so
 * the pager can keep swiping, and instantiateItem folds each pager position back onto a list index
 * with a modulo. Each page inflates a layout and sizes its image to the screen width over a fixed
 * ratio. It then loads the bean's image URL and forwards taps to the registered ClickItemListener
 * with the folded index. replaceData swaps the list, and because getItemPosition returns
 * POSITION_NONE, the pager rebuilds every page.
 */
package com.veldania.priritor.banhao.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.banhao.module.BanHaoImgesBean;
import com.veldania.priritor.net.DeviceInfo;

import java.util.List;

/**
 * 轮播图的适配器
 */
public class BanHaoAutoScrollAdapter extends PagerAdapter {
	private Context mContext;
	private List<BanHaoImgesBean> mList;
	private ClickItemListener mClickItemListener;

	/**
	 * Used as width divided by height; on a 1080-pixel-wide screen, 1080 / 2.2 = 490.9, which is
	 * truncated to a height of 490.
	 */
	private double imgRatio = 2.2f;// 图片比例
	private double mAspectRatio;// 计算出来的比例
	private int mImageWidth, mImageHeight;

	public BanHaoAutoScrollAdapter(Context context, List banners) {
		mContext = context;
		mList = banners;
	}

	// 数据集重置，传入null时保留原数据
	public void replaceData(@Nullable List newDatas) {
		if (null != newDatas) {
			mList = newDatas;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Tells the pager that every existing page is stale, so the notifyDataSetChanged in
		// replaceData destroys and recreates all pages instead of keeping old images.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {// 每张图重复100次，用于循环滚动
		// With 3 banners this gives 300 positions. A null or empty list still reports one
		// position, and instantiateItem returns null for it.
		return mList != null && mList.size() >= 1 ? mList.size() * 100 : 1;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		final View layout;
		if (mList != null && mList.size() > 0) {
			layout = LayoutInflater.from(mContext).inflate(R.layout.yun_auto_viewpager_item, null);

			ZSImageView image = (ZSImageView) layout.findViewById(R.id.banner_image);

			// A pager passes non-negative positions; the branch adds the size back only for a
			// negative remainder. For example, position 7 with 3 banners gives index 1.
			final int pos = position % mList.size() < 0 ? position % mList.size() + mList.size() : position % mList.size();

			final BanHaoImgesBean appBanner = mList.get(pos);

			if (null != appBanner) {
				// 按图片比例适配宽高
				if (imgRatio > 0) {
					mAspectRatio = imgRatio;
					mImageWidth = DeviceInfo.getScreenWidth();
					mImageHeight = (int) (mImageWidth / imgRatio);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
					image.setLayoutParams(params);

					// The container gets the same size, so the pager's height follows the image
					// height instead of the layout's own.
					container.setLayoutParams(params);
				}

				image.setImageURL(appBanner.getImage_url(), ZSImageOptions.getDefaultConfig(mContext, R.drawable.default_big), null);

				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The bean is looked up again from the current list at click time, not
						// taken from the one bound above.
						BanHaoImgesBean appBanner = mList.get(pos);
						if (null != mClickItemListener) {
							mClickItemListener.onPagerItemClick(appBanner, pos);
						}
					}
				});

				// destroyItem later removes this same view and casts it to RelativeLayout, so the
				// item layout's root view has to be a RelativeLayout.
				container.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				return layout;
			}
		} else {
			layout = null;
		}

		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((RelativeLayout) object);
	}

	public void setClickItemListener(ClickItemListener clickItemListener) {
		this.mClickItemListener = clickItemListener;
	}

	public interface ClickItemListener {
		public void onPagerItemClick(BanHaoImgesBean banner, int postion);
	}

}

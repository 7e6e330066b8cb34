/*
 * PagerAdapter for a looping image banner over a list of RaceCarImgInfo. With more than one item,
 * getCount reports Integer.MAX_VALUE and instantiateItem maps each pager position back onto the
 * list by modulo, so swiping seems endless. Each page inflates a layout, sizes its image from the
 * screen width and imgRatio, and loads the picture URL with imgRound corners. Clicks go to the
 * ClickItemListener. getItemPosition returns POSITION_NONE, so after replaceData every existing
 * page is dropped and rebuilt.
 */
package com.priritor.special.views.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.priritor.special.models.RaceCarImgInfo;
import com.veldania.priritor.R;
import com.veldania.priritor.net.DeviceInfo;

import java.util.List;

public class AutoScrollAdapter extends PagerAdapter {

	private Context mContext;
	private List<RaceCarImgInfo> mList;
	private double mAspectRatio;// 宽高比
	private double imgRatio = 2.5;// 宽高比
	private int imgRound = 10;// 圆角
	private int mImageWidth;
	private int mImageHeight;
	private ClickItemListener mClickItemListener;

	public AutoScrollAdapter(Context context, List list) {
		mContext = context;
		mList = list;
	}

	/**
	 * A null list keeps the current data, but notifyDataSetChanged still runs and pages are still
	 * recreated.
	 */
	public void replaceData( @Nullable List list ) {
		if ( null != list )
			mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		// Example: three items give Integer.MAX_VALUE; one item, an empty list or a null list give
		// 1.
		return ( null != mList && mList.size() > 1 ) ? Integer.MAX_VALUE : 1;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		View view = null;
		if ( null != mList && mList.size() > 0 ) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.yun_auto_viewpager_item, null);
			ZSImageView zsImageView = (ZSImageView) view
					.findViewById(R.id.banner_image);
			// Example: pager position 7 with 3 items gives index 1. If the remainder is ever
			// negative, adding the size brings it back into 0..size-1.
			int index = position % mList.size();
			if ( index < 0 ) {
				index = index + mList.size();
			}
			final int pos = index;
			final RaceCarImgInfo banner = mList.get(index);
			if ( null != banner ) {
				// Height is width divided by ratio, e.g. 1080 px at ratio 2.5 gives 432 px. The
				// same params go on the container, so the pager takes the banner height. A ratio
				// of zero or less skips sizing and keeps the layout's own size.
				if ( imgRatio > 0 ) {
					mAspectRatio = imgRatio;
					// 按屏幕宽度和宽高比计算图片高度
					mImageWidth = DeviceInfo.getScreenWidth();
					mImageHeight = ( int ) ( mImageWidth / mAspectRatio );
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mImageWidth,
							mImageHeight);
					zsImageView.setLayoutParams(param);
					container.setLayoutParams(param);
				}
				zsImageView.setImageURL(banner.getPicurl(),
						ZSImageOptions.getDefaultConfigCircle(mContext,
								R.drawable.default_big, imgRound),
						null);

				zsImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Reads the list by the captured list index pos, not the pager position.
						// It reads at click time, so it sees whatever mList holds then.
						RaceCarImgInfo info = mList.get(pos);
						if ( null != mClickItemListener ) {
							mClickItemListener.onPagerItemClick(info, pos);
						}
					}
				});

				// Added at index 0 with MATCH_PARENT in both directions, so the page fills the
				// container.
				container.addView(view, 0, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				return view;
			}
		}

		// With a null or empty list this returns null. With a null item it returns the inflated
		// view without adding it to the container.
		return view;
	}

	public List<RaceCarImgInfo> getList() {
		return mList;
	}

	public void setImageRound(int imgRound) {
		this.imgRound = imgRound;
	}

	public void setImgRatio(double imgRatio) {
		this.imgRatio = imgRatio;
	}

	public interface ClickItemListener {
		void onPagerItemClick( RaceCarImgInfo raceCarImgInfo , int postition );
	}

	public void setClickItemListener(ClickItemListener clickItemListener) {
		this.mClickItemListener = clickItemListener;
	}
	
}

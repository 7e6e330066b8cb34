/*
 * Feeds a looping banner pager. The page count is a hundred times the slide count, and each page
 * position is folded back onto a slide by modulo, so the pager can be swiped far through repeats.
 * Each page shows the slide image at full screen width with its height set by imgRatio. A tap
 * passes the slide and its real index to the registered ClickItemListener.
 */
package com.veldania.priritor.chuanglian.adapter;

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
import com.veldania.priritor.chuanglian.net.module.ChuangLianGouMainListSlideBean;
import com.veldania.priritor.net.DeviceInfo;

import java.util.List;

public class CLGAutoScrollAdapter extends PagerAdapter {
    private List<ChuangLianGouMainListSlideBean> mList;
    private Context mContext;
	private double mAspectRatio;
	private int mImageWidth;
	private int mImageHeight;
    private double imgRatio = 2.2f;

    public CLGAutoScrollAdapter(Context context, List list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * A null argument keeps the current list but still refreshes the pager.
     */
    public void replaceData(@Nullable List data) {
        if (data != null) {
            mList = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 3 slides this reports 300 pages, and with a null or empty list it reports 1.
        return mList != null && mList.size() >= 1 ? mList.size() * (100) : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v = null;
        if (null != mList && mList.size() > 0) {
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.yun_auto_viewpager_item, null);
            ZSImageView imageView = (ZSImageView) v.findViewById(R.id.banner_image);
            // Keeps the index between 0 and size - 1, so position 7 with 3 slides maps to slide 1.
            final int pos = position % mList.size() < 0 ? position % mList.size() + mList.size() : position % mList.size();
            final ChuangLianGouMainListSlideBean dto = mList.get(pos);
            if (dto != null) {
				if(imgRatio > 0) {
					mAspectRatio = imgRatio;

					mImageWidth = DeviceInfo.getScreenWidth();
					// With a screen width of 1080 pixels and a ratio of 2.2, the height is 1080 /
					// 2.2, truncated to 490.
					mImageHeight = (int)(mImageWidth / imgRatio);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							mImageWidth, mImageHeight);
					imageView.setLayoutParams(lp);

					// The pager container gets the same size, so its height follows the image.
					container.setLayoutParams(lp);
				}
				imageView.setImageURL(dto.getSlide_img(), ZSImageOptions.getDefaultConfig(mContext, R.drawable.default_big), null);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list may have been replaced by a shorter one after this page was
                        // built, so an index past its end is ignored.
                        if (pos >= mList.size()) {
                            return;
                        }
                        ChuangLianGouMainListSlideBean dto = mList.get(pos);
                        if (mClickItemListener != null) {
                            mClickItemListener.onPagerItemClick(dto, pos);
                        }
                    }
                });

                // The inflated page is both added here and returned as the key, which
                // isViewFromObject matches by identity.
                container.addView(v, 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        RelativeLayout vContainer = (RelativeLayout) object;
        container.removeView(vContainer);
    }

    public interface ClickItemListener {
        public void onPagerItemClick(final ChuangLianGouMainListSlideBean dto, final int position);
    }

    private ClickItemListener mClickItemListener;

    public void setClickItemListener(ClickItemListener listener) {
        this.mClickItemListener = listener;
    }

}

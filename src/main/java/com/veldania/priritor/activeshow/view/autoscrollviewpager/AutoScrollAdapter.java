/*
 * Feeds a ViewPager carousel of image banners from a list of carousel beans, and reports taps to a
 * registered listener. With two or more items it reports an effectively endless page count and
 * maps each page position back into the list by modulo, so paging wraps around. Each page inflates
 * a layout and loads the bean's large image. When the bean carries a ratio, the page also resizes
 * both the image and the pager container to full screen width, storing the computed size in shared
 * fields that each such page overwrites.
 */
package com.veldania.priritor.activeshow.view.autoscrollviewpager;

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
import com.veldania.priritor.activeshow.module.CommunityBean;
import com.veldania.priritor.net.DeviceInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 轮播Adapter
 */
public class AutoScrollAdapter extends PagerAdapter {


    /**
     * Held by reference; replaceData swaps it, and both page building and the click handlers read
     * whichever list is current when they run.
     */
    private List<CommunityBean.CarouselImageListBean> mList;
    private Context mContext;
    private ClickItemListener mClickItemListener;
    //图片展示的宽高
    private int mImageHeight;
    private int mImageWidth;
    /**
     * Width-to-height ratio, defaulting to 2 until an item with a positive ratio replaces it; the
     * last computed value persists for later items.
     */
    private double mAspectRatio = 2;

    public AutoScrollAdapter(Context mContext, List mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * A null argument keeps the current list, but the pager is still told to refresh.
     */
    public void replaceData(@Nullable List list) {
        if (list != null) {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * @return 如果size大于1则无限多, 如果少于1 则1
     */
    @Override
    public int getCount() {
        // Size 0, size 1 or a null list gives a single page; size 2 or more gives
        // Integer.MAX_VALUE so the pager can keep scrolling, with positions folded back by modulo
        // in instantiateItem.
        return mList != null && mList.size() > 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View view = null;
        if (mList != null && mList.size() > 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.yun_auto_viewpager_item, null);
            final ZSImageView imageView = (ZSImageView) view.findViewById(R.id.banner_image);
            // Folds any position into 0..size-1 and corrects a negative remainder: with size 3,
            // position 7 gives 1 and position -1 gives -1 + 3 = 2.
            final int pos = position % mList.size() < 0 ? position % mList.size() + mList.size() : position % mList.size();
            final CommunityBean.CarouselImageListBean bean = mList.get(pos);
            if (bean != null) {
                int imgRatio = bean.getImgRatio();
                //有比例时按比例计算图片尺寸
                if (imgRatio > 0) {
                    //换算轮播图的尺寸
                    mAspectRatio = Double.parseDouble(new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US)).format(imgRatio / 100.0));
                    // With imgRatio 250 the ratio is 2.50, so a 1080-pixel screen width yields a
                    // height of 1080 / 2.5 = 432, truncated to int.
                    mImageWidth = DeviceInfo.getScreenWidth();
                    mImageHeight = (int) (mImageWidth / mAspectRatio);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
                    imageView.setLayoutParams(params);
                    // The container gets the same width and height, so the pager takes the size of
                    // the most recently built page that had a ratio.
                    container.setLayoutParams(params);
                }

                imageView.setImageURL(bean.getBigImgUrl(),
                        ZSImageOptions.getDefaultConfigList(mContext, R.drawable.default_big), null);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looked up again on tap, from whatever list is current then, using the
                        // folded index.
                        CommunityBean.CarouselImageListBean bean = mList.get(pos);
                        if (mClickItemListener != null) {
                            mClickItemListener.onPagerItemClick(bean, pos);
                        }
                    }
                });
                // Added at index 0, and only when the bean is non-null; otherwise the inflated
                // view is returned without being attached, or null is returned for an empty list.
                container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return view;
    }

    public List<CommunityBean.CarouselImageListBean> getList() {
        return mList;
    }

    public void setClickItemListener(ClickItemListener clickItemListener) {
        mClickItemListener = clickItemListener;
    }

    /**
     * Receives the tapped bean and its folded index in the list, not the raw pager position.
     */
    public interface ClickItemListener {

        void onPagerItemClick(CommunityBean.CarouselImageListBean bean, int position);
    }
}

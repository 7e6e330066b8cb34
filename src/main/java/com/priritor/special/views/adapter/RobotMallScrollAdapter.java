/*
 * Feeds a ViewPager with banner images built from a list of ad beans and forwards taps on them to
 * a listener. With more than one ad it reports Integer.MAX_VALUE pages and maps each page index
 * onto the list by modulo, so paging appears to wrap around. With zero or one ad it reports a
 * single page. Each page is inflated fresh in instantiateItem, sized to the screen width, and
 * removed again in destroyItem. replaceData swaps the list and, through getItemPosition, makes the
 * pager rebuild its pages.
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
import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.R;
import com.veldania.priritor.net.DeviceInfo;

import java.util.List;

public class RobotMallScrollAdapter extends PagerAdapter {
    private Context mContext;
    private List<RobotMallIndexInfo.AdsBean> mList;
    /**
     * Width-to-height ratio; a value of 0 or below skips the sizing step and leaves the image
     * view's layout params from the inflated layout.
     */
    private double imgRatio = 2.5;
    private int mImageWidth, mImageHeight;
    private int imgRound = 10;
    private ClickItemListener mClickItemListener;

    public RobotMallScrollAdapter(Context context, List list) {
        mContext = context;
        mList = list;
    }


    /**
     * A null list keeps the current one but still notifies, so the existing pages are rebuilt
     * either way.
     */
    public void replaceData(@Nullable List list) {
        if (list != null) {
            mList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after every data change so they never show or index a replaced list.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (mList != null && mList.size() > 1) {
            // A near-endless count lets the user keep paging, and instantiateItem folds each index
            // back into the list.
            return Integer.MAX_VALUE;
        } else {
            return 1;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    private double mAspectRatio;

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = null;
        boolean emptyData = mList == null || mList.size() == 0;
        if (!emptyData) {
            view = LayoutInflater.from(mContext).inflate(R.layout.yun_auto_viewpager_item, null);
            ZSImageView imageView = (ZSImageView) view
                    .findViewById(R.id.banner_image);
            // Folds the page index into the list: with 3 ads, page 7 shows ad 1. The negative
            // check keeps the index in range should a negative position arrive.
            int pos = position % mList.size();
            if (pos < 0) pos = pos + mList.size();
            final RobotMallIndexInfo.AdsBean bean = mList.get(pos);
            if (bean == null) return view;
            if (imgRatio > 0) {
                mAspectRatio = imgRatio;
                mImageWidth = DeviceInfo.getScreenWidth();
                // On a 1080-pixel-wide screen with the default ratio of 2.5, the width is 1080 and
                // mImageHeight becomes 432. The view itself gets the full width and matches its
                // parent's height.
                mImageHeight = (int) (mImageWidth / imgRatio);
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(mImageWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams);
            }

            imageView.setImageURL(bean.getThumb(), ZSImageOptions.getDefaultConfig(mContext, R.drawable.robot_default_img), null);
            // Captures the folded index, so the listener receives a list index rather than the
            // pager's page index.
            final int finalPos = pos;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RobotMallIndexInfo.AdsBean item = mList.get(finalPos);
                    // The listener is looked up at click time, so one set after the pages were
                    // built still receives taps.
                    if (mClickItemListener != null) {
                        mClickItemListener.onPagerItemClick(item, finalPos);
                    }
                }
            });

            // Added at index 0 with full-size layout params; the returned view is also the page's
            // key object, which is why isViewFromObject compares by identity.
            container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public List<RobotMallIndexInfo.AdsBean> getList() {
        return mList;
    }

    public void setImageRound(int imgRound) {
        this.imgRound = imgRound;
    }

    public void setImgRatio(double imgRatio) {
        this.imgRatio = imgRatio;
    }

    public void setClickItemListener(ClickItemListener clickItemListener) {
        mClickItemListener = clickItemListener;
    }

    public interface ClickItemListener {
        void onPagerItemClick(RobotMallIndexInfo.AdsBean ads, int pos);
    }

}

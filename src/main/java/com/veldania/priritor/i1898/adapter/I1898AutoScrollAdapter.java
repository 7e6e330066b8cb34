/*
 * Feeds a banner pager in which each page shows one I1898BannerBean's picture and title and
 * forwards clicks to a ClickItemListener with that banner and its list index. With more than one
 * banner, the page count is the list size times 100, and instantiateItem folds every pager
 * position back into the list with a modulo, so the banners repeat across the whole range.
 * replaceData swaps in a new list, and because getItemPosition returns POSITION_NONE, the pager
 * then rebuilds every page from the new data.
 */
package com.veldania.priritor.i1898.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.i1898.net.module.I1898BannerBean;

import java.util.List;

/**
 * com.veldania.priritor.i1898.adapter.I1898AutoScrollAdapter
 *
 */

public class I1898AutoScrollAdapter extends PagerAdapter {
    private List<I1898BannerBean> mList;
    private ClickItemListener mClickItemListener;
    private double imgRatio = 2.5;
    private double mAspectRatio;
    private int mImageWidth;//轮播图宽
    private int mImageHeight;//轮播图高
    private Context mContext;

    public I1898AutoScrollAdapter(Context context, List list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * A null argument keeps the current list, but the pager is still told to refresh.
     */
    public void replaceData(@Nullable List datas) {
        if (datas != null) {
            mList = datas;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged,
        // so the pages are recreated from the replaced list instead of keeping the old banners.
        return POSITION_NONE;
    }


    @Override
    public int getCount() {
        // With zero or one banner there is a single page and nothing repeats; with 3 banners the
        // pager gets 300 pages.
        if (mList == null || mList.size() <= 1) {
            return 1;
        } else {
            return mList.size() * 100;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (mList != null && mList.size() > 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.i1898_card_auto_vp_item, null);
            ZSImageView banner_image = (ZSImageView) view.findViewById(R.id.banner_image);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            // Maps the pager position onto the list. For example, with 3 banners, position 151
            // gives 151 % 3 = 1, the second banner. Java's % keeps the dividend's sign, so a
            // negative result such as -1 is shifted up by the size to give 2.
            position %= mList.size();
            if (position < 0) {
                position = position + mList.size();
            }
            // pos is the folded list index rather than the pager position, and it is the index the
            // click listener receives.
            final int pos = position;
            final I1898BannerBean bannerBean = mList.get(position);
            if (bannerBean != null) {
                String picurl = bannerBean.getPicurl();
                banner_image.setImageURL(picurl, ZSImageOptions.getDefaultConfigCircle(mContext, R.drawable.default_gray, 10.0F), null);
                tv_title.setText(bannerBean.getTitle());
            } else {
                return view;
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the banner bound when the page was created, so the listener gets the
                    // banner that is shown.
                    if (mClickItemListener != null) {
                        mClickItemListener.onPagerItemClick(bannerBean, pos);
                    }
                }
            });
            // The page is inserted at child index 0 with wrap-content layout parameters.
            container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    public List<I1898BannerBean> getList() {
        return mList;
    }

    public void setClickItemListener(ClickItemListener listener) {
        this.mClickItemListener = listener;
    }

    public interface ClickItemListener {
        void onPagerItemClick(I1898BannerBean i1898InfoModel, int pos);
    }
}

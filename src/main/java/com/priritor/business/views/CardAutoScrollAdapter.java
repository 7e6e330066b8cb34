/*
 * Feeds a ViewPager with banner pages, faking an endless carousel by reporting a hundred laps of
 * the list and mapping each pager position back onto it with a modulo. Each page sizes its image
 * to the screen width minus side margins at a fixed ratio, grows the pager container to fit, loads
 * the picture and title, and reports taps to the listener from setClickItemListener; replaceData
 * swaps the list and refreshes the pages.
 */
package com.priritor.business.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.priritor.business.models.BusinessCarouseImageBean;
import com.veldania.priritor.R;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.utils.DeviceUtil;

import java.util.List;

/**
 * <p>Description:图片轮播Adapter</p>
 */
public class CardAutoScrollAdapter extends PagerAdapter {
    private List<BusinessCarouseImageBean> mList;
    private Context  mContext;
    /**
     * The aspect ratio and image size are recomputed for every page in instantiateItem, so they
     * only hold the last page's values.
     */
    private double  mAspectRatio;
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Width divided by height; a value of zero or less skips all of the sizing below.
     */
    private double imgRatio = 2.5;
    public interface ClickItemListener{
        void onPagerItemClick(BusinessCarouseImageBean bean, int index);
    }
    private ClickItemListener   mClickItemListener;
    
    public CardAutoScrollAdapter(Context context, List list){
        this.mContext = context;
        this.mList = list;
    }

    /**
     * A null list keeps the current data, but the pager is still notified to rebuild its pages.
     */
    public void replaceData(@Nullable List data){
        if (data != null){
            this.mList = data;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // With more than one item the count is a hundred laps of the list, e.g. 3 items give 300
        // positions; with one item or none the pager shows a single page.
        if (mList != null && mList.size() > 1){
            return mList.size() * 100;
        }else {
            return 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = null;
        if (mList == null || mList.size() <= 0)
            return null;

        view = LayoutInflater.from(mContext).inflate(R.layout.business_card_auto_vp_item, null);
        ZSImageView bannerImage = (ZSImageView) view.findViewById(R.id.banner_image);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        // 计算过后的选择的第几个（防止越界）
        final int select = position % mList.size();
        // Java's remainder keeps the sign of the position, so a negative result is shifted back
        // into range; e.g. position 7 with 3 items gives index 1.
        final int sNum = select < 0 ? select+ mList.size() : select;
        final BusinessCarouseImageBean bean = mList.get(sNum);
        if (bean == null){
            return view;
        }
        if (imgRatio > 0) {
            mAspectRatio = imgRatio;
            // E.g. a 1080 px screen with 10 dp = 30 px gives an image 1020 px wide and 408 px
            // tall, and the container is set to 408 px plus 75 dp for the title area.
            mImageWidth = DeviceInfo.getScreenWidth() - DeviceUtil.dip2px(mContext,10)*2;
            mImageHeight = (int) (mImageWidth/mAspectRatio);
            bannerImage.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth,mImageHeight));
            ViewGroup.LayoutParams size = container.getLayoutParams();
            int height = mImageHeight+ DeviceUtil.dip2px(mContext,75);
            if (size.width != mImageWidth || size.height != height) {
                size.width = mImageWidth;
                size.height = height;
                // a page made in the pager's measure pass: the new size is laid out once that pass is done
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        container.requestLayout();
                    }
                });
            }
        }
        bannerImage.setImageURL(bean.getPicurl(), ZSImageOptions.getDefaultConfigCircle(mContext, R.drawable.default_gray, 10F), null);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the item this page was created for.
                BusinessCarouseImageBean  tempBean= bean;
                if (mClickItemListener != null){
                    // Passes the list index, not the pager position.
                    mClickItemListener.onPagerItemClick(tempBean, sNum);
                }
            }
        });
        title.setText(bean.getTitle());
        container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the root of the inflated item layout to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    public List<BusinessCarouseImageBean> getList() {
        return mList;
    }
    public void setClickItemListener(ClickItemListener clickItemListener){
        mClickItemListener = clickItemListener;
    }
}

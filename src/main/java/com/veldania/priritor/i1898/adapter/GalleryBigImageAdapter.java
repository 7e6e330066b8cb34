/*
 * Pages through a list of CommunityPhotoBean images, one image per page. setData supplies the
 * list, and instantiateItem inflates a page, starts a Glide load of that entry's img_url into the
 * page's PhotoView, and adds the page to the container. Each page has its own ProgressBarHelper,
 * which is shown when Glide reports that the load has started and hidden again on success or
 * failure. setPrimaryItem records the page the pager reports as current, and getPrimaryItem hands
 * it back. setData must be called before the pager first asks for getCount.
 */
package com.veldania.priritor.i1898.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.veldania.priritor.R;
import com.veldania.priritor.i1898.net.module.CommunityPhotoBean;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.gallery.touchview.PhotoView;

import java.util.ArrayList;

/**
 * 大图处理适配器
 *
 */

public class GalleryBigImageAdapter extends PagerAdapter {
    /**
     * Activity used for inflating pages and building each page's progress helper; Glide receives
     * its application context instead.
     */
    private final Activity mContext;
    /**
     * Last page object passed to setPrimaryItem; it stays null until the pager first reports a
     * primary item.
     */
    private View mCurrentView;
    private LayoutInflater layoutInflater;
    private ArrayList<CommunityPhotoBean> imageUrlList;

    public GalleryBigImageAdapter(Activity activity) {
        mContext = activity;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }

    @Override
    public int getCount() {
        return imageUrlList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // Inflated without attaching, because the page is added explicitly further down and then
        // returned as the pager's key object.
        View v = layoutInflater.inflate(R.layout.i1898_big_image_vp_item, viewGroup, false);
        final ProgressBarHelper pbHelp = new ProgressBarHelper(mContext,
                v.findViewById(R.id.ll_data_loading));
        pbHelp.setProgressBarIndeterminateDrawable(R.drawable.subscribe_rotate_white);
        // The spinner starts hidden; the Glide target below shows it only once a load actually
        // begins.
        pbHelp.goneLoading();
        PhotoView photoView = (PhotoView) v.findViewById(R.id.imageView);
        RelativeLayout rl_browser_root = (RelativeLayout) v.findViewById(R.id.rl_browser_root);
        String img_url = imageUrlList.get(position).getImg_url();

        rl_browser_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Binding Glide to the application context ties the request to the application lifecycle
        // rather than the Activity's. ALL caches both the source and the transformed image on
        // disk, the default gallery drawable shows until the result arrives, and fitCenter scales
        // the image to fit inside the view.
        Glide.with(mContext.getApplicationContext()).
                load(img_url).
                apply(
                        new RequestOptions().
                                diskCacheStrategy(DiskCacheStrategy.ALL).
                                placeholder(R.drawable.default_gallery).
                                dontAnimate().
                                fitCenter()
                )
                .into(new DrawableImageViewTarget(photoView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // Calling super first lets the target put the placeholder into the
                        // PhotoView before the spinner appears over it.
                        super.onLoadStarted(placeholder);
                        pbHelp.showLoading();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        pbHelp.goneLoading();
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        pbHelp.goneLoading();
                    }
                });

        // The same View is added here and returned, so isViewFromObject can match it by identity
        // and destroyItem can remove it.
        viewGroup.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == (arg1);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }


    public void setData(ArrayList<CommunityPhotoBean> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }
}

package com.veldania.priritor.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.module.TouchGallerySerializable;
import com.veldania.priritor.ui.gallery.touchview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures full screen, one per page, to zoom and swipe through. The pictures come as
 * "touchGalleryItems" (a {@link TouchGallerySerializable} with the index to start at) or as the
 * url list {@link #EXTRA_IMAGES}. A tap closes the page.
 */
public class TouchGalleryActivity extends Activity {

    public static final String EXTRA_IMAGES = "images";
    /** Request code of picking pictures for a post. */
    public static final int REQUEST_PICK_IMAGE = 0x1a1;

    private List<String> mImages = new ArrayList<String>();
    private TextView mIndexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        int start = 0;
        TouchGallerySerializable items = (TouchGallerySerializable) getIntent().getSerializableExtra("touchGalleryItems");
        if (items != null && items.getItems() != null) {
            mImages = items.getItems();
            start = items.getClickIndex();
        } else if (getIntent().getStringArrayListExtra(EXTRA_IMAGES) != null) {
            mImages = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mIndexView = new TextView(this);
        mIndexView.setTextColor(Color.WHITE);
        mIndexView.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(mIndexView, lp);
        setContentView(root);

        pager.setAdapter(new GalleryAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        if (start > 0 && start < mImages.size()) {
            pager.setCurrentItem(start);
        }
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        mIndexView.setText(mImages.size() > 1 ? (position + 1) + "/" + mImages.size() : "");
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView view = new PhotoView(TouchGalleryActivity.this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.getInstance().displayImage(mImages.get(position), view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

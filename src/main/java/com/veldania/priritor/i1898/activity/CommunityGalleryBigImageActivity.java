/*
 * Shows one day's photos full screen in a pager, with the poster's avatar, name and date and a
 * "3/12"-style index for the current photo. invoke passes the list and start position as extras
 * along with a shared-element transition; initData reads them, and initViewPager builds the pager
 * and opens it at that position. Each page change updates the header through setCurrentData.
 * Swiping down on an unzoomed photo closes the screen, dimming the background while the swipe
 * lasts. onSaveToSdClick loads the current photo as a bitmap, and saveImage writes it as a JPEG
 * under DCIM/Camera and asks the media scanner to index it.
 */
package com.veldania.priritor.i1898.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.i1898.adapter.GalleryBigImageAdapter;
import com.veldania.priritor.i1898.net.module.CommunityPhotoBean;
import com.veldania.priritor.i1898.view.GlideCircleTransform;
import com.veldania.priritor.i1898.view.gallery.MNGestureView;
import com.veldania.priritor.i1898.view.gallery.MNViewPager;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.gallery.touchview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class CommunityGalleryBigImageActivity extends BaseActivity implements IVolleyResponse {

    /**
     * Photos from the "data" extra; setCurrentData indexes it by pager position.
     */
    private ArrayList<CommunityPhotoBean> mData;
    private int mPosition;
    private GalleryBigImageAdapter mAdapter;
    private MNViewPager mViewPager;
    private MNGestureView mnGestureView;
    /**
     * Set only in onPageSelected and used for the index text.
     */
    private int currentPosition;
    private RelativeLayout rl_black_bg;
    private TextView numberIndicator;
    private ImageView imgHeader;
    private TextView tvDate;
    private TextView tvName;
    /**
     * URL of the photo last passed to setCurrentData; the save action downloads this one.
     */
    private String currentImageUrl;

    /**
     * The "anim_target_imageview" transition name links the tapped thumbnail to the full-size
     * image; the list travels as a parcelable array list.
     */
    public static void invoke(Activity activity, View view, int position, ArrayList<CommunityPhotoBean> date) {
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation
                (activity, view, "anim_target_imageview");
        Intent intent = new Intent(activity, CommunityGalleryBigImageActivity.class);
        intent.putExtra("data", date);
        intent.putExtra("position", position);
        ActivityCompat.startActivity(activity, intent, activityOptionsCompat.toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_activity_gallery_big_image);
        initData();
        initView();
    }

    /**
     * Must run before initView, since the pager and setCurrentData read mData and mPosition.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        mData = bundle.getParcelableArrayList("data");
        mPosition = bundle.getInt("position");
    }

    private void initView() {
        mViewPager = (MNViewPager) findView(R.id.viewPagerBrowser);
        mnGestureView = (MNGestureView) findView(R.id.mnGestureView);
        rl_black_bg = (RelativeLayout) findView(R.id.rl_black_bg);
        numberIndicator = (TextView) findView(R.id.tv_number_indicator);
        imgHeader = (ImageView) findView(R.id.img_header);
        tvDate = (TextView) findView(R.id.tv_date);
        tvName = (TextView) findView(R.id.tv_name);
        findView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishBrowser();
            }
        });
        initViewPager();
        setCurrentData(mPosition);
    }

    /**
     * Fullscreen is cleared before finishing and the exit animation plays; if any step throws, the
     * activity is still finished.
     */
    private void finishBrowser() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            finish();
            overridePendingTransition(0, R.anim.mn_browser_exit_anim);
        } catch (Exception e) {
            finish();
        }
    }

    private void initViewPager() {
        mAdapter = new GalleryBigImageAdapter(this);
        mAdapter.setData(mData);
        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                setCurrentData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Swiping to close is only allowed when the current image is not zoomed
        mnGestureView.setOnGestureListener(new MNGestureView.OnCanSwipeListener() {
            // Reads the zoom of the PhotoView in the adapter's current page; the close swipe is
            // allowed only at scale exactly 1, so a zoomed photo does not close.
            @Override
            public boolean canSwipe() {
                double scale = ((PhotoView) mAdapter.getPrimaryItem().findViewById(R.id.imageView)).getScale();
                return scale == 1;
            }
        });
        mnGestureView.setOnSwipeListener(new MNGestureView.OnSwipeListener() {
            @Override
            public void downSwipe() {
                finishBrowser();
            }

            @Override
            public void overSwipe() {
                rl_black_bg.setAlpha(1f);
            }

            // percent is divided by 500 and the alpha clamped to 0.3..1: 150 gives 0.7, 400 gives
            // 0.2 raised to 0.3, and a negative value is capped at 1.
            @Override
            public void onSwiping(float percent) {
                float alpha = 1 - percent / 500;
                if (alpha < 0.3) {
                    alpha = 0.3f;
                }
                if (alpha > 1) {
                    alpha = 1f;
                }
                rl_black_bg.setAlpha(alpha);
            }
        });
        // Called after the adapter and listeners are set, so the pager opens at the tapped photo.
        mViewPager.setCurrentItem(mPosition);
    }

    /**
     * The avatar is center-cropped and then made round; create_time and nick_name are shown as
     * given.
     */
    private void setCurrentData(int position) {
        CommunityPhotoBean data = mData.get(position);
        currentImageUrl = data.getImg_url();
        String head_url = data.getHead_url();
        String nick_name = data.getNick_name();
        String create_time = data.getCreate_time();
        tvDate.setText(create_time);
        tvName.setText(nick_name);
        Glide.with(mContext.getApplicationContext())
                .load(head_url)
                .apply(new RequestOptions().placeholder(R.drawable
                        .default_gallery).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter()
                        .dontAnimate()
                        .transforms(new CenterCrop(), new GlideCircleTransform(mContext)))
                .into(imgHeader);
        // The index is 1-based: currentPosition 2 of 12 photos shows "3/12".
        numberIndicator.setText(currentPosition + 1 + "/" + mData.size());
    }

    @Override
    public void onBackPressed() {
        finishBrowser();
    }

    /**
     * The bitmap loads in the background and saveImage runs only when it is ready; with no current
     * URL, a failure toast is shown.
     */
    public void onSaveToSdClick(View view) {
        if (currentImageUrl != null) {
            Toast.makeText(this, R.string.down_image_ing, Toast.LENGTH_SHORT).show();
            Glide.with(mContext)
                    .asBitmap()
                    .load(currentImageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap>
                                transition) {
                            saveImage(resource);
                        }
                    });
        } else {
            Toast.makeText(this, R.string.down_image_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes at JPEG quality 100 into DCIM/Camera on external storage. If the folder is missing
     * and cannot be created, nothing is written and no toast appears. Toasts use the application
     * instance.
     */
    private void saveImage(Bitmap bmp) {
        // The name carries the save time in milliseconds, so a new save keeps the earlier files.
        String jpegName = "JPEG_down" + System.currentTimeMillis() + ".jpg";
        String fullPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM +
                File.separator + "Camera" + File.separator;
        File dirFile = new File(fullPath);// 目录转化成文件夹
        if (dirFile.exists() || dirFile.mkdirs()) {
            File myCaptureFile = new File(dirFile, jpegName);// 将要保存图片的路径和图片名称
            String imagePath = myCaptureFile.getAbsolutePath();
            OutputStream fos;
            try {
                fos = new FileOutputStream(myCaptureFile);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                // The scan is requested only after the stream is closed, so the gallery indexes a
                // complete file.
                galleryAddPic(imagePath);
                Toast.makeText(MainApplication.getInstance(),
                        R.string.down_image_success, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MainApplication.getInstance(),
                        R.string.down_image_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Broadcasts a media-scanner request for the file's Uri so the new image appears in gallery
     * apps.
     */
    private void galleryAddPic(String imagePath) {
        Intent media_scanner_intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(imagePath));
        media_scanner_intent.setData(contentUri);
        sendBroadcast(media_scanner_intent);
    }
}

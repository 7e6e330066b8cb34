package com.veldania.priritor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;

import java.io.File;

/**
 * The opening screen. It shows the splash picture the home page last downloaded
 * ("last_splash_image_url", kept in the image disk cache) for "splash_display_time" seconds, or
 * the default picture, then opens the main page. When the splash allows it
 * ("splash_is_display_jump" 1) a tap opens its "splash_jump_url" over the main page.
 */
public class SplashActivity extends Activity {

    /** How splash pictures are fetched: kept on disk, so the next start can show them offline. */
    public static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private static final int DEFAULT_SECONDS = 2;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mGone;

    private final Runnable mGoMain = new Runnable() {
        @Override
        public void run() {
            goMain(null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(view);

        SYSharedPreferences sp = SYSharedPreferences.getInstance();
        int seconds = DEFAULT_SECONDS;
        Bitmap ad = loadCachedSplash(sp.getString("last_splash_image_url", null));
        if (ad != null) {
            view.setImageBitmap(ad);
            int display = sp.getInt("splash_display_time", DEFAULT_SECONDS);
            if (display > 0) {
                seconds = display;
            }
            final String jumpUrl = sp.getString("splash_jump_url", null);
            if (sp.getInt("splash_is_display_jump", 0) == 1 && !TextUtils.isEmpty(jumpUrl)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goMain(jumpUrl);
                    }
                });
            }
        } else {
            view.setImageResource(R.drawable.splash_default);
        }
        mHandler.postDelayed(mGoMain, seconds * 1000L);
    }

    private Bitmap loadCachedSplash(String url) {
        if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
            return null;
        }
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    private void goMain(String jumpUrl) {
        if (mGone) {
            return;
        }
        mGone = true;
        mHandler.removeCallbacks(mGoMain);
        startActivity(new Intent(this, MainActivity.class));
        if (jumpUrl != null) {
            IntentUtil.gotoWeb(this, jumpUrl, "interactWeb");
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The opening screen leads on by itself.
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mGoMain);
        super.onDestroy();
    }
}

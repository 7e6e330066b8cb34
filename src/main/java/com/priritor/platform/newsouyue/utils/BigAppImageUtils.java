/*
 * Holds one shared Universal Image Loader option set for large app icons, which callers can reuse
 * to display such icons.
 */
package com.priritor.platform.newsouyue.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veldania.priritor.R;

public class BigAppImageUtils {

    /**
     * One default icon covers empty URI, failure and loading; RGB_565 uses two bytes per pixel
     * instead of four, and corners get a radius of 20.
     */
    public static final DisplayImageOptions bigAppIconOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.icon_big_app_default)
            .showImageOnFail(R.drawable.icon_big_app_default)
            .showImageOnLoading(R.drawable.icon_big_app_default)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(20))
            .build();
}

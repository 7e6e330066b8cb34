package com.veldania.priritor.circle.adapter;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * The grid of a circle's members. Its avatar options are also used for circle and community logos.
 */
public class CircleMemberListGridAdapter {

    /** Member avatars and circle logos: cached, round corners. */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(10)).build();
}

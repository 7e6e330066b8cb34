/*
 * Holds the app-wide universal-image-loader and a set of prebuilt display options. Each set starts
 * from one base builder that caches in memory and on disk, honors EXIF orientation and decodes as
 * RGB_565, which drops alpha and uses half the memory of ARGB_8888. The variants differ only in
 * their displayer.
 */
package com.veldania.priritor.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.facebook.drawee.uil.CircleBitmapDisplayer;

/**
 * The shared universal-image-loader and the display options used across the app.
 */
public class MyImageLoader {
    public static final ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Returns a fresh builder on every call, so adding a displayer to one option set leaves the
     * others untouched.
     */
    private static DisplayImageOptions.Builder base() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
    }

    public static final DisplayImageOptions options = base().build();
    public static final DisplayImageOptions communityOptions = base().build();
    /**
     * Rounds corners with an 8-pixel radius.
     */
    public static final DisplayImageOptions companyOptions = base().displayer(new RoundedBitmapDisplayer(8)).build();
    public static final DisplayImageOptions userReplyListOptions = base().displayer(new CircleBitmapDisplayer()).build();
    public static final DisplayImageOptions Circleoptions = base().displayer(new CircleBitmapDisplayer()).build();
    public static final DisplayImageOptions circleLogo = base().displayer(new CircleBitmapDisplayer()).build();
    public static final DisplayImageOptions shangmaiLogo = base().displayer(new CircleBitmapDisplayer()).build();
    public static final DisplayImageOptions bgOption = base().build();
}

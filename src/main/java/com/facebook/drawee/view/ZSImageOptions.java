package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.drawee.uil.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * How a ZSImageView shows its picture: placeholder drawable and shape. hierarchy is the
 * universal-image-loader options that carry them.
 */
public class ZSImageOptions {
    public DisplayImageOptions hierarchy;

    protected ZSImageOptions(DisplayImageOptions hierarchy) {
        this.hierarchy = hierarchy;
    }

    private static DisplayImageOptions.Builder builder(int placeholder) {
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
        if (placeholder != 0) {
            b.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        return b;
    }

    private static int px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Plain picture with the placeholder. */
    public static ZSImageOptions getDefaultConfig(Context context, int placeholder) {
        return new ZSImageOptions(builder(placeholder).build());
    }

    /** Picture in a list row. */
    public static ZSImageOptions getDefaultConfigList(Context context, int placeholder) {
        return new ZSImageOptions(builder(placeholder).resetViewBeforeLoading(true).build());
    }

    /** Round picture. */
    public static ZSImageOptions getDefaultConfigCircle(Context context, int placeholder) {
        return new ZSImageOptions(builder(placeholder).displayer(new CircleBitmapDisplayer()).build());
    }

    /** Picture with rounded corners of the given radius (dp). */
    public static ZSImageOptions getDefaultConfigCircle(Context context, int placeholder, float radiusDp) {
        return new ZSImageOptions(builder(placeholder).displayer(new RoundedBitmapDisplayer(px(context, radiusDp))).build());
    }

    /** Picture with small rounded corners. */
    public static ZSImageOptions getConfigCorner(Context context, int placeholder) {
        return getDefaultConfigCircle(context, placeholder, 4f);
    }

    /** Round head picture of a live host. */
    public static ZSImageOptions getHostConfigCircle(Context context, int placeholder) {
        return getDefaultConfigCircle(context, placeholder);
    }

    /** Round head picture of a user, with no placeholder. */
    public static ZSImageOptions getUserConfigCircle(Context context) {
        return getDefaultConfigCircle(context, 0);
    }

    /** Rounded picture on the live-ended page. */
    public static ZSImageOptions getLiveEndConfigCircle(Context context, int placeholder, int radiusDp) {
        return getDefaultConfigCircle(context, placeholder, radiusDp);
    }
}

/*
 * Picks one representative color from a drawable or bitmap using the support Palette library, and
 * labels colors as light or dark. Drawables are first turned into a bitmap by drawableToBitmap,
 * then both public color getters go through getMainColor.
 */
package com.veldania.priritor.ydypt.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.graphics.Palette;

/**
 * @Description: 颜色计算工具类
 */
public class ColorUtils {

    /**
     * 是否为亮色, true:是
     * @param color int
     * @return boolean
     */
    public static boolean isLightColor(@ColorInt int color) {
        double luminance = android.support.v4.graphics.ColorUtils.calculateLuminance(color);
        // calculateLuminance gives relative luminance from 0 to 1. Mid-gray 0x808080 comes out
        // near 0.22, so it counts as dark, while white (1.0) counts as light.
        return luminance >= 0.5;
    }

    /**
     * 获取drawable的主色调
     * @param drawable Drawable
     * @return int
     */
    public static int getDrawableMainColor(Drawable drawable) {
        Bitmap bitmap = ColorUtils.drawableToBitmap(drawable);
        return getMainColor(bitmap);
    }

    /**
     * 获取bitmap的主色调
     * @param bitmap Bitmap
     * @return int
     */
    private static int getMainColor(Bitmap bitmap) {
        Palette palette = Palette.from(bitmap).generate();
        // The dark muted swatch is preferred; otherwise the first non-null swatch Palette found is
        // used.
        Palette.Swatch swatch = palette.getDarkMutedSwatch();
        if (swatch == null) {
            for (Palette.Swatch swatchTemp : palette.getSwatches()) {
                if (swatchTemp != null) {
                    swatch = swatchTemp;
                    break;
                }
            }
            if (swatch == null) {
                // -1 as an ARGB int is 0xFFFFFFFF, opaque white, so "no swatch" looks the same as
                // a white result.
                return -1;
            } else {
                return swatch.getRgb();
            }
        } else {
            return swatch.getRgb();
        }
    }

    /**
     * 将Drawable转化为Bitmap
     * @param drawable Drawable
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own backing bitmap without drawing a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Use the intrinsic size, but at least 2 pixels in each direction
        final int width = Math.max(drawable.getIntrinsicWidth(), 2);
        // Drawables with no intrinsic size report -1; a ColorDrawable, for example, becomes a 2x2
        // bitmap filled with its color.
        final int height = Math.max(drawable.getIntrinsicHeight(), 2);

        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds cover the whole canvas so the drawable fills every pixel.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    /**
     * 获取bitmap的主色调
     * @param bitmap Bitmap
     * @return int
     */
    public static int getBitMapMainColor(Bitmap bitmap) {
        return getMainColor(bitmap);
    }

}

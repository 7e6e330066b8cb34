/*
 * Glide bitmap transformation that cuts the centre square out of the source, paints it as a filled
 * circle through a bitmap shader, and strokes a ring over its edge. equals, hashCode and
 * updateDiskCacheKey all derive from the border width and colour. So Glide treats two instances
 * with the same values as one transform for memory and disk caching.
 */
package com.priritor.special.views.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the image to a circle and draws a border of the given width and colour around it.
 */
public class GlideCircleBorderTransform extends BitmapTransformation {

    /**
     * Prefix of the cache key, so this transform's keys stay apart from other transforms that
     * carry the same numbers.
     */
    private static final String ID = "com.priritor.special.views.widget.GlideCircleBorderTransform";

    private final float mBorderWidth;
    private final int mBorderColor;
    private final Paint mBorderPaint;

    public GlideCircleBorderTransform(float borderWidth, int borderColor) {
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(borderWidth);
        mBorderPaint.setColor(borderColor);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Centre crop to a square: a 300×200 source gives size 200, x 50 and y 0. The result
        // ignores outWidth and outHeight and is always size×size.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // A stroke is centred on its path, so shrinking the radius by half the width keeps the
        // whole ring inside the bitmap. With width 4 on size 200 the stroke runs at radius 98 and
        // covers 96 to 100.
        canvas.drawCircle(r, r, r - mBorderWidth / 2f, mBorderPaint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleBorderTransform)) {
            return false;
        }
        GlideCircleBorderTransform other = (GlideCircleBorderTransform) o;
        // Must agree with hashCode and updateDiskCacheKey, which are built from the same two
        // fields.
        return other.mBorderWidth == mBorderWidth && other.mBorderColor == mBorderColor;
    }

    @Override
    public int hashCode() {
        return (ID + mBorderWidth + mBorderColor).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mBorderWidth + mBorderColor).getBytes(Charset.forName("UTF-8")));
    }
}

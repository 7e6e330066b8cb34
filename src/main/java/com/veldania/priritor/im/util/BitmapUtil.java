package com.veldania.priritor.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap helpers of the IM screens. */
public class BitmapUtil {

    /**
     * Decodes the file scaled down to about the given width and height (in pixels), keeping the
     * aspect ratio; null when the file cannot be read.
     */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        float scale = 1f;
        if (width > w || height > h) {
            scale = Math.max((float) width / w, (float) height / h);
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = Math.max(1, (int) scale);
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        int dstW = Math.max(1, (int) (width / scale));
        int dstH = Math.max(1, (int) (height / scale));
        return Bitmap.createScaledBitmap(bitmap, dstW, dstH, true);
    }
}

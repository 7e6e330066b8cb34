// Stand-in for the Aliyun short-video SDK (com.aliyun), which cannot be had here.
package com.aliyun.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap file and rotation helpers. */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /** Writes the bitmap to outputPath as PNG when mimeType says so, else JPEG. */
    public static boolean generateFileFromBitmap(Bitmap bitmap, String outputPath, String mimeType) throws IOException {
        Bitmap.CompressFormat format = "image/png".equals(mimeType)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = new FileOutputStream(outputPath);
        try {
            return bitmap.compress(format, 100, out);
        } finally {
            out.close();
        }
    }

    /** A copy turned by degrees clockwise; the same bitmap when degrees is 0. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** Decodes the file; null when it cannot be decoded or memory runs out. */
    public static Bitmap safeDecodeFile(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}

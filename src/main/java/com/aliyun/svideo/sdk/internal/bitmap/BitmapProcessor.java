package com.aliyun.svideo.sdk.internal.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.aliyun.common.utils.BitmapUtil;

import java.io.IOException;

public class BitmapProcessor {
    private static final String logTag = "com.aliyun.svideo.sdk.internal.b.a";

    /**
     * Decodes only the input's bounds to reuse its MIME type for the output; the bitmap is
     * recycled here whether or not writing succeeded.
     */
    private boolean saveBitmapToFile(String inputPath, String outputPath, Bitmap bitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPath, options);
        String mimeType = options.outMimeType;

        try {
            return BitmapUtil.generateFileFromBitmap(bitmap, outputPath, mimeType);
        } catch (IOException e) {
            Log.e(logTag, "generate image file failed", e);
            return false;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public Bitmap cropBitmap(
            String inputPath, Rect cropRect, int newWidth, int newHeight, int rotateDegrees, Bitmap.Config config) {
        // Only a warning: the crop is scaled to exactly newWidth by newHeight, so differing ratios
        // stretch the image.
        if ((1.0f * newWidth / newHeight) != (1.0f * cropRect.width() / cropRect.height())) {
            Log.w("AliYunLog", "Cutting area and the output ratio is inconsistent， pictures will be tensile deformation.");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = config;
        BitmapFactory.decodeFile(inputPath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        // An empty or inverted rect means the whole image; the caller's Rect is overwritten in
        // place.
        if (cropRect.width() <= 0 || cropRect.height() <= 0) {
            cropRect.left = 0;
            cropRect.right = w;
            cropRect.top = 0;
            cropRect.bottom = h;
        }
        options.inJustDecodeBounds = false;
        Bitmap cropBitmap = null;
        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(inputPath, true);
        } catch (IOException e) {
            Log.e(logTag, "generate crop image file failed", e);
        }
        Bitmap bitmap;
        Bitmap finalBitmap = null;
        if (decoder != null) {
            bitmap = decoder.decodeRegion(cropRect, options);
            if (bitmap == null) {
                Log.e(logTag, "invalid input path");
                decoder.recycle();
                return null;
            }
            cropBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
            // createScaledBitmap may return its input when the size already matches, so recycle
            // only a distinct copy.
            if (cropBitmap != bitmap) {
                bitmap.recycle();
            }
            decoder.recycle();
            if (rotateDegrees == 0) {
                return cropBitmap;
            }
            return BitmapUtil.rotateBitmap(cropBitmap, rotateDegrees);
        } else {
            // Without a region decoder, decode the whole file and cut the rect out of it.
            bitmap = BitmapUtil.safeDecodeFile(inputPath, options);
            if (bitmap == null) {
                return null;
            }
            Bitmap inputBitmap = Bitmap.createBitmap(
                    bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            // Cropping the full area may return the source itself; drop that reference so it is
            // not recycled below.
            if (inputBitmap == bitmap) {
                bitmap = null;
            }
            if (inputBitmap != null) {
                cropBitmap = Bitmap.createScaledBitmap(inputBitmap, newWidth, newHeight, false);
                if (cropBitmap != inputBitmap) {
                    inputBitmap.recycle();
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            finalBitmap = cropBitmap;
            if (rotateDegrees == 0) {
                return cropBitmap;
            }
        }
        return BitmapUtil.rotateBitmap(finalBitmap, rotateDegrees);
    }

    public Bitmap scaleAndPad(
            String inputPath, int needWidth, int needHeight, int imgWidth, int imgHeight, int rotateDegrees, int padColor, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Canvas canvas = new Canvas();

        // Fits the image inside the box and keeps its ratio. For example, 4000x3000 into 1000x1000
        // gives scaleW 0.25 and scaleH 0.33. The smaller scale, 0.25, gives 1000x750, centered
        // with 125 rows of padding above and below.
        float scaleW = 1.0f * needWidth / imgWidth;
        float scaleH = 1.0f * needHeight / imgHeight;

        int targetWidth = 0;
        int targetHeight = 0;
        if (scaleW > scaleH) {
            targetWidth = (int) (imgWidth * scaleH);
            targetHeight = (int) (imgHeight * scaleH);
        } else {
            targetWidth = (int) (imgWidth * scaleW);
            targetHeight = (int) (imgHeight * scaleW);
        }
        // Subsample the decode by the smaller scale, e.g. 1/0.25 = 4; when upscaling the cast
        // yields 0, which the decoder treats as 1.
        options.inSampleSize = (int) (1 / Math.min(scaleW, scaleH));
        Bitmap inputBitmap = BitmapFactory.decodeFile(inputPath, options);
        if (inputBitmap == null) {
            Log.e(logTag, "invalid input path");
            return null;
        }
        if (targetWidth > 0 && targetHeight > 0) {
            Bitmap bitmap = Bitmap.createScaledBitmap(inputBitmap, targetWidth, targetHeight, false);
            if (bitmap == inputBitmap) {
                inputBitmap = null;
            }

            Bitmap background = Bitmap.createBitmap(needWidth, needHeight, config);

            background.eraseColor(padColor);

            canvas.setBitmap(background);
            canvas.drawBitmap(bitmap, (needWidth - targetWidth) / 2, (needHeight - targetHeight) / 2, null);
            if (inputBitmap != null) {
                inputBitmap.recycle();
            }
            bitmap.recycle();
            if (rotateDegrees == 0) {
                return background;
            }
            return BitmapUtil.rotateBitmap(background, rotateDegrees);
        }
        return null;
    }

    public boolean scaleToFile(String inputPath, String outPath, int newWidth, int newHeigh, int inWidth, int inHeight, int bgColor, int rotateDegrees, Bitmap.Config config) {
        return saveBitmapToFile(
                inputPath, outPath, scaleAndPad(inputPath, newWidth, newHeigh, inWidth, inHeight, rotateDegrees, bgColor, config));
    }

    public boolean cropToFile(String inputPath, String outPath, Rect cropRect, int newWidth, int newHeight, int rotateDegrees, Bitmap.Config config) {
        return saveBitmapToFile(
                inputPath, outPath, cropBitmap(inputPath, cropRect, newWidth, newHeight, rotateDegrees, config));
    }
}

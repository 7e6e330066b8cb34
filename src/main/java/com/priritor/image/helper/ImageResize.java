/*
 * Shrinks an image file in up to two passes. A file larger than the options' byte limit is decoded
 * through ImageUtils.decodeFile at the target width and height. If either side of that bitmap
 * still exceeds the size limit by more than 256 pixels, it is scaled again with
 * createScaledBitmap. A file at or under the byte limit, or one that does not exist, is decoded at
 * full size instead. The fit modes keep the aspect ratio by deriving one target side from the
 * other; AUTOMATIC or null picks that side from the bitmap's orientation.
 */
package com.priritor.image.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;

/**
 * 按照图片的大小进行压缩
 *
 */
public class ImageResize {
    // 该方法内部进行了多次内存加载 尽量少使用
    public static Bitmap resize(File file,ImageOptions options){
        if(isResize(file,options)){
            Bitmap sampledSrcBitmap = ImageUtils.decodeFile(file, options.getImageWidth(), options.getImageHeight());
            if (sampledSrcBitmap == null) {
                // A failed decode is returned as null without a second attempt.
                return null;
            } else {

                Log.v("log", "sampledSrcBitmap width:" + sampledSrcBitmap.getWidth() + " height:" + sampledSrcBitmap.getHeight());

                //判断图片是否需要进行裁剪
                if(isResize(sampledSrcBitmap,options)){
                    return resize(sampledSrcBitmap,options.getImageWidth(),options.getImageHeight(),options.getResizeMode());
                }
                return sampledSrcBitmap;
            }
        }
        // Reached only when the file needs no sampling, so it is decoded
        // at full size.
        return  BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * 对局部压缩后的图片进行裁剪
     */
    protected static Bitmap resize(Bitmap srcBitmap, int scalingWidth, int scalingHeight, ResizeMode resizeMode) {

        int currentWidth = srcBitmap.getWidth();
        int currentHeight = srcBitmap.getHeight();

        // Landscape picks FIT_TO_WIDTH and every other orientation picks FIT_TO_HEIGHT; any other
        // explicit mode scales to both given sides, so the ratio can change.
        if (resizeMode == null || resizeMode  == ResizeMode.AUTOMATIC) {
            resizeMode = calculateResizeMode(currentWidth, currentHeight);
        }

        if (resizeMode == ResizeMode.FIT_TO_WIDTH) {
            // Example: a 2000x1000 bitmap fitted to width 800 gives height ceil(1000 / 2.5) = 400.
            scalingHeight = calculateHeight(currentWidth, currentHeight, scalingWidth);
        } else if (resizeMode == ResizeMode.FIT_TO_HEIGHT) {
            scalingWidth = calculateWidth(currentWidth, currentHeight, scalingHeight);
        }

        return Bitmap.createScaledBitmap(srcBitmap, scalingWidth, scalingHeight, true);
    }

    private static ResizeMode calculateResizeMode(int currentWidth, int currentHeight) {

        ImageOrientation currentOrientation = ImageOrientation.getOrientation(currentWidth, currentHeight);
        if (currentOrientation == ImageOrientation.LANDSCAPE) {
            return ResizeMode.FIT_TO_WIDTH;
        }

        return ResizeMode.FIT_TO_HEIGHT;
    }

    private static int calculateWidth(int currentWidth, int currentHeight, int toHeight) {

        // Example: a 1000x2000 image fitted to height 800 gives width ceil(1000 / 2.5) = 400; ceil
        // rounds any fraction up.
        return (int) Math.ceil((double) currentWidth / ((double) currentHeight / toHeight));
    }

    private static int calculateHeight(int currentWidth, int currentHeight, int toWidth) {

        return (int) Math.ceil((double) currentHeight / ((double) currentWidth / toWidth));
    }

    public static boolean isResize(File file,ImageOptions options){
        boolean needResize = false;
        // A missing file, or one exactly at the byte limit, is not resized.
        if(file.exists()){
            if(file.length()>options.getFileSize()){
                needResize = true;
            }
        }
        Log.v("log", "needResize:" + needResize);
        return needResize;
    }

    public static boolean isResize(Bitmap bitmap,ImageOptions options){
        if(bitmap != null){
            // Example with a limit of 1024: a bitmap 1280 high is kept, since 1024 > 1024 fails,
            // but one 1281 high is scaled again.
            if((bitmap.getHeight() - 256) > options.getLimiteImageSize()){
                return true;
            }
            if((bitmap.getWidth()-256) > options.getLimiteImageSize()){
                return  true;
            }
        }
        return false;
    }
}

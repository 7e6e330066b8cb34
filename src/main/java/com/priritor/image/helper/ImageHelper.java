/*
 * Static entry points for image work: resize shrinks a file under the options from
 * ImageOptions.createSimple, and writeToFile hands saving to ImageUtils.
 */
package com.priritor.image.helper;

import android.graphics.Bitmap;

import java.io.File;

public class ImageHelper {
    // 对一个图片进行裁剪
    public static Bitmap resize(File file) {
        return ImageResize.resize(file,ImageOptions.createSimple());
    }

    public static boolean writeToFile(Bitmap bitmap,File file,int quality){
        return ImageUtils.writeToFile(bitmap,file,quality);
    }

}

package com.facebook.drawee.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;

/**
 * Image helpers on top of universal-image-loader.
 */
public class ZSImageLoader {
    /** The picture of the url from the memory or disk cache, or null when it was not loaded yet. */
    public static Bitmap getImage(String url) {
        if (url == null || !ImageLoader.getInstance().isInited()) {
            return null;
        }
        ImageLoader loader = ImageLoader.getInstance();
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader.getMemoryCache());
        if (cached != null && !cached.isEmpty()) {
            return cached.get(0);
        }
        File f = DiskCacheUtils.findInCache(url, loader.getDiskCache());
        return f == null ? null : BitmapFactory.decodeFile(f.getAbsolutePath());
    }

    /** Shows a gif file (its first frame) in the view. */
    public static void displyGifFromFile(ImageView view, String path) {
        ImageLoader.getInstance().displayImage("file://" + path, view);
    }
}

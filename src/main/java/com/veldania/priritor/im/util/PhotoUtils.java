package com.veldania.priritor.im.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows pictures with the universal image loader. */
public class PhotoUtils {

    /** Where a picture comes from; the prefix is put before the given path. */
    public enum UriType {
        HTTP(""), FILE("file://"), CONTENT("content://"), ASSETS("assets://"), DRAWABLE("drawable://");

        private final String prefix;

        UriType(String prefix) {
            this.prefix = prefix;
        }

        public String toUri(String path) {
            if (path == null) {
                return null;
            }
            return path.startsWith(prefix) ? path : prefix + path;
        }
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static void showCard(UriType type, String path, ImageView view, DisplayImageOptions options) {
        getImageLoader().displayImage(type.toUri(path), view, options);
    }
}

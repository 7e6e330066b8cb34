package com.veldania.priritor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * Whether the user posts anonymously in a circle, and the head icon used in that circle.
 */
public class AnoyomousUtils {
    private static final String KEY_STATE = "anoyomous_state_";
    private static final String KEY_HEAD = "anoyomous_head_";

    /** Sets anonymous posting for the circle; with a null circle every stored state is left and only the default is reset. */
    public static void setAnoyomousState(boolean anonymous, String interestId) {
        SYSharedPreferences.getInstance().putBoolean(KEY_STATE + (interestId == null ? "" : interestId), anonymous);
    }

    public static boolean getAnoyomouState(String interestId) {
        return SYSharedPreferences.getInstance().getBoolean(KEY_STATE + (interestId == null ? "" : interestId), false);
    }

    /** Remembers the head icon url used in the circle. */
    public static void setCurrentPrivateHeadIcon(String url, String interestId) {
        SYSharedPreferences.getInstance().putString(KEY_HEAD + interestId, url);
    }

    /** The circle's head icon from the image disk cache, or null when it is not cached. */
    public static Bitmap getBitmapForCurrentUser(Context context, String interestId) {
        String url = SYSharedPreferences.getInstance().getString(KEY_HEAD + interestId, null);
        if (url == null || !ImageLoader.getInstance().isInited()) {
            return null;
        }
        File f = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        return f == null ? null : BitmapFactory.decodeFile(f.getAbsolutePath());
    }
}

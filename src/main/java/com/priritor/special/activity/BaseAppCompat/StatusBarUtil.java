package com.priritor.special.activity.BaseAppCompat;

import android.content.Context;

/**
 * Status bar helpers for the AppCompat pages.
 */
public class StatusBarUtil {

    /**
     * Height of the system status bar in pixels, read from the framework dimension; 0 when the
     * framework does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}

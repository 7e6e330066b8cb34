package com.veldania.priritor.im.util;

import android.content.res.Resources;

/** dp to px with the system display metrics. */
public class DensityUtil {
    public static int dip2pxX(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

package com.veldania.priritor.league.util;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.utils.DeviceUtil;

/**
 * dp/px conversion; dip2px is DeviceUtil's.
 */
public class DensityUtil extends DeviceUtil {
    /** Design width (dp) the X-scaled sizes are drawn for. */
    private static final float DESIGN_WIDTH = 360f;

    /** Size scaled to the screen width: dp of a 360-wide design, in px of this screen (28 gives 84 on 1080 px). */
    public static int dip2pxX(float dp) {
        int screenWidth = MainApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        return (int) (dp * screenWidth / DESIGN_WIDTH + 0.5f);
    }
}

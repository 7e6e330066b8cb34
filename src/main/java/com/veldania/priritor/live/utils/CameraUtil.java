package com.veldania.priritor.live.utils;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Camera preview size helpers.
 */
public class CameraUtil {

    /** Real display size in pixels (including decor) written into the given point. */
    public static Point getDefaultDisplaySize(Context context, Point size) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getRealSize(size);
        return size;
    }

    /**
     * The supported size whose aspect ratio is closest to the screen's (long side over short
     * side); among equals, the one whose short side is closest to the screen's short side.
     */
    public static Camera.Size getOptimalPreviewSize(Context context, List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Point screen = getDefaultDisplaySize(context, new Point());
        int screenLong = Math.max(screen.x, screen.y);
        int screenShort = Math.min(screen.x, screen.y);
        double targetRatio = (double) screenLong / screenShort;
        Camera.Size best = null;
        double bestRatioDiff = Double.MAX_VALUE;
        int bestSideDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int l = Math.max(size.width, size.height);
            int s = Math.min(size.width, size.height);
            double ratioDiff = Math.abs((double) l / s - targetRatio);
            int sideDiff = Math.abs(s - screenShort);
            if (ratioDiff < bestRatioDiff - 0.01
                    || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && sideDiff < bestSideDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestSideDiff = sideDiff;
            }
        }
        return best;
    }
}

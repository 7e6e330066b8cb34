package com.veldania.priritor.utils;

/**
 * Tells a repeated click (within a short interval of the previous one) from a real one.
 */
public class FastDoubleCliceUtils {
    private static long lastClickTime;

    private static synchronized boolean isFastDoubleClick(long interval) {
        long now = System.currentTimeMillis();
        long diff = now - lastClickTime;
        if (diff > 0 && diff < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(1000);
    }

    public static boolean isFastDoubleClick500() {
        return isFastDoubleClick(500);
    }

    public static boolean isFastDoubleClick200() {
        return isFastDoubleClick(200);
    }
}

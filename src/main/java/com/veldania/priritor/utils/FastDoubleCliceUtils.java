package com.veldania.priritor.utils;

/**
 * Tells a repeated click (within a short interval of the previous one) from a real one.
 */
public class FastDoubleCliceUtils {
    /** One time per window, so a click checked against one window never drops a check against another. */
    private static final java.util.Map<Long, Long> lastClickTimes = new java.util.HashMap<Long, Long>();

    private static synchronized boolean isFastDoubleClick(long interval) {
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(interval);
        long diff = last == null ? 0 : now - last;
        if (diff > 0 && diff < interval) {
            return true;
        }
        lastClickTimes.put(interval, now);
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

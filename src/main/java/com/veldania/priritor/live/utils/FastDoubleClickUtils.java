/*
 * Throttles repeated actions: each method keeps its own last-accepted timestamp and returns true
 * (too fast) when called again within its window of 800, 200, 500 or 5000 ms. A call that returns
 * true leaves the timestamp unchanged, so the window counts from the last accepted call, not the
 * last attempt. The two 800 ms methods use separate timestamps and do not block each other.
 */
package com.veldania.priritor.live.utils;

/**
 * 快速点击判断
 */
public class FastDoubleClickUtils {

    private static long lastClickTime = 0;
    private static long lastClickTime_800 = 0;
    private static long lastClickTime1 = 0;
    private static long lastClickTime5000 = 0;
    private static long lastClickTime2 = 0;

    /**
     * Static synchronized, so all five methods share the class lock.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // E.g. accepted at 1000, a call at 1500 gives 500 and is rejected, one at 1900 gives 900
        // and is accepted; the first call compares against 0 and is accepted, and a zero or
        // negative difference after a clock change also counts as accepted.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    public static synchronized boolean isFastDoubleClick_800() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime_800;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime_800 = time;
        return false;
    }

    public static synchronized boolean isFastDoubleClick200() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime1;
        if (0 < timeD && timeD < 200) {
            return true;
        }
        lastClickTime1 = time;
        return false;
    }

    public static synchronized boolean isFastDoubleClick500() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime2;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime2 = time;
        return false;
    }

    public static synchronized boolean isFastDoubleClick5000() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime5000;
        if (0 < timeD && timeD < 5000) {
            return true;
        }
        lastClickTime5000 = time;
        return false;
    }

}

/*
 * Keeps a static list of open activities in the order they were pushed, so the last entry is the
 * newest, and finishes groups of them on request. pushActivity skips an activity already listed,
 * and popActivity removes one. goHome, removeMorePages and finishAll each take entries out of the
 * list as they finish them, so a later popActivity for the same activity finds nothing to remove.
 * goHome skips MainActivity instances, removeMorePages stops at the first one it meets, and
 * finishAll finishes them too.
 */
package com.veldania.priritor.utils;

import android.app.Activity;

import com.veldania.priritor.activity.MainActivity;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The open activities, oldest first (kept up to date by AppLifecycleHandler).
 */
public class VeldaNiaActivityMgr {
    /**
     * Static, so every caller shares this one list; the singleton from getInstance holds no state
     * of its own.
     */
    public static LinkedList<Activity> acys = new LinkedList<Activity>();
    private static VeldaNiaActivityMgr instance;

    public static synchronized VeldaNiaActivityMgr getInstance() {
        if (instance == null) {
            instance = new VeldaNiaActivityMgr();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (!acys.contains(activity)) {
            acys.add(activity);
        }
    }

    public void popActivity(Activity activity) {
        acys.remove(activity);
    }

    public Activity getLastActivity() {
        return acys.isEmpty() ? null : acys.getLast();
    }

    /** Finishes every open activity except the main one. */
    public void goHome() {
        Iterator<Activity> it = acys.iterator();
        while (it.hasNext()) {
            Activity a = it.next();
            if (a instanceof MainActivity) {
                continue;
            }
            it.remove();
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    /** Finishes the given number (as text) of the most recent activities, never the main one. */
    public void removeMorePages(String count) {
        int n;
        try {
            n = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return;
        }
        // Walks from newest to oldest. An entry already finishing is dropped without counting:
        // with [Main, X, Y(finishing), Z] and count "2", Z finishes (n=1), Y is only removed, X
        // finishes (n=0), and the loop ends.
        for (int i = acys.size() - 1; i >= 0 && n > 0; i--) {
            Activity a = acys.get(i);
            if (a instanceof MainActivity) {
                // Activities older than the first MainActivity met are left alone, even if n is
                // not used up.
                break;
            }
            if (!a.isFinishing()) {
                a.finish();
                n--;
            }
            // Removing at index i is fine because the loop goes on at i-1, below the removed slot.
            acys.remove(i);
        }
    }

    public void finishAll() {
        while (!acys.isEmpty()) {
            Activity a = acys.poll();
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }
}

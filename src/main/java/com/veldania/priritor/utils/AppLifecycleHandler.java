/*
 * Counts lifecycle callbacks in static fields shared by every instance, and hands each created
 * activity to VeldaNiaActivityMgr.pushActivity and each destroyed one to popActivity.
 */
package com.veldania.priritor.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks open and visible activities. Register once: application.registerActivityLifecycleCallbacks(new AppLifecycleHandler()).
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static int resumed;
    private static int paused;
    private static int started;
    private static int stopped;

    /**
     * Counters only grow. After one activity resumes and pauses and a second resumes, resumed is 2
     * and paused 1, so the app counts as foreground.
     */
    public static boolean isApplicationInForeground() {
        return resumed > paused;
    }

    /**
     * The next activity starts before the previous one stops, so switching between them keeps
     * started above stopped.
     */
    public static boolean isApplicationVisible() {
        return started > stopped;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        VeldaNiaActivityMgr.getInstance().pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stopped++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        VeldaNiaActivityMgr.getInstance().popActivity(activity);
    }
}

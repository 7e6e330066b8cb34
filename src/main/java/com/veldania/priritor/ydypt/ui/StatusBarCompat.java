/*
 * Sets the status bar colour for an activity in one of two ways, chosen by platform level. On
 * Lollipop and later the window draws the bar itself in the given colour. On KitKat the bar is
 * made see-through and a coloured view, tagged with this class's name, is added to the decor view
 * at status-bar height. Below KitKat, and for a null activity, nothing happens.
 */
package com.veldania.priritor.ydypt.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar. From Lollipop the window's status bar colour is set directly; on KitKat
 * the bar is made translucent and a view of the colour is laid under it.
 */
public class StatusBarCompat {


    public static void compat(Activity activity, int statusColor) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared first, because setStatusBarColor has no visible
            // effect while it is set, for example after a theme or an earlier call turned it on.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decor = (ViewGroup) window.getDecorView();
            // The tag lets a second call find the view added by the first and only recolour it,
            // rather than stacking another view on top.
            View statusBarView = decor.findViewWithTag(StatusBarCompat.class.getName());
            if (statusBarView == null) {
                statusBarView = new View(activity);
                statusBarView.setTag(StatusBarCompat.class.getName());
                // The view is added at the top of the decor view with the full width and the bar's
                // height, so it sits exactly under the translucent bar.
                decor.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getStatusBarHeight(activity)));
            }
            statusBarView.setBackgroundColor(statusColor);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimension is not found; the view then gets
        // height 0 and no colour shows.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}

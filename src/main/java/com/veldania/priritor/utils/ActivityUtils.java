/*
 * isIntentAvailable checks whether any activity handles a bare action, and addShort asks the
 * launcher, through its install-shortcut broadcast, to place a home-screen shortcut that starts a
 * given activity with typed extras.
 */
package com.veldania.priritor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ActivityUtils {
    public static boolean isIntentAvailable(Context context, String action) {
        // Only activities matching with the default category count; a null or empty result means
        // false.
        List<?> list = context.getPackageManager().queryIntentActivities(new Intent(action),
                PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && !list.isEmpty();
    }

    /**
     * Puts a launcher shortcut that opens the given activity with the params as extras.
     */
    public static void addShort(Activity activity, Class<?> target, Bitmap icon, String name,
                                Map<String, Object> params, String alias) {
        Intent launch = new Intent(activity.getApplicationContext(), target);
        launch.setAction(Intent.ACTION_MAIN);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                Object v = e.getValue();
                // String, Integer, Long and Boolean are tested before Serializable, since all four
                // are also Serializable and would otherwise arrive as Serializable extras; values
                // of other types and nulls are skipped.
                if (v instanceof String) {
                    launch.putExtra(e.getKey(), (String) v);
                } else if (v instanceof Integer) {
                    launch.putExtra(e.getKey(), (Integer) v);
                } else if (v instanceof Long) {
                    launch.putExtra(e.getKey(), (Long) v);
                } else if (v instanceof Boolean) {
                    launch.putExtra(e.getKey(), (Boolean) v);
                } else if (v instanceof Serializable) {
                    launch.putExtra(e.getKey(), (Serializable) v);
                }
            }
        }
        launch.putExtra("org_alias", alias);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // Asks the launcher not to add a second shortcut with the same name.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        if (icon != null) {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, (Parcelable) icon);
        }
        activity.sendBroadcast(shortcut);
    }
}

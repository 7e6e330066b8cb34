package com.veldania.priritor.countUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's events on the device: per event id, how often it happened, when it last did
 * and the details it last carried. Nothing is sent anywhere.
 */
public class UmengStatisticUtil {

    private static final String PREFS = "event_statistic";

    /** Counts one occurrence of the event. */
    public static void onEvent(Context context, String eventId) {
        record(context, eventId, null);
    }

    static synchronized void record(Context context, String eventId, String detail) {
        if (context == null || eventId == null || eventId.length() == 0) {
            return;
        }
        SharedPreferences sp = context.getApplicationContext() == null
                ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit()
                .putInt(eventId + ".count", sp.getInt(eventId + ".count", 0) + 1)
                .putLong(eventId + ".time", System.currentTimeMillis());
        if (detail != null) {
            editor.putString(eventId + ".detail", detail);
        }
        editor.apply();
    }
}

/*
 * Wraps Toast so every toast is built on the application context, not the caller's. The show
 * methods build and show in one call with the short duration.
 */
package com.veldania.priritor.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.veldania.priritor.utils.LogDebugUtil;

/**
 * The app's toasts.
 */
public class PririTorToast {
    /**
     * Same values as Toast's, so either can be passed as duration.
     */
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // Only the application context of the passed one is used, so a null context throws.
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context.getApplicationContext(), resId, duration);
    }

    /** Shows the text near the top of the screen. */
    public static void makeTextOnTop(Context context, CharSequence text) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        // Centred across, 200 px below the top edge.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
        toast.show();
    }

    public static void showShort(Context context, CharSequence text) {
        makeText(context, text, LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        makeText(context, resId, LENGTH_SHORT).show();
    }

    /** Shown only in debug builds. */
    public static void showShortInTest(Context context, CharSequence text) {
        if (LogDebugUtil.isDebug(context)) {
            showShort(context, text);
        }
    }
}

package com.veldania.priritor.live.utils;

import android.content.Context;

/**
 * Unit conversion for layouts built in code.
 */
public class UIUtils {

    public static int formatDipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}

package com.veldania.priritor.live.views;

import android.content.Context;

/**
 * A dialog without title showing the given layout; the same dialog as the special module's.
 */
public class CustomDialog extends com.priritor.special.views.CustomDialog {

    public CustomDialog(Context context, int layoutId) {
        super(context, layoutId);
    }
}

package com.priritor.special.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A plain dialog without title showing the given layout.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int layoutId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
    }
}

/*
 * Builds its whole view in code at construction: a vertical, centered LinearLayout with 16dp
 * padding, a ProgressBar, and a TextView only when a message is given. The dialog has no title and
 * can be cancelled by back only when cancelable is true, never by a touch outside; a cancel calls
 * cancelListener.
 */
package com.veldania.priritor.circle.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small loading dialog: a spinner with an optional message.
 */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context, CharSequence message, boolean cancelable,
                          DialogInterface.OnCancelListener cancelListener) {
        super(context);
        // 16dp converted to pixels and truncated to int, e.g. 32px at density 2.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView tv = new TextView(context);
            tv.setText(message);
            layout.addView(tv);
        }
        // Comes before setContentView because Dialog requires window features to be requested
        // before content is added.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(layout);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(cancelListener);
    }
}

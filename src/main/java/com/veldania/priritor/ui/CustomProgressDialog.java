/*
 * A centered dialog whose translucent dark rounded panel holds a spinner over an optional white
 * line of text, all built in code in the constructor. createDialog only calls the constructor.
 * setMessage returns the dialog so the call can be chained before show().
 */
package com.veldania.priritor.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small "working" dialog: a spinner over a line of text. Create it with
 * {@link #createDialog(Context)}, set its text with setMessage and show it while a request runs.
 */
public class CustomProgressDialog extends Dialog {

    private final TextView mMessageView;

    public CustomProgressDialog(Context context) {
        super(context);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(dp(context, 120));
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC makes the black panel about 80 percent opaque.
        bg.setColor(Color.argb(0xCC, 0, 0, 0));
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);
        root.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageView.setGravity(Gravity.CENTER);
        // Stays hidden until setMessage gets a non-empty text.
        mMessageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 10);
        root.addView(mMessageView, lp);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded panel visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /** The line under the spinner; none when empty. */
    public CustomProgressDialog setMessage(String message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    private static int dp(Context context, float dp) {
        // Converts dp to pixels, rounding to nearest; 10dp at density 1.75 gives 17.5 + 0.5, which
        // truncates to 18.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

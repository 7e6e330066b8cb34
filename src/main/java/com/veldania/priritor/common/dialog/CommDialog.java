/*
 * Wraps a platform Dialog whose whole view tree is built in the constructor. The tree is a rounded
 * white column holding a title that stays hidden until set, a content frame, a top line and a
 * button row. Both buttons start hidden; setting one shows it, and updateButtons then decides
 * whether the row and the two lines appear. The window is made transparent and sized to 80 % of
 * the screen width after the content is attached, so the rounded background shows as the dialog's
 * shape.
 */
package com.veldania.priritor.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain dialog built in steps: a title, a content view, and up to two buttons (negative on the
 * left, positive on the right) split by a line. Each setter returns the dialog for chaining.
 */
public class CommDialog {

    private final Context mContext;
    private final Dialog mDialog;
    private final TextView mTitle;
    private final FrameLayout mContent;
    private final LinearLayout mButtons;
    private final TextView mNegative;
    private final TextView mPositive;
    private final View mMiddleLine;
    private final View mTopLine;

    public CommDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        mTitle = new TextView(context);
        // A plain number here is in sp.
        mTitle.setTextSize(17);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setPadding(dp(16), dp(16), dp(16), dp(8));
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mContent = new FrameLayout(context);
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mTopLine = new View(context);
        mTopLine.setBackgroundColor(Color.LTGRAY);
        // A 1 px high line that separates the content from the buttons.
        root.addView(mTopLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mButtons = new LinearLayout(context);
        mButtons.setOrientation(LinearLayout.HORIZONTAL);
        mNegative = button();
        mMiddleLine = new View(context);
        mMiddleLine.setBackgroundColor(Color.LTGRAY);
        mPositive = button();
        // Width 0 with weight 1 gives each visible button an equal share of the row. When one
        // button is GONE, the other takes the whole width.
        mButtons.addView(mNegative, new LinearLayout.LayoutParams(0, dp(46), 1f));
        mButtons.addView(mMiddleLine, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        mButtons.addView(mPositive, new LinearLayout.LayoutParams(0, dp(46), 1f));
        root.addView(mButtons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both buttons start GONE, so this first call hides the row and both lines until a button
        // is set.
        updateButtons();

        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            // Transparent so only the rounded background drawable shows, not the window's default
            // background around it.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Called after setContentView, at 80 % of the screen width: a 1080 px wide screen
            // gives 864 px.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button() {
        TextView b = new TextView(mContext);
        b.setTextSize(16);
        b.setGravity(Gravity.CENTER);
        b.setVisibility(View.GONE);
        return b;
    }

    private int dp(float v) {
        // Rounds to the nearest pixel: 46 dp at density 2.625 is 120.75, which becomes 121.
        return (int) (v * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void updateButtons() {
        boolean neg = mNegative.getVisibility() == View.VISIBLE;
        boolean pos = mPositive.getVisibility() == View.VISIBLE;
        // The middle line appears only when both buttons are visible; the row and the top line
        // appear when either one is.
        mMiddleLine.setVisibility(neg && pos ? View.VISIBLE : View.GONE);
        mButtons.setVisibility(neg || pos ? View.VISIBLE : View.GONE);
        mTopLine.setVisibility(neg || pos ? View.VISIBLE : View.GONE);
    }

    public CommDialog setTitle(int resId) {
        return setTitle(mContext.getString(resId));
    }

    public CommDialog setTitle(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public CommDialog setTitleColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    public CommDialog setView(View view) {
        // Replaces any earlier content view, so the frame holds one view at a time.
        mContent.removeAllViews();
        mContent.addView(view);
        return this;
    }

    /** Colour of the lines between the content and the buttons and between the buttons. */
    public CommDialog setMiddleLineViewColor(int color) {
        mMiddleLine.setBackgroundColor(color);
        mTopLine.setBackgroundColor(color);
        return this;
    }

    public CommDialog setPositiveButton(int textId, View.OnClickListener listener) {
        mPositive.setText(textId);
        // A tap runs only this listener; the dialog stays open unless the listener calls
        // dismiss().
        mPositive.setOnClickListener(listener);
        mPositive.setVisibility(View.VISIBLE);
        updateButtons();
        return this;
    }

    public CommDialog setNegativeButton(int textId, View.OnClickListener listener) {
        mNegative.setText(textId);
        mNegative.setOnClickListener(listener);
        mNegative.setVisibility(View.VISIBLE);
        updateButtons();
        return this;
    }

    public CommDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // Guarded by isShowing, so a second dismiss, or one before show(), does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}

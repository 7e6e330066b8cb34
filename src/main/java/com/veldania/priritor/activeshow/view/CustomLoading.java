package com.veldania.priritor.activeshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-area loading overlay with a centred spinner. setLoadingAnim shows it and starts the spinner,
 * clearLoadingAnim stops it and hides the overlay.
 */
public class CustomLoading extends FrameLayout {

    private ProgressBar mProgressBar;

    public CustomLoading(Context context) {
        this(context, null);
    }

    public CustomLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(mProgressBar, params);
        // Swallows touches while shown, so the content below cannot be used during loading.
        setClickable(true);
        setVisibility(GONE);
    }

    public void setLoadingAnim() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
    }

    public void clearLoadingAnim() {
        mProgressBar.setVisibility(GONE);
        setVisibility(GONE);
    }
}

package com.veldania.priritor.live.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-size loading overlay: a spinner centred on the given background colour.
 */
public class LiveCustomLoading extends FrameLayout {
    private ProgressBar mProgressBar;

    public LiveCustomLoading(Context context, int bgColorRes) {
        super(context);
        setBackgroundColor(context.getResources().getColor(bgColorRes));
        mProgressBar = new ProgressBar(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(mProgressBar, lp);
        // Swallows touches so the content below cannot be used while loading.
        setClickable(true);
    }

    /** Stops the spinner and hides the overlay. */
    public void clearLoadingAnim() {
        mProgressBar.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }
}

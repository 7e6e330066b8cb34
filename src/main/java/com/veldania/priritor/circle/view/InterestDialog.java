/*
 * Drives a small modal save-status dialog that the caller opens with show(): progress() shows the
 * spinner and a saving message, and either result method then hides the spinner, shows the outcome
 * text and posts a close after CLOSE_DELAY. The close runs on the handler, so the result methods
 * and the close share only the dialog's own showing state.
 */
package com.veldania.priritor.circle.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shown while the user's subscriptions are saved: a spinner, then the outcome for a moment before it closes.
 */
public class InterestDialog extends Dialog {

    /**
     * Milliseconds the outcome text stays visible before the dialog closes.
     */
    private static final long CLOSE_DELAY = 1000L;

    private final ProgressBar progressBar;
    private final TextView message;
    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs the
     * dialog, and the delayed close runs on that thread.
     */
    private final Handler handler = new Handler();

    public InterestDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context);
        message = new TextView(context);
        layout.addView(progressBar);
        layout.addView(message);
        setContentView(layout);
        // Back and outside taps do not close it; it ends through the delayed close or through a
        // caller's dismiss().
        setCancelable(false);
    }

    /** Saving. */
    public void progress() {
        progressBar.setVisibility(View.VISIBLE);
        message.setText("正在保存...");
    }

    /** Saved; closes shortly. */
    public void subscribeRightNow() {
        showResult("保存成功");
    }

    /** Not saved; closes shortly. */
    public void subscribefailRightNow() {
        showResult("保存失败");
    }

    private void showResult(String text) {
        progressBar.setVisibility(View.GONE);
        message.setText(text);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the caller already closed the dialog, nothing happens. When both results
                // arrive within the delay, two closes are posted, and this check makes the second
                // one a no-op.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, CLOSE_DELAY);
    }
}

package com.veldania.priritor.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Count-down on a button: the button is disabled and shows the seconds left (through the format
 * string resource), then is enabled again with its original text.
 */
public class MyCountTimer extends CountDownTimer {
    private final TextView btn;
    private final int formatRes;
    private final int endTextRes;
    private final CharSequence originalText;
    private int enabledBg;
    private int countingBg;

    public MyCountTimer(long millisInFuture, long countDownInterval, TextView btn, int formatRes, int endTextRes) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.formatRes = formatRes;
        this.endTextRes = endTextRes;
        this.originalText = btn.getText();
    }

    /** Backgrounds for the enabled state and for the counting state. */
    public void setBackgroungColor(int enabledBg, int countingBg) {
        this.enabledBg = enabledBg;
        this.countingBg = countingBg;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setEnabled(false);
        if (countingBg != 0) {
            btn.setBackgroundResource(countingBg);
        }
        btn.setText(btn.getContext().getString(formatRes, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        btn.setEnabled(true);
        if (enabledBg != 0) {
            btn.setBackgroundResource(enabledBg);
        }
        if (endTextRes != 0) {
            btn.setText(endTextRes);
        } else {
            btn.setText(originalText);
        }
    }
}

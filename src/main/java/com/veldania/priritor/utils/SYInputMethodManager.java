/*
 * Shows and hides the soft keyboard for one Activity, using the InputMethodManager fetched once at
 * construction.
 */
package com.veldania.priritor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SYInputMethodManager {
    private final Activity activity;
    private final InputMethodManager imm;

    public SYInputMethodManager(Activity activity) {
        this.activity = activity;
        this.imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void hideSoftInput() {
        // Hiding needs a window token, so nothing happens when no view in the activity has focus.
        View focus = activity.getCurrentFocus();
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showSoftInputForce(EditText editText) {
        if (editText == null || imm == null) {
            return;
        }
        // The field gets focus first, since the keyboard attaches to the focused view. SHOW_FORCED
        // keeps it open until it is hidden explicitly.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
}

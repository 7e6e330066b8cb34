/*
 * An EditText that hands every key event seen before the input method to an optional listener,
 * then lets normal pre-IME handling decide the outcome.
 */
package com.veldania.priritor.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class IgnoreImeEditText extends EditText {

    private OnMyKeyPreIme onMyKeyPreIme;

    public IgnoreImeEditText(Context context) {
        super(context);
    }

    public IgnoreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnoreImeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener returns nothing, so it cannot consume the event. The super result always
        // decides, which means a back key still reaches default handling.
        if (onMyKeyPreIme != null) onMyKeyPreIme.disPatch(keyCode, event);
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null turns forwarding off.
     */
    public void setOnMyKeyPreimeListener(OnMyKeyPreIme onMyKeyPreIme) {
        this.onMyKeyPreIme = onMyKeyPreIme;
    }

    public interface OnMyKeyPreIme {
        public void disPatch(int keyCode, KeyEvent event);
    }

}

package com.priritor.platform.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose links (web addresses found by its auto link mask) can be tapped.
 */
public class AlxUrlTextView extends TextView {

    public AlxUrlTextView(Context context) {
        this(context, null);
    }

    public AlxUrlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AlxUrlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}

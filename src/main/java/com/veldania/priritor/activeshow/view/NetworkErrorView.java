/*
 * Builds a white vertical layout that fills its parent, with one grey centered tip line, and makes
 * the whole area clickable so that a tap anywhere reaches the listener the host sets. The view
 * keeps no state.
 */
package com.veldania.priritor.activeshow.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-area "network error, tap to retry" view. The host sets the click listener that retries.
 */
public class NetworkErrorView extends LinearLayout {

    public NetworkErrorView(Context context) {
        // Passes null attrs so that both constructors share one layout path.
        this(context, null);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Sets its own MATCH_PARENT params. A parent that adds it with other params replaces
        // these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView tip = new TextView(context);
        tip.setText("网络不可用，点击屏幕重试");
        tip.setTextColor(Color.GRAY);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tip.setGravity(Gravity.CENTER);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A clickable view takes the touch even before a listener is set, so taps do not fall
        // through to views beneath it.
        setClickable(true);
    }
}

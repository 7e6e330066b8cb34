package com.veldania.priritor.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A title bar's fill that code fades in and out (its alpha) over a page that scrolls under the bar. While it is drawn
 * in full (alpha 1, a fill that shows) it takes the touches that the bar's own buttons leave, so a tap on the bar
 * doesn't reach a control hidden under it; while it is clear or fading, or has no fill, touches pass to what shows
 * through it, as before.
 */
public class TitleBarFill extends LinearLayout {

    public TitleBarFill(Context context) {
        super(context);
    }

    public TitleBarFill(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable fill = getBackground();
        boolean drawnInFull = getAlpha() >= 1f && fill != null && fill.getOpacity() != PixelFormat.TRANSPARENT;
        return drawnInFull || super.onTouchEvent(event);
    }
}

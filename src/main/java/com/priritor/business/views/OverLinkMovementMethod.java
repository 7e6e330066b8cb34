/*
 * Link handling for TextViews that swallows finger-move events while the shared static canScroll
 * flag is false, so a move is never handed to LinkMovementMethod, while other touch actions such
 * as taps still reach it.
 */
package com.priritor.business.views;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * <p>解决滑动冲突</p>
 */
public class OverLinkMovementMethod extends LinkMovementMethod {
    public static boolean canScroll;
    private static OverLinkMovementMethod sInstance;
    private static Object FROM_BELOW = new NoCopySpan.Concrete();
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        if(event.getAction() == MotionEvent.ACTION_MOVE && !canScroll){
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
    /**
     * Lazily creates one instance that is shared by every caller.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new OverLinkMovementMethod();

        return sInstance;
    }

}

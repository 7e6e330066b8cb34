/*
 * Closes the screen through onBackPressed on a fast left-to-right fling. dispatchTouchEvent gives
 * every touch to a GestureDetector before the views see it. onFling accepts only a mostly
 * horizontal, rightward move longer than eight times the touch slop. setCanRightSwipe turns the
 * check on or off at any time.
 */
package com.veldania.priritor.live.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A screen that closes when the user swipes from left to right, if {@link #setCanRightSwipe} allows it.
 */
public class RightSwipeActivity extends BaseActivity {
    private boolean canRightSwipe = true;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The minimum distance scales with screen density through the touch slop: a slop of 8 px
        // needs more than 64 px of travel.
        final int minDistance = ViewConfiguration.get(this).getScaledTouchSlop() * 8;
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!canRightSwipe || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = Math.abs(e2.getY() - e1.getY());
                // The move must be mostly horizontal. With dx 100, a dy of 40 passes because 100 >
                // 80, while a dy of 60 fails because 100 < 120. A positive velocityX means the
                // finger moved rightward.
                if (dx > minDistance && dx > dy * 2 && velocityX > 0) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    public void setCanRightSwipe(boolean canRightSwipe) {
        this.canRightSwipe = canRightSwipe;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A fling the detector uses is not passed on to child views. When swiping is off, the
        // detector is not even fed the events.
        if (canRightSwipe && gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Callback contract that passes a MotionEvent's touch coordinates to a listener.
 */
package com.veldania.priritor.live.views.customviews.recyclerviewenhanced;

import android.view.MotionEvent;

public interface OnActivityTouchListener {

    public void getTouchCoordinates(MotionEvent ev);

}

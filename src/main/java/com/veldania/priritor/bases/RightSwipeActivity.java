/*
 * Watches every touch before the views see it and closes the page with onBackPressed when a swipe
 * to the right starts near the left edge. A DOWN records the start point and whether it lies
 * inside the edge strip, and an UP compares the distance travelled against the thresholds. The
 * velocity tracker is obtained once, cleared on each DOWN and recycled in onDestroy.
 */
package com.veldania.priritor.bases;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * An activity that closes when swiped to the right from its left edge.
 */
public class RightSwipeActivity extends BaseActivity {
    /**
     * Edge width in dp; it is multiplied by the screen density, so at density 2 only touches
     * starting left of 80 px count.
     */
    private static final float EDGE_DP = 40f;
    /**
     * Least rightward travel in dp; at density 2 this is 200 px.
     */
    private static final float MIN_DISTANCE_DP = 100f;
    private float downX;
    private float downY;
    private boolean fromEdge;
    private VelocityTracker tracker;
    private boolean canRightSwipe = true;

    /** Whether a swipe to the right from the left edge closes the page. */
    public void setCanRightSwipe(boolean canRightSwipe) {
        this.canRightSwipe = canRightSwipe;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float density = getResources().getDisplayMetrics().density;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // Evaluated only at DOWN, so turning the swipe off mid-gesture does not stop a
                // gesture already under way.
                fromEdge = canRightSwipe && downX < EDGE_DP * density;
                if (tracker == null) {
                    tracker = VelocityTracker.obtain();
                } else {
                    tracker.clear();
                }
                tracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracker != null) tracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getRawX() - downX;
                float dy = Math.abs(ev.getRawY() - downY);
                // Example at density 2: down at x 50, up at x 300 with 60 px of vertical drift
                // gives dx 250, above 200 and above 2 × 60, so the page closes.
                if (fromEdge && dx > MIN_DISTANCE_DP * density && dx > 2 * dy) {
                    fromEdge = false;
                    onBackPressed();
                    // Returning without calling super keeps this UP from reaching the views, so
                    // nothing under the finger also receives a click.
                    return true;
                }
                // Reset so that a later UP without a new DOWN cannot close the page.
                fromEdge = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Recycled here because the tracker is obtained once and reused on every DOWN for the life
        // of the page.
        if (tracker != null) {
            tracker.recycle();
            tracker = null;
        }
        super.onDestroy();
    }
}

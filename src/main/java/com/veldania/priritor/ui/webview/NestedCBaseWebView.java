/*
 * Feeds the web view's vertical drags into nested scrolling: each move is first offered to the
 * parent, the rest scrolls the page, and what the page could not scroll goes back to the parent.
 * The NestedScrollingChild methods forward to one NestedScrollingChildHelper holding the parent
 * link, and the event given to the WebView is shifted by the parent's moves so the drag does not
 * jump.
 */
package com.veldania.priritor.ui.webview;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A {@link CBaseWebView} that takes part in nested scrolling, so a page inside a collapsing
 * parent hands the parent its vertical scroll first.
 */
public class NestedCBaseWebView extends CBaseWebView implements NestedScrollingChild {

    private final NestedScrollingChildHelper mChildHelper = new NestedScrollingChildHelper(this);
    /**
     * Filled by the helper with how far the parent moved this view in the window; index 1 is the
     * vertical part.
     */
    private final int[] mScrollOffset = new int[2];
    /**
     * Filled by dispatchNestedPreScroll with how much of the offered delta the parent used.
     */
    private final int[] mScrollConsumed = new int[2];
    /**
     * Finger y of the last event, adjusted for parent moves, so each move's delta is mLastY - y.
     */
    private int mLastY;
    /**
     * Sum of the parent's vertical shifts of this view during the current gesture.
     */
    private int mNestedOffsetY;
    /** The page's host is gone: its loads no longer touch the loading view. */
    private boolean mIsDestory;
    /** The page may not be shared (a paid channel). */
    private boolean mNoshare;

    public NestedCBaseWebView(Context context) {
        super(context);
        // While disabled, the helper's dispatch calls return false and no parent hears the drags.
        setNestedScrollingEnabled(true);
    }

    public NestedCBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public NestedCBaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    public void setDestory(boolean isDestory) {
        mIsDestory = isDestory;
    }

    public void setNoshare(boolean noshare) {
        mNoshare = noshare;
    }

    public boolean isNoshare() {
        return mNoshare;
    }

    @Override
    protected void onPageFinished(String url) {
        if (!mIsDestory) {
            super.onPageFinished(url);
        }
    }

    @Override
    protected void onLoadError() {
        if (!mIsDestory) {
            super.onLoadError();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A copy is shifted and handed on, so the caller's event keeps its coordinates; it is
        // recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedOffsetY = 0;
        }
        int y = (int) ev.getY();
        event.offsetLocation(0, mNestedOffsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: last 500, now 470 gives 30.
                int deltaY = mLastY - y;
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    // If the parent took 20 of 30, the page gets the other 10; mLastY also drops
                    // the parent's shift so it is not counted as finger movement next time.
                    deltaY -= mScrollConsumed[1];
                    mLastY = y - mScrollOffset[1];
                    event.offsetLocation(0, -mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                } else {
                    mLastY = y;
                }
                int oldY = getScrollY();
                result = super.onTouchEvent(event);
                int scrolledDeltaY = getScrollY() - oldY;
                int unconsumedY = deltaY - scrolledDeltaY;
                // If the parent moves the view with the leftover, the copy, the summed offset and
                // mLastY are corrected as after the pre-scroll.
                if (dispatchNestedScroll(0, scrolledDeltaY, 0, unconsumedY, mScrollOffset)) {
                    event.offsetLocation(0, mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                    mLastY -= mScrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(event);
                mLastY = y;
                // Asks the parent chain to join on the vertical axis for this gesture.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            default:
                result = super.onTouchEvent(event);
                // Any action other than down and move, such as up or cancel, ends the nested
                // scroll.
                stopNestedScroll();
                break;
        }
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}

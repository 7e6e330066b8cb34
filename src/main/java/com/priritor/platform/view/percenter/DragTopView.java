/*
 * Lays out a header and a content view inside a FrameLayout, and lets a ViewDragHelper slide the
 * content vertically between 0 (header covered) and the header's height (header shown). The drag
 * callback stores each new content top in mContentTop, reports a 0 to 1 sliding factor and the
 * panel state to the listener, then requests layout, so onLayout places the content at the stored
 * top. Touches are intercepted through the helper only while touch mode is on. computeScroll keeps
 * the settle animation running after release.
 */
package com.priritor.platform.view.percenter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two children: a header (child 0) and a content view (child 1) laid out below it. Dragging the
 * content up slides it over the header until the header is collapsed; dragging down expands it
 * again. Dragging is only taken over while touch mode is on, i.e. while the content list sits at
 * its top.
 */
public class DragTopView extends FrameLayout {

    public enum PanelState {
        COLLAPSED,
        EXPANDED,
        SLIDING
    }

    public interface PanelListener {
        void onPanelStateChanged(PanelState panelState);

        void onSliding(float slidingFactor);

        void onRefresh();
    }

    private ViewDragHelper mDragHelper;
    private View mTopView;
    private View mContentView;
    private int mTopViewHeight;
    private int mContentTop;
    /**
     * Fraction of the header left showing, content top divided by header height: 1 when expanded,
     * 0 when collapsed.
     */
    private float mSlidingFactor = 1f;
    private boolean mTouchMode = true;
    private PanelState mPanelState = PanelState.EXPANDED;
    private PanelListener mPanelListener;

    public DragTopView(Context context) {
        this(context, null);
    }

    public DragTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public DragTopView listener(PanelListener panelListener) {
        this.mPanelListener = panelListener;
        return this;
    }

    public PanelState getState() {
        return mPanelState;
    }

    /**
     * true lets the view take over vertical drags, false leaves them to the content.
     */
    public void setTouchMode(boolean touchMode) {
        this.mTouchMode = touchMode;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 2) {
            throw new IllegalStateException("DragTopView needs a header view and a content view");
        }
        mTopView = getChildAt(0);
        mContentView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mTopView == null || mContentView == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        mTopViewHeight = mTopView.getMeasuredHeight();
        // Only the two resting states reset the content top from the header height. While SLIDING,
        // the top set by the drag callback is kept, so a layout pass in mid-drag does not snap the
        // content back.
        if (mPanelState == PanelState.EXPANDED) {
            mContentTop = mTopViewHeight;
        } else if (mPanelState == PanelState.COLLAPSED) {
            mContentTop = 0;
        }
        mTopView.layout(0, 0, right - left, mTopViewHeight);
        // The content gets the full height of this view, so it fills the view when collapsed, and
        // its lower part runs past the bottom when expanded.
        mContentView.layout(0, mContentTop, right - left, mContentTop + getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Cancelling drops any gesture the helper was tracking, so it is not resumed when touch
        // mode is switched back on.
        if (!mTouchMode || mContentView == null) {
            mDragHelper.cancel();
            return false;
        }
        // The helper can throw IllegalArgumentException for an event whose pointer index is out of
        // range; such an event is then not intercepted.
        try {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContentView == null) {
            return super.onTouchEvent(event);
        }
        try {
            mDragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void setPanelState(PanelState state) {
        if (mPanelState != state) {
            mPanelState = state;
            if (mPanelListener != null) {
                mPanelListener.onPanelStateChanged(state);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContentView;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mTopViewHeight;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the content top within 0 and the header height. Example: with a 200 px header,
            // a drag to -15 stays at 0 and a drag to 250 stays at 200.
            return Math.min(mTopViewHeight, Math.max(0, top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentTop = top;
            // Example: top 50 with a 200 px header gives 0.25. A header of height 0 gives 0
            // instead of a division by zero.
            mSlidingFactor = mTopViewHeight == 0 ? 0 : (float) top / mTopViewHeight;
            if (mPanelListener != null) {
                mPanelListener.onSliding(mSlidingFactor);
            }
            if (top == 0) {
                setPanelState(PanelState.COLLAPSED);
            } else if (top == mTopViewHeight) {
                setPanelState(PanelState.EXPANDED);
            } else {
                setPanelState(PanelState.SLIDING);
            }
            // Makes onLayout place both children again from the new mContentTop, which keeps later
            // layout passes in step with the dragged position.
            requestLayout();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int target;
            // A downward fling expands the header. With no vertical speed, the content expands
            // when more than half the header shows; an upward fling or less than half collapses
            // it. Example: header 200, top 120, yvel 0 gives a target of 200.
            if (yvel > 0 || (yvel == 0 && mContentTop > mTopViewHeight / 2)) {
                target = mTopViewHeight;
            } else {
                target = 0;
            }
            mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), target);
            ViewCompat.postInvalidateOnAnimation(DragTopView.this);
        }
    }
}

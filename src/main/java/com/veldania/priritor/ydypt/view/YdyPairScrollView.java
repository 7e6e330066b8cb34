/*
 * ViewGroup that stacks its children top to bottom and scrolls them together, using its own
 * scrollY over the range from 0 to content height minus view height. onMeasure caps a WRAP_CONTENT
 * first child at the view height and gives other children their fixed height or the full height.
 * Touch handling is split three ways: dispatchTouchEvent tracks whether a finger is down,
 * onInterceptTouchEvent takes the gesture from a child only when shouldScrollSelf agrees and the
 * drag passes the touch slop, and onTouchEvent moves the view and flings it on release. Flings and
 * the public startScroll and scrollToSecondView calls run through one Scroller, stepped in
 * computeScroll and clamped on every step.
 */
package com.veldania.priritor.ydypt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Stacks two children vertically (usually a web page and the part below it) and scrolls between
 * them as one page. Each child scrolls its own content first: the pair only moves when the first
 * child is at its bottom (dragging up) or the second child is at its top (dragging down).
 * Touch handling is on only after {@link #setmTouchEnable(boolean) setmTouchEnable(true)}.
 */
public class YdyPairScrollView extends ViewGroup {

    /**
     * One Scroller serves flings and programmatic scrolls; a new finger-down aborts whatever it is
     * running.
     */
    private Scroller mScroller;
    /**
     * Obtained on the first event reaching onTouchEvent and recycled on UP or CANCEL, so each
     * gesture starts with fresh samples.
     */
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    /**
     * mLastY is the y of the last handled event, used for step deltas; mDownY is the gesture's
     * start, used to measure total drag against the slop.
     */
    private float mLastY;
    private float mDownY;
    /**
     * Becomes true once onInterceptTouchEvent hands the gesture to this view; it is reset on UP
     * and CANCEL.
     */
    private boolean mDragging;
    /** 是否处理触摸 */
    private boolean mTouchEnable;
    /** 手指是否按在本 view 上 */
    private boolean mTouching;
    /** 输入法是否弹出(由宿主设置) */
    private boolean mInputOut;

    public YdyPairScrollView(Context context) {
        this(context, null);
    }

    public YdyPairScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YdyPairScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        // Height left inside the padding, e.g. 1920 tall with 24 top and 24 bottom padding gives
        // 1872; Math.max keeps it from going negative.
        int available = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childHeightSpec;
            if (i == 0 && lp.height == LayoutParams.WRAP_CONTENT) {
                // The first part is as tall as its content but never taller than the view; a
                // longer page scrolls inside itself.
                childHeightSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
            } else if (lp.height >= 0) {
                // A fixed height in the layout params is used exactly, even if it is taller than
                // the view.
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                // MATCH_PARENT, and WRAP_CONTENT on any child after the first, fill the whole
                // padded height, e.g. 1872 in the example above.
                childHeightSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
            }
            child.measure(childWidthSpec, childHeightSpec);
        }
        // The view's own size is simply the size in the specs, whatever the children measure.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Each child starts where the previous one ended, e.g. a first child of 1200 puts the
            // second at top 1200 plus the top padding.
            top += child.getMeasuredHeight();
        }
        // A re-layout can shrink the content, so a scroll position past the new range is pulled
        // back to its end.
        if (getScrollY() > getScrollRange()) {
            scrollTo(0, getScrollRange());
        }
    }

    private int getScrollRange() {
        int content = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                content += child.getMeasuredHeight();
            }
        }
        // E.g. children of 1200 and 1920 with no padding in a 1920-tall view give a range of 1200;
        // content shorter than the view gives 0.
        return Math.max(0, content + getPaddingTop() + getPaddingBottom() - getHeight());
    }

    private View getFirst() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getSecond() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * Whether the pair itself should move for a drag of dy (negative is finger moving up).
     */
    private boolean shouldScrollSelf(float dy) {
        int scrollY = getScrollY();
        int range = getScrollRange();
        if (dy < 0) {
            View first = getFirst();
            if (scrollY < range) {
                // A negative dy moves content toward the second part. The pair takes over only
                // below its range end, and only once it is already partly scrolled or the first
                // child cannot scroll further down; at scrollY 0 with the first page not at its
                // bottom, the page scrolls itself.
                return scrollY > 0 || first == null || !first.canScrollVertically(1);
            }
            return false;
        } else {
            View second = getSecond();
            if (scrollY > 0) {
                // The mirror case for a downward drag: the pair takes over only above 0, and only
                // when it is mid-range or the second child is already at its top.
                return scrollY < range || second == null || !second.canScrollVertically(-1);
            }
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Runs for every event, even while touch handling is off, so getTouchAble reflects the
            // finger whether or not this view scrolls.
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mTouchEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling so the content stays under the finger.
                mDownY = mLastY = ev.getY();
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the last move, so small moves add up until
                // they pass the slop.
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && shouldScrollSelf(dy)) {
                    mDragging = true;
                    // mLastY is reset to the takeover point so the first move in onTouchEvent does
                    // not jump by the slop distance.
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true sends the child a CANCEL and routes the rest of the gesture to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTouchEnable) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // Returning true on DOWN keeps the rest of the gesture coming here when no child
                // took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The delta is last minus current, so a finger moving up 30 px gives +30 and
                // scrollY grows, bringing the lower part into view.
                int delta = (int) (mLastY - ev.getY());
                mLastY = ev.getY();
                scrollTo(0, clamp(getScrollY() + delta));
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at the system maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinFlingVelocity) {
                    // Velocity is negated because an upward finger has negative velocity but must
                    // increase scrollY; the fling is bounded to 0 and the scroll range.
                    mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, getScrollRange());
                    postInvalidate();
                }
                recycleVelocityTracker();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                mDragging = false;
                return true;
        }
        // Other actions, such as extra pointers, are consumed without moving.
        return true;
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private int clamp(int y) {
        return Math.max(0, Math.min(y, getScrollRange()));
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // The position is clamped on every step, since the range can shrink while an animation
            // is running.
            scrollTo(0, clamp(mScroller.getCurrY()));
            postInvalidate();
        }
    }

    /**
     * 平滑向下滚动 dy 像素(接住第一部分滚到底后的余势).
     */
    public void startScroll(int dy) {
        // E.g. at scrollY 100 with dy 500 and range 400, the target is 400 and the animation
        // covers 300 px; a negative dy scrolls up.
        int target = clamp(getScrollY() + dy);
        mScroller.startScroll(0, getScrollY(), 0, target - getScrollY());
        postInvalidate();
    }

    /**
     * 滚到第二部分的顶部.
     */
    public void scrollToSecondView() {
        View first = getFirst();
        if (first == null) {
            return;
        }
        // first.getBottom() includes the top padding, so subtracting it gives the scroll offset at
        // which the second child's top meets the padded top, e.g. 1200 for a 1200-tall first
        // child; clamp limits it to the range.
        int target = clamp(first.getBottom() - getPaddingTop());
        mScroller.startScroll(0, getScrollY(), 0, target - getScrollY());
        postInvalidate();
    }

    /**
     * Touch handling is off by default; while off, both touch methods return false and children
     * get every event.
     */
    public void setmTouchEnable(boolean touchEnable) {
        this.mTouchEnable = touchEnable;
    }

    /**
     * 手指当前是否按在本 view 上.
     */
    public boolean getTouchAble() {
        // Set by dispatchTouchEvent, true from DOWN until UP or CANCEL, whether or not touch
        // handling is enabled.
        return mTouching;
    }

    public boolean getmInputOut() {
        return mInputOut;
    }

    public void setmInputOut(boolean inputOut) {
        this.mInputOut = inputOut;
    }
}

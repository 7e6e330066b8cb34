/*
 * A horizontal scroll view whose single LinearLayout row holds one view per adapter item, each a
 * fifth of the view's width. The middle index is derived from scrollX as round(scrollX /
 * itemWidth) + 2, clamped to the real items, and each scroll change passes it through updateMiddle
 * to OnItemChanged. After a touch ends or smoothScrollToMiddleIndex is called, mStopCheck polls
 * every 80 ms until scrollX holds still. It then snaps to the nearest ball and reports rest to
 * OnScrollListener and OnItemChangedStop. A middle index asked for before layout is kept until
 * onSizeChanged.
 */
package com.veldania.priritor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The strip of channel balls over the home pager. It shows {@link #VISIBLE_COUNT} balls across;
 * the ball in the middle is the current one. The list is expected to be padded with
 * {@link #getLeftcount()} blank items at each end so every real ball can reach the middle.
 * Taps, long presses, the middle ball changing and the strip coming to rest go to the listeners.
 */
public class CirlTitleView extends HorizontalScrollView {

    public interface OnItemClickListener {
        /** True when the tap was handled. */
        boolean onItemClick(BaseAdapter adapter, View view, int position, long id);
    }

    public interface onItemLongClickListener {
        void onItemLongClick(BaseAdapter adapter, View view, int position, long id);
    }

    public interface OnItemChanged {
        void onChangedMiddlePosition(int position);
    }

    public interface OnItemChangedStop {
        void onChangedMiddlePositionStop(int position);
    }

    /** state 1: the user drags the strip; 0: it has come to rest. */
    public interface OnScrollListener {
        void onScrollChange(int state);
    }

    /**
     * With 5 across, getLeftcount is 5 / 2 = 2 balls on each side of the middle one.
     */
    public static final int VISIBLE_COUNT = 5;
    private static final long STOP_CHECK_MS = 80;

    private final LinearLayout mContainer;
    private BaseAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private onItemLongClickListener mOnItemLongClickListener;
    private OnItemChanged mOnItemChanged;
    private OnItemChangedStop mOnItemChangedStop;
    private OnScrollListener mOnScrollListener;
    /**
     * -1 until a middle is known; middleOf also returns this value while the width is still 0.
     */
    private int mCurMiddleIndex = -1;
    private int mMiddleStopIndex;
    /**
     * Index asked for before the view had a width; -1 means none is waiting.
     */
    private int mPendingMiddle = -1;
    private boolean mTouching;
    /**
     * -1 never matches a real position here, since overscroll is off, so the next check always
     * polls once more before treating the strip as still.
     */
    private int mLastScrollX = -1;

    private final Runnable mStopCheck = new Runnable() {
        @Override
        public void run() {
            // Checking stops while a finger is down; ACTION_UP posts it again.
            if (mTouching) {
                return;
            }
            // Still moving from a fling or smooth scroll, so the position is remembered and
            // checked again later.
            if (getScrollX() != mLastScrollX) {
                mLastScrollX = getScrollX();
                postDelayed(this, STOP_CHECK_MS);
                return;
            }
            int middle = middleOf(getScrollX());
            // Example: width 500 gives itemWidth 100. scrollX 230 rounds to 2, plus 2 gives middle
            // 4; target (4 - 2) * 100 = 200, so the strip snaps back 30 px.
            int target = (middle - getLeftcount()) * itemWidth();
            if (target != getScrollX()) {
                smoothScrollTo(target, 0);
                // Reset so that the snap animation counts as motion and is waited out before rest
                // is reported.
                mLastScrollX = -1;
                postDelayed(this, STOP_CHECK_MS);
                return;
            }
            // Reached only once scrollX sits exactly on a snapped ball position.
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollChange(0);
            }
            if (mOnItemChangedStop != null) {
                mOnItemChangedStop.onChangedMiddlePositionStop(middle);
            }
        }
    };

    public CirlTitleView(Context context) {
        this(context, null);
    }

    public CirlTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public void setOnItemLongClickListener(onItemLongClickListener l) {
        mOnItemLongClickListener = l;
    }

    public void setOnItemChange(OnItemChanged l) {
        mOnItemChanged = l;
    }

    public void setOnItemChangedStop(OnItemChangedStop l) {
        mOnItemChangedStop = l;
    }

    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    /** Blank items the list carries at each end: the balls left of the middle one. */
    public int getLeftcount() {
        return VISIBLE_COUNT / 2;
    }

    public int getCurMiddleIndex() {
        return mCurMiddleIndex;
    }

    /** The user's main ball, where the strip comes home to. */
    public void setMiddleStopIndex(int index) {
        mMiddleStopIndex = index;
    }

    public int getMiddleStopIndex() {
        return mMiddleStopIndex;
    }

    public void setAdapter(final BaseAdapter adapter) {
        mAdapter = adapter;
        mContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        int width = itemWidth();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Views are made once each with no recycling, and each gets click handlers bound to
            // its own position.
            final View child = adapter.getView(i, null, mContainer);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(adapter, child, position, adapter.getItemId(position));
                    }
                }
            });
            child.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick(adapter, child, position, adapter.getItemId(position));
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                    return false;
                }
            });
            // Before layout the width is 0, so the child wraps its content; onSizeChanged later
            // sets every child to the exact width.
            mContainer.addView(child, new LinearLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Puts the ball at index in the middle at once. */
    public void setCurrentMiddleItem(int index) {
        // Without a width no scroll offset can be computed, so the index waits for onSizeChanged.
        if (itemWidth() <= 0) {
            mPendingMiddle = index;
            return;
        }
        // Example: index 7 with itemWidth 100 scrolls to 500, showing balls 5 to 9 with 7 in the
        // middle.
        scrollTo((index - getLeftcount()) * itemWidth(), 0);
        // Reports the index even when scrollTo moved nothing; updateMiddle ignores a repeat of the
        // same index.
        updateMiddle(index);
    }

    /** Scrolls until the ball at index is in the middle. */
    public void smoothScrollToMiddleIndex(int index) {
        smoothScrollTo((index - getLeftcount()) * itemWidth(), 0);
        mLastScrollX = -1;
        removeCallbacks(mStopCheck);
        // Restarts the stop check, so the strip snaps and reports rest once this scroll ends.
        postDelayed(mStopCheck, STOP_CHECK_MS);
    }

    /**
     * Follows the pager: page position plus offset (0..1) towards the next page. Page p's ball is
     * at index p + leftcount, so the strip's left edge is at p balls.
     */
    public void smoothScrollTo(boolean follow, int position, float positionOffset) {
        // Example: position 3 with offset 0.5 and itemWidth 100 gives x = 350, a left edge 3.5
        // balls in. follow jumps at once, otherwise it animates; neither path starts the stop
        // check.
        int x = (int) ((position + positionOffset) * itemWidth());
        if (follow) {
            scrollTo(x, 0);
        } else {
            smoothScrollTo(x, 0);
        }
    }

    private int itemWidth() {
        // Integer division, so this is 0 before the first layout.
        return getWidth() / VISIBLE_COUNT;
    }

    private int middleOf(int scrollX) {
        int w = itemWidth();
        if (w <= 0) {
            return mCurMiddleIndex;
        }
        int index = Math.round(scrollX / (float) w) + getLeftcount();
        // Highest middle is the last real ball: 12 items give 12 - 1 - 2 = 9.
        int max = mAdapter == null ? 0 : mAdapter.getCount() - 1 - getLeftcount();
        // The inner Math.max keeps the range valid when there are fewer than 5 items, so every
        // result is then 2.
        return Math.max(getLeftcount(), Math.min(index, Math.max(getLeftcount(), max)));
    }

    private void updateMiddle(int index) {
        if (index != mCurMiddleIndex) {
            mCurMiddleIndex = index;
            // The stored index changes regardless, but the callback fires only for an index inside
            // the adapter.
            if (mOnItemChanged != null && mAdapter != null && index >= 0 && index < mAdapter.getCount()) {
                mOnItemChanged.onChangedMiddlePosition(index);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int width = w / VISIBLE_COUNT;
        if (width <= 0) {
            return;
        }
        // Deferred with post, so the children's widths are reset after the current layout pass
        // instead of inside it.
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mContainer.getChildCount(); i++) {
                    View child = mContainer.getChildAt(i);
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    lp.width = width;
                    child.setLayoutParams(lp);
                }
                if (mPendingMiddle >= 0) {
                    int pending = mPendingMiddle;
                    mPendingMiddle = -1;
                    // The width is now above 0, so this call scrolls instead of storing the index
                    // again.
                    setCurrentMiddleItem(pending);
                }
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs for every scroll, whether dragged, flung, animated or set by scrollTo.
        updateMiddle(middleOf(l));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                // A new touch cancels any pending snap; state 1 tells the listener the user is
                // dragging.
                removeCallbacks(mStopCheck);
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollChange(1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                mLastScrollX = -1;
                removeCallbacks(mStopCheck);
                // Lifting the finger starts the polling that ends in a snap and a rest report.
                postDelayed(mStopCheck, STOP_CHECK_MS);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending check so it does not run after the view leaves the window.
        removeCallbacks(mStopCheck);
        super.onDetachedFromWindow();
    }
}

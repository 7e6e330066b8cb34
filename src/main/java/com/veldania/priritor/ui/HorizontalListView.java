/*
 * Keeps as children only the adapter items that overlap the view, placed left to right from a
 * scroll offset. Touch goes through a GestureDetector whose scroll and fling callbacks move the
 * target offset mNextX and request layout. onLayout clamps that offset, drops children that have
 * left the view into a reuse queue, adds items on both sides and shifts every child by the change.
 * A running fling or scrollTo advances by posting another layout after each pass.
 */
package com.veldania.priritor.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.priritor.special.fragment.BusinessOtherMineFragment;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's items out side by side and scrolls and flings horizontally.
 * Only the items in view are attached; items scrolled out are reused. A tap on an item goes to
 * the item click listener, a tap beside the items to the blank-click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Adapter position just left of the first child; -1 when the first child is item 0 or nothing
     * is attached.
     */
    private int mLeftViewIndex = -1;
    /**
     * Adapter position the next child added on the right will show, one past the last attached
     * item.
     */
    private int mRightViewIndex = 0;
    /**
     * Scroll offset the current layout was made for; mNextX is the offset the next layout should
     * reach.
     */
    private int mCurrentX;
    private int mNextX;
    /**
     * Largest scroll offset; it stays Integer.MAX_VALUE, so there is no upper clamp, until the
     * last item has been added and measured.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child, zero or negative, in this view's coordinates.
     */
    private int mDisplayOffset = 0;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Views removed from either end, handed back to the adapter as convert views.
     */
    private final Queue<View> mRemovedViewQueue = new LinkedList<View>();
    private OnItemClickListener mOnItemClicked;
    private OnItemLongClickListener mOnItemLongClicked;
    private BusinessOtherMineFragment.OnBlanckViewClickListener mOnBlankClick;
    private boolean mDataChanged = false;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                // Only flags the change; the next onLayout rebuilds the children while keeping the
                // scroll offset.
                mDataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Unlike onChanged, this drops the scroll position and starts again from item 0.
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureListener());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClicked = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClicked = listener;
    }

    /** Told of a tap beside the items. */
    public void setOnclickListiner(BusinessOtherMineFragment.OnBlanckViewClickListener listener) {
        mOnBlankClick = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering keeps the old adapter's changes from relaying out this list.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Children and queued views came from the old adapter, so everything starts again at
        // offset 0.
        reset();
    }

    @Override
    public void setSelection(int position) {
    }

    private synchronized void reset() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        mRemovedViewQueue.clear();
        removeAllViewsInLayout();
        requestLayout();
    }

    public synchronized void scrollTo(int x) {
        // Animates from the current target to x; each onLayout pass reads the next offset from the
        // scroller.
        mScroller.startScroll(mNextX, 0, x - mNextX, 0);
        requestLayout();
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        // AT_MOST with this view's size lets a child be at most as large as the list.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Rebuilds from scratch but restores the old offset as the target, so a data change keeps
        // the list where it was.
        if (mDataChanged) {
            int oldCurrentX = mCurrentX;
            reset();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        // dx is how far the children move; for example mCurrentX 100 and mNextX 130 give dx -30,
        // shifting every child 30 px left.
        int dx = mCurrentX - mNextX;
        // Removing before filling puts the dropped views in the queue so fillList can reuse them.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;
        // While a fling or scrollTo runs, posts another layout to take its next step.
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void fillList(int dx) {
        // Edges are the children's positions before the shift; each loop adds dx to test where
        // they will be.
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // The content's right end is mCurrentX plus this edge; for example width 300,
                // offset 0 and edge 500 give mMaxX 200, and content narrower than the view gives
                // 0.
                mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            // Inserted at index 0, and mDisplayOffset moves left by its width so positionItems
            // starts far enough left.
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // an item is out of view once it ends left of the edge; a 0-wide item at the edge stays
        while (child != null && (child.getRight() + dx < 0 || (child.getRight() + dx == 0 && child.getMeasuredWidth() > 0))) {
            // The next child becomes first, so the start edge moves right by the removed width.
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // mDisplayOffset tracks the first child, so adding dx moves the whole row; children
            // sit at y 0, edge to edge.
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event, even one a child has consumed, so dragging over a
        // clickable item still scrolls.
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    private boolean onFling(float velocityX) {
        synchronized (HorizontalListView.this) {
            // Velocity is negated because a finger moving right lowers the offset; the fling is
            // bounded to 0..mMaxX.
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    private boolean onDown() {
        // A touch stops a running fling; returning true lets the detector go on to scroll and
        // fling.
        mScroller.forceFinished(true);
        return true;
    }

    private boolean isEventWithinView(MotionEvent e, View child) {
        Rect viewRect = new Rect();
        int[] childPosition = new int[2];
        child.getLocationOnScreen(childPosition);
        viewRect.set(childPosition[0], childPosition[1], childPosition[0] + child.getWidth(),
                childPosition[1] + child.getHeight());
        return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return HorizontalListView.this.onDown();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return HorizontalListView.this.onFling(velocityX);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            synchronized (HorizontalListView.this) {
                // distanceX is the previous x minus the current x, so dragging left raises the
                // offset.
                mNextX += (int) distanceX;
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isEventWithinView(e, child)) {
                    // For example mLeftViewIndex 4 and a tap on the third child (i 2) give adapter
                    // position 7.
                    int position = mLeftViewIndex + 1 + i;
                    if (mOnItemClicked != null) {
                        mOnItemClicked.onItemClick(HorizontalListView.this, child, position,
                                mAdapter.getItemId(position));
                    }
                    return true;
                }
            }
            // No child is under the tap, so it counts as a click on the blank part.
            if (mOnBlankClick != null) {
                mOnBlankClick.onBlankClick();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isEventWithinView(e, child)) {
                    int position = mLeftViewIndex + 1 + i;
                    if (mOnItemLongClicked != null) {
                        mOnItemLongClicked.onItemLongClick(HorizontalListView.this, child, position,
                                mAdapter.getItemId(position));
                    }
                    // Only the first child under the press is reported, and a press beside the
                    // items does nothing.
                    break;
                }
            }
        }
    }
}

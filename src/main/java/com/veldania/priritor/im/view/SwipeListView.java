package com.veldania.priritor.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A list whose rows can be swiped left to uncover the action (delete) view at their right end; a row is a
 * horizontal layout whose last child is that action view. Only one row is open at a time.
 */
public class SwipeListView extends ListView {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    private ViewGroup touchedRow;
    private ViewGroup openRow;
    private boolean swipeAble = true;
    private int rightViewWidth;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        rightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    /** Whether rows can be swiped open at all. */
    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
        if (!swipeAble) {
            onChanged();
        }
    }

    /** The width the action view of a row is given, in px. */
    public int getRightViewWidth() {
        return rightViewWidth;
    }

    /** The data changed: any open row closes. */
    public void onChanged() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    private int actionWidth(ViewGroup row) {
        if (row.getChildCount() < 2) {
            return 0;
        }
        return row.getChildAt(row.getChildCount() - 1).getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            int position = pointToPosition((int) downX, (int) downY);
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            touchedRow = child instanceof ViewGroup ? (ViewGroup) child : null;
            if (openRow != null && openRow != touchedRow) {
                onChanged();
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchedRow != null && swipeAble) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                swiping = true;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swiping && touchedRow != null) {
            int max = actionWidth(touchedRow);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    int start = touchedRow == openRow ? max : 0;
                    int x = (int) (start + downX - ev.getX());
                    touchedRow.scrollTo(Math.max(0, Math.min(max, x)), 0);
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    boolean open = touchedRow.getScrollX() > max / 2;
                    touchedRow.scrollTo(open ? max : 0, 0);
                    openRow = open ? touchedRow : null;
                    swiping = false;
                    return true;
                }
                default:
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}

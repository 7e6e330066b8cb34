/*
 * LinearLayoutManager that uses a PagerSnapHelper to settle every scroll on exactly one item and
 * turns RecyclerView callbacks into page events. When attached it registers itself as the child
 * attach listener. The first child attaching reports the initial layout. A child detaching reports
 * a released page, with its direction taken from the last scroll delta. Scrolling going idle
 * reports the snapped page once only that one child is on screen.
 */
package com.priritor.special.views.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A full-page LinearLayoutManager: snaps one item per page and reports page changes to an
 * OnViewPagerListener.
 */
public class MyLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    private RecyclerView mRecyclerView;
    private int mDrift;

    public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mPagerSnapHelper.attachToRecyclerView(view);
        mRecyclerView = view;
        // Removing before adding keeps a single registration when the manager is attached to a
        // window more than once.
        mRecyclerView.removeOnChildAttachStateChangeListener(this);
        mRecyclerView.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View viewIdle = mPagerSnapHelper.findSnapView(this);
            if (viewIdle == null) {
                return;
            }
            int positionIdle = getPosition(viewIdle);
            // Requiring exactly one child means the page has fully settled; while two pages share
            // the screen, no selection is reported. isBottom is true for the last adapter
            // position, e.g. position 9 of 10 items.
            if (mOnViewPagerListener != null && getChildCount() == 1) {
                mOnViewPagerListener.onPageSelected(positionIdle, positionIdle == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Sign of the latest scroll step; a positive value moves toward later items, and
        // onChildViewDetachedFromWindow reports it as forward.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Only the first attached child triggers onInitComplete, since later attaches find two or
        // more children.
        if (mOnViewPagerListener != null && getChildCount() == 1) {
            mOnViewPagerListener.onInitComplete();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (mOnViewPagerListener == null) {
            return;
        }
        // Zero counts as forward, so a detach before any scroll reports isNext as true.
        if (mDrift >= 0) {
            mOnViewPagerListener.onPageRelease(true, getPosition(view));
        } else {
            mOnViewPagerListener.onPageRelease(false, getPosition(view));
        }
    }
}

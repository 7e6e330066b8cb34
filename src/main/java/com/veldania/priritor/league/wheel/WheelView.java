package com.veldania.priritor.league.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows a few items around the current one, which sits in the middle;
 * dragging up or down moves the current item one row per item height.
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter mAdapter;
    private int mCurrentItem;
    private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();
    private float mLastY;
    private float mDragged;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        mAdapter = adapter;
        if (mCurrentItem >= count()) {
            mCurrentItem = Math.max(0, count() - 1);
        }
        rebuild();
    }

    public NumericWheelAdapter getViewAdapter() {
        return mAdapter;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** The wheel has no scroll animation; animated or not, it moves straight to the item. */
    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    public void setCurrentItem(int index) {
        int n = count();
        if (n == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, n - 1));
        if (index == mCurrentItem) {
            rebuild();
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        rebuild();
        for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(mListeners)) {
            l.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mListeners.remove(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int half = VISIBLE_ITEMS / 2;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            View item = mAdapter.getItem(i, null, this);
            item.setAlpha(i == mCurrentItem ? 1f : 0.7f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int itemHeight() {
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        int h = first == null ? 0 : first.getHeight();
        return h > 0 ? h : (int) (36 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragged = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragged += mLastY - event.getY();
                mLastY = event.getY();
                int step = (int) (mDragged / itemHeight());
                if (step != 0) {
                    mDragged -= step * itemHeight();
                    setCurrentItem(mCurrentItem + step);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragged = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

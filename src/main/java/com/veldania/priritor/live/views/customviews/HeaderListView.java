/*
 * Calls the refresh listener when the user pulls down past the top while the first item is
 * showing, at most once per touch gesture. A new touch clears the flag in dispatchTouchEvent, and
 * overScrollBy sets it when it fires the listener.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its {@link OnRefreshListener} to refresh once per drag past its top.
 */
public class HeaderListView extends ListView {
    private OnRefreshListener mOnRefreshListener;
    private boolean mRefreshRequested;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public HeaderListView(Context context) {
        this(context, null);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The flag is reset on each new gesture, so the next pull past the top can refresh
            // again.
            mRefreshRequested = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // A negative deltaY from a touch is a downward pull, and a fling (isTouchEvent false)
        // never triggers a refresh. The flag keeps further pulling in the same gesture from
        // refreshing again.
        if (deltaY < 0 && isTouchEvent && getFirstVisiblePosition() == 0 && mOnRefreshListener != null
                && !mRefreshRequested) {
            mRefreshRequested = true;
            mOnRefreshListener.onRefresh();
        }
        // The normal over-scroll still runs, so the refresh is added to the list's usual edge
        // behaviour rather than replacing it.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}

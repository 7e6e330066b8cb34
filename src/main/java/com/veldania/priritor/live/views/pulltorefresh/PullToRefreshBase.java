package com.veldania.priritor.live.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical layout holding a refreshable view with a loading header above it (and a loading
 * footer below it). Pulling past the header's height and releasing starts a refresh; the owner
 * ends it with {@link #onRefreshComplete()}. The pulling itself is the one of
 * {@link com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase}; this adds the overscroll
 * hooks of {@link OverscrollHelper} and a listener typed to this class.
 */
public abstract class PullToRefreshBase<T extends View> extends com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase<T> {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private boolean mOverScrollEnabled = true;

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String footerPullText() {
        return "上拉加载更多";
    }

    @Override
    protected String refreshingText() {
        return "正在刷新...";
    }

    public final boolean isPullToRefreshOverScrollEnabled() {
        return mOverScrollEnabled && OverscrollHelper.isAndroidOverScrollEnabled(mRefreshableView);
    }

    public final void setOnRefreshListener(final OnRefreshListener<T> listener) {
        setOnRefreshListener(listener == null ? null
                : new com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase.OnRefreshListener<T>() {
                    @Override
                    public void onRefresh(com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase<T> refreshView) {
                        listener.onRefresh(PullToRefreshBase.this);
                    }
                });
    }

    /** Moves the whole layout, showing as much of the header (negative) or footer (positive). */
    protected final void setHeaderScroll(int y) {
        scrollTo(0, y);
    }

    @Override
    protected void smoothScrollTo(int y, long duration) {
        super.smoothScrollTo(y, duration);
    }
}

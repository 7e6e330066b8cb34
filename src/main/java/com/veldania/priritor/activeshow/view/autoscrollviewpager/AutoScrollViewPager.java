/*
 * Pages a ViewPager forward with one delayed main-looper message. startAutoScroll posts that
 * message. The handler turns one page through scrollOnce and posts the next message after
 * interval. stopAutoScroll and detaching drop the pending message. isAutoScroll is the switch that
 * the handler and onAttachedToWindow both check. isStopByTouch records that a finger-down paused
 * scrolling, so that up or cancel restarts it. The handler holds the pager weakly, so a queued
 * message does not keep a discarded pager alive.
 */
package com.veldania.priritor.activeshow.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

/**
 * ViewPager that turns to the next page every {@link #setInterval(long) interval} ms once
 * {@link #startAutoScroll()} is called. With cycle on, the last page is followed by the first.
 * A touch pauses the scrolling, and lifting the finger resumes it.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds between page turns unless setInterval changes them.
     */
    public static final int DEFAULT_INTERVAL = 1500;
    /**
     * Code of the only message the handler acts on. removeMessages with this code cancels the
     * pending turn.
     */
    private static final int SCROLL_WHAT = 0;

    /**
     * Read at each post, so a change takes effect from the next post. A message already queued
     * keeps its old delay.
     */
    private long interval = DEFAULT_INTERVAL;
    private boolean isCycle = true;
    /**
     * True between a start and a stop. The handler checks it, so a message that slipped past the
     * removal does nothing.
     */
    private boolean isAutoScroll = false;
    /**
     * Set only when a touch-down stopped running scrolling, so a touch never starts scrolling that
     * was off.
     */
    private boolean isStopByTouch = false;
    private Handler handler;

    public AutoScrollViewPager(Context context) {
        super(context);
        // Start, stop and detach use the handler without a null check, so every constructor must
        // create it.
        handler = new MyHandler(this);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new MyHandler(this);
    }

    /**
     * 开始自动滚动, 第一次翻页在 interval 之后
     */
    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    /**
     * 开始自动滚动, 第一次翻页在 delayTimeInMills 之后
     */
    public void startAutoScroll(int delayTimeInMills) {
        isAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    private void sendScrollMessage(long delayTimeInMills) {
        // Dropping the pending message first keeps at most one turn queued, so repeated starts do
        // not speed up paging.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    /**
     * 翻到下一页; 到最后一页时, 循环模式回到第一页, 否则停住
     */
    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        int totalCount;
        // With no adapter or a single page there is nothing to turn. The handler still re-posts,
        // so paging begins if pages are added later.
        if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
            return;
        }
        int nextItem = currentItem + 1;
        // For example, with 5 pages and current page 4, next is 5 >= 5. With cycle on, the pager
        // jumps to 0 without animation. With cycle off, it stays on page 4 while the timer keeps
        // firing.
        if (nextItem >= totalCount) {
            if (isCycle) {
                setCurrentItem(0, false);
            }
        } else {
            setCurrentItem(nextItem, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A down while scrolling pauses it. The up or cancel that ends the same gesture restarts
        // it with a full interval before the next turn.
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            isStopByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
            isStopByTouch = false;
            startAutoScroll();
        }
        // The event still goes to the pager, so manual swiping keeps working.
        return super.dispatchTouchEvent(ev);
    }

    /** Moving again once back in the window (a list row scrolled out and back in). */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching dropped the message but kept isAutoScroll, so reattaching has to post a new
        // one.
        if (isAutoScroll) {
            sendScrollMessage(interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // No turn runs while detached. isAutoScroll is left as it is for onAttachedToWindow.
        handler.removeMessages(SCROLL_WHAT);
        super.onDetachedFromWindow();
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    private static class MyHandler extends Handler {

        private final WeakReference<AutoScrollViewPager> pagerRef;

        MyHandler(AutoScrollViewPager pager) {
            // Bound to the main looper, so page changes run on the UI thread whatever thread
            // builds the pager.
            super(Looper.getMainLooper());
            this.pagerRef = new WeakReference<AutoScrollViewPager>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != SCROLL_WHAT) {
                return;
            }
            AutoScrollViewPager pager = pagerRef.get();
            // The reference is null once the pager is collected. The flag check ignores a message
            // left over after a stop.
            if (pager != null && pager.isAutoScroll) {
                pager.scrollOnce();
                // Re-posting after each turn keeps the timer going until a stop or a detach.
                pager.sendScrollMessage(pager.interval);
            }
        }
    }
}

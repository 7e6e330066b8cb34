/*
 * Stacks a header, the refreshable view and a footer in a column, and hides header and footer
 * behind negative padding, so a pull works by scrolling this layout itself. onInterceptTouchEvent
 * detects a vertical drag at an end the subclass reports ready and records that end in
 * mCurrentMode. onTouchEvent turns finger travel into a scroll offset and moves the header or
 * footer label through the pull, release and refreshing states. A release past the row's height
 * holds the row open and calls the listeners, and onRefreshComplete scrolls back. All scrolling
 * goes through one cancellable eased runnable.
 */
package com.veldania.priritor.ui.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical layout holding a refreshable view with a loading header above it and a loading
 * footer below it. Pulling past the header (or footer) and releasing starts a refresh; the owner
 * ends it with {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which ends may be pulled. DISABLED makes both touch handlers ignore every event.
     */
    public enum Mode {
        DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH;

        public boolean canPullDown() {
            return this == PULL_DOWN_TO_REFRESH || this == BOTH;
        }

        public boolean canPullUp() {
            return this == PULL_UP_TO_REFRESH || this == BOTH;
        }
    }

    /** Told when the user pulled to refresh, whichever end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told which end the user pulled. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Asked for the "last updated" label when a pull down starts. */
    public interface OnTimeRefreshListener {
        void onTimeRefresh();
    }

    /** Told when a refresh has ended and the header has gone back. */
    public interface OnCompleteRefreshListener {
        void onCompleteRefresh();
    }

    /**
     * Finger travel is divided by this, so the layout moves half as far as the finger: a 120-pixel
     * drag scrolls 60 pixels.
     */
    private static final float FRICTION = 2.0f;
    /**
     * mState goes from RESET to PULL_TO_REFRESH or RELEASE_TO_REFRESH while dragging, then to
     * REFRESHING on a release past the header or footer. It returns to RESET when the refresh ends
     * or the pull is let go too early.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    protected T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    /**
     * mMode holds the ends the owner allows. mCurrentMode is the end of the pull or refresh in
     * progress, which picks the listener callback and decides whether the header or the footer
     * moves.
     */
    private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
    private Mode mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
    private int mState = STATE_RESET;
    /**
     * Checked only for pulls down, on top of mMode; pulls up ignore it.
     */
    private boolean mCanPullDown = true;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnTimeRefreshListener mOnTimeRefreshListener;
    private OnCompleteRefreshListener mOnCompleteListener;

    private int mTouchSlop;
    /**
     * Y values are in this view's coordinates. During a pull the scroll offset comes from initial
     * Y minus last Y.
     */
    private float mInitialMotionY, mLastMotionY, mLastMotionX;
    private boolean mIsBeingDragged;
    /**
     * The animation in progress, if any. Starting a new one stops this one first, so two never
     * fight over the scroll.
     */
    private SmoothScrollRunnable mSmoothScrollRunnable;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This subclass hook runs from the base constructor, before the subclass's own field
        // initialisers have run.
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = new LoadingLayout(context, "下拉刷新", refreshingText());
        mFooterLayout = new LoadingLayout(context, footerPullText(), refreshingText());
        // When the subclass leaves the header out, getHeaderSize returns 0 and pulls down are
        // never accepted.
        if (showHeaderView()) {
            addView(mHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Zero height with weight 1 gives the refreshable view all the space left after the header
        // and footer.
        addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Builds the view that is pulled, for example a ListView. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view is scrolled to its top, so a pull down may start. */
    protected abstract boolean isReadyForPullDown();

    /** True when the refreshable view is scrolled to its end, so a pull up may start. */
    protected abstract boolean isReadyForPullUp();

    /** Whether the loading header is part of this layout. */
    protected boolean showHeaderView() {
        return true;
    }

    /** The footer's label while it is pulled. */
    protected String footerPullText() {
        return "上拉加载更多";
    }

    /** The header's and footer's label while refreshing. */
    protected String refreshingText() {
        return "正在加载...";
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        // A null mode disables pulling.
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    /** Switches pulling down on or off without changing the mode (e.g. while a tip is shown). */
    public void setCanPullDown(boolean canPullDown) {
        mCanPullDown = canPullDown;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public void setOnTimeRefreshListener(OnTimeRefreshListener listener) {
        mOnTimeRefreshListener = listener;
    }

    public void setOncompleteListener(OnCompleteRefreshListener listener) {
        mOnCompleteListener = listener;
    }

    /** Shows "last updated" text under the header label. */
    public void setTimeLabel(String time) {
        // The time line hides itself when time is null or empty.
        mHeaderLayout.setTime(time);
    }

    public void onUpdateTime(String time) {
        setTimeLabel(time);
    }

    /** Puts the header label back to its first text and the list back in its place (undoes setSpaceTop). */
    public void resetTitle() {
        mHeaderLayout.reset();
        setSpaceTop(0);
    }

    /** Draws the header and footer labels in the red of the "super chain" pages. */
    public void setChaojiHong() {
        mHeaderLayout.setTextColor(Color.parseColor("#eb413d"));
        mFooterLayout.setTextColor(Color.parseColor("#eb413d"));
    }

    /** Moves the refreshable view by space pixels (negative moves it up). */
    public void setSpaceTop(int space) {
        // The cast holds because init added the view to this layout with LinearLayout params.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableView.getLayoutParams();
        lp.topMargin = space;
        mRefreshableView.setLayoutParams(lp);
    }

    public final boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    /** Shows the header as refreshing and tells the listener, as if the user had pulled down. */
    public void startRefresh() {
        // Ignored while a refresh is running, so the listener is not called twice.
        if (mState == STATE_REFRESHING) {
            return;
        }
        // A programmatic refresh always counts as a pull down, so it opens the header and calls
        // the down callback.
        mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
        setRefreshingInternal();
        callRefreshListener();
    }

    public final void onRefreshComplete() {
        // Skips the scroll back when already at rest, but the complete listener is called every
        // time.
        if (mState != STATE_RESET) {
            resetHeader();
        }
        if (mOnCompleteListener != null) {
            mOnCompleteListener.onCompleteRefresh();
        }
    }

    private void callRefreshListener() {
        // Both listener kinds may be set, and each one that is set is called.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
        if (mOnRefreshListener2 != null) {
            // Every mode except pull up, including the one startRefresh sets, counts as a pull
            // down.
            if (mCurrentMode == Mode.PULL_UP_TO_REFRESH) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Header and footer heights depend on the new width, so the hiding padding is recomputed.
        refreshPadding();
        // this runs inside a layout pass, which drops the new padding's layout request: ask again
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /** Hides header and footer by negative padding, so they show only while pulled. */
    private void refreshPadding() {
        // Top padding of minus the header height puts the header above the visible area, so
        // scrollY 0 shows only the refreshable view and scrollY -headerHeight reveals the whole
        // header.
        setPadding(0, -getHeaderSize(), 0, -getFooterSize());
    }

    private int getHeaderSize() {
        if (!showHeaderView()) {
            return 0;
        }
        measureLoading(mHeaderLayout);
        return mHeaderLayout.getMeasuredHeight();
    }

    private int getFooterSize() {
        measureLoading(mFooterLayout);
        return mFooterLayout.getMeasuredHeight();
    }

    private void measureLoading(View child) {
        // Before the first layout getWidth is 0, so the display width is used instead. The
        // unbounded height lets the row take its natural height.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    private boolean canPullDownNow() {
        // All four must hold: the owner's flag allows it, the mode allows it, a header exists and
        // the list is at its top.
        return mCanPullDown && mMode.canPullDown() && showHeaderView() && isReadyForPullDown();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, the layout stays open and touches go to the child.
        if (mMode == Mode.DISABLED || mState == STATE_REFRESHING) {
            return false;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // An up or cancel seen here ends the drag state and leaves the event with the child.
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag is claimed, every further event is taken from the child.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = event.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float y = event.getY();
                final float dy = y - mLastMotionY;
                final float dx = Math.abs(event.getX() - mLastMotionX);
                // The move must pass the touch slop and be more vertical than horizontal. With a
                // slop of 8, a 12-pixel downward move with 3 pixels sideways starts a pull down.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx) {
                    if (dy >= 1f && canPullDownNow()) {
                        // mLastMotionY moves here but mInitialMotionY stays at the down point, so
                        // the first scroll in pullEvent includes the slop distance.
                        mLastMotionY = y;
                        mIsBeingDragged = true;
                        mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
                        if (mOnTimeRefreshListener != null) {
                            // Lets the owner update the time label just as the header starts to
                            // show.
                            mOnTimeRefreshListener.onTimeRefresh();
                        }
                    } else if (dy <= -1f && mMode.canPullUp() && isReadyForPullUp()) {
                        mLastMotionY = y;
                        mIsBeingDragged = true;
                        mCurrentMode = Mode.PULL_UP_TO_REFRESH;
                    }
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mState == STATE_REFRESHING) {
            return false;
        }
        // A down that touches a screen edge is not handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the down only at a ready end, so the following moves reach this view when
                // no child has taken them.
                if (isReadyForPullDown() || isReadyForPullUp()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    // pullEvent reads mLastMotionY, so it is updated first.
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Refreshes only when the pull passed the release threshold and some listener
                    // is set; otherwise the layout scrolls back and the state resets.
                    if (mState == STATE_RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setRefreshingInternal();
                        callRefreshListener();
                    } else {
                        smoothScrollTo(0);
                        mState = STATE_RESET;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        final int newScrollValue;
        final int itemDimension;
        if (mCurrentMode == Mode.PULL_UP_TO_REFRESH) {
            // Pull up uses only upward travel, giving a positive scroll, and pull down uses only
            // downward travel, giving a negative scroll, each divided by FRICTION. A 100-pixel
            // downward drag gives scrollTo(0, -50).
            newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = getFooterSize();
        } else {
            newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = getHeaderSize();
        }
        scrollTo(0, newScrollValue);
        // At zero offset the label changes only to drop back from the release state to the pull
        // state.
        if (newScrollValue != 0 || mState == STATE_RELEASE_TO_REFRESH) {
            LoadingLayout layout = mCurrentMode == Mode.PULL_UP_TO_REFRESH ? mFooterLayout : mHeaderLayout;
            // The threshold is the row's full height: with an 80-pixel header, offset -80 still
            // shows the pull label and -81 switches to release. Each branch checks the current
            // state, so it fires once per change.
            if (mState != STATE_PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                mState = STATE_PULL_TO_REFRESH;
                layout.pullToRefresh();
            } else if (mState != STATE_RELEASE_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                mState = STATE_RELEASE_TO_REFRESH;
                layout.releaseToRefresh();
            }
        }
    }

    private void setRefreshingInternal() {
        mState = STATE_REFRESHING;
        // Scrolls just far enough to show the whole header or footer, and keeps it there while the
        // refresh runs.
        if (mCurrentMode == Mode.PULL_UP_TO_REFRESH) {
            mFooterLayout.refreshing();
            smoothScrollTo(getFooterSize());
        } else {
            mHeaderLayout.refreshing();
            smoothScrollTo(-getHeaderSize());
        }
    }

    private void resetHeader() {
        mState = STATE_RESET;
        // Also clears the drag flag, so a drag in progress when the refresh ends does not
        // continue.
        mIsBeingDragged = false;
        mHeaderLayout.reset();
        // Both rows are reset, whichever end refreshed.
        mFooterLayout.reset();
        smoothScrollTo(0);
    }

    protected final void smoothScrollTo(int y) {
        smoothScrollTo(y, 200L);
    }

    protected void smoothScrollTo(int y, long duration) {
        // Stopping also removes the old runnable from the queue, so only the newest target drives
        // the scroll.
        if (mSmoothScrollRunnable != null) {
            mSmoothScrollRunnable.stop();
        }
        // No animation starts when the layout is already at the target.
        if (getScrollY() != y) {
            mSmoothScrollRunnable = new SmoothScrollRunnable(getScrollY(), y, duration);
            post(mSmoothScrollRunnable);
        }
    }

    final class SmoothScrollRunnable implements Runnable {
        private final Interpolator mInterpolator = new DecelerateInterpolator();
        private final int mScrollToY;
        private final int mScrollFromY;
        private final long mDuration;
        private boolean mContinueRunning = true;
        private long mStartTime = -1;

        SmoothScrollRunnable(int fromY, int toY, long duration) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            mDuration = duration;
        }

        @Override
        public void run() {
            // The first run only records the start time; movement begins on the next frame.
            if (mStartTime == -1) {
                mStartTime = SystemClock.uptimeMillis();
            } else {
                // Elapsed time in thousandths of the duration, clamped to 0..1000. Math.max keeps
                // a zero duration from dividing by zero. At 100 ms of 200 this gives 500, and the
                // decelerating curve turns that into 0.75 of the distance.
                long normalizedTime = (1000 * (SystemClock.uptimeMillis() - mStartTime)) / Math.max(mDuration, 1);
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                final int deltaY = Math.round((mScrollFromY - mScrollToY)
                        * mInterpolator.getInterpolation(normalizedTime / 1000f));
                // deltaY is measured from the start, so each frame sets an absolute position
                // instead of adding steps.
                scrollTo(0, mScrollFromY - deltaY);
            }
            // Reposts about every 16 ms until the scroll reaches the target or stop is called.
            if (mContinueRunning && mScrollToY != getScrollY()) {
                postDelayed(this, 16);
            }
        }

        void stop() {
            mContinueRunning = false;
            // Removes a pending post and also blocks the repost from a run already executing.
            removeCallbacks(this);
        }
    }

    /** The header/footer row: a spinner, a label telling the pull state and an optional time. */
    static class LoadingLayout extends LinearLayout {
        private final ProgressBar mProgress;
        private final TextView mLabel;
        private final TextView mTime;
        /**
         * The label shown in the reset and pull states; the release text is fixed.
         */
        private final String mPullText;
        private final String mRefreshingText;

        LoadingLayout(Context context, String pullText, String refreshingText) {
            super(context);
            mPullText = pullText;
            mRefreshingText = refreshingText;
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            texts.setPadding(pad, 0, 0, 0);
            mLabel = new TextView(context);
            mTime = new TextView(context);
            mTime.setVisibility(View.GONE);
            texts.addView(mLabel);
            texts.addView(mTime);
            addView(mProgress);
            addView(texts);
            // Starts in the reset state, with the spinner hidden and the pull label shown.
            reset();
        }

        void setTime(String time) {
            mTime.setText(time);
            mTime.setVisibility(time == null || time.length() == 0 ? View.GONE : View.VISIBLE);
        }

        void setTextColor(int color) {
            mLabel.setTextColor(color);
            mTime.setTextColor(color);
        }

        void reset() {
            mProgress.setVisibility(View.GONE);
            mLabel.setText(mPullText);
        }

        void pullToRefresh() {
            mProgress.setVisibility(View.GONE);
            mLabel.setText(mPullText);
        }

        void releaseToRefresh() {
            // Spinner visibility is left as the pull state set it, which is hidden.
            mLabel.setText("松开刷新");
        }

        void refreshing() {
            mProgress.setVisibility(View.VISIBLE);
            mLabel.setText(mRefreshingText);
        }
    }
}

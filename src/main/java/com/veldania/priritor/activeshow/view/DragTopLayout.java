/*
 * Positions both children from one shared value, contentTop. The drag callback writes it and
 * requests layout; onLayout then places the content at contentTop and ends the header there, so
 * the header slides up toward the collapse limit or stretches when pulled past its height.
 * ViewDragHelper does the dragging, touches on the header are redirected to the content, and
 * computeScroll keeps the release animation running. The children and the collapse offset are
 * taken in onFinishInflate, which throws with fewer than two children.
 */
package com.veldania.priritor.activeshow.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two-child layout: child 0 is the top (header) view, child 1 the content view that is dragged
 * over it. Dragging the content up collapses the header down to the header's minimum height (the
 * part that a title bar over it covers), dragging it down expands it again.
 * Pulling further down than refreshRatio times the header height calls onRefresh once, until
 * {@link #setRefreshing(boolean)} resets it. With touch mode off the layout stops intercepting
 * touches, so the content (a list) can scroll on its own.
 */
public class DragTopLayout extends FrameLayout {

    private ViewDragHelper dragHelper;
    private View topView;
    private View dragContentView;
    private int dragRange;
    private int contentTop;
    private int topViewHeight;
    /**
     * The header's minimum height; the content top never goes above paddingTop plus this.
     */
    private int collapseOffset;
    private float ratio;
    private float refreshRatio = 1.5f;
    private boolean isRefreshing;
    private boolean shouldIntercept = true;
    private boolean disabled;
    /**
     * Lets the first onLayout set contentTop from the panel state. After that, contentTop is reset
     * only when the header's measured height changes, so a dragged position survives relayouts.
     */
    private boolean firstLayout = true;
    private PanelListener panelListener;
    private PanelState panelState = PanelState.EXPANDED;

    public enum PanelState {
        COLLAPSED, EXPANDED, SLIDING
    }

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, callback);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 2) {
            throw new IllegalStateException("DragTopLayout must contain a top view and a content view");
        }
        topView = getChildAt(0);
        dragContentView = getChildAt(1);
        collapseOffset = topView.getMinimumHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (dragContentView != null) {
            // The content fills the layout below the collapse offset, so it covers the whole
            // area when the header is collapsed.
            int height = Math.max(0, getMeasuredHeight() - collapseOffset - getPaddingTop());
            // Example: a layout 1000 pixels tall with no padding and a collapse offset of 100
            // measures the content at 900, so when collapsed at contentTop 100 it ends exactly at
            // 1000.
            dragContentView.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        dragRange = getHeight();
        int newTopHeight = topView.getMeasuredHeight();
        if (firstLayout || topViewHeight != newTopHeight) {
            if (panelState == PanelState.COLLAPSED) {
                contentTop = getPaddingTop() + collapseOffset;
            } else {
                contentTop = getPaddingTop() + newTopHeight;
            }
            topViewHeight = newTopHeight;
            firstLayout = false;
        }
        int l = getPaddingLeft();
        int r = right - left - getPaddingRight();
        // With padding 0, a 400 pixel header and offset 100: expanded, contentTop 400 gives the
        // header 0 to 400; collapsed, contentTop 100 gives -300 to 100, sliding it up; pulled to
        // 550, it spans 0 to 550 and stretches.
        topView.layout(l, Math.min(getPaddingTop(), contentTop - topViewHeight), r, contentTop);
        dragContentView.layout(l, contentTop, r, contentTop + dragContentView.getMeasuredHeight());
    }

    private final ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // A drag that starts on the header captures the content view instead, so dragging
            // either child moves the content.
            if (child == topView) {
                dragHelper.captureChildView(dragContentView, pointerId);
                return false;
            }
            return child == dragContentView;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentTop = top;
            // Triggers onLayout, which repositions both children at the new contentTop.
            requestLayout();
            calculateRatio(contentTop);
            updatePanelState();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return dragRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Only the upper limit is clamped; the content can be pulled below the header's
            // height, which lets the slide ratio go above 1.
            return Math.max(top, getPaddingTop() + collapseOffset);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top;
            // A downward fling, or a release below the header's height, settles to fully expanded;
            // any other release settles to collapsed.
            if (yvel > 0 || contentTop > topViewHeight) {
                top = topViewHeight + getPaddingTop();
            } else {
                top = getPaddingTop() + collapseOffset;
            }
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
            // Starts the redraws whose computeScroll calls advance the settle animation.
            postInvalidate();
        }
    };

    private void calculateRatio(float top) {
        int range = topViewHeight - collapseOffset;
        // The ratio runs from 0 when collapsed to 1 when expanded. With padding 0, header 400 and
        // offset 100, the range is 300: contentTop 400 gives 1.0, and 560 gives about 1.53. That
        // passes the default refreshRatio of 1.5 and calls onRefresh once while isRefreshing is
        // false.
        ratio = range <= 0 ? 0 : (top - getPaddingTop() - collapseOffset) / range;
        if (panelListener != null) {
            panelListener.onSliding(ratio);
            if (ratio > refreshRatio && !isRefreshing) {
                isRefreshing = true;
                panelListener.onRefresh();
            }
        }
    }

    private void updatePanelState() {
        // The collapsed check comes first, so a content top at the collapse limit is always
        // COLLAPSED.
        if (contentTop <= getPaddingTop() + collapseOffset) {
            panelState = PanelState.COLLAPSED;
        } else if (contentTop >= topView.getHeight()) {
            panelState = PanelState.EXPANDED;
        } else {
            panelState = PanelState.SLIDING;
        }
        if (panelListener != null) {
            panelListener.onPanelStateChanged(panelState);
        }
    }

    @Override
    public void computeScroll() {
        // Keeps posting frames until the helper finishes settling; each step goes through
        // onViewPositionChanged.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, or with touch mode off, interception falls back to FrameLayout so the
        // content gets the touches.
        if (disabled || !shouldIntercept) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Claims every event while enabled, so the helper sees the whole gesture.
        return true;
    }

    public DragTopLayout listener(PanelListener panelListener) {
        this.panelListener = panelListener;
        return this;
    }

    /**
     * false 时不拦截触摸, 交给内容(列表)自己滚动; 列表滚到顶部时再设为 true.
     */
    public DragTopLayout setTouchMode(boolean shouldIntercept) {
        this.shouldIntercept = shouldIntercept;
        return this;
    }

    /**
     * 刷新结束后设为 false, 下次下拉超过 refreshRatio 才会再回调 onRefresh.
     */
    public void setRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }

    /**
     * 刷新完成, 与 setRefreshing(false) 相同.
     */
    public void onRefreshComplete() {
        this.isRefreshing = false;
    }

    /**
     * 下拉距离与顶部高度之比超过该值时触发刷新.
     */
    public DragTopLayout setRefreshRatio(float ratio) {
        this.refreshRatio = ratio;
        return this;
    }

    /**
     * 禁止拖动, 内容停在当前位置.
     */
    public void setDisable() {
        this.disabled = true;
    }

    public PanelState getState() {
        return panelState;
    }

    public interface PanelListener {
        void onPanelStateChanged(PanelState panelState);

        void onSliding(float ratio);

        void onRefresh();
    }
}

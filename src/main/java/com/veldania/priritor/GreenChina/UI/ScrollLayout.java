package com.veldania.priritor.GreenChina.UI;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.veldania.priritor.activeshow.view.AttachUtil;

/**
 * 从底部拉起的滑动面板, 内容整体随 scrollY 上下移动, 停在三种状态之一:
 * CLOSED 全部拉起, 顶部留 minOffset; OPENED 底部露出 maxOffset 高; EXIT 底部只露出 exitOffset 高
 * (需 setIsSupportExit(true)). 内容上方的空白处不接收触摸, 交给下面的视图(如地图).
 * 全部拉起时, 内部列表没滚到顶之前由列表自己滚动.
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        /** 面板移动中; 0 为 OPENED, 往 CLOSED 方向到 1, 往 EXIT 方向到 -1. */
        void onScrollProgressChanged(float currentProgress);

        /** 面板停在了某个状态. */
        void onScrollFinished(Status currentStatus);

        /** 内部列表滚动, top 为列表第一行的顶部位置. */
        void onChildScroll(int top);
    }

    private static final int DURATION = 300;

    private int minOffset;
    private int maxOffset;
    private int exitOffset;
    private boolean isSupportExit;
    private boolean isAllowHorizontalScroll = true;
    private Status currentStatus = Status.OPENED;
    private Status targetStatus;
    private OnScrollChangedListener onScrollChangedListener;
    private AbsListView associatedListView;

    private final Scroller scroller;
    private final int touchSlop;
    private float downX, downY, lastY;
    private boolean isDragging;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 调用方会调整背景透明度, 没有背景时给一个透明底色.
        if (getBackground() == null) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
        requestLayout();
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.isSupportExit = isSupportExit;
    }

    public void setAllowHorizontalScroll(boolean isAllowed) {
        this.isAllowHorizontalScroll = isAllowed;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    /** ContentListView 挂到窗口时自己登记进来. */
    public void setAssociatedListView(AbsListView listView) {
        this.associatedListView = listView;
    }

    public Status getCurrentStatus() {
        return currentStatus;
    }

    public void setToOpen() {
        setToStatus(Status.OPENED);
    }

    public void setToClosed() {
        setToStatus(Status.CLOSED);
    }

    public void setToExit() {
        if (isSupportExit) {
            setToStatus(Status.EXIT);
        }
    }

    public void scrollToOpen() {
        smoothScrollTo(Status.OPENED);
    }

    public void scrollToClose() {
        smoothScrollTo(Status.CLOSED);
    }

    public void scrollToExit() {
        if (isSupportExit) {
            smoothScrollTo(Status.EXIT);
        }
    }

    /** 某状态下内容顶部的位置(相对本视图顶部). */
    private int topOf(Status status) {
        switch (status) {
            case CLOSED:
                return minOffset;
            case EXIT:
                return getHeight() - exitOffset;
            default:
                return getHeight() - maxOffset;
        }
    }

    private int lowestTop() {
        return topOf(isSupportExit ? Status.EXIT : Status.OPENED);
    }

    private void setToStatus(Status status) {
        scroller.abortAnimation();
        targetStatus = null;
        if (getHeight() > 0) {
            scrollTo(0, -topOf(status));
        }
        finishAt(status);
    }

    private void smoothScrollTo(Status status) {
        if (getHeight() == 0) {
            setToStatus(status);
            return;
        }
        int dy = -topOf(status) - getScrollY();
        if (dy == 0) {
            finishAt(status);
            return;
        }
        targetStatus = status;
        scroller.startScroll(0, getScrollY(), 0, dy, DURATION);
        invalidate();
    }

    private void finishAt(Status status) {
        currentStatus = status;
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollFinished(status);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        } else if (targetStatus != null) {
            Status status = targetStatus;
            targetStatus = null;
            finishAt(status);
        }
    }

    /** 内容高度取 minOffset 以下的部分: 全部拉起时内容的底正好是本视图的底, 列表的最后一行进得了窗口. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(0, height - minOffset), MeasureSpec.getMode(heightMeasureSpec)));
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + minOffset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (targetStatus == null) {
            scrollTo(0, -topOf(currentStatus));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener == null || getHeight() == 0) {
            return;
        }
        int top = -t;
        int openTop = topOf(Status.OPENED);
        float progress;
        if (top <= openTop) {
            int range = openTop - minOffset;
            progress = range == 0 ? 0 : (float) (openTop - top) / range;
        } else {
            int range = topOf(Status.EXIT) - openTop;
            progress = range == 0 ? 0 : -(float) (top - openTop) / range;
        }
        onScrollChangedListener.onScrollProgressChanged(progress);
    }

    /** 内部列表滚动时由 ContentListView 调用. */
    void onChildScroll(int top) {
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onChildScroll(top);
        }
    }

    private boolean isAboveContent(float y) {
        return y < -getScrollY();
    }

    private AbsListView findListView(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean isListAtTop() {
        if (associatedListView == null) {
            associatedListView = findListView(this);
        }
        return associatedListView == null || AttachUtil.isAdapterViewAttach(associatedListView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                isDragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    targetStatus = null;
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = ev.getY() - downY;
                if (isAllowHorizontalScroll && dx > Math.abs(dy)) {
                    return false;
                }
                if (Math.abs(dy) > touchSlop) {
                    if (currentStatus == Status.CLOSED && (dy < 0 || !isListAtTop())) {
                        // 全部拉起时往上滑, 或列表没到顶, 都由列表自己滚动.
                        return false;
                    }
                    isDragging = true;
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    settle();
                }
                isDragging = false;
                break;
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isAboveContent(ev.getY())) {
                    return false;
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                int newTop = (int) (-getScrollY() + dy);
                newTop = Math.max(minOffset, Math.min(lowestTop(), newTop));
                scrollTo(0, -newTop);
                isDragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                isDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** 松手后停到最近的状态. */
    private void settle() {
        int top = -getScrollY();
        Status nearest = Status.CLOSED;
        int best = Math.abs(top - topOf(Status.CLOSED));
        int open = Math.abs(top - topOf(Status.OPENED));
        if (open < best) {
            best = open;
            nearest = Status.OPENED;
        }
        if (isSupportExit && Math.abs(top - topOf(Status.EXIT)) < best) {
            nearest = Status.EXIT;
        }
        smoothScrollTo(nearest);
    }
}

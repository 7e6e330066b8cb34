package com.veldania.priritor.GreenChina.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 放在 ScrollLayout 里的列表: 挂到窗口时把自己登记给外层的 ScrollLayout, 让面板知道列表是否滚到顶,
 * 滚动时再把第一行的位置报给面板. 调用方自己的 OnScrollListener 照常收到回调.
 */
public class ContentListView extends ListView {

    private ScrollLayout mScrollLayout;
    private OnScrollListener mOuterListener;

    public ContentListView(Context context) {
        super(context);
        init();
    }

    public ContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOuterListener != null) {
                    mOuterListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollLayout != null && getChildCount() > 0) {
                    mScrollLayout.onChildScroll(getChildAt(0).getTop());
                }
                if (mOuterListener != null) {
                    mOuterListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOuterListener = l;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof ScrollLayout) {
                mScrollLayout = (ScrollLayout) parent;
                mScrollLayout.setAssociatedListView(this);
                break;
            }
            parent = parent.getParent();
        }
    }
}

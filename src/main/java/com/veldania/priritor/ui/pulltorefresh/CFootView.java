package com.veldania.priritor.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row of a list that loads more: a spinner while loading, a text when done or failed.
 */
public class CFootView extends LinearLayout {
    private ProgressBar mProgress;
    private TextView mText;

    public CFootView(Context context) {
        super(context);
    }

    public CFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the row, in the done state until the owner sets another; call once before the other methods. */
    public void initView() {
        removeAllViews();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        mText = new TextView(getContext());
        mText.setPadding(pad / 2, 0, 0, 0);
        addView(mProgress);
        addView(mText);
        setLoadDone();
    }

    private void show(boolean progress, String text) {
        if (mText == null) {
            initView();
        }
        mProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        mText.setText(text);
    }

    public void setLoading() {
        show(true, "正在加载...");
    }

    public void setLoadDone() {
        show(false, "已加载全部");
    }

    public void setLoadDoneNoMore() {
        show(false, "没有更多了");
    }

    /** Done; a tap on the row goes to the owner's click listener (to load more). */
    public void setLoadDoneClick() {
        show(false, "已加载全部");
    }

    /** Done, with the text the owner gives; a tap on the row goes to the owner's click listener. */
    public void setLoadDoneClick(String text) {
        show(false, text);
    }

    public void setNetError() {
        show(false, "网络异常，点击重试");
    }

    public void showErrorMsg(String msg) {
        show(false, msg);
    }
}

package com.veldania.priritor.live.views.pulltorefresh;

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

    /** Builds the row; call once before the other methods. */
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
    }

    public void setLoading() {
        mProgress.setVisibility(View.VISIBLE);
        mText.setText("正在加载...");
    }

    public void setLoadDone() {
        mProgress.setVisibility(View.GONE);
        mText.setText("已加载全部");
    }

    public void showErrorMsg(String msg) {
        mProgress.setVisibility(View.GONE);
        mText.setText(msg);
    }
}

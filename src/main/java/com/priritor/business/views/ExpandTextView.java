package com.priritor.business.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows at most maxLines lines and expands to its full length on tap (and folds again
 * on the next tap).
 */
public class ExpandTextView extends LinearLayout {

    private TextView mTextView;
    private int mMaxLines = Integer.MAX_VALUE;
    private boolean mExpanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpanded = !mExpanded;
                mTextView.setMaxLines(mExpanded ? Integer.MAX_VALUE : mMaxLines);
            }
        });
    }

    /**
     * The width in pixels the text is laid out in.
     */
    public void initWidth(int width) {
        mTextView.setMaxWidth(width);
    }

    public void setMaxLines(int maxLines) {
        this.mMaxLines = maxLines;
        if (!mExpanded) {
            mTextView.setMaxLines(maxLines);
        }
    }

    /**
     * Sets the text, shown folded.
     */
    public void setCloseText(CharSequence text) {
        mExpanded = false;
        mTextView.setMaxLines(mMaxLines);
        mTextView.setText(text);
    }
}

package com.veldania.priritor.live.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * One digit cell of a countdown: coloured text in a rounded, stroked box. Configure with the
 * setters, then call {@link #build()}.
 */
public class CountdownTextView extends TextView {
    private String mTextColor = "ffffff";
    private String mStrokeColor;
    private int mTextSize;
    private int mCornerRadius;

    public CountdownTextView(Context context) {
        super(context);
        mCornerRadius = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    /** @param color hex colour without '#', e.g. "ffffff" */
    public CountdownTextView setTextColor(String color) {
        this.mTextColor = color;
        return this;
    }

    /** @param color hex colour without '#'; null draws no stroke */
    public CountdownTextView setStrokeColor(String color) {
        this.mStrokeColor = color;
        return this;
    }

    /** @param size text size in pixels */
    public CountdownTextView setTextSize(int size) {
        this.mTextSize = size;
        return this;
    }

    public CountdownTextView build() {
        super.setTextColor(Color.parseColor("#" + mTextColor));
        if (mTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(mCornerRadius);
        background.setColor(Color.TRANSPARENT);
        if (mStrokeColor != null) {
            background.setStroke(1, Color.parseColor("#" + mStrokeColor));
        }
        setBackgroundDrawable(background);
        int pad = mCornerRadius;
        setPadding(pad, 0, pad, 0);
        return this;
    }
}

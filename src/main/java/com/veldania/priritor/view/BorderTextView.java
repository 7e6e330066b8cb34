package com.veldania.priritor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;

/**
 * A small label drawn with a border in its text colour, e.g. a row's "热" tag.
 */
public class BorderTextView extends TextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BorderTextView(Context context) {
        super(context);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the tag, or hides the label when there is none. */
    public void setHotViews(String tag) {
        if (TextUtils.isEmpty(tag)) {
            setVisibility(GONE);
            return;
        }
        setText(tag);
        setVisibility(VISIBLE);
    }

    /** Shows the first name of a row's tag map (e.g. "热"), or hides the label when there is none. */
    public void setHotViews(Map<String, ?> tags) {
        setHotViews(tags == null || tags.isEmpty() ? null : tags.keySet().iterator().next());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density);
        mPaint.setColor(getCurrentTextColor());
        float half = density / 2;
        canvas.drawRoundRect(new RectF(half, half, getWidth() - half, getHeight() - half),
                2 * density, 2 * density, mPaint);
    }
}

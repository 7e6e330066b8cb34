/*
 * An EditText limited to six numeric password characters that paints its own boxes instead of its
 * text. The constructor sets the input type, the length filter, a hidden cursor and a transparent
 * background. onDraw then draws the outer border, the inner dividers and one filled dot per typed
 * character.
 */
package com.priritor.special.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six box payment password field: each typed digit is drawn as a dot in its own box.
 */
public class PayPsdInputView extends EditText {

    private static final int MAX_COUNT = 6;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PayPsdInputView(Context context) {
        this(context, null);
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PayPsdInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.parseColor("#CCCCCC"));
        mBorderPaint.setStrokeWidth(2);
        mDotPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Width of one box: a 300 px wide view gives 50 px boxes.
        float box = (float) width / MAX_COUNT;
        // Inset by 1 px so the 2 px stroke is not clipped at the view's edges.
        canvas.drawRect(1, 1, width - 1, height - 1, mBorderPaint);
        // Starts at 1 so that only the five inner dividers are drawn; the rectangle already draws
        // both outer sides.
        for (int i = 1; i < MAX_COUNT; i++) {
            canvas.drawLine(box * i, 0, box * i, height, mBorderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        // The radius is one eighth of the smaller of box width and height; 50 px boxes in a 40 px
        // tall view give a radius of 5.
        float radius = Math.min(box, height) / 8f;
        for (int i = 0; i < length; i++) {
            // Dot i is centred in box i, so the third dot sits at 2.5 box widths.
            canvas.drawCircle(box * i + box / 2f, height / 2f, radius, mDotPaint);
        }
    }

    /**
     * The digits typed so far.
     */
    public String getPasswordString() {
        return getText() == null ? "" : getText().toString();
    }
}

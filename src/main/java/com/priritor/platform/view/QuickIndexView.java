/*
 * Draws a fixed column of 27 labels, "#" and then A to Z, each centred in an equal-height cell,
 * and turns a touch position into one of them. On down and move events the finger's y is mapped to
 * a cell, and the listener is told only when that cell differs from the last one reported. Up or
 * cancel forget the last cell, so the next touch reports again even on the same letter.
 */
package com.priritor.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index ("#", A to Z) beside a city list. Touching or sliding over it reports the
 * letter under the finger once per change.
 */
public class QuickIndexView extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnIndexChangeListener {
        void onIndexChange(String letter);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexChangeListener mListener;
    private int mLastIndex = -1;

    public QuickIndexView(Context context) {
        this(context, null);
    }

    public QuickIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            // Centres the text vertically in its cell: ascent is negative, so subtracting half of
            // ascent plus descent moves the baseline down by half the glyph height. Example: a 540
            // px view gives 20 px cells, and cell 1 is centred on y 30.
            float y = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Scales y to a cell index. Example: y 95 in a 540 px view gives 95 / 540 * 27 =
                // 4.75, which the cast turns into 4, the label "D".
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // A finger past the bottom edge gives 27 or more and is ignored, but the event is
                // still consumed.
                if (index >= 0 && index < LETTERS.length && index != mLastIndex) {
                    mLastIndex = index;
                    if (mListener != null) {
                        mListener.onIndexChange(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastIndex = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

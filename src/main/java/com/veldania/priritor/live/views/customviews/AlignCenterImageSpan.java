/*
 * An ImageSpan that centres its drawable on the text line. getSize reshapes the line's font
 * metrics around the drawable's height, and draw shifts the canvas so the drawable sits in the
 * vertical middle of the line box.
 */
package com.veldania.priritor.live.views.customviews;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class AlignCenterImageSpan extends ImageSpan {

    public AlignCenterImageSpan(Drawable d) {
        super(d, ImageSpan.ALIGN_BOTTOM);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int textHeight = fmPaint.bottom - fmPaint.top;
            int textHeightQuarter = textHeight / 4;
            int drawableHeightHalf = (rect.bottom - rect.top) / 2;
            // Example: text top -32 and bottom 8 give a height of 40 and a quarter of 10. A 60-px
            // drawable gives a half of 30, so ascent becomes -40 and descent 20, a 60-px line.
            int centreY = drawableHeightHalf - textHeightQuarter;

            fm.ascent =  - (textHeightQuarter + drawableHeightHalf);
            fm.descent = centreY;
            fm.bottom = centreY;
            fm.top = fm.ascent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
            int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        Rect rect = b.getBounds();
        // Example: a line box 80 high and a drawable bottom of 60 give (80-60)/2 = 10, so the
        // drawable starts 10 px below top.
        int transY = ((bottom - top) - rect.bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}

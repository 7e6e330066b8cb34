/*
 * Paints a 1 px grey bar along the bottom edge of each attached child except the last, in child
 * order, directly in onDraw.
 */
package com.priritor.special.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that draws a one pixel divider line under every item but the last.
 */
public class SpaceLineRecyleView extends RecyclerView {

    private final Paint mLinePaint = new Paint();

    public SpaceLineRecyleView(Context context) {
        this(context, null);
    }

    public SpaceLineRecyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpaceLineRecyleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLinePaint.setColor(Color.parseColor("#E5E5E5"));
        // Makes sure onDraw runs for this ViewGroup; without it the lines could be skipped.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        int count = getChildCount();
        // count - 1 leaves out the last child: five visible children get four lines, and zero or
        // one child gets none.
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            float bottom = child.getBottom();
            // The bar covers the child's width and its bottom pixel row, from bottom - 1 to
            // bottom.
            c.drawRect(child.getLeft(), bottom - 1, child.getRight(), bottom, mLinePaint);
        }
    }
}

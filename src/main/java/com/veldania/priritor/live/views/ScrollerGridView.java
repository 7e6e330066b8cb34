/*
 * A GridView that lays out every row at full height instead of limiting itself to the height its
 * parent offers, so it never scrolls by itself.
 */
package com.veldania.priritor.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollerGridView extends GridView {

	public ScrollerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollerGridView(Context context) {
		super(context);
	}
	public ScrollerGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs keep the mode in their top two bits, so the size is shifted right by two
		// to fit; AT_MOST with this huge bound lets the grid take the total height of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

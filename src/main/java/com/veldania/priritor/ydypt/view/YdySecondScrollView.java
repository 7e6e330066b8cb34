package com.veldania.priritor.ydypt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The lower part of a {@link YdyPairScrollView}. It scrolls its own content; when it is at its top
 * the pair view takes over a downward drag and brings the first part back.
 */
public class YdySecondScrollView extends ScrollView {


    public YdySecondScrollView(Context context) {
        super(context);
    }

    public YdySecondScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YdySecondScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Context context) {
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}

package com.veldania.priritor.live.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Footer row of a list that loads more: a spinner while loading, a text when done or failed.
 */
public class CFootView extends com.veldania.priritor.ui.pulltorefresh.CFootView {

    public CFootView(Context context) {
        super(context);
    }

    public CFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

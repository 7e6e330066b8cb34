package com.veldania.priritor.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Bottom area of the paid-live screen; holds the description, chat and goods pages.
 */
public class PayLiveBottomLayout extends LinearLayout {

    public PayLiveBottomLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public PayLiveBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }
}

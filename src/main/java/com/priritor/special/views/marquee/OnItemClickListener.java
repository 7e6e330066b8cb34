package com.priritor.special.views.marquee;

import android.widget.TextView;

/**
 * Tap on one line of a MarqueeView.
 */
public interface OnItemClickListener {

    void onItemClick(int position, TextView textView);
}

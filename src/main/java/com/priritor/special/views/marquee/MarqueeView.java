/*
 * A ViewFlipper that scrolls single-line TextViews upward. Each new view slides in from below
 * while the old one leaves through the top over 500 ms, and the flipper advances every 3 s.
 * startWithList rebuilds one TextView per string and starts flipping only when there are at least
 * two. Each view reports its own index to the click listener.
 */
package com.priritor.special.views.marquee;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical news ticker: shows one line at a time and flips to the next every few seconds.
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    /**
     * A copy of the list last given to startWithList, so later changes to the caller's list do not
     * affect it.
     */
    private List<String> notices = new ArrayList<String>();
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Moves from one full own height below (y of 1) up to its resting place (0).
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        // Moves from its resting place up to one full height above (-1).
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Replaces the lines and starts flipping when there is more than one.
     */
    public void startWithList(List<String> list) {
        // Flipping is stopped first so no flip runs while the children are replaced.
        stopFlipping();
        removeAllViews();
        // A null list becomes an empty one, which leaves the flipper with no views.
        notices = list == null ? new ArrayList<String>() : new ArrayList<String>(list);
        for (int i = 0; i < notices.size(); i++) {
            addView(createTextView(notices.get(i), i));
        }
        // A single line is shown but never flipped.
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    /**
     * The index is captured for each view, so a click on the third line reports 2 together with
     * that TextView.
     */
    private TextView createTextView(String text, final int position) {
        final TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, textView);
                }
            }
        });
        return textView;
    }

    /**
     * Returns the internal copy itself; editing it does not change the views on screen.
     */
    public List<String> getNotices() {
        return notices;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

/*
 * Each addFavor call adds a heart character at the bottom centre. It animates the heart upward
 * with a random sideways drift while the heart grows and fades, then removes it when the animation
 * ends. Hearts are independent, so calls overlap, and the layout holds one view for each heart
 * still in flight.
 */
package com.veldania.priritor.live.views.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Hearts (likes) that rise from the bottom of this layout, drifting sideways and fading out.
 */
public class HeartLayout extends RelativeLayout {
    private static final int[] COLORS = {0xFFFF5A5F, 0xFFFFB400, 0xFF00A699, 0xFF7B0051, 0xFF3F51B5};
    private final Random mRandom = new Random();

    public HeartLayout(Context context) {
        this(context, null);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds one flying heart.
     * @param favor the heart's colour as "#rrggbb"; a random colour when empty or not a colour
     */
    public void addFavor(String favor) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(28);
        heart.setGravity(Gravity.CENTER);
        // A random palette colour is picked first. It is kept when favor is null, has no leading
        // '#', or does not parse.
        int color = COLORS[mRandom.nextInt(COLORS.length)];
        if (favor != null && favor.startsWith("#")) {
            try {
                color = Color.parseColor(favor);
            } catch (IllegalArgumentException ignored) {
            }
        }
        heart.setTextColor(color);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);

        // Distances follow the layout's size once it is laid out. On a layout 1000 px tall and 500
        // px wide, the heart rises 800 px and drifts up to 150 px either way. Before layout, the
        // fixed 600 px rise and ±100 px drift are used.
        float rise = -(getHeight() > 0 ? getHeight() * 0.8f : 600f);
        float drift = (mRandom.nextFloat() - 0.5f) * (getWidth() > 0 ? getWidth() * 0.6f : 200f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(heart, "translationY", 0f, rise),
                ObjectAnimator.ofFloat(heart, "translationX", 0f, drift),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(heart, "scaleX", 0.4f, 1f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.4f, 1f));
        set.setDuration(2500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal is posted rather than done in the callback, so the view list changes
                // only after the animator's listener has returned.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                });
            }
        });
        set.start();
    }
}

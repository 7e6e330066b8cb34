// Stand-in for android-viewbadger (com.readystatesoftware.viewbadger), which no registry here serves.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red label shown over the top-right corner of a target view: the target is wrapped in a
 * FrameLayout in its parent and the badge is laid over it.
 */
public class BadgeView extends TextView {
    private final View target;
    /**
     * Both margins start at 0 here, so the badge sits right in the target's corner until
     * setBadgeMargin is called. The library's BadgeView starts with a 5 dp margin.
     */
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int pad = Math.round(4 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        setBackground(bg);
        setVisibility(View.GONE);
        if (target != null) {
            attach(context);
        }
    }

    private void attach(Context context) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, badgeParams());
    }

    private FrameLayout.LayoutParams badgeParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(0, verticalMargin, horizontalMargin, 0);
        return lp;
    }

    /** Distance (px) from the target's right and top edges. */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
        if (getParent() != null) {
            setLayoutParams(badgeParams());
        }
    }

    public View getTarget() {
        return target;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void toggle() {
        setVisibility(isShown() ? View.GONE : View.VISIBLE);
    }
}

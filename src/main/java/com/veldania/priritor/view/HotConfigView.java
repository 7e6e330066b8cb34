/*
 * Rebuilds its children on each setData call: one BorderTextView per non-blank, trimmed,
 * comma-separated name, with 10sp red text and padding and margin scaled from 2dp. The view hides
 * itself when the string is empty or yields no labels.
 */
package com.veldania.priritor.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

/**
 * The title icons of a list row ("热", "荐", ...), drawn as small bordered labels in front of the
 * title. The data is the icon names, comma separated.
 */
public class HotConfigView extends LinearLayout {

    public HotConfigView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HotConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(String titleIcon) {
        removeAllViews();
        if (TextUtils.isEmpty(titleIcon)) {
            setVisibility(GONE);
            return;
        }
        // 2dp in pixels; at density 3 this gives 6 px side padding and a 12 px right margin.
        int pad = (int) (2 * getResources().getDisplayMetrics().density);
        // Example: "热, ,荐" splits into three parts; the blank middle one is skipped, leaving the
        // labels "热" and "荐".
        for (String icon : titleIcon.split(",")) {
            if (TextUtils.isEmpty(icon.trim())) {
                continue;
            }
            BorderTextView tv = new BorderTextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv.setTextColor(Color.parseColor("#eb413d"));
            tv.setPadding(pad, 0, pad, 0);
            tv.setHotViews(icon.trim());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = pad * 2;
            addView(tv, lp);
        }
        // Covers input such as " , ", which is not empty but produces no label.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}

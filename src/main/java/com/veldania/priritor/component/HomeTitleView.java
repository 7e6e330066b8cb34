package com.veldania.priritor.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

/**
 * The home page's title bar (its buttons come from its layout). It takes the app's title colour
 * and shows the count of unread messages as a badge in its top right corner.
 */
public class HomeTitleView extends RelativeLayout {

    private BaseTabFragment mFragment;
    private TextView mBadge;

    public HomeTitleView(Context context) {
        super(context);
    }

    public HomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The bar takes the title colour as it is inflated, whether or not its page calls init. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ColorConfigureUtils.setTitleBarBackgroundWithOutChangeSize(this);
    }

    /** Binds the bar to the page it heads. */
    public void init(BaseTabFragment fragment) {
        mFragment = fragment;
        ColorConfigureUtils.setTitleBarBackground(this);
        View scan = findViewById(com.veldania.priritor.R.id.rl_home_scan);
        if (scan != null) {
            // 扫一扫 opens the scanner
            scan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.veldania.priritor.utils.IntentUtil.toScaning(getContext());
                }
            });
        }
    }

    public BaseTabFragment getFragment() {
        return mFragment;
    }

    /** Unread messages; 0 hides the badge, more than 99 shows "99+". */
    public void setTitleMsgCountBadge(int count) {
        if (mBadge == null) {
            float d = getResources().getDisplayMetrics().density;
            mBadge = new TextView(getContext());
            mBadge.setTextColor(Color.WHITE);
            mBadge.setTextSize(10);
            mBadge.setGravity(Gravity.CENTER);
            mBadge.setMinWidth((int) (16 * d));
            mBadge.setPadding((int) (4 * d), 0, (int) (4 * d), 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.RED);
            bg.setCornerRadius(8 * d);
            mBadge.setBackground(bg);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * d));
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(ALIGN_PARENT_TOP);
            lp.rightMargin = (int) (6 * d);
            lp.topMargin = (int) (4 * d);
            addView(mBadge, lp);
        }
        mBadge.setText(count > 99 ? "99+" : String.valueOf(count));
        mBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}

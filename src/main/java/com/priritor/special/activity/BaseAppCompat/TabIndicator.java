/*
 * A bottom-tab indicator view that inflates a layout holding a title, an icon and, for the boolean
 * constructor, a count badge fixed to the container. Callers build it with one of the three
 * constructors, then fill it through one of the setView overloads and may restyle it with
 * setTextSelect or setSelected. setNewMsgCountBadge switches between a number badge and a separate
 * red-dot view. Only the (Context, boolean) constructor creates the badge and picks a background,
 * so badge calls need an instance built that way.
 */
package com.priritor.special.activity.BaseAppCompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.priritor.special.activity.MainAppCompatActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.platform.CommonStringsApi;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

public class TabIndicator extends RelativeLayout {
	private TextView title;
	private ImageView icon;
	private View containerView;
	private LayoutInflater inflater;
	private BadgeView bage;
	private Context context;

	/**
	 * Requires the context to be a MainAppCompatActivity, because the badge margin divides the
	 * screen width by its tab count.
	 */
	@SuppressLint("NewApi")
	public TabIndicator(Context context, boolean iscCommunityNeedPublish) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		View indicatorView = inflater.inflate(R.layout.tab_indicator, this);
		containerView = indicatorView
				.findViewById(R.id.indicator_container);
		// When ColorConfigureUtils.BOTTOMBGSTATUS is set the container has no background;
		// otherwise the colour is entry 1 of the list parsed from the tab-bar colour string, so
		// that list needs at least two entries.
		if (ColorConfigureUtils.BOTTOMBGSTATUS) {
			containerView
					.setBackground(null);
		} else {
			if (!AppInfoUtils.isDougou()) {
				containerView
						.setBackgroundColor(StringUtils.getColorList(CommonStringsApi.getStringResourceValue(R.string.YdyptTitleOrTabbarBackColor)).get(1));
			} else {
				containerView
						.setBackgroundColor(context.getColor(com.zensarix.sdk.R.color.transparent));
				((ImageView)this.findViewById(R.id.iv_no_special_line)).setVisibility(View.GONE);
			}
		}
		this.title = (TextView) indicatorView.findViewById(com.zensarix.sdk.R.id.title);
		icon = (ImageView) this.findViewById(com.zensarix.sdk.R.id.icon);
		if(iscCommunityNeedPublish){
			ImageView iv = (ImageView)this.findViewById(R.id.iv_no_special_line);
			iv.setVisibility(View.GONE);
		}

		bage = new BadgeView(context, containerView);
		bage.setTextSize(12);
		bage.setMaxEms(3);
		bage.setSingleLine(true);
		// Horizontal margin is (screen width / tab count - dip2px(50)) / 2 with integer division;
		// e.g. width 1080, 4 tabs and dip2px returning 150 give (270 - 150) / 2 = 60, with a
		// vertical margin of 5.
		bage.setBadgeMargin(
				(Utils.getScreenWidth(context)
						/ ((MainAppCompatActivity) context).getTabCount() - DeviceUtil
						.dip2px(context, 50)) / 2, 5);
		// The badge starts hidden until setNewMsgCountBadge is called with a positive count.
		bage.hide();

	}

	/**
	 * ColorStateList takes the first state set that matches, so pressed or selected both give the
	 * pressed colour, and the empty set must stay last as the fallback for normal.
	 */
	private ColorStateList createColorStateList(int normal, int pressed) {
		int[] colors = new int[] { pressed, pressed, normal };
		int[][] states = new int[3][];
		states[0] = new int[] { android.R.attr.state_pressed };
		states[1] = new int[] { android.R.attr.state_selected };
		states[2] = new int[] {};
		ColorStateList csl = new ColorStateList(states, colors);
		return csl;
	}

	public void setTextSelect(int normalColor, int pressedColor) {
		title.setTextColor(createColorStateList(normalColor, pressedColor));
	}

	private BadgeView getBage() {
		return bage;
	}

	/**
	 * Uses the message-tab layout and creates no badge or background, so the badge methods cannot
	 * be used on this instance.
	 */
	public TabIndicator(Context context, String text) {
		super(context);
		inflater = LayoutInflater.from(context);
		View indicatorView = inflater.inflate(R.layout.msg_tab_indicator, this);
		containerView = indicatorView
				.findViewById(R.id.indicator_container);
		this.title = (TextView) indicatorView.findViewById(com.zensarix.sdk.R.id.title);

		icon = (ImageView) this.findViewById(com.zensarix.sdk.R.id.icon);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Inflation-from-XML path; it sets neither containerView, context nor the badge.
	 */
	public TabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		View indicatorView = inflater.inflate(R.layout.tab_indicator, this);
		this.title = (TextView) indicatorView.findViewById(com.zensarix.sdk.R.id.title);

		icon = (ImageView) this.findViewById(com.zensarix.sdk.R.id.icon);
	}

	public void setView(int labelId, int resId, boolean selected) {
		this.title.setText(labelId);
		if (selected) {
			icon.setBackgroundResource(resId);
		} else {
			icon.setBackgroundResource(resId);
		}

	}

	public void setView(String labelId, int resId, boolean selected) {
		this.title.setText(labelId);
		if (selected) {
			icon.setBackgroundResource(resId);
		} else {
			icon.setBackgroundResource(resId);
		}

	}

	@SuppressLint("NewApi")
	public void setView(String labelId, StateListDrawable drawable,
			boolean selected) {
		this.title.setText(labelId);
		icon.setBackground(drawable);
	}

	/**
	 * The title switches between white and the unselected colour, while the icon always takes the
	 * given resId, so the caller passes the right drawable for each state.
	 */
	public void setSelected(boolean selected, int resId) {

		if (selected) {
			title.setTextColor(getResources().getColor(com.zensarix.sdk.R.color.white));
			icon.setBackgroundResource(resId);
		} else {
			title.setTextColor(getResources().getColor(R.color.tab_text_unselected));
			icon.setBackgroundResource(resId);
		}
	}

	// count > 0 shows the number badge, -1 shows the small red dot, -2 hides the dot, anything else hides the badge
	public void setNewMsgCountBadge(int count) {

		// Counts above 99 are shown capped, e.g. 150 shows "99+", while 42 shows "42".
		if (count > 0) {
			if (count > 99) {
				getBage().setText("99+");
			} else {
				getBage().setText(String.valueOf(count));
			}
			this.getBage().show();
		} else if (count == -1) {
			// The red-dot paths only change the small_red view and leave the number badge as it
			// was.
			View dot = this.findViewById(R.id.small_red);
			dot.setVisibility(View.VISIBLE);
		} else if (count == -2) {
			View dot = this.findViewById(R.id.small_red);
			dot.setVisibility(View.GONE);
		} else {
			this.getBage().hide();
		}
	}
}

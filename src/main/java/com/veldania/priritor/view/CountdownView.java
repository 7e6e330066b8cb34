/*
 * Shows a horizontal countdown strip: a logo image, then eight single-digit text labels, two each
 * for days, hours, minutes and seconds, each pair followed by a unit label. Callers set a duration
 * with setDownTime, then call startDownTimer, which builds a new platform CountDownTimer from that
 * duration and writes the remaining time into the digit labels on each one-second tick. When the
 * timer runs out, the registered listener, if any, gets onFinish, and cancelDownTimer stops a
 * running timer. The text colour and size getters are read while the constructor builds the
 * labels, so overrides must not depend on subclass fields.
 */
package com.veldania.priritor.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.live.views.CountdownTextView;
import com.veldania.priritor.utils.DeviceUtil;

public class CountdownView extends LinearLayout {
	
	/**
	 * Kept so the helper methods can build child views and convert dip values to pixels after
	 * construction.
	 */
	private Context mContext;
	private CountDownTimer mCountDownTimer;
	private TextView mDayTextViewH, mDayTextViewL, mHourTextViewH,
			mHourTextViewL, mMinTextViewH, mMinTextViewL, mSecondTextViewH,
			mSecondTextViewL;
	private OnCountDownTimerListener OnCountDownTimerListener;
	/**
	 * Read only when a timer is created, so a new value takes effect at the next startDownTimer
	 * call.
	 */
	private long mMillis;

	public CountdownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public CountdownView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CountdownView(Context context) {
		this(context, null);
	}

	protected String getStrokeColor() {
		return "ffffff"; // white
	}

	protected String getBackgroundColor() {
		return null;
	}

	protected String getTextColor() {
		return "ffffff";
	}

	protected int getCornerRadius() {
		return DeviceUtil.dip2px(mContext, 2);
	}

	protected int getTextSize() {
		return DeviceUtil.dip2px(mContext, 12);
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		createView();
		addLabelView();
	}

	private void createView() {
		mDayTextViewH = createLabel();
		mDayTextViewL = createLabel();
		mHourTextViewH = createLabel();
		mHourTextViewL = createLabel();
		mMinTextViewH = createLabel();
		mMinTextViewL = createLabel();
		mSecondTextViewH = createLabel();
		mSecondTextViewL = createLabel();
	}

	private void addLabelView() {
		// Clearing first keeps the children to exactly the logo followed by the digit and unit
		// labels in display order.
		removeAllViews();
		addView(createLogo());
		addView(mDayTextViewH);
		addView(mDayTextViewL);
		addView(createDivision("天"));

		addView(mHourTextViewH);
		addView(mHourTextViewL);
		addView(createDivision("时"));

		addView(mMinTextViewH);
		addView(mMinTextViewL);
		addView(createDivision("分"));

		addView(mSecondTextViewH);
		addView(mSecondTextViewL);
		addView(createDivision("秒"));
	}

	private ImageView createLogo() {
		ImageView imageView = new ImageView(mContext);
		imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.countdown_logo));
		imageView.setPadding(0, 0, DeviceUtil.dip2px(mContext, 5), 0);
		return imageView;
	}
	private TextView createDivision(String label) {
		TextView textView = new TextView(mContext);
		textView.setTextColor(Color.WHITE);
		// Pads the unit label with a space on each side so it does not touch the neighbouring
		// digits.
		label = " "+label+" ";
		textView.setText(label);
		return textView;
	}

	private TextView createLabel() {
		TextView label = new CountdownTextView(mContext)
				.setTextColor(getTextColor()).setTextSize(getTextSize())
				.build();
		label.setGravity(Gravity.CENTER);
		return label;
	}

	private void createCountDownTimer() {
		// Cancels any earlier timer so two timers never write to the same labels at once.
		if (null != mCountDownTimer) {
			mCountDownTimer.cancel();
		}
		// Ticks every 1000 ms, so the seconds labels change once per tick.
		mCountDownTimer = new CountDownTimer(mMillis, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				setSecond(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				if (null != OnCountDownTimerListener) {
					OnCountDownTimerListener.onFinish();
				}
			}
		};
	}

	// Splits the remaining time into two-digit day/hour/minute/second values, one digit per label
	private void setSecond(long millisUntilFinished) {
		// For example, 90061000 ms gives 90061 s, which leaves 1 s, then 1501 min leaves 1 min,
		// then 25 h leaves 1 h and 1 day, so every pair shows 01. Days are taken modulo 100, so
		// 100 days displays as 00.
		long second = millisUntilFinished / 1000;
		String sec = String.valueOf((int) (second % 60));
		long minute = second / 60;
		String min = String.valueOf((int) (minute % 60));
		long hour = minute / 60;
		String hor = String.valueOf((int) (hour % 24));
		long day = hour / 24;
		String dy = String.valueOf((int) (day % 100));
		// Zero-padding guarantees each string has two characters, which the substring(1, 2) calls
		// below need.
		if (1 == dy.length()) {
			dy = "0" + dy;
		}
		if (1 == hor.length()) {
			hor = "0" + hor;
		}
		if (1 == min.length()) {
			min = "0" + min;
		}
		if (1 == sec.length()) {
			sec = "0" + sec;
		}
		mDayTextViewH.setText(String.valueOf(dy.substring(0, 1)));
		mDayTextViewL.setText(String.valueOf(dy.substring(1, 2)));
		mHourTextViewH.setText(String.valueOf(hor.substring(0, 1)));
		mHourTextViewL.setText(String.valueOf(hor.substring(1, 2)));
		mMinTextViewH.setText(String.valueOf(min.substring(0, 1)));
		mMinTextViewL.setText(String.valueOf(min.substring(1, 2)));
		mSecondTextViewH.setText(String.valueOf(sec.substring(0, 1)));
		mSecondTextViewL.setText(String.valueOf(sec.substring(1, 2)));
	}

	public void setDownTimerListener(
			OnCountDownTimerListener OnCountDownTimerListener) {
		this.OnCountDownTimerListener = OnCountDownTimerListener;
	}

	/**
	 * Does not affect a timer that is already running.
	 */
	public void setDownTime(long millis) {
		this.mMillis = millis;
	}

	/**
	 * Each call replaces any earlier timer and starts counting down again from the full mMillis.
	 */
	public void startDownTimer() {
		createCountDownTimer();
		mCountDownTimer.start();
	}

	public void cancelDownTimer() {
		if (null != mCountDownTimer) {
			mCountDownTimer.cancel();
		}
	}

	/**
	 * Implemented by callers that need to act when the countdown reaches zero.
	 */
	public interface OnCountDownTimerListener {
		void onFinish();
	}

}

package com.veldania.priritor.live.views;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal countdown: a title, then two digit cells each for days, hours, minutes and seconds,
 * each pair followed by its unit. Colours and title are set before {@link #init()}.
 */
public class CountdownView extends LinearLayout {
    private CountDownTimer mCountDownTimer;
    private TextView mDayH, mDayL, mHourH, mHourL, mMinH, mMinL, mSecH, mSecL;
    private OnCountDownTimerListener mListener;
    private long mMillis;
    private long mLeftMillis;
    private String mStrokeColor = "ffffff";
    private String mTextColor = "ffffff";
    private String mTitle = "";

    public interface OnCountDownTimerListener {
        void onFinish();
    }

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        init();
    }

    public void setStrokeColor(String strokeColor) {
        this.mStrokeColor = strokeColor;
    }

    public void setTextColor(String textColor) {
        this.mTextColor = textColor;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /** (Re)builds the cells with the current colours and title, keeping the time shown. */
    public void init() {
        removeAllViews();
        if (mTitle != null && mTitle.length() > 0) {
            addView(createDivision(mTitle + " "));
        }
        mDayH = createCell();
        mDayL = createCell();
        mHourH = createCell();
        mHourL = createCell();
        mMinH = createCell();
        mMinL = createCell();
        mSecH = createCell();
        mSecL = createCell();
        addView(mDayH);
        addView(mDayL);
        addView(createDivision(" 天 "));
        addView(mHourH);
        addView(mHourL);
        addView(createDivision(" 时 "));
        addView(mMinH);
        addView(mMinL);
        addView(createDivision(" 分 "));
        addView(mSecH);
        addView(mSecL);
        addView(createDivision(" 秒 "));
        showTime(mLeftMillis);
    }

    private TextView createCell() {
        int textSize = (int) (12 * getResources().getDisplayMetrics().scaledDensity);
        TextView cell = new CountdownTextView(getContext()).setTextColor(mTextColor)
                .setStrokeColor(mStrokeColor).setTextSize(textSize).build();
        cell.setGravity(Gravity.CENTER);
        return cell;
    }

    private TextView createDivision(String label) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#" + mTextColor));
        textView.setText(label);
        return textView;
    }

    public void setDownTime(long millis) {
        this.mMillis = millis;
        this.mLeftMillis = Math.max(millis, 0);
    }

    public void setDownTimerListener(OnCountDownTimerListener listener) {
        this.mListener = listener;
    }

    public void startDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(Math.max(mMillis, 0), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mLeftMillis = millisUntilFinished;
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mLeftMillis = 0;
                showTime(0);
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
        mCountDownTimer.start();
    }

    private void showTime(long millis) {
        long second = millis / 1000;
        String sec = two(second % 60);
        long minute = second / 60;
        String min = two(minute % 60);
        long hour = minute / 60;
        String hor = two(hour % 24);
        String day = two((hour / 24) % 100);
        mDayH.setText(day.substring(0, 1));
        mDayL.setText(day.substring(1, 2));
        mHourH.setText(hor.substring(0, 1));
        mHourL.setText(hor.substring(1, 2));
        mMinH.setText(min.substring(0, 1));
        mMinL.setText(min.substring(1, 2));
        mSecH.setText(sec.substring(0, 1));
        mSecL.setText(sec.substring(1, 2));
    }

    private static String two(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}

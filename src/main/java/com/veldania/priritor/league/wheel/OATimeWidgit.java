package com.veldania.priritor.league.wheel;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

/**
 * A bottom picker: either one wheel of texts (init) or a date, optionally with time
 * (initYearMonthDay). 确定 hands the picked text to the callback ("yyyy-MM-dd" or
 * "yyyy-MM-dd HH:mm"); 取消 closes it.
 */
public class OATimeWidgit extends WheelPopup {

    /** Told the picked value. */
    public interface PopCallBack {
        void callBack(Object o);
    }

    private static final int YEARS_BACK = 100;
    private static final int YEARS_FORWARD = 10;

    private final PopCallBack mCallBack;
    private String[] mItems;
    private WheelView mItemWheel;
    private WheelView mYear, mMonth, mDay, mHour, mMinute;
    private int mFirstYear;
    private boolean mNeedTime = true;

    public OATimeWidgit(Context context, PopCallBack callBack) {
        super(context);
        mCallBack = callBack;
    }

    @Override
    protected void onConfirm() {
        String value = getValue();
        if (mCallBack != null && value != null) {
            mCallBack.callBack(value);
        }
    }

    /** One wheel over the given texts. */
    public void init(Context context, String[] items) {
        mItems = items;
        mWheels.removeAllViews();
        mYear = mMonth = mDay = mHour = mMinute = null;
        mItemWheel = addWheel(new ArrayWheelAdapter(mContext, items), 0);
    }

    /** Year, month and day wheels (and hour, minute when time is needed) set to the given time. */
    public void initYearMonthDay(Context context, long millis) {
        mItems = null;
        mItemWheel = null;
        mWheels.removeAllViews();
        Calendar c = Calendar.getInstance();
        int thisYear = c.get(Calendar.YEAR);
        c.setTimeInMillis(millis);
        mFirstYear = thisYear - YEARS_BACK;
        mYear = addWheel(typed(new NumericWheelAdapter(mContext, mFirstYear, thisYear + YEARS_FORWARD), "年"),
                c.get(Calendar.YEAR) - mFirstYear);
        mMonth = addWheel(typed(new NumericWheelAdapter(mContext, 1, 12), "月"), c.get(Calendar.MONTH));
        mDay = addWheel(typed(new NumericWheelAdapter(mContext, 1, 31), "日"), c.get(Calendar.DAY_OF_MONTH) - 1);
        mHour = addWheel(typed(new NumericWheelAdapter(mContext, 0, 23), "时"), c.get(Calendar.HOUR_OF_DAY));
        mMinute = addWheel(typed(new NumericWheelAdapter(mContext, 0, 59), "分"), c.get(Calendar.MINUTE));
        OnWheelChangedListener days = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        mYear.addChangingListener(days);
        mMonth.addChangingListener(days);
        updateDays();
        isNeedTime(mNeedTime);
    }

    /** Whether the hour and minute wheels show and go into the picked value. */
    public void isNeedTime(boolean needTime) {
        mNeedTime = needTime;
        if (mHour != null) {
            mHour.setVisibility(needTime ? View.VISIBLE : View.GONE);
            mMinute.setVisibility(needTime ? View.VISIBLE : View.GONE);
        }
    }

    private static NumericWheelAdapter typed(NumericWheelAdapter adapter, String type) {
        adapter.setTextType(type);
        return adapter;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, mFirstYear + mYear.getCurrentItem());
        c.set(Calendar.MONTH, mMonth.getCurrentItem());
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(mDay.getCurrentItem(), max - 1);
        mDay.setViewAdapter(typed(new NumericWheelAdapter(mContext, 1, max), "日"));
        mDay.setCurrentItem(day);
    }

    private String getValue() {
        if (mItemWheel != null) {
            if (mItems == null || mItems.length == 0) {
                return null;
            }
            return mItems[mItemWheel.getCurrentItem()];
        }
        if (mYear == null) {
            return null;
        }
        String date = String.format(Locale.CHINA, "%04d-%02d-%02d", mFirstYear + mYear.getCurrentItem(),
                mMonth.getCurrentItem() + 1, mDay.getCurrentItem() + 1);
        if (mNeedTime) {
            date += String.format(Locale.CHINA, " %02d:%02d", mHour.getCurrentItem(), mMinute.getCurrentItem());
        }
        return date;
    }
}

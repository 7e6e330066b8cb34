/*
 * Lets the user pick a start date and an end date on three wheels (year, month, day) and hands
 * both back to the caller as yyyy-MM-dd text. initYearMonthDay parses a date into wheel positions,
 * then init builds the wheel adapters. After that, every wheel change runs updateDays, which
 * rebuilds the month and day ranges and writes the composed date into whichever field has its
 * underline visible. Tapping a field moves the underline to it and reloads the wheels from its
 * text. Submit checks that the end is not before the start and returns both strings as the
 * activity result.
 */
package com.veldania.priritor.GreenChina;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.league.wheel.NumericWheelAdapter;
import com.veldania.priritor.league.wheel.OnWheelChangedListener;
import com.veldania.priritor.league.wheel.WheelView;
import com.veldania.priritor.signin.SignInListAdapter;
import com.veldania.priritor.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyAccountTimeActivity extends BaseActivity implements View.OnClickListener {

    private WheelView year;
    private WheelView month;
    private WheelView day;
    private Button btn_submit;
    private Button btn_cancel;

    private DateNumericAdapter yearAdapter;
    private DateNumericAdapter monthAdapter;
    private DateNumericAdapter dayAdapter;
    boolean needTextType = true;

    /**
     * Number of years the year wheel reaches back from the current year. initYearMonthDay sets it
     * to 100 before init reads it, and updateDays subtracts it to turn the calendar year back into
     * the year the wheel shows.
     */
    private int mCurYear = 80;
    private int mCurMonth = 5;
    private int mCurDay = 14;
    private TextView startTime;
    private TextView startTime_line;
    private TextView endTime;
    private TextView endTime_line;
    private String startTimeValue;
    private String endTimeValue;
    private String age;
    private String currentDay;
    /**
     * Year parsed from the date being loaded; init turns it into a year-wheel index.
     */
    private int selectYear = 0;
    /**
     * Cap date, set only when initYearMonthDay runs with fromCurrent true, which happens when
     * onCreate gets no start extra. Month and day are 0-based; updateDays uses them to stop months
     * and days at that date.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_time_select_layout);
        startTimeValue = getIntent().getStringExtra("startTimeFlag");
        endTimeValue = getIntent().getStringExtra("endTimeFlag");
        initView();
        // Only the clock-based path keeps fromCurrent true, so only that path records the cap
        // date.
        boolean fromCurrent = true;
        long timemillis = 0;
        if (!StringUtils.isEmpty(startTimeValue)) {
            startTime.setText(startTimeValue);
            fromCurrent = false;
            timemillis = SignInListAdapter.getTimeStamp(startTimeValue, "yyyy-MM-dd");
        } else {
            timemillis = System.currentTimeMillis();
        }
        initYearMonthDay(this, timemillis, fromCurrent);
        // This comes after initYearMonthDay because that call fills an empty end field with the
        // loaded date; the extra then replaces it.
        if (!StringUtils.isEmpty(endTimeValue)) {
            endTime.setText(endTimeValue);

        }
    }

    /**
     * Formats the millis as yyyy-MM-dd and splits it into parts. Month and day become 0-based
     * wheel indexes, so a month part of 03 gives mCurMonth 2. It then rebuilds all wheels through
     * init.
     */
    public void initYearMonthDay(Context context, long timeMillis, boolean fromCurrent) {
        Date date = new Date(timeMillis);
        String d = new SimpleDateFormat("yyyy-MM-dd").format(date);

        if (fromCurrent) {

            currentDay = d;
        }
        if (d != null && d.contains("-")) {
            String[] dayArray = d.split("-");
            selectYear = Integer.parseInt(dayArray[0]);
            mCurYear = 100;
            mCurMonth = Integer.parseInt(dayArray[1]) - 1;
            mCurDay = Integer.parseInt(dayArray[2]) - 1;
            if (fromCurrent) {
                mCurrentMonth = mCurMonth;
                mCurrentDay = mCurDay;
                mCurrentYear = selectYear;
            }
        }
        // An empty end field takes the loaded date, so both fields hold text before submit.
        if (StringUtils.isEmpty(endTime.getText().toString())) {
            endTime.setText(d);
        }
        init(context);
    }

    private void init(Context context) {
        // Any change on any wheel reruns updateDays. That call rebuilds the month and day adapters
        // and rewrites the active field.
        final OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(year, month, day);

            }
        };

        // year
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        // The range curYear - 100 to curYear gives 101 items. The last argument, 80, is stored as
        // the highlighted value.
        yearAdapter =
                new DateNumericAdapter(context, curYear - mCurYear, curYear,
                        mCurYear - 20);
        if (needTextType) {
            yearAdapter.setTextType("\u5e74");
        }
        year.setViewAdapter(yearAdapter);
        // When selectYear equals curYear, the index is 100, the last item; a year ten back gives
        // 90.
        int currentYear = selectYear - (curYear - mCurYear);
        year.setCurrentItem(currentYear);
        year.addChangingListener(listener);

        monthAdapter = new DateNumericAdapter(mContext, 1, 12, 5);
        if (needTextType) {
            monthAdapter.setTextType("\u6708");
        }
        month.setViewAdapter(monthAdapter);
        month.setCurrentItem(mCurMonth);
        month.addChangingListener(listener);

        // The first call sizes the day adapter for the chosen month so that mCurDay fits. The
        // second call clamps the day and writes the final date into the active field.
        updateDays(year, month, day);
        day.setCurrentItem(mCurDay);
        updateDays(year, month, day);
        day.addChangingListener(listener);


    }

    private void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The calendar gets curYear plus the wheel index. Subtracting mCurYear below gives the
        // year the wheel shows, so index 100 yields curYear.
        calendar.set(Calendar.YEAR, curYear + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        int year_item = calendar.get(Calendar.YEAR) - mCurYear;
        // When year_item equals mCurrentYear, months stop at mCurrentMonth + 1 and a later month
        // is brought back to mCurrentMonth; otherwise all 12 months are shown and the picked month
        // is kept.
        if (year_item == mCurrentYear ) {
            monthAdapter = new DateNumericAdapter(mContext, 1, mCurrentMonth + 1, mCurrentMonth);
            if (needTextType) {
                monthAdapter.setTextType("\u6708");
            }
            month.setViewAdapter(monthAdapter);
            month.setCurrentItem(Math.min(month.getCurrentItem(), mCurrentMonth));
        } else {
            monthAdapter = new DateNumericAdapter(mContext, 1, 12, 5);
            if (needTextType) {
                monthAdapter.setTextType("\u6708");
            }
            month.setViewAdapter(monthAdapter);
        }


        // Normally this is the calendar's maximum for the month set on it. In the cap month of the
        // cap year, days stop at mCurrentDay + 1.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int monthItem = month.getCurrentItem();
        if (mCurrentMonth == monthItem && mCurrentYear == year_item) {
            maxDays = mCurrentDay + 1;
        }
        dayAdapter =
                new DateNumericAdapter(mContext, 1, maxDays,
                        calendar.get(Calendar.DAY_OF_MONTH) - 1);
        if (needTextType) {
            dayAdapter.setTextType("\u65e5");
        }
        day.setViewAdapter(dayAdapter);

        // Keeps the day index in range after the month shrinks. Index 30 (day 31) in a 30-day
        // month gives min(30, 31) = 30, so the index becomes 29.
        int curDay =
                Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);

        // Wheel indexes are 0-based, so getFormatNum adds one and pads the month and day to two
        // digits.
        age = year_item + "-" + getFormatNum(month.getCurrentItem()) + "-" + getFormatNum(day.getCurrentItem());

        // Only the field whose underline is visible receives the date; with neither underline
        // visible, nothing is written.
        if (startTime_line.getVisibility() == View.VISIBLE) {
            startTime.setText(age);
        } else if (endTime_line.getVisibility() == View.VISIBLE) {
            endTime.setText(age);
        } else {
            return;
        }
    }

    /**
     * Turns a 0-based index into a 1-based, two-digit string: 2 gives "03" and 11 gives "12".
     */
    private String getFormatNum(int num) {
        if ((num + 1) < 10) {
            return "0" + (num + 1);
        } else {
            return (num + 1) + "";
        }
    }

    private void initView() {
        year = (WheelView) findViewById(R.id.year);
        month = (WheelView) findViewById(R.id.month);
        day = (WheelView) findViewById(R.id.day);
        btn_submit = (Button) findViewById(R.id.submit);
        btn_cancel = (Button) findViewById(R.id.cancel);
        startTime = findView(R.id.startTime);
        startTime.setOnClickListener(this);
        startTime_line = findView(R.id.startTime_line);
        endTime = findView(R.id.endTime);
        endTime_line = findView(R.id.endTime_line);
        endTime.setOnClickListener(this);
        // With the end underline hidden, updates go to the start field while its underline is
        // visible.
        endTime_line.setVisibility(View.INVISIBLE);
        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    /**
     * A NumericWheelAdapter over minValue..maxValue with fixed text size and color. The third
     * constructor argument is kept as currentValue.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        public DateNumericAdapter(Context context, int minValue, int maxValue,
                                  int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            setTextSize(22);
            setTextColor(Color.parseColor("#2f495e"));
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Records the last index whose text was requested.
            currentItem = index;
            return super.getItemText(index);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.startTime:
                startTime_line.setVisibility(View.VISIBLE);
                endTime_line.setVisibility(View.INVISIBLE);
                long time = SignInListAdapter.getTimeStamp(startTime.getText().toString(), "yyyy-MM-dd");
                // Passing false reloads the wheels from the field's text but leaves the cap date
                // unchanged.
                initYearMonthDay(this, time, false);
                break;
            case R.id.endTime:
                startTime_line.setVisibility(View.INVISIBLE);
                endTime_line.setVisibility(View.VISIBLE);
                long endTime1 = SignInListAdapter.getTimeStamp(endTime.getText().toString(), "yyyy-MM-dd");
                initYearMonthDay(this, endTime1, false);
                break;
            case R.id.submit: {
                String startTime1 = startTime.getText().toString();
                String endTimeText = endTime.getText().toString();
                // A negative daysBetween means the end comes before the start. A short toast is
                // shown and the screen stays open.
                if (SignInListAdapter.daysBetween(startTime1,endTimeText)<0) {
                    Toast.makeText(MyAccountTimeActivity.this,"结束时间不能小于开始时间！",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("STARTTIMETEXT", startTime1);
                intent.putExtra("ENDTIMETEXT", endTimeText);
                // The caller reads both texts under the keys STARTTIMETEXT and ENDTIMETEXT.
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            case R.id.cancel:
                // Finishes without setResult, so the caller receives Activity's default
                // RESULT_CANCELED.
                finish();
                break;
        }
    }
}

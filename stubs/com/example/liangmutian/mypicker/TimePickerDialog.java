// Stand-in for the mypicker time picker (com.example.liangmutian.mypicker), which no registry here serves.
package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a start time in the coming week: day, hour, minute. The listener gets
 * {hour, minute, day label} ("今天" for today, else "M月d日") and the time in ms.
 */
public class TimePickerDialog extends Dialog {
    public interface OnTimeSelectedListener {
        void onTimeSelected(String[] time, long timestamp);
    }

    private static final int DAYS = 7;

    private TimePickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private OnTimeSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnTimeSelectedListener(OnTimeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public TimePickerDialog create() {
            final TimePickerDialog dialog = new TimePickerDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            final Calendar today = Calendar.getInstance();
            final String[] dayLabels = new String[DAYS];
            for (int i = 0; i < DAYS; i++) {
                Calendar c = (Calendar) today.clone();
                c.add(Calendar.DAY_OF_MONTH, i);
                dayLabels[i] = i == 0 ? "今天"
                        : String.format(Locale.US, "%d月%d日", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            }
            final NumberPicker day = picker(0, DAYS - 1, dayLabels);
            final NumberPicker hour = picker(0, 23, twoDigits(24));
            final NumberPicker minute = picker(0, 59, twoDigits(60));
            hour.setValue(today.get(Calendar.HOUR_OF_DAY));
            minute.setValue(today.get(Calendar.MINUTE));

            LinearLayout pickers = new LinearLayout(context);
            pickers.setOrientation(LinearLayout.HORIZONTAL);
            pickers.addView(day);
            pickers.addView(hour);
            pickers.addView(minute);

            Button cancel = new Button(context);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button ok = new Button(context);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar c = (Calendar) today.clone();
                    c.add(Calendar.DAY_OF_MONTH, day.getValue());
                    c.set(Calendar.HOUR_OF_DAY, hour.getValue());
                    c.set(Calendar.MINUTE, minute.getValue());
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onTimeSelected(new String[]{twoDigits(24)[hour.getValue()],
                                twoDigits(60)[minute.getValue()], dayLabels[day.getValue()]}, c.getTimeInMillis());
                    }
                }
            });
            LinearLayout buttons = new LinearLayout(context);
            buttons.addView(cancel);
            buttons.addView(ok);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(pickers);
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        private NumberPicker picker(int min, int max, String[] labels) {
            // The rows above and below the chosen one are drawn whole (not faded by the picker's edges) in a grey
            // that reads on the white dialog; the chosen row, shown by the picker's input field, is darker.
            NumberPicker p = new NumberPicker(context) {
                @Override
                protected float getTopFadingEdgeStrength() {
                    return 0;
                }

                @Override
                protected float getBottomFadingEdgeStrength() {
                    return 0;
                }
            };
            p.setTextColor(0xff767676);
            for (int i = 0; i < p.getChildCount(); i++) {
                if (p.getChildAt(i) instanceof EditText) {
                    ((EditText) p.getChildAt(i)).setTextColor(0xff212121);
                }
            }
            p.setMinValue(min);
            p.setMaxValue(max);
            p.setDisplayedValues(labels);
            p.setWrapSelectorWheel(false);
            return p;
        }

        private static String[] twoDigits(int n) {
            String[] s = new String[n];
            for (int i = 0; i < n; i++) {
                s[i] = i < 10 ? "0" + i : String.valueOf(i);
            }
            return s;
        }
    }
}

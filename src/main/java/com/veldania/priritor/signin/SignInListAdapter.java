/*
 * Backs a list of sign-in activities: each row shows a model's name, its URL-decoded HTML
 * description, its time range and a button whose label and background come from the model's
 * sign_status and sign_out_status codes and from comparing its current time with its start and end
 * times. Tapping the button hands the model to the PopCallBack given at construction, with the
 * button label standing in for a_desc during the call. Tapping the check text, shown only when
 * isAuthor is not "0", opens SignInListDetailActivity with the model. The static helpers parse
 * time strings in yyyy-MM-dd HH:mm:ss form; the day checks use only the date part, while the
 * over-time check in checkSignStatus uses the full timestamp.
 */
package com.veldania.priritor.signin;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.league.wheel.OATimeWidgit;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SignInListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Rows in display order; getItemId returns the position itself, so ids do not follow a model
     * if the list is reordered.
     */
    ArrayList<SignInModel> mList;

    public SignInListAdapter(Context mContext, ArrayList<SignInModel> mList, OATimeWidgit.PopCallBack popCallBack) {
        this.mContext = mContext;
        this.mList = mList;
        this.mCallBack = popCallBack;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives the row's model when its button is tapped; it is called without a null check, so it
     * must be set whenever buttons can be tapped.
     */
    private OATimeWidgit.PopCallBack mCallBack;

    /**
     * Views of one row, looked up once when the row is inflated and kept as the row view's tag so
     * that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView ydy_sing_in_title_tv;
        TextView ydy_sign_in_desc_tv;
        TextView ydy_sign_in_time_tv;
        Button ydy_sign_in_btn;
        TextView sys_sign_in_finish_tv;
        TextView sys_sign_in_check_tv;

    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        if (null == view) {
            viewHolder = new ViewHolder();
            view = LinearLayout.inflate(mContext, R.layout.ydy_sign_in_adapter_layout, null);
            viewHolder.ydy_sing_in_title_tv = (TextView) view.findViewById(R.id.ydy_sing_in_title_tv);
            viewHolder.ydy_sign_in_desc_tv = (TextView) view.findViewById(R.id.ydy_sign_in_desc_tv);
            viewHolder.ydy_sign_in_time_tv = (TextView) view.findViewById(R.id.ydy_sign_in_time_tv);
            viewHolder.ydy_sign_in_btn = (Button) view.findViewById(R.id.ydy_sign_in_btn);
            viewHolder.sys_sign_in_finish_tv = (TextView) view.findViewById(R.id.sys_sign_in_finish_tv);
            viewHolder.sys_sign_in_check_tv = (TextView) view.findViewById(R.id.sys_sign_in_check_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final SignInModel tempmodel = mList.get(position);

        viewHolder.ydy_sing_in_title_tv.setText(tempmodel.a_name);
        try {
            // a_desc is URL-decoded as UTF-8 and then rendered as HTML; if decoding throws, the
            // description is not set, so a recycled view keeps the text of its previous row.
            viewHolder.ydy_sign_in_desc_tv.setText(Html.fromHtml(URLDecoder.decode(tempmodel.a_desc, "utf-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // getTimeStr cuts the strings at fixed positions, so both times must be at least 16
        // characters long, in yyyy-MM-dd HH:mm form.
        viewHolder.ydy_sign_in_time_tv.setText("活动时间：" + getTimeStr(tempmodel.a_start_time, tempmodel.a_end_time));

        // Any isAuthor other than "0" shows the check text; visibility is set in both branches
        // because the row view may be recycled, and isAuthor must not be null here.
        if (tempmodel.isAuthor.equals("0")) {
            viewHolder.sys_sign_in_check_tv.setVisibility(View.GONE);
        } else {
            viewHolder.sys_sign_in_check_tv.setVisibility(View.VISIBLE);
            viewHolder.sys_sign_in_check_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model is read again from mList at click time and sent under the key
                    // "SignInModel".
                    mContext.startActivity(new Intent(mContext,SignInListDetailActivity.class).putExtra("SignInModel",mList.get(position)));
                }
            });
        }
        // Compares days only: with the end at day D 18:00 and the current time at day D+1 09:00,
        // daysBetween gives 1 and the row shows as ended; later on day D itself it gives 0, and
        // checkSignStatus decides the button.
        boolean dayChange = isDayChange(tempmodel.a_end_time, tempmodel.curr_time);
        if (dayChange) {//如果当前时间大于结束时间，那么该活动已结束
            viewHolder.sys_sign_in_finish_tv.setVisibility(View.VISIBLE);
            viewHolder.ydy_sign_in_btn.setText("");
            // The ended state clears the label, so a tap on this grey button passes an empty
            // a_desc to the callback, since the listener below is set on every row.
            viewHolder.ydy_sign_in_btn.setBackgroundResource(R.drawable.ydy_sign_in_circle_grey);
        } else {
            viewHolder.sys_sign_in_finish_tv.setVisibility(View.GONE);
            checkSignStatus(viewHolder, tempmodel);
        }

        viewHolder.ydy_sign_in_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取内容
                String a_desc = viewHolder.ydy_sign_in_btn.getText().toString();
                // This puts the button label ("签到", "签退" or empty) in the model's description
                // so the callback can tell which action was tapped. The real description is put
                // back once the callback returns.
                String old_desc = tempmodel.a_desc;
                tempmodel.a_desc=a_desc;
                mCallBack.callBack(tempmodel);
                tempmodel.a_desc = old_desc;

            }
        });

        return view;
    }

    /**
     * Called only for rows whose end day has not passed; it also sets the finish text when the end
     * time of that same day has passed.
     */
    private void checkSignStatus(ViewHolder viewHolder, SignInModel tempmodel) {

        // Full timestamps: a current time of day D 19:00 against an end of day D 18:00 makes
        // isOverTime true, even though the day check in getView let the row through.
        long temp = getTimeStamp(tempmodel.curr_time, "yyyy-MM-dd HH:mm:ss");
        long temp2 = getTimeStamp(tempmodel.a_end_time, "yyyy-MM-dd HH:mm:ss");
        boolean isOverTime = false;
        if (temp > temp2)
            isOverTime = true;

        //如果当前时间大于结束时间，那么该活动已结束
        if (isOverTime)
            viewHolder.sys_sign_in_finish_tv.setVisibility(View.VISIBLE);

        if ("0".equals(tempmodel.sign_status)) {   //签到：0未签到、1已签到、2迟到
            //先检查日期是否一致，如果不一致，显示"还未到签到时间",如果一直，证明是当天未签到
            long val = SignInListAdapter.daysBetween(tempmodel.a_start_time, tempmodel.curr_time);
            // Negative only when the current day is before the start day; earlier on the start day
            // itself the value is 0, so the sign-in button is already offered then.
            if (val < 0) {
                viewHolder.ydy_sign_in_btn.setText("");
                viewHolder.ydy_sign_in_btn.setBackgroundResource(R.drawable.ydy_sign_in_not_start);
                return;
            } else {
                if (!isOverTime) {//如果未结束，显示"签到"
                    viewHolder.ydy_sign_in_btn.setText("签到");
                    viewHolder.ydy_sign_in_btn.setBackgroundResource(R.drawable.ydy_sign_in_circle_qing_selector);
                    return;
                } else {
                    // Never signed in and the end time has passed: the grey look is final, no
                    // sign-out is offered.
                    viewHolder.ydy_sign_in_btn.setText("");
                    viewHolder.ydy_sign_in_btn.setBackgroundResource(R.drawable.ydy_sign_in_circle_grey);
                    return;
                }


            }
        } else if ("1".equals(tempmodel.sign_status)) {
            //为1表示已签到
        } else if ("2".equals(tempmodel.sign_status)) {
            //为2表示迟到
        }


        // This runs for every sign_status except 0, which returned above. It decides the button in
        // those cases.
        if ("0".equals(tempmodel.sign_out_status)) { //签退：0缺卡、1已签退、2未刷退
            //如果还未签退，检查当前时间是否已经结束时间
            long val = SignInListAdapter.daysBetween(tempmodel.a_end_time, tempmodel.curr_time);
            // A positive value means the current day is past the end day; the same day gives 0 and
            // keeps the sign-out button.
            if (val > 0) {
                //如果当前时间大于结束时间，显示”缺卡“
                viewHolder.ydy_sign_in_btn.setText("");
                viewHolder.ydy_sign_in_btn.setBackgroundResource(R.drawable.ydy_sign_in_circle_grey);
            } else {
                //如果当前时间小于结束时间，显示”签退“
                viewHolder.ydy_sign_in_btn.setText("签退");
                viewHolder.ydy_sign_in_btn.setBackgroundResource(R.drawable.ydy_sign_in_circle_orange_selector);
            }
        } else if ("1".equals(tempmodel.sign_out_status)) {
            //为1表示签退
            viewHolder.ydy_sign_in_btn.setText("");
            viewHolder.ydy_sign_in_btn.setBackgroundResource(R.drawable.ydy_sign_in_circle_grey);
        } else if ("2".equals(tempmodel.sign_out_status)) {
            //为2表示未刷退
            viewHolder.ydy_sign_in_btn.setText("");
            viewHolder.ydy_sign_in_btn.setBackgroundResource(R.drawable.ydy_sign_in_circle_grey);

        }
    }

    /**
     * Passes the end time as the earlier value, so the result is true only from the day after the
     * end day onward.
     */
    public boolean isDayChange(String a_end_time, String curr_time) {
        return checkDayChange(a_end_time, curr_time);
    }

    /**
     * 比较两个时间的日期是否一致
     * 大于当前时间，返回true表示活动已结束
     */
    public static boolean checkDayChange(String start, String end) {

        // Example: start on day D and end on day D+2 give 2, so true; equal days or a second
        // argument on an earlier day give 0 or less, so false.
        long val = daysBetween(start, end);
        return val > 0 ? true : false;
    }

    /**
     * @param smdate 较小的时间
     * @param bdate  较大的时间
     * @return 相差天数
     */
    public static long daysBetween(String smdate, String bdate) {
        long time1 = getTimeStamp(smdate, "yyyy-MM-dd");
        long time2 = getTimeStamp(bdate, "yyyy-MM-dd");
        // The yyyy-MM-dd pattern stops parsing after the date and ignores the rest of the string,
        // so both times fall at midnight of their day; the difference divided by 86,400,000 ms
        // gives whole days, negative when bdate's day comes first.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return between_days;
    }

    public static String getTimeStr(String start, String end) {


        // Characters 0 to 9 hold the date and 11 to 15 hold HH:mm: start D 09:00:00 and end D
        // 17:30:00 give "D 09:00-17:30".
        String s1_day = start.substring(0, 10);
        String s1_time = start.substring(11, 16);

        String s2_day = end.substring(0, 10);
        String s2_time = end.substring(11, 16);
        boolean isStartTime = s1_day.equals(s2_day);
        if (isStartTime) {
            //如果是同一天,显示开始与结束的小时：分
            String temp = s1_day + " " + s1_time + "-" + s2_time;
            return temp;

        } else {

            // On different days both sides keep date and HH:mm, e.g. "D 09:00-E 17:30".
            String temp2 = start.substring(0, 16) + "-" + end.substring(0, 16);
            return temp2;
        }

    }

    //时间字符串转换成时间戳

    public static long getTimeStamp(String time, String expression) {

        // HH会24小时计制

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(expression);

        //当前时间

        Calendar calendar = Calendar.getInstance();

        // If the text does not fit the pattern, the exception is only printed and the calendar
        // still holds the current time, so the method returns the moment of the call.
        try {
            calendar.setTime(simpleDateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calendar.getTimeInMillis();


    }


}

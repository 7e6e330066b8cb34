/*
 * Lists finished tasks with an avatar, a nickname, a description and, for tasks in state 6, an end
 * label with a relative time. getView recycles rows through a ViewHoler tag and binds fields from
 * the caller-supplied BodyBean list. The time is parsed from task_time and passed to
 * getTimeStringAutoShort2, which compares it with the current date in the default time zone. That
 * method picks a word or a date pattern and formats it through getTimeString. It keeps its result
 * in the shared static ret, which every call overwrites.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldania.priritor.R;
import com.veldania.priritor.module.EndTaskListInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 已完结任务列表item适配器
 */

public class EndTaskListAdapter extends BaseAdapter {
    /**
     * Holds the result of the last getTimeStringAutoShort2 call and is shared by all calls and
     * instances. If a call throws before assigning, the previous call's value is returned, or null
     * on the first call.
     */
    private static String ret;
    private Context context;
    List<EndTaskListInfo.BodyBean> endTaskList;

    /**
     * Keeps the caller's list reference, so getCount and getItem see later changes to that list
     * once the adapter is redrawn.
     */
    public EndTaskListAdapter(Context context, List<EndTaskListInfo.BodyBean> endTaskLists) {
        this.context = context;
        this.endTaskList = endTaskLists;

    }

    @Override
    public int getCount() {
        return endTaskList.size();
    }

    @Override
    public Object getItem(int position) {
        return endTaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer = null;
        // Inflates and looks up child views only for a new row; a recycled row brings back its
        // ViewHoler through getTag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_end_task_detail, null);
            holer = new ViewHoler();
            holer.sdv_endtask_detail_icon = (SimpleDraweeView) convertView.findViewById(R.id.sdv_endtask_detail_icon);
            holer.tv_end_task_detail = (TextView) convertView.findViewById(R.id.tv_end_task_detail);
            holer.tv_end_task_time = (TextView) convertView.findViewById(R.id.tv_end_task_time);
            holer.tv_end_task_address = (TextView) convertView.findViewById(R.id.tv_end_task_address);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        EndTaskListInfo.BodyBean currentItem = endTaskList.get(position);
        // The avatar string is parsed as a Uri and handed to the Fresco view, which loads it.
        holer.sdv_endtask_detail_icon.setImageURI(Uri.parse(currentItem.getGroup_avatar()));
        holer.tv_end_task_detail.setText(currentItem.getNick());
        // task_time must match "yyyy-MM-dd HH:mm:ss" and is read in the default time zone; on a
        // ParseException the time text stays empty.
        holer.tv_end_task_time.setText("");
        try {
            String currentTime = currentItem.getTask_time();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(currentTime);
            long curTime = date.getTime();
            // The time label is written only for task_state 6; rows in other states leave
            // tv_end_task_time empty.
            if (currentItem.getTask_state() == 6) {
                // full is false, so only the day-level label is shown: a task ended yesterday
                // reads "已结束     昨天", and one ended today at 09:30 reads "已结束     09:30".
                holer.tv_end_task_time.setText("已结束" + "     " + getTimeStringAutoShort2(new Date(curTime), false));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holer.tv_end_task_address.setText(currentItem.getTask_desc());
        return convertView;
    }

    static class ViewHoler {
        SimpleDraweeView sdv_endtask_detail_icon;
        TextView tv_end_task_detail;
        TextView tv_end_task_time;
        TextView tv_end_task_address;
    }

    /**
     * Picks the label by comparing calendar fields of strTime and now. A different year gives
     * "yyyy/M/d". The same day gives "刚刚" under 60000 ms, else "HH:mm". Yesterday and the day
     * before are matched by month and day. Otherwise the weekday name is used if fewer than 168
     * hours have passed, else "yyyy/M/d". With full true, every label except the two same-day ones
     * gets " HH:mm" appended.
     */
    public static String getTimeStringAutoShort2(Date strTime, boolean full) {
        try {
            GregorianCalendar now = new GregorianCalendar();
            now.setTime(new Date());
            //当期日期
            int year = now.get(GregorianCalendar.YEAR);
            int month = now.get(GregorianCalendar.MONTH) + 1;
            int day = now.get(GregorianCalendar.DAY_OF_MONTH);

            GregorianCalendar targetTime = new GregorianCalendar();
            targetTime.setTime(strTime);

            int targetYear = targetTime.get(GregorianCalendar.YEAR);
            int targetMonth = targetTime.get(GregorianCalendar.MONTH) + 1;
            int targetDay = targetTime.get(GregorianCalendar.DAY_OF_MONTH);

            // The empty pattern is reached only through the full branches, so it is never actually
            // formatted.
            String timeFormatString = full ? "HH:mm" : "";

            //今年
            if (year == targetYear) {
                //毫秒差
                long diff = now.getTimeInMillis() - targetTime.getTimeInMillis();
                //今天
                if (month == targetMonth && day == targetDay) {
                    //一分钟之内
                    if (diff < 60000L) {
                        ret = "刚刚";
                    } else {
                        ret = getTimeString(strTime, "HH:mm");
                    }
                } else {
                    // Both calendars start at the current moment and step back one and two days.
                    // The match checks only month and day, inside the same-year branch: now on Mar
                    // 1 and target on Feb 28 of that year gives "昨天".
                    GregorianCalendar yesterday = new GregorianCalendar();
                    yesterday.add(Calendar.DATE, -1);
                    GregorianCalendar theDayBefore = new GregorianCalendar();// 前两天
                    theDayBefore.add(Calendar.DATE, -2);

                    //昨天
                    if (targetMonth == yesterday.get(GregorianCalendar.MONTH) + 1
                            && targetDay == yesterday.get(GregorianCalendar.DAY_OF_MONTH)) {
                        ret = "昨天" + (full ? (" " + getTimeString(strTime, timeFormatString)) : "");
                    } else if (targetMonth == theDayBefore.get(GregorianCalendar.MONTH) + 1
                            && targetDay == theDayBefore.get(GregorianCalendar.DAY_OF_MONTH)) {
                        ret = "前天" + (full ? (" " + getTimeString(strTime, timeFormatString)) : "");
                    }

                    else {
                        // Whole hours elapsed, truncated: 100 h 59 min gives 100, under 168, so a
                        // weekday name. 200 h gives 200, so "yyyy/M/d". Below one hour, and for
                        // any negative diff, the result is 0.
                        int mill = diff < 3600000L ? 0 : (int) (diff / 3600000L);
                        // 7 天之内
                        if (mill < 7 * 24) {
                            String[] dayOfWeek = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
                            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the
                            // array from 星期日 to 星期六.
                            int dayIndex = targetTime.get(GregorianCalendar.DAY_OF_WEEK) - 1;
                            ret = dayOfWeek[dayIndex] + (full ? (" " + getTimeString(strTime, timeFormatString)) : "");
                        }

                        //返回年
                        else {
                            ret = getTimeString(strTime, "yyyy/M/d") + (full ? (" " + getTimeString(strTime, timeFormatString)) : "");
                        }
                    }
                }
            } else {
                ret = getTimeString(strTime, "yyyy/M/d") + (full ? (" " + getTimeString(strTime, timeFormatString)) : "");
            }

        } catch (Exception ex) {
            // Any exception is only logged to stderr; ret keeps its earlier value.
            System.err.println("【DEBUG-getTimeStringAutoShort】计算出错：" + ex.getMessage() + " 【NO】");
        }
        return ret;
    }

    /**
     * Formats in the default time zone. Any exception, such as an invalid pattern or a null date,
     * yields an empty string instead of propagating.
     */
    public static String getTimeString(Date date, String fmt) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fmt);
            TimeZone tz = TimeZone.getDefault();
            sdf.setTimeZone(tz);
            return sdf.format(date);
        } catch (Exception ex) {
            return "";
        }
    }

 }

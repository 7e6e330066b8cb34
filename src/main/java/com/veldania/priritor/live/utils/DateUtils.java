package com.veldania.priritor.live.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text of the live module.
 */
public class DateUtils {

    /** Milliseconds to "yyyy-MM-dd HH:mm:ss", the form the live server takes. */
    public static String toDataFormat(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /** Milliseconds (as number text) to "yyyy-MM-dd HH:mm"; other text is returned as is. */
    public static String convertDate(String time) {
        if (time == null || time.length() == 0) {
            return "";
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(time.trim())));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    public static String convertDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}

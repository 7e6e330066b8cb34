package com.veldania.priritor.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.veldania.priritor.module.User;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * String helpers shared by the whole app (com.veldania.priritor.common.utils.StringUtils extends this one).
 */
public class StringUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static boolean isEmpty(Object o) {
        return o == null || o.toString().trim().length() == 0 || "null".equals(o.toString().trim());
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    /** Cuts the word to count characters, adding "..." when it was longer. */
    public static String getWordByCount(String word, int count) {
        if (word == null) {
            return "";
        }
        if (word.length() <= count) {
            return word;
        }
        return word.substring(0, count) + "...";
    }

    /** A time in milliseconds (as text) shown relative to now: 刚刚, N分钟前, N小时前, or the date. */
    public static String convertDate(String millis) {
        if (isEmpty(millis)) {
            return "";
        }
        long time;
        try {
            time = Long.parseLong(millis.trim());
        } catch (NumberFormatException e) {
            return millis;
        }
        if (time < 100000000000L) {
            time = time * 1000; // seconds
        }
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** A time in milliseconds or seconds (as text) as "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" when withHour. */
    public static String convertDateWithHHss(String millis, boolean withHour) {
        if (isEmpty(millis)) {
            return "";
        }
        long time;
        try {
            time = Long.parseLong(millis.trim());
        } catch (NumberFormatException e) {
            return millis;
        }
        if (time < 100000000000L) {
            time = time * 1000;
        }
        String pattern = withHour ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** A time in milliseconds shown relative to now. */
    public static String computingTime(long millis) {
        return convertDate(String.valueOf(millis));
    }

    /** Milliseconds left until begin, measured on the server clock; id is the forecast the countdown is for. */
    public static long calcInterval(long beginTime, long serverCurrentTime, long id) {
        return beginTime - serverCurrentTime;
    }

    /**
     * 0 when the url is not a super-srp page; otherwise the srp kind from its "srptype" parameter (1 when absent).
     */
    public static int isSuperSrp(String url, String srpId) {
        if (isEmpty(url) || !url.contains("srp")) {
            return 0;
        }
        String type = getUrlParam(url, "srptype");
        if (type == null) {
            return url.contains("supersrp") ? 1 : 0;
        }
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String getUrlParam(String url, String name) {
        int q = url.indexOf('?');
        if (q < 0) {
            return null;
        }
        for (String kv : url.substring(q + 1).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0 && kv.substring(0, eq).equals(name)) {
                return kv.substring(eq + 1);
            }
        }
        return null;
    }

    /** The url of an UpYun image without its thumbnail suffix ("!..."), i.e. the original picture. */
    public static String UpaiYun(String url) {
        if (url == null) {
            return null;
        }
        int i = url.indexOf('!');
        return i > 0 ? url.substring(0, i) : url;
    }

    public static String enCodeRUL(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String decodeURL(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A nickname that is a mobile number has its middle four digits masked. */
    public static String subMobileNum(String name) {
        if (name != null && name.matches("1\\d{10}")) {
            return name.substring(0, 3) + "****" + name.substring(7);
        }
        return name == null ? "" : name;
    }

    /** Colors from text like "#ff0000,#00ff00" (comma or | separated); bad entries are skipped. */
    public static List<Integer> getColorList(String colors) {
        List<Integer> list = new ArrayList<Integer>();
        if (isEmpty(colors)) {
            return list;
        }
        for (String c : colors.split("[,|]")) {
            try {
                list.add(Color.parseColor(c.trim()));
            } catch (Exception e) {
                // skip
            }
        }
        return list;
    }

    /** Shows the title with its tags (e.g. 热, 荐) in front, each in brackets. */
    public static void setTagedString(List<?> tags, String title, TextView tv) {
        StringBuilder sb = new StringBuilder();
        if (tags != null) {
            for (Object tag : tags) {
                if (tag != null && !isEmpty(tag.toString())) {
                    sb.append('[').append(tag.toString()).append(']');
                }
            }
        }
        if (sb.length() > 0) {
            sb.append(' ');
        }
        sb.append(title == null ? "" : title);
        tv.setText(sb.toString());
    }

    /** Appends the signed-in user's parameters to a web page's query when the url has none of them yet. */
    public static void addWebViewParams(String url, User user, StringBuilder params) {
        if (user == null || params == null) {
            return;
        }
        if (url == null || !url.contains("token=")) {
            params.append("&token=").append(TextUtils.isEmpty(user.token()) ? "" : user.token());
        }
        if (url == null || !url.contains("username=")) {
            params.append("&username=").append(enCodeRUL(user.userName()));
        }
    }
}

/*
 * Keeps a boolean flag in shared preferences under "big_app_visit" (set, cleared, or read, reading
 * false if never written), and shortens titles: a null or empty name gives "", and a longer name
 * is passed on to StringUtils.getWordByCount.
 */
package com.priritor.platform.newsouyue;

import android.text.TextUtils;

import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.StringUtils;

public class BigAppUtils {

    public static void setNeedToRefreshBigAppListTag() {
        SYSharedPreferences.getInstance().putBoolean("big_app_visit", true);
    }

    public static void removeNeedToRefreshBigAppListTag() {
        SYSharedPreferences.getInstance().putBoolean("big_app_visit", false);
    }

    public static boolean getNeedToRefreshBigAppListTag() {
        return SYSharedPreferences.getInstance().getBoolean("big_app_visit", false);
    }

    public static String getBigAppTitle(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            // A name of exactly five characters comes back unchanged; only longer names go to
            // getWordByCount with a count of 5.
            if (name.length()>5) {
                name = StringUtils.getWordByCount(name, 5);
            }
            return name;
        }
    }
}

package com.veldania.priritor.net;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.AppData;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.SYSharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Values of this device and this app build that the requests and pages send along.
 */
public class DeviceInfo {

    public static final String osName = "android";
    public static final String osVersion = Build.VERSION.RELEASE;

    private static Context context() {
        return MainApplication.getInstance();
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static String getDeviceId() {
        return DeviceUtil.getDeviceId(context());
    }

    /** The app's version name, e.g. "5.6.2"; "" when it cannot be read. */
    public static String getAppVersion() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The version name cut to major.minor, e.g. "5.6" for "5.6.2". */
    public static String getFloatVersion() {
        String v = getAppVersion();
        int first = v.indexOf('.');
        if (first < 0) {
            return v;
        }
        int second = v.indexOf('.', first + 1);
        return second < 0 ? v : v.substring(0, second);
    }

    /** The platform version the org pages are told ("pfvc"): the app's version code. */
    public static int getShangmaiVersion() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The distribution channel from the manifest meta-data UMENG_CHANNEL, or "" without one. */
    public static String getUmengChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                return channel == null ? "" : channel.toString();
            }
        } catch (Exception e) {
            // no channel
        }
        return "";
    }

    /** The font size (sp) the user chose for reading. */
    public static int getSize() {
        return (int) SYSharedPreferences.getInstance().loadResFont(context());
    }

    /** Available memory in bytes. */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /** The highest cpu frequency of any core in kHz, or -1 when it cannot be read. */
    public static int getCPUMaxFreqKHz() {
        int max = -1;
        for (int i = 0; ; i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!file.exists()) {
                break;
            }
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String line = reader.readLine();
                if (line != null) {
                    max = Math.max(max, Integer.parseInt(line.trim()));
                }
            } catch (Exception e) {
                // skip this core
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return max;
    }

    /** The apps the user installed (system apps left out). */
    public static List<AppData> getAppData(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppData> apps = new ArrayList<AppData>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            if (info.applicationInfo == null
                    || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            apps.add(new AppData(String.valueOf(pm.getApplicationLabel(info.applicationInfo)),
                    info.packageName, info.versionName, info.versionCode));
        }
        return apps;
    }
}

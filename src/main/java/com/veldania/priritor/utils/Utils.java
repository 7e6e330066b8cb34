/*
 * Groups small helpers: screen and status-bar sizes, a per-key refresh throttle, time parsing, URL
 * encoding, package and intent lookups, image-uri paths, a debug-only toast and null-tolerant Gson
 * reads. The throttle keeps timestamps in a static map, so isTimeExpire, resetTime and
 * clearTimeMap share state across the process, and a key stays expired until resetTime stamps it.
 * getTitleBarHeight builds on getStatusHeight, which also stores its result in mStutas.
 */
package com.veldania.priritor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.veldania.priritor.MainApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Utils {
    /** Status bar height in px, set by getStatusHeight. */
    public static int mStutas;
    /** Minimum time between two refreshes of the same list. */
    private static final long REFRESH_INTERVAL = 10 * 60 * 1000L;
    /**
     * Last refresh time per key, in epoch milliseconds.
     */
    private static final Map<String, Long> timeMap = new HashMap<String, Long>();

    public static int dip2px(Context context, float dp) {
        return DeviceUtil.dip2px(context, dp);
    }

    public static int getScreenWidth() {
        return getScreenWidth(MainApplication.getInstance());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** {width, height} of the screen in px. */
    public static int[] getDeviceWH(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Reports the app's usable display area, which can be smaller than the physical panel.
        wm.getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top can be 0 before the window is laid out. In that case the system
        // dimen status_bar_height is used, or 0 when it is absent.
        int h = frame.top;
        if (h == 0) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            h = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        }
        mStutas = h;
        return h;
    }

    /** Status bar plus action bar height. */
    public static int getTitleBarHeight(Context context) {
        if (!(context instanceof Activity)) {
            return 0;
        }
        Activity activity = (Activity) context;
        int status = getStatusHeight(activity);
        int contentTop = activity.getWindow().findViewById(android.view.Window.ID_ANDROID_CONTENT).getTop();
        // When content starts below the status bar, the difference is returned; e.g. a 72 px
        // status bar and a 240 px content top give 168. Otherwise the content top itself is
        // returned.
        return contentTop > status ? contentTop - status : contentTop;
    }

    /** Cache key of the home channel list of the given user token. */
    public static String getCacheKey(String token) {
        return "home_ball_" + token;
    }

    public static boolean isTimeExpire(String key) {
        Long last = timeMap.get(key);
        // Stale when never stamped or after more than ten minutes: stamped at 0, a check at 600001
        // ms is expired, but one at 600000 is not.
        return last == null || System.currentTimeMillis() - last > REFRESH_INTERVAL;
    }

    public static void resetTime(String key) {
        timeMap.put(key, System.currentTimeMillis());
    }

    public static void clearTimeMap() {
        timeMap.clear();
    }

    /** Parses the time text with the pattern; 0 when it cannot be parsed. */
    public static long getTimeMillis(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            // Uses the China locale and the device time zone. An invalid pattern throws
            // IllegalArgumentException instead of returning 0.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** True when WeChat is installed. */
    public static boolean isWX() {
        try {
            // The same lookup as LoginUtils.isAppInstalled, for WeChat's package name.
            MainApplication.getInstance().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Folders of the video filters shipped in assets, copied to the app's files dir. */
    public static String[] initAssetPath(Context context) {
        // Lists the entries under files/filter, not the assets themselves. Returns an empty array
        // when the folder is missing, and the order follows File.list.
        File dir = new File(context.getFilesDir(), "filter");
        String[] names = dir.list();
        if (names == null) {
            return new String[0];
        }
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            paths[i] = new File(dir, names[i]).getAbsolutePath();
        }
        return paths;
    }

    public static boolean isSDCardExist() {
        // Only the fully mounted state counts; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isIntentSafe(Activity activity, Intent intent) {
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }

    /** File path of a picked image uri (content:// or file://). */
    public static String getPicPathFromUri(Uri uri, Activity activity) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // A file uri already carries its path.
            return uri.getPath();
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // Reads the MediaStore DATA column. If that column is absent, the exception is caught
            // and null is returned.
            cursor = activity.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the query returns no row; the uri's own path is the fallback.
        return uri.getPath();
    }

    /** A toast shown only in debug builds of the app. */
    public static void makeToastTest(Context context, String msg) {
        // Shares LogDebugUtil's cached flag, so the first context checked there decides this as
        // well.
        if (LogDebugUtil.isDebug(context)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static int getJsonValue(JsonObject json, String key, int def) {
        // Null json, a missing key or a JSON null give def. A value of the wrong kind still
        // throws; e.g. "abc" raises NumberFormatException from getAsInt.
        return json != null && json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsInt() : def;
    }

    public static boolean getJsonValue(JsonObject json, String key, boolean def) {
        return json != null && json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsBoolean() : def;
    }

    public static String getJsonValue(JsonObject json, String key, String def) {
        return json != null && json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : def;
    }
}

/*
 * Tells which app build is running by comparing its app id, read through the SDK's context helper,
 * with a fixed set of id constants; each boolean helper checks one of them. It also reads
 * per-build settings from string resources looked up by name at run time, so a build without a
 * given resource gets a default. App label and version name come from the package manager of the
 * context passed in. Most helpers read through MainApplication's instance, so they need the
 * application object to exist first.
 */
package com.veldania.priritor.countUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.veldania.priritor.MainApplication;
import com.zensarix.sdk.ContextUtil;

/**
 * Which app this build is (its app id) and the per-app settings read from the app's string
 * resources by name.
 */
public class AppInfoUtils {

    /** {@link #getMainActivityType()}: the main screen is the tab activity. */
    public static final int MAIN_ACTIVITY_TAB_ACTIVITY = 0;
    /** {@link #getMainActivityType()}: the main screen is the AppCompat activity. */
    public static final int MAIN_ACTIVITY_COMPAT_ACTIVITY = 1;

    /**
     * Ids that is() compares with getPfAppName(); each isXxx helper below tests exactly one of
     * these constants.
     */
    public static final String APP_ANXUN = "com.anxun";
    public static final String APP_ANFANGBANG = "com.anfangbang";
    public static final String APP_HUIAI = "com.huiai";
    public static final String APP_NEWPRIRITOR = "com.veldania.priritor";
    public static final String APP_CHAOJIHONGLIAN = "com.chaojihonglian";
    public static final String APP_YSYY = "com.ysyy";
    public static final String APP_MAYILIAN = "com.mayilian";
    public static final String APP_BANHAO = "com.banhao";
    public static final String APP_YUNTONGWULIU = "com.yuntongwuliu";
    public static final String APP_YUEMEIHUI = "com.yuemeihui";
    public static final String APP_DOUGOU = "com.dougou";
    public static final String APP_QINGNIANZHISHENG = "com.qingnianzhisheng";
    public static final String APP_315 = "com.is315";
    public static final String APP_RSTX = "com.rstx";
    public static final String APP_PBH = "com.pbh";
    public static final String APP_DONGBEIDAMI = "com.dongbeidami";
    public static final String APP_CHENGDUSHAGNBAO = "com.chengdushangbao";
    public static final String APP_BINGCHEHUI = "com.bingchehui";
    public static final String APP_DONGYINGJIANCHAYUAN = "com.dongyingjianchayuan";
    public static final String APP_CHUANGLIANHUI = "com.chuanglianhui";
    public static final String APP_GCTV = "com.gctv";
    public static final String APP_DIANBAO = "com.dianbao";
    public static final String APP_DEPUSHUYUAN = "com.depushuyuan";
    public static final String APP_CHUANGLIANGOU = "com.chuangliangou";
    public static final String APP_SHANGMAI = "com.shangmai";
    public static final String APP_NANJIXINGQIU = "com.nanjixingqiu";
    public static final String APP_GREENCHINA = "com.greenchina";

    private static Context context() {
        // Every helper except getAppName and getAppVersion reads through this instance rather than
        // a caller's context.
        return MainApplication.getInstance();
    }

    /** The app id the servers know this app by. */
    public static String getPfAppName() {
        // Looked up again on every call, so each isXxx check repeats the lookup.
        return ContextUtil.getAppId(context());
    }

    public static String getAPPId() {
        return getPfAppName();
    }

    /** True when this build is the app with the given id. */
    public static boolean is(String appId) {
        // equals is called on the argument, so a null appId throws, while a null id from the SDK
        // just yields false.
        return appId.equals(getPfAppName());
    }

    public static boolean isAnXun() {
        return is(APP_ANXUN);
    }

    public static boolean isAnFangBang() {
        return is(APP_ANFANGBANG);
    }

    public static boolean isHuiai() {
        return is(APP_HUIAI);
    }

    public static boolean isNewPririTor() {
        return is(APP_NEWPRIRITOR);
    }

    public static boolean isChaoJiHongLian() {
        return is(APP_CHAOJIHONGLIAN);
    }

    public static boolean isYSYY() {
        return is(APP_YSYY);
    }

    public static boolean isYSYY(android.content.Context context) {
        // The context argument is ignored; the result is the same as isYSYY().
        return isYSYY();
    }

    public static boolean isMayilian() {
        return is(APP_MAYILIAN);
    }

    public static boolean isBanHao() {
        return is(APP_BANHAO);
    }

    public static boolean isYunTongWuLiu() {
        return is(APP_YUNTONGWULIU);
    }

    public static boolean isYueMeiHui() {
        return is(APP_YUEMEIHUI);
    }

    public static boolean isDougou() {
        return is(APP_DOUGOU);
    }

    public static boolean isQingNianZhiSheng() {
        return is(APP_QINGNIANZHISHENG);
    }

    public static boolean is315() {
        return is(APP_315);
    }

    public static boolean isRSTX() {
        return is(APP_RSTX);
    }

    public static boolean isPBH() {
        return is(APP_PBH);
    }

    public static boolean isDongbeiDami() {
        return is(APP_DONGBEIDAMI);
    }

    public static boolean isChengdushagnbao() {
        return is(APP_CHENGDUSHAGNBAO);
    }

    public static boolean isBingCheHui() {
        return is(APP_BINGCHEHUI);
    }

    public static boolean isDongYingJianChaYuan() {
        return is(APP_DONGYINGJIANCHAYUAN);
    }

    public static boolean isChuanglianhui() {
        return is(APP_CHUANGLIANHUI);
    }

    public static boolean isGCTV() {
        return is(APP_GCTV);
    }

    public static boolean isDianBao() {
        return is(APP_DIANBAO);
    }

    public static boolean isDepushuyuan() {
        return is(APP_DEPUSHUYUAN);
    }

    public static boolean isChuangliangou() {
        return is(APP_CHUANGLIANGOU);
    }

    public static boolean isShangmai() {
        return is(APP_SHANGMAI);
    }

    public static boolean isNanjixingqiu() {
        return is(APP_NANJIXINGQIU);
    }

    public static boolean isGreenChina() {
        return is(APP_GREENCHINA);
    }

    /** A string resource of the app looked up by name, or def when the app has none. */
    private static String config(String name, String def) {
        Context context = context();
        // getIdentifier returns 0 when the app's package has no string resource of that name, and
        // the name is resolved at run time, so each build can define its own value.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // Example: a build with no "plat_type" resource makes getPlatType return "0".
        return id == 0 ? def : context.getString(id);
    }

    /** The platform type the servers expect in "plat_type". */
    public static String getPlatType() {
        return config("plat_type", "0");
    }

    public static String getAppUuid() {
        return config("app_uuid", "");
    }

    /** Whether payments go through the mixed pay screen. */
    public static boolean isMixPay() {
        // Only the exact text "1" turns this on, so "true" or " 1" count as off.
        return "1".equals(config("mix_pay", "0"));
    }

    public static int getMainActivityType() {
        try {
            // Example: a resource of "1" gives MAIN_ACTIVITY_COMPAT_ACTIVITY, and a missing
            // resource parses the default "0" into MAIN_ACTIVITY_TAB_ACTIVITY.
            return Integer.parseInt(config("main_activity_type", String.valueOf(MAIN_ACTIVITY_TAB_ACTIVITY)));
        } catch (NumberFormatException e) {
            // A non-numeric resource value falls back to the tab activity instead of throwing.
            return MAIN_ACTIVITY_TAB_ACTIVITY;
        }
    }

    public static boolean isAppCompatMain() {
        // Any value other than 1, including unknown numbers such as 2, counts as not the AppCompat
        // main screen.
        return getMainActivityType() == MAIN_ACTIVITY_COMPAT_ACTIVITY;
    }

    /** The app's label. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel returns a CharSequence, which String.valueOf turns into plain text.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** The app's version name, or "" when it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}

package com.veldania.priritor.platform;

import android.content.Context;

import com.veldania.priritor.MainApplication;

/**
 * The app's configured strings: its name, short name and server environment, read from the
 * app's string resources.
 */
public class CommonStringsApi {

    /** The app's name. */
    public static final String APP_NAME = named("app_name", "");
    /** The short name the pages are told in "appname"; the app's name when none is set. */
    public static final String APP_NAME_SHORT = named("app_name_short", APP_NAME);
    /** Server environment: 0 test, 1 pre-release, 2 online, 3 developer, 4 pre-release for SRP. */
    public static final int PRIRITOR_INTERFACE_ENV = env();

    /** The text of a string resource of the app. */
    public static String getStringResourceValue(int resId) {
        return MainApplication.getInstance().getResources().getString(resId);
    }

    private static String named(String name, String def) {
        Context context = MainApplication.getInstance();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? def : context.getString(id);
    }

    private static int env() {
        try {
            return Integer.parseInt(named("priritor_interface_env", "2"));
        } catch (NumberFormatException e) {
            return 2;
        }
    }
}

/*
 * Checks whether a package is installed: the package-manager lookup succeeds, and any exception
 * means false.
 */
package com.veldania.priritor.utils;

import com.veldania.priritor.MainApplication;

public class LoginUtils {
    public static boolean isAppInstalled(String packageName) {
        try {
            MainApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Delegates mobile-number checks to MobileUtils.isMobileNum.
 */
package com.veldania.priritor.utils;

public class TelephonyInfo {
    public static boolean isMobileNum(String s) {
        return MobileUtils.isMobileNum(s);
    }
}

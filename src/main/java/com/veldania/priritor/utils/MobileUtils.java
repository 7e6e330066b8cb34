package com.veldania.priritor.utils;

public class MobileUtils {
    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isMobileNum(String s) {
        return s != null && s.matches("^1[3-9]\\d{9}$");
    }
}

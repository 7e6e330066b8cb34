package com.veldania.priritor.utils;

public class VersionUtils {
    /** True when version a is greater than version b, compared part by part ("1.2.10" > "1.2.9"). */
    public static boolean isVersionBig(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            int x = i < pa.length ? toInt(pa[i]) : 0;
            int y = i < pb.length ? toInt(pb[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /** The number after the last dot of a version ("1.0.12" gives 12); 0 when none. */
    public static int getLastNumber(String version) {
        if (version == null) {
            return 0;
        }
        int i = version.lastIndexOf('.');
        return toInt(i >= 0 ? version.substring(i + 1) : version);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

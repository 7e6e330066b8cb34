// Stand-in for the Aliyun mobile services common library (com.alibaba.sdk.android.ams), which cannot be had here.
package com.alibaba.sdk.android.ams.common.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

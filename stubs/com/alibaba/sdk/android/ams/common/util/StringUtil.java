// Stand-in for the Aliyun mobile services common library (com.alibaba.sdk.android.ams), which cannot be had here.
package com.alibaba.sdk.android.ams.common.util;

public class StringUtil {
}

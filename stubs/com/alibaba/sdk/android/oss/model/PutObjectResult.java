// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), which cannot be had here.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private String eTag;

    public String getETag() {
        return eTag;
    }
}

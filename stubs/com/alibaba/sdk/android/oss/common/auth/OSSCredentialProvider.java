// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), which cannot be had here.
package com.alibaba.sdk.android.oss.common.auth;

/** Supplies the credentials requests are signed with. */
public interface OSSCredentialProvider {
}

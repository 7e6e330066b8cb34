// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), which cannot be had here.
package com.alibaba.sdk.android.oss;

/** A request that failed on this side (network, local file, ...). */
public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), which cannot be had here.
package com.alibaba.sdk.android.oss;

/** Connection settings of an OSSClient. */
public class ClientConfiguration {
    /**
     * In this stub these settings are only stored. The OSS SDK's client applies them to its
     * requests, but this OSSClient never reads them.
     */
    private int connectionTimeout = 60000;
    private int socketTimeout = 60000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;
    private boolean httpDnsEnable = true;
    private String userAgentMark = "";

    public void setConnectionTimeout(int ms) {
        connectionTimeout = ms;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setSocketTimeout(int ms) {
        socketTimeout = ms;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setMaxConcurrentRequest(int n) {
        maxConcurrentRequest = n;
    }

    public void setMaxErrorRetry(int n) {
        maxErrorRetry = n;
    }

    public void setHttpDnsEnable(boolean enable) {
        httpDnsEnable = enable;
    }

    public void setUserAgentMark(String mark) {
        userAgentMark = mark;
    }
}

// Stand-in for the UpYun Android upload library (com.upyun.library), which cannot be had here.
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}

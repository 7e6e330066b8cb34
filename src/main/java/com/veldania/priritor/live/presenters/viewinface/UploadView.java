package com.veldania.priritor.live.presenters.viewinface;

/**
 * Told how a cover upload goes.
 */
public interface UploadView {

    void onUploadProcess(int progress);

    void onUploadResult(int code, String url);
}

package com.veldania.priritor.net.volley;

/**
 * Progress of a download started with {@link CMainHttp#doDownload}.
 */
public interface IVolleyLoadResponse {

    void onHttpProcess(long total, long current);
}

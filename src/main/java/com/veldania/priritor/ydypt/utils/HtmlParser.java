/*
 * Thread that fetches a URL over HttpURLConnection and reports to a Handler. Callers set the url
 * and handler, then call start(). run opens the connection with 15-second connect and read
 * timeouts, reads the whole body as UTF-8, and sends a MSG_SUCCESS message whose bundle holds
 * "urlContent" and the caller's "from" tag. A non-200 status or any exception, including a null or
 * malformed url, sends an empty MSG_FAIL instead. With no handler set, the download still runs and
 * the result is dropped.
 */
package com.veldania.priritor.ydypt.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the text of a page on its own thread. On success the handler gets what = 200 with
 * "urlContent" (the page text) and "from" in the data bundle; on failure what = -200.
 */
public class HtmlParser extends Thread {

    public static final int MSG_SUCCESS = 200;
    public static final int MSG_FAIL = -200;

    private String mUrl;
    private Handler mHandler;
    private String mFrom;

    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * The from tag comes back in the success bundle, letting one handler tell apart results for
     * several requests; fail messages carry no bundle, so it is not returned on failure.
     */
    public void setHandler(Handler handler, String from) {
        this.mHandler = handler;
        this.mFrom = from;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Every status other than 200, such as a 404 or an unfollowed redirect, is a failure
            // and the body is never read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                sendFail();
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Bytes are gathered before decoding, so a multi-byte UTF-8 character split across two
            // 4096-byte reads still decodes correctly.
            String content = out.toString("UTF-8");
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(MSG_SUCCESS);
                Bundle bundle = new Bundle();
                bundle.putString("urlContent", content);
                bundle.putString("from", mFrom);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            sendFail();
        } finally {
            // The finally block disconnects on success, on a non-200 return and after an exception
            // alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void sendFail() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_FAIL);
        }
    }
}

/*
 * Downloads one http or https URL into a named file under a directory on a worker thread and
 * reports the outcome through a DownloadListener. run checks its inputs and prepares the
 * directory. It then sends a GET request, adding If-Modified-Since when a previous Last-Modified
 * value was supplied. A 200 response is streamed into the file, with optional percentage progress.
 * A 304 response counts as success with no file, and any other status or exception ends in
 * onDownloadFailed. The fields are set once by the constructor, except mLastModified, which a 200
 * response replaces with the server's header.
 */
package com.tencent.liteav.basic.download;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.liteav.basic.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFileDownloader extends DownloadTask {
    private Context mContext;
    private DownloadListener mListener;
    /**
     * When true, run needs a positive Content-Length and enough free storage before reading, and
     * reports progress in whole percent.
     */
    private boolean mReportProgress;
    private String mDirectory;
    private String mFileName;
    private String mUrl;
    /**
     * Sent as If-Modified-Since when non-empty; on a 200 it is replaced by the response's
     * Last-Modified header and passed to onDownloadSuccess.
     */
    private String mLastModified;
    private long mContentLength;
    private long mDownloadedSize;

    public HttpFileDownloader(Context context, String url, String directory, String fileName,
                              DownloadListener downloadListener, boolean reportProgress, String lastModified) {
        mContext = context;
        mUrl = url;
        mDirectory = directory;
        mFileName = fileName;
        mListener = downloadListener;
        mReportProgress = reportProgress;
        mLastModified = lastModified;
    }

    @Override
    public void run() {
        // Any failed check goes through notifyFailure, which reports a null file and drops the
        // listener, so this instance makes no further callbacks; the "http" prefix also admits
        // https URLs.
        if (!NetworkUtils.isNetworkAvailable(mContext) || TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mDirectory)
                || TextUtils.isEmpty(mFileName) || !mUrl.startsWith("http")) {
            notifyFailure(null, 0);
            return;
        }
        File downloadDir = new File(mDirectory);
        // If creating the directory fails, createNewFile below throws an IOException, which the
        // catch records as the failure.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        } else if (downloadDir.isFile() && mListener != null) {
            mListener.onDownloadFailed(downloadDir, null);
            return;
        }

        File localFile = new File(mDirectory + File.separator + mFileName);
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        Exception e = null;
        boolean isSuccess = false;
        try {
            // Without a conditional request, any earlier copy is replaced by an empty file before
            // the request, so an interrupted download never leaves the old contents at this path.
            if (localFile.exists() && TextUtils.isEmpty(mLastModified)) {
                localFile.delete();
            }
            // With a conditional request, an existing file is kept, because createNewFile leaves
            // it untouched; only a 200 truncates it, when the FileOutputStream is opened.
            localFile.createNewFile();
            URL url = new URL(mUrl);
            connection = (HttpURLConnection) url.openConnection();
            if (!TextUtils.isEmpty(mLastModified)) {
                connection.addRequestProperty("If-Modified-Since", mLastModified);
            }
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            int rspCode = connection.getResponseCode();
            int rspCode2 = connection.getResponseCode();
            isSuccess = rspCode2 == HttpURLConnection.HTTP_OK;
            if (isSuccess) {
                mLastModified = connection.getHeaderField("Last-Modified");
                if (mReportProgress) {
                    mContentLength = connection.getContentLength();
                    // getContentLength returns -1 when the header is absent, so progress mode
                    // rejects such responses. This return still runs the finally block, so
                    // onFinish fires, but the failure report after it is skipped.
                    if (mContentLength <= 0) {
                        if (mListener != null) {
                            mListener.onDownloadFailed(localFile, null);
                        }
                        return;
                    } else if (!NetworkUtils.hasEnoughStorage(mContentLength)) {
                        if (mListener != null) {
                            mListener.onDownloadFailed(localFile, null);
                        }
                        return;
                    }
                }
                inputStream = connection.getInputStream();
                byte[] arrayOfByte = new byte[8192];
                fileOutputStream = new FileOutputStream(localFile);
                int readBytes;
                mDownloadedSize = 0;
                while ((readBytes = inputStream.read(arrayOfByte)) != -1) {
                    fileOutputStream.write(arrayOfByte, 0, readBytes);
                    if (mReportProgress) {
                        // The percentage is computed in long arithmetic. With a length of 20000,
                        // reading 8192 bytes after 8192 moves 40 to 81 (1638400/20000), so
                        // onProgress(81) fires only when the whole percent changes.
                        int oldProgress = (int) (100 * mDownloadedSize / mContentLength);
                        mDownloadedSize += readBytes;
                        int newProgress = (int) (100 * mDownloadedSize / mContentLength);
                        if (oldProgress != newProgress && mListener != null) {
                            mListener.onProgress(newProgress);
                        }
                    }
                }
                fileOutputStream.flush();
                // The final 100 is sent even when progress reporting is off.
                if (mListener != null) {
                    mListener.onProgress(100);
                    mListener.onDownloadSuccess(localFile, mLastModified);
                }
            } else if (rspCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                // Remote file unchanged since the given Last-Modified value
                isSuccess = true;
                if (mListener != null) {
                    mListener.onProgress(100);
                    mListener.onDownloadSuccess(null, mLastModified);
                }
            } else {
                e = new DownloadException("http status got exception. code = " + rspCode);
            }
        } catch (Exception ex) {
            e = ex;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
                if (mListener != null) {
                    mListener.onFinish();
                }
            } catch (IOException e1) {
            }
        }

        // Runs after onFinish, so the listener sees onFinish before onDownloadFailed; an
        // unexpected status reaches here with e set to a DownloadException.
        if (!isSuccess || e != null) {
            if (mListener != null) {
                mListener.onDownloadFailed(localFile, e);
            }
        }
    }

    /**
     * Reports a null file, since no local path was prepared yet, then clears the listener.
     */
    private void notifyFailure(Exception e, int code) {
        if (mListener != null) {
            mListener.onDownloadFailed(null, e);
        }
        mListener = null;
    }
}

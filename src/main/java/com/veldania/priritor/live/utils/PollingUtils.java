/*
 * Sends one request repeatedly through OKhttpHelper on a dedicated thread and forwards each
 * response or error to a listener. The thread installs itself as the request's callback and marks
 * a request as in flight. It issues the next request only after a callback clears that mark and
 * after the one-second sleep that follows each send. Polling continues until stopPolling clears
 * the running flag.
 */
package com.veldania.priritor.live.utils;

import android.content.Context;
import android.os.SystemClock;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.presenters.OKhttpHelper;

public class PollingUtils {

    public static PollingThread createPollingThread(Context ctx, BaseRequst requst, IRequst listener) {
        // Clears any earlier callback; the PollingThread constructor then installs itself in its
        // place.
        requst.setIRequst(null);
        return new PollingThread(ctx, requst, listener);
    }

    public static class PollingThread extends Thread implements IRequst {

        /**
         * Volatile because the loop reads these flags while stopPolling and the response callbacks
         * write them from other threads.
         */
        private volatile boolean mRunningTag = true;
        private volatile boolean isLastReqRunning = false;
        private Context mCtx;
        private IRequst mListener;
        BaseRequst requst;

        public PollingThread(Context ctx, BaseRequst requst, IRequst listener) {
            super("http-polling");
            this.requst = requst;
            this.mListener = listener;
            this.mCtx = ctx;
            this.requst.setIRequst(this);
        }

        /**
         * The loop notices the cleared flag only on its next check, after any pending sleep; a
         * response that arrives later is still forwarded.
         */
        public void stopPolling() {
            mRunningTag = false;
        }

        public void setListener(IRequst listener) {
            this.mListener = listener;
        }

        @Override
        public void run() {
            while (mRunningTag) {
                if (!isLastReqRunning) {
                    isLastReqRunning = true;
                    if (null != mCtx && null != requst) {
                        OKhttpHelper.getInstance().doRequest(mCtx, requst);
                    }
                    SystemClock.sleep(1000);
                }
            }
        }

        @Override
        public void onHttpResponse(BaseRequst request) {
            isLastReqRunning = false;
            // With a null listener the result is dropped, but polling still resumes because the
            // in-flight mark was cleared above.
            if (null != mListener) {
                mListener.onHttpResponse(request);
            }
        }

        @Override
        public void onHttpError(BaseRequst request) {
            isLastReqRunning = false;
            if (null != mListener) {
                mListener.onHttpError(request);
            }
        }
    }

}

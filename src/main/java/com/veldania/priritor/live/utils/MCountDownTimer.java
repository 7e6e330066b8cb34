/*
 * Counts down a fixed duration on a Handler, calling onTick at roughly fixed intervals and
 * onFinish once the stop time passes. start turns the duration into an absolute stop time on
 * SystemClock.elapsedRealtime and posts the first message at once. Each handled message then
 * schedules the next one until time runs out, or until cancel sets the flag and removes pending
 * messages. State changes and both callbacks run while holding the timer's monitor, so a cancel
 * from another thread waits for a callback that is in progress.
 */
package com.veldania.priritor.live.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class MCountDownTimer {
    private final long mMillisInFuture;
    private final long mCountdownInterval;

    private long mStopTimeInFuture;
    private boolean mCancelled;

    private static final int MSG = 1;

    public MCountDownTimer(long millisInFuture, long countDownInterval) {
        // Starts cancelled so isRunning reports false until start is called.
        mCancelled = true;
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public synchronized boolean isRunning() {
        return !this.mCancelled;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public final synchronized void start() {
        mCancelled = false;
        // A zero or negative duration finishes synchronously inside start without any tick.
        if (mMillisInFuture <= 0) {
            mCancelled = true;
            onFinish();
            return;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * timer, so onTick and onFinish run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (MCountDownTimer.this) {
                if (mCancelled) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    mCancelled = true;
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    // Skips whole intervals that an overlong onTick used up. For example, an
                    // interval of 1000 and an onTick of 2300 ms give a delay of -1300, then -300,
                    // then 700.
                    while (delay < 0) {
                        delay += mCountdownInterval;
                    }

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}

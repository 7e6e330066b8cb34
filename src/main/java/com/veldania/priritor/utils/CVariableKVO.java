package com.veldania.priritor.utils;

/**
 * Waits for a number of tasks: each doDone() counts one, and when all are done the callback runs once.
 */
public class CVariableKVO {
    public interface KVOCallback {
        void doCallback();
    }

    private int count;
    private int done;
    private final KVOCallback callback;

    public CVariableKVO(int count, KVOCallback callback) {
        this.count = count;
        this.callback = callback;
    }

    public synchronized void doDone() {
        done++;
        if (done == count && callback != null) {
            callback.doCallback();
        }
    }

    public synchronized boolean isDone() {
        return done >= count;
    }

    /** Starts over with done set to the given value. */
    public synchronized void reset(int doneCount) {
        done = doneCount;
    }
}

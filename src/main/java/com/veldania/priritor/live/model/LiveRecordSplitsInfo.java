/*
 * Holds a begin time, a finish time and a timeSpan as three longs for one recorded segment.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveRecordSplitsInfo implements Serializable {


    private long beginTime;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    private long finishTime;

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Kept apart from beginTime and finishTime; nothing here derives it from them or checks that
     * they agree, so the three only match if the caller sets them so.
     */
    private long timeSpan;

    public long getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }
}

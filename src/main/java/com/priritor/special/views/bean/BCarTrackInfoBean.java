/*
 * Serializable holder for a track's id, start time, end time and mileage. All four are kept as
 * strings, so any parsing of times or distance happens where they are read.
 */
package com.priritor.special.views.bean;

import java.io.Serializable;

public class BCarTrackInfoBean implements Serializable {
    private String id;
    private String startTime;
    private String endTime;
    private String mileage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }
}

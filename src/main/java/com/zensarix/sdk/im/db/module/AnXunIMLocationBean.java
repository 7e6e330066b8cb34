package com.zensarix.sdk.im.db.module;

import java.io.Serializable;

/** A user position sent to the IM server: x is the latitude, y the longitude. */
public class AnXunIMLocationBean implements Serializable {

    private Long uid;
    private double x;
    private double y;
    private String condition;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

}

/*
 * Serializable holder of a vid string and an int ack; ack reads 0 and vid null until set.
 */
package com.priritor.platform.module;

import java.io.Serializable;

public class AnXunLiveAuthInfo implements Serializable {
    private String vid;
    private int ack;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getAck() {
        return ack;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }
}

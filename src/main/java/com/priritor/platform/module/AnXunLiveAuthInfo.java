package com.priritor.platform.module;

import java.io.Serializable;

public class AnXunLiveAuthInfo implements Serializable {
    private String vid;
    private String ack;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }
}

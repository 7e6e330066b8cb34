/*
 * Holds one item for a live: its liveId, an int type, the message text and a color kept as a
 * String, each set and read on its own with no checks.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveShowInfo implements Serializable {

    private String liveId;
    private int type;
    private String message;
    private String color;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}

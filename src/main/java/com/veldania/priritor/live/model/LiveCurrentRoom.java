/*
 * Pairs a live id with a room id, both Strings that stay null until set, through plain accessors;
 * Serializable.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveCurrentRoom implements Serializable {

    private String liveId;
    private String roomId;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}

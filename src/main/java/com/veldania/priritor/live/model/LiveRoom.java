/*
 * Holds three ints for a room: a watch count, a roomId and an avRoomId; the two ids are stored
 * separately and nothing links or checks them.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveRoom implements Serializable {

    private int watchCount;

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    private int roomId;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    private int avRoomId;

    public int getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(int avRoomId) {
        this.avRoomId = avRoomId;
    }
}

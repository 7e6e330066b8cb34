/*
 * Serializable holder for a single live id, with a getter and a setter and nothing else.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class SynchronizeInfo implements Serializable {

    private String liveId;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}

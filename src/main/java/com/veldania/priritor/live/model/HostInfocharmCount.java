/*
 * Holds a host's charm count as a long together with the live id it belongs to; plain accessors
 * only, Serializable.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class HostInfocharmCount implements Serializable {

    private long charmCount;

    public long getCharmCount() {
        return charmCount;
    }

    public void setCharmCount(long charmCount) {
        this.charmCount = charmCount;
    }

    private String liveId;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}

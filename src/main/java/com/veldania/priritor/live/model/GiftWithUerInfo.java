/*
 * Groups a GiftInfo with a gift count, the giving user's LiveUserInfo and the host's charm data,
 * each held by reference through plain accessors.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class GiftWithUerInfo implements Serializable {

    private GiftInfo giftInfo;
    private int giftCount;
    private LiveUserInfo userInfo;
    /**
     * Typed as HostInfocharmCount, which holds only a charm count and a live id, not a
     * LiveAnchorInfo.
     */
    private HostInfocharmCount anchorInfo;

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public LiveUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LiveUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public HostInfocharmCount getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(HostInfocharmCount anchorInfo) {
        this.anchorInfo = anchorInfo;
    }
}

/*
 * Reply describing a user's profile: follow state, fan, follow and good counts, two role values, a
 * charm count and a signature. The constructor only forwards the JsonObject to BaseResponse, and
 * each value has its own getter and setter pair.
 */
package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveUserInfoResp extends BaseResponse implements Serializable {

    /**
     * An int rather than a boolean, so callers compare it against numbers.
     */
    private int isFollow;
    private int fansCount;
    private int followCount;
    private int goodCount;
    /**
     * myRole and role are kept side by side, and this class derives neither from the other.
     */
    private int myRole;
    private int role;
    /**
     * Held as a String while the other counts are ints, so no numeric parsing happens here.
     */
    private String charmCount;
    private String signature;

    public LiveUserInfoResp(JsonObject element) {
        super(element);
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public int getMyRole() {
        return myRole;
    }

    public void setMyRole(int myRole) {
        this.myRole = myRole;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getCharmCount() {
        return charmCount;
    }

    public void setCharmCount(String charmCount) {
        this.charmCount = charmCount;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}

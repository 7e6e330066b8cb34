/*
 * Reply giving a selfCoinName string and two float counts, selfCoinCount and unionCoinCount. Each
 * stays null or 0 until its setter runs.
 */
package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveMySybCount extends BaseResponse implements Serializable {

    /**
     * The name travels next to the count, and nothing in the class formats them together.
     */
    private String selfCoinName;
    private float selfCoinCount;
    /**
     * Same name and type as UserInfosybCount.unionCoinCount, but the two objects are not linked.
     */
    private float unionCoinCount;

    public LiveMySybCount(JsonObject element) {
        super(element);
    }

    public String getSelfCoinName() {
        return selfCoinName;
    }

    public void setSelfCoinName(String selfCoinName) {
        this.selfCoinName = selfCoinName;
    }

    public float getSelfCoinCount() {
        return selfCoinCount;
    }

    public void setSelfCoinCount(float selfCoinCount) {
        this.selfCoinCount = selfCoinCount;
    }

    public float getUnionCoinCount() {
        return unionCoinCount;
    }

    public void setUnionCoinCount(float unionCoinCount) {
        this.unionCoinCount = unionCoinCount;
    }
}

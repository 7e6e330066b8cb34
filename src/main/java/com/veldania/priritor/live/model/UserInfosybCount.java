/*
 * Serializable pair of float counts, sybCount and unionCoinCount, with plain accessors.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class UserInfosybCount implements Serializable {


    /**
     * A float keeps about seven significant digits, so storing 16777217 reads back as 16777216.
     */
    private float sybCount;

    public float getSybCount() {
        return sybCount;
    }

    public void setSybCount(float sybCount) {
        this.sybCount = sybCount;
    }

    private float unionCoinCount;

    public float getUnionCoinCount() {
        return unionCoinCount;
    }

    public void setUnionCoinCount(float unionCoinCount) {
        this.unionCoinCount = unionCoinCount;
    }
}

/*
 * Serializable pair of an srpId and a token, with no checks on either.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class SrpInfo implements Serializable {

    /**
     * The no-arg constructor leaves both fields null, while the two-arg constructor sets them
     * together.
     */
    public SrpInfo() {
    }

    public SrpInfo(String srpId, String token) {
        this.srpId = srpId;
        this.token = token;
    }


    private String srpId;

    public String getSrpId() {
        return srpId;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

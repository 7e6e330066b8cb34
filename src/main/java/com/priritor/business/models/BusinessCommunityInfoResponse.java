/*
 * Groups the community details, the viewer's vip state and the viewer's role into one serializable
 * response object with plain accessors.
 */
package com.priritor.business.models;

import java.io.Serializable;

/**
 * Community header info: the community itself, the viewer's membership state and role.
 */
public class BusinessCommunityInfoResponse implements Serializable {
    private BusinessCommunityInfoBean info;
    private BusinessCommunityVipBean isvip;
    /**
     * Numeric role code. As a primitive it reads 0 when never set, so a role of 0 cannot be told
     * apart from an absent one.
     */
    private int role;

    public BusinessCommunityInfoBean getInfo() {
        return info;
    }

    public void setInfo(BusinessCommunityInfoBean info) {
        this.info = info;
    }

    public BusinessCommunityVipBean getIsvip() {
        return isvip;
    }

    public void setIsvip(BusinessCommunityVipBean isvip) {
        this.isvip = isvip;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}

/*
 * The viewer's paid-membership state: isPay is a string flag, while is_expired is an int that
 * defaults to 0 when unset.
 */
package com.priritor.business.models;

import java.io.Serializable;

public class BusinessCommunityVipBean implements Serializable {
    private String isPay;
    private int is_expired;

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public int getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(int is_expired) {
        this.is_expired = is_expired;
    }
}

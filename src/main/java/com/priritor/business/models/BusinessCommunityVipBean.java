package com.priritor.business.models;

import java.io.Serializable;

public class BusinessCommunityVipBean implements Serializable {
    private String isPay;
    private String is_expired;

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(String is_expired) {
        this.is_expired = is_expired;
    }
}

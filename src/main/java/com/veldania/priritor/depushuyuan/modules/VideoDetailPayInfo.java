/*
 * Serializable holder of a paid video's pricing fields, passed around as one object. The prices,
 * duration and image URL are kept as strings exactly as set, with no parsing or formatting, and
 * vip is a separate flag.
 */
package com.veldania.priritor.depushuyuan.modules;

import java.io.Serializable;

/**
 * 付费视频的价格信息: 原价, 会员价, 时长, 封面; vip 为当前用户是否会员
 */
public class VideoDetailPayInfo implements Serializable {
    private String price;
    private String member_price;
    private String duration;
    private String imageUrl;

    /**
     * Defaults to false until setVIP is called, and its accessors are named isVIP and setVIP
     * rather than after the field.
     */
    private boolean vip;

    public boolean isVIP() {
        return vip;
    }

    public void setVIP(boolean vip) {
        this.vip = vip;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMember_price() {
        return member_price;
    }

    public void setMember_price(String member_price) {
        this.member_price = member_price;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

package com.veldania.priritor.GreenChina.module;

import java.io.Serializable;

/**
 * 地图上的一个标注点: 标题、地址、图标和坐标, 点开后进 detailUrl 详情页.
 * 坐标以文本给出, 显示时解析成数字.
 */
public class GcHomeItemBean implements Serializable {
    private String title;
    private String address;
    private String image;
    private String lat;
    private String lng;
    private String detailUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}

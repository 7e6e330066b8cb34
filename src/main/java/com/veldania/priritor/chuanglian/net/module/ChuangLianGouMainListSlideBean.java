/*
 * Serializable holder that serves two item shapes with one type: a slide uses slide_img and
 * slide_url, and a channel menu item uses name and url.
 */
package com.veldania.priritor.chuanglian.net.module;

import java.io.Serializable;

/**
 * 创联购首页轮播/频道菜单项
 */
public class ChuangLianGouMainListSlideBean implements Serializable {
    /**
     * Nothing here sets a default, so whichever pair the item's data does not carry stays null.
     */
    private String slide_img;
    private String slide_url;
    private String name;
    private String url;

    public String getSlide_img() {
        return slide_img;
    }

    public void setSlide_img(String slide_img) {
        this.slide_img = slide_img;
    }

    public String getSlide_url() {
        return slide_url;
    }

    public void setSlide_url(String slide_url) {
        this.slide_url = slide_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

package com.veldania.priritor.i1898.net.module;

import com.google.gson.JsonObject;
import java.io.Serializable;

/**
 * 首页轮播图. imgtype 为 "2" 时是直播, 用 livejson 打开直播间, 否则打开 link
 */
public class I1898BannerBean implements Serializable {
    private String picurl;
    private String title;
    private String link;
    private String imgtype;
    private JsonObject livejson;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgtype() {
        return imgtype;
    }

    public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
    }

    public JsonObject getLivejson() {
        return livejson;
    }

    public void setLivejson(JsonObject livejson) {
        this.livejson = livejson;
    }
}

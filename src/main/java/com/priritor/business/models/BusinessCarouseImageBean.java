/*
 * Plain serializable holder of one banner entry. Each field has a matching getter and setter with
 * no checks or conversion. livejson keeps raw Gson JSON instead of a typed class.
 */
package com.priritor.business.models;

import com.google.gson.JsonObject;
import java.io.Serializable;

/**
 * One banner image of a business page. imgtype "2" opens livejson as a live room, other types open link.
 */
public class BusinessCarouseImageBean implements Serializable {
    private String title;
    private String picurl;
    private String link;
    private String url;
    private String description;
    /**
     * Kept as a string, so tests against a type such as "2" must be string comparisons, not
     * numeric ones.
     */
    private String imgtype;
    private String org_alias;
    /**
     * Untyped live-room JSON, used for imgtype "2" per the class contract. Readers extract fields
     * themselves, and it stays null unless set.
     */
    private JsonObject livejson;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgtype() {
        return imgtype;
    }

    public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
    }

    public String getOrg_alias() {
        return org_alias;
    }

    public void setOrg_alias(String org_alias) {
        this.org_alias = org_alias;
    }

    public JsonObject getLivejson() {
        return livejson;
    }

    public void setLivejson(JsonObject livejson) {
        this.livejson = livejson;
    }
}

/*
 * Holds one image entry as three separate strings: picurl, url and description. Setters store
 * whatever they are given, including null, and getters return it unchanged.
 */
package com.priritor.special.models;

import java.io.Serializable;

public class RaceCarImgInfo implements Serializable {
    private String picurl;
    private String url;
    private String description;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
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
}

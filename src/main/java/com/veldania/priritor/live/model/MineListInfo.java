/*
 * Serializable entry for a list row: a title, content text, an image given either as an int id or
 * as a String, a target url and an int invokeType. It has plain accessors only.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class MineListInfo implements Serializable {

    private String title;
    private String content;
    /**
     * imgId and image are separate fields, and neither getter falls back to the other when one is
     * unset.
     */
    private int imgId;
    private String url;
    private int invokeType;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getInvokeType() {
        return invokeType;
    }

    public void setInvokeType(int invokeType) {
        this.invokeType = invokeType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

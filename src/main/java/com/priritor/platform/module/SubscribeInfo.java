/*
 * Serializable subscription entry of id, keyword, srpId, name, image and category strings, plus a
 * showSubHint flag that lives only in memory. The strings pass through their getters and setters
 * unchanged.
 */
package com.priritor.platform.module;

import java.io.Serializable;

public class SubscribeInfo implements Serializable {
    private String id;
    private String keyword;
    private String srpId;
    private String name;
    private String image;
    private String category;
    /**
     * Marked transient, so Java serialization skips it and a copy restored from a stream has
     * showSubHint false until setShowSubHint is called again.
     */
    private transient boolean showSubHint;
    
    public boolean isShowSubHint() {
        return showSubHint;
    }
    
    public void setShowSubHint(boolean showSubHint) {
        this.showSubHint = showSubHint;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSrpId() {
        return srpId;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}

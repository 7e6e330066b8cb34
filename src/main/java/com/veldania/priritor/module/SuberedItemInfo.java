/*
 * Holds one subscription row: a numeric id plus the title, category, keyword, srpId, image, url,
 * invokeType, type and desc that describe and open the subscribed item. Each field has a plain
 * get/set pair, and no setter checks its value.
 */
package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * One item the user has subscribed to (a channel, a circle, ...), as kept in the local subscription table.
 */
public class SuberedItemInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is a primitive long, so an item that was never given one reads 0, not null.
     */
    private long id;
    private String title;
    private String category;
    private String keyword;
    private String srpId;
    private String image;
    private String url;
    /**
     * invokeType is an int while type is a string, so type has to be compared with string
     * equality, such as "0".equals(type), not with ==.
     */
    private int invokeType;
    /** "0" public, "1" private (circles). */
    private String type;
    private String desc;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public String getSrpId() { return srpId; }
    public void setSrpId(String srpId) { this.srpId = srpId; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getInvokeType() { return invokeType; }
    public void setInvokeType(int invokeType) { this.invokeType = invokeType; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
}

/*
 * Describes a click target: an int type selects the kind of page, and the other fields carry
 * whatever that page reads, from url, srpId and keyword to ids, images and an untyped data
 * payload. BaseListData holds one as its invoke field, so it is parsed as part of each row's JSON.
 * Each field has a plain get/set pair, and image alone also has a setter that takes a list.
 */
package com.veldania.priritor.module.listmodule;

import java.io.Serializable;

/**
 * Where a list item leads when it is clicked: the kind of target ({@link #getType()}) and what the
 * target page needs (url, srp, keyword, ids ...).
 */
public class BaseInvoke implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * type defaults to 0 when nothing sets it, so code that switches on it sees 0 for such
     * targets.
     */
    private int type;
    private String url;
    private String srpId;
    private String keyword;
    private String title;
    private String desc;
    private String image;
    private String chan;
    private String clickFrom;
    private long id;
    private long interestId;
    private String signId;
    /** What the target page is handed: a string from the server, or the clicked item itself. */
    private Object data;
    private String bigImgUrl;
    private String iconUrl;
    private String interestName;
    private String md5;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getSrpId() { return srpId; }
    public void setSrpId(String srpId) { this.srpId = srpId; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    /**
     * image holds a single string even when the list setter filled it, so for ["a.jpg", "b.jpg"]
     * this returns "a.jpg", and for an empty or null list it returns null.
     */
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    /** An item with several pictures leads with its first one. */
    public void setImage(java.util.List<String> images) { this.image = images == null || images.isEmpty() ? null : images.get(0); }
    public String getChan() { return chan; }
    public void setChan(String chan) { this.chan = chan; }
    public String getClickFrom() { return clickFrom; }
    public void setClickFrom(String clickFrom) { this.clickFrom = clickFrom; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getInterestId() { return interestId; }
    public void setInterestId(long interestId) { this.interestId = interestId; }
    public String getSignId() { return signId; }
    public void setSignId(String signId) { this.signId = signId; }
    public String getBigImgUrl() { return bigImgUrl; }
    public void setBigImgUrl(String bigImgUrl) { this.bigImgUrl = bigImgUrl; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getInterestName() { return interestName; }
    public void setInterestName(String interestName) { this.interestName = interestName; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    /**
     * data is declared Object, so callers must check its type before casting, and anything stored
     * in it must be Serializable for the invoke to serialize.
     */
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
}

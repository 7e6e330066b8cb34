/*
 * Serializable navigation tab of a circle, with a title, an md5, a tag id and a numeric circle id.
 */
package com.veldania.priritor.module;

/**
 * One navigation tab of a circle.
 */
public class NavigationBar implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String md5;
    private String tag_id;
    private long interest_id;

    /**
     * title and md5 have name() getters but setTitle and setMd5 setters, unlike tag_id and
     * interest_id, which have get/set pairs.
     */
    public String title() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String md5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getTag_id() { return tag_id; }
    public void setTag_id(String tag_id) { this.tag_id = tag_id; }
    public long getInterest_id() { return interest_id; }
    public void setInterest_id(long interest_id) { this.interest_id = interest_id; }
}

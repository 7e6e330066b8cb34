/*
 * Serializable holder of one advert's values. Every field is read through name() and written
 * through name_$eq(value), the Scala property naming, so callers must use those names rather than
 * get/set.
 */
package com.veldania.priritor.module;

/**
 * One advert of a list: its image, and where a tap leads (an srp, or the url).
 */
public class Ad implements java.io.Serializable {

    /**
     * An explicit version id keeps stored adverts readable after compatible field changes, instead
     * of relying on an id computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String category;
    private String title;
    private String image;
    private String keyword;
    private String srpId;
    private String md5;
    private String url;
    /**
     * Defaults to false, so an advert built without setting it is not marked to jump to an srp.
     */
    private boolean isJumtToSrp;

    public String category() { return category; }
    public void category_$eq(String category) { this.category = category; }
    public String title() { return title; }
    public void title_$eq(String title) { this.title = title; }
    public String image() { return image; }
    public void image_$eq(String image) { this.image = image; }
    public String keyword() { return keyword; }
    public void keyword_$eq(String keyword) { this.keyword = keyword; }
    public String srpId() { return srpId; }
    public void srpId_$eq(String srpId) { this.srpId = srpId; }
    public String md5() { return md5; }
    public void md5_$eq(String md5) { this.md5 = md5; }
    public String url() { return url; }
    public void url_$eq(String url) { this.url = url; }
    public boolean isJumtToSrp() { return isJumtToSrp; }
    public void isJumtToSrp_$eq(boolean isJumtToSrp) { this.isJumtToSrp = isJumtToSrp; }
}

/*
 * Serializable entry of the discover page with its category, title, keyword, srp id, url and an
 * out-browser flag, accessed through name() and name_$eq(value) methods in the same style as Ad.
 * The nested CATEGORY enum lists four entry kinds. category is kept as a plain string, though, so
 * nothing here checks it against the enum.
 */
package com.veldania.priritor.module;

/**
 * One entry of the discover page.
 */
public class HomePageItem implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String category;
    private String title;
    private String keyword;
    private String srpId;
    private String url;
    private boolean isOutBrowser;

    public String category() { return category; }
    public void category_$eq(String category) { this.category = category; }
    public String title() { return title; }
    public void title_$eq(String title) { this.title = title; }
    public String keyword() { return keyword; }
    public void keyword_$eq(String keyword) { this.keyword = keyword; }
    public String srpId() { return srpId; }
    public void srpId_$eq(String srpId) { this.srpId = srpId; }
    public String url() { return url; }
    public void url_$eq(String url) { this.url = url; }
    public boolean isOutBrowser() { return isOutBrowser; }
    public void isOutBrowser_$eq(boolean isOutBrowser) { this.isOutBrowser = isOutBrowser; }
    /** The kinds of entries. */
    public enum CATEGORY {
        srp, interactWeb, interactNoHeadWeb, app
    }

}

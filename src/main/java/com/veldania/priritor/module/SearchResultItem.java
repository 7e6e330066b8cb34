/*
 * Holds one result's title, keyword, srpId, md5, url, images, description and callback as plain
 * fields. Each accessor reads with the field's own name and writes with name_$eq(..), so there is
 * no getX/setX pair and callers must use this form.
 */
package com.veldania.priritor.module;

/**
 * One search result / shared item: title, where it leads and how it shows.
 */
public class SearchResultItem implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String keyword;
    private String srpId;
    private String md5;
    private String url;
    /**
     * The setter stores the list reference itself and the reader returns that same reference, so
     * changing a list a caller still holds also changes this item.
     */
    private java.util.List<String> image;
    private String description;
    private String callback;

    public String title() { return title; }
    public void title_$eq(String title) { this.title = title; }
    public String keyword() { return keyword; }
    public void keyword_$eq(String keyword) { this.keyword = keyword; }
    public String srpId() { return srpId; }
    public void srpId_$eq(String srpId) { this.srpId = srpId; }
    public String md5() { return md5; }
    public void md5_$eq(String md5) { this.md5 = md5; }
    public String url() { return url; }
    public void url_$eq(String url) { this.url = url; }
    public java.util.List<String> image() { return image; }
    public void image_$eq(java.util.List<String> image) { this.image = image; }
    public String description() { return description; }
    public void description_$eq(String description) { this.description = description; }
    public String callback() { return callback; }
    public void callback_$eq(String callback) { this.callback = callback; }
}

package com.veldania.priritor.module;

/**
 * One icon entry of a channel strip.
 */
public class ChannelItem implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    private String url;
    private String category;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
}

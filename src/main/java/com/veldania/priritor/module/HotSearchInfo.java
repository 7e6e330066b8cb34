/*
 * Serializable hot search word: a title to show, plus a keyword, srp id and url describing where
 * it leads.
 */
package com.veldania.priritor.module;

/**
 * One hot search word and where it leads.
 */
public class HotSearchInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String keyword;
    private String srpId;
    private String url;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public String getSrpId() { return srpId; }
    public void setSrpId(String srpId) { this.srpId = srpId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    /**
     * Returns only the title, so any list that shows items through toString displays the title. A
     * null title makes this return null.
     */
    @Override
    public String toString() {
        return title;
    }
}

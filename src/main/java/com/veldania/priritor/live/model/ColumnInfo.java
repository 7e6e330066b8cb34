/*
 * Plain data for a column entry: category, title and url, each a String that stays null until its
 * setter runs, with each field declared next to its own accessors.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class ColumnInfo implements Serializable {


    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Serializable goods entry whose title, thumb, marketprice and url are all strings; marketprice is
 * text, so any arithmetic on it needs parsing first, and unset fields read null.
 */
package com.priritor.platform.module;

import java.io.Serializable;

public class GoodsInfo implements Serializable {
    private String title;
    private String thumb;
    private String marketprice;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

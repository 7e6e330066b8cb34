/*
 * Keeps an item's id, title, image, price and url and offers them to LiveMeetingGoodsAdapter
 * through GoodsItemIf, whose four methods read the same fields as the plain getters.
 */
package com.veldania.priritor.live.model;

import com.veldania.priritor.live.adapters.LiveMeetingGoodsAdapter;

import java.io.Serializable;

/**
 * One goods item the host shows in the room.
 */
public class HostShopInfo implements Serializable, LiveMeetingGoodsAdapter.GoodsItemIf {

    private String id;
    private String title;
    private String image;
    /**
     * The price stays a String and getGoodsPrice hands it on unchanged, so any formatting is up to
     * whoever sets it.
     */
    private String price;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the image field, so setImage and getGoodsImageUrl always agree; id has no
     * GoodsItemIf counterpart.
     */
    @Override
    public String getGoodsImageUrl() {
        return image;
    }

    @Override
    public String getGoodsUrl() {
        return url;
    }

    @Override
    public String getGoodsPrice() {
        return price;
    }

    @Override
    public String getGoodsTitle() {
        return title;
    }
}

/*
 * Holds one series: title, description, thumbnail, liveNum, the user's foreshow status, cost and
 * paid flags, sale state with an end time, two price strings, a share URL, a series id and an app
 * account. Every member but isSale is private with direct accessors.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveSerieInfo implements Serializable {

    private String title;
    private int userForeshowStatus;
    private String description;
    private String liveNum;
    private String liveThumb;
    private boolean isCost;
    private boolean isPaid;
    /**
     * Public, so code may write it directly and bypass setIsSale; the getter only checks whether
     * it equals 1.
     */
    public int isSale;
    private int saleEndTime;
    /**
     * Prices are kept as Strings and never parsed here, so any text the caller sets comes back as
     * is.
     */
    private String rmbPrice;
    private String rmbSalePrice;
    private String shortUrl;
    private String liveSerieId;
    private String appAccount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUserForeshowStatus() {
        return userForeshowStatus;
    }

    public void setUserForeshowStatus(int userForeshowStatus) {
        this.userForeshowStatus = userForeshowStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(String liveNum) {
        this.liveNum = liveNum;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public void setLiveThumb(String liveThumb) {
        this.liveThumb = liveThumb;
    }

    public boolean getIsCost() {
        return isCost;
    }

    public void setIsCost(boolean isCost) {
        this.isCost = isCost;
    }

    public boolean getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    /**
     * True only when isSale is exactly 1: a stored 1 gives true, while 0, 2 or -1 all give false.
     */
    public boolean getIsSale() {
        return isSale == 1;
    }

    public void setIsSale(boolean isSale) {
        // Stores 1 for true and 0 for false, so a value set here always round-trips through
        // getIsSale.
        this.isSale = isSale ? 1 : 0;
    }

    public int getSaleEndTime() {
        return saleEndTime;
    }

    public void setSaleEndTime(int saleEndTime) {
        this.saleEndTime = saleEndTime;
    }

    public String getRmbPrice() {
        return rmbPrice;
    }

    public void setRmbPrice(String rmbPrice) {
        this.rmbPrice = rmbPrice;
    }

    public String getRmbSalePrice() {
        return rmbSalePrice;
    }

    public void setRmbSalePrice(String rmbSalePrice) {
        this.rmbSalePrice = rmbSalePrice;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getLiveSerieId() {
        return liveSerieId;
    }

    public void setLiveSerieId(String liveSerieId) {
        this.liveSerieId = liveSerieId;
    }

    public String getAppAccount() {
        return appAccount;
    }

    public void setAppAccount(String appAccount) {
        this.appAccount = appAccount;
    }
}

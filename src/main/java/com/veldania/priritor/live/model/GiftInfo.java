/*
 * Plain data for one gift: count, name, id, price, image url, limit and current values for both
 * time and count, and a countDown flag. Every field is read and written only through its accessor,
 * and no accessor checks or relates one value to another.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class GiftInfo implements Serializable {

    private int giftCount;
    private String giftName;
    private String giftId;
    private int giftPrice;
    /**
     * limitTime and currentTime are ints kept exactly as set; nothing here compares them or
     * updates one from the other.
     */
    private int limitTime;
    private int currentTime;
    private boolean countDown;
    /**
     * Likewise currentCount is not checked against limitCount, so a caller may set it higher and
     * this class will keep it.
     */
    private int currentCount;
    private int limitCount;

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public boolean isCountDown() {
        return countDown;
    }

    public void setCountDown(boolean countDown) {
        this.countDown = countDown;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    /**
     * Declared after the other members but an ordinary instance field, null until setImageUrl
     * runs.
     */
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

/*
 * Plain data about a live's settings: a collection flag, a view authority code, price, live mode,
 * an introduction url and a try time, all through getters and setters.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveInfoJson implements Serializable {

    private boolean collection;
    /**
     * viewAuthority and liveMode are int codes kept as given and 0 until set; no value is given a
     * meaning here.
     */
    private int viewAuthority;
    /**
     * A float, so a price such as 0.1 is held only approximately; LiveLimitInfo keeps its price as
     * a String instead.
     */
    private float price;
    private int liveMode;
    private String introductionUrl;

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public int getViewAuthority() {
        return viewAuthority;
    }

    public void setViewAuthority(int viewAuthority) {
        this.viewAuthority = viewAuthority;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public String getIntroductionUrl() {
        return introductionUrl;
    }

    public void setIntroductionUrl(String introductionUrl) {
        this.introductionUrl = introductionUrl;
    }

    /** Seconds a viewer without a ticket may watch a paid live; 0 when there is no free part. */
    private int tryTime;

    public int getTryTime() {
        return tryTime;
    }

    public void setTryTime(int tryTime) {
        this.tryTime = tryTime;
    }
}

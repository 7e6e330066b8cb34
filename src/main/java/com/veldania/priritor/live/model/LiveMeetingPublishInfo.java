/*
 * Holds the settings of a live session to be published: title, brief, password, begin time,
 * foreshow and live image URLs, ticket price, linked goods ids, foreshow type and limit type. It
 * has no logic. Callers fill it through the setters and read it back through the getters, and
 * because it implements Serializable it can be written out whole with Java serialization.
 */
package com.veldania.priritor.live.model;

import com.veldania.priritor.live.net.IDontObfuscate;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveMeetingPublishInfo implements Serializable , IDontObfuscate  {
    
	/**
	 * These are the named values for foreshowType. The field is a plain int, so any other value
	 * can still be stored in it.
	 */
	public static final int FORE_SHOW_TYPE_MEETING_LIVE = 2;
    public static final int FORE_SHOW_TYPE_FEE_LIVE = 3;
    
    /**
     * Starts as an empty list, so getGoodsId returns a list even if setGoodsId is never called.
     * setGoodsId stores the caller's own list object, so later changes to that list show up here.
     */
    private ArrayList<String> goodsId = new ArrayList<String>();
    
    private String brief;
    
    private String title;
    
    private String livePassword;
    
    private long beginTime;
    
    private String foreshowImgUrl;
    
    private String liveImgUrl;
    
    /**
     * Stored as text, so any numeric check or parsing is left to the caller.
     */
    private String ticketPrice;
    
    /**
     * Defaults to 0 until setForeshowType is called, and 0 matches neither FORE_SHOW_TYPE
     * constant.
     */
    private int foreshowType;

    private int limitType;
    
	public ArrayList<String> getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(ArrayList<String> goodsId) {
		this.goodsId = goodsId;
	}

	public String getBrief() {
		return brief;
	}

	
	public int getForeshowType() {
		return foreshowType;
	}

	public void setForeshowType(int foreshowType) {
		this.foreshowType = foreshowType;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public String getLivePassword() {
		return livePassword;
	}

	public void setLivePassword(String livePassword) {
		this.livePassword = livePassword;
	}

	public String getForeshowImgUrl() {
		return foreshowImgUrl;
	}

	public void setForeshowImgUrl(String foreshowImgUrl) {
		this.foreshowImgUrl = foreshowImgUrl;
	}

	public String getLiveImgUrl() {
		return liveImgUrl;
	}

	public void setLiveImgUrl(String liveImgUrl) {
		this.liveImgUrl = liveImgUrl;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public int getLimitType() {
		return limitType;
	}

	public void setLimitType(int limitType) {
		this.limitType = limitType;
	}
}

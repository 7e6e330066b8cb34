/*
 * Serializable holder for one advert parsed from the ad server's JSON; gson fills its fields by
 * matching their names to the answer's keys. BannerView reads image_url to build its pages and
 * passes the whole beans to the pager adapter and to show reporting.
 */
package com.veldania.juli.bean;

import java.io.Serializable;

/**
 * One advert: its id, the image shown, and what a click does ("download" fetches event_url,
 * "web" opens it).
 */
public class AdvertBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ad_id;
	private String title;
	private String image_url;
	private String type;
	private String event_url;

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEvent_url() {
		return event_url;
	}

	public void setEvent_url(String event_url) {
		this.event_url = event_url;
	}
}

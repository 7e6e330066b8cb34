package com.veldania.juli.bean;

import java.io.Serializable;

/**
 * Where an advert is shown: the ad position, the page's key id (srp id) and keyword, the viewer,
 * the article and the app (pfAppName) and platform asking for it.
 */
public class MonitorParams implements Serializable {
	private static final long serialVersionUID = 1L;

	private int adposition;
	private String key_id;
	private String keyword;
	private String guest_id;
	private String article_id;
	private String pfAppName;
	private int platform;

	public int getAdposition() {
		return adposition;
	}

	public void setAdposition(int adposition) {
		this.adposition = adposition;
	}

	public String getKey_id() {
		return key_id;
	}

	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getGuest_id() {
		return guest_id;
	}

	public void setGuest_id(String guest_id) {
		this.guest_id = guest_id;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getPfAppName() {
		return pfAppName;
	}

	public void setPfAppName(String pfAppName) {
		this.pfAppName = pfAppName;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}
}

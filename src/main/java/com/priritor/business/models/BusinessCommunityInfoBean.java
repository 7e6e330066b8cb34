/*
 * Data holder for a community's profile: admin, location, contact numbers, flags and display
 * strings. Most fields are strings returned as stored, but bg_url, org_alias and slogan come back
 * as "" when null, and is_auth is read back as a boolean. Int flags default to 0 when unset.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

public class BusinessCommunityInfoBean implements DontObfuscateInterface {
	private String admin_user_id;
	private String org_type;
	private String lng;
	private String lat;
	private String position_info;
	private String desc_info;
	/**
	 * The array is handed out and taken in by reference, so changes made through the returned
	 * array show in this bean.
	 */
	private String contact_tel[];
	private String is_show;
	/**
	 * One of three int flags with is_trial and is_official; each is 0 until set.
	 */
	private int is_msg_open;
	private int is_trial;
	private int is_official;
	private String category_type;
	private String access_auth;
	private String is_buy_vip;
	private String ordinary;
	private String vipName;
	private String admin_username;
	private String id;
	private String organization;
	private String logo_url;
	/**
	 * Stored as a string but exposed as a boolean by getIs_auth, while the setter still takes the
	 * raw string.
	 */
	private String is_auth;
	private String authzh;
	private String bg_url;
	private String org_alias;
	private String slogan;
	private String intro;

    public String getAdmin_user_id() {
        return admin_user_id;
    }

    public void setAdmin_user_id(String admin_user_id) {
        this.admin_user_id = admin_user_id;
    }

    public String getOrg_type() {
        return org_type;
    }

    public void setOrg_type(String org_type) {
        this.org_type = org_type;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getPosition_info() {
        return position_info;
    }

    public void setPosition_info(String position_info) {
        this.position_info = position_info;
    }

    public String getDesc_info() {
        return desc_info;
    }

    public void setDesc_info(String desc_info) {
        this.desc_info = desc_info;
    }

    public String[] getContact_tel() {
        return contact_tel;
    }

    public void setContact_tel(String[] contact_tel) {
        this.contact_tel = contact_tel;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public int getIs_trial() {
        return is_trial;
    }

    public void setIs_trial(int is_trial) {
        this.is_trial = is_trial;
    }

    public int getIs_official() {
        return is_official;
    }

    public void setIs_official(int is_official) {
        this.is_official = is_official;
    }

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public String getAccess_auth() {
        return access_auth;
    }

    public void setAccess_auth(String access_auth) {
        this.access_auth = access_auth;
    }

    public String getIs_buy_vip() {
        return is_buy_vip;
    }

    public void setIs_buy_vip(String is_buy_vip) {
        this.is_buy_vip = is_buy_vip;
    }

    public String getOrdinary() {
        return ordinary;
    }

    public void setOrdinary(String ordinary) {
        this.ordinary = ordinary;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getAdmin_username() {
        return admin_username;
    }

    public void setAdmin_username(String admin_username) {
        this.admin_username = admin_username;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public boolean getIs_auth() {
        // True only for the exact string "1"; null, "0", " 1" or any other text gives false.
        // Calling equals on the literal keeps a null field from throwing.
        return "1".equals(is_auth);
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public String getAuthzh() {
        return authzh;
    }

    public void setAuthzh(String authzh) {
        this.authzh = authzh;
    }

    public String getBg_url() {
        // Null becomes "" so image loaders and text views get a non-null value; an empty string
        // passes through unchanged.
        if (bg_url == null) {
            return "";
        }
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getOrg_alias() {
        // Same null-to-empty rule as getBg_url, unlike getIntro, which can return null.
        if (org_alias == null) {
            return "";
        }
        return org_alias;
    }

    public void setOrg_alias(String org_alias) {
        this.org_alias = org_alias;
    }

    public String getSlogan() {
        if (slogan == null) {
            return "";
        }
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

	/**
	 * No null default here, so callers must check before using the result.
	 */
	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

    public int getIs_msg_open() {
        return is_msg_open;
    }

    public void setIs_msg_open(int is_msg_open) {
        this.is_msg_open = is_msg_open;
    }
}

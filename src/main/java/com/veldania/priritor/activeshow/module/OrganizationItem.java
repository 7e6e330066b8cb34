/*
 * Holds one entry of an organization's menu as plain strings: a title, a count and a target url,
 * with optional organization logo, name and detail url.
 */
package com.veldania.priritor.activeshow.module;

import java.io.Serializable;

/**
 * 机构的一个入口(话题/活动/群聊/成员): 标题, 数量, 跳转地址. 第一项另带机构 logo, 名称, 详情页.
 */
public class OrganizationItem implements Serializable {
    private String title;
    /**
     * The count is kept as a String, so it is passed on as received, with no number parsing.
     */
    private String menumber;
    private String url;
    private String orgLogo;
    private String orgName;
    private String orgDetailUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMenumber() {
        return menumber;
    }

    public void setMenumber(String menumber) {
        this.menumber = menumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgDetailUrl() {
        return orgDetailUrl;
    }

    public void setOrgDetailUrl(String orgDetailUrl) {
        this.orgDetailUrl = orgDetailUrl;
    }
}

/*
 * Base list item for feed entries, extending BaseListData so items can sit in a
 * List<BaseListData>. Every string getter turns null into "", so subclasses and adapters can bind
 * text without null checks; dytype is the only int and defaults to 0.
 */
package com.priritor.business.models;

import com.veldania.priritor.module.listmodule.BaseListData;

public class BusinessDynamicBaseBean extends BaseListData {

    private String logo_url;
    private String is_auth;
    private String ctime;
    private String authzh;
    /**
     * Unlike the string fields it cannot be null; an absent value reads as 0.
     */
    private int dytype;
    private String dytypezh;
    private String create_time;
    private String organization;

    public String getLogo_url() {
        if (logo_url == null) {
            return "";
        }
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getIs_auth() {
        // Returned as a string, not a boolean as in BusinessCommunityInfoBean; a null field gives
        // "", so a check such as "1".equals(getIs_auth()) is false for missing data.
        if (is_auth == null) {
            return "";
        }
        return is_auth;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public String getCtime() {
        if (ctime == null) {
            return "";
        }
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getAuthzh() {
        if (authzh == null) {
            return "";
        }
        return authzh;
    }

    public void setAuthzh(String authzh) {
        this.authzh = authzh;
    }

    public int getDytype() {
        return dytype;
    }

    public void setDytype(int dytype) {
        this.dytype = dytype;
    }

    public String getDytypezh() {
        if (dytypezh == null) {
            return "";
        }
        return dytypezh;
    }

    public void setDytypezh(String dytypezh) {
        this.dytypezh = dytypezh;
    }

    public String getCreate_time() {
        if (create_time == null) {
            return "";
        }
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOrganization() {
        if (organization == null) {
            return "";
        }
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }
}

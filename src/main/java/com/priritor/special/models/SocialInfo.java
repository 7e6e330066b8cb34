/*
 * Holds four organization strings, org_id, org_alias, organization and logo_url, plus a select
 * flag, all set and read through plain accessors with no checks.
 */
package com.priritor.special.models;

import java.io.Serializable;

public class SocialInfo implements Serializable {
    private String org_id;
    private String org_alias;
    private String organization;
    private String logo_url;
    /**
     * The only non-string field; a primitive boolean that starts false until setSelect(true) is
     * called.
     */
    private boolean select;

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getOrg_alias() {
        return org_alias;
    }

    public void setOrg_alias(String org_alias) {
        this.org_alias = org_alias;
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

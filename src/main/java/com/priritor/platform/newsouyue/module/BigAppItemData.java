/*
 * Serializable bean for one organization entry: organization, org_alias and logo_url strings, each
 * stored and returned unchanged with no checks, so an unset field reads null.
 */
package com.priritor.platform.newsouyue.module;

import java.io.Serializable;

public class BigAppItemData implements Serializable {
    private String organization;
    private String org_alias;
    private String logo_url;

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getOrg_alias() {
        return org_alias;
    }

    public void setOrg_alias(String org_alias) {
        this.org_alias = org_alias;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }
}

/*
 * Holds one list of InfoBean entries (cate and name) and three lists of OrgDetailBean for
 * org_trades, org_business and org_interest. The three org lists share the one OrgDetailBean type,
 * so code written for that type works with any of them. The setters store the list references as
 * given, and each list stays null until set.
 */
package com.priritor.special.models.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CloudChainGuideData implements Serializable {
    private ArrayList<InfoBean> info;
    /**
     * org_trades, org_business and org_interest are independent lists; nothing here stops the same
     * entry from appearing in more than one.
     */
    private ArrayList<OrgDetailBean> org_trades;
    private ArrayList<OrgDetailBean> org_business;
    private ArrayList<OrgDetailBean> org_interest;

    public ArrayList<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<InfoBean> info) {
        this.info = info;
    }

    public ArrayList<OrgDetailBean> getOrg_trades() {
        return org_trades;
    }

    public void setOrg_trades(ArrayList<OrgDetailBean> org_trades) {
        this.org_trades = org_trades;
    }

    public ArrayList<OrgDetailBean> getOrg_business() {
        return org_business;
    }

    public void setOrg_business(ArrayList<OrgDetailBean> org_business) {
        this.org_business = org_business;
    }

    public ArrayList<OrgDetailBean> getOrg_interest() {
        return org_interest;
    }

    public void setOrg_interest(ArrayList<OrgDetailBean> org_interest) {
        this.org_interest = org_interest;
    }

    /**
     * cate and name are both plain strings with no link to the org lists in this class.
     */
    public static class InfoBean implements Serializable {
        private String cate;
        private String name;

        public String getCate() {
            return cate;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Has the same four fields as CloudChainHomeRecommendedData.BodyBean minus category_type, yet
     * it is a separate class, so values must be copied field by field to move between them.
     */
    public static class OrgDetailBean implements Serializable {
        private String id;
        private String org_alias;
        private String organization;
        private String logo_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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
    }
}

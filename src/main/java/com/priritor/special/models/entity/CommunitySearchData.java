/*
 * Wraps a data list of DataBean results. Each result holds organization, org_alias, logo_url,
 * slogan, is_auth and category_type as strings.
 */
package com.priritor.special.models.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunitySearchData implements Serializable {
    /**
     * Null until setData is called; an empty list and a null list are different states that
     * callers must tell apart.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String organization;
        private String org_alias;
        private String logo_url;
        private String slogan;
        /**
         * A string, not a boolean, so the caller decides which values count as set.
         */
        private String is_auth;
        /**
         * Has the same field name as CloudChainHomeRecommendedData.BodyBean, but the two classes
         * are unrelated and share no code.
         */
        private String category_type;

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

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getIs_auth() {
            return is_auth;
        }

        public void setIs_auth(String is_auth) {
            this.is_auth = is_auth;
        }

        public String getCategory_type() {
            return category_type;
        }

        public void setCategory_type(String category_type) {
            this.category_type = category_type;
        }
    }
}

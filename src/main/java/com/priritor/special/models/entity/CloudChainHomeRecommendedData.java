/*
 * Wraps a single BodyBean that holds one organization's id, org_alias, organization, logo_url and
 * category_type as strings, read and written through plain accessors.
 */
package com.priritor.special.models.entity;

import java.io.Serializable;

public class CloudChainHomeRecommendedData implements Serializable {
    /**
     * A single object rather than a list, unlike the org fields of CloudChainGuideData; getBody
     * returns null until setBody is called.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {
        private String id;
        private String org_alias;
        private String organization;
        private String logo_url;
        /**
         * Kept as an unchecked string; it is the field that sets this bean apart from
         * CloudChainGuideData.OrgDetailBean.
         */
        private String category_type;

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

        public String getCategory_type() {
            return category_type;
        }

        public void setCategory_type(String category_type) {
            this.category_type = category_type;
        }
    }
}

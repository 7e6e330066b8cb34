/*
 * Feed item that wraps a community post: it adds blog, interest, tag and srp identifiers to the
 * base entry and holds the post itself in blogjson. All string getters follow the base class rule
 * of returning "" for null, so a missing id reads as empty text rather than null.
 */
package com.priritor.business.models;

import com.veldania.priritor.circle.model.CommunityItemData;

public class BusinessDynamicCommunityItemData extends BusinessDynamicBaseBean {

    private String blog_id;
    private String interest_id;
    private String tag_id;
    private String interest_name;
    private String tag_name;
    /**
     * Declared here, not in the base class, so only this subtype carries an alias.
     */
    private String org_alias;
    private String recomm_time;
    private String blog_tag_name;
    private String srp_id;
    /**
     * Nested post object; unlike the strings it has no default, so getBlogjson returns null when
     * absent.
     */
    private CommunityItemData blogjson;

    public String getOrg_alias() {
        if (org_alias == null) {
            return "";
        }
        return org_alias;
    }

    public void setOrg_alias(String org_alias) {
        this.org_alias = org_alias;
    }

    public String getBlog_id() {
        // An empty result means the id was absent; since this getter never returns null, callers
        // building requests from it should test isEmpty instead of null.
        if (blog_id == null) {
            return "";
        }
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public String getInterest_id() {
        if (interest_id == null) {
            return "";
        }
        return interest_id;
    }

    public void setInterest_id(String interest_id) {
        this.interest_id = interest_id;
    }

    public String getTag_id() {
        if (tag_id == null) {
            return "";
        }
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getInterest_name() {
        if (interest_name == null) {
            return "";
        }
        return interest_name;
    }

    public void setInterest_name(String interest_name) {
        this.interest_name = interest_name;
    }

    public String getTag_name() {
        if (tag_name == null) {
            return "";
        }
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getRecomm_time() {
        if (recomm_time == null) {
            return "";
        }
        return recomm_time;
    }

    public void setRecomm_time(String recomm_time) {
        this.recomm_time = recomm_time;
    }

    public String getBlog_tag_name() {
        if (blog_tag_name == null) {
            return "";
        }
        return blog_tag_name;
    }

    public void setBlog_tag_name(String blog_tag_name) {
        this.blog_tag_name = blog_tag_name;
    }

    public String getSrp_id() {
        if (srp_id == null) {
            return "";
        }
        return srp_id;
    }

    public void setSrp_id(String srp_id) {
        this.srp_id = srp_id;
    }

    public CommunityItemData getBlogjson() {
        return blogjson;
    }

    public void setBlogjson(CommunityItemData blogjson) {
        this.blogjson = blogjson;
    }
}

/*
 * Plain bean of user and community fields: ids, names, images, aliases, two int flags and two cyds
 * strings; it keeps values as set and derives nothing.
 */
package com.priritor.special.models;

import java.io.Serializable;

/**
 * Who invited the current user, and into which community.
 */
public class InviteInfo implements Serializable {
    private String userid;
    /**
     * username and user_image are null until set; nothing here checks that they match userid.
     */
    private String username;
    private String user_image;
    /**
     * sid and the ids above are strings, so comparing them takes equals, not ==.
     */
    private String sid;
    private String organization;
    private String org_alias;
    private String logo_url;
    /**
     * shequn_invite and have_relation are ints starting at 0; what each non-zero value means is
     * not fixed in this class.
     */
    private int shequn_invite;
    private int have_relation;
    /**
     * cyds and cyds_org_alias are a separate pair from organization and org_alias; setting one
     * pair leaves the other null.
     */
    private String cyds;
    private String cyds_org_alias;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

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

    public int getShequn_invite() {
        return shequn_invite;
    }

    public void setShequn_invite(int shequn_invite) {
        this.shequn_invite = shequn_invite;
    }

    public int getHave_relation() {
        return have_relation;
    }

    public void setHave_relation(int have_relation) {
        this.have_relation = have_relation;
    }

    public String getCyds() {
        return cyds;
    }

    public void setCyds(String cyds) {
        this.cyds = cyds;
    }

    public String getCyds_org_alias() {
        return cyds_org_alias;
    }

    public void setCyds_org_alias(String cyds_org_alias) {
        this.cyds_org_alias = cyds_org_alias;
    }
}

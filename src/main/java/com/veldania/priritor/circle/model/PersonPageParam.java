/*
 * Bundles the arguments of a person-page opening as plain fields with getters and setters;
 * UIHelper passes it whole to PersonalCenterActivity_priritor.invoke. No field is checked: ids,
 * from and mRole default to 0, strings to null and is_auth to false. mOrg_alias, mOrg_category and
 * mRole each have two getter/setter pairs, such as getMOrg_alias and getmOrg_alias, that read and
 * write the same field, so either spelling sees the other's change.
 */
package com.veldania.priritor.circle.model;

import java.io.Serializable;

/** What a personal page is opened for: whose page (viewerUid), from where, and the community it was opened in. */
public class PersonPageParam implements Serializable {

    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
     * adding or changing any non-private member, even an accessor, makes copies serialized before
     * the change fail to load.
     */
    private long viewerUid;
    private int from;
    private String srp_id;
    private long interest_id;
    private long comment_id;
    private String showName;
    private boolean is_auth;
    private String admin_username;
    /**
     * community_id is a String while interest_id is a long, so the two ids are set through
     * different types and never converted into each other here.
     */
    private String community_id;
    private String community_name;
    private String community_logo;
    private String mOrg_alias;
    private String mOrg_category;
    private int mRole;

    public long getViewerUid() {
        return viewerUid;
    }

    public void setViewerUid(long viewerUid) {
        this.viewerUid = viewerUid;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getSrp_id() {
        return srp_id;
    }

    public void setSrp_id(String srp_id) {
        this.srp_id = srp_id;
    }

    public long getInterest_id() {
        return interest_id;
    }

    public void setInterest_id(long interest_id) {
        this.interest_id = interest_id;
    }

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public boolean getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(boolean is_auth) {
        this.is_auth = is_auth;
    }

    public String getAdmin_username() {
        return admin_username;
    }

    public void setAdmin_username(String admin_username) {
        this.admin_username = admin_username;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getCommunity_logo() {
        return community_logo;
    }

    public void setCommunity_logo(String community_logo) {
        this.community_logo = community_logo;
    }

    public String getMOrg_alias() {
        return mOrg_alias;
    }

    public void setMOrg_alias(String mOrg_alias) {
        this.mOrg_alias = mOrg_alias;
    }

    public String getMOrg_category() {
        return mOrg_category;
    }

    public void setMOrg_category(String mOrg_category) {
        this.mOrg_category = mOrg_category;
    }

    public int getMRole() {
        return mRole;
    }

    public void setMRole(int mRole) {
        this.mRole = mRole;
    }


    /**
     * Second spelling of the mOrg_alias accessors; it and getMOrg_alias/setMOrg_alias share one
     * field, so removing either pair breaks only callers that use that spelling.
     */
    public String getmOrg_alias() {
        return mOrg_alias;
    }

    public void setmOrg_alias(String mOrg_alias) {
        this.mOrg_alias = mOrg_alias;
    }

    public String getmOrg_category() {
        return mOrg_category;
    }

    public void setmOrg_category(String mOrg_category) {
        this.mOrg_category = mOrg_category;
    }

    public int getmRole() {
        return mRole;
    }

    public void setmRole(int mRole) {
        this.mRole = mRole;
    }
}

/*
 * Serializable record for one headline entry: title, ids and tag name, each returned as stored
 * with no null defaults.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;

public class BusinessToplineBean implements Serializable, DontObfuscateInterface {

    private String blog_title;
    /**
     * blog_id and interest_id are long and read 0 when unset, while org_id and tag_id stay strings
     * that may be null.
     */
    private long blog_id;
    private String org_id;
    private long interest_id;
    private String tag_id;
    private String blog_tag_name;

    public String getBlog_title() {
        return blog_title;
    }

    public void setBlog_title(String blog_title) {
        this.blog_title = blog_title;
    }

    public long getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(long blog_id) {
        this.blog_id = blog_id;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public long getInterest_id() {
        return interest_id;
    }

    public void setInterest_id(long interest_id) {
        this.interest_id = interest_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getBlog_tag_name() {
        return blog_tag_name;
    }

    public void setBlog_tag_name(String blog_tag_name) {
        this.blog_tag_name = blog_tag_name;
    }

}

/*
 * Serializable bean for one circle: three string identifiers (srp_id, interest_id, interest_name)
 * and a list of TagBean entries, each a tag_id and tag_name pair. Getters and setters only move
 * values in and out, and nothing is validated.
 */
package com.priritor.platform.module;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessCircleInfo implements Serializable {
    private String srp_id;
    private String interest_id;
    private String interest_name;
    private ArrayList<TagBean> tag;

    public String getSrp_id() {
        return srp_id;
    }

    public void setSrp_id(String srp_id) {
        this.srp_id = srp_id;
    }

    public String getInterest_id() {
        return interest_id;
    }

    public void setInterest_id(String interest_id) {
        this.interest_id = interest_id;
    }

    public String getInterest_name() {
        return interest_name;
    }

    public void setInterest_name(String interest_name) {
        this.interest_name = interest_name;
    }

    public ArrayList<TagBean> getTag() {
        return tag;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that ArrayList show through
     * getTag; a null list is kept as null.
     */
    public void setTag(ArrayList<TagBean> tag) {
        this.tag = tag;
    }

    public static class TagBean implements Serializable {
        private String tag_id;
        private String tag_name;

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }
}

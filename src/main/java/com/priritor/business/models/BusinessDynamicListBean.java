/*
 * Serializable page of feed data: the entries in dynamic plus counts, time markers and a more
 * flag. Every getter except getIsMore returns a non-null value.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;
import com.veldania.priritor.module.listmodule.BaseListData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessDynamicListBean implements DontObfuscateInterface, Serializable {

    private String isMore;
    private String livetime;
    private String activitytime;
    /**
     * Typed as BaseListData so entries of different subclasses can share one list.
     */
    private List<BaseListData> dynamic;
    private String blognum;
    private String blogtime;

    public String getIsMore() {
        // No null default; a missing flag comes back as null.
        return isMore;
    }

    public void setIsMore(String isMore) {
        this.isMore = isMore;
    }

    public String getLivetime() {
        if (livetime == null) {
            return "";
        }
        return livetime;
    }

    public void setLivetime(String livetime) {
        this.livetime = livetime;
    }

    public String getActivitytime() {
        if (activitytime == null) {
            return "";
        }
        return activitytime;
    }

    public void setActivitytime(String activitytime) {
        this.activitytime = activitytime;
    }

    public List<BaseListData> getDynamic() {
        // When unset, a new empty list is returned on each call and not stored, so items added to
        // it are lost; use setDynamic to attach a list.
        if (dynamic == null) {
            return new ArrayList<>();
        }
        return dynamic;
    }

    public void setDynamic(List<BaseListData> dynamic) {
        this.dynamic = dynamic;
    }

    public String getBlognum() {
        if (blognum == null) {
            return "";
        }
        return blognum;
    }

    public void setBlognum(String blognum) {
        this.blognum = blognum;
    }

    public String getBlogtime() {
        if (blogtime == null) {
            return "";
        }
        return blogtime;
    }

    public void setBlogtime(String blogtime) {
        this.blogtime = blogtime;
    }
}

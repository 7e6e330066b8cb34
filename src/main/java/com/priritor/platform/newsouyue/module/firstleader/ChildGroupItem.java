/*
 * Serializable channel entry of category, keyword and srpId strings; FirstGuideSubReq reads the
 * srpId and keyword of each item to build its request parameters.
 */
package com.priritor.platform.newsouyue.module.firstleader;

import java.io.Serializable;

public class ChildGroupItem implements Serializable {
    private String category;
    private String keyword;
    private String srpId;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSrpId() {
        return srpId;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }
}

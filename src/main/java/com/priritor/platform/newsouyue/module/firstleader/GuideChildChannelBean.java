/*
 * Plain channel bean whose title, isSelected and isDefaultSelected are read through
 * GuideChildChannelIf; srpId, keyword and category are extra fields reachable only through this
 * class.
 */
package com.priritor.platform.newsouyue.module.firstleader;

import java.io.Serializable;

/**
 * One channel offered under a guide category.
 */
public class GuideChildChannelBean implements GuideChildChannelIf, Serializable {

    private String title;
    private String srpId;
    private String keyword;
    private String category;
    /**
     * isSelected is an int while isDefaultSelected is a boolean; the interface method isSelected
     * returns the int, so callers compare it as a number rather than test it as true or false.
     */
    private int isSelected;
    private boolean isDefaultSelected;

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSrpId() {
        return srpId;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int isSelected() {
        return isSelected;
    }

    public void setSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public boolean isDefaultSelected() {
        return isDefaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        isDefaultSelected = defaultSelected;
    }
}

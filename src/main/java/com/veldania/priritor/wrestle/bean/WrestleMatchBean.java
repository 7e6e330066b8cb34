/*
 * Serializable list row for a match; extending BaseListData lets it sit in the same lists as other
 * BaseListData rows, and all five fields are plain strings with no checks.
 */
package com.veldania.priritor.wrestle.bean;

import com.veldania.priritor.module.listmodule.BaseListData;
import java.io.Serializable;

/**
 * 赛事列表项; matchType 为 "1" 时为已关注/进行中的赛事样式, 由 WrestleMatchRender 显示
 */
public class WrestleMatchBean extends BaseListData implements Serializable {
    private String matchTitle;
    private String matchImage;
    private String matchTime;
    /**
     * matchType is a String, so the "1" that picks the followed style is a string value; an unset
     * type is null.
     */
    private String matchType;
    private String address;

    public String getMatchTitle() {
        return matchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public String getMatchImage() {
        return matchImage;
    }

    public void setMatchImage(String matchImage) {
        this.matchImage = matchImage;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

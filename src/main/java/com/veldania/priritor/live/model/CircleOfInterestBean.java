/*
 * Plain data for one interest circle: its id, name, avatar and a selection mark, reached through
 * getters and setters only; Serializable.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class CircleOfInterestBean implements Serializable {

    private String interestId;
    private String interestName;
    private String avatar;
    /**
     * An int rather than a boolean, so callers compare numbers; it is 0 until set and any value is
     * accepted.
     */
    private int isSelect;

    public String getInterestId() {
        return interestId;
    }

    public void setInterestId(String interestId) {
        this.interestId = interestId;
    }

    public String getInterestName() {
        return interestName;
    }

    public void setInterestName(String interestName) {
        this.interestName = interestName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}

/*
 * Plain data for one group chat: its gid, name, avatar and a selection mark, each through its own
 * getter and setter; Serializable.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class GroupChatBean implements Serializable {

    private String gid;
    private String groupName;
    private String avatar;
    /**
     * An int, not a boolean; 0 until set, and any value is accepted.
     */
    private int isSelect;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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
